/*
 * Describes one control: display text and label, a row count, a list of key/value options, a
 * selected key and value, upload and delete URLs with an upload key, teldeRelId and a Style. It is
 * filled from JSON and moved between Android components as a Parcelable. The parcel layout does
 * not follow declaration order: uploadUrl comes after selectedKey. The Parcel constructor mirrors
 * that sequence, so the two must change together.
 */
package com.garrivik.milestone.bramerio.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Jackson skips unknown keys when it reads the JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TeldeRelControlData implements Parcelable {

    String text;
    String label;
    /**
     * Primitive, so 0 when the JSON omits it; no range is checked here.
     */
    int noOfRows;
    /**
     * Entries are parcelled with TeldeRelControlOptions.CREATOR; the list may be null.
     */
    List<TeldeRelControlOptions> options;
    String teldeRelId;
    String uploadUrl;
    String selectedVal;
    String selectedKey;
    String deleteUrl;
    String uploadKey;
    /**
     * Gson binds the JSON key style here.
     */
    @SerializedName("style")
    Style style;

    /**
     * Leaves every reference null and noOfRows 0.
     */
    public TeldeRelControlData() {
    }

    public String getTeldeRelId() {
        return teldeRelId;
    }

    public String getDeleteUrl() {
        return deleteUrl;
    }

    public String getLabel() {
        return label;
    }

    public int getNoOfRows() {
        return noOfRows;
    }

    public List<TeldeRelControlOptions> getOptions() {
        return options;
    }

    public String getSelectedKey() {
        return selectedKey;
    }

    public String getSelectedVal() {
        return selectedVal;
    }

    public Style getStyle() {
        return style;
    }

    public String getText() {
        return text;
    }

    public String getUploadKey() {
        return uploadKey;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setTeldeRelId(String teldeRelId) {
        this.teldeRelId = teldeRelId;
    }

    public void setDeleteUrl(String deleteUrl) {
        this.deleteUrl = deleteUrl;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setNoOfRows(int noOfRows) {
        this.noOfRows = noOfRows;
    }

    public void setOptions(List<TeldeRelControlOptions> options) {
        this.options = options;
    }

    public void setSelectedKey(String selectedKey) {
        this.selectedKey = selectedKey;
    }

    public void setSelectedVal(String selectedVal) {
        this.selectedVal = selectedVal;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUploadKey(String uploadKey) {
        this.uploadKey = uploadKey;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    @Override
    @NotNull
    public String toString() {
        // Options print through TeldeRelControlOptions.toString, showing key, value and teldeRelId
        // for each.
        return "TeldeRelControlData{" +
                "text='" + text + '\'' +
                ", label='" + label + '\'' +
                ", noOfRows=" + noOfRows +
                ", options=" + options +
                ", teldeRelId='" + teldeRelId + '\'' +
                ", uploadUrl='" + uploadUrl + '\'' +
                ", selectedVal='" + selectedVal + '\'' +
                ", selectedKey='" + selectedKey + '\'' +
                ", deleteUrl='" + deleteUrl + '\'' +
                ", uploadKey='" + uploadKey + '\'' +
                ", style=" + style +
                '}';
    }

    @Override
    public int describeContents() {
        // 0: no file descriptors are flagged.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // After teldeRelId the layout runs selectedVal, selectedKey, uploadUrl, deleteUrl,
        // uploadKey, then style.
        dest.writeString(this.text);
        dest.writeString(this.label);
        dest.writeInt(this.noOfRows);
        // A null options list is written as length -1 and reads back as null.
        dest.writeTypedList(this.options);
        dest.writeString(this.teldeRelId);
        dest.writeString(this.selectedVal);
        dest.writeString(this.selectedKey);
        dest.writeString(this.uploadUrl);
        dest.writeString(this.deleteUrl);
        dest.writeString(this.uploadKey);
        dest.writeParcelable(this.style, flags);
    }

    /**
     * Each read matches a write by position and type; reading uploadUrl before selectedVal here
     * would put the selected value into uploadUrl and shift the later strings.
     */
    protected TeldeRelControlData(Parcel in) {
        this.text = in.readString();
        this.label = in.readString();
        this.noOfRows = in.readInt();
        this.options = in.createTypedArrayList(TeldeRelControlOptions.CREATOR);
        this.teldeRelId = in.readString();
        this.selectedVal = in.readString();
        this.selectedKey = in.readString();
        this.uploadUrl = in.readString();
        this.deleteUrl = in.readString();
        this.uploadKey = in.readString();
        // Style's class loader resolves the class written by writeParcelable; a null style stays
        // null.
        this.style = in.readParcelable(Style.class.getClassLoader());
    }

    /**
     * Android locates this static field by name to unparcel instances.
     */
    public static final Parcelable.Creator<TeldeRelControlData> CREATOR = new Parcelable.Creator<TeldeRelControlData>() {
        @Override
        public TeldeRelControlData createFromParcel(Parcel source) {
            return new TeldeRelControlData(source);
        }

        @Override
        public TeldeRelControlData[] newArray(int size) {
            return new TeldeRelControlData[size];
        }
    };
}
