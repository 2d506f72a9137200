/*
 * SearchUserPostRequest is the JSON body for a user-post search. Gson's SerializedName maps
 * channel and user to the underscore-prefixed keys "_channel" and "_user".
 */
package com.garrivik.milestone.models.request

import com.google.gson.annotations.SerializedName

data class SearchUserPostRequest(@SerializedName("options")
                                 var options: FeedOptionRequest,
                                 @SerializedName("_channel")
                                 var channel: String,
                                 @SerializedName("_user")
                                 var user: String,
                                 @SerializedName("userId")
                                 var userId: String)
