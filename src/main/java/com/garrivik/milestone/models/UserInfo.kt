/*
 * Carries a user's name parts, contact details and token between Android components as a
 * Parcelable. It writes six nullable strings in a fixed order, and CREATOR reads them back in that
 * order into the constructor's positional arguments.
 */
package com.garrivik.milestone.models

import android.os.Parcel
import android.os.Parcelable

data class UserInfo(
    var firstName: String? = null,
    var lastName: String? = null,
    var name: String? = null,
    var mobileNumber: String? = null,
    var email: String? = null,
    var token: String? = null,
) : Parcelable {

    /**
     * Reordering these writes without matching the reads in createFromParcel would shift values
     * into the wrong fields rather than raise an error.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(name)
        parcel.writeString(mobileNumber)
        parcel.writeString(email)
        parcel.writeString(token)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserInfo> {
        override fun createFromParcel(parcel: Parcel): UserInfo {
            return UserInfo(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<UserInfo?> {
            return arrayOfNulls(size)
        }
    }
}
