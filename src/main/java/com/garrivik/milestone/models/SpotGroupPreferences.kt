/*
 * Carries five nullable Boolean group toggles plus a non-null listInActivityFeed flag that
 * defaults to true. Gson maps these fields from JSON, and the class passes between Android
 * components as a Parcel. Equality and hashing cover only the five nullable toggles. writeToParcel
 * encodes each nullable toggle as a presence int followed by its value, and
 * CREATOR.createFromParcel decodes the toggles in the same order.
 */
package com.garrivik.milestone.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.Objects

data class SpotGroupPreferences(
    @SerializedName("ugc_enabled") var ugcEnabled: Boolean? = null,
    @SerializedName("like_enabled") var likeEnabled: Boolean? = null,
    @SerializedName("comment_enabled") var commentEnabled: Boolean? = null,
    @SerializedName("sponsored_comment_enabled") var sponsoredCommentEnabled: Boolean? = null,
    @SerializedName("sponsored_like_enabled") var sponsoredLikeEnabled: Boolean? = null,
    @SerializedName("listInActivityFeed") var listInActivityFeed: Boolean = true
) :
    Parcelable {
    // listInActivityFeed is not part of equality or the hash
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        other as SpotGroupPreferences
        // Two nulls compare equal, and null never equals false, so an unset toggle differs from an
        // explicitly disabled one.
        return ugcEnabled == other.ugcEnabled &&
            likeEnabled == other.likeEnabled &&
            commentEnabled == other.commentEnabled &&
            sponsoredCommentEnabled == other.sponsoredCommentEnabled &&
            sponsoredLikeEnabled == other.sponsoredLikeEnabled
    }

    override fun hashCode(): Int {
        // Hashes the same five fields that equals compares, so equal objects hash alike;
        // Objects.hash accepts the null values.
        return Objects.hash(ugcEnabled, likeEnabled, commentEnabled, sponsoredCommentEnabled, sponsoredLikeEnabled)
    }

    override fun toString(): String {
        return "SpotGroupPreference { ugc_enabled=$ugcEnabled, like_enabled=$likeEnabled, comment_enabled=$commentEnabled, sponsored_comment_enabled=$sponsoredCommentEnabled, sponsored_like_enabled=$sponsoredLikeEnabled}"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each nullable toggle takes one int when null and two ints when set. Null writes 0, true
     * writes 1 then 1, and false writes 1 then 0, so the parcel holds 6 to 11 ints.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        ugcEnabled.let {
            if (it == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(if (it) 1 else 0)
            }
        }
        likeEnabled.let {
            if (it == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(if (it) 1 else 0)
            }
        }
        commentEnabled.let {
            if (it == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(if (it) 1 else 0)
            }
        }
        sponsoredCommentEnabled.let {
            if (it == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(if (it) 1 else 0)
            }
        }
        sponsoredLikeEnabled.let {
            if (it == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(if (it) 1 else 0)
            }
        }
        // listInActivityFeed cannot be null, so it needs no presence flag and takes a single int.
        out.writeInt(if (listInActivityFeed) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<SpotGroupPreferences> {
        override fun createFromParcel(parcel: Parcel): SpotGroupPreferences {
            // Kotlin evaluates arguments left to right, so each line reads its presence int before
            // its value int, matching the write order. The value is read only when the flag is
            // non-zero, and any non-zero value reads as true.
            return SpotGroupPreferences(
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) false else true
            )
        }

        override fun newArray(size: Int): Array<SpotGroupPreferences?> {
            return arrayOfNulls(size)
        }
    }
}
