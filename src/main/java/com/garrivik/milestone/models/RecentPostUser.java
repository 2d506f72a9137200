/*
 * Plain user record passed between Android components as a Parcelable. CREATOR sends unparceling
 * to the protected Parcel constructor, which reads fields in exactly the order writeToParcel
 * writes them. A nullable date travels as a long, with -1 standing for null, and each boolean
 * travels as a single byte. String fields start empty, so a new instance has no null strings, but
 * a parcel read or a setter may put null back.
 */
package com.garrivik.milestone.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import app.logger.ExcludeField;

import org.jetbrains.annotations.NotNull;

public class RecentPostUser implements Parcelable {

    @ExcludeField
    private String _id = "";
    private int __v;
    private Date modifiedAt;
    private Date createdAt;
    private boolean isAnalyticsEnabled;
    @ExcludeField
    private boolean deleted;
    @ExcludeField
    private String status = "";
    private String androidToken = "";
    private String email = "";
    private String name = "";

    public RecentPostUser() {
    }

    /**
     * Reads must stay in step with writeToParcel. Adding, removing or reordering a field on one
     * side but not the other shifts every later read onto the wrong value.
     */
    protected RecentPostUser(Parcel in) {
        _id = in.readString();
        __v = in.readInt();
        long tmpModifiedAt = in.readLong();
        // -1 marks a null date, so a real Date whose time is exactly -1 ms also comes back as
        // null.
        modifiedAt = tmpModifiedAt == -1 ? null : new Date(tmpModifiedAt);
        long tmpCreatedAt = in.readLong();
        createdAt = tmpCreatedAt == -1 ? null : new Date(tmpCreatedAt);
        // Any nonzero byte reads as true, and writeToParcel only ever writes 0 or 1.
        isAnalyticsEnabled = in.readByte() != 0;
        deleted = in.readByte() != 0;
        status = in.readString();
        androidToken = in.readString();
        email = in.readString();
        name = in.readString();
    }

    /**
     * Android finds this static field by its name to rebuild instances from a Parcel. newArray
     * returns an array of nulls of the requested size.
     */
    public static final Creator<RecentPostUser> CREATOR = new Creator<RecentPostUser>() {
        @Override
        public RecentPostUser createFromParcel(Parcel in) {
            return new RecentPostUser(in);
        }

        @Override
        public RecentPostUser[] newArray(int size) {
            return new RecentPostUser[size];
        }
    };

    public String getAndroidToken() {
        return androidToken;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public String getEmail() {
        return email;
    }

    public Date getModifiedAt() {
        return modifiedAt;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public int get__v() {
        return __v;
    }

    public String get_id() {
        return _id;
    }

    public boolean isAnalyticsEnabled() {
        return isAnalyticsEnabled;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setAndroidToken(String androidToken) {
        this.androidToken = androidToken;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setIsAnalyticsEnabled(boolean isAnalyticsEnabled) {
        this.isAnalyticsEnabled = isAnalyticsEnabled;
    }

    public void setModifiedAt(Date modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void set__v(int __v) {
        this.__v = __v;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeInt(__v);
        // A null date is written as -1, which the reader turns back into null. Otherwise the date
        // is written as milliseconds since the epoch.
        dest.writeLong(modifiedAt != null ? modifiedAt.getTime() : -1L);
        dest.writeLong(createdAt != null ? createdAt.getTime() : -1L);
        dest.writeByte((byte) (isAnalyticsEnabled ? 1 : 0));
        dest.writeByte((byte) (deleted ? 1 : 0));
        dest.writeString(status);
        dest.writeString(androidToken);
        dest.writeString(email);
        dest.writeString(name);
    }

    @NotNull
    @Override
    public String toString() {
        // Joins all ten fields, including androidToken and email. A null date or string prints as
        // null.
        return "RecentPostUser{" + "_id='" + _id + '\'' + ", __v=" + __v + ", modifiedAt=" + modifiedAt + ", createdAt=" + createdAt + ", isAnalyticsEnabled=" + isAnalyticsEnabled + ", deleted=" + deleted + ", status='" + status + '\'' + ", androidToken='" + androidToken + '\'' + ", email='" + email + '\'' + ", name='" + name + '\'' + '}';
    }
}
