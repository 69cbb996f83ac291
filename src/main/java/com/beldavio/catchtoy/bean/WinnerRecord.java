/*
 * Holds one winner entry (completion time, goods name, nickname, icon and id) that Gson can read
 * from JSON as a list or a single object and write back with toJson. It is also a Parcelable: four
 * strings are written and then the int id, and WinnerRecord(Parcel) reads them in the same order.
 */
package com.beldavio.catchtoy.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class WinnerRecord implements Parcelable {

    public String complete_time;
    public String goods_name;
    public String nick_name;
    public String user_icon;
    public int winner_id;

    public static List<WinnerRecord> arrayWinnerRecordFromData(String str) {

        // A TypeToken subclass keeps the element type, so Gson builds WinnerRecord objects instead
        // of generic maps.
        Type listType = new TypeToken<ArrayList<WinnerRecord>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public static WinnerRecord objectFromData(String str) {

        Type objectType = new TypeToken<WinnerRecord>() {
        }.getType();

        return new Gson().fromJson(str, objectType);
    }

    /**
     * A new Gson instance is made on each call; public fields are written under their own names,
     * matching the keys that objectFromData reads.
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
        dest.writeString(this.complete_time);
        dest.writeString(this.goods_name);
        dest.writeString(this.nick_name);
        dest.writeString(this.user_icon);
        dest.writeInt(this.winner_id);
    }

    public WinnerRecord() {
    }

    protected WinnerRecord(Parcel in) {
        this.complete_time = in.readString();
        this.goods_name = in.readString();
        this.nick_name = in.readString();
        this.user_icon = in.readString();
        this.winner_id = in.readInt();
    }

    public static final Parcelable.Creator<WinnerRecord> CREATOR = new Parcelable.Creator<WinnerRecord>() {
        @Override
        public WinnerRecord createFromParcel(Parcel source) {
            return new WinnerRecord(source);
        }

        @Override
        public WinnerRecord[] newArray(int size) {
            return new WinnerRecord[size];
        }
    };
}
