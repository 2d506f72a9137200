/*
 * User record that Jackson fills from JSON and that Android components pass between them as a
 * Parcelable. The public no-arg constructor and the setters serve deserialization, which skips
 * unknown properties. writeToParcel and the Parcel constructor handle every field in one fixed
 * sequence and must stay in step. Dates travel as epoch milliseconds with -1 marking null,
 * booleans as a single byte, and the nested UserAgent as its own Parcelable.
 */
package com.garrivik.milestone.models.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.garrivik.milestone.core.user.models.UserAgent;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ScHelperUserInfo implements Parcelable {

    /**
     * Underscored names such as _id, __v and user_agent are kept in the accessors, so bean-style
     * property names match the fields.
     */
    private String _id;
    private Date modifiedAt;
    private int __v;
    private String lastActiveChannel;
    private boolean nameUpdated;
    private int lastTimezone;
    private boolean isAnalyticsEnabled;
    private UserAgent user_agent;
    private Date createdAt;
    private boolean deleted;
    private Date firstNotificationTime;
    private int pushNotificationCount;
    private int notifications;
    private String notificationsSetting;
    private String status;
    private String androidToken;
    private boolean mobileVerified;
    private String mobileNumber;
    private String email;
    private String name;

    /**
     * Empty constructor lets Jackson create the object before filling it; every field keeps its
     * Java default (null, 0 or false) until set.
     */
    public ScHelperUserInfo() {
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in exactly the order the Parcel constructor reads them; adding, removing or
     * reordering a field here without the same change there shifts every later read onto the wrong
     * bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this._id);
        // A null Date becomes -1, otherwise its epoch milliseconds; for example a createdAt of new
        // Date(1000) writes 1000, while a null modifiedAt writes -1.
        dest.writeLong(this.modifiedAt != null ? this.modifiedAt.getTime() : -1);
        dest.writeInt(this.__v);
        dest.writeString(this.lastActiveChannel);
        // Booleans go as one byte, 1 for true and 0 for false, because they are read back with
        // readByte.
        dest.writeByte(this.nameUpdated ? (byte) 1 : (byte) 0);
        dest.writeInt(this.lastTimezone);
        dest.writeByte(this.isAnalyticsEnabled ? (byte) 1 : (byte) 0);
        // writeParcelable records the object's class along with its data and accepts null, so a
        // missing user_agent survives the round trip.
        dest.writeParcelable(this.user_agent, flags);
        dest.writeLong(this.createdAt != null ? this.createdAt.getTime() : -1);
        dest.writeByte(this.deleted ? (byte) 1 : (byte) 0);
        dest.writeLong(this.firstNotificationTime != null ? this.firstNotificationTime.getTime() : -1);
        dest.writeInt(this.pushNotificationCount);
        dest.writeInt(this.notifications);
        dest.writeString(this.notificationsSetting);
        dest.writeString(this.status);
        dest.writeString(this.androidToken);
        dest.writeByte(this.mobileVerified ? (byte) 1 : (byte) 0);
        dest.writeString(this.mobileNumber);
        dest.writeString(this.email);
        dest.writeString(this.name);
    }

    /**
     * Reads in the same order writeToParcel wrote; called by CREATOR when Android rebuilds the
     * object.
     */
    protected ScHelperUserInfo(Parcel in) {
        this._id = in.readString();
        long tmpModifiedAt = in.readLong();
        // Turns the -1 marker back into null; any other value, such as 1000, becomes new
        // Date(1000).
        this.modifiedAt = tmpModifiedAt == -1 ? null : new Date(tmpModifiedAt);
        this.__v = in.readInt();
        this.lastActiveChannel = in.readString();
        // Any non-zero byte counts as true, matching the 1 or 0 written above.
        this.nameUpdated = in.readByte() != 0;
        this.lastTimezone = in.readInt();
        this.isAnalyticsEnabled = in.readByte() != 0;
        // The UserAgent class loader is passed so the Parcel can find that class's Creator when
        // unpacking.
        this.user_agent = in.readParcelable(UserAgent.class.getClassLoader());
        long tmpCreatedAt = in.readLong();
        this.createdAt = tmpCreatedAt == -1 ? null : new Date(tmpCreatedAt);
        this.deleted = in.readByte() != 0;
        long tmpFirstNotificationTime = in.readLong();
        this.firstNotificationTime = tmpFirstNotificationTime == -1 ? null : new Date(tmpFirstNotificationTime);
        this.pushNotificationCount = in.readInt();
        this.notifications = in.readInt();
        this.notificationsSetting = in.readString();
        this.status = in.readString();
        this.androidToken = in.readString();
        this.mobileVerified = in.readByte() != 0;
        this.mobileNumber = in.readString();
        this.email = in.readString();
        this.name = in.readString();
    }

    /**
     * Android finds this static field by name to recreate instances and typed arrays from a
     * Parcel.
     */
    public static final Creator<ScHelperUserInfo> CREATOR = new Creator<ScHelperUserInfo>() {
        @Override
        public ScHelperUserInfo createFromParcel(Parcel source) {
            return new ScHelperUserInfo(source);
        }

        @Override
        public ScHelperUserInfo[] newArray(int size) {
            return new ScHelperUserInfo[size];
        }
    };

    public String getAndroidToken() {
        return androidToken;
    }

    /**
     * This and the other Date getters return the stored Date object itself, so changing the
     * returned object changes this record.
     */
    public Date getCreatedAt() {
        return createdAt;
    }

    public String getEmail() {
        return email;
    }

    public Date getFirstNotificationTime() {
        return firstNotificationTime;
    }

    public String getLastActiveChannel() {
        return lastActiveChannel;
    }

    public int getLastTimezone() {
        return lastTimezone;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public Date getModifiedAt() {
        return modifiedAt;
    }

    public String getName() {
        return name;
    }

    public int getNotifications() {
        return notifications;
    }

    public String getNotificationsSetting() {
        return notificationsSetting;
    }

    public int getPushNotificationCount() {
        return pushNotificationCount;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Returns the nested agent as stored, which may be null after either constructor.
     */
    public UserAgent getUser_agent() {
        return user_agent;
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

    public boolean isMobileVerified() {
        return mobileVerified;
    }

    public boolean isNameUpdated() {
        return nameUpdated;
    }

    public void setAnalyticsEnabled(boolean analyticsEnabled) {
        isAnalyticsEnabled = analyticsEnabled;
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

    public void setFirstNotificationTime(Date firstNotificationTime) {
        this.firstNotificationTime = firstNotificationTime;
    }

    public void setLastActiveChannel(String lastActiveChannel) {
        this.lastActiveChannel = lastActiveChannel;
    }

    public void setLastTimezone(int lastTimezone) {
        this.lastTimezone = lastTimezone;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setMobileVerified(boolean mobileVerified) {
        this.mobileVerified = mobileVerified;
    }

    public void setModifiedAt(Date modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameUpdated(boolean nameUpdated) {
        this.nameUpdated = nameUpdated;
    }

    public void setNotifications(int notifications) {
        this.notifications = notifications;
    }

    public void setNotificationsSetting(String notificationsSetting) {
        this.notificationsSetting = notificationsSetting;
    }

    public void setPushNotificationCount(int pushNotificationCount) {
        this.pushNotificationCount = pushNotificationCount;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUser_agent(UserAgent user_agent) {
        this.user_agent = user_agent;
    }

    public void set__v(int __v) {
        this.__v = __v;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
