/*
 * Holds client app details for a request; Gson writes acceptLanguage under the "accept-language"
 * key, and Android passes the object between components as a Parcelable.
 */
package com.garrivik.milestone.models.request

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class App(
    var version: String? = "",
    var isGroupE: Boolean = false,
    var isEnterprise: Boolean = false,
    var bundleId: String? = "",
    @SerializedName("accept-language")
    var acceptLanguage: String? = ""
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<App> {
        /**
         * Reads fields in exactly the order writeToParcel writes them, so reordering either side
         * shifts every later value.
         */
        override fun createFromParcel(parcel: Parcel): App {
            return App(
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<App?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(version)
        // Booleans travel as ints, 1 for true and 0 for false, and are read back as true when
        // nonzero.
        dest.writeInt(if (isGroupE) 1 else 0)
        dest.writeInt(if (isEnterprise) 1 else 0)
        dest.writeString(bundleId)
        dest.writeString(acceptLanguage)
    }

}
