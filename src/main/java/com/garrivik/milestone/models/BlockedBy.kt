/*
 * Names the item that blocks another, by name and id; Jackson skips unknown JSON keys instead of
 * failing.
 */
package com.garrivik.milestone.models

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonIgnoreProperties(ignoreUnknown = true)
data class BlockedBy(
    @SerializedName("name")
    var name: String="",
    @SerializedName("_id")
    var id: String=""
): Parcelable
