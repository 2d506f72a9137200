/*
 * Carries navigation context between Android components as a Parcelable: an optional deeplink
 * model, optional push notification data, and an int navigation type. writeToParcel and the Parcel
 * constructor must handle the three fields in the same order. The platform uses CREATOR to rebuild
 * instances.
 */
package com.garrivik.milestone.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.garrivik.milestone.core.push_notification.PushNotificationData;
import com.garrivik.milestone.deeplink.DeeplinkModel;

import org.jetbrains.annotations.NotNull;

public class MetaData implements Parcelable {
    private DeeplinkModel deeplinkModel;
    private PushNotificationData pushNotificationData;
    private int navationType = 0; // 0 default value. 1 for push notification value.
    /**
     * This is the only named navigation type; the default value 0 has no constant.
     */
    public static final int NAVIGATE_FROM_PUSH_NOTIFICATION = 1;

    public MetaData() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is deeplinkModel, pushNotificationData, navationType, and the reading
        // constructor must match it or values are misread. A null field is written as a null
        // marker and read back as null.
        dest.writeParcelable(this.deeplinkModel, flags);
        dest.writeParcelable(this.pushNotificationData, flags);
        dest.writeInt(this.navationType);
    }

    protected MetaData(Parcel in) {
        // Each nested Parcelable is read with its own class's loader so that its CREATOR can be
        // found.
        this.deeplinkModel = in.readParcelable(DeeplinkModel.class.getClassLoader());
        this.pushNotificationData = in.readParcelable(PushNotificationData.class.getClassLoader());
        this.navationType = in.readInt();
    }

    @Override
    public int describeContents() {
        // Returns 0 because the contents hold no file descriptors.
        return 0;
    }

    public static final Creator<MetaData> CREATOR = new Creator<MetaData>() {
        @Override
        public MetaData createFromParcel(Parcel source) {
            return new MetaData(source);
        }

        @Override
        public MetaData[] newArray(int size) {
            return new MetaData[size];
        }
    };

    public DeeplinkModel getDeeplinkModel() {
        return deeplinkModel;
    }

    public int getNavationType() {
        return navationType;
    }

    public PushNotificationData getPushNotificationData() {
        return pushNotificationData;
    }

    public void setDeeplinkModel(DeeplinkModel deeplinkModel) {
        this.deeplinkModel = deeplinkModel;
    }

    public void setNavationType(int navationType) {
        this.navationType = navationType;
    }

    public void setPushNotificationData(PushNotificationData pushNotificationData) {
        this.pushNotificationData = pushNotificationData;
    }

    @NotNull
    @Override
    public String toString() {
        return "MetaData{" +
                "deeplinkModel=" + deeplinkModel +
                ", pushNotificationData=" + pushNotificationData +
                ", navationType=" + navationType +
                '}';
    }
}
