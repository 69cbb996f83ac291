package com.beldavio.catchtoy.bean;

/**
 * appClientRoom: tells the socket which room ("index" or "room:<id>") this user is in.
 */
public class WsPack extends HeadPack {
    public static class DataBean extends HeadPack.DataBean {
        private String avatar;
        private String roomCode;
        private String nickname;

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setRoomCode(String roomCode) {
            this.roomCode = roomCode;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}
