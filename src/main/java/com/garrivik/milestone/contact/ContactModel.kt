/*
 * Holds one contact's names, vCard text and optional lookup key, email, mobile, selection flag and
 * image URI, and supports copying, sorting, equality checks and parcelling. Sorting uses the name
 * without regard to case. Equality and hashing use only name and vcf, so two contacts with the
 * same name and card count as one whatever their other fields hold. writeToParcel and CREATOR must
 * keep the same field order for a round trip to restore every field.
 */
package com.garrivik.milestone.contact

import android.os.Parcel
import android.os.Parcelable
import app.network.SkipField
import com.garrivik.milestone.utils.ObjectHelper
import java.util.Locale
import java.util.Objects

data class ContactModel(
    var name: String = "",
    var firstName: String = "",
    var lastName: String = "",
    var vcf: String = "",
    @field:SkipField
    var lookupKey: String? = null,
    @field:SkipField
    var email: String? = null,
    @field:SkipField
    var mobile: String? = null,
    @field:SkipField
    var isSelected: Boolean = false,
    @field:SkipField
    var imageUri: String? = null
) : Comparable<ContactModel>, Parcelable {

    /**
     * Copies every field one by one; all are Strings or a Boolean, so the copy shares no mutable
     * state with its source.
     */
    constructor(contactModel: ContactModel) : this() {
        name = contactModel.name
        firstName = contactModel.firstName
        lastName = contactModel.lastName
        isSelected = contactModel.isSelected
        imageUri = contactModel.imageUri
        vcf = contactModel.vcf
        lookupKey = contactModel.lookupKey
        email = contactModel.email
        mobile = contactModel.mobile
    }

    /**
     * Compares lowercased names in the default locale, so "alice" against "Bob" returns a negative
     * value, and "Ann" against "ann" returns 0 even though equals is false for that pair.
     */
    override fun compareTo(other: ContactModel): Int {
        return name.lowercase(Locale.getDefault()).compareTo(
            other.name.lowercase(
                Locale.getDefault()
            )
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires an exact class match, so an object of any other class is never equal.
        if (other == null || other::class.java != ContactModel::class.java) return false
        return if (other !is ContactModel) {
            super.equals(other)
        } else name == other.name && vcf == other.vcf
    }

    override fun hashCode(): Int {
        return Objects.hash(name, vcf)
    }

    fun isEmpty(): Boolean {
        return ObjectHelper.isEmpty(name) && ObjectHelper.isEmpty(firstName) && ObjectHelper.isEmpty(
            lastName
        ) && ObjectHelper.isEmpty(vcf)
    }

    override fun toString(): String {
        return "ContactModel(firstName='$firstName', lastName='$lastName', isSelected=$isSelected, imageUri=$imageUri,  vCardString=$vcf)"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
       out.writeString(name)
       out.writeString(firstName)
       out.writeString(lastName)
       out.writeString(vcf)
       out.writeString(lookupKey)
       out.writeString(email)
       out.writeString(mobile)
       // The flag is written as 1 or 0, and createFromParcel reads any nonzero int as true.
       out.writeInt(if (isSelected) 1 else 0)
       out.writeString(imageUri)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ContactModel> = object : Parcelable.Creator<ContactModel> {
            override fun createFromParcel(parcel: Parcel): ContactModel {
                // Reads values in the same order writeToParcel wrote them; the first four cannot
                // be null because their properties are non-null Strings.
                return ContactModel(parcel.readString()!!, parcel.readString()!!,
                    parcel.readString()!!, parcel.readString()!!,
                    parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readInt() != 0,
                    parcel.readString())
            }

            override fun newArray(size: Int): Array<ContactModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
