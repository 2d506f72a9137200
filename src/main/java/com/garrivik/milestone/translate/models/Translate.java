/*
 * Gson-mapped holder for a "translations" list that is also Parcelable, so it can be passed in a
 * Bundle or Intent. writeToParcel writes the list with writeTypedList and the parcel constructor
 * reads it back with createTypedArrayList and Translation.CREATOR, so both sides must agree on the
 * element type.
 */
package com.garrivik.milestone.translate.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Translate implements Parcelable {
    @SerializedName("translations")
    private List<Translation> translations;


    public Translate() {
    }

    public static final Creator<Translate> CREATOR = new Creator<Translate>() {
        @Override
        public Translate createFromParcel(Parcel in) {
            return new Translate(in);
        }

        @Override
        public Translate[] newArray(int size) {
            return new Translate[size];
        }
    };

    protected Translate(Parcel in) {
        // A list written as null by writeTypedList is read back as null, not as an empty list.
        translations = in.createTypedArrayList(Translation.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<Translation> getTranslations() {
        return translations;
    }

    public void setTranslations(List<Translation> translations) {
        this.translations = translations;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(translations);
    }
}
