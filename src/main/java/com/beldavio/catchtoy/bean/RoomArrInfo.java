/*
 * Holds who is in a room as Gson parses it: the room id, the member count, the user at the
 * machine, the member list and the room's status, which reuses RoomInfo's RoomStatBean.
 */
package com.beldavio.catchtoy.bean;

import java.util.List;

/**
 * Who is in a room: the player now playing (id 0: nobody), the members and the queue state.
 */
public class RoomArrInfo {
    private String roomId;
    private int userCount;
    private UserBean inuseUser;
    private List<UserBean> userList;
    /**
     * Same type as RoomInfo's room status, so a value read here can be handed to
     * RoomInfoBean.setRoomStat.
     */
    private RoomInfo.RoomInfoBean.RoomStatBean roomStat;

    public String getRoomId() {
        return roomId;
    }

    public int getUserCount() {
        return userCount;
    }

    public UserBean getInuseUser() {
        return inuseUser;
    }

    public List<UserBean> getUserList() {
        return userList;
    }

    public RoomInfo.RoomInfoBean.RoomStatBean getRoomStat() {
        return roomStat;
    }

    public static class UserBean {
        private int id;
        private String nickname;
        private String avatar;

        public int getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
