/*
 * Makes the comment input visible when showComment is true, and otherwise GONE so it takes no
 * layout space.
 */
package com.garrivik.milestone.fragments

import android.view.View

internal suspend fun FeedDetailFragment.showHideCommentCoroutine(showComment: Boolean) {
    if (showComment) {
        binding.commentInput.visibility = View.VISIBLE
    } else {
        binding.commentInput.visibility = View.GONE
    }
}
