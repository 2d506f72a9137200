/*
 * Holds one approval status entry read from JSON by Gson, and can be passed between Android
 * components as a Parcelable.
 */
package com.garrivik.milestone.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Every field defaults to an empty string, never null.
 */
@Parcelize
data class ApprovalStatusData(
    @SerializedName("title")
    var title: String="",
    @SerializedName("imageUrl")
    var imageUrl:String ="",
    @SerializedName("statusText")
    var statusText: String="",
    @SerializedName("status")
    var status: String="",
    @SerializedName("statusColor")
    var statusColor: String="",
    @SerializedName("statusIcon")
    var statusIcon: String=""
): Parcelable
