/*
 * Holds a post group's id, name, description, optional spot-group preferences and post id. It maps
 * to JSON through the Gson names and ignores unknown properties under Jackson. It also travels
 * between Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel must use
 * the same order: three strings, a presence flag, the nested preferences, then postId.
 */
package com.garrivik.milestone.models

import android.os.Parcel
import android.os.Parcelable
import app.logger.ExcludeField
import app.network.SkipField
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.google.gson.annotations.SerializedName

@Suppress("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
data class PostGroupInfo(
        @field:SerializedName("_id")
        @field:ExcludeField
        var id: String = "",

        @field:SerializedName("name")
        var name: String = "",

        @field:SerializedName("description")
        var description: String = "",

        @field:SerializedName("preferences")
        var spotGroupPreferences: SpotGroupPreferences? = null,

        @field:SkipField
        @field:ExcludeField
        var postId: String? = null) : Parcelable {

    override fun toString(): String {
        return "PostGroupInfo { _id='$id', name='$name', description='$description', postId='$postId', preferences='$spotGroupPreferences'}"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(description)
        // An int flag comes before the preferences so the reader knows whether to parse them. For
        // example, null writes 0 and nothing more, so postId follows directly.
        if (spotGroupPreferences == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            spotGroupPreferences!!.writeToParcel(dest, flags)
        }
        dest.writeString(postId)
    }

    companion object CREATOR : Parcelable.Creator<PostGroupInfo> {

        override fun createFromParcel(parcel: Parcel): PostGroupInfo {
            // Reads in the exact order writeToParcel wrote. The first three strings are asserted
            // non-null, while postId may come back null.
            return PostGroupInfo(
                    parcel.readString()!!, // id
                    parcel.readString()!!, // name
                    parcel.readString()!!, // desc
                    if (parcel.readInt() == 0) null else // if there is no data set for group preferences
                    // in parcel object
                        SpotGroupPreferences.CREATOR.createFromParcel(parcel),
                    parcel.readString() // add post id
            )
        }

        override fun newArray(size: Int): Array<PostGroupInfo?> {
            return arrayOfNulls(size)
        }
    }

}
