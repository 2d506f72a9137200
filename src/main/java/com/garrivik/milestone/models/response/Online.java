/*
 * Parcelable pair of strings, web and status, so it can travel in Android bundles and intents;
 * writeToParcel and the Parcel constructor must keep the same order, web then status.
 */
package com.garrivik.milestone.models.response;

import android.os.Parcel;
import android.os.Parcelable;

public class Online implements Parcelable {

    private String web = "";
    private String status = "";

    /**
     * Only constructor; outside the package and subclasses, instances come from CREATOR.
     * readString can return null, which replaces the empty defaults.
     */
    protected Online(Parcel in) {
        web = in.readString();
        status = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(web);
        dest.writeString(status);
    }

    /**
     * Android looks up this static field by name to rebuild instances; getCREATOR returns this
     * same object.
     */
    public static final Creator<Online> CREATOR = new Creator<Online>() {
        @Override
        public Online createFromParcel(Parcel in) {
            return new Online(in);
        }

        @Override
        public Online[] newArray(int size) {
            return new Online[size];
        }
    };

    public static Parcelable.Creator<Online> getCREATOR() {
        return CREATOR;
    }

    public String getStatus() {
        return status;
    }

    public String getWeb() {
        return web;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setWeb(String web) {
        this.web = web;
    }

    @Override
    public String toString() {
        return "Online{" +
                "web='" + web + '\'' +
                "status='" + status + '\'' +
                '}';
    }
}
