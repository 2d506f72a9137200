package com.garrivik.milestone.views.custom.comments

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import app.attachment.FeedCommentItemView
import com.garrivik.milestone.models.Comment
import com.garrivik.milestone.models.Post

/**
 * The comment preview under a feed card: one FeedCommentItemView row per comment handed in.
 * Row clicks go to the card through commentInteractionListener.
 */
class FeedCommentView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs),
    FeedCommentItemView.CommentActionListener {

    interface CommentInteractionListener {
        fun onReadMoreClicked(commentActionType: Int, comment: Comment?)
        fun onCommentLikeClicked(commentActionType: Int, comment: Comment?)
        fun onReplyClicked(commentActionType: Int, comment: Comment?)
    }

    var commentInteractionListener: CommentInteractionListener? = null

    init {
        orientation = VERTICAL
    }

    /**
     * Replaces the rows with one row per comment, in list order.
     */
    fun setComments(comments: List<Comment>, post: Post) {
        removeAllViews()
        for (i in comments.indices) {
            val row = FeedCommentItemView(context, null)
            row.setCommentExpandListener(this)
            row.bind(comments[i], i, post)
            addView(row)
        }
    }

    /**
     * Updates the shown row of this comment; with no row yet, the comment becomes the only row.
     */
    fun updateComment(comment: Comment, post: Post) {
        val row = getChildAt(0)
        if (row is FeedCommentItemView) {
            row.updateComment(comment, post)
        } else {
            setComments(listOf(comment), post)
        }
    }

    // The row's text click opens the full comment; its translate button asks for a translation.
    override fun onCommentClicked(position: Int, comment: Comment?) {
        commentInteractionListener?.onReadMoreClicked(position, comment)
    }

    override fun onReplyClicked(position: Int, comment: Comment?) {
        commentInteractionListener?.onCommentLikeClicked(position, comment)
    }
}
