/*
 * Carries a style made of a weight string and an integer size. Jackson binds it from JSON and
 * ignores any unrecognised keys, and parceling carries it across Android component or process
 * boundaries.
 */
package com.garrivik.milestone.bramerio.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseStyle implements Parcelable {
    String weight;
    int size;

    public ResponseStyle() {

    }

    public int getSize() {
        return size;
    }

    public String getWeight() {
        return weight;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.weight);
        dest.writeInt(this.size);
    }

    protected ResponseStyle(Parcel in) {
        this.weight = in.readString();
        this.size = in.readInt();
    }

    /**
     * Android calls this creator to restore instances and to allocate arrays of them when
     * unparceling.
     */
    public static final Parcelable.Creator<ResponseStyle> CREATOR = new Parcelable.Creator<ResponseStyle>() {
        @Override
        public ResponseStyle createFromParcel(Parcel source) {
            return new ResponseStyle(source);
        }

        @Override
        public ResponseStyle[] newArray(int size) {
            return new ResponseStyle[size];
        }
    };
}
