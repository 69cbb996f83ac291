/*
 * Holds one page of the user's games as Gson parses it: each entry gives the toy's name and
 * picture, when the game was played and its status.
 */
package com.beldavio.catchtoy.bean;

import java.util.List;

/**
 * One page of the user's games.
 */
public class GameHistoryInfo {
    private List<GrabListBean> grabList;

    public List<GrabListBean> getGrabList() {
        return grabList;
    }

    /**
     * status 1: the toy was caught.
     */
    public static class GrabListBean {
        private String id;
        private String goodsName;
        private String goodsImage;
        /**
         * The JSON's snake-case key is kept as the field name so Gson maps it without an
         * annotation; the time stays the server's text.
         */
        private String created_at;
        private int status;

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsImage() {
            return goodsImage;
        }

        public String getCreated_at() {
            return created_at;
        }

        public int getStatus() {
            return status;
        }
    }
}
