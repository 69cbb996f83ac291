/*
 * Envelope that Gson turns into the JSON sent on the game socket: an action, sender and receiver,
 * the send time, signature fields, a code and info, plus a data part. Subclasses extend DataBean
 * with their own fields, and setData takes any of them.
 */
package com.beldavio.catchtoy.bean;

/**
 * A message the app sends over the game socket: the envelope and its data.
 */
public class HeadPack {
    private String action;
    private String from;
    private String to;
    private long sendAt;
    private String signType;
    private String sign;
    private int code;
    private String info;
    private DataBean data;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setSendAt(long sendAt) {
        this.sendAt = sendAt;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * Takes the base DataBean type, so the data of ControlPack and WsPack, which extend it, can be
     * set here as well.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String userId;
        private String roomId;

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }
    }
}
