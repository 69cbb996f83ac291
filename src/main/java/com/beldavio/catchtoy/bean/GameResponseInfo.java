package com.beldavio.catchtoy.bean;

/**
 * A game event from the socket: its action and the room and user it is for.
 */
public class GameResponseInfo {
    private String action;
    private String info;
    private DataBean data;

    public String getAction() {
        return action;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String roomId;
        private String userId;
        private String deviceCode;
        private String token;

        public String getRoomId() {
            return roomId;
        }

        public String getUserId() {
            return userId;
        }

        public String getDeviceCode() {
            return deviceCode;
        }

        public String getToken() {
            return token;
        }
    }
}
