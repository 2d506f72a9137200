/*
 * Describes one custom input field as mapped from JSON: its id, field name, placeholder, default
 * value, channel, input type, read-only and required flags, and a list of FieldOption choices.
 * String fields start empty, so a key missing from the JSON leaves "" rather than null when the
 * object is built through the no-argument constructor. selectedValue sits beside the mapped fields
 * but is never written to a Parcel. The Parcel layout is five strings, two flag bytes, the option
 * list and then inputType last, and the Parcel constructor reads the values in that order.
 */
package com.garrivik.milestone.core.spot.models;

import android.os.Parcel;
import android.os.Parcelable;

import app.network.SkipField;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings({"unused"})
public class CustomFieldDetails implements Parcelable {

    @SerializedName("_id")
    private String id = "";

    @SerializedName("fieldName")
    private String fieldName = "";

    @SerializedName("placeholder")
    private String placeholder = "";

    @SerializedName("defaultValue")
    private String defaultValue = "";

    @SerializedName("_channel")
    private String channelId = "";

    @SerializedName("inputType")
    private String inputType = "";

    // Neither written by writeToParcel nor read back, so after a Parcel round trip this field
    // holds the empty initial value, whatever was set before.
    @SkipField
    private String selectedValue = "";

    @SerializedName("readOnly")
    private boolean readOnly;

    @SerializedName("required")
    private boolean required;

    public CustomFieldDetails() {
    }

    // Has no default, so it stays null when the JSON has no options.
    @SerializedName("options")
    private List<FieldOption> options;

    public String getChannelId() {
        return channelId;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getId() {
        return id;
    }

    public String getInputType() {
        return inputType;
    }

    public List<FieldOption> getOptions() {
        return options;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public String getSelectedValue() {
        return selectedValue;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public boolean isRequired() {
        return required;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInputType(String inputType) {
        this.inputType = inputType;
    }

    public void setOptions(List<FieldOption> options) {
        this.options = options;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public void setSelectedValue(String selectedValue) {
        this.selectedValue = selectedValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(fieldName);
        parcel.writeString(placeholder);
        parcel.writeString(defaultValue);
        parcel.writeString(channelId);
        // Each flag becomes one byte, 1 for true and 0 for false; the reader treats any nonzero
        // byte as true.
        parcel.writeByte((byte) (readOnly ? 1 : 0));
        parcel.writeByte((byte) (required ? 1 : 0));
        // A null list is written as a marker that createTypedArrayList turns back into null.
        parcel.writeTypedList(options);
        parcel.writeString(inputType);
    }

    public static final Creator<CustomFieldDetails> CREATOR = new Creator<CustomFieldDetails>() {
        @Override
        public CustomFieldDetails createFromParcel(Parcel in) {
            return new CustomFieldDetails(in);
        }

        @Override
        public CustomFieldDetails[] newArray(int size) {
            return new CustomFieldDetails[size];
        }
    };

    protected CustomFieldDetails(Parcel in) {
        id = in.readString();
        fieldName = in.readString();
        placeholder = in.readString();
        defaultValue = in.readString();
        channelId = in.readString();
        readOnly = in.readByte() != 0;
        required = in.readByte() != 0;
        // Each element is rebuilt through FieldOption.CREATOR.
        options = in.createTypedArrayList(FieldOption.CREATOR);
        // Read last because writeToParcel writes inputType after the options list. Moving it in
        // only one of the two methods would misread both the list and this string.
        inputType = in.readString();
    }
}
