/*
 * Describes a grid or pager item and lets it travel inside intents through Parcelable.
 * writeToParcel writes the name and then the ad flag, and CREATOR rebuilds the item through the
 * Parcel constructor, which reads them back in that order. nativeLoaded is set while the app runs
 * and is not written to the parcel, so a copy rebuilt from a parcel starts with it false.
 */
package com.bririnex.outfitideas;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One cell of a photo grid: a design's image name, or an ad placeholder when mNativeAdFlag is set.
 */
public class SpacePhoto implements Parcelable {

    private String mUrl;
    private boolean mNativeAdFlag;
    private boolean nativeLoaded;

    public SpacePhoto(String url) {
        this(url, false);
    }

    public SpacePhoto(String url, boolean adFlag) {
        mUrl = url;
        mNativeAdFlag = adFlag;
    }

    /**
     * Must read in exactly the order writeToParcel writes; swapping one order without the other
     * would mix up the values.
     */
    protected SpacePhoto(Parcel in) {
        mUrl = in.readString();
        mNativeAdFlag = in.readByte() != 0;
    }

    public static final Creator<SpacePhoto> CREATOR = new Creator<SpacePhoto>() {
        @Override
        public SpacePhoto createFromParcel(Parcel in) {
            return new SpacePhoto(in);
        }

        @Override
        public SpacePhoto[] newArray(int size) {
            return new SpacePhoto[size];
        }
    };

    public String getUrl() {
        return mUrl;
    }

    public boolean getmNativeAdFlag() {
        return mNativeAdFlag;
    }

    public boolean getNativeLoaded() {
        return nativeLoaded;
    }

    public void setNativeLoaded(boolean nativeLoaded) {
        this.nativeLoaded = nativeLoaded;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(mUrl);
        // The flag goes as a single byte, 1 or 0, which the Parcel constructor turns back into a
        // boolean with != 0.
        parcel.writeByte((byte) (mNativeAdFlag ? 1 : 0));
    }
}
