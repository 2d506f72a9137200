/*
 * Parcelable holder for an offer's id, its description and a list of fine-print strings.
 * writeToParcel and the Parcel constructor use the same order: id, description, then the list.
 * CREATOR rebuilds an offer from a parcel.
 */
package com.garrivik.milestone.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A sponsored offer handed to the survey mail form: its id, its description and its fine prints.
 */
public class SCOffer implements Parcelable {
    private String id;
    private String description;
    /**
     * Starts empty, so an offer built with the no-argument constructor returns an empty list; the
     * parcel constructor replaces this list.
     */
    private List<String> finePrints = new ArrayList<>();

    public static final Creator<SCOffer> CREATOR = new Creator<SCOffer>() {
        @Override
        public SCOffer createFromParcel(Parcel source) {
            return new SCOffer(source);
        }

        @Override
        public SCOffer[] newArray(int size) {
            return new SCOffer[size];
        }
    };

    public SCOffer() {
    }

    protected SCOffer(Parcel in) {
        id = in.readString();
        description = in.readString();
        finePrints = in.createStringArrayList();
    }

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getFinePrints() {
        return finePrints;
    }

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in the same order as the reads in the Parcel constructor.
        dest.writeString(id);
        dest.writeString(description);
        dest.writeStringList(finePrints);
    }
}
