/*
 * Describes one quick action (id, type, URL, display name and the WebAppInfo it opens), as shown
 * in the quick action sheet, and moves it through an Android Parcel. Fields start as empty
 * strings, so a newly built action has non-null text; values read from a parcel can still be null.
 */
package com.garrivik.milestone.quick_action.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.garrivik.milestone.core.webapps.model.WebAppInfo;

import org.jetbrains.annotations.NotNull;

public class QuickActions implements Parcelable {

    String _id = "";
    String type = "";
    String url = "";
    String name = "";
    WebAppInfo app;

    public QuickActions() {
    }

    public String get_id() {
        return _id;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public WebAppInfo getApp() {
        return app;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setApp(WebAppInfo app) {
        this.app = app;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    @NotNull
    public String toString() {
        return "QuickActions{" +
                "_id='" + _id + '\'' +
                ", type='" + type + '\'' +
                ", url='" + url + '\'' +
                ", name='" + name + '\'' +
                ", app=" + app +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as _id, type, url, name and then the app; the Parcel constructor reads in
        // exactly this order.
        dest.writeString(this._id);
        dest.writeString(this.type);
        dest.writeString(this.url);
        dest.writeString(this.name);
        // writeParcelable records the app's class name with its data, so the reader needs a class
        // loader that can find it; a null app is written as null.
        dest.writeParcelable(this.app, flags);
    }

    protected QuickActions(Parcel in) {
        this._id = in.readString();
        this.type = in.readString();
        this.url = in.readString();
        this.name = in.readString();
        // WebAppInfo's class loader lets the parcel resolve the recorded app class when rebuilding
        // it.
        this.app = in.readParcelable(WebAppInfo.class.getClassLoader());
    }

    public static final Creator<QuickActions> CREATOR = new Creator<QuickActions>() {
        @Override
        public QuickActions createFromParcel(Parcel source) {
            return new QuickActions(source);
        }

        @Override
        public QuickActions[] newArray(int size) {
            return new QuickActions[size];
        }
    };
}
