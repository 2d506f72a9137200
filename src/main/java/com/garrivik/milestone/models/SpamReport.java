package com.garrivik.milestone.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A spam report on a feed post or comment: who reported it and why. Parceled inside the typed
 * lists of Feed and FeedComment.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SpamReport implements Parcelable {
    private String userId;
    private String reason;

    public static Creator<SpamReport> CREATOR = new Creator<SpamReport>() {
        @Override
        public SpamReport createFromParcel(Parcel source) {
            return new SpamReport(source);
        }

        @Override
        public SpamReport[] newArray(int size) {
            return new SpamReport[size];
        }
    };

    public SpamReport() {
    }

    public SpamReport(Parcel in) {
        this.userId = in.readString();
        this.reason = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.reason);
    }
}
