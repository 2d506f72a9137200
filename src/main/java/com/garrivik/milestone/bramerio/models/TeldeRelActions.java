package com.garrivik.milestone.bramerio.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Groups a post's actions with a layout orientation and its own order. Each entry in data sorts by
 * its own order through TeldeRelActionData.compareTo.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TeldeRelActions implements Parcelable {

    String orientation;
    int order;
    List<TeldeRelActionData> data;
    String teldeRelId;

    public TeldeRelActions() {
    }

    public String getTeldeRelId() {
        return teldeRelId;
    }

    public List<TeldeRelActionData> getData() {
        return data;
    }

    public int getOrder() {
        return order;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setTeldeRelId(String teldeRelId) {
        this.teldeRelId = teldeRelId;
    }

    public void setData(List<TeldeRelActionData> data) {
        this.data = data;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    @Override
    @NotNull
    public String toString() {
        return "TeldeRelActions{" +
                "orientation='" + orientation + '\'' +
                ", order=" + order +
                ", data=" + data +
                ", teldeRelId='" + teldeRelId + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The layout is orientation, order, data, teldeRelId, and the constructor reads that same
     * sequence. A null data list is written as length -1 and reads back as null, not as an empty
     * list.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orientation);
        dest.writeInt(this.order);
        dest.writeTypedList(this.data);
        dest.writeString(this.teldeRelId);
    }

    /**
     * A typed list is rebuilt through the element CREATOR, not a class loader.
     */
    protected TeldeRelActions(Parcel in) {
        this.orientation = in.readString();
        this.order = in.readInt();
        this.data = in.createTypedArrayList(TeldeRelActionData.CREATOR);
        this.teldeRelId = in.readString();
    }

    public static final Parcelable.Creator<TeldeRelActions> CREATOR = new Parcelable.Creator<TeldeRelActions>() {
        @Override
        public TeldeRelActions createFromParcel(Parcel source) {
            return new TeldeRelActions(source);
        }

        @Override
        public TeldeRelActions[] newArray(int size) {
            return new TeldeRelActions[size];
        }
    };
}
