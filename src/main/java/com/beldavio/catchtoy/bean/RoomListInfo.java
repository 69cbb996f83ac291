package com.beldavio.catchtoy.bean;

import java.util.List;

/**
 * One toy and the rooms whose machines hold it.
 */
public class RoomListInfo {
    private RoomInfo.GoodsInfoBean goodsArr;
    private List<RoomInfo> roomArr;

    public RoomInfo.GoodsInfoBean getGoodsArr() {
        return goodsArr;
    }

    public List<RoomInfo> getRoomArr() {
        return roomArr;
    }
}
