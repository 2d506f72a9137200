/*
 * Applies the outcome of a spotlight reload to the fragment's spotlightPosts list.
 */
package com.garrivik.milestone.home.feedslist

import com.garrivik.milestone.models.Post

import kotlin.jvm.internal.Ref

internal fun ReloadSpotlightPostSuspend(
    post: Post?,
    fragment: ActivityPostListFragment,
    i: Ref.IntRef
) {
    // A post replaces the entry at the index held in i. A null post clears the whole list and sets
    // isFirstLoad.
    if (post != null) {
        fragment.spotlightPosts!!.set(i.element, post)
    } else {
        fragment.isFirstLoad = true
        fragment.spotlightPosts!!.clear()
    }
}
