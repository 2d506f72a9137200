package app.data.model

import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.Post

/**
 * A stored post with the attachments linked to it.
 */
data class PostAttachmentsResponse(
    val post: Post,
    val attachments: List<Attachment>
)
