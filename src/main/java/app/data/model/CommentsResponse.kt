package app.data.model

import com.garrivik.milestone.models.Comment
import com.garrivik.milestone.models.Post

/**
 * A stored post with its comments, read in one query by CommentDataSource.getCommentCounts.
 */
data class CommentsResponse(
    val post: Post,
    val comments: List<Comment>
)
