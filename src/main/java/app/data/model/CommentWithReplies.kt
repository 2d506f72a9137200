package app.data.model

import com.garrivik.milestone.models.Comment

/**
 * A stored comment with its replies (the comments whose parentId is its id).
 */
data class CommentWithReplies(
    val comment: Comment,
    val replies: List<Comment>
)
