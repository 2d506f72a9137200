/*
 * Keeps two in-memory post lists, recent and pinned, in step with incoming posts, comments, likes
 * and deletions, and mirrors most changes into the post database. Subclasses own the lists and the
 * abstract notify callbacks. The shared methods pick a list by post.isPinned, or by looking in
 * recentPosts first and pinnedPosts second. They then change that list, call the matching notify
 * method with the affected index and persist through storePostInDb. Many entry points wrap their
 * work in runInBackground, and writes through getPostRepository() are launched on
 * Dispatchers.Default, so callers return before lists, notifications or storage are updated.
 */
package app.feed.state

import app.events.ReactPostEvent
import app.events.RemoveStickyFeedsContainerEvent
import app.events.ReportSpamCommentHolder
import app.events.SharedComponentHolder
import app.network.ResponseUtils
import app.prefs.AppSettings
import com.garrivik.milestone.core.CoroutineDispatchers
import com.garrivik.milestone.core.data.OfflineRequest
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.core.user.models.UserCreate
import com.garrivik.milestone.data.TalkDatabase
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Comment
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.models.request.CommentCreateRequest
import com.garrivik.milestone.models.request.CommentCreateResponse
import com.garrivik.milestone.models.request.NewLike
import com.garrivik.milestone.utils.DateTimeUtils
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.FeedUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import postlisting.PostListingProcessor
import java.util.Calendar
import java.util.Collections

/**
 * Base state manager holding the recent and pinned post lists
 */
abstract class BasePostListStateManager(
    private val feedUtils:FeedUtils,
    private val userRepository: UserRepository
) : PostStore {
    /**
     * Get current posts
     */
    abstract val recentPosts: MutableList<Post>

    /**
     * Get current pinned posts
     */
    abstract val pinnedPosts: MutableList<Post>

    /**
     * Insert callbacks receive the index the post now occupies; savePost and insertPost pass
     * reload false, while updatePost, setLikes and setStatus pass true.
     */
    abstract fun notifyRecentPostInserted(position: Int, reload: Boolean)
    abstract fun notifyPinnedPostInserted(position: Int, reload: Boolean)

    /**
     * Changed callbacks follow in-place edits of a post or its comments; the index comes from
     * countPosts or countComments, or from the replaced slot in updatePost.
     */
    abstract fun notifyRecentPostChanged(position: Int)
    abstract fun notifyPinnedPostChanged(position: Int)

    /**
     * Updated callbacks carry an event type string: the code here sends "REMOVE",
     * "DELETE_COMMENT", "UPLOAD_PROGRESS" or whatever setTitle is given.
     */
    abstract fun notifyRecentPostUpdated(position: Int, eventType: String)
    abstract fun notifyPinnedPostUpdated(position: Int, eventType: String)

    /**
     * Moved callbacks get the old index and the post's final index; updatePost and insertPost call
     * them after the list has already been reordered.
     */
    abstract fun notifyRecentPostMoved(fromPosition: Int, toPosition: Int, reload: Boolean)
    abstract fun notifyPinnedPostMoved(fromPosition: Int, toPosition: Int, reload: Boolean)

    /**
     * When a post is liked/unliked, it will trigger update to all it's state listeners (UIs)
     */
    abstract fun onPostLikeChanged(like: NewLike?, increase: Boolean)

    /**
     * When a comment is liked/unliked, it will trigger update to all it's state listeners (UIs)
     */
    abstract fun onCommentLikeChanged(like: NewLike?, increase: Boolean)

    /**
     * Resets the feed of the current spot
     */
    abstract fun resetFeed()

    /**
     * Shows the empty state of the recent post list
     */
    abstract fun showEmptyRecentList()

    /**
     * Reset the comments list in the parent pinned post based on the parent comment id
     * @param postId
     * @param commentId parent comment id
     * @param reply Reply which will be set as second item of the list
     */
    fun reinsertComment(postId: String?, commentId: String?, reply: Comment?) {
        // removeComment returns the post's live comments list when the comment was found, or a
        // fresh empty list otherwise, in which case setSecondComment adds nothing and no post
        // changes.
        val comments = removeComment(postId, commentId)
        setSecondComment(comments, reply)
    }

    /**
     * Routes a like event by what the like refers to; events without a like are ignored.
     */
    fun onReactPostEvent(reactPostEvent: ReactPostEvent) {
        val like = reactPostEvent.like
        if (like != null) {
            val activeManager = activeListStateManager
            // A like counts as a post like only when its post belongs to the current spot; a post
            // like from another spot falls through to the comment branch if the like also has a
            // comment.
            if (like._post != null && isCurrentSpot(like._post!!.spotId)) {
                // Likes go to the group manager whenever getInstance returns one, otherwise to
                // this manager's own handlers.
                if (activeManager != null)
                    activeManager.onPostLikeChanged(like, reactPostEvent.isReacted)
                else onPostLikeChanged(like, reactPostEvent.isReacted)
            } else if (like._comment != null) {
                if (activeManager != null)
                    activeManager.onCommentLikeChanged(like, reactPostEvent.isReacted)
                else onCommentLikeChanged(like, reactPostEvent.isReacted)
            }
        }
    }

    @ExcludeGenerated
    fun onRequestEvent(event: ReportSpamCommentHolder?) {
    }

    @ExcludeGenerated
    fun getPostRepository(): PostListingProcessor {
        // The processor is fetched through getInstance on every call, with the database and
        // dispatcher instances passed in.
        return PostListingProcessor.getInstance(
            TalkDatabase.getInstance(),CoroutineDispatchers.getInstance())

    }

    /**
     * Remove the comment from appropriate post
     * @param postId
     * @param commentId
     * @return List of all comments in this post
     */
    fun removeComment(postId: String?, commentId: String?): MutableList<Comment> {
        // Recent posts are searched before pinned ones, so a post present in both is edited in the
        // recent list.
        var post = feedUtils.getPostFromList(recentPosts, postId)
        if (post == null) {
            post = feedUtils.getPostFromList(pinnedPosts, postId)
        }
        if (post != null) {
            val comments = post.comments as MutableList<Comment>
            val comment = CommentMapper.findComment(comments, commentId)
            if (comment != null) {
                comments.remove(comment)
                // The count drops only when the comment was actually found and removed. This
                // repository write bypasses storePostInDb, so postListingType is saved as it is.
                post.commentsCount = post.commentsCount - 1
                CoroutineScope(Dispatchers.Default).launch {
                    getPostRepository().updatePost(post)
                }
                // Callers receive the same list object the post holds, so later edits to it, such
                // as setSecondComment, change the post itself.
                return comments
            }
        }
        return ArrayList()
    }

    /**
     * Set the last remaining comment as second item in the parent pinned post
     * @param comments comments without the removed comment
     * @param comment last remaining comment
     */
    fun setSecondComment(comments: MutableList<Comment>?, comment: Comment?) {
        if (comment != null && comments != null) {
            // Index 1 is overwritten when it exists. Otherwise the comment is inserted there when
            // exactly one item is already in the list; an empty list is left as is.
            if (comments.size > 1) {
                comments[1] = comment
            } else if (comments.size == 1) {
                comments.add(1, comment)
            }
        }
    }

    
    /**
     * The write runs in a coroutine, so the post's listing type may be filled in after this method
     * returns. A "NONE" type is resolved first: the stored post's type wins; with no stored copy,
     * custom-targeted posts become "GROUPS" and others "ACTIVITY".
     */
    open fun storePostInDb(post: Post) {
        CoroutineScope(Dispatchers.Default).launch {
            if (post.postListingType == "NONE") {
                val postFromDb: Post? = getPostRepository().getPost(post.id)
                if (postFromDb != null) {
                    post.postListingType = postFromDb.postListingType
                } else {
                    if (post.isCustomTargeted) {
                        post.postListingType = "GROUPS"
                    } else {
                        post.postListingType = "ACTIVITY"
                    }
                }
            }
            getPostRepository().updatePost(post)
        }
    }

    
    /**
     * Returns true only when the spot is the current one and the author is someone else; in that
     * case resetFeed runs as a side effect before returning.
     */
    fun isSpotChangeNeeded(spotId: String, userId: String): Boolean {
        var isSpotChanged = false
        if (isCurrentSpot(spotId)) {
            if (!isCurrentUser(userId)) {
                // This this is not a self comment, then take note the spot change.
                resetFeed()
                isSpotChanged = true
            }
        }
        return isSpotChanged
    }

    /**
     * Adds a newly received post to the matching list when it belongs to the current spot. A
     * non-empty list accepts only a post not already in it whose modifiedAt is later than that of
     * the list's last item, with both timestamps non-null. Custom-targeted posts are stored and
     * stamped but never added to a list.
     */
    override fun savePost(post: Post?) {
        if (post == null) {
            return
        }
        // Everything below runs later on the background thread, so the null check above is the
        // only part done before returning.
        runInBackground {
            val posts: MutableList<Post>
            if (post.isPinned) {
                posts = pinnedPosts
                if (posts.isNotEmpty()) {
                    if (feedUtils.getPostFromList(posts,
                            post.id) == null) {
                        // The post goes in before the last item rather than after it: with three
                        // pinned posts, lastPostIndex is 2, the new post takes index 2 and the old
                        // last post moves to 3.
                        val lastPostIndex = posts.lastIndex
                        if (lastPostIndex >= 0) {
                            val lastPost = posts[lastPostIndex]
                            if (lastPost.modifiedAt != null && post.modifiedAt != null) {
                                if (lastPost.modifiedAt!!.time < post.modifiedAt!!.time) {
                                    if (isCurrentSpot(post.spotId)) {
                                        scheduleCommentReminder(post)
                                        storePostInDb(post)
                                        if (!post.isCustomTargeted) {
                                            posts.add(lastPostIndex, post)
                                            notifyPinnedPostInserted(lastPostIndex, false)
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else if (isCurrentSpot(post.spotId)) {
                    // An empty pinned list takes the post at index 0 without any timestamp check.
                    scheduleCommentReminder(post)
                    storePostInDb(post)
                    if (!post.isCustomTargeted) {
                        posts.add(0, post)
                        notifyPinnedPostInserted(0, false)
                    }
                }
            } else {
                posts = recentPosts
                if (posts.isNotEmpty()) {
                    if (feedUtils.getPostFromList(recentPosts, post.id) == null) {
                        val lastPostIndex = posts.lastIndex
                        if (lastPostIndex >= 0) {
                            val lastPost = posts[lastPostIndex]
                            if (lastPost.modifiedAt != null && post.modifiedAt != null) {
                                if (lastPost.modifiedAt!!.time < post.modifiedAt!!.time) {
                                    if (isCurrentSpot(post.spotId)) {
                                        scheduleCommentReminder(post)
                                        if (!post.isCustomTargeted) {
                                            posts.add(lastPostIndex, post)
                                            notifyRecentPostInserted(lastPostIndex, false)
                                        }
                                        storePostInDb(post)
                                    }
                                }
                            }
                        }
                    }
                } else if (isCurrentSpot(post.spotId)) {
                    // An empty recent list never receives the post; the post is only given a
                    // listing type and written to the database, with no notify call.
                    if (post.isCustomTargeted) {
                        post.postListingType = "GROUPS"
                    } else {
                        post.postListingType = "ACTIVITY"
                    }
                    scheduleCommentReminder(post)
                    storePostInDb(post)
                }
            }
        }
    }

    @ExcludeGenerated
    fun scheduleCommentReminder(createdPost: Post) {
        if (ObjectHelper.isEmpty(createdPost)) {
            return
        }
        // Calendar is lenient by default, so adding 2 seconds rolls over: a modifiedAt of 10:15:59
        // becomes 10:16:01.
        val cal = Calendar.getInstance()
        cal.time = createdPost.modifiedAt
        cal[Calendar.SECOND] = cal[Calendar.SECOND] + 2
        val spotId = getSpotId2()
        val lastModified = DateTimeUtils.instance.dateAsString(cal.time)
        // Posts without a groupId update only the spot-wide value; posts with one update both the
        // group-specific value and the spot-wide value with the same timestamp.
        if (ObjectHelper.isEmpty(createdPost.groupId)) {
            AppSettings.setFeedLastModified(lastModified, spotId)
        } else {
            AppSettings.setFeedLastModifiedFor(lastModified, spotId, createdPost.groupId)
            AppSettings.setFeedLastModified(lastModified, spotId)
        }
    }

    @ExcludeGenerated
    fun isCurrentSpot(spotId: String?): Boolean {
        // Null is never current; the comparison ignores case, so "Abc" matches a cached "ABC".
        return spotId != null && spotId.equals(getCyroToUtils().spotId, ignoreCase = true)
    }

    @ExcludeGenerated
    fun isCurrentUser(userId: String?): Boolean {
        if (userId != null) {
            // With no current user the comparison is made against null, which returns false.
            val user: UserCreate? = UserRepository.getInstance().getCurrentUser()
            if (userId.equals(user?.id, ignoreCase = true)) {
                return true
            }
        }
        return false
    }

    
    /**
     * Unlike most writers here, this runs on the caller's thread and changes the list directly;
     * only the database write is asynchronous. What happens to a post already in the list depends
     * on the cached sorting order.
     */
    override fun updatePost(post: Post) {
        SCLogsManager.getInstance().debugCaller("----------EditPost Coroutine is called")
        storePostInDb(post)
        var posts: MutableList<Post> = recentPosts
        if (post.isPinned) {
            posts = pinnedPosts
        }
        val postIndex: Int = feedUtils.getPostIndexFromList(posts, post.id)
        if (feedUtils.getPostFromList(posts, post.id) == null) {
            posts.add(postIndex, post)
            if (post.isPinned) {
                notifyPinnedPostInserted(postIndex, true)
            } else {
                notifyRecentPostInserted(postIndex, true)
            }
        } else if (ObjectHelper.isSame(getCyroToUtils().postSortingOrder, "RECENT")) {
            // With "RECENT" ordering an edit keeps its slot and only that item is refreshed.
            posts[postIndex] = post
            if (post.isPinned) {
                notifyPinnedPostChanged(postIndex)
            } else {
                notifyRecentPostChanged(postIndex)
            }
        } else if (ObjectHelper.isSame(getCyroToUtils().postSortingOrder, "UPDATED")) {
            // With "UPDATED" ordering the edited post moves to the first non-pinned slot. Example:
            // [pinned P, R1, R2] with the post at index 2 gives i = 1; removing index 2 and
            // inserting at 1 yields [P, post, R1]. If every item is pinned nothing moves, and any
            // other sorting order leaves the list untouched, though the post is still stored.
            val size = posts.size
            for (i in 0 until size) {
                // Move the post to the first position after the pinned ones
                if (!posts[i].isPinned) {
                    posts.removeAt(postIndex)
                    posts.add(i, post)
                    if (post.isPinned) {
                        notifyPinnedPostMoved(postIndex, i, false)
                        return
                    }
                    notifyRecentPostMoved(postIndex, i, false)
                    return
                }
            }
        }
    }

    /**
     * Moves a post already in recentPosts to its sorted place, or moves a post from the pinned
     * list into the recent list.
     */
    override fun insertPost(post : Post) {
        runInBackground {
            storePostInDb(post)
            val lists = recentPosts
            if (feedUtils.getPostFromList(lists,
                    post.id) != null) {
                val oldPostPosition: Int = feedUtils.getPostIndexFromList(
                    lists, post.id)
                // index counts the items, other than the old copy, that do not compare greater
                // than the post, which is its position once the old copy is removed. Example: [A,
                // X, B, C] with X replaced, A and B not greater and C greater: index ends at 2;
                // removing X at 1 gives [A, B, C], inserting at 2 gives [A, B, X', C], reported as
                // a move from 1 to 2.
                var index = 0
                val size = lists.size
                for (i in 0 until size) {
                    // Skipping previous post as it will be removed
                    if (ObjectHelper.isSame(lists[i].id, post.id)) {
                        continue
                    }
                    if (lists[i].compareTo(post) > 0) {
                        break
                    }
                    index++
                }
                lists.removeAt(oldPostPosition) // Removing the outdated post
                lists.add(index, post)
                notifyRecentPostMoved(oldPostPosition, index, false)
                return@runInBackground
            }
            // A post absent from recentPosts but found in pinnedPosts leaves the pinned list. The
            // instance held there, not the passed post, is appended to recentPosts, which is then
            // fully re-sorted, so the insert index comes from indexOf.
            val pinnedPost: Post? = findPostByKey(post.id)
            if (pinnedPost != null) {
                // countComments returns the post's index in pinnedPosts.
                val index: Int = countComments(post.id)
                pinnedPosts.removeAt(index) //removing the old pinned post
                notifyPinnedPostUpdated(index, "REMOVE")
                recentPosts.add(pinnedPost)
                recentPosts.sort()
                notifyRecentPostInserted(recentPosts.indexOf(pinnedPost), false)
            }
        }
    }

    
    override fun getPendingPosts(eventId: String): List<Post> {
        // Delegates to feedUtils over the pinned list; getPostsByUser does the same over the
        // recent list.
        return feedUtils.getReadReceiptPostFromList(pinnedPosts,eventId)
    }

    /**
     * When a post gets deleted, delete it from the DB
     * @param postId
     */
    fun deletePostFromDb(postId: String?) {
        // A null id is only logged; nothing is deleted.
        if (null == postId) {
            SCLogsManager.getInstance().errorCaller("Post Id is null")
        } else {
            CoroutineScope(Dispatchers.Default).launch {
                getPostRepository().deletePost(postId)
            }
        }
    }

    /**
     * Get post from the db for the given post id
     * @param postId
     * @return null  if not available in Db
     */
    open suspend fun getPostFromDb(postId: String):Post? {
        // Suspends on the repository read; addCommentInDb uses this to edit the stored copy rather
        // than the in-memory lists.
        return getPostRepository().getPost(postId)
    }

    
    /**
     * The database delete and the offline-request cleanup are started before the lists are
     * touched. Recent posts are checked first, and the post is removed from at most one list.
     */
    override fun removePost(postId: String) {
        runInBackground {
            deletePostFromDb(postId)
            CoroutineDispatchers.getInstance().deleteOfflineRequests(postId)
            // One removal at a time: the confirm and the server's answer (DeletePostEvent) both remove the post.
            synchronized(this) {
                val postIndex: Post? = findPostById(postId)
                if (postIndex != null) {
                    val index: Int =  recentPosts.indexOf(postIndex)
                    recentPosts.removeAt(index)
                    // Emptying a list replaces the per-item notify: the recent list shows its
                    // empty state, and an empty pinned list posts RemoveStickyFeedsContainerEvent
                    // flagged with whether this manager is the activity or the group subclass.
                    if (recentPosts.isEmpty()) {
                        showEmptyRecentList()
                    } else {
                        notifyRecentPostUpdated(index, "REMOVE")
                    }
                } else {
                    val post: Post? = findPostByKey(postId)
                    if (post != null) {
                        val index: Int = pinnedPosts.indexOf(post)
                        pinnedPosts.removeAt(index)
                        if (pinnedPosts.isEmpty()) {
                            SharedComponentHolder.getComponent().post(
                                RemoveStickyFeedsContainerEvent(
                                    this is ActivityPostListStateManager,
                                    this is GroupPostListStateManager
                                )
                            )
                        } else {
                            notifyPinnedPostUpdated(index, "REMOVE")
                        }
                    }
                }
            }
        }
    }

    
    /**
     * Adds or updates a comment on a post in the current lists. Top-level comments on a recent
     * post are replaced by id or inserted at the front, and replies are replaced or appended under
     * their parent. Comments on a pinned post are replaced or inserted at the front without
     * looking at parentId.
     */
    override fun deleteComment(comment: Comment) {
        if (ObjectHelper.isNotEmpty(comment.postId)) {
            val post: Post? = findPostById(comment.postId!!)
            if (post != null) {
                if (ObjectHelper.isEmpty(comment.parentId)) {
                    var comments: MutableList<Comment>? = (post.comments as MutableList<Comment>)
                    if (null === comments) {
                        comments = ArrayList()
                    }
                    if (containsComment(comment, comments)) {
                        replaceComment(comments, comment)
                    } else { //if comments doesnt contain the comment in case of new comment
                        if (ObjectHelper.isEmpty(comment.parentId)) {
                            comments.add(0, comment)
                            // The post's comment count grows only for comments written by someone
                            // other than the current user; a comment with no spotUser is added
                            // without changing the count.
                            if (!ObjectHelper.isEmpty(comment.spotUser)) {
                                val user: SpotUser? = comment.spotUser
                                if (!ObjectHelper.isSame(
                                        user!!.id,
                                        userRepository.getUserId()
                                    )
                                ) {
                                    post.commentsCount = post.commentsCount + 1
                                }
                            }
                        }
                    }
                    notifyRecentPostChanged(countPosts(post.id))
                    storePostInDb(post)
                } else if (ObjectHelper.isNotEmpty(comment.parentId)) {
                    val comments: MutableList<Comment> = (post.comments as MutableList<Comment>) ?: ArrayList()
                    var parentComment: Comment? = null
                    // Only top-level comments are searched for the parent, so a reply whose parent
                    // is itself a reply is not found.
                    for (existingComment in comments) {
                        if (ObjectHelper.isSame(existingComment.id, comment.parentId)) {
                            parentComment = existingComment
                            break
                        }
                    }
                    // A reply whose parent is not loaded is dropped: no list change, notify call
                    // or database write.
                    if (null === parentComment) {
                        SCLogsManager.getInstance().debugCaller("Reply parent comment unavailable")
                        return
                    }
                    val replies: MutableList<Comment> = parentComment.replies
                    if (containsComment(comment, replies)) {
                        replaceComment(replies, comment)
                    } else {
                        // Unlike top-level comments, a new reply always raises the parent's count,
                        // whoever wrote it, and goes to the end of the replies.
                        parentComment.replies.add(comment)
                        parentComment.commentsCount = (parentComment.commentsCount + 1)
                    }
                    notifyRecentPostChanged(countPosts(post.id))
                    storePostInDb(post)
                }
            } else {
                // In the pinned branch parentId is not checked, so every comment is handled as
                // top-level.
                var lastPost: Post? = findPostByKey(comment.postId!!)
                if (lastPost != null) {
                    var comments: MutableList<Comment> = (lastPost.comments as MutableList<Comment>)
                    comments = comments ?: ArrayList()
                    if (containsComment(comment, comments)) {
                        replaceComment(comments, comment)
                    } else {
                        comments.add(0, comment)
                        if (!ObjectHelper.isEmpty(comment.spotUser)) {
                            val user: SpotUser? = comment.spotUser
                            if (!ObjectHelper.isSame(
                                    user!!.id,
                                    userRepository.getUserId()
                                )
                            ) {
                                lastPost.commentsCount = lastPost.commentsCount + 1
                            }
                        }
                    }
                    // countComments supplies the post's index in pinnedPosts for the notify call.
                    notifyPinnedPostChanged(countComments(lastPost.id))
                    storePostInDb(lastPost)
                }
            }
        }
    }

    
    override fun findPostByKey(postId: String): Post? {
        // Looks only in pinnedPosts; findPostById is the counterpart for recentPosts.
        return feedUtils.getPostFromList(pinnedPosts,postId)
    }

    /**
     * Replace the post in its list and notify the given event
     * @param post
     * @param pString event type
     */
    override fun setTitle(post: Post, pString: String) {
        // Puts the new post object at the index of the post with the matching id, compared
        // ignoring case, and notifies with the given event type. If no post matches, nothing is
        // notified or stored. The loop returns right after the swap, and the swap keeps the list
        // size, so the cached size stays valid.
        runInBackground(Runnable {
            val posts: MutableList<Post>
            var index: Int
            if (post.isPinned) {
                posts = pinnedPosts
                if (!posts.isEmpty()) {
                    index = 0
                    val size = posts.size
                    while (index < size) {
                        val existingPost = posts[index]
                        if (existingPost.id.equals(post.id, ignoreCase = true)) {
                            posts.removeAt(index)
                            posts.add(index, post)
                            notifyPinnedPostUpdated(
                                index,
                                pString
                            )
                            storePostInDb(post)
                            return@Runnable
                        }
                        index++
                    }
                }
            } else {
                posts = recentPosts
                if (!posts.isEmpty()) {
                    index = 0
                    val size = posts.size
                    while (index < size) {
                        val existingPost = posts[index]
                        if (existingPost.id.equals(post.id, ignoreCase = true)) {
                            posts.removeAt(index)
                            posts.add(index, post)
                            notifyRecentPostUpdated(
                                index,
                                pString
                            )
                            storePostInDb(post)
                            return@Runnable
                        }
                        index++
                    }
                }
            }
        })
    }

    
    /**
     * Inserts the post into recentPosts at the given position with reload true; a position outside
     * 0 to the list size makes add throw inside the background task.
     */
    override fun setLikes(post: Post, position: Int) {
        runInBackground {
            recentPosts.add(position, post)
            notifyRecentPostInserted(position, true)
            storePostInDb(post)
        }
    }

    /**
     * Same as setLikes but for pinnedPosts.
     */
    override fun setStatus(post: Post, position: Int) {
        runInBackground {
            pinnedPosts.add(position, post)
            notifyPinnedPostInserted(position, true)
            storePostInDb(post)
        }
    }

    /**
     * Removes the first comment whose id matches, ignoring case, from the passed post's own
     * comments, and lowers the count only when one was found. The notify index comes from
     * recentPosts, and the notify call and database write happen even when no comment matched.
     */
    override fun attachToPost(post: Post, commentId: String) {
        runInBackground {
            val comments: MutableList<Comment> = (post.comments as MutableList<Comment>)
            val postIndex: Int = feedUtils.getPostIndexFromList(recentPosts, post.id)
            val size = comments.size
            for (index in 0 until size) {
                if (comments[index].id.equals(commentId, ignoreCase = true)) {
                    post.commentsCount = post.commentsCount - 1
                    comments.removeAt(index)
                    break
                }
            }
            notifyRecentPostUpdated(postIndex, "DELETE_COMMENT")
            storePostInDb(post)
        }
    }

    
    /**
     * Index of the post in recentPosts as computed by feedUtils, used as the notify position for
     * recent posts.
     */
    override fun countPosts(postId: String): Int {
        return feedUtils.getPostIndexFromList(recentPosts,postId)
    }

    
    /**
     * Index of the post in pinnedPosts, used as the notify position for pinned posts.
     */
    override fun countComments(postId: String) : Int{
        return feedUtils.getPostIndexFromList(pinnedPosts, postId)
    }

    
    /**
     * Only updates a comment already present by id: replaceComment does nothing when the id is
     * absent, yet the notify call and database write still run. Recent posts are checked before
     * pinned ones.
     */
    override fun insertComment(comment: Comment) {
        if (ObjectHelper.isNotEmpty(comment.postId)) {
            val post: Post? = findPostById(comment.postId)
            if (post != null) {
                replaceComment(post.comments as MutableList<Comment>, comment)
                notifyRecentPostChanged(countPosts(post.id))
                storePostInDb(post)
            } else {
                val pinnedPost: Post? = findPostByKey(comment.postId!!)
                if (pinnedPost != null) {
                    val comments: MutableList<Comment>? = (pinnedPost.comments as MutableList<Comment>)
                    replaceComment(comments ?: ArrayList(), comment)
                    notifyPinnedPostChanged(countComments(pinnedPost.id))
                    storePostInDb(pinnedPost)
                }
            }
        }
    }

    /**
     * Matches by id ignoring case; a null comment, a null id, or a null or empty list yields
     * false.
     */
    private fun containsComment(toFind: Comment?, comments: MutableList<Comment>?): Boolean {
        val commentId: String? = toFind?.id
        if (commentId == null || comments == null || comments.isEmpty()) {
            return false
        }
        val size = comments.size
        for (index in 0 until size) {
            val lastComment: Comment = comments[index]
            if (commentId.equals(
                    lastComment.id,
                    ignoreCase = true
                )
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Replaces only the first match and keeps its position, so list order and size do not change;
     * with no match or a null argument the list is left as is.
     */
    private fun replaceComment(comments: MutableList<Comment>?, curr: Comment?) {
        if (comments == null || curr == null) {
            return
        }
        val size = comments.size
        for (index in 0 until size) {
            val lastComment: Comment = comments[index]
            if (curr.id.equals(
                    lastComment.id,
                    ignoreCase = true
                )
            ) {
                comments.removeAt(index)
                comments.add(index, curr)
                break
            }
        }
    }

    
    /**
     * Works on the stored copy read from the database, not on recentPosts or pinnedPosts, so no
     * notify call follows. The comment goes to the front and the count rises by one only when its
     * id is not already there; storePostInDb then starts another coroutine for the write.
     */
    open fun addCommentInDb(comment: Comment) {
        CoroutineScope(Dispatchers.Default).launch {
            // A comment without a postId ends the coroutine right away.
            if(!ObjectHelper.isNotEmpty(comment.postId)) {
                return@launch
            }
            val post: Post? = getPostFromDb(comment.postId!!)
            if (post != null) {
                val comments: MutableList<Comment> = (post.comments as MutableList<Comment>)
                if (!containsComment(comment, comments)) {
                    comments.add(0, comment)
                    post.commentsCount = post.commentsCount + 1
                    storePostInDb(post)
                }
            }
        }
    }

    /**
     * Get the id of the current spot
     */
    @ExcludeGenerated
    fun getSpotId2(): String? {
        // Same spot id that isCurrentSpot compares against.
        return getCyroToUtils().spotId
    }

    /**
     * Create instance of comment from success response
     */
    @ExcludeGenerated
    fun createCommentFromResponse(commentCreateResponse: CommentCreateResponse): Comment {
        // The mapping is delegated entirely to CommentMapper.toComment.
        val comment: Comment = CommentMapper.toComment(commentCreateResponse)

        return comment
    }

    
    /**
     * Replaces the post's comments with the given list in reverse order: [a, b, c] is stored as
     * [c, b, a]. Recent posts are searched first, then pinned ones; if neither list has the post,
     * nothing happens.
     */
    override fun saveComments(commentList: MutableList<Comment>, postId: String) {
        runInBackground { ->
            val post: Post? = findPostById(postId)
            if (post != null) {
                var comments: MutableList<Comment> = (post.comments as MutableList<Comment>)
                if (comments == null) {
                    comments = ArrayList<Comment>()
                }
                comments.clear()
                comments.addAll(commentList)
                comments.reverse()
                notifyRecentPostChanged(countPosts(postId))
                storePostInDb(post)
            } else { //check if it exists in pinned list
                val pinnedPost: Post? = findPostByKey(postId)
                if (pinnedPost != null) {
                    var comments: MutableList<Comment> = (pinnedPost.comments as MutableList<Comment>)
                    if (comments == null) {
                        comments = ArrayList<Comment>()
                    }
                    comments.clear()
                    comments.addAll(commentList)
                    Collections.reverse(comments)
                    notifyPinnedPostChanged(countComments(postId))
                    storePostInDb(pinnedPost)
                }
            }
        }
    }

    @ExcludeGenerated
    fun getCyroToUtils(): CyroToUtilsMemoryCache {
        return CyroToUtilsMemoryCache.getInstance()
    }

    /**
     * Group post list state manager instance, if available
     */
    val activeListStateManager: GroupPostListStateManager?
        @ExcludeGenerated
        get() {
            // Fetched again on each access, so the result is whatever getInstance returns at that
            // moment, possibly null.
            return GroupPostListStateManager.getInstance() as GroupPostListStateManager?
        }

    /**
     * Every runInBackground block runs as a heavy-weight task on GarriVikBackgroundThread, so list
     * changes and notifications inside it happen after the caller returns.
     */
    private fun runInBackground(task: Runnable) {
        GarriVikBackgroundThread.runHeavyWeightTask(task)
    }

    
    override fun getPostsByUser(eventId: String): List<Post> {
        return feedUtils.getReadReceiptPostFromList(recentPosts, eventId)
    }

    /**
     * Marks the upload of the given post as resumed and refreshes its item
     * @param postId
     */
    
    override fun deletePostsByUser(postId: String) {
        // Runs on the caller's thread and searches only recentPosts; a post found nowhere there
        // just logs a warning. The flag is changed on the listed object itself, then its item is
        // refreshed with "UPLOAD_PROGRESS".
        val existingPost:Post? = findPostById(postId)
        if(existingPost != null) {
            val postIndex = countPosts(existingPost.id)
            existingPost.isUploadPaused = false
            notifyRecentPostUpdated(postIndex, "UPLOAD_PROGRESS")
        } else {
            SCLogsManager.getInstance().warnCaller("Post not found with id $postId")
        }
    }

    
    override fun findPostById(postId: String): Post? {
        return feedUtils.getPostFromList(recentPosts,postId)
    }

    /**
     * Update the upload paused flag of the comment request stored offline for the given id
     * @param postId id of the stored offline request
     * @param isUploadPaused flag to indicate the status
     */
    protected fun markCommentUploadFailed(
        postId: String?,
        isUploadPaused: Boolean
    ) {
        // The outer JSON's "request" field must be a string holding the inner request JSON. Only
        // when that inner object has both "_post" and "isUploadPaused" is it converted to
        // CommentCreateRequest, given the new flag, serialized back into "request" and saved. A
        // missing request does nothing, and any parse or cast failure is logged while the stored
        // request stays unchanged.
        CoroutineScope(Dispatchers.Default).launch {
            val request: OfflineRequest? =
                CoroutineDispatchers.getInstance().getOfflineRequest(postId)
            if (request != null) {
                val requestJson = request.request
                try {
                    val jsonObj = JSONObject(requestJson)
                    val requestString = jsonObj.get("request") as String
                    val actualObj = JSONObject(requestString)
                    // Verify if the request json contains the required attributes
                    if (actualObj.has("_post") && actualObj.has("isUploadPaused")) {
                        val createRequest = ResponseUtils.getGson().fromJson(
                            actualObj.toString(),
                            CommentCreateRequest::class.java
                        )
                        createRequest.isUploadPaused = isUploadPaused
                        jsonObj.put("request", ResponseUtils.getGson().toJson(createRequest))
                        request.request = jsonObj.toString()
                        CoroutineDispatchers.getInstance().updateOfflineRequest(request)
                    }
                } catch (e: Exception) {
                    SCLogsManager.getInstance().errorThrowable(e)
                }
            }
        }
    }

}
