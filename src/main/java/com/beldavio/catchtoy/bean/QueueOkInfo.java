package com.beldavio.catchtoy.bean;

/**
 * userWait: this user's turn has come in a room.
 */
public class QueueOkInfo extends GameResponseInfo {
}
