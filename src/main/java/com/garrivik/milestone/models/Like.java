/*
 * Records one like: its id, the user who gave it and a time. Jackson reads it from JSON and skips
 * unknown properties. It is parcelled inside the like lists of Feed and FeedComment, written in
 * the order id, userId, timeStamp.
 */
package com.garrivik.milestone.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Like implements Parcelable{
    private String id;
    private String userId;
    private Double timeStamp;

    /**
     * Feed and FeedComment pass this CREATOR to readTypedList to rebuild each Like in their lists.
     */
    public static Creator<Like> CREATOR = new Creator<Like>() {
        @Override
        public Like createFromParcel(Parcel source) {
            return new Like(source);
        }

        @Override
        public Like[] newArray(int size) {
            return new Like[size];
        }
    };

    public Like(){

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.userId);
        // writeValue tags the Double, so a null timeStamp comes back null through readValue
        // instead of failing.
        dest.writeValue(this.timeStamp);
    }

    public Like(Parcel in) {
        this.id = in.readString();
        this.userId = in.readString();
        this.timeStamp = (Double) in.readValue(Double.class.getClassLoader());
    }

    public String getId() {
        return id;
    }

    public Double getTimeStamp() {
        return timeStamp;
    }

    public String getUserId() {
        return userId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTimeStamp(Double timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
