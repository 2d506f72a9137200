/*
 * Carries a coordinate pair plus an address and a title, and copies them to and from a Parcel. The
 * two doubles go first and the two strings after them, in the same order on both sides.
 */
package com.garrivik.milestone.models

import android.os.Parcel
import android.os.Parcelable

/**
 * Both coordinates default to 0.0 and both strings default to empty.
 */
data class LocationDetails(var latitude: Double = 0.0,
                           var longitude: Double = 0.0,
                           var address: String = "",
                           var title: String = "") : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeDouble(latitude)
        out.writeDouble(longitude)
        out.writeString(address)
        out.writeString(title)
    }

    companion object CREATOR : Parcelable.Creator<LocationDetails> {
        override fun createFromParcel(parcel: Parcel): LocationDetails {
            val latitude = parcel.readDouble()
            val longitude = parcel.readDouble()
            // The `!!` throws if the parcel holds a null string here. The writer only ever passes
            // the non-null properties.
            val address = parcel.readString()!!
            val title = parcel.readString()!!
            return LocationDetails(latitude, longitude, address, title)
        }

        override fun newArray(size: Int): Array<LocationDetails?> {
            return arrayOfNulls(size)
        }
    }
}
