/*
 * Parcelable holder for one custom domain string, which starts empty and is written to and read
 * from a Parcel as a single string.
 */
package com.garrivik.milestone.core.spot.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings({"unused"})
public class Config implements Parcelable {

    String customDomain = "";

    protected Config(Parcel in) {
        // A null written to the Parcel reads back as null here and replaces the empty default.
        customDomain = in.readString();
    }

    // Anonymous creator that Android locates by the field name CREATOR to rebuild Config objects.
    public static final Creator<Config> CREATOR = new Creator<Config>() {
        @Override
        public Config createFromParcel(Parcel in) {
            return new Config(in);
        }

        @Override
        public Config[] newArray(int size) {
            return new Config[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCustomDomain() {
        return customDomain;
    }

    public void setCustomDomain(String customDomain) {
        this.customDomain = customDomain;
    }

    @NotNull
    @Override
    public String toString() {
        return "Config{" +
                "customDomain='" + customDomain + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(customDomain);
    }
}
