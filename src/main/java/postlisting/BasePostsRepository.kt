/*
 * Reads posts from the local database and fills each one with its attachments, comments (with
 * replies and their attachments) and reactions, then writes or deletes posts together with those
 * child rows. Every fetch method queries postDao and passes each row through loadPostDetails,
 * which fills the post in place. updatePost first calls the subclass's savePost, then stores a
 * decoded copy's children and finally the post row. The bulk save and delete helpers skip any post
 * that has a pending offline request. Single posts can also be cached as JSON in SecurePrefs,
 * keyed by post id.
 */
package postlisting

import com.garrivik.core.extensions.isNotEmpty
import com.garrivik.milestone.core.CoroutineDispatchers
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.data.TalkDatabase
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.FeedUtils
import com.google.gson.JsonSyntaxException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import app.network.ResponseUtils
import app.posts.PostRepository
import app.prefs.SecurePrefs

abstract class BasePostsRepository(
    val talkDatabase: TalkDatabase,
    private val offlineRequestRepository: CoroutineDispatchers,
) : PostRepository {

    /**
     * Each DAO is resolved lazily, so the database is first touched when a DAO is used, not when
     * the repository is built.
     */
    val postApi by lazy { talkDatabase.postDao }
    val attachmentRepo by lazy { talkDatabase.attachmentDao }
    val commentRepo by lazy { talkDatabase.messageDao }
    val reactionRepo by lazy { talkDatabase.likeDao }

    @get:ExcludeGenerated
    val userRepository: UserRepository
        get() = UserRepository.getInstance()

    /**
     * Only rows matching the pinned flag `true` are returned, and their details are loaded one
     * post at a time.
     */
    open suspend fun fetchPagedPosts(uid: String, collection: String) = postApi
        .getAllPinnedPosts(uid, collection, true)
        .toList()
        .map { post -> loadPostDetails(post) }

    @ExcludeGenerated
    open suspend fun getCachedPost(id: String): Post? {
        var post: Post? = null
        try {
            // A missing key returns the null default passed here. Only JsonSyntaxException is
            // caught; any other exception reaches the caller.
            post = ResponseUtils.getInstance()
                .fromJson(SecurePrefs.getString(id, null), Post::class.java)
        } catch (ex: JsonSyntaxException) {
            // an unreadable cache entry is treated as missing
        }
        return post
    }

    open suspend fun fetchUserPosts(id: String, collection: String) = postApi
        .getPostsByUser(id, collection)
        .map { post -> loadPostDetails(post) }

    open suspend fun fetchTrendingPosts(collection: String, subCollection: String) =
        postApi.getGroupPosts(collection, subCollection)
            .toList()
            .map { post -> loadPostDetails(post) }

    @ExcludeGenerated
    open suspend fun cachePost(post: Post) {
        // The JSON is stored under the post id, which replaces any earlier entry for that id and
        // is the key getCachedPost reads back.
        SecurePrefs.putString(post.id, ResponseUtils.getInstance().toJson(post))
    }

    abstract suspend fun savePost(post: Post)

    open suspend fun savePosts(posts: List<Post>) {
        for (post in posts) {
            // updatePost calls savePost itself, so each post here goes through savePost twice.
            savePost(post)
            updatePost(post)
        }
    }

    // Fills in attachments, comments (with their replies and attachments) and reactions from the database
    private suspend fun loadPostDetails(post: Post): Post {
        // A fresh IO scope is started and awaited at once, so the caller suspends until every
        // lookup finishes. The lookups inside run in order, and the same post instance comes back
        // mutated.
        return CoroutineScope(Dispatchers.IO).async {
            attachmentRepo.getPostAttachments(post.id)?.let {
                post.attachments = it.attachments.toMutableList()
            }
            // Replies and attachments are looked up by each comment's id. Any lookup that returns
            // null leaves that field as it was.
            commentRepo.getCommentCounts(post.id)?.let { postComments ->
                post.comments = postComments.comments.toMutableList()
                for (comment in postComments.comments) {
                    commentRepo.getCommentWithReplies(comment.id)?.let {
                        comment.replies = it.replies.toMutableList()
                    }
                    attachmentRepo.getAttachment(comment.id)?.let {
                        comment.attachments = it.attachments.toMutableList()
                    }
                }
            }
            reactionRepo.getLikes(post.id)?.let {
                post.reactionsList = it.reactions.toMutableList()
            }
            post
        }.await()
    }

    open suspend fun fetchFeedPosts(uid: String, dateTime: String) =
        postApi.getGroupPinnedPosts(uid, dateTime, true)
            .map { post -> loadPostDetails(post) }

    /**
     * Only posts in the "ACTIVITY" group whose author id equals the current user's id are changed.
     * A null image becomes an empty string, and each matching post is rewritten through
     * updatePost.
     */
    open suspend fun updateProfileImage(uid: String, string: String?) = postApi
        .getGroupPosts(uid, "ACTIVITY")
        .forEach {
            it.user?.let { user ->
                val userId = user.id
                if (userId.isNotEmpty() && userId!! == userRepository.userId) {
                    it.user!!._profileImg = string.orEmpty()
                    updatePost(it)
                }
            }
        }

    override suspend fun getPost(id: String) = postApi.getPost(id)
        ?.run { loadPostDetails(this) }

    override suspend fun deletePost(id: String) {
        // Does nothing when no row exists for the id.
        postApi.getPost(id)?.run { deletePost(this) }
    }

    // Stores the post together with its attachments, comments, replies and reactions
    override suspend fun updatePost(post: Post) {
        // The subclass save runs first. Children are then linked to the id of the decoded copy
        // `temp`, and the post row is written last.
        savePost(post)
        val temp = FeedUtils.getInstance().decodeContentInPost(post)

        temp.attachments.filterNotNull()
            .onEach { it.linkageId = temp.id }
            .also {
                attachmentRepo.saveAttachments(it)
            }

        val comments = temp.comments.filterNotNull()

        comments.onEach { it.postId = temp.id }
            .also {
                commentRepo.saveComments(it)
            }
        comments.forEach { comment ->
            comment.replies.filterNotNull().forEach {
                // Replies are saved as they are, with no postId set.
                commentRepo.saveComment(it)
            }
        }
        comments.forEach { comment ->
            comment.attachments.filterNotNull().forEach {
                // Comment attachments are linked to the comment id, which is the id
                // loadPostDetails uses to find them with getAttachment.
                it.linkageId = comment.id
                attachmentRepo.saveAttachment(it)
            }
        }

        temp.reactionsList.filterNotNull().also {
            reactionRepo.saveLikes(it)
        }

        postApi.savePost(temp)
    }

    // Posts without a pending offline request are saved and added to the returned list
    open suspend fun excludePendingPosts(posts: List<Post>): List<Post> {
        var list: List<Post> = emptyList()

        posts.forEach {
            // Example: for posts [A, B] where B has a pending request, only A is saved and [A] is
            // returned, in input order.
            if (offlineRequestRepository.getOfflineRequest(it.id) == null) {
                savePost(it)
                list = list.plus(it)
            }
        }
        return list
    }

    open suspend fun deletePosts(posts: List<Post>) {
        for (post in posts) {
            // Posts with a pending offline request are kept.
            if (offlineRequestRepository.getOfflineRequest(post.id) == null) {
                deletePost(post.id)
            }
        }
    }

    open suspend fun deleteUnpinnedPosts(
        id: String,
        collection: String,
        isSynced: Boolean
    ) {
        // Full details are loaded before deleting. For example, isSynced = false removes only
        // unpinned posts whose isInSync is false.
        fetchSavedPosts(id, collection)
            .forEach { if (!it.isPinned && (it.isInSync == isSynced)) deletePost(it) }
    }

    open suspend fun deletePinnedFeedPosts(uid: String, dateTime: String) {
        // The dateTime value is passed in the collection position of getGroupPosts.
        fetchSavedPosts(uid, dateTime)
            .forEach { if (it.isPinned) deletePost(it) }
    }

    open suspend fun deleteUnpinnedSyncedPosts(
        id: String,
        collection: String,
        isSynced: Boolean
    ) {
        // Uses the same filter as deleteUnpinnedPosts but applies it to the user's posts rather
        // than the group's.
        fetchArchivedPosts(id, collection)
            .forEach { if (!it.isPinned && (it.isInSync == isSynced)) deletePost(it) }
    }

    open suspend fun deletePinnedUserPosts(id: String, collection: String) {
        fetchArchivedPosts(id, collection)
            .forEach { if (it.isPinned) deletePost(it) }
    }

    open suspend fun deleteAllPosts(uid: String) {
        // Every row returned for uid is deleted along with its child rows.
        postApi.getPosts(uid)
            .forEach { deletePost(it) }
    }

    open suspend fun fetchArchivedPosts(id: String, collection: String) = postApi
        .getPostsByUser(id, collection)
        .toList()
        .map { post -> loadPostDetails(post) }

    open suspend fun fetchSavedPosts(id: String, collection: String) = postApi
        .getGroupPosts(id, collection)
        .toList()
        .map { post -> loadPostDetails(post) }

    suspend fun deletePost(post: Post) {
        // Child rows are removed before the post row. Per-comment attachments and replies are
        // cleared only for the comments held on this post object, while deleteCommentsByPost
        // removes comment rows by post id.
        attachmentRepo.deleteAttachmentsByPost(post.id)
        reactionRepo.deleteLikes(post.id)

        for (comment in post.comments) {
            attachmentRepo.deleteAttachment(comment.id)
            commentRepo.clearComments(comment.id)
        }

        commentRepo.deleteCommentsByPost(post.id)
        postApi.deletePost(post)
    }
}
