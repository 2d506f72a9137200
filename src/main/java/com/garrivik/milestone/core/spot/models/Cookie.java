/*
 * Describes one cookie as three nullable strings, name, value and expiry, which Gson maps from
 * JSON keys of the same names. writeToParcel writes the strings in the order name, value, expiry,
 * and the Parcel constructor reads them in that same order. Because all three are strings, a
 * mismatch between the two would silently swap values rather than fail.
 */
package com.garrivik.milestone.core.spot.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings({"unused"})
public final class Cookie implements Parcelable {

    @SerializedName("name")
    @Nullable
    private String name;

    @SerializedName("value")
    @Nullable
    private String value;

    // Kept as raw text; nothing here parses or checks the expiry.
    @SerializedName("expiry")
    @Nullable
    private String expiry;

    public final void setName(@Nullable String name) {
        this.name = name;
    }

    @Nullable
    public final String getName() {
        return name;
    }

    public final void setValue(@Nullable String value) {
        this.value = value;
    }

    @Nullable
    public final String getValue() {
        return value;
    }

    public final void setExpiry(@Nullable String expiry) {
        this.expiry = expiry;
    }

    @Nullable
    public final String getExpiry() {
        return expiry;
    }

    @NotNull
    public static final CREATOR CREATOR = new CREATOR();

    public Cookie(@NotNull Parcel parcel) {
        this.name = parcel.readString();
        this.value = parcel.readString();
        this.expiry = parcel.readString();
    }

    @NotNull
    @Override
    public String toString() {
        // Only the name is quoted, and a null field prints as null.
        return "Cookie{name='" + name + "', value=" + value + ", expiry=" + expiry + "}";
    }

    @Override
    public void writeToParcel(@NotNull Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.value);
        dest.writeString(this.expiry);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final class CREATOR implements Creator<Cookie> {
        @NotNull
        @Override
        public Cookie createFromParcel(@NotNull Parcel parcel) {
            return new Cookie(parcel);
        }

        @NotNull
        @Override
        public Cookie[] newArray(int size) {
            return new Cookie[size];
        }

        /**
         * The constructor is private, so the static CREATOR field holds the single instance.
         */
        private CREATOR() {
        }
    }
}
