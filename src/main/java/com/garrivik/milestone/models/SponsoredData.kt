/*
 * Holds sponsored post data that Gson or Jackson map from JSON, and passes it between Android
 * components as a Parcel. writeToParcel flattens the fields in a fixed order, handing each Action
 * to its own writeToParcel and the optional Poll to writeParcelable. CREATOR.createFromParcel
 * reads them back in that same order to rebuild the object.
 */
package com.garrivik.milestone.models

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

import com.google.gson.annotations.SerializedName

/**
 * Jackson skips JSON keys that match no property instead of failing, and the SerializedName
 * annotations set the keys Gson uses.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class SponsoredData(
    var id: Int = 0,
    @SerializedName("postId") var postId: String = "",
    @SerializedName("appId") var appId: String = "",
    @SerializedName("appName") var appName: String = "",
    @SerializedName("appIcon") var appIcon: String = "",
    @SerializedName("appUrl") var appUrl: String = "",
    @SerializedName("eventId") var eventId: String = "",
    @SerializedName("aggregateId") var aggregateId: String = "",
    @SerializedName("actions") var actions: List<Action> = emptyList(),
    @SerializedName("readReceiptEnabled") var isReadReceiptEnabled: Boolean = false,
    @SerializedName("poll") var poll : Poll? = null
) : Parcelable {
    override fun toString(): String {
        return "SponsoredData { id='$id', eventId='$eventId', appName='$appName', appIcon='$appIcon', appUrl='$appUrl', appId='$appId', aggregateId='$aggregateId', actions=$actions, postId='$postId', readReceiptEnabled='$isReadReceiptEnabled'}"
    }

    /**
     * The write order here is the parcel format, so createFromParcel must read the same sequence
     * or every later value is misread.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(postId)
        out.writeString(appId)
        out.writeString(appName)
        out.writeString(appIcon)
        out.writeString(appUrl)
        out.writeString(eventId)
        out.writeString(aggregateId)
        // The count goes first so the reader knows how many Action records follow; two actions
        // write 2 and then two records.
        out.writeInt(actions.size)
        actions.forEach {
            it.writeToParcel(out, flags)
        }
        out.writeInt(if (isReadReceiptEnabled) 1 else 0)
        // writeParcelable records the class name, or a null marker when poll is null, so the
        // reader can restore null.
        out.writeParcelable(poll, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SponsoredData> {
        override fun createFromParcel(parcel: Parcel): SponsoredData {
            val id: Int = parcel.readInt()
            val postId: String = parcel.readString()!!
            val appId: String = parcel.readString()!!
            val appName: String = parcel.readString()!!
            val appIcon: String = parcel.readString()!!
            val appUrl: String = parcel.readString()!!
            val eventId: String = parcel.readString()!!
            val aggregateId: String = parcel.readString()!!
            val size = parcel.readInt()
            val actions = List(size) {
                Action.CREATOR.createFromParcel(parcel)
            }
            val isReadReceiptEnabled = parcel.readInt() != 0
            // This class's loader is used to resolve the Poll class named in the parcel.
            val poll = parcel.readParcelable<Poll>(SponsoredData::class.java.classLoader)
            return SponsoredData(id, postId, appId, appName, appIcon, appUrl, eventId, aggregateId, actions, isReadReceiptEnabled, poll)
        }

        override fun newArray(size: Int): Array<SponsoredData?> {
            return arrayOfNulls(size)
        }
    }
}
