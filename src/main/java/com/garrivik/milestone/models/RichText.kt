/*
 * Wraps a single string so it can pass between Android components as a Parcel, written and read
 * back as one string field.
 */
package com.garrivik.milestone.models

import android.os.Parcel
import android.os.Parcelable

data class RichText(var data: String = "") : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(data)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "RichText(data='$data')"
    }

    companion object CREATOR : Parcelable.Creator<RichText> {
        /**
         * The non-null assertion throws if the parcel holds a null string at this position.
         */
        override fun createFromParcel(parcel: Parcel) =
            RichText(parcel.readString()!!)

        override fun newArray(size: Int) = arrayOfNulls<RichText>(size)
    }
}
