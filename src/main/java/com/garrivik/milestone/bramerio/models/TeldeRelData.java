/*
 * Serves as the outer Parcelable that carries a whole post between Android components. Writing it
 * writes the content list, then customData and actions as nested Parcelables, then its own
 * teldeRelId. Reading follows the same path, rebuilding each child through its CREATOR. Nothing
 * here sorts content or actions; TeldeRelContent and TeldeRelActionData provide compareTo for
 * that.
 */
package com.garrivik.milestone.bramerio.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The root of a post payload: content blocks plus optional custom data and actions. Each nested
 * object also has its own teldeRelId field.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TeldeRelData implements Parcelable {

    /**
     * Kept in the order given; nothing here sorts it by TeldeRelContent.order.
     */
    List<TeldeRelContent> content;
    /**
     * Both may be null; writeParcelable marks a null so it reads back as null.
     */
    TeldeRelCustomData customData;
    TeldeRelActions actions;
    String teldeRelId;

    /**
     * Leaves all fields null until JSON or the setters fill them.
     */
    public TeldeRelData() {
    }

    public TeldeRelActions getActions() {
        return actions;
    }

    public String getTeldeRelId() {
        return teldeRelId;
    }

    public List<TeldeRelContent> getContent() {
        return content;
    }

    public TeldeRelCustomData getCustomData() {
        return customData;
    }

    public void setActions(TeldeRelActions actions) {
        this.actions = actions;
    }

    public void setTeldeRelId(String teldeRelId) {
        this.teldeRelId = teldeRelId;
    }

    public void setContent(List<TeldeRelContent> content) {
        this.content = content;
    }

    public void setCustomData(TeldeRelCustomData customData) {
        this.customData = customData;
    }

    @Override
    @NotNull
    public String toString() {
        // Prints the whole tree through each child's toString, so the output grows with the post.
        return "TeldeRelData{" +
                "content=" + content +
                ", customData=" + customData +
                ", actions=" + actions +
                ", teldeRelId='" + teldeRelId + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // 0: no file descriptors are flagged.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is content, customData, actions, teldeRelId; the constructor reads the same
        // sequence.
        dest.writeTypedList(this.content);
        dest.writeParcelable(this.customData, flags);
        dest.writeParcelable(this.actions, flags);
        dest.writeString(this.teldeRelId);
    }

    protected TeldeRelData(Parcel in) {
        // Calls TeldeRelContent.CREATOR for each element and returns null when -1 was written for
        // a null list.
        this.content = in.createTypedArrayList(TeldeRelContent.CREATOR);
        // Each child's class loader resolves the class name that writeParcelable stored.
        this.customData = in.readParcelable(TeldeRelCustomData.class.getClassLoader());
        this.actions = in.readParcelable(TeldeRelActions.class.getClassLoader());
        this.teldeRelId = in.readString();
    }

    /**
     * Android finds this field by name to unparcel the root object.
     */
    public static final Parcelable.Creator<TeldeRelData> CREATOR = new Parcelable.Creator<TeldeRelData>() {
        @Override
        public TeldeRelData createFromParcel(Parcel source) {
            return new TeldeRelData(source);
        }

        @Override
        public TeldeRelData[] newArray(int size) {
            return new TeldeRelData[size];
        }
    };
}
