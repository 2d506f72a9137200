/*
 * Wraps a single group name so it can be passed between Android components as a Parcelable. The
 * writeToParcel method and the Parcel constructor must write and read the same fields in the same
 * order.
 */
package com.garrivik.milestone.home.groups.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.garrivik.milestone.utils.ExcludeGenerated;

@ExcludeGenerated
public class GroupName implements Parcelable {
    private String groupName;

    public GroupName() {
    }


    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    @Override
    public int describeContents() {
        // Zero because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The only field written; any field added later must be written here and read back in the
        // Parcel constructor in the same order.
        dest.writeString(this.groupName);
    }

    protected GroupName(Parcel in) {
        this.groupName = in.readString();
    }

    /**
     * Android uses this creator to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<GroupName> CREATOR = new Creator<GroupName>() {
        @Override
        public GroupName createFromParcel(Parcel source) {
            return new GroupName(source);
        }

        @Override
        public GroupName[] newArray(int size) {
            return new GroupName[size];
        }
    };
}
