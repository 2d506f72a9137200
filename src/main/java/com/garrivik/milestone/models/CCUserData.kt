package com.garrivik.milestone.models

import android.os.Parcelable
import json.JsonKey
import kotlinx.parcelize.Parcelize

/**
 * The "_id" key maps onto id, and every field is a non-null String defaulting to empty.
 */
@Parcelize
data class CCUserData(@JsonKey("_id")
                      var id: String = "",
                      @JsonKey("name")
                      var name: String = "",
                      @JsonKey("thumbNailImage")
                      var thumbNailImage: String = "",
                      @JsonKey("profileImage")
                      var profileImage: String = "") : Parcelable
