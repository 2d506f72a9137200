/*
 * Carries one option of a control as three nullable strings, filled from JSON and parcelled inside
 * TeldeRelControlData's options list, which rebuilds each entry through this class's CREATOR.
 */
package com.garrivik.milestone.bramerio.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import org.jetbrains.annotations.NotNull;

/**
 * A key/value pair tagged with teldeRelId. Unknown JSON keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TeldeRelControlOptions implements Parcelable {

    /**
     * All three start null and stay null unless JSON or a setter fills them.
     */
    String key;
    String value;
    String teldeRelId;

    /**
     * Lets a JSON library create the object before filling its fields.
     */
    public TeldeRelControlOptions() {
    }

    public String getTeldeRelId() {
        return teldeRelId;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setTeldeRelId(String teldeRelId) {
        this.teldeRelId = teldeRelId;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    @NotNull
    public String toString() {
        // A null field prints as the word null inside the quotes, for example key='null'.
        return "TeldeRelControlOptions{" +
                "key='" + key + '\'' +
                ", value='" + value + '\'' +
                ", teldeRelId='" + teldeRelId + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // 0: no file descriptors are flagged.
        return 0;
    }

    /**
     * Writes three strings in the order key, value, teldeRelId. The Parcel constructor reads them
     * in the same order, and a null string stays null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.value);
        dest.writeString(this.teldeRelId);
    }

    /**
     * Swapping the key and value reads here would swap them on every unparcelled option.
     */
    protected TeldeRelControlOptions(Parcel in) {
        this.key = in.readString();
        this.value = in.readString();
        this.teldeRelId = in.readString();
    }

    /**
     * TeldeRelControlData passes this CREATOR to createTypedArrayList to rebuild its options.
     */
    public static final Parcelable.Creator<TeldeRelControlOptions> CREATOR = new Parcelable.Creator<TeldeRelControlOptions>() {
        @Override
        public TeldeRelControlOptions createFromParcel(Parcel source) {
            return new TeldeRelControlOptions(source);
        }

        @Override
        public TeldeRelControlOptions[] newArray(int size) {
            // Returns an array of nulls for Parcel to fill.
            return new TeldeRelControlOptions[size];
        }
    };
}
