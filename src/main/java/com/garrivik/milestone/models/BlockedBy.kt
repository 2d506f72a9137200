package com.garrivik.milestone.models

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import json.JsonKey
import kotlinx.parcelize.Parcelize

/**
 * Jackson skips unknown properties instead of failing, and "_id" maps onto id.
 */
@Parcelize
@JsonIgnoreProperties(ignoreUnknown = true)
data class BlockedBy(
    @JsonKey("name")
    var name: String="",
    @JsonKey("_id")
    var id: String=""
): Parcelable
