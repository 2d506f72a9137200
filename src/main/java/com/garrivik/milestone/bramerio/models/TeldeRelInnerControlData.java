/*
 * Wraps a TeldeRelControlData together with a type and a text string. Jackson binds it from JSON
 * with unknown keys ignored, and it is handed between Android components as a Parcelable. The
 * nested control data is parceled through its own Parcelable code, so both classes must stay in
 * step for a round trip to work. toString prints all three fields for logging.
 */
package com.garrivik.milestone.bramerio.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import org.jetbrains.annotations.NotNull;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TeldeRelInnerControlData implements Parcelable {

    TeldeRelControlData controlData;
    String type;
    String text;

    public TeldeRelInnerControlData() {

    }

    public TeldeRelControlData getControlData() {
        return controlData;
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }

    public void setControlData(TeldeRelControlData controlData) {
        this.controlData = controlData;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.text);
        dest.writeString(this.type);
        dest.writeParcelable(this.controlData, flags);
    }

    protected TeldeRelInnerControlData(Parcel in) {
        this.text = in.readString();
        this.type = in.readString();
        // The nested type's class loader lets the Parcel create the object. A null controlData
        // comes back as null.
        this.controlData = in.readParcelable(TeldeRelControlData.class.getClassLoader());
    }

    public static final Parcelable.Creator<TeldeRelInnerControlData> CREATOR = new Parcelable.Creator<TeldeRelInnerControlData>() {
        @Override
        public TeldeRelInnerControlData createFromParcel(Parcel source) {
            return new TeldeRelInnerControlData(source);
        }

        @Override
        public TeldeRelInnerControlData[] newArray(int size) {
            return new TeldeRelInnerControlData[size];
        }
    };

    @NotNull
    @Override
    public String toString() {
        return "TeldeRelInnerControlData{" +
                "text='" + text + '\'' +
                ", type='" + type + '\'' +
                ", controlData=" + controlData +
                '}';
    }
}
