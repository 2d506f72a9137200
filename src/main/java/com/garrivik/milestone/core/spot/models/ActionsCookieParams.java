/*
 * Carries a string-to-string map of params and a list of Cookie objects, both nullable, which Gson
 * fills from the keys params and cookies. The object can also travel inside an Android Parcel.
 * writeToParcel writes the map first as a Serializable and the list second, and the Parcel
 * constructor reads them back in that order, so the two methods must change together.
 */
package com.garrivik.milestone.core.spot.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings({"unused"})
public final class ActionsCookieParams implements Parcelable {

    @SerializedName("params")
    @Nullable
    private HashMap<String, String> params;

    @SerializedName("cookies")
    @Nullable
    private ArrayList<Cookie> cookies;

    public final void setParams(@Nullable HashMap<String, String> params) {
        this.params = params;
    }

    @Nullable
    public final HashMap<String, String> getParams() {
        return params;
    }

    public final void setCookies(@Nullable ArrayList<Cookie> cookies) {
        this.cookies = cookies;
    }

    @Nullable
    public final ArrayList<Cookie> getCookies() {
        return cookies;
    }

    // Android finds a Parcelable's creator through a public static field named CREATOR; the nested
    // class of the same name supplies it.
    @NotNull
    public static final CREATOR CREATOR = new CREATOR();

    public ActionsCookieParams(@NotNull Parcel parcel) {
        // The cast is unchecked, and a map written as null comes back as null.
        params = (HashMap<String, String>) parcel.readSerializable();
        // Cookie's class loader lets the list rebuild its Cookie elements; a list written as null
        // reads back as null.
        cookies = parcel.readArrayList(Cookie.class.getClassLoader());
    }

    @NotNull
    @Override
    public String toString() {
        HashMap<String, String> params = this.params;
        ArrayList<Cookie> cookies = this.cookies;
        return "ActionsCookieParams{params='" + params + "', cookies=" + cookies + "}";
    }

    @Override
    public void writeToParcel(@NotNull Parcel parcel, int flags) {
        parcel.writeSerializable(this.params);
        parcel.writeList(this.cookies);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final class CREATOR implements Creator<ActionsCookieParams> {

        @NotNull
        @Override
        public ActionsCookieParams createFromParcel(@NotNull Parcel parcel) {
            return new ActionsCookieParams(parcel);
        }

        @NotNull
        @Override
        public ActionsCookieParams[] newArray(int size) {
            return new ActionsCookieParams[size];
        }

        /**
         * The constructor is private, so the static CREATOR field holds the single instance.
         */
        private CREATOR() {
        }
    }
}
