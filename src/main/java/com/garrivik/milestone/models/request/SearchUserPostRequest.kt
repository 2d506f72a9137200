package com.garrivik.milestone.models.request

import json.JsonKey

/**
 * channel and user serialize under "_channel" and "_user". No field has a default, so all four
 * must be given.
 */
data class SearchUserPostRequest(@JsonKey("options")
                                 var options: FeedOptionRequest,
                                 @JsonKey("_channel")
                                 var channel: String,
                                 @JsonKey("_user")
                                 var user: String,
                                 @JsonKey("userId")
                                 var userId: String)
