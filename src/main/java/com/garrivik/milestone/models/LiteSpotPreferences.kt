/*
 * Holds four feature switches that are read from JSON through Gson and passed between Android
 * components as a Parcel. Each switch is written to the parcel as an int, one after another, and
 * CREATOR reads them back in the same order to rebuild the object. The write order and the read
 * order must stay the same, or the values will land in the wrong fields.
 */
package com.garrivik.milestone.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LiteSpotPreferences(@SerializedName("ugc_enabled")
                               var ugcActivity: Boolean = true,
                               @SerializedName("groups_enabled")
                               var ugcFeedGroup: Boolean = true,
                               @SerializedName("chat_enabled")
                               var ugcChat: Boolean = true,
                               @SerializedName(value = "content_moderation_enabled_", alternate = ["content_moderation_enabled"])
                               var contentModerationEnabled: Boolean = false) : Parcelable {
    /**
     * Writes 1 for true and 0 for false, in constructor order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (ugcActivity) 1 else 0)
        out.writeInt(if (ugcFeedGroup) 1 else 0)
        out.writeInt(if (ugcChat) 1 else 0)
        out.writeInt(if (contentModerationEnabled) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LiteSpotPreferences> {
        override fun createFromParcel(parcel: Parcel): LiteSpotPreferences {
            // Any nonzero int counts as true, so a stored 1 comes back as true.
            val ugcActivity = parcel.readInt() != 0
            val ugcFeedGroup = parcel.readInt() != 0
            val ugcChat = parcel.readInt() != 0
            val contentModerationEnabled = parcel.readInt() != 0
            return LiteSpotPreferences(ugcActivity, ugcFeedGroup, ugcChat, contentModerationEnabled)
        }

        override fun newArray(size: Int): Array<LiteSpotPreferences?> {
            return arrayOfNulls(size)
        }
    }
}
