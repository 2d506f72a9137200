/*
 * Shows or hides a post card's like and comment buttons. The like button shows only when likes are
 * allowed and the card isn't pinned in the feed, and the comment button likewise when comments are
 * allowed. When the like button is hidden, the comment button gets new padding and margins.
 */
package com.garrivik.milestone.views.custom.postCardViews

import android.view.View
import com.garrivik.milestone.utils.DisplayUtils

internal suspend fun BasePostCardView.enableCommentLikeCoroutine(like: Boolean, comment: Boolean) {

    /* reaction */
    if (!like || isPinnedInFeed()) {
        // A pinned card also hides the comment button below, so the padding and margins set here
        // only show when like is false on an unpinned card with comments allowed.
        likeButton!!.visibility = View.GONE

        /* Set the Padding for comment as like button is hidden  */
        commentButton!!.setPaddingRelative(
            DisplayUtils.getInstance().convertDpToPixel(12f),
            DisplayUtils.getInstance().convertDpToPixel(5f), 0,
            DisplayUtils.getInstance().convertDpToPixel(5f)
        )

        /* Set the margin for comment as like button is hidden  */DisplayUtils.getInstance()
            .setMargins(
                commentButton!!, DisplayUtils.getInstance().convertDpToPixel(0f),
                DisplayUtils.getInstance().convertDpToPixel(5f),
                DisplayUtils.getInstance().convertDpToPixel(0f),
                DisplayUtils.getInstance().convertDpToPixel(5f)
            )
    } else {
        likeButton!!.visibility = View.VISIBLE
    }

    /* comment */
    if (!isPinnedInFeed() && comment) {
        commentButton!!.visibility = View.VISIBLE
    } else {
        commentButton!!.visibility = View.GONE
    }
}
