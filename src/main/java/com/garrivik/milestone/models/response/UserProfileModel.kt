/*
 * Holds a user's profile read from a server response. Gson maps the "_id" and "customUserdetails"
 * keys onto id and customFieldData, Jackson skips unknown keys, and Parcelize lets instances
 * travel in Android bundles.
 */
package com.garrivik.milestone.models.response

import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.garrivik.milestone.models.CustomUserdetails

import com.google.gson.annotations.SerializedName

import app.logger.ExcludeField

import kotlinx.parcelize.Parcelize

/**
 * Every field has a default, so a partial response still builds an object; id, firstName and
 * lastName start as empty strings, the rest as null.
 */
@Parcelize
@JsonIgnoreProperties(ignoreUnknown = true)
data class UserProfileModel(
        @SerializedName("_id")
        @ExcludeField
        var id: String="",
        var profileImage: String? = null,
        var thumbNailImage: String? = null,
        var name: String? = null,
        var firstName: String?="",
        var lastName: String?="",
        var email: String? = null,
        var mobileNumber: String? = null,
        var online: Online? = null,
        var status: String? = null,
        var externalUID: String? = null,
        @SerializedName("customUserdetails")
        var customFieldData: List<CustomUserdetails>? = null) : Parcelable {

    /**
     * Has no backing field and just returns name, so Parcelize does not write it.
     */
    val userName: String?
        get() = name
}
