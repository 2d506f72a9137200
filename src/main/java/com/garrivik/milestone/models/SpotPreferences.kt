/*
 * Data class of nullable settings that Gson fills from the SerializedName keys, and which is
 * passed between components as a Parcelable. writeToParcel writes thirteen Boolean flags with
 * writeValue, then the sort order string, the two nested Parcelables and the appearance string.
 * CREATOR reads them back in the same order into the constructor's positional parameters. Adding,
 * removing or moving a field needs the same change in writeToParcel, in createFromParcel and in
 * the constructor order.
 */
package com.garrivik.milestone.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * A spot's (or a user's or a post's) settings. Each flag stays null when the server leaves it out,
 * so callers can fall back to the next level.
 */
data class SpotPreferences(
    @SerializedName("ugc_enabled") var ugcEnabled: Boolean? = null,
    @SerializedName("like_enabled") var likeEnabled: Boolean? = null,
    @SerializedName("comment_enabled") var commentEnabled: Boolean? = null,
    @SerializedName("sponsored_comment_enabled") var sponsoredCommentEnabled: Boolean? = null,
    @SerializedName("sponsored_like_enabled") var sponsoredLikeEnabled: Boolean? = null,
    @SerializedName("groups_enabled") var groupsEnabled: Boolean? = null,
    @SerializedName("chat_enabled") var chatEnabled: Boolean? = null,
    @SerializedName("translate_enabled") var translateEnabled: Boolean? = null,
    @SerializedName("fav_app_bar") var favAppBar: Boolean? = null,
    @SerializedName("display_mobile_number") var displayMobileNumber: Boolean? = null,
    @SerializedName("display_email") var displayEmail: Boolean? = null,
    @SerializedName("actions_enabled") var actionsEnabled: Boolean? = null,
    @SerializedName("attachment_download_disabled") var attachmentDownloadDisabled: Boolean? = null,
    @SerializedName("post_sorting_order") var postSortingOrder: String? = null,
    @SerializedName("group_preferences") var groupPreferences: SpotGroupPreferences? = null,
    @SerializedName("theme") var spotTheme: SpotTheme? = null,
    @SerializedName("appearance_type") var appearanceType: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // writeValue stores a type tag before each value, so a null flag comes back as null
        // instead of false.
        out.writeValue(ugcEnabled)
        out.writeValue(likeEnabled)
        out.writeValue(commentEnabled)
        out.writeValue(sponsoredCommentEnabled)
        out.writeValue(sponsoredLikeEnabled)
        out.writeValue(groupsEnabled)
        out.writeValue(chatEnabled)
        out.writeValue(translateEnabled)
        out.writeValue(favAppBar)
        out.writeValue(displayMobileNumber)
        out.writeValue(displayEmail)
        out.writeValue(actionsEnabled)
        out.writeValue(attachmentDownloadDisabled)
        // writeString keeps null apart from the empty string, and readString gives it back as
        // null.
        out.writeString(postSortingOrder)
        // Either nested object may be null; writeParcelable then writes a null marker that
        // readParcelable turns back into null.
        out.writeParcelable(groupPreferences, flags)
        out.writeParcelable(spotTheme, flags)
        out.writeString(appearanceType)
    }

    /**
     * Because the companion object is named CREATOR, it is exposed as the static CREATOR field
     * that parcel code looks up.
     */
    companion object CREATOR : Parcelable.Creator<SpotPreferences> {
        override fun createFromParcel(parcel: Parcel): SpotPreferences {
            // Read in writeToParcel's order.
            val loader = SpotPreferences::class.java.classLoader
            // The arguments are positional, so each read fills the parameter in the same slot. The
            // thirteenth readValue is attachmentDownloadDisabled, and the readString after it is
            // postSortingOrder.
            return SpotPreferences(
                parcel.readValue(loader) as Boolean?,
                parcel.readValue(loader) as Boolean?,
                parcel.readValue(loader) as Boolean?,
                parcel.readValue(loader) as Boolean?,
                parcel.readValue(loader) as Boolean?,
                parcel.readValue(loader) as Boolean?,
                parcel.readValue(loader) as Boolean?,
                parcel.readValue(loader) as Boolean?,
                parcel.readValue(loader) as Boolean?,
                parcel.readValue(loader) as Boolean?,
                parcel.readValue(loader) as Boolean?,
                parcel.readValue(loader) as Boolean?,
                parcel.readValue(loader) as Boolean?,
                parcel.readString(),
                parcel.readParcelable(loader),
                parcel.readParcelable(loader),
                parcel.readString()
            )
        }

        /**
         * The array starts with every slot null.
         */
        override fun newArray(size: Int): Array<SpotPreferences?> {
            return arrayOfNulls(size)
        }
    }
}
