/*
 * Carries a theme shop entry's key, title, price and image URL between Android components as a
 * Parcelable. writeToParcel always writes all four strings, writing an empty string for any null.
 * The private constructor, reached through CREATOR, reads them back in the same order. So a round
 * trip turns a null title, price or imageUrl into an empty string.
 */
package net.fenratro.beentogether.theme;

import android.os.Parcel;
import android.os.Parcelable;

public class ThemeShopInfo implements Parcelable {
    public String key;
    public String title;
    public String price;
    public String imageUrl;

    // Fields after the key are optional in the parcel, so each is read only while data remains.
    private ThemeShopInfo(Parcel in) {
        key = in.readString();
        if (in.dataAvail() > 0) {
            title = in.readString();
        }
        if (in.dataAvail() > 0) {
            price = in.readString();
        }
        if (in.dataAvail() > 0) {
            imageUrl = in.readString();
        }
    }

    /**
     * title is left null, so toString returns null until a title is set.
     */
    public ThemeShopInfo(String key) {
        this.key = key;
        this.price = null;
        this.imageUrl = null;
    }

    @Override
    public String toString() {
        return title;
    }

    public static final Parcelable.Creator<ThemeShopInfo> CREATOR = new Parcelable.Creator<ThemeShopInfo>() {
        public ThemeShopInfo createFromParcel(Parcel in) {
            return new ThemeShopInfo(in);
        }

        public ThemeShopInfo[] newArray(int size) {
            return new ThemeShopInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the private constructor: key, title, price, imageUrl.
        dest.writeString(key);

        if (title != null) {
            dest.writeString(title);
        } else {
            dest.writeString("");
        }

        if (price != null) {
            dest.writeString(price);
        } else {
            dest.writeString("");
        }

        if (imageUrl != null) {
            dest.writeString(imageUrl);
        } else {
            dest.writeString("");
        }
    }
}
