/*
 * Holds a push notification payload that Jackson can read from JSON and that Android can pass
 * between components as a Parcelable. writeToParcel writes the fields in declaration order and
 * CREATOR.createFromParcel reads them back in that same order, so adding, removing or reordering a
 * field must change both methods together.
 */
package com.garrivik.milestone.core.push_notification

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * Unknown JSON keys are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PushNotificationData(
        var isFrom_notification: Boolean = false,
        var incrementedValue: Long = 0,
        var notifId: String = "",
        var notifType: Int = 0,
        var spotId: String? = null,
        var postId: String? = null,
        var chatId: String? = null,
        var groupId: String? = null,
        var bot: Boolean? = null,
        var app: String? = null,
        var url: String? = null,
        var message: String? = null,
        var targetUser: String? = null,
        var notifTime: Long = 0,
        var spotName: String? = null,
        var groupName: String? = null,
        var username: String? = null,
        var pnId: String? = null
) : Parcelable {

    /**
     * Zero because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Booleans travel as ints, 1 for true and 0 for false; createFromParcel treats any
        // non-zero value as true.
        dest.writeInt(if (isFrom_notification) 1 else 0)
        dest.writeLong(incrementedValue)
        dest.writeString(notifId)
        dest.writeInt(notifType)
        dest.writeString(spotId)
        dest.writeString(postId)
        dest.writeString(chatId)
        dest.writeString(groupId)
        // Nullable Boolean: a presence flag, then the value when present
        dest.writeInt(
                when (bot) {
                    null -> 0
                    else -> {
                        // This call runs while the outer writeInt's argument is being evaluated,
                        // so the presence flag lands first. For example, bot = false writes 1 then
                        // 0, while null writes a single 0.
                        dest.writeInt(1)
                        if (bot!!) 1 else 0
                    }
                }
        )
        dest.writeString(app)
        dest.writeString(url)
        dest.writeString(message)
        dest.writeString(targetUser)
        dest.writeLong(notifTime)
        dest.writeString(spotName)
        dest.writeString(groupName)
        dest.writeString(username)
        dest.writeString(pnId)
    }

    companion object CREATOR : Parcelable.Creator<PushNotificationData> {
        /**
         * The reads must mirror writeToParcel exactly, because one mismatch shifts every later
         * field.
         */
        override fun createFromParcel(parcel: Parcel): PushNotificationData {
            return PushNotificationData(
                    parcel.readInt() != 0,
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    when (parcel.readInt()) {
                        // A flag of 0 means the writer stored null and wrote no value int, so no
                        // second int is read.
                        0 -> null
                        else -> parcel.readInt() != 0
                    },
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
            )
        }

        /**
         * Parcel calls this to allocate arrays of this type, and every slot starts as null.
         */
        override fun newArray(size: Int): Array<PushNotificationData?> {
            return arrayOfNulls(size)
        }
    }
}
