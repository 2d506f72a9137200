/*
 * Pairs a TeldeRelControlOptions value with a selected flag and parcels both for Android
 * components. The nested value goes through writeParcelable and readParcelable, then the flag as a
 * byte, in that order on both sides.
 */
package com.garrivik.milestone.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.garrivik.milestone.bramerio.models.TeldeRelControlOptions;

public class CustomSpinnerDataModel implements Parcelable {
    TeldeRelControlOptions data;

    boolean selected;

    public CustomSpinnerDataModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the object's class name before its contents, which is why the
        // read side needs a class loader; a null data writes a null marker and reads back as null.
        dest.writeParcelable(this.data, flags);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    protected CustomSpinnerDataModel(Parcel in) {
        // Passes the TeldeRelControlOptions class loader so the nested parcelable's class can be
        // resolved.
        this.data = in.readParcelable(TeldeRelControlOptions.class.getClassLoader());
        // Any non-zero byte means selected; writeToParcel only ever writes 1 or 0.
        this.selected = in.readByte() != 0;
    }

    public static final Parcelable.Creator<CustomSpinnerDataModel> CREATOR = new Parcelable.Creator<CustomSpinnerDataModel>() {
        @Override
        public CustomSpinnerDataModel createFromParcel(Parcel source) {
            return new CustomSpinnerDataModel(source);
        }

        @Override
        public CustomSpinnerDataModel[] newArray(int size) {
            return new CustomSpinnerDataModel[size];
        }
    };

    public TeldeRelControlOptions getData() {
        return data;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setData(TeldeRelControlOptions data) {
        this.data = data;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
