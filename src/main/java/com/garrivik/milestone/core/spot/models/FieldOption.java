/*
 * Carries one option through Gson, which fills value from the "value" key, and through Parcels,
 * where value is the only field written and read back.
 */
package com.garrivik.milestone.core.spot.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One choice of a custom field's drop-down; value is the text shown and stored.
 */
public class FieldOption implements Parcelable {

    @SerializedName("value")
    private String value;

    /**
     * Gson builds instances through this empty constructor.
     */
    public FieldOption() {
    }

    /**
     * Reads the one string writeToParcel writes; a new field must be read here in the same order
     * it is written.
     */
    protected FieldOption(Parcel in) {
        value = in.readString();
    }

    public static final Creator<FieldOption> CREATOR = new Creator<FieldOption>() {
        @Override
        public FieldOption createFromParcel(Parcel in) {
            return new FieldOption(in);
        }

        @Override
        public FieldOption[] newArray(int size) {
            return new FieldOption[size];
        }
    };

    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
    }
}
