package com.garrivik.milestone.home.spotlight

import com.garrivik.milestone.models.Post

/**
 * Events the spotlight view model sends to its sheet.
 */
sealed class SpotlightDataModel {
    /** The sheet closes. */
    object Dismiss : SpotlightDataModel()

    /** The post leaves the spotlight list. */
    data class PostRemoved(val postId: String) : SpotlightDataModel()

    /** The post at index is replaced; payload names the part that changed. */
    data class PostUpdated(val index: Int, val post: Post, val payload: String) : SpotlightDataModel()
}
