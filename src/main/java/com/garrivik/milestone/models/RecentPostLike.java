/*
 * Represents one like on a post: the like's id, the post id, the liking user as both a string and
 * a RecentPostUser object, a version number and two timestamps. It is a plain bean with getters
 * and setters, passed between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor handle the seven fields in a fixed order, with dates sent as epoch milliseconds and
 * -1 standing for null.
 */
package com.garrivik.milestone.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import app.logger.ExcludeField;

import org.jetbrains.annotations.NotNull;

public class RecentPostLike implements Parcelable {

    /**
     * The empty-string defaults hold until a setter or parser replaces them; reading from a parcel
     * can leave them null, since readString returns null for a null write.
     */
    @ExcludeField private String _id = "";
    private int __v;
    private Date modifiedAt;
    private Date createdAt;
    @ExcludeField private String _post = "";
    private String user = "";
    private RecentPostUser _user;

    public RecentPostLike() {}

    public Date getCreatedAt() {
        return createdAt;
    }

    public Date getModifiedAt() {
        return modifiedAt;
    }

    public String getUser() {
        return user;
    }

    public int get__v() {
        return __v;
    }

    public String get_id() {
        return _id;
    }

    public String get_post() {
        return _post;
    }

    public RecentPostUser get_user() {
        return _user;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setModifiedAt(Date modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void set__v(int __v) {
        this.__v = __v;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public void set_post(String _post) {
        this._post = _post;
    }

    public void set_user(RecentPostUser _user) {
        this._user = _user;
    }

    @NotNull
    @Override
    public String toString() {
        return "RecentPostLike{" +
                "_id='" + _id + '\'' +
                ", __v=" + __v +
                ", modifiedAt=" + modifiedAt +
                ", createdAt=" + createdAt +
                ", _post='" + _post + '\'' +
                ", user='" + user + '\'' +
                ", _user=" + _user +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this._id);
        dest.writeInt(this.__v);
        // The order must match the Parcel constructor below: id, version, modified date, created
        // date, post, user string, user object.
        dest.writeLong(this.modifiedAt != null ? this.modifiedAt.getTime() : -1);
        dest.writeLong(this.createdAt != null ? this.createdAt.getTime() : -1);
        dest.writeString(this._post);
        dest.writeString(this.user);
        dest.writeParcelable(this._user, 0);
    }

    protected RecentPostLike(Parcel in) {
        this._id = in.readString();
        this.__v = in.readInt();
        long tmpModifiedAt = in.readLong();
        // -1 is read back as a null date; any other value becomes a Date at that many epoch
        // milliseconds.
        this.modifiedAt = tmpModifiedAt == -1 ? null : new Date(tmpModifiedAt);
        long tmpCreatedAt = in.readLong();
        this.createdAt = tmpCreatedAt == -1 ? null : new Date(tmpCreatedAt);
        this._post = in.readString();
        this.user = in.readString();
        // RecentPostUser's class loader lets readParcelable find the class whose name was written
        // ahead of the object.
        this._user = in.readParcelable(RecentPostUser.class.getClassLoader());
    }

    /**
     * Android calls this to rebuild likes and arrays of likes from parcels.
     */
    public static final Parcelable.Creator<RecentPostLike> CREATOR = new Parcelable.Creator<RecentPostLike>() {
        @Override public RecentPostLike createFromParcel(Parcel source) {
            return new RecentPostLike(source);
        }

        @Override public RecentPostLike[] newArray(int size) {
            return new RecentPostLike[size];
        }
    };
}
