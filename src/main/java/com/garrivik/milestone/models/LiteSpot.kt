/*
 * Holds a spot's name, id and optional preferences, plus a local selection flag. It is Parcelable
 * with this order: name, id, a 1/0 flag followed by the preferences when present, then isSelected
 * as an int.
 */
package com.garrivik.milestone.models

import android.os.Parcel
import android.os.Parcelable

import app.network.SkipField

import com.google.gson.annotations.SerializedName

data class LiteSpot(

    @field:SerializedName(value = "name")
    var name: String = "",
    @field:SerializedName(value = "_id")
    var id: String = "",
    @field:SerializedName(value = "preferences")
    var preferences: LiteSpotPreferences? = null,
    @field:SkipField
    var isSelected: Boolean = false
) : Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LiteSpot) return false

        if (name != other.name) return false
        if (id != other.id) return false
        if (preferences != other.preferences) return false
        // isSelected is part of equality, so the same spot compares unequal, and hashes
        // differently, when selected and when not.
        if (isSelected != other.isSelected) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + (preferences?.hashCode() ?: 0)
        // Adds 1 for a selected spot and 0 otherwise, the same values used for the flag in the
        // parcel.
        result = 31 * result + (if (isSelected) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "LiteSpot(name=$name, id=$id, preferences=$preferences, isSelected=$isSelected)"
    }

    companion object CREATOR : Parcelable.Creator<LiteSpot> {
        /**
         * Fields are read in write order. The final int becomes true for any non-zero value, so
         * the 1 written for a selected spot reads back as true.
         */
        override fun createFromParcel(parcel: Parcel) = LiteSpot(
            parcel.readString()!!,
            parcel.readString()!!,
            if (parcel.readInt() == 0) {
                null
            } else {
                LiteSpotPreferences.CREATOR.createFromParcel(parcel)
            },
            parcel.readInt() != 0
        )

        override fun newArray(size: Int) = arrayOfNulls<LiteSpot>(size)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(id)
        preferences?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: run {
            parcel.writeInt(0)
        }
        parcel.writeInt(if (isSelected) 1 else 0)
    }
}
