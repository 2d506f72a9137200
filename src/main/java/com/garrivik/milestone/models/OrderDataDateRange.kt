/*
 * Holds an optional start and end ValueFormat. Each one is parcelled as a presence int followed by
 * its body only when the value is present. The reader reads that int first and calls ValueFormat's
 * creator only when it is nonzero, so both sides stay aligned. With only endDate set, the stream
 * is 0, then 1, then the end body.
 */
package com.garrivik.milestone.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class OrderDataDateRange(@SerializedName("startDate")
                              var startDate: ValueFormat? = null,
                              @SerializedName("endDate")
                              var endDate: ValueFormat? = null) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        // The null check must come before any body is written. Otherwise the reader would mistake
        // body bytes for the next flag.
        if (startDate == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            startDate?.writeToParcel(out, flags)
        }

        if (endDate == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            endDate?.writeToParcel(out, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderDataDateRange> {
        override fun createFromParcel(parcel: Parcel): OrderDataDateRange {
            val startDate: ValueFormat?
            if (parcel.readInt() == 0) {
                startDate = null
            } else {
                startDate = ValueFormat.CREATOR.createFromParcel(parcel)
            }

            val endDate: ValueFormat?
            endDate = if (parcel.readInt() != 0) {
                ValueFormat.CREATOR.createFromParcel(parcel)
            } else {
                null
            }

            return OrderDataDateRange(startDate, endDate)
        }

        override fun newArray(size: Int): Array<OrderDataDateRange?> {
            return arrayOfNulls(size)
        }
    }
}
