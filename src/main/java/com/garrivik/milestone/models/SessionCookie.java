/*
 * Cookie holding an expiry, a value and a name, passed between Android components as a Parcelable
 * and printed by toString. The fields are package-private, so classes in the same package can set
 * them directly as well as through setters. The parcel holds expiry, then value, then name, and
 * the Parcel constructor reads them in that order.
 */
package com.garrivik.milestone.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.jetbrains.annotations.NotNull;

public class SessionCookie implements Parcelable {

    long expiry;
    String value;
    String name;

    /**
     * Leaves expiry at 0 and both strings null.
     */
    public SessionCookie() {
    }

    protected SessionCookie(Parcel in) {
        expiry = in.readLong();
        value = in.readString();
        name = in.readString();
    }

    public static final Creator<SessionCookie> CREATOR = new Creator<SessionCookie>() {
        @Override
        public SessionCookie createFromParcel(Parcel in) {
            return new SessionCookie(in);
        }

        @Override
        public SessionCookie[] newArray(int size) {
            return new SessionCookie[size];
        }
    };

    public long getExpiry() {
        return expiry;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setExpiry(long expiry) {
        this.expiry = expiry;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(expiry);
        dest.writeString(value);
        dest.writeString(name);
    }

    @NotNull
    @Override
    public String toString() {
        // Prints the value in full alongside expiry and name.
        return "SessionCookie{" + "expiry=" + expiry + ", value='" + value + '\'' + ", name='" + name + '\'' + '}';
    }
}
