/*
 * Keeps post comments in the local database along with their attachments and replies, behind one
 * shared instance. Writes go through insertComment, which links each attachment to its comment,
 * then saves the attachments, the replies and finally the comment. It skips comments whose postId
 * fails isNotEmpty. Reads fetch a post's comments, fill each one's attachment and reply lists from
 * the two data sources, and return them reversed. Deletes remove a comment's attachments before
 * the comment itself.
 */
package app.comment

import com.garrivik.core.extensions.isNotEmpty
import com.garrivik.milestone.data.TalkDatabase
import com.garrivik.milestone.models.Comment
import app.data.comment.AttachmentDataSource
import app.data.comment.CommentDataSource

class PostCommentRepository {

    companion object {
        @Volatile
        private var instance: PostCommentRepository? = null

        /**
         * Double-checked locking: the unlocked check skips the lock once the instance exists, and
         * the second check inside the lock stops two threads that both saw null from each creating
         * one.
         */
        fun getInstance(): PostCommentRepository {
            if (instance == null) {
                synchronized(PostCommentRepository::class.java) {
                    if (instance == null)
                        instance = PostCommentRepository()

                }
            }
            return instance!!
        }

        /**
         * After this, the next getInstance call builds a fresh repository whose DAOs are looked up
         * again.
         */
        fun clearInstance() {
            instance = null
        }
    }

    /**
     * Lazy, so TalkDatabase is only reached on first DAO use.
     */
    private val commentDao by lazy { CommentDaoProvider.invoke() }
    private val attachmentDao by lazy { AttachmentDaoProvider.invoke() }

    private suspend fun deleteComment(comment: Comment) {
        attachmentDao.deleteAttachmentsByPost(comment.id)
        commentDao.deleteComment(comment.id)
        commentDao.clearComments(comment.id)
    }

    private suspend fun insertComment(comment: Comment) {
        if (!comment.postId.isNotEmpty())
            return
        // Setting linkageId to the comment id is what lets getAttachment(comment.id) find these
        // attachments on read.
        comment.attachments.forEach { it.linkageId = comment.id }
        attachmentDao.saveAttachments(comment.attachments.toList())
        commentDao.saveComments(comment.replies.toList())
        commentDao.saveComment(comment)
    }

    suspend fun deleteCommentInDb(commentId: String) {
        val comment = commentDao.getComment(commentId)
        comment?.let { deleteComment(it) }
    }

    suspend fun deletePostCommentsInDb(postId: String) {
        if (!postId.isNotEmpty())
            return
        val comments = commentDao.getCommentCounts(postId)?.comments ?: return
        comments.forEach { deleteComment(it) }
    }


    suspend fun getPostCommentsInDb(postId: String?): MutableList<Comment> {
        val list = mutableListOf<Comment>()
        if (postId.isNullOrEmpty()) {
            list.reverse()
            return list
        }
        val comments = commentDao.getCommentCounts(postId)?.comments
        if (comments == null) {
            list.reverse()
            return list
        }
        for (comment in comments) {
            attachmentDao.getAttachment(comment.id)?.attachments?.let { comment.attachments.addAll(it) }
            commentDao.getCommentWithReplies(comment.id)?.replies?.let { comment.replies.addAll(it) }
            list.add(comment)
        }
        // The result is in the reverse of the data source's order, so comments A, B, C come back
        // as C, B, A.
        list.reverse()
        return list
    }

    suspend fun storePostCommentsInDb(comments: List<Comment>) {
        comments.forEach { comment -> insertComment(comment) }
    }

    suspend fun addComment(comment: Comment) {
        insertComment(comment)
    }

    suspend fun saveComment(comment: Comment) {
        insertComment(comment)
    }

    private object CommentDaoProvider : () -> CommentDataSource {
        override fun invoke(): CommentDataSource {
            return TalkDatabase.getInstance().messageDao
        }
    }

    private object AttachmentDaoProvider : () -> AttachmentDataSource {
        override fun invoke(): AttachmentDataSource {
            return TalkDatabase.getInstance().attachmentDao
        }
    }
}
