/*
 * Holds one action entry of a post: string state fields, a control type, a label, two lists of
 * ActionControlData, an integer order, teldeRelId and a nested TeldeRelActionStyle. The Jackson
 * and Gson annotations let it be filled from JSON. As a Parcelable it moves between Android
 * components, and writeToParcel and the Parcel constructor must agree field by field and in order.
 * compareTo orders entries by order ascending, so a list of them, such as TeldeRelActions.data,
 * sorts that way.
 */
package com.garrivik.milestone.bramerio.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Jackson skips JSON keys with no matching property instead of failing, so extra keys in the
 * payload do not break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TeldeRelActionData implements Parcelable, Comparable<TeldeRelActionData>{

    /**
     * All state fields, isExternal included, are kept as raw strings; none is parsed or checked
     * here.
     */
    String isExternal;
    String setState;
    String selectedState;
    String responsePath;
    String normalState;
    String getState;
    String controlType;
    /**
     * Both lists hold ActionControlData and are parcelled with that type's CREATOR; either may be
     * null.
     */
    List<ActionControlData> controlData;
    List<ActionControlData> actionData;
    String label;
    /**
     * Sort key for compareTo; as a primitive it is 0 when never set.
     */
    int order;
    String teldeRelId;
    /**
     * Gson reads the JSON key style into this field.
     */
    @SerializedName("style")
    TeldeRelActionStyle style;

    /**
     * Lets a JSON library create the object before filling fields; every reference starts null and
     * order starts 0.
     */
    public TeldeRelActionData() {
    }

    @Override
    public int compareTo(TeldeRelActionData o) {
        // Integer.compare gives negative, zero or positive, so order 2 against order 5 is negative
        // and 2 sorts first; a null o throws NullPointerException when o.order is read.
        return Integer.compare(this.order, o.order);
    }

    public List<ActionControlData> getActionData() {
        return actionData;
    }

    public String getTeldeRelId() {
        return teldeRelId;
    }

    public List<ActionControlData> getControlData() {
        return controlData;
    }

    public String getControlType() {
        return controlType;
    }

    public String getGetState() {
        return getState;
    }

    public String getIsExternal() {
        return isExternal;
    }

    public String getLabel() {
        return label;
    }

    public String getNormalState() {
        return normalState;
    }

    public int getOrder() {
        return order;
    }

    public String getResponsePath() {
        return responsePath;
    }

    public String getSelectedState() {
        return selectedState;
    }

    public String getSetState() {
        return setState;
    }

    public TeldeRelActionStyle getStyle() {
        return style;
    }

    public void setActionData(List<ActionControlData> actionData) {
        this.actionData = actionData;
    }

    public void setTeldeRelId(String teldeRelId) {
        this.teldeRelId = teldeRelId;
    }

    public void setControlData(List<ActionControlData> controlData) {
        this.controlData = controlData;
    }

    public void setControlType(String controlType) {
        this.controlType = controlType;
    }

    public void setGetState(String getState) {
        this.getState = getState;
    }

    public void setIsExternal(String isExternal) {
        this.isExternal = isExternal;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setNormalState(String normalState) {
        this.normalState = normalState;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setResponsePath(String responsePath) {
        this.responsePath = responsePath;
    }

    public void setSelectedState(String selectedState) {
        this.selectedState = selectedState;
    }

    public void setSetState(String setState) {
        this.setState = setState;
    }

    public void setStyle(TeldeRelActionStyle style) {
        this.style = style;
    }

    @Override
    @NotNull
    public String toString() {
        // Nested lists and style print through their own toString, and null fields print as null.
        return "TeldeRelActionData{" +
                "isExternal='" + isExternal + '\'' +
                ", setState='" + setState + '\'' +
                ", selectedState='" + selectedState + '\'' +
                ", responsePath='" + responsePath + '\'' +
                ", normalState='" + normalState + '\'' +
                ", getState='" + getState + '\'' +
                ", controlType='" + controlType + '\'' +
                ", controlData=" + controlData +
                ", actionData=" + actionData +
                ", label='" + label + '\'' +
                ", order=" + order +
                ", teldeRelId='" + teldeRelId + '\'' +
                ", style=" + style +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors or other special objects are flagged in the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the parcel layout: the seven strings isExternal through controlType,
        // the two lists, label, order, teldeRelId, style; values carry no tags, so the constructor
        // must read in exactly this order.
        dest.writeString(this.isExternal);
        dest.writeString(this.setState);
        dest.writeString(this.selectedState);
        dest.writeString(this.responsePath);
        dest.writeString(this.normalState);
        dest.writeString(this.getState);
        dest.writeString(this.controlType);
        // writeTypedList writes a length and then each element; a null list writes -1 and reads
        // back as null, not as an empty list.
        dest.writeTypedList(this.controlData);
        dest.writeTypedList(this.actionData);
        dest.writeString(this.label);
        dest.writeInt(this.order);
        dest.writeString(this.teldeRelId);
        // writeParcelable stores the class name before the contents and marks a null, so a null
        // style reads back as null.
        dest.writeParcelable(this.style, flags);
    }

    protected TeldeRelActionData(Parcel in) {
        this.isExternal = in.readString();
        this.setState = in.readString();
        this.selectedState = in.readString();
        this.responsePath = in.readString();
        this.normalState = in.readString();
        this.getState = in.readString();
        this.controlType = in.readString();
        // Each list is rebuilt through ActionControlData.CREATOR as a new ArrayList.
        this.controlData = in.createTypedArrayList(ActionControlData.CREATOR);
        this.actionData = in.createTypedArrayList(ActionControlData.CREATOR);
        this.label = in.readString();
        this.order = in.readInt();
        this.teldeRelId = in.readString();
        // The class loader lets readParcelable resolve the class name that writeParcelable stored.
        this.style = in.readParcelable(TeldeRelActionStyle.class.getClassLoader());
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<TeldeRelActionData> CREATOR = new Parcelable.Creator<TeldeRelActionData>() {
        @Override
        public TeldeRelActionData createFromParcel(Parcel source) {
            return new TeldeRelActionData(source);
        }

        @Override
        public TeldeRelActionData[] newArray(int size) {
            // Returns an array of nulls of the requested size for Parcel to fill.
            return new TeldeRelActionData[size];
        }
    };
}
