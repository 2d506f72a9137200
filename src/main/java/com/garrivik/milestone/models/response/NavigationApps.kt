/*
 * Groups two optional micro apps, one for folders and one for attachments, parsed from JSON and
 * parceled for Android. Each app goes into the parcel as an int flag, followed by MicroApp's own
 * three strings only when the app is present. The reader must consume the flag before it hands off
 * to MicroApp.createFromParcel, and both directions must keep folder before attachments.
 */
package com.garrivik.milestone.models.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Micro apps used to open folders and attachments
 */
data class NavigationApps(
        @SerializedName("folder")
        var folder: MicroApp?,

        @SerializedName("attachments")
        var attachments: MicroApp?
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<com.garrivik.milestone.models.response.NavigationApps> {
        override fun createFromParcel(parcel: Parcel): com.garrivik.milestone.models.response.NavigationApps {
            // each nullable app is preceded by a presence flag
            return NavigationApps(
                if (parcel.readInt() == 0) null else MicroApp.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else MicroApp.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<com.garrivik.milestone.models.response.NavigationApps?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
    override fun writeToParcel(out: Parcel, flag: Int) {
        // A null folder skips also, so the elvis writes 0; a present folder makes also return
        // non-null, so the elvis branch does not run.
        folder?.also {
            out.writeInt(1)
            it.writeToParcel(out, flag)
        } ?: out.writeInt(0)
        // Written after folder to match the read order; a null folder with an attachments app
        // gives 0, 1, id, name, URL.
        attachments?.also {
            out.writeInt(1)
            it.writeToParcel(out, flag)
        } ?: out.writeInt(0)
    }
}
