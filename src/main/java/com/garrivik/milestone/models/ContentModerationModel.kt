package com.garrivik.milestone.models

import json.JsonKey

/**
 * Content moderation model.
 */
data class ContentModerationModel(
        @JsonKey("warning")
        var warning: Boolean,
        @JsonKey("warning_message")
        var warningMessage: String?,
        @JsonKey("signature")
        var signature: String?
)
