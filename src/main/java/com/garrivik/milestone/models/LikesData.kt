/*
 * Describes one like on a post, with JSON keys mapped to fields through Gson's SerializedName, and
 * makes it Parcelable. writeToParcel and CREATOR.createFromParcel share a fixed order: id, postId,
 * spotId and userId as strings, then a 1/0 flag followed by the SpotUser when present, then the
 * two dates as serializables, then text. equals and hashCode cover all eight fields, including
 * text.
 */
package com.garrivik.milestone.models

import android.os.Parcel
import android.os.Parcelable

import app.network.SkipField

import com.google.gson.annotations.SerializedName

import java.util.Date

data class LikesData(
    @field:SerializedName(value = "_id")
    var id: String = "",
    @field:SerializedName(value = "_post")
    var postId: String = "",
    @field:SerializedName(value = "_channel")
    var spotId: String = "",
    @field:SerializedName(value = "user")
    var userId: String = "",
    @field:SerializedName(value = "_user")
    var spotUser: SpotUser? = null,
    @field:SerializedName(value = "createdAt")
    var createdAt: Date? = null,
    @field:SerializedName(value = "modifiedAt")
    var modifiedAt: Date? = null,
    @field:SkipField
    var text: String? = null
) : Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LikesData) return false

        val likesData: LikesData = other

        if (id != likesData.id) return false
        if (postId != likesData.postId) return false
        if (spotId != likesData.spotId) return false
        if (userId != likesData.userId) return false
        if (spotUser != likesData.spotUser) return false
        if (createdAt != likesData.createdAt) return false
        if (modifiedAt != likesData.modifiedAt) return false
        if (text != likesData.text) return false

        return true
    }


    override fun toString(): String {
        return "LikesData { " +
                "_id='" + id + '\'' +
                "," + " _post='" + postId + '\'' +
                "," + " _channel='" + spotId + '\'' +
                "," + " _user=" + spotUser +
                "," + " modifiedAt=" + modifiedAt +
                "," + " createdAt=" + createdAt +
                "," + " user='" + this.spotUser + '\'' + '}'
    }

    /**
     * Each field is folded into the result with the multiply-by-31 step, in the same order that
     * equals checks them, and a null field adds 0.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + postId.hashCode()
        result = 31 * result + spotId.hashCode()
        result = 31 * result + userId.hashCode()
        result = 31 * result + (spotUser?.hashCode() ?: 0)
        result = 31 * result + (createdAt?.hashCode() ?: 0)
        result = 31 * result + (modifiedAt?.hashCode() ?: 0)
        result = 31 * result + (text?.hashCode() ?: 0)
        return result
    }

    companion object CREATOR : Parcelable.Creator<LikesData> {
        /**
         * Arguments are read in constructor order, which matches the write order; the four
         * non-null asserts rely on writeToParcel writing those strings from non-null properties.
         */
        override fun createFromParcel(parcel: Parcel) = LikesData(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            if (parcel.readInt() == 0) {
                null
            } else {
                // This branch runs only when the writer put a 1 flag ahead of a SpotUser, so that
                // user's own fields follow immediately in the stream.
                SpotUser.CREATOR.createFromParcel(parcel)
            },
            parcel.readSerializable() as Date?,
            parcel.readSerializable() as Date?,
            parcel.readString()
        )


        override fun newArray(size: Int) = arrayOfNulls<LikesData>(size)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(postId)
        parcel.writeString(spotId)
        parcel.writeString(userId)
        // A null spotUser is written as a single 0 with nothing after it, and createFromParcel
        // reads this back as null.
        spotUser?.let { user ->
            parcel.writeInt(1)
            user.writeToParcel(parcel, flags)
        } ?: run {
            parcel.writeInt(0)
        }
        // Dates go through Java serialization; a null date is written and read back as null.
        parcel.writeSerializable(createdAt)
        parcel.writeSerializable(modifiedAt)
        // text is last and nullable, so the reader takes it with readString and no non-null
        // assert.
        parcel.writeString(text)
    }
}
