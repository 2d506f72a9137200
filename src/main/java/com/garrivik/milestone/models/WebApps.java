/*
 * Holds a channel id string and a list of WebAppInfo, and moves them through a Parcel. The channel
 * is written first and the list second, and the Parcel constructor reads them back in that order,
 * with WebAppInfo.CREATOR rebuilding each element. The no-argument constructor leaves both fields
 * null.
 */
package com.garrivik.milestone.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.garrivik.milestone.core.webapps.model.WebAppInfo;

import java.util.List;

public class WebApps implements Parcelable {

    private String _channel;
    private List<WebAppInfo> apps;

    public List<WebAppInfo> getApps() {
        return apps;
    }

    public static final Creator<WebApps> CREATOR = new Creator<WebApps>() {
        @Override
        public WebApps createFromParcel(Parcel in) {
            return new WebApps(in);
        }

        @Override
        public WebApps[] newArray(int size) {
            return new WebApps[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_channel);
        // writeTypedList records a null list as a length of -1, and createTypedArrayList turns
        // that back into null, so a null apps list survives the round trip.
        dest.writeTypedList(apps);
    }

    protected WebApps(Parcel in) {
        _channel = in.readString();
        apps = in.createTypedArrayList(WebAppInfo.CREATOR);
    }

    public WebApps() {
    }
}
