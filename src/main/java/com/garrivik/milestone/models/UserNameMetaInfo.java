/*
 * Marks a mention span in text by its start and end offsets, together with the mentioned user's id
 * and name, and supplies that name to the mentions UI through Mentionable. The suggestion id, the
 * primary text and the display text all derive from name, so name must be set before any of them
 * is used. Sorting puts spans in ascending order of start. Parcelling writes userId, start, end
 * and name in that order, and the protected Parcel constructor reads them back in the same order.
 */
package com.garrivik.milestone.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.garrivik.milestone.views.custom.mentions.interfaces.Mentionable;

public class UserNameMetaInfo implements Mentionable, Comparable<UserNameMetaInfo> {

    private int start;
    private int end;
    private String userId;
    private String name;

    /**
     * Android rebuilds instances through this field by delegating to the Parcel constructor.
     */
    public static final Parcelable.Creator<UserNameMetaInfo> CREATOR = new Parcelable.Creator<UserNameMetaInfo>() {
        @Override
        public UserNameMetaInfo createFromParcel(Parcel in) {
            return new UserNameMetaInfo(in);
        }

        @Override
        public UserNameMetaInfo[] newArray(int size) {
            return new UserNameMetaInfo[size];
        }
    };

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public Mentionable.DeleteStyle getDeleteStyle() {
        return Mentionable.DeleteStyle.FULL_DELETE;
    }

    @Override
    public int getSuggestibleId() {
        // Calls hashCode on the name, so an unset name throws NullPointerException, and two users
        // with the same name share the same id.
        return getName().hashCode();
    }

    @Override
    public String getSuggestiblePrimaryText() {
        return getName();
    }

    @Override
    public String getTextForDisplayMode(Mentionable.DisplayMode mode) {
        // The mode is ignored, so every display mode shows the bare name.
        return getName();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeInt(start);
        dest.writeInt(end);
        dest.writeString(name);
    }

    /**
     * Reads must follow the order used by writeToParcel, since Parcel values have no keys.
     */
    protected UserNameMetaInfo(Parcel in) {
        userId = in.readString();
        start = in.readInt();
        end = in.readInt();
        name = in.readString();
    }

    public UserNameMetaInfo() {
    }

    @Override
    public int compareTo(UserNameMetaInfo another) {
        // Subtracts start offsets: starts of 3 and 10 give -7, so the first span sorts earlier,
        // and equal starts give 0 whatever the other fields hold.
        return this.start - another.start;
    }
}
