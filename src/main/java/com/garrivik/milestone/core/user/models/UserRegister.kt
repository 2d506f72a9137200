/*
 * Models a user's registration record (id, status flags, channel, contact fields and an optional
 * nested UserCreate) for JSON mapping and for passing between Android components as a Parcelable.
 * writeToParcel writes the fields in declaration order, and Creator.createFromParcel reads them
 * back in exactly that order, so the two must be changed together.
 */
package com.garrivik.milestone.core.user.models

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.google.gson.annotations.SerializedName
import org.bson.types.ObjectId

/**
 * Jackson skips unknown JSON properties instead of failing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class UserRegister(
    @field:SerializedName("_id")
    var id: String = ObjectId().toString(),
    var isRegistered: Boolean = false,
    var isApproved: Boolean = false,
    var isVerified: Boolean = false,
    @field:SerializedName("_channel")
    var channel: String = "",
    var userStatus: String = "",
    @field:SerializedName("_user")
    var user: UserCreate? = null,
    var email: String = "",
    var firstName: String = "",
    var token: String = "",
    var lastname: String = "",
    var mobileNo: String = "",
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // Booleans are stored as ints, and the reader treats any nonzero value as true.
        parcel.writeInt(if (isRegistered) 1 else 0)
        parcel.writeInt(if (isApproved) 1 else 0)
        parcel.writeInt(if (isVerified) 1 else 0)
        parcel.writeString(channel)
        parcel.writeString(userStatus)
        // A leading 0/1 marks whether a user follows
        val user = this.user
        if (user == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The user is written inline, so the reader calls UserCreate.CREATOR directly at this
            // same position.
            user.writeToParcel(parcel, flags)
        }
        parcel.writeString(email)
        parcel.writeString(firstName)
        parcel.writeString(token)
        parcel.writeString(lastname)
        parcel.writeString(mobileNo)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<UserRegister> {
        override fun createFromParcel(parcel: Parcel): UserRegister {
            // The string fields are non-null, so writeToParcel never writes null strings for these
            // !! reads.
            return UserRegister(
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else UserCreate.CREATOR.createFromParcel(parcel),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<UserRegister?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserRegister> = Creator()
    }
}
