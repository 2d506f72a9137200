/*
 * Bundles three appearance blocks for an action: normal as NormalStyle, and selected and response
 * both as SelectedStyle. Gson fills each from the JSON key of the same name, and Jackson skips any
 * extra keys. As a Parcelable it writes the blocks as nested Parcelables in one fixed order that
 * the Parcel constructor reads back.
 */
package com.garrivik.milestone.bramerio.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TeldeRelActionStyle implements Parcelable {

    /**
     * Any of the three may be null; nothing here supplies a default.
     */
    @SerializedName("normal")
    NormalStyle normal;
    @SerializedName("selected")
    SelectedStyle selected;
    @SerializedName("response")
    SelectedStyle response;

    public TeldeRelActionStyle() {
    }

    public NormalStyle getNormal() {
        return normal;
    }

    public SelectedStyle getResponse() {
        return response;
    }

    public SelectedStyle getSelected() {
        return selected;
    }

    public void setNormal(NormalStyle normal) {
        this.normal = normal;
    }

    public void setResponse(SelectedStyle response) {
        this.response = response;
    }

    public void setSelected(SelectedStyle selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order normal, selected, response is the layout the constructor reads; a null block
        // is written as a marker.
        dest.writeParcelable(this.normal, flags);
        dest.writeParcelable(this.selected, flags);
        dest.writeParcelable(this.response, flags);
    }

    protected TeldeRelActionStyle(Parcel in) {
        this.normal = in.readParcelable(NormalStyle.class.getClassLoader());
        this.selected = in.readParcelable(SelectedStyle.class.getClassLoader());
        this.response = in.readParcelable(ResponseStyle.class.getClassLoader());
    }

    /**
     * Android finds this static field by name, and TeldeRelActionData's readParcelable call for
     * its style depends on it.
     */
    public static final Parcelable.Creator<TeldeRelActionStyle> CREATOR = new Parcelable.Creator<TeldeRelActionStyle>() {
        @Override
        public TeldeRelActionStyle createFromParcel(Parcel source) {
            return new TeldeRelActionStyle(source);
        }

        @Override
        public TeldeRelActionStyle[] newArray(int size) {
            return new TeldeRelActionStyle[size];
        }
    };
}
