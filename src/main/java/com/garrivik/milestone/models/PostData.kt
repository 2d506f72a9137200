/*
 * A nullable key and value pair that is copied to and from a Parcel as two strings.
 */
package com.garrivik.milestone.models

import android.os.Parcel
import android.os.Parcelable

data class PostData(var key: String? = null, var value: String? = null) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(key)
        out.writeString(value)
    }

    companion object CREATOR : Parcelable.Creator<PostData> {
        override fun createFromParcel(parcel: Parcel): PostData {
            // Arguments are evaluated left to right, so the key is read before the value. Null
            // strings round-trip as null.
            return PostData(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<PostData?> {
            return arrayOfNulls(size)
        }
    }
}
