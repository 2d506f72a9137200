/*
 * Holds two boolean settings, group and oneOne, and parcels each as a single byte. Equality and
 * hashing both use exactly these two flags, so two instances with the same values behave as the
 * same key in sets and maps.
 */
package com.garrivik.milestone.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class ChatNotifications implements Parcelable {
    boolean group;
    boolean oneOne;

    public ChatNotifications() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each flag is written as one byte, 1 for true and 0 for false; group=true, oneOne=false
        // writes 1 then 0.
        dest.writeByte(this.group ? (byte) 1 : (byte) 0);
        dest.writeByte(this.oneOne ? (byte) 1 : (byte) 0);
    }

    protected ChatNotifications(Parcel in) {
        // Any non-zero byte reads as true, and the reads follow the write order, group before
        // oneOne.
        this.group = in.readByte() != 0;
        this.oneOne = in.readByte() != 0;
    }

    public static final Creator<ChatNotifications> CREATOR = new Creator<ChatNotifications>() {
        @Override
        public ChatNotifications createFromParcel(Parcel source) {
            return new ChatNotifications(source);
        }

        @Override
        public ChatNotifications[] newArray(int size) {
            return new ChatNotifications[size];
        }
    };

    public boolean isGroup() {
        return group;
    }

    public boolean isOneOne() {
        return oneOne;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public void setOneOne(boolean oneOne) {
        this.oneOne = oneOne;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Compares exact runtime classes, so an instance of a subclass never equals a plain
        // ChatNotifications even with equal flags.
        if (obj == null || getClass() != obj.getClass()) return false;
        ChatNotifications that = (ChatNotifications) obj;

        return group == that.group &&
                oneOne == that.oneOne;
    }

    @Override
    public int hashCode() {
        return Objects.hash(group, oneOne);
    }

    @NotNull
    @Override
    public String toString() {
        return "ChatNotifications{" +
                "group=" + group +
                ", oneOne=" + oneOne +
                '}';
    }
}
