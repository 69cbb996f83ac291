package com.beldavio.catchtoy.bean;

/**
 * prizeYes, prizeNo or gameError: how a game ended.
 */
public class CatchResult extends GameResponseInfo {
}
