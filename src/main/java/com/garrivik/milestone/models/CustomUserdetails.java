/*
 * Represents one custom user field as id, name, value and type strings and parcels them in that
 * order. Identity rests on fieldId alone: equals and hashCode ignore name, value and type, so two
 * entries with the same id but different values count as equal in sets and maps, and a set keeps
 * only the first of them.
 */
package com.garrivik.milestone.models;

import android.os.Parcel;
import android.os.Parcelable;

import app.network.SkipField;

import com.garrivik.milestone.utils.ObjectHelper;

public class CustomUserdetails implements Parcelable {
    private String fieldId = "";
    private String fieldName = "";
    private String fieldValue = "";
    @SkipField
    private String fieldType;

    protected CustomUserdetails(Parcel in) {
        this.fieldId = in.readString();
        this.fieldName = in.readString();
        this.fieldValue = in.readString();
        this.fieldType = in.readString();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CustomUserdetails) {
            // Delegates the id comparison to ObjectHelper.isExactlySame; any object that is not a
            // CustomUserdetails, including null, is unequal.
            return ObjectHelper.isExactlySame(fieldId, ((CustomUserdetails) obj).fieldId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes only fieldId, with 0 for a null id, so the hash depends on the same single field
        // that equals compares.
        return fieldId == null ? 0 : fieldId.hashCode();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fieldId);
        dest.writeString(this.fieldName);
        dest.writeString(this.fieldValue);
        dest.writeString(this.fieldType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<CustomUserdetails> CREATOR = new Parcelable.Creator<CustomUserdetails>() {
        @Override
        public CustomUserdetails createFromParcel(Parcel source) {
            return new CustomUserdetails(source);
        }

        @Override
        public CustomUserdetails[] newArray(int size) {
            return new CustomUserdetails[size];
        }
    };

    public CustomUserdetails() {
    }

    public String getFieldId() {
        return fieldId;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getFieldType() {
        return fieldType;
    }

    public String getFieldValue() {
        return fieldValue;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }

    @Override
    public String toString() {
        return "CustomUserdetails{" +
                "fieldId='" + fieldId + '\'' +
                ", fieldName='" + fieldName + '\'' +
                ", fieldValue='" + fieldValue + '\'' +
                ", fieldType='" + fieldType + '\'' +
                '}';
    }
}
