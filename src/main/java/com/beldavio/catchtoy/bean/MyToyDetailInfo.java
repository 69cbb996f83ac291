/*
 * Holds the detail answer for one won toy as Gson parses it: grabArr describes the game that won
 * it and expressArr its delivery. Both are read-only holders with no setters, filled from the JSON
 * field names.
 */
package com.beldavio.catchtoy.bean;

/**
 * One won toy: the game that won it and its delivery.
 */
public class MyToyDetailInfo {
    private GrabArrBean grabArr;
    private ExpressArrBean expressArr;

    public GrabArrBean getGrabArr() {
        return grabArr;
    }

    public ExpressArrBean getExpressArr() {
        return expressArr;
    }

    public static class GrabArrBean {
        private String id;
        private String goodsName;
        private String goodsImage;
        /**
         * Named after the JSON's snake-case key so Gson maps it without an annotation; the time
         * stays the server's text.
         */
        private String created_at;

        public String getId() {
            return id;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsImage() {
            return goodsImage;
        }

        public String getCreated_at() {
            return created_at;
        }
    }

    /**
     * status 0 to 5 with the server's text for it; the express company and code once posted.
     */
    public static class ExpressArrBean {
        private int status;
        private String statusText;
        /**
         * Snake-case names match the JSON keys for Gson; the courier name and code are read only
         * after the toy has been posted.
         */
        private String express_name;
        private String express_code;

        public int getStatus() {
            return status;
        }

        public String getStatusText() {
            return statusText;
        }

        public String getExpress_name() {
            return express_name;
        }

        public String getExpress_code() {
            return express_code;
        }
    }
}
