/*
 * Holds deeplink data that Gson fills from JSON using the SerializedName keys, and carries it
 * between Android components as a Parcelable. writeToParcel writes the fourteen strings in
 * constructor order, and ParcelCreator reads them back in that same order, so the two lists must
 * change together.
 */
package com.garrivik.milestone.deeplink

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The first three fields are non-null and default to an empty string; every other field is
 * nullable and defaults to null.
 */
data class DeeplinkModel(
    @SerializedName("feature")
    var feature: String = "",
    @SerializedName("launchedBy")
    var launchedBy: String= "",
    @SerializedName("status")
    var status: String = "",
    @SerializedName("statusMsg")
    var statusMsg: String ?= null,
    @SerializedName("tenantId")
    var tenantId: String ?= null,
    @SerializedName("userId")
    var userId: String ?= null,
    @SerializedName("vanityUrl")
    var vanityUrl: String ?= null,
    @SerializedName("redirectUrl")
    var redirectUrl: String ?= null,
    @SerializedName("channelId")
    var channelId: String ?= null,
    @SerializedName("firstName")
    var firstName: String ?= null,
    @SerializedName("lastName")
    var lastName: String ?= null,
    @SerializedName("appUrl")
    var appUrl: String? = null,
    @SerializedName("appId")
    var appId: String?= null,
    @SerializedName("postId")
    var postId: String?= null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, i: Int) {
        out.writeString(feature)
        out.writeString(launchedBy)
        out.writeString(status)
        out.writeString(statusMsg)
        out.writeString(tenantId)
        out.writeString(userId)
        out.writeString(vanityUrl)
        out.writeString(redirectUrl)
        out.writeString(channelId)
        out.writeString(firstName)
        out.writeString(lastName)
        out.writeString(appUrl)
        out.writeString(appId)
        out.writeString(postId)
    }

    class ParcelCreator : Parcelable.Creator<DeeplinkModel> {
        /**
         * Reads are positional, so the first three reads fill feature, launchedBy and status, and
         * the !! throws a NullPointerException if any of those slots holds null.
         */
        override fun createFromParcel(parcel: Parcel): DeeplinkModel {
            return DeeplinkModel(
                parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString(),
                parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readString()
            )
        }

        override fun newArray(i: Int): Array<DeeplinkModel?> {
            return arrayOfNulls(i)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeeplinkModel> = ParcelCreator()
    }
}
