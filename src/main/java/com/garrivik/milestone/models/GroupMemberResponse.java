/*
 * Pairs a SpotUser with that member's admin flags in a group and carries them between components
 * as a Parcelable. Each boolean is written as one byte, 1 for true and 0 for false, and any
 * nonzero byte reads back as true. The parcel order is _id, _user, isGroupAdmin,
 * revokeAdminDisabled, and writeToParcel and the protected constructor must keep that order in
 * step.
 */
package com.garrivik.milestone.models;

import android.os.Parcel;
import android.os.Parcelable;

import app.logger.ExcludeField;

import org.jetbrains.annotations.NotNull;

public class GroupMemberResponse implements Parcelable {

    @ExcludeField
    private String _id = "";

    @ExcludeField
    private SpotUser _user;

    @ExcludeField
    private boolean isGroupAdmin;

    @ExcludeField
    private boolean revokeAdminDisabled = false;

    public GroupMemberResponse() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this._id);
        // The SpotUser is written with its class name, so the reader supplies SpotUser's class
        // loader. A null user is written and read back as null.
        dest.writeParcelable(this._user, flags);
        dest.writeByte(this.isGroupAdmin ? (byte) 1 : (byte) 0);
        dest.writeByte(this.revokeAdminDisabled ? (byte) 1 : (byte) 0);
    }

    protected GroupMemberResponse(Parcel in) {
        this._id = in.readString();
        this._user = in.readParcelable(SpotUser.class.getClassLoader());
        this.isGroupAdmin = in.readByte() != 0;
        this.revokeAdminDisabled = in.readByte() != 0;
    }

    public static final Creator<GroupMemberResponse> CREATOR = new Creator<GroupMemberResponse>() {
        @Override
        public GroupMemberResponse createFromParcel(Parcel source) {
            return new GroupMemberResponse(source);
        }

        @Override
        public GroupMemberResponse[] newArray(int size) {
            return new GroupMemberResponse[size];
        }
    };

    public String get_id() {
        return _id;
    }

    public SpotUser get_user() {
        return _user;
    }

    public boolean isGroupAdmin() {
        return isGroupAdmin;
    }

    public boolean isRevokeAdminDisabled() {
        return revokeAdminDisabled;
    }

    /**
     * The setter is named setGroupAdmin while the getter is isGroupAdmin; both serve the
     * isGroupAdmin field.
     */
    public void setGroupAdmin(boolean groupAdmin) {
        isGroupAdmin = groupAdmin;
    }

    public void setRevokeAdminDisabled(boolean revokeAdminDisabled) {
        this.revokeAdminDisabled = revokeAdminDisabled;
    }

    public void set_id(String id) {
        this._id = id;
    }

    public void set_user(SpotUser _user) {
        this._user = _user;
    }

    @NotNull
    @Override
    public String toString() {
        return "GroupMemberResponse{" +
                "_id='" + _id + '\'' +
                ", _user=" + _user +
                "', isGroupAdmin='" + isGroupAdmin +
                "', revokeAdminDisabled='" + revokeAdminDisabled +
                "'}";
    }
}
