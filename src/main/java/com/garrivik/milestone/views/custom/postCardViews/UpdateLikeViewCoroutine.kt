/*
 * Refreshes a post card's interaction row from a Post. It stores the post on the card and decides
 * whether to show a read-receipt or views count beside the reactions. It then fills likesLayout
 * with one of three reaction previews, picked by how many reactions there are. Last, it sets the
 * like button's icon to the user's reaction or a theme-tinted default. likesLayout is emptied on
 * each call, so repeated calls don't stack previews.
 */
package com.garrivik.milestone.views.custom.postCardViews

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.StringUtils
import com.garrivik.milestone.views.LikeAvatarView
import com.garrivik.milestone.views.LikesPreviewView
import com.garrivik.milestone.views.PostLikesView
import app.res.DrawableRes
import app.res.Plurals

internal suspend fun BasePostCardView.updateLikeViewCoroutine(
    post: Post,
    likeEnabled: Boolean
) {
    this.post = post
    likesLayout!!.visibility = View.VISIBLE
    // Each call adds a new preview view below, so without this, repeated calls would leave several
    // previews in the layout.
    likesLayout!!.removeAllViews()

    /* Views count */
    if (isPinnedInFeed() || !(post.viewsCount > 0  || (post.reactionsList
            ?.isNotEmpty() == true) || feedUtils.isDigitalReadReceiptEnabled(post))
    ) {
        // Hidden when the card is pinned, or when there are no views, no reactions and read
        // receipts are off.
        teldeViaCount!!.visibility = View.GONE
        interactionDivider!!.visibility = View.GONE
    } else {
        teldeViaCount!!.visibility = View.VISIBLE
        interactionDivider!!.visibility = View.VISIBLE
        viewCount!!.visibility = View.VISIBLE

        // Read receipts take precedence over views: with them on, the readCount plural is shown
        // even if viewsCount is positive, and a readCount of 0 hides the text and divider.
        if (feedUtils.isDigitalReadReceiptEnabled(post)) {
            if (post.readCount == 0) {
                viewCount?.visibility = View.GONE
                interactionDivider?.visibility = View.GONE
            } else {
                viewCount?.visibility =
                    View.VISIBLE
                interactionDivider?.visibility =
                    View.VISIBLE
            }
            viewCount!!.text = StringUtils.getInstance()
                .getPluralValue(Plurals.readReceipts, post.readCount)

        } else if (post.viewsCount > 0) {
            viewCount!!.setText(
                StringUtils.getInstance()
                    .getPluralValue(Plurals.views, post.viewsCount)
            )
        } else {
            // Reached when reactions exist but there are no views and read receipts are off, so
            // only the count text hides while teldeViaCount stays visible.
            viewCount!!.visibility = View.GONE

        }
    }

    /* Reactions */
    if (!ObjectHelper.isEmpty(post.reactionsList) && likeEnabled) {
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        params.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        // 1 reaction gives LikeAvatarView, 2 give LikesPreviewView, 3 or more give PostLikesView;
        // each is added at END with CENTER_VERTICAL gravity.
        if (post.reactionsList.size == 1) {
            val likeAvatarView = LikeAvatarView(context)
            likeAvatarView.setData(post)
            likesLayout!!.addView(likeAvatarView.inflatedView, params)

        } else if (post.reactionsList.size == 2) {
            val likePreviewView = LikesPreviewView(context)
            likePreviewView.setData(post)
            likesLayout!!.addView(likePreviewView.contentView, params)

        } else if (post.reactionsList.size > 2) {
            val likeView = PostLikesView(context)
            likeView.setData(post)
            likesLayout!!.addView(likeView.getRootLayout(), params)
        }
    } else {
        // INVISIBLE rather than GONE keeps the layout's space in the row.
        likesLayout!!.visibility = View.INVISIBLE
    }
    // Rotation is set, not added, so repeated calls leave it at 180 degrees.
    likesLayout!!.rotation = 180f

    // A user who reacted sees their own reaction through setUserReaction; otherwise the like
    // drawable is tinted with the theme's primary color.
    if (post.isUserReacted) {
        this.setUserReaction(post.userReaction)
    } else {
        likeButton!!.setIcon(
            ColoriseUtil.getTintedDrawable(
                resources,
                DrawableRes.like,
                appTheme.getPrimaryColor()
            )
        )
    }
}
