/*
 * Holds eleven boolean permission flags, each defaulting to false, parsed from JSON by Gson and
 * parceled for Android. Only canPinPosts names an explicit JSON key. Each flag is written as an
 * int, 1 or 0, and read back as true for any nonzero int. Both directions use one fixed field
 * order, so adding, removing or reordering a field needs the same change in writeToParcel and
 * createFromParcel, or every later flag gets a shifted value.
 */
package com.garrivik.milestone.models.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * This class holds the permission flags
 */
data class SCPermissions(
    var canPostContent: Boolean = false,
    var manipGroupFromApp: Boolean = false,
    var canMakeAdmin: Boolean = false,
    var canRemoveMember: Boolean = false,
    var canAddMember: Boolean = false,
    var canViewMembers: Boolean = false,
    var canDelete: Boolean = false,
    var canUpdate: Boolean = false,
    var isAdmin: Boolean = false,
    var canScanQRCode: Boolean = false,
    @SerializedName("CONTENT.POSTS.PIN")
    var canPinPosts: Boolean = false
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<com.garrivik.milestone.models.response.SCPermissions> {
        override fun createFromParcel(parcel: Parcel): com.garrivik.milestone.models.response.SCPermissions {
            // Starts from the all-false defaults and overwrites each flag, so a field with no
            // matching read would stay false.
            val permissions = SCPermissions()
            with(permissions) {
                // Any nonzero int reads as true, which matches the 1 or 0 that writeToParcel
                // writes.
                canPostContent = parcel.run { readInt() != 0 }
                manipGroupFromApp = parcel.run { readInt() != 0 }
                canMakeAdmin = parcel.run { readInt() != 0 }
                canRemoveMember = parcel.run { readInt() != 0 }
                canAddMember = parcel.run { readInt() != 0 }
                canViewMembers = parcel.run { readInt() != 0 }
                canDelete = parcel.run { readInt() != 0 }
                canUpdate = parcel.run { readInt() != 0 }
                isAdmin = parcel.run { readInt() != 0 }
                canScanQRCode = parcel.run { readInt() != 0 }
                // This last read matches the last write in writeToParcel.
                canPinPosts = parcel.run { readInt() != 0 }
            }
            return permissions
        }

        override fun newArray(size: Int): Array<com.garrivik.milestone.models.response.SCPermissions?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Returning 0 means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
    /**
     * Writes the flags in the order createFromParcel reads them; with only isAdmin true, the
     * parcel gets eight 0s, one 1, then two 0s.
     */
    override fun writeToParcel(out: Parcel, flag: Int) {
        out.writeInt(if (canPostContent) 1 else 0)
        out.writeInt(if (manipGroupFromApp) 1 else 0)
        out.writeInt(if (canMakeAdmin) 1 else 0)
        out.writeInt(if (canRemoveMember) 1 else 0)
        out.writeInt(if (canAddMember) 1 else 0)
        out.writeInt(if (canViewMembers) 1 else 0)
        out.writeInt(if (canDelete) 1 else 0)
        out.writeInt(if (canUpdate) 1 else 0)
        out.writeInt(if (isAdmin) 1 else 0)
        out.writeInt(if (canScanQRCode) 1 else 0)
        out.writeInt(if (canPinPosts) 1 else 0)
    }
}
