/*
 * Holds a toy's name, image, coin cost and room counts, turned into JSON with Gson and built from
 * a JSON string field by field. fromJsonString always returns an object: keys that are missing
 * become empty strings or 0 through optString and optInt. If ResponseParser.toJsonObject throws
 * AppException, the error is logged and every field keeps its default, null for strings and 0 for
 * ints. Parcel writing and reading follow one fixed field order.
 */
package com.beldavio.catchtoy.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.beldavio.catchtoy.AppException;
import com.beldavio.catchtoy.util.Logger;
import com.beldavio.catchtoy.network.ResponseParser;

import org.json.JSONObject;

/**
 * 娃娃信息
 */
public class ToyInfo implements Parcelable {
    public String id;
    public String name;
    public String image;
    public int coin;
    public int inuseRoomNumber;
    public int totalRoomNumber;
    public int freeRoomNumber;

    public String toJson() {
        return new Gson().toJson(this);
    }

    /**
     * Never returns null, so callers cannot tell a failed parse from a record whose fields are all
     * empty.
     */
    public static ToyInfo fromJsonString(String str) {
        ToyInfo toyInfo = new ToyInfo();

        try {
            JSONObject jsonObject = ResponseParser.toJsonObject(str);
            toyInfo.id = jsonObject.optString("id");
            toyInfo.name = jsonObject.optString("name");
            toyInfo.image = jsonObject.optString("image");
            toyInfo.coin = jsonObject.optInt("coin");
            toyInfo.inuseRoomNumber = jsonObject.optInt("inuseRoomNumber");
            toyInfo.totalRoomNumber = jsonObject.optInt("totalRoomNumber");
            toyInfo.freeRoomNumber = jsonObject.optInt("freeRoomNumber");
        } catch (AppException e) {
            Logger.debug("ToyInfo", e.getMessage());
        }

        return toyInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Three strings and then four ints; ToyInfo(Parcel) must read them in this same order and
        // with the same types.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.image);
        dest.writeInt(this.coin);
        dest.writeInt(this.inuseRoomNumber);
        dest.writeInt(this.totalRoomNumber);
        dest.writeInt(this.freeRoomNumber);
    }

    public ToyInfo() {
    }

    protected ToyInfo(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.image = in.readString();
        this.coin = in.readInt();
        this.inuseRoomNumber = in.readInt();
        this.totalRoomNumber = in.readInt();
        this.freeRoomNumber = in.readInt();
    }

    public static final Parcelable.Creator<ToyInfo> CREATOR = new Parcelable.Creator<ToyInfo>() {
        @Override
        public ToyInfo createFromParcel(Parcel source) {
            return new ToyInfo(source);
        }

        @Override
        public ToyInfo[] newArray(int size) {
            return new ToyInfo[size];
        }
    };
}
