/*
 * Holds twelve string fields read from JSON, through Gson's SerializedName keys or Jackson with
 * unknown keys ignored, and passes them between Android components as a Parcelable. writeToParcel
 * writes the fields in constructor order, and Creator.createFromParcel reads them back
 * positionally in that same order. Adding, removing or reordering a field therefore means changing
 * the constructor, writeToParcel and createFromParcel together, or values land in the wrong
 * property.
 */
package com.garrivik.milestone.models

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.google.gson.annotations.SerializedName

/**
 * With this setting, Jackson skips JSON keys that have no matching property instead of failing the
 * whole parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class CalrodexInfo(

    @field:SerializedName("postId")
    var postId: String = "",

    @field:SerializedName("title")
    var title: String = "",

    @field:SerializedName("description")
    var description: String = "",

    @field:SerializedName("type")
    var type: String = "",

    @field:SerializedName("url")
    var url: String = "",

    @field:SerializedName("link")
    var link: String = "",

    @field:SerializedName("provider_url")
    var provider_url: String = "",

    @field:SerializedName("thumbnail_url")
    var thumbnail_url: String = "",

    @field:SerializedName("width")
    var width: String = "",

    @field:SerializedName("height")
    var height: String = "",

    @field:SerializedName("raw_link")
    var raw_link: String = "",

    @field:SerializedName("html")
    var html: String = ""
) : Parcelable {
    /**
     * Prints postId near the end rather than first, and prints html in full, so the output can be
     * long.
     */
    override fun toString(): String {
        return "CalrodexInfo { title='$title', description='$description', type='$type', url='$url', link='$link', provider_url='$provider_url', thumbnail_url='$thumbnail_url', width='$width', height='$height', postId='$postId', raw_link='$raw_link', html='$html'}"
    }

    /**
     * Each writeString here must stay in the same position as its parameter in the constructor,
     * because the reader has no field names to go by.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(postId)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(type)
        parcel.writeString(url)
        parcel.writeString(link)
        parcel.writeString(provider_url)
        parcel.writeString(thumbnail_url)
        parcel.writeString(width)
        parcel.writeString(height)
        parcel.writeString(raw_link)
        parcel.writeString(html)
    }

    /**
     * Zero because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<CalrodexInfo> {
        override fun createFromParcel(parcel: Parcel): CalrodexInfo {
            // Arguments are filled strictly by read order: the first string read becomes postId
            // and the last becomes html. The !! turns a null string read from the parcel into an
            // exception.
            return CalrodexInfo(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<CalrodexInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android looks it up when
         * rebuilding the object.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<CalrodexInfo> = Creator()
    }
}
