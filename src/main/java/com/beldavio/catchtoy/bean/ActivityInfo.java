package com.beldavio.catchtoy.bean;

/**
 * An activity of the home banners, the popup or a push: its picture and where it leads (toCode 1
 * recharge, 2 a toy's rooms, 3 a room, 4 share, 5 a web page; toData the toy, room or address).
 */
public class ActivityInfo {
    private String id;
    private String title;
    private String image;
    private int toCode;
    private String toData;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public int getToCode() {
        return toCode;
    }

    public String getToData() {
        return toData;
    }
}
