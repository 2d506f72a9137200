/*
 * Describes one analytics entry, with an id, a type string, a creation date, a SpotUser and an int
 * item type, and carries it across a Parcel. writeToParcel writes the fields in declaration order,
 * turning the date into epoch milliseconds, and the Parcel constructor, reached through CREATOR,
 * reads them back in that same order. TeldeViaAnalyticsData rebuilds its four lists with this
 * CREATOR.
 */
package com.garrivik.milestone.teldevia.models.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.garrivik.milestone.models.SpotUser;

import java.util.Date;

import app.logger.ExcludeField;

import org.jetbrains.annotations.NotNull;

public class TeldeViaData implements Parcelable  {

    @ExcludeField
    String _id = "";

    String type = "";
    Date createdAt;

    @ExcludeField
    SpotUser _user;

    @ExcludeField
    int itemType;

    /**
     * Leaves createdAt and _user null and itemType at 0, while _id and type start as empty
     * strings.
     */
    public TeldeViaData() {
    }

    public TeldeViaData(String _id, String type, Date createdAt, SpotUser _user, int itemType) {
        this._id = _id;
        this.type = type;
        this.createdAt = createdAt;
        this._user = _user;
        this.itemType = itemType;
    }

    protected TeldeViaData(Parcel in) {
        this._id = in.readString();
        this.type = in.readString();
        // -1 marks a missing date
        long tmpCreatedAt = in.readLong();
        this.createdAt = tmpCreatedAt == -1 ? null : new Date(tmpCreatedAt);
        // SpotUser's class loader lets the nested Parcelable's CREATOR be found; a null user
        // written by writeParcelable comes back as null.
        this._user = in.readParcelable(SpotUser.class.getClassLoader());
        this.itemType = in.readInt();
    }

    public static final Creator<TeldeViaData> CREATOR = new Creator<TeldeViaData>() {
        @Override
        public TeldeViaData createFromParcel(Parcel source) {
            return new TeldeViaData(source);
        }

        @Override
        public TeldeViaData[] newArray(int size) {
            return new TeldeViaData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this._id);
        dest.writeString(this.type);
        // A real date of -1 ms, one millisecond before the epoch, cannot be told apart from null
        // and comes back as null.
        dest.writeLong(this.createdAt != null ? this.createdAt.getTime() : -1);
        dest.writeParcelable(this._user, flags);
        dest.writeInt(this.itemType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public int getItemType() {
        return itemType;
    }

    public String getType() {
        return type;
    }

    public String get_id() {
        return _id;
    }

    public SpotUser get_user() {
        return _user;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public void set_user(SpotUser _user) {
        this._user = _user;
    }

    @NotNull
    @Override
    public String toString() {
        return "TeldeViaData{" +
                "_id='" + _id + '\'' +
                ", type='" + type + '\'' +
                ", createdAt=" + createdAt +
                ", _user=" + _user +
                ", itemType=" + itemType +
                '}';
    }
}
