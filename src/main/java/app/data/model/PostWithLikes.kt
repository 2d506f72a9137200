package app.data.model

import com.garrivik.milestone.models.LikesData
import com.garrivik.milestone.models.Post

/**
 * A stored post with its likes and reactions.
 */
data class PostWithLikes(
    val post: Post,
    val reactions: List<LikesData>
)
