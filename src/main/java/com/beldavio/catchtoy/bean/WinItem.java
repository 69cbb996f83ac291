/*
 * One cell of the win grid: an icon URL and a selection flag that the animation sets. In a Parcel,
 * the flag is written as one byte, 1 or 0, and any nonzero byte reads back as true.
 */
package com.beldavio.catchtoy.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WinItem implements Parcelable {
  public String mUrl;
  public boolean mSelect;
  public WinItem(String url) {
    mUrl = url;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.mUrl);
    dest.writeByte(this.mSelect ? (byte) 1 : (byte) 0);
  }

  protected WinItem(Parcel in) {
    this.mUrl = in.readString();
    this.mSelect = in.readByte() != 0;
  }

  public static final Parcelable.Creator<WinItem> CREATOR = new Parcelable.Creator<WinItem>() {
    @Override
    public WinItem createFromParcel(Parcel source) {
      return new WinItem(source);
    }

    @Override
    public WinItem[] newArray(int size) {
      return new WinItem[size];
    }
  };
}
