// Part of the AdPie SDK stand-in: one ad's content (its HTML), passed to the ad screen.
package com.tellalin.adpie.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

public class AdData implements Parcelable {
    public String content;

    public AdData() {
    }

    protected AdData(Parcel in) {
        content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AdData> CREATOR = new Creator<AdData>() {
        @Override
        public AdData createFromParcel(Parcel in) {
            return new AdData(in);
        }

        @Override
        public AdData[] newArray(int size) {
            return new AdData[size];
        }
    };
}
