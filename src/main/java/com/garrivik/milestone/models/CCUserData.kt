/*
 * Parcelable user record with an id, a name and two image references, read from JSON by Gson; all
 * fields default to empty strings.
 */
package com.garrivik.milestone.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class CCUserData(@SerializedName("_id")
                      var id: String = "",
                      @SerializedName("name")
                      var name: String = "",
                      @SerializedName("thumbNailImage")
                      var thumbNailImage: String = "",
                      @SerializedName("profileImage")
                      var profileImage: String = "") : Parcelable
