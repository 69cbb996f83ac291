package com.beldavio.catchtoy.bean;

/**
 * gameInitOK: the game granted to this user, with its device code and token.
 */
public class OrderInfo extends GameResponseInfo {
}
