/*
 * Holds a micro app's id, name and URL, which Gson fills from JSON by the serialized names and
 * Android passes between components as a Parcelable. writeToParcel writes the three strings in a
 * fixed order, and CREATOR reads them back in that same order, so the two must change together.
 */
package com.garrivik.milestone.models.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * This class will provide information about the microApp
 */

data class MicroApp(
    @SerializedName("appId")
    var appId: String = "",

    @SerializedName("appName")
    var appName: String = "",

    @SerializedName("appUrl")
    var appUrl: String = ""
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<MicroApp> {
        override fun createFromParcel(parcel: Parcel): MicroApp {
            // Reads id, name and URL in the order writeToParcel wrote them, and the !! asserts
            // each string is present.
            return MicroApp(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<MicroApp?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
    override fun writeToParcel(out: Parcel, flag: Int) {
        out.writeString(appId)
        out.writeString(appName)
        out.writeString(appUrl)
    }
}
