/*
 * Describes one entry of a custom data list: key, label, type, value and an order. It also holds
 * nested control data, a Gson-mapped attachment and style, and fields for a server reply, a
 * required flag and an error message. Jackson fills it from JSON while skipping unknown keys. It
 * moves between Android components by parceling all thirteen fields in one fixed order, and
 * compareTo lets a list of entries be sorted by order.
 */
package com.garrivik.milestone.bramerio.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.garrivik.milestone.models.Attachment;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TeldeRelInnerCustomData implements Parcelable, Comparable<TeldeRelInnerCustomData> {

    String key;
    String label;
    /**
     * This is the sort key used by compareTo, and lower values come first.
     */
    int order;
    String type;
    String value;

    TeldeRelControlData controlData;

    String teldeRelId;
    String labelText;

    // Responses of back end server
    String serverResponseData;
    /**
     * Boxed so it can hold null as well as true or false. writeToParcel uses writeValue to keep
     * that null.
     */
    Boolean required;
    String r_err_msg;

    /**
     * Gson maps the JSON key fileAttachment to this field, so renaming the field does not change
     * the key.
     */
    @SerializedName("fileAttachment")
    Attachment attachment;

    /**
     * Fixes the Gson JSON key as style, independent of the field's own name.
     */
    @SerializedName("style")
    Style style;

    public TeldeRelInnerCustomData() {

    }

    public Attachment getAttachment() {
        return attachment;
    }

    public String getTeldeRelId() {
        return teldeRelId;
    }

    public TeldeRelControlData getControlData() {
        return controlData;
    }

    public String getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }

    public String getLabelText() {
        return labelText;
    }

    public int getOrder() {
        return order;
    }

    public String getR_err_msg() {
        return r_err_msg;
    }

    public Boolean getRequired() {
        return required;
    }

    public String getServerResponseData() {
        return serverResponseData;
    }

    public Style getStyle() {
        return style;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void setAttachment(Attachment attachment) {
        this.attachment = attachment;
    }

    public void setTeldeRelId(String teldeRelId) {
        this.teldeRelId = teldeRelId;
    }

    public void setControlData(TeldeRelControlData controlData) {
        this.controlData = controlData;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setR_err_msg(String r_err_msg) {
        this.r_err_msg = r_err_msg;
    }

    public void setRequired(Boolean required) {
        this.required = required;
    }

    public void setServerResponseData(String serverResponseData) {
        this.serverResponseData = serverResponseData;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int compareTo(TeldeRelInnerCustomData innerCustomData) {
        return this.order - innerCustomData.order;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.label);
        dest.writeInt(this.order);
        dest.writeString(this.type);
        dest.writeString(this.value);
        dest.writeParcelable(this.controlData, flags);
        dest.writeString(this.teldeRelId);
        dest.writeString(this.labelText);
        dest.writeString(this.serverResponseData);
        dest.writeParcelable(this.attachment, flags);
        // writeValue tags the value with its type, so a null Boolean is kept instead of needing a
        // default, as a primitive write would.
        dest.writeValue(this.required);
        dest.writeString(this.r_err_msg);
        dest.writeParcelable(this.style, flags);
    }

    protected TeldeRelInnerCustomData(Parcel in) {
        this.key = in.readString();
        this.label = in.readString();
        this.order = in.readInt();
        this.type = in.readString();
        this.value = in.readString();
        this.controlData = in.readParcelable(TeldeRelControlData.class.getClassLoader());
        this.teldeRelId = in.readString();
        this.labelText = in.readString();
        this.serverResponseData = in.readString();
        this.attachment = in.readParcelable(Attachment.class.getClassLoader());
        // readValue returns Object, hence the cast. It yields null when null was written.
        this.required = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.r_err_msg = in.readString();
        this.style = in.readParcelable(Style.class.getClassLoader());
    }

    public static final Parcelable.Creator<TeldeRelInnerCustomData> CREATOR = new Parcelable.Creator<TeldeRelInnerCustomData>() {
        @Override
        public TeldeRelInnerCustomData createFromParcel(Parcel source) {
            return new TeldeRelInnerCustomData(source);
        }

        @Override
        public TeldeRelInnerCustomData[] newArray(int size) {
            return new TeldeRelInnerCustomData[size];
        }
    };

    @NotNull
    @Override
    public String toString() {
        // Lists all thirteen fields with string values in quotes. Nested objects print through
        // their own toString.
        return "TeldeRelInnerCustomData{" +
                "key='" + key + '\'' +
                ", label='" + label + '\'' +
                ", order=" + order +
                ", type='" + type + '\'' +
                ", value='" + value + '\'' +
                ", controlData=" + controlData +
                ", teldeRelId='" + teldeRelId + '\'' +
                ", labelText='" + labelText + '\'' +
                ", serverResponseData='" + serverResponseData + '\'' +
                ", attachment=" + attachment +
                ", required=" + required +
                ", r_err_msg='" + r_err_msg + '\'' +
                ", style=" + style +
                '}';
    }
}
