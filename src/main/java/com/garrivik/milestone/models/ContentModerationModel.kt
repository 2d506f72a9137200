package com.garrivik.milestone.models

import com.google.gson.annotations.SerializedName

/**
 * Content moderation model.
 */
data class ContentModerationModel(
        @SerializedName("warning")
        var warning: Boolean,
        @SerializedName("warning_message")
        var warningMessage: String?,
        @SerializedName("signature")
        var signature: String?
)
