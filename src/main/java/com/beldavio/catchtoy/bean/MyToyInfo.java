/*
 * Holds the list of won toys parsed from the server, and lets one toy travel between screens.
 * WawaListBean writes itself to a Parcel as one JSON string, and its CREATOR reads that string
 * back through Gson, so writeToParcel and createFromParcel must stay in step.
 */
package com.beldavio.catchtoy.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

/**
 * The toys the user has won.
 */
public class MyToyInfo {
    private List<WawaListBean> wawaList;

    public List<WawaListBean> getWawaList() {
        return wawaList;
    }

    /**
     * One won toy; status 0: waiting to be posted. Passed to its detail screen as a Parcelable,
     * which carries its JSON.
     */
    public static class WawaListBean implements Parcelable {
        private String id;
        private String goodsName;
        private String goodsImage;
        private int status;

        public String getId() {
            return id;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsImage() {
            return goodsImage;
        }

        public int getStatus() {
            return status;
        }

        /**
         * Gson writes the private fields, so any field added to this class also travels in the
         * Parcel.
         */
        public String toJson() {
            return new Gson().toJson(this);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(toJson());
        }

        public static final Creator<WawaListBean> CREATOR = new Creator<WawaListBean>() {
            @Override
            public WawaListBean createFromParcel(Parcel source) {
                // Reads the single string that writeToParcel wrote and rebuilds the toy from it.
                return new Gson().fromJson(source.readString(), WawaListBean.class);
            }

            @Override
            public WawaListBean[] newArray(int size) {
                return new WawaListBean[size];
            }
        };
    }
}
