package com.garrivik.milestone.models

import android.os.Parcelable
import json.JsonKey
import kotlinx.parcelize.Parcelize

@Parcelize
data class ApprovalStatusData(
    @JsonKey("title")
    var title: String="",
    @JsonKey("imageUrl")
    var imageUrl:String ="",
    @JsonKey("statusText")
    var statusText: String="",
    @JsonKey("status")
    var status: String="",
    @JsonKey("statusColor")
    var statusColor: String="",
    @JsonKey("statusIcon")
    var statusIcon: String=""
): Parcelable
