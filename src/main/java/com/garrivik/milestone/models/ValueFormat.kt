/*
 * Pairs a date value with a format string, named for Gson, and moves both through a Parcel: the
 * date as a Serializable, then the format.
 */
package com.garrivik.milestone.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Date

data class ValueFormat(
    @field:SerializedName("value")
    var value: Date? = null,
    @field:SerializedName("format")
    var format: String = "",
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(value)
        parcel.writeString(format)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ValueFormat> {
        override fun createFromParcel(parcel: Parcel): ValueFormat {
            return ValueFormat(
                parcel.readSerializable() as Date?,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ValueFormat?> {
            return arrayOfNulls(size)
        }
    }
}
