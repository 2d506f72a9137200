/*
 * Sealed set of requests to change stored posts, where each subtype carries only the data its
 * operation needs, so a `when` over the type can cover every case without an else branch.
 */
package com.garrivik.milestone.home.feedslist.models

import com.garrivik.milestone.models.Post
import com.garrivik.milestone.utils.ExcludeGenerated

@ExcludeGenerated
sealed class ActivityPostDBSealedModel {

    @ExcludeGenerated
    data class SavePostInDB(val post: Post) : ActivityPostDBSealedModel()

    @ExcludeGenerated
    data class SavePostInDBFromPinnedPosts(val post: Post) : ActivityPostDBSealedModel()

    @ExcludeGenerated
    data class SavePostListInDB(val postList: List<Post>) : ActivityPostDBSealedModel()

    @ExcludeGenerated
    data class DeleteSpotPosts(val spotId: String) : ActivityPostDBSealedModel()

    @ExcludeGenerated
    data class DeletePostByID(val postId: String) : ActivityPostDBSealedModel()

    /**
     * The profileUrl is nullable, so a request may carry no picture URL at all.
     */
    @ExcludeGenerated
    data class UpdateProfilePicUrl(val spotId: String, val profileUrl: String?) : ActivityPostDBSealedModel()

}
