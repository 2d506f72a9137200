/*
 * Handles a tap on a post's view count: it calls openOnlyViews with the post id, or openTeldeVia
 * with the post type when views are disabled.
 */
package com.garrivik.milestone.views.custom.postCardViews

import com.garrivik.milestone.models.Post

internal suspend fun BasePostCardView.postViewsClickCoroutine(
    viewsDisabled: Boolean,
    post: Post,
    postType: String
) {
    if (!viewsDisabled) {
        openOnlyViews(post.id, postType)
    } else {
        openTeldeVia(postType)
    }
}
