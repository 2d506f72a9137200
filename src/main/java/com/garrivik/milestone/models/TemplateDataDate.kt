/*
 * Holds a date setting, tagged by a type string, that carries either a date range or a single
 * formatted date. Gson reads it by the serialized field names, and it moves between Android
 * components as a Parcelable. writeToParcel and createFromParcel must keep one field order: type
 * first, then a flag and body for the range, then the same for the date.
 */
package com.garrivik.milestone.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class TemplateDataDate(
    @field:SerializedName("type")
    var type: String = "",
    @field:SerializedName("dateRange")
    var dateRange: OrderDataDateRange? = null,
    @field:SerializedName("date")
    var date: ValueFormat? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        // Each nullable child is preceded by an int flag, 0 for absent and 1 for present, so the
        // reader knows whether a body follows.
        if (dateRange == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            dateRange?.writeToParcel(parcel, flags)
        }

        if (date == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            date?.writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<TemplateDataDate> {
        override fun createFromParcel(parcel: Parcel): TemplateDataDate {
            return TemplateDataDate(
                parcel.readString()!!,
                parcel.readInt().let {
                    if (it == 0) {
                        null
                    } else {
                        OrderDataDateRange.CREATOR.createFromParcel(parcel)
                    }
                },
                parcel.readInt().let {
                    // Any non-zero flag counts as present, while the range check treats only 0 as
                    // absent, so both agree on the 0 and 1 written.
                    if (it != 0) {
                        ValueFormat.CREATOR.createFromParcel(parcel)
                    } else {
                        null
                    }
                })
        }

        override fun newArray(size: Int): Array<TemplateDataDate?> {
            return arrayOfNulls(size)
        }
    }

}
