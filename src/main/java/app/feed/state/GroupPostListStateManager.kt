/*
 * Keeps a group feed's pinned and recent post lists in step with app events received on an Otto
 * bus, as the group-specific PostStore. The companion holds one active manager: createInstance
 * destroys any previous one, builds a new manager and registers it on the bus, and destroyInstance
 * unregisters it through clearAll. The lists belong to the FeedContract view, and this class edits
 * them in place and then calls the matching view callback so the screen can redraw. Several
 * handlers first check that the event's group matches the view's group, and the creation and
 * upload handlers run their work on a new IO-dispatcher coroutine.
 */
package app.feed.state

import android.text.TextUtils
import app.events.CreateGroupCommentEvent
import app.events.CreateGroupPostEvent
import app.events.DeleteCommentEvent
import app.events.DeletePostEvent
import app.events.EditPostEvent
import app.events.EnableDisableCommentPostEvent
import app.events.FetchGroupFeedEvent
import app.events.FetchGroupStickyFeedsEvent
import app.events.PinUnpinEvent
import app.events.ReactPostEvent
import app.events.ReportGroupCommentEvent
import app.feed3.FeedContract
import app.prefs.AppSettings
import com.squareup.otto.Bus
import com.squareup.otto.Subscribe
import com.garrivik.core.extensions.isTrue
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Comment
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.request.NewLike
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.FeedUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SubmitTask
import com.garrivik.milestone.utils.uploadProgress.DisableCancelUpload
import com.garrivik.milestone.utils.uploadProgress.ShowRetryUploadPost
import com.garrivik.milestone.utils.uploadProgress.UploadProgressToServer
import com.garrivik.milestone.utils.uploadProgress.UploadSizeExceedEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Group-feed implementation of BasePostListStateManager; building it through createInstance keeps
 * the singleton slot and the bus registration paired, since the constructor alone does not
 * register.
 */
class GroupPostListStateManager :
    BasePostListStateManager {
    /**
     * Bus this manager subscribes to; registerBus and clearAll add and remove this instance on it.
     */
    private val bus: Bus

    /**
     * Screen that owns both post lists; close sets it to null, after which every member that reads
     * it with !! throws NullPointerException.
     */
    var view: FeedContract? = null
        private set

    /**
     * Unregisters the manager held in the companion slot, which may not be this instance, and then
     * drops this instance's view.
     */
    override fun close() {
        destroyInstance()
        view = null
    }

    /**
     * Index helpers used to find a post's current position in a list and its sorted insertion
     * slot; the same object is also passed to the base class.
     */
    private val feedUtils: FeedUtils


    /**
     * Stores the bus, view and helpers but does not register on the bus; createInstance does that
     * right after construction.
     */
    constructor(
        feedContract: FeedContract?, bus: Bus, userRepository: UserRepository,
        feedUtils: FeedUtils
    ) : super(feedUtils, userRepository) {
        this.bus = bus
        view = feedContract
        this.feedUtils = feedUtils
    }

    // Holds the single active instance of this manager
    companion object {
        /**
         * Only holder of the active manager, typed as PostStore so callers see the store
         * interface.
         */
        private var stateManager: PostStore? = null

        /**
         * Unregisters the held manager through clearAll before clearing the slot, so a replaced
         * manager stops receiving bus events; does nothing when the slot is already empty.
         */
        fun destroyInstance() {
            if (getInstance() != null) {
                getInstance()!!.clearAll()
                stateManager = null
            }
        }

        fun getInstance(): PostStore? {
            return stateManager
        }

        /**
         * Replaces any existing manager: the old one is unregistered first so two managers never
         * both handle one bus event, then the new one is stored and registered. The cast holds
         * because the slot was just filled with a GroupPostListStateManager.
         */
        fun createInstance(
            feedContract: FeedContract?,
            bus: Bus,
            userRepository: UserRepository,
            feedUtils: FeedUtils
        ): PostStore? {
            destroyInstance()
            stateManager = GroupPostListStateManager(feedContract, bus, userRepository, feedUtils)
            (getInstance() as GroupPostListStateManager).registerBus()
            return getInstance()
        }
    }

    @ExcludeGenerated
    fun isCurrentGroup(groupId: String?): Boolean {
        // Case-insensitive match of the given id against the view's group id; a null id returns
        // false without reading the view.
        return groupId != null && groupId.equals(view!!.getGroups().id, true)
    }

    /**
     * Removes localPost by equality, then inserts post at index in the now shorter list; an index
     * above the new size throws IndexOutOfBoundsException.
     */
    fun replacePinnedPost(localPost: Post, post: Post, index: Int) {
        view!!.pinnedPosts.remove(localPost)
        view!!.pinnedPosts.add(index, post)
    }

    /**
     * Same remove-then-insert swap as replacePinnedPost, applied to the recent list.
     */
    fun replaceRegularPost(localPost: Post, post: Post, index: Int) {
        view!!.postList.remove(localPost)
        view!!.postList.add(index, post)
    }

    /**
     * Read from the view on every access, so both list properties throw once close has cleared the
     * view.
     */
    override val pinnedPosts: MutableList<Post>
        get() = view!!.pinnedPosts

    override val recentPosts: MutableList<Post>
        get() = view!!.postList


    /**
     * This and the notify, show, reset and like methods below each map one base-class callback
     * onto one FeedContract method, passing the arguments through unchanged; changing a mapping
     * changes which view refresh runs.
     */
    override fun notifyRecentPostInserted(position: Int, reverseOrder: Boolean) {
        view!!.onFollowChanged(position, reverseOrder)
    }

    override fun notifyPinnedPostInserted(position: Int, reverseOrder: Boolean) {
        view!!.onVoteChanged(position, reverseOrder)
    }

    /**
     * False once close has cleared the view; otherwise returns the view's isLoading flag.
     */
    override fun isReady(): Boolean {
        return if (view != null) {
            view!!.isLoading
        } else false
    }

    override fun showEmptyRecentList() {
        view!!.onPause()
    }

    override fun onCommentLikeChanged(like: NewLike?, postId: Boolean) {
        view!!.onReactionChanged(like, postId)
    }

    override fun onPostLikeChanged(like: NewLike?, postPinned: Boolean) {
        view!!.onLikeChanged(like, postPinned)
    }

    override fun notifyRecentPostChanged(position: Int) {
        view!!.onPostPinned(position)
    }

    override fun notifyPinnedPostChanged(position: Int) {
        view!!.onPostSaved(position)
    }

    override fun notifyRecentPostUpdated(position: Int, addCommentPanel: String) {
        view!!.onPostReported(position, addCommentPanel)
    }

    override fun notifyPinnedPostUpdated(position: Int, addCommentPanel: String) {
        view!!.onActionPerformed(position, addCommentPanel)
    }

    override fun notifyRecentPostMoved(fromPosition: Int, toPosition: Int, newPost: Boolean) {
        view!!.onCommentAdded(fromPosition, toPosition, newPost)
    }

    override fun notifyPinnedPostMoved(fromPosition: Int, toPosition: Int, newPost: Boolean) {
        view!!.onMediaChanged(fromPosition, toPosition, newPost)
    }

    override fun resetFeed() {
        view!!.onShareClicked()
    }

    /**
     * Only unregisters from the bus and leaves list contents alone; any exception is logged as a
     * warning instead of thrown, so destroyInstance still goes on to clear the slot.
     */
    override fun clearAll() {
        try {
            bus.unregister(this)
        } catch (e: Exception) {
            SCLogsManager.getInstance().warnCaller(e.message)
        }
    }

    fun registerBus() {
        try {
            bus.register(this)
        } catch (e: Exception) {
            SCLogsManager.getInstance().warnCaller(e.message)
        }
    }

    /**
     * Adds a newly created comment for a post in this group, then schedules a comment reminder for
     * that post.
     */
    @Subscribe
    fun onAddComment(createCommentEvent: CreateGroupCommentEvent?) {
        // Work moves to a new IO coroutine, so the bus call returns at once and the store access
        // runs off the posting thread.
        CoroutineScope(Dispatchers.IO).launch {
            if (createCommentEvent == null) {
                return@launch
            }
            val newComment = createCommentEvent.comment ?: return@launch
            try {
                // Skips comments with no user, comments on posts outside this group, and comments
                // for which isSpotChangeNeeded returns true for the post's spot and author id.
                if (newComment._user == null || !isCurrentGroup(newComment._post.groupId)
                    || isSpotChangeNeeded(newComment._post.spotId, newComment._user.id)
                ) {
                    return@launch
                }
                val createComment: Comment = createCommentFromResponse(newComment)
                addCommentInDb(createComment)
                if (!view!!.needToShowUpdateButton()) {
                    deleteComment(createComment)
                } else {
                    addCommentInDb(createComment)
                }

                // The reminder is scheduled for every comment that passed the filters, whichever
                // branch above ran.
                scheduleCommentReminder(newComment._post)
            } catch (e: Exception) {
                // Any exception in the block, including a NullPointerException from a cleared
                // view, is logged and the coroutine ends without rethrowing.
                SCLogsManager.getInstance().warnThrowable(e)
            }
        }
    }

    /**
     * Routes a created post down one of three paths: posts from another group are only stored;
     * same-group posts with no spot change are reconciled with the copy already tracked;
     * same-group posts needing a spot change are stored and may be merged into the lists. Events
     * whose post or post user is null do nothing.
     */
    @Subscribe
    fun onCreateNewPost(createPostEvent: CreateGroupPostEvent) {
        CoroutineScope(Dispatchers.IO).launch {
            var fetchedPost: Post?
            if (createPostEvent.post != null && createPostEvent.post?.user != null) {
                if (!isCurrentGroup(createPostEvent.post?.groupId)) {
                    // Another group's post is marked fully uploaded and not in sync, then saved,
                    // without touching the visible lists.
                    val post = createPostEvent.post
                    if (post!!.isCustomTargeted) {
                        // Custom-targeted posts are filed under GROUPS and all others under
                        // ACTIVITY; every branch below applies the same rule.
                        post.postListingType = "GROUPS"
                    } else post.postListingType = "ACTIVITY"
                    post.uploadPercent = 100
                    post.isInSync = false
                    post.schemaVersion = createPostEvent.post?.schemaVersion!!
                    storePostInDb(post)
                    scheduleCommentReminder(createPostEvent.post!!)
                } else {
                    if (!isSpotChangeNeeded(createPostEvent.post!!.spotId, createPostEvent.post?.user!!.id)
                    ) {
                        // now process the post
                        if (createPostEvent.post!!.attachments != null && createPostEvent.post!!.attachments.size == 1) {
                            // For a post with exactly one attachment, its id is added to
                            // AppSettings' transcode ids while a transcode status exists and
                            // removed once the status is null.
                            if (createPostEvent.post!!.transcodeStatus != null) {
                                AppSettings.addTranscodePostId(createPostEvent.post!!.id)
                            } else {
                                AppSettings.removeTranscodePostId(createPostEvent.post!!.id)
                            }
                        }
                        // Prefers the instance findPostById returns so its in-list state is kept;
                        // the event's post is used only when nothing is found.
                        fetchedPost = findPostById(createPostEvent.post!!.id)
                        if (fetchedPost == null) {
                            fetchedPost = createPostEvent.post
                        }
                        // Sponsored posts are inserted fresh: pinned ones at index 0 of
                        // pinnedPosts, others at the sorted slot from getIndexOfSyncedPost, and
                        // only when the list holds no equal post, so a repeated event adds no
                        // duplicate.
                        if (!TextUtils.isEmpty(fetchedPost!!.type) && "SPONSORED".equals(
                                fetchedPost.type,
                                true
                            )
                        ) {
                            SCLogsManager.getInstance().debug("CreatePostEvent", "Post has been created by the user from micro apps - Sponsored Post")
                            if (fetchedPost.isCustomTargeted) {
                                fetchedPost.postListingType = "GROUPS"
                            } else fetchedPost.postListingType = "ACTIVITY"

                            storePostInDb(fetchedPost)
                            if (fetchedPost.isPinned) {
                                if (pinnedPosts != null && !pinnedPosts.contains(fetchedPost)) {
                                    pinnedPosts.add(0, fetchedPost)
                                    notifyPinnedPostInserted(0, true)
                                    SubmitTask(fetchedPost).execute()
                                }
                            } else {
                                if (recentPosts != null && !recentPosts.contains(fetchedPost)) {
                                    val insertPos: Int = feedUtils.getIndexOfSyncedPost(recentPosts, fetchedPost)
                                    recentPosts.add(insertPos, fetchedPost)
                                    notifyRecentPostInserted(insertPos, true)
                                    SubmitTask(fetchedPost).execute()
                                }
                            }
                            scheduleCommentReminder(fetchedPost)
                        } else {
                            // Normal post: upload and transcode fields from the event are copied
                            // onto the tracked instance, which is marked fully uploaded, not in
                            // sync and not being edited.
                            SCLogsManager.getInstance().debug("CreatePostEvent", "Post has been created by the user - Normal Post")
                            fetchedPost.attachments = createPostEvent.post!!.attachments
                            fetchedPost.isEdit = false
                            fetchedPost.schemaVersion = createPostEvent.post!!.schemaVersion
                            fetchedPost.isInSync = false
                            if (fetchedPost.isCustomTargeted) {
                                fetchedPost.postListingType = "GROUPS"
                            } else fetchedPost.postListingType = "ACTIVITY"

                            fetchedPost.uploadPercent = 100
                            fetchedPost.transcodeStatus = createPostEvent.post?.transcodeStatus
                            fetchedPost.transcodeId = createPostEvent.post!!.transcodeId
                            // Current index of the post in recentPosts, looked up by id before
                            // saving; the checks below treat -1 as not listed.
                            val insertPos: Int =
                                feedUtils.getPostIndexFromList(recentPosts, fetchedPost.id)
                            storePostInDb(fetchedPost)
                            if (!ObjectHelper.isEmpty(recentPosts)) {
                                val pos: Int = feedUtils.getIndexOfSyncedPost(recentPosts, fetchedPost)
                                // Moves only when the sorted slot is past index 0 and the post was
                                // found; for example current index 4 and sorted slot 2 removes at
                                // 4, inserts at 2 and reports a move from 4 to 2. Otherwise only
                                // the row at insertPos is refreshed with UPLOAD_PROGRESS.
                                if (pos > 0 && insertPos > -1) {
                                    recentPosts.removeAt(insertPos)
                                    recentPosts.add(pos, fetchedPost)
                                    notifyRecentPostMoved(insertPos, pos, false)
                                    scheduleCommentReminder(createPostEvent.post!!)
                                } else {
                                    notifyRecentPostUpdated(insertPos, "UPLOAD_PROGRESS")
                                    scheduleCommentReminder(createPostEvent.post!!)
                                }
                            } else {
                                notifyRecentPostUpdated(insertPos, "UPLOAD_PROGRESS")
                                scheduleCommentReminder(createPostEvent.post!!)
                            }
                        }
                    } else {
                        // A spot change is needed: the post is saved first, and the lists are
                        // changed only when isTrue rejects the view's needToShowUpdateButton
                        // answer.
                        if (createPostEvent.post!!.isCustomTargeted) {
                            createPostEvent.post!!.postListingType = "GROUPS"
                        } else createPostEvent.post!!.postListingType = "ACTIVITY"

                        storePostInDb(createPostEvent.post!!)

                        val isFetched = view?.needToShowUpdateButton()
                        if (!isFetched.isTrue()) {
                            // A sponsored post whose sponsored app name is IDEABOX,
                            // case-insensitively, replaces an existing entry in place instead of
                            // being inserted again.
                            if (ObjectHelper.isNotEmpty(recentPosts) && !TextUtils.isEmpty(createPostEvent.post!!.type) && "SPONSORED".equals(
                                    createPostEvent.post!!.type,
                                    true
                                ) && createPostEvent.post!!.sponsoredData != null && "IDEABOX".equals(
                                    createPostEvent.post!!
                                        .sponsoredData!!.appName, true
                                )
                            ) {
                                // When findPostById finds the id, recentPosts is scanned for a
                                // case-insensitive id match; otherwise a findPostByKey hit leads
                                // to a scan of pinnedPosts.
                                if (findPostById(createPostEvent.post!!.id) != null) {
                                    val list = recentPosts
                                    for (i in list.indices) {
                                        val post = list.get(i)
                                        if (createPostEvent.post!!.id.equals(
                                                post.id,
                                                true
                                            )
                                        ) {
                                            // An incoming copy with no comments takes comments,
                                            // like and view counts, reactions, the user's like and
                                            // the pinned flag from the listed post, so the
                                            // replacement does not show lower engagement than the
                                            // row it replaces.
                                            if (createPostEvent.post!!.comments.isEmpty()) {
                                                createPostEvent.post!!.comments = post.comments
                                                createPostEvent.post!!.likesCount = post.likesCount
                                                createPostEvent.post!!.reactionsList = post.reactionsList
                                                createPostEvent.post!!.viewsCount = post.viewsCount
                                                createPostEvent.post!!.isUserLiked = post.isUserLiked
                                                createPostEvent.post!!.isPinned = post.isPinned
                                            }
                                            val index: Int = feedUtils.getIndexOfSyncedPost(
                                                recentPosts,
                                                createPostEvent.post!!
                                            )
                                            // The replacement goes to its sorted slot and the move
                                            // from i is reported; returning here skips the generic
                                            // insert further down.
                                            replaceRegularPost(post, createPostEvent.post!!, index)
                                            notifyRecentPostMoved(i, index, true)
                                            scheduleCommentReminder(createPostEvent.post!!)
                                            return@launch
                                        }
                                    }
                                } else if (findPostByKey(createPostEvent.post!!.id) != null) {
                                    // Same copy, replace and move steps as the recent-list scan
                                    // above, applied to the pinned list.
                                    val list = pinnedPosts
                                    for (i in list.indices) {
                                        val post = list.get(i)
                                        if (createPostEvent.post!!.id.equals(
                                                post.id,
                                                true
                                            )
                                        ) {
                                            if (createPostEvent.post!!.comments.isEmpty()) {
                                                createPostEvent.post!!.comments = post.comments
                                                createPostEvent.post!!.likesCount = post.likesCount
                                                createPostEvent.post!!.reactionsList = post.reactionsList
                                                createPostEvent.post!!.viewsCount = post.viewsCount
                                                createPostEvent.post!!.isUserLiked = post.isUserLiked
                                                createPostEvent.post!!.isPinned = post.isPinned
                                            }
                                            val index: Int = feedUtils.getIndexOfSyncedPost(
                                                pinnedPosts,
                                                createPostEvent.post!!
                                            )
                                            replacePinnedPost(post, createPostEvent.post!!, index)
                                            notifyPinnedPostMoved(i, index, true)
                                            scheduleCommentReminder(createPostEvent.post!!)
                                            return@launch
                                        }
                                    }
                                }
                            }
                            // Generic insert for posts not replaced above: pinned posts go to
                            // index 0 of pinnedPosts, others to their sorted recent slot. Each
                            // requires a non-empty target list without an equal post, so an empty
                            // list receives nothing here.
                            if (createPostEvent.post!!.isPinned) {
                                if (ObjectHelper.isNotEmpty(pinnedPosts) && !pinnedPosts.contains(
                                        createPostEvent.post!!
                                    )
                                ) {
                                    pinnedPosts.add(0, createPostEvent.post!!)
                                    notifyPinnedPostInserted(0, true)
                                    SubmitTask(createPostEvent.post!!).execute()
                                }
                            } else if (ObjectHelper.isNotEmpty(recentPosts) && !recentPosts.contains(
                                    createPostEvent.post!!
                                )
                            ) {
                                val insertPos: Int =
                                    feedUtils.getIndexOfSyncedPost(recentPosts, createPostEvent.post!!)
                                recentPosts.add(insertPos, createPostEvent.post!!)
                                notifyRecentPostInserted(insertPos, true)
                                SubmitTask(createPostEvent.post!!).execute()
                            }
                            scheduleCommentReminder(createPostEvent.post!!)
                        } else {
                            // When the view wants its update button, only the reminder is
                            // scheduled; the post was already saved above.
                            scheduleCommentReminder(createPostEvent.post!!)
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs on the bus thread. Restores the post's comment state through reinsertComment with the
     * first comment in the response, or null when it lists none, then refreshes the post's recent
     * row.
     */
    @Subscribe
    fun onDeleteComment(deleteCommentEvent: DeleteCommentEvent?) {
        if (deleteCommentEvent != null) {
            val response = deleteCommentEvent.deleteCommentResponse
            if (response != null) {
                // Positional destructuring: sourceAction and postId come from component1 and
                // component3 of deletedComment, so reordering its properties changes what is
                // passed.
                val (sourceAction, _, postId) = response.deletedComment
                val comments = response.comments
                reinsertComment(
                    postId,
                    sourceAction,
                    if (comments != null && !comments.isEmpty()) comments[0] else null
                )
                // Only the recent list is searched; a post not found there gives -1 and no view
                // notice is sent.
                val modifiedPostPosition: Int =
                    feedUtils.getPostIndexFromList(recentPosts, response.deletedComment.postId!!)
                if (modifiedPostPosition > -1) {
                    notifyRecentPostUpdated(modifiedPostPosition, "DELETE_COMMENT")
                }
            }
        }
    }

    /**
     * Passes the event to onRequestEvent only when the spam record has a non-empty user per
     * ObjectHelper and belongs to this group; every other case, including a null report, only logs
     * a warning.
     */
    @Subscribe
    fun onReportComment(reportCommentEvent: ReportGroupCommentEvent) {
        val reportSpamComment = reportCommentEvent.reportSpamComment
        if (null != reportSpamComment && null != reportSpamComment.spam && ObjectHelper.isNotEmpty(
                reportSpamComment.spam!!._user
            )
        ) {
            if (isCurrentGroup(reportSpamComment.spam!!._group)) {
                onRequestEvent(reportCommentEvent)
                return
            }
        }

        SCLogsManager.getInstance().warnCaller("updating data without new updates $reportSpamComment")

    }

    /**
     * Sets the paused flag on the listed post, saves it and refreshes its recent row; when no
     * listed post has the id, the stored copy from getPostFromDb is updated instead, with no view
     * notice.
     */
    @Subscribe
    fun onShowRetryUploadPost(showRetryUploadPost: ShowRetryUploadPost?) {
        CoroutineScope(Dispatchers.IO).launch {
            var post: Post?=null
           if (showRetryUploadPost==null) return@launch
            post = findPostById(showRetryUploadPost!!.getFeedId())
            if (post != null) {
                val postPosition: Int = feedUtils.getPostIndexFromList(recentPosts, post!!.id)
                post.isUploadPaused = showRetryUploadPost.isUploadPaused()
                storePostInDb(post)
                notifyRecentPostUpdated(postPosition, "UPLOAD_PROGRESS")
                return@launch
            }
            if (!ObjectHelper.isEmpty(post)) {
                return@launch
            }
            post = getPostFromDb(showRetryUploadPost.getFeedId())
            if (post != null) {
                post.isUploadPaused = showRetryUploadPost!!.isUploadPaused()
                storePostInDb(post)
            }
        }
    }

    /**
     * Marks the post as uploaded to the server, preferring the listed instance, which is saved and
     * refreshed, and falling back to the stored copy with no view notice.
     */
    @Subscribe
    fun onDisableCancelUpload(disableCancelUpload: DisableCancelUpload) {
        CoroutineScope(Dispatchers.IO).launch {
            var post: Post?=null
            post = findPostById(disableCancelUpload.getFeedId())
            if (post != null) {
                val postPosition: Int = feedUtils.getPostIndexFromList(recentPosts, post.id)
                post.isUploadedToServer = true
                storePostInDb(post)
                notifyRecentPostUpdated(postPosition, "UPLOAD_PROGRESS")
                return@launch
            }
            post = getPostFromDb(disableCancelUpload.getFeedId())
            if (post != null) {
                post.isUploadedToServer = true
                storePostInDb(post)
            }
        }
    }

    /**
     * Same lookup order as onDisableCancelUpload, setting isUploadLimitExceeded instead.
     */
    @Subscribe
    fun onUploadFileLimitExceed(uploadSizeExceedEvent: UploadSizeExceedEvent) {
        CoroutineScope(Dispatchers.IO).launch {
            var post: Post?=null
            post = findPostById(uploadSizeExceedEvent.getFeedId())
            if (post != null) {
                val matchedPostPosition: Int = feedUtils.getPostIndexFromList(recentPosts, post!!.id)
                post.isUploadLimitExceeded = true
                storePostInDb(post)
                notifyRecentPostUpdated(matchedPostPosition, "UPLOAD_PROGRESS")
                return@launch
            }
            post = getPostFromDb(uploadSizeExceedEvent.getFeedId())
            if (post != null) {
                post.isUploadLimitExceeded = true
                storePostInDb(post)
            }
        }
    }

    /**
     * Ignores progress events that carry a non-empty error message, report a percent of zero or
     * less, or say the upload finished, so only in-flight percentages reach the post.
     */
    @Subscribe
    fun onUploadProgressToserver(uploadProgressToServer: UploadProgressToServer) {
        CoroutineScope(Dispatchers.IO).launch {
            var matchedPost: Post?=null
            if (uploadProgressToServer.getErrorMessage() != null && !uploadProgressToServer.getErrorMessage()!!.isEmpty()) {
                return@launch
            }
            if (uploadProgressToServer.getPercent() <= 0) {
                return@launch
            }

            if (uploadProgressToServer.isUploadFinished()) {
                return@launch
            }
            // For example 40 percent for a listed post sets uploadPercent to 40, saves it and
            // refreshes its recent row with UPLOAD_PROGRESS; for an unlisted post the 40 is
            // written only to the stored copy.
            matchedPost = findPostById(uploadProgressToServer.getFeedId())
            if (!ObjectHelper.isEmpty(matchedPost)) {
                if (matchedPost != null) {
                    val matchedPostPosition: Int = feedUtils.getPostIndexFromList(recentPosts, matchedPost!!.id)
                    matchedPost.uploadPercent = uploadProgressToServer.getPercent()
                    storePostInDb(matchedPost)
                    notifyRecentPostUpdated(matchedPostPosition, "UPLOAD_PROGRESS")
                }
                return@launch
            }
            matchedPost = getPostFromDb(uploadProgressToServer.getFeedId())
            if (!ObjectHelper.isEmpty(matchedPost)) {
                matchedPost!!.uploadPercent = uploadProgressToServer.getPercent()
                storePostInDb(matchedPost)
            }
        }

    }

    /**
     * Runs on the bus thread. Looks the post up by id, then by key, marks it out of sync, and
     * copies the event's schema version and transcode fields with a full upload percent.
     */
    @Subscribe
    fun onEditPost(editPostEvent: EditPostEvent) {
        if (editPostEvent.post != null) {
            var post: Post? = findPostById(editPostEvent.post!!.id)
            if (post == null) {
                post = findPostByKey(editPostEvent.post!!.id)
            }
            if (post != null) {
                post.isInSync = false
                post.schemaVersion = editPostEvent.post?.schemaVersion!!
                post.uploadPercent = 100
                post.transcodeStatus = editPostEvent.post!!.transcodeStatus
                post.transcodeId = editPostEvent.post!!.transcodeId
                // isEdit stays true only while a transcode status remains on the post; paused
                // state is cleared because the edit replaces any earlier upload.
                post.isEdit = !ObjectHelper.isEmpty(post.transcodeStatus)
                post.isUploadPaused = false
                storePostInDb(post)
                scheduleCommentReminder(editPostEvent.post!!)
                // Pinned posts are refreshed at the position countComments returns for the id,
                // recent posts at the position countPosts returns.
                if (post.isPinned) {
                    notifyPinnedPostChanged(countComments(post.id))
                } else {
                    notifyRecentPostChanged(countPosts(post.id))
                }
            }
        }
    }

    /**
     * Copies only the comment preferences from the event onto the tracked post, found by id then
     * by key, saves it and refreshes its pinned or recent row with ENABLE_DISABLE_COMMENT.
     */
    @Subscribe
    fun onCommentEnableDisablePost(enableDisableCommentPostEvent: EnableDisableCommentPostEvent) {
        Logger.debug("edit post event: $enableDisableCommentPostEvent")
        if (enableDisableCommentPostEvent.post != null) {
            var post: Post? = findPostById(enableDisableCommentPostEvent.post!!.id)
            if (post == null) {
                post = findPostByKey(enableDisableCommentPostEvent.post!!.id)
            }
            if (post != null) {
                post.preferences = enableDisableCommentPostEvent.post!!.preferences
                storePostInDb(post)
                if (post.isPinned) {
                    val position: Int = countComments(post.id)
                    notifyPinnedPostUpdated(position, "ENABLE_DISABLE_COMMENT")
                } else {
                    val position: Int = countPosts(post.id)
                    notifyRecentPostUpdated(position, "ENABLE_DISABLE_COMMENT")
                }
                scheduleCommentReminder(enableDisableCommentPostEvent.post!!)
            }
        }
    }

    /**
     * Delegates pinning wholly to the view, and only when the event has a post id and a view is
     * still attached.
     */
    @Subscribe
    fun onPinPost(event: PinUnpinEvent?) {
        if (event != null && event.getPostId() != null && view != null) {
            view!!.pinPost(event)
        }
    }


    /**
     * Removes the post from the lists and from storage in two cases: a same-group post that has a
     * user, or any event whose error equals the fixed task-picked message, whatever its group.
     */
    @Subscribe
    fun onDeletePost(event: DeletePostEvent?) {
        if (event != null && event.post != null && event.post!!.user != null && isCurrentGroup(
                event.post!!.groupId
            )
            ) {
            removePost(event.post!!.id)
            deletePostFromDb(event.post!!.id)
        } else if (event != null && event.post != null && ObjectHelper.isSame(
                "You can not Accept / Reject, Task picked by someone else",
                event.error
            )
        ) {
            removePost(event.post!!.id)
            deletePostFromDb(event.post!!.id)
        }
    }

    /**
     * Forwards reactions whose liked post belongs to this group to onReactPostEvent; all others
     * are dropped without a log.
     */
    @Subscribe
    fun onReactPost(reactPostEvent: ReactPostEvent) {
        if (reactPostEvent.like != null && reactPostEvent.like._post != null && isCurrentGroup(
                reactPostEvent.like._post.groupId
            )
        ) {
            onReactPostEvent(reactPostEvent)
        }
    }

    /**
     * Hands the fetched group feed event straight to the view's setListener; this manager keeps
     * none of it.
     */
    @Subscribe
    fun onFetchGroupPost(groupFeedEvent: FetchGroupFeedEvent?) {
        view!!.setListener(groupFeedEvent!!)
    }

    /**
     * Hands the sticky feed event straight to the view's setCallback, in the same way as
     * onFetchGroupPost.
     */
    @Subscribe
    fun onFetchGroupStickyPost(groupStickyFeeds: FetchGroupStickyFeedsEvent?) {
        view!!.setCallback(groupStickyFeeds!!)
    }
}
