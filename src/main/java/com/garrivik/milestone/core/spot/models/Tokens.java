/*
 * Wraps a single ActionsCookieParams, which Gson reads from the JSON key actions and which may be
 * null. It is Parcelable by nesting: writeToParcel hands the inner object to writeParcelable, and
 * the constructor rebuilds it with readParcelable, so the inner type's own Parcel order applies
 * unchanged.
 */
package com.garrivik.milestone.core.spot.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings({"unused"})
public final class Tokens implements Parcelable {

    @SerializedName("actions")
    @Nullable
    private ActionsCookieParams actionCookieParams;

    public final void setActionCookieParams(@Nullable ActionsCookieParams actionCookieParams) {
        this.actionCookieParams = actionCookieParams;
    }

    @Nullable
    public final ActionsCookieParams getActionCookieParams() {
        return this.actionCookieParams;
    }

    @NotNull
    public static final CREATOR CREATOR = new CREATOR();

    public Tokens(@NotNull Parcel parcel) {
        // ActionsCookieParams's class loader is needed to find its CREATOR; a null written here
        // reads back as null.
        this.actionCookieParams = parcel.readParcelable(ActionsCookieParams.class.getClassLoader());
    }

    @NotNull
    @Override
    public String toString() {
        return "Tokens{actionCookieParams='" + actionCookieParams + "'}";
    }

    @Override
    public void writeToParcel(@NotNull Parcel parcel, int flags) {
        // The flags received here are passed through to the nested object's writeToParcel.
        parcel.writeParcelable(this.actionCookieParams, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final class CREATOR implements Creator<Tokens> {

        @NotNull
        @Override
        public Tokens createFromParcel(@NotNull Parcel parcel) {
            return new Tokens(parcel);
        }

        @NotNull
        @Override
        public Tokens[] newArray(int size) {
            return new Tokens[size];
        }

        /**
         * The constructor is private, so the static CREATOR field holds the single instance.
         */
        private CREATOR() {
        }
    }
}
