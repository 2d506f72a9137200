package com.garrivik.milestone.deeplink

import android.os.Parcel
import android.os.Parcelable
import ic.c_2

data class DeeplinkModel(
    @c_2("feature")
    var feature: String = "",
    @c_2("launchedBy")
    var launchedBy: String= "",
    @c_2("status")
    var status: String = "",
    @c_2("statusMsg")
    var statusMsg: String ?= null,
    @c_2("tenantId")
    var tenantId: String ?= null,
    @c_2("userId")
    var userId: String ?= null,
    @c_2("vanityUrl")
    var vanityUrl: String ?= null,
    @c_2("redirectUrl")
    var redirectUrl: String ?= null,
    @c_2("channelId")
    var channelId: String ?= null,
    @c_2("firstName")
    var firstName: String ?= null,
    @c_2("lastName")
    var lastName: String ?= null,
    @c_2("appUrl")
    var appUrl: String? = null,
    @c_2("appId")
    var appId: String?= null,
    @c_2("postId")
    var postId: String?= null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here is the parcel layout, and createFromParcel reads by position, so any
     * field added, removed or moved must change both in step.
     */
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
        override fun createFromParcel(parcel: Parcel): DeeplinkModel {
            // The first three reads use !! because feature, launchedBy and status are non-null and
            // were written from non-null values. Any other parcel order would throw or shift
            // fields.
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
