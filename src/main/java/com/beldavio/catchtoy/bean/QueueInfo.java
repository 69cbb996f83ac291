/*
 * Holds three queue counters as ints and makes them a Parcelable, with getters and setters for
 * each. writeToParcel and the Parcel constructor write and read status, queuingNumber and
 * myQueuingIndex in that order. The only constructor declared takes a Parcel.
 */
package com.beldavio.catchtoy.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 队列信息
 */
public class QueueInfo implements Parcelable {
    private int status;
    private int queuingNumber;
    private int myQueuingIndex;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getQueuingNumber() {
        return queuingNumber;
    }

    public void setQueuingNumber(int queuingNumber) {
        this.queuingNumber = queuingNumber;
    }

    public int getMyQueuingIndex() {
        return myQueuingIndex;
    }

    public void setMyQueuingIndex(int myQueuingIndex) {
        this.myQueuingIndex = myQueuingIndex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match QueueInfo(Parcel), because values are read back by position.
        dest.writeInt(this.status);
        dest.writeInt(this.queuingNumber);
        dest.writeInt(this.myQueuingIndex);
    }

    protected QueueInfo(Parcel in) {
        this.status = in.readInt();
        this.queuingNumber = in.readInt();
        this.myQueuingIndex = in.readInt();
    }

    public static final Creator<QueueInfo> CREATOR = new Creator<QueueInfo>() {
        public QueueInfo createFromParcel(Parcel source) {
            return new QueueInfo(source);
        }

        public QueueInfo[] newArray(int size) {
            return new QueueInfo[size];
        }
    };
}
