package com.beldavio.catchtoy.callback;

/**
 * What the play room's tab pages ask of the room.
 */
public interface RoomActionListener {
    void scrollToTop();

    int getRoomId();
}
