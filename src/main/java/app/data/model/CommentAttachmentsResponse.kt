package app.data.model

import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.Comment

/**
 * A stored comment with the attachments linked to it.
 */
data class CommentAttachmentsResponse(
    val comment: Comment,
    val attachments: List<Attachment>
)
