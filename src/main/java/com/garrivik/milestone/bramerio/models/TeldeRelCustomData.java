/*
 * Groups a post's custom entries, a list of TeldeRelInnerCustomData, with an orientation string
 * and teldeRelId. It is filled from JSON, and Jackson skips unknown keys. It is parcelled as a
 * nested Parcelable inside TeldeRelData, which reads it back through readParcelable with this
 * class's loader.
 */
package com.garrivik.milestone.bramerio.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import org.jetbrains.annotations.NotNull;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TeldeRelCustomData implements Parcelable {


    /**
     * orientation is stored as given; no allowed values are checked here.
     */
    String orientation;
    /**
     * Elements are rebuilt with TeldeRelInnerCustomData.CREATOR when unparcelled, so that type
     * must supply one.
     */
    List<TeldeRelInnerCustomData> data;
    String teldeRelId;

    public TeldeRelCustomData() {
    }

    public String getTeldeRelId() {
        return teldeRelId;
    }

    public List<TeldeRelInnerCustomData> getData() {
        return data;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setTeldeRelId(String teldeRelId) {
        this.teldeRelId = teldeRelId;
    }

    public void setData(List<TeldeRelInnerCustomData> data) {
        this.data = data;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    @Override
    @NotNull
    public String toString() {
        // The data list prints through each element's toString.
        return "TeldeRelCustomData{" +
                "orientation='" + orientation + '\'' +
                ", data=" + data +
                ", teldeRelId='" + teldeRelId + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // 0: no file descriptors are flagged.
        return 0;
    }

    /**
     * The layout is orientation, data, teldeRelId, and the constructor reads that same sequence. A
     * null data list is written as length -1 and reads back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orientation);
        dest.writeTypedList(this.data);
        dest.writeString(this.teldeRelId);
    }

    protected TeldeRelCustomData(Parcel in) {
        this.orientation = in.readString();
        this.data = in.createTypedArrayList(TeldeRelInnerCustomData.CREATOR);
        this.teldeRelId = in.readString();
    }

    /**
     * Android finds this static field by name, and TeldeRelData's readParcelable call for
     * customData depends on it.
     */
    public static final Parcelable.Creator<TeldeRelCustomData> CREATOR = new Parcelable.Creator<TeldeRelCustomData>() {
        @Override
        public TeldeRelCustomData createFromParcel(Parcel source) {
            return new TeldeRelCustomData(source);
        }

        @Override
        public TeldeRelCustomData[] newArray(int size) {
            return new TeldeRelCustomData[size];
        }
    };
}
