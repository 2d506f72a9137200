/*
 * Backs a post detail screen by building comment, reply, post, search and report requests and
 * handing them to PostService or SearchRepository. Results and app-wide notifications come back
 * through the @Subscribe handlers, which mostly wrap them in CommentEvent values and pass them to
 * postEvent for the view. New and edited comments are shown locally first through a
 * CreateLocalComment event, then sent straight away or routed through attachment upload. The view
 * shares its current list through the mutable comments field, which getCommentsListFromView reads
 * after a short pause. Fetch results, upload progress and retry state are matched against that
 * list by comment id or by comment and reply position.
 */
package feed.detail

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import com.squareup.otto.Subscribe
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.core.extensions.isTrue
import com.garrivik.milestone.core.CommentRetryManager
import com.garrivik.milestone.core.data.OfflineRequest
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.data.TalkDatabase
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.Comment
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.TemplateData
import com.garrivik.milestone.models.request.CommentCreateRequest
import com.garrivik.milestone.models.request.CommentOptionRequest
import com.garrivik.milestone.models.request.FeedOptionRequest
import com.garrivik.milestone.models.request.FeedRequest
import com.garrivik.milestone.models.request.GetCommentRequest
import com.garrivik.milestone.models.request.ImageFilePaths
import com.garrivik.milestone.models.request.LikeOptionRequest
import com.garrivik.milestone.models.request.ReportSpam
import com.garrivik.milestone.models.request.SearchUserRequest
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel
import com.garrivik.milestone.utils.uploadProgress.DeleteCommentUpload
import com.garrivik.milestone.utils.uploadProgress.DisableCancelUpload
import com.garrivik.milestone.utils.uploadProgress.ShowRetryUploadPost
import com.garrivik.milestone.utils.uploadProgress.UploadProgressToServer
import app.comment.PostCommentRepository
import app.network.ResponseUtils
import app.events.ActionGetCallInfoEvent
import app.events.ActionSetCallInfo
import app.events.IdMessageEvent
import app.events.AppForegroundEvent
import app.events.OnAttachmentScanStatusUpdateEvent
import app.events.AttachmentUrlsEvent
import app.events.CommentDeletedEvent
import app.events.CommentUpdatedEvent
import app.events.CreateCommentEvent
import app.events.CreateLikeEvent
import app.events.NewCommentEvent
import app.events.DeletePostEvent
import app.events.EditCommentEvent
import app.events.EditPostEvent
import app.events.EnableDisableCommentPostEvent
import app.events.GetCommentListEvent
import events.FetchPostByIdErrorEvent
import app.events.FetchPostByIdEvent
import app.events.FeedIdEvent
import app.events.GiphyMediaSelectedEvent
import app.events.LikeCommentDisabledEvent
import app.events.ListPopupWindowDismissEvent
import app.events.OnContentModerationCheckFailure
import app.events.OnContentModerationCheckSuccess
import app.events.PinUnpinEvent
import app.events.PostEditEvent
import app.events.CommentEvent as ReportCommentEvent
import app.events.ReportSpamEvent
import app.events.SearchUserWithTextResponse
import app.events.SpamTypesResult
import app.events.SponsoredDataEvent
import app.events.StringPair
import app.events.UrlInfo
import app.events.SponsoredDataPosition
import app.feed5.GroupFeedRepository
import app.feed5.PostService
import app.feed5.PostTypeResolver
import event.ReloadPostEvent
import event.TranslateSuccessEvent
import com.google.gson.JsonObject
import app.report.ReportPostSpam
import app.feed.state.CommentMapper
import app.report.ReportTarget
import search.api.SearchRepository
import app.socket.SocketStateEvent
import app.feed.state.ActivityPostListStateManager
import attachment.BaseViewModel
import app.webapps.WebAppRepository

import java.io.File
import java.util.Date

import org.json.JSONObject

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * post is a var because onFetchPost replaces it with the fetched post. userId and spotId are
 * copied into almost every request built here as the user and channel.
 */
class FeedDetailViewModel(
        private val feedApiService: PostService,
        private val searchService: SearchRepository,
        private var post: Post?,
        private val userId: String?,
        private val userName: String?,
        private val spotId: String,
        private val groupFeedRepository: GroupFeedRepository,
        internal val coroutineContextProvider: ICoroutineContextProvider
)
    : BaseViewModel() {

    /**
     * Lazy, so the id is read from post once, on first access, and then cached. If post is null at
     * that moment, postId stays null even after onFetchPost later stores a post.
     */
    internal val postId by lazy {
        this?.post?.id
    }

    /**
     * Cached on first access like postId. When it is null, getGroupData posts empty group data and
     * searchUsers leaves the search without a group scope.
     */
    private val groupId by lazy {
        this?.post?.groupId
    }

    var fragment: Fragment? = null
    var replyParentId: String? = null
    /**
     * The view fills this list after a ClearEvent. getCommentsListFromView returns this same list,
     * and the upload progress and retry handlers change its entries in place.
     */
    var comments: MutableList<Comment> = ArrayList()
    private var feedSpamReporter: ReportTarget? = null
    var draftText: String? = null

    /**
     * Only readable from outside. While true, onFetchComments skips the database refresh and the
     * offline merge.
     */
    var isPending: Boolean = false
        private set

    /**
     * This accessor and the ones below it call getInstance on every read rather than keeping a
     * reference.
     */
    private val userRepository: UserRepository
        @ExcludeGenerated
        get() {
            return UserRepository.getInstance()
        }

    val fileUtils: FileUtils
        @ExcludeGenerated
        get() = FileUtils.getInstance()

    val cyroToUtils: CyroToUtilsMemoryCache
        @ExcludeGenerated
        get() = CyroToUtilsMemoryCache.getInstance()

    /**
     * Nullable, so the database calls made through it with ?. are skipped when no repository
     * instance is returned.
     */
    val commentRepository: PostCommentRepository?
        @ExcludeGenerated
        get() = PostCommentRepository.getInstance()

    val sponsoredActionState: ActivityPostListStateManager?
        @ExcludeGenerated
        get() = ActivityPostListStateManager.getInstance()

    val sponsoredPostCache: PostTypeResolver
        @ExcludeGenerated
        get() = PostTypeResolver.getInstance()

    /**
     * Connectivity is checked again on each read, so every fetch decides online or offline at the
     * moment it is called.
     */
    val isOffline: Boolean
        @ExcludeGenerated
        get() = !NetworkUtils.instance.isNetworkConnected()

    @ExcludeGenerated
    fun getWebAppRepository(): WebAppRepository {
        return WebAppRepository.getDefaultInstance()
    }

    init {
        register()
    }

    /**
     * Unregisters on clearing, so events stop reaching a model whose viewModelScope has already
     * been cancelled.
     */
    override fun onCleared() {
        super.onCleared()
        unregister()
    }

    /**
     * Searches only one level of replies and returns the first match. For example, with comments
     * [A with replies r1 and r2, B with reply r3] and replyId r3, it returns (1, 0). A null or
     * empty list, or no match, gives (-1, -1).
     */
    @ExcludeGenerated
    internal fun findReplyPosition(replyId: String, comments: List<Comment>?): Pair<Int, Int> {
        comments?.let {
            if(!it.isNullOrEmpty()) {
                for ((iComment, comment) in it.withIndex()) {
                    comment?.let {
                        if (comment.replies != null) {
                            for ((iReply, reply) in comment.replies.withIndex()) {
                                if(ObjectHelper.isSame(reply.id, replyId)) {
                                    return Pair(iComment, iReply)
                                }
                            }
                        }
                    }
                }
            }
        }

        return Pair(-1, -1)
    }

    /**
     * Overlays pending offline create and edit requests for this post onto a fetched comment list.
     * For example, with comments [c1, c2] and pending requests [create c9, edit c2], the result is
     * [c9, c1, edited c2].
     */
    @ExcludeGenerated
    private fun mergeOfflineComments(offlineRequests: List<OfflineRequest>?, comments: ArrayList<Comment>?, postId: String?): List<Comment> {
        // This is the caller's own list rather than a copy, so the insertions and replacements
        // below also change the passed list.
        var mComments: ArrayList<Comment>? = comments
        if (!offlineRequests.isNullOrEmpty()) {
            if (mComments == null) {
                mComments = ArrayList()
            }

            SCLogsManager.getInstance().debugCaller("Comment Create/Edit Offline Requests = ${offlineRequests.size}")

            for (offlineRequest in offlineRequests) {
                val request = offlineRequest.request

                try {
                    // The stored request is JSON whose "request" field holds JSON text, so it is
                    // parsed twice. If that field is not a string, the cast throws and the catch
                    // below skips just this request.
                    val jsonObject = JSONObject(request)
                    val firstObject = jsonObject["request"] as String
                    val requestJson = JSONObject(firstObject)


                    // Only requests carrying _post equal to this post are merged. Replies and task
                    // comments are created without _post, so they never match here.
                    if (requestJson.has("_post")) {
                        val post = requestJson["_post"]
                        if (post == postId) {
                            val createCommentRequest = ResponseUtils.getInstance().fromJson(requestJson.toString(), CommentCreateRequest::class.java)
                            val localComment = createLocalComment(createCommentRequest)

                            val index = indexOfComment(localComment.id, mComments)

                            // A create is added at the top only if its id is not already in the
                            // list. An edit replaces the comment only if that comment is present.
                            // A duplicate create or an edit of a missing comment is dropped.
                            if (index == -1 && !localComment.isEdit) {
                                mComments.add(0, localComment)
                            } else if (index > -1 && localComment.isEdit) {
                                mComments[index] = localComment
                            }
                        }
                    }
                } catch (e: Exception) {
                    // A malformed request is logged and skipped, and the loop goes on with the
                    // remaining requests.
                    SCLogsManager.getInstance().errorThrowable(e)
                }
            }
        }
        // With no offline requests and a null list, a fresh empty list is returned, so callers
        // never receive null.
        mComments?.let {
            return it
        } ?: return ArrayList()
    }

    @ExcludeGenerated
    internal fun createLocalComment(commentCreateRequest: CommentCreateRequest): Comment {
        val localComment = Comment()
        localComment.spotUser = cyroToUtils.buildCurrentUser()
        localComment.text = commentCreateRequest.text
        // A reply or a task comment is sent without a post id; its local copy keeps the empty one.
        localComment.postId = commentCreateRequest.get_post() ?: ""
        localComment.id = commentCreateRequest.get_id()
        localComment.attachments = commentCreateRequest.attachments
        localComment.templateData = commentCreateRequest.templateData
        localComment.createdAt = Date()
        localComment.modifiedAt = Date()
        localComment.likesCount = 0
        localComment.isUploading = true
        localComment.isUploadedToServer = false
        localComment.isUploadPaused = commentCreateRequest.isUploadPaused
        localComment.isEdit = commentCreateRequest.isEdit

        return localComment
    }

    @ExcludeGenerated
    internal fun runSponsoredActions(post: Post) {
        // The SPONSORED type check ignores case. Posts whose action state the cache reports as
        // already fetched are skipped, so each post is queried at most once while that cache holds
        // it.
        if (post.type.equals("SPONSORED", true) && !sponsoredPostCache.isActionStateFetched(post)) {
            val sponsoredData = post.sponsoredData
            if (!ObjectHelper.isEmpty(sponsoredData)) {
                if (!ObjectHelper.isEmpty(sponsoredData?.actions)) {
                    for (action in sponsoredData?.actions!!) {
                        if (!ObjectHelper.isEmpty(action.getState)) {
                            val params = JsonObject()
                            params.addProperty("channelId", cyroToUtils.getChannelId())
                            params.addProperty("userId", userRepository.getUserId())
                            params.addProperty("eventId", sponsoredData.eventId)
                            params.addProperty("appId", sponsoredData.appId)
                            if (!ObjectHelper.isEmpty(action.actionId)) {
                                params.addProperty("actionId", action.actionId)
                            }
                            // Params are built for every action that has a getState, but a state
                            // request is only sent for actions whose type is exactly "SUBMIT".
                            if (ObjectHelper.isSame(action.actionType, "SUBMIT")) {
                                PostService.getInstance().fetchActionState(action.getState, params, post.id, action.actionId)
                            }
                        }
                    }
                }
            }
        }
    }

    @ExcludeGenerated
    internal fun indexOfComment(id: String?, comments: List<Comment>?): Int {
        comments?.let {
            if (!comments.isEmpty()) {
                for ((index, comment) in it.withIndex()) {
                    if (comment?.id.equals(id)) {
                        return index
                    }
                }
            }
        }
        return -1
    }

    /**
     * The page size is always 10, and startId is only set when it is non-empty. Callers fill
     * either the post id for post comments or the case and process ids for task comments.
     */
    private fun buildCommentRequest(pageNumber: Int, startId: String?, postId: String? = null, caseId: String? = null, processId: String? = null): GetCommentRequest {
        val optionRequest = CommentOptionRequest()
        optionRequest.pageNumber = pageNumber
        if (!ObjectHelper.isEmpty(startId)) {
            optionRequest.startId = startId
        }
        optionRequest.pageSize = 10

        val getCommentRequest = GetCommentRequest()
        getCommentRequest.set_post(postId)
        getCommentRequest.caseId = caseId
        getCommentRequest.processId = processId
        getCommentRequest.set_user(userId)
        getCommentRequest.options = optionRequest
        getCommentRequest.set_channel(spotId)

        return getCommentRequest
    }

    /**
     * Loads the group of the post, or posts empty group data when the post has no group.
     */
    fun getGroupData() {
        if(groupId == null) {
            postEvent(CommentEvent.GroupData(null))
            return
        }

        // The group lookup runs on the IO dispatcher, and its result event is posted from that
        // coroutine.
        viewModelScope.launch(coroutineContextProvider.io) {
            val groups = groupFeedRepository.getGroup(spotId, groupId)
            postEvent(CommentEvent.GroupData(groups))
        }
    }

    /**
     * Fills the request with user, channel, text and attachments, shows it locally, then either
     * uploads its attachments or creates it directly. The caller has already set the post or
     * parent id.
     */
    fun sendNewComment(commentCreateRequest: CommentCreateRequest, text: String?, attachmentList: List<Attachment>?, newTemplateData: TemplateData?, isRetry: Boolean = false, lastUploadedAt: Date? = null) {
        commentCreateRequest.set_user(userId)
        commentCreateRequest.user = userName
        commentCreateRequest.text = text
        commentCreateRequest.set_channel(spotId)
        // Any attachments already on the request are discarded and replaced by a copy of
        // attachmentList. A null list leaves it empty.
        commentCreateRequest.attachments = ArrayList()

        attachmentList?.let {
            commentCreateRequest.attachments.addAll(it)
        }
        if (newTemplateData != null) {
            commentCreateRequest.templateData = newTemplateData
        }

        var isTemplateAttachment = false

        SCLogsManager.getInstance().debugCaller("Creating comment locally")
        // Posted before any upload or network call so the view can show the comment while the
        // request is still pending.
        postEvent(CommentEvent.CreateLocalComment(commentCreateRequest, false, isRetry, lastUploadedAt))
        // attachments that come with template data are not uploaded separately
        if (commentCreateRequest.attachments != null && commentCreateRequest.attachments.size > 0 && ObjectHelper.isNotEmpty(newTemplateData) && ObjectHelper.isNotEmpty(newTemplateData?.type)) {
            isTemplateAttachment = true
        }
        // On a retry the request carries the id of the failed comment, and CommentRetryManager is
        // told about that id.
        if (isRetry) {
            CommentRetryManager.getInstance().onRetry(commentCreateRequest.get_id())
        }

        // Two images with no template go through upload. Two images with typed template data go
        // straight to createComment with the attachments inside the request. No attachments also
        // means a direct createComment.
        if (commentCreateRequest.attachments != null && commentCreateRequest.attachments.size > 0 && !isTemplateAttachment) {
            SCLogsManager.getInstance().debugCaller("Creating Comment with Attachments, Attachment Size = " + commentCreateRequest.attachments.size)
            uploadCommentAttachments(commentCreateRequest)
        } else {
            SCLogsManager.getInstance().debugCaller("Sending request to post comment")
            feedApiService.createComment(commentCreateRequest)
        }
    }

    /**
     * Turns each attachment into an upload entry, then posts an UploadFileByService event that
     * carries the entries together with the serialized comment request.
     */
    fun uploadCommentAttachments(commentCreateRequest: CommentCreateRequest) {
        val imageFilesPaths = ArrayList<ImageFilePaths>()
        for (attachment in commentCreateRequest.attachments) {
            val filesPath = ImageFilePaths()
            filesPath.url = attachment.attachmentUrl
            filesPath.fileState = 303

            filesPath.isUploaded = attachment.attachmentUrl?.startsWith("http").isTrue()
            filesPath.width = attachment.width
            filesPath.height = attachment.height
            filesPath.attachment = attachment
            imageFilesPaths.add(filesPath)
        }

        // The whole request, including the edit flag and template data, is serialized and carried
        // in the upload model next to the file list.
        val localCommentJson = ResponseUtils.getInstance().toJson(commentCreateRequest)
        //Create file upload request
        val fileUploaderModel = FileUploaderModel(commentCreateRequest.get_id(), System.currentTimeMillis(),
                imageFilesPaths, 5, localCommentJson
        )
        // Edits travel with isNewRequest set to false, so the upload event tells a new comment
        // apart from an edited one.
        val isNewRequest = !commentCreateRequest.isEdit
        postEvent(CommentEvent.UploadFileByService(fileUploaderModel, isNewRequest))
    }

    /**
     * Always asks for page 0 with the caller's page size and no start id. For example, passing 25
     * after 25 replies have been loaded fetches all of them again in one page.
     */
    fun reloadReplies(parentId: String, pageSize: Int) {
        val optionRequest = CommentOptionRequest()
        optionRequest.pageNumber = 0
        optionRequest.pageSize = pageSize

        val getCommentRequest = GetCommentRequest()
        getCommentRequest.set_parent(parentId)
        getCommentRequest.set_user(userId)
        getCommentRequest.options = optionRequest
        getCommentRequest.set_channel(spotId)

        SCLogsManager.getInstance().debugCaller("Reloading reply on comment")
        feedApiService.getComments(getCommentRequest)
    }

    /**
     * triggers api call for reporting comment.
     */
    fun reportComment(reportSpamRequest: ReportSpam) {
        SCLogsManager.getInstance().debugCaller("Reporting comment")
        feedApiService.reportComment(reportSpamRequest)
        postEvent(CommentEvent.ResetEvent.INSTANCE)
    }

    /**
     * triggers api call for reporting comment
     */
    fun reportCommentInGroup(reportSpamRequest: ReportSpam) {
        SCLogsManager.getInstance().debugCaller("Reporting comment in group")
        feedApiService.reportGroupComment(reportSpamRequest)
        postEvent(CommentEvent.ResetEvent.INSTANCE)
    }

    /**
     * Unlike the comment reports above, which post ResetEvent, a post report posts RetryEvent.
     */
    fun reportPost(reportSpamRequest: ReportSpam) {
        SCLogsManager.getInstance().debugCaller("Reporting post")
        feedApiService.reportSpam(reportSpamRequest)
        postEvent(CommentEvent.RetryEvent.INSTANCE)
    }

    /**
     * When the post belongs to a group, the user search is limited to that group.
     */
    fun searchUsers(searchString: String) {
        val searchUserRequest = SearchUserRequest()
        searchUserRequest.searchText = searchString
        searchUserRequest.set_user(userId)
        searchUserRequest.set_channel(spotId)
        if(groupId != null) {
            searchUserRequest.set_group(groupId)
        }

        SCLogsManager.getInstance().debugCaller("Fetching users matching the search string $searchString")
        searchService.searchUsers(searchUserRequest)
    }

    @Subscribe
    fun deleteCommentOnUi(deleteCommentOnUiEvent: NewCommentEvent) {
        SCLogsManager.getInstance().debugCaller("deleteCommentOnUi")
        postEvent(CommentEvent.OnCommentDeleted(deleteCommentOnUiEvent.newComment))
    }

    /**
     * An empty replyId makes a top-level comment on this post; any other value makes a reply to
     * that parent, and no post id is set. Only a retry reuses oldCommentId as the request id.
     */
    fun createComment(replyId: String?, text: String?, attachmentList: List<Attachment>?, newTemplateData: TemplateData?, isRetry: Boolean, oldCommentId: String?, cmSignature: String?, lastUploadedAt: Date?) {
        val commentRequest = CommentCreateRequest()
        commentRequest.cmSignature = cmSignature
        if (isRetry) {
            commentRequest.set_id(oldCommentId)
        }
        if (ObjectHelper.isEmpty(replyId)) {
            commentRequest.set_post(postId)
        } else {
            commentRequest.set_parent(replyId)
        }
        sendNewComment(commentRequest, text, attachmentList, newTemplateData, isRetry, lastUploadedAt)
    }

    @Subscribe
    fun editCommentOnUi(editCommentEvent: EditCommentEvent?) {
        SCLogsManager.getInstance().debugCaller("EditComment On UI Event")
        editCommentEvent?.let {
            postEvent(CommentEvent.EditCommentOnUi(CommentMapper.toComment(it.comment), false))
        }
    }

    /**
     * Task comments carry case and process ids instead of a post id. The parent is set even when
     * replyId is null, and the call is never a retry, so no id is assigned here.
     */
    fun createTaskComment(replyId: String?, caseId: String, processId: String, text: String?, attachmentList: List<Attachment>?, newTemplateData: TemplateData?, cmSignature: String?) {
        val commentRequest = CommentCreateRequest()
        commentRequest.caseId = caseId
        commentRequest.processId = processId
        commentRequest.set_parent(replyId)
        commentRequest.cmSignature = cmSignature

        sendNewComment(commentRequest, text, attachmentList, newTemplateData)
    }

    /**
     * The check runs only when both userId and spotId are non-empty; otherwise the call is only
     * logged.
     */
    fun checkContentModeration(text: String) {
        if (ObjectHelper.isEmpty(userId)) {
            SCLogsManager.getInstance().debugCaller("user id is empty, cannot check content moderation")
        } else if (ObjectHelper.isEmpty(spotId)) {
            SCLogsManager.getInstance().debugCaller("spot id is empty, cannot check content moderation")
        } else {
            feedApiService.checkContentModeration(text, userId, spotId)
        }
    }

    /**
     * Works like sendNewComment but marks the request as an edit, forwards isTask to the local
     * event, and sends it through editComment instead of createComment.
     */
    fun editCommentLocally(commentCreateRequest: CommentCreateRequest, text: String?, attachmentList: List<Attachment>?, newTemplateData: TemplateData?, isTask: Boolean, isRetry: Boolean = false, lastUploadedAt: Date? = null) {
        commentCreateRequest.set_user(userId)
        commentCreateRequest.user = userName
        commentCreateRequest.text = text
        commentCreateRequest.set_channel(spotId)
        commentCreateRequest.attachments = ArrayList()

        attachmentList?.let {
            commentCreateRequest.attachments.addAll(it)
        }
        commentCreateRequest.isEdit = true
        if (newTemplateData != null) {
            commentCreateRequest.templateData = newTemplateData
        }

        var isTemplateAttachment = false

        SCLogsManager.getInstance().debugCaller("Editing comment locally")
        postEvent(CommentEvent.CreateLocalComment(commentCreateRequest, isTask, isRetry, lastUploadedAt))

        // attachments that come with template data are not uploaded separately
        if (commentCreateRequest.attachments == null || commentCreateRequest.attachments.size <= 0 || ObjectHelper.isEmpty(newTemplateData) || ObjectHelper.isEmpty(newTemplateData?.type)) {
            // Template data is kept only together with attachments and a typed template. For
            // example, a text-only edit made with template data has that data removed before
            // sending, while images plus a typed template keep it and skip the upload.
            commentCreateRequest.templateData = null
        } else {
            isTemplateAttachment = true
        }

        if (isRetry) {
            CommentRetryManager.getInstance().onRetry(commentCreateRequest.get_id())
        }
        if (commentCreateRequest.attachments != null && commentCreateRequest.attachments.size > 0 && !isTemplateAttachment) {
            SCLogsManager.getInstance().debugCaller("Editing Comment with Attachments, Attachment Size = " + commentCreateRequest.attachments.size)
            uploadCommentAttachments(commentCreateRequest)
        } else {
            SCLogsManager.getInstance().debugCaller("Sending request to Edit comment")
            feedApiService.editComment(commentCreateRequest)
        }
    }

    /**
     * A null commentId returns without posting anything. Unlike createComment, the edit request
     * also carries the group id.
     */
    fun editComment(commentId: String?, replyId: String?, text: String?, attachmentList: List<Attachment>?, newTemplateData: TemplateData?, isTask: Boolean, isRetry: Boolean, cmSignature: String?, lastUploadedAt: Date?) {
        if (commentId == null) {
            return
        }
        val commentRequest = CommentCreateRequest()
        commentRequest.set_id(commentId)
        commentRequest.cmSignature = cmSignature
        if (ObjectHelper.isEmpty(replyId)) {
            commentRequest.set_post(postId)
        } else {
            commentRequest.set_parent(replyId)
        }
        commentRequest.set_group(groupId)

        editCommentLocally(commentRequest, text, attachmentList, newTemplateData, isTask, isRetry, lastUploadedAt)
    }

    /**
     * A top-level task comment edit carries the process id; a reply edit carries the parent
     * instead. Both carry the case id, and lastUploadedAt is left at its default.
     */
    fun editTaskComment(commentId: String?, replyId: String?, caseId: String?, processId: String?, text: String?, attachmentList: List<Attachment>?, newTemplateData: TemplateData?, isRetry: Boolean, cmSignature: String?) {
        if (commentId == null) {
            return
        }
        val commentRequest = CommentCreateRequest()
        commentRequest.set_id(commentId)
        commentRequest.caseId = caseId
        commentRequest.cmSignature = cmSignature
        if (ObjectHelper.isEmpty(replyId)) {
            commentRequest.processId = processId
        } else {
            commentRequest.set_parent(replyId)
        }

        editCommentLocally(commentRequest, text, attachmentList, newTemplateData, true, isRetry)
    }

    /**
     * When offline, only page 0 is served from the database, and later pages do nothing. Online
     * requests always go to the server.
     */
    suspend fun fetchComments(lastCommentId: String, pageNumber: Int, replyId: String?) {
        if (!isOffline) {
            SCLogsManager.getInstance().debugCaller("Fetching comment")
            feedApiService.getComments(buildCommentRequest(pageNumber, replyId, lastCommentId))
        } else {
            SCLogsManager.getInstance().debugCaller("Network is not connected to fetch Comments. Getting the comments from DB")
            if (pageNumber == 0) {
                // Database results go through onFetchComments, the same path as server results.
                fetchCommentsFromDB(lastCommentId)
            }
        }
    }

    /**
     * No page number is set, so the start id alone positions the page. The page size is always 10.
     */
    fun fetchReplies(startId: String?, parentId: String, pageSize: Int) {
        val optionRequest = CommentOptionRequest()
        if (!ObjectHelper.isEmpty(startId)) {
            optionRequest.startId = startId
        }
        optionRequest.pageSize = 10

        val getCommentRequest = GetCommentRequest()
        getCommentRequest.set_parent(parentId)
        getCommentRequest.set_user(userId)
        getCommentRequest.options = optionRequest
        getCommentRequest.set_channel(spotId)

        SCLogsManager.getInstance().debugCaller("Fetching reply on comment")
        feedApiService.getComments(getCommentRequest)
    }

    @Subscribe
    fun nudgeSelectedEvent(nudgeSelectedEvent: SponsoredDataEvent) {
        if (sponsoredActionState != null && sponsoredActionState?.isHandlingActions().isTrue()) {
            SCLogsManager.getInstance().debugCaller("This action will be handled in BaseFeedListStateManager")
            return
        }
        SCLogsManager.getInstance().debugCaller("updateSponsoredFeedActionSet")
        postEvent(CommentEvent.OnNudgeSelectedEvent(nudgeSelectedEvent))
    }

    /**
     * Loads the comments of the post stored on the device.
     */
    suspend fun fetchCommentsFromDB(postId: String) {
        val comments: List<Comment>? = commentRepository?.getPostCommentsInDb(postId)
        // The list is wrapped with its size as the count and 0 as the page. A null list is still
        // passed on in the event.
        onFetchComments(GetCommentListEvent(ObjectHelper.getSize(comments), 0, comments))
    }

    @Subscribe
    fun onAddComment(createCommentEvent: CreateCommentEvent) {
        SCLogsManager.getInstance().debugCaller("onAddComment Event")
        postEvent(CommentEvent.OnAddComment(createCommentEvent.comment))
    }

    @Subscribe
    fun onAppInForegroundEvent(onAppInForegroundReloadPost: AppForegroundEvent) {
        SCLogsManager.getInstance().debugCaller("App in foreground, update post and comment")
        postEvent(CommentEvent.ClosePopupEvent.INSTANCE)
    }

    @Subscribe
    fun onCommentEdited(commentUpdatedEvent: CommentUpdatedEvent?) {
        SCLogsManager.getInstance().debugCaller("Comment Edited Successfully")
        commentUpdatedEvent?.let {
            if (it.newComment != null) {
                // Marked as an edit before reuse of the edit path, so the view replaces the
                // existing comment instead of adding one.
                it.newComment.isEdit = true
                postEvent(CommentEvent.EditCommentOnUi(it.newComment, false))
            }
        }

    }

    @Subscribe
    fun onDeletePost(deletePostEvent: DeletePostEvent) {
        SCLogsManager.getInstance().debugCaller("onDeletePost")
        postEvent(CommentEvent.OnPostDeleted(deletePostEvent))
    }

    @Subscribe
    fun onEditPost(editPostEvent: EditPostEvent) {
        SCLogsManager.getInstance().debugCaller("edit post event: $editPostEvent")
        editPostEvent.post?.let {
            postEvent(CommentEvent.OnEditPost(it))
        }
    }

    @Subscribe
    fun onEnableDisableCommentPost(enableDisableCommentPostEvent: EnableDisableCommentPostEvent) {
        enableDisableCommentPostEvent.post?.let {
            postEvent(CommentEvent.OnCommentEnableDisableForPost(it))
        }
    }

    @Subscribe
    fun onFetchPostError(fetchPostByIdErrorEvent: FetchPostByIdErrorEvent) {
        SCLogsManager.getInstance().debugCaller("fetchPostError")
        postEvent(CommentEvent.OnFetchPostError(fetchPostByIdErrorEvent.error))
    }

    @Subscribe
    fun onFetchSpamTypes(getSpamTypesEvent: SpamTypesResult) {
        SCLogsManager.getInstance().debugCaller("onFetchSpamTypes")
        postEvent(CommentEvent.OnFetchSpamTypes(getSpamTypesEvent))
    }

    @Subscribe
    fun onLikeCommentDisabled(likeCommentDisabledEvent: LikeCommentDisabledEvent) {
        SCLogsManager.getInstance().debugCaller("onLikeCommentDisabled")
        postEvent(CommentEvent.OnLikeCommentDisabled(likeCommentDisabledEvent.message))
    }

    @Subscribe
    fun onPinPost(pinUnpinEvent: PinUnpinEvent) {
        SCLogsManager.getInstance().debugCaller("onPinPost")
        postEvent(CommentEvent.OnPinPost(pinUnpinEvent))
    }

    @Subscribe
    fun onPostEdit(postEditEvent: PostEditEvent) {
        postEditEvent.post
        postEvent(CommentEvent.OnPostEdit(postEditEvent))
    }

    @Subscribe
    fun onReactPost(reactPostDetailEvent: CreateLikeEvent) {
        SCLogsManager.getInstance().debugCaller("onLikePost")
        postEvent(CommentEvent.OnReactPost(reactPostDetailEvent))
    }

    @Subscribe
    fun onReloadPost(reloadPostEvent: ReloadPostEvent) {
        SCLogsManager.getInstance().debugCaller("reloadPostEvent")
        postEvent(CommentEvent.OnReloadPost(reloadPostEvent))
    }

    @Subscribe
    fun onReportCommentEvent(reportCommentEvent: ReportCommentEvent) {
        SCLogsManager.getInstance().debugCaller("onReportCommentEvent")
        postEvent(CommentEvent.OnReportCommentEvent(reportCommentEvent.comment))
    }

    @Subscribe
    fun onSocketStatus(socketConnectionEvent: SocketStateEvent) {
        // Only state value 1 triggers a reload; every other state is ignored.
        if (socketConnectionEvent.state == 1) {
            postEvent(CommentEvent.ReloadEvent.INSTANCE)
        }
    }

    @Subscribe
    fun onTranslateSuccess(translateSuccessEvent: TranslateSuccessEvent) {
        SCLogsManager.getInstance().debugCaller("translateSuccessEvent")
        postEvent(CommentEvent.OnTranslateSuccess(translateSuccessEvent))
    }

    @Subscribe
    fun onUserSearchResponse(searchUserWithTextResponse: SearchUserWithTextResponse) {
        SCLogsManager.getInstance().debugCaller("onUserSearchResponse")
        postEvent(CommentEvent.OnUserList(searchUserWithTextResponse.userList))
    }

    /**
     * The pair's first value is the remote id and its second is the post id. Both must be
     * non-null, because the !! operators throw inside this handler. A null pair is ignored.
     */
    @Subscribe
    fun openPostViaDeepLink(data: StringPair?) {
        data?.let {
            val remoteId = it.first
            val postId = it.second
            postEvent(CommentEvent.OpenPostViaDeepLink(remoteId!!, postId!!))
        }
    }

    /**
     * Asks for one post on page 0 with no embedded comments, up to 3 likes, and view information
     * included.
     */
    fun fetchPost(postId: String) {
        val feedRequest = FeedRequest()
        feedRequest.set_id(postId)
        feedRequest.set_user(userId)
        feedRequest.set_channel(spotId)

        val feedOptionRequest = FeedOptionRequest()
        feedOptionRequest.pageNumber = 0
        feedOptionRequest.pageSize = 1

        // commentsOptions
        val commentOptionRequest = CommentOptionRequest()
        commentOptionRequest.pageSize = 0
        commentOptionRequest.pageNumber = 0

        // likesOptions
        val likeOptionRequest = LikeOptionRequest()
        likeOptionRequest.pageSize = 3
        likeOptionRequest.pageNumber = 0

        feedOptionRequest.commentsOptions = commentOptionRequest
        feedOptionRequest.likesOptions = likeOptionRequest
        feedOptionRequest.isViewsOptions = true

        feedRequest.options = feedOptionRequest
        SCLogsManager.getInstance().debugCaller("Fetching post")
        feedApiService.fetchPost(feedRequest)
    }

    /**
     * Unlike fetchComments, being offline here only logs and loads nothing from the database.
     */
    fun fetchTaskComments(caseId: String, processId: String, pageNumber: Int, replyId: String?) {
        if (!isOffline) {
            SCLogsManager.getInstance().debugCaller("Fetching comment for task")
            feedApiService.getComments(buildCommentRequest(pageNumber, replyId, caseId = caseId, processId = processId))
        } else {
            SCLogsManager.getInstance().debugCaller("Network is not connected to fetch Comments")
        }
    }

    @Subscribe
    fun startBrowserActivity(startBrowserActivity: UrlInfo) {
        SCLogsManager.getInstance().debugCaller("startBrowserActivity")
        postEvent(CommentEvent.StartBrowser(startBrowserActivity))
    }

    /**
     * An empty video URL is only logged. The thumbnail URL is passed on even when it is empty.
     */
    @Subscribe
    fun startVideoPlayer(startVideoPlayerEvent: AttachmentUrlsEvent) {
        val videoUrl = startVideoPlayerEvent.url
        val thumbnailUrl = startVideoPlayerEvent.thumbnailUrl

        if (ObjectHelper.isEmpty(videoUrl)) {
            SCLogsManager.getInstance().debugCaller("Video URL not found")
        } else {
            SCLogsManager.getInstance().debugCaller("Video URL found")
            postEvent(CommentEvent.StartVideoPlayer(videoUrl, thumbnailUrl))
        }
    }

    /**
     * Creates the content directory if it is missing, then keeps only the paths that
     * isValidImageFile accepts, typed as "image". For example, ["a.jpg", "b.txt"] gives one
     * attachment if only the first is accepted; null gives an empty list.
     */
    fun buildAttachments(attachments: List<String>?): List<Attachment> {
        val attachmentList = ArrayList<Attachment>()
        if (attachments == null) {
            return attachmentList
        }
        val files = File(fileUtils.contentPath)
        if (!files.exists()) {
            files.mkdir()
        }
        attachments.forEach { currentItem ->
            if (fileUtils.isValidImageFile(currentItem)) {
                val attachment = Attachment()
                attachment.attachmentUrl = currentItem
                attachment.attachmentType = "image"
                attachmentList.add(attachment)
            }
        }
        return attachmentList
    }

    @Subscribe
    fun updateSponsoredFeedOnActionFailed(actionSetCallInfoFailed: IdMessageEvent) {
        SCLogsManager.getInstance().debugCaller("updateSponsoredFeedOnActionFailed")
        postEvent(CommentEvent.UpdateSponsoredFeedOnActionFailed(actionSetCallInfoFailed))
    }

    @Subscribe
    fun updateSponsoredFeedOnActionGet(actionGetEvent: ActionGetCallInfoEvent) {
        SCLogsManager.getInstance().debugCaller("updateSponsoredFeedOnActionGet")
        postEvent(CommentEvent.UpdateSponsoredFeedOnActionGet(actionGetEvent))
    }

    @Subscribe
    fun updateSponsoredFeedOnActionSet(actionSetEvent: ActionSetCallInfo) {
        SCLogsManager.getInstance().debugCaller("updateSponsoredFeedActionSet")
        postEvent(CommentEvent.OnUpdateSponsoredFeedOnActionSet(actionSetEvent))
    }

    /**
     * Unlike indexOfComment, ids are compared ignoring case. Returns the first match, or -1 for an
     * empty list or no match.
     */
    fun getCommentPosition(commentList: List<Comment>, commentId: String): Int {
        if (commentList.isEmpty()) {
            return -1
        }
        var position = -1
        for (index in 0 until commentList.size) {
            if (commentList[index].id.equals(commentId, true)) {
                position = index
                break
            }
        }
        return position
    }

    @Subscribe
    fun webAppSelected(actionSetEvent: SponsoredDataPosition) {
        try {
            if (sponsoredActionState != null && sponsoredActionState?.isHandlingActions().isTrue()) {
                SCLogsManager.getInstance().debugCaller("This action will be handled in BaseFeedListStateManager")
                return
            }
            val pair = getWebAppRepository().buildActionUrl(actionSetEvent)
            // position indexes the sponsored actions; an index out of range throws and is logged
            // by the catch below.
            if (actionSetEvent.sponsoredData.actions[actionSetEvent.position].isExternal) {
                postEvent(CommentEvent.LoadChromeCustomTab(pair))
            } else {
                viewModelScope.launch(coroutineContextProvider.io) {
                    val feedBacksInfo = getWebAppRepository().getWebAppById(cyroToUtils.getChannelId(), actionSetEvent.sponsoredData.appId)
                    // If no web app is found for the app id, nothing is posted.
                    feedBacksInfo?.let {
                        if (it.standalone) {
                            postEvent(CommentEvent.LoadThirdPartWebActivity(pair, actionSetEvent.sponsoredData.appName, actionSetEvent.sponsoredData.appId))
                        } else {
                            postEvent(CommentEvent.LoadWebActivity(pair, actionSetEvent.sponsoredData.appName, actionSetEvent.sponsoredData.appId))
                        }
                    }
                }
            }
        } catch (e: Exception) {
            SCLogsManager.getInstance().errorThrowable(e)
        }
    }

    @ExcludeGenerated
    suspend fun getCommentsListFromView(): MutableList<Comment> {
        // gives the view time to hand over its current comment list
        postEvent(CommentEvent.ClearEvent.INSTANCE)
        delay(200)
        // Returns the shared field itself, so callers that change its entries change the view's
        // list.
        return comments
    }

    @Subscribe
    @ExcludeGenerated
    fun disableCancelUpload(disableCancelUpload: DisableCancelUpload) {
        viewModelScope.launch(coroutineContextProvider.io) {
            disableCancelUploadCoroutine(disableCancelUpload)
        }
    }

    @Subscribe
    fun dismissPopUp(listPopupWindowDismissEvent: ListPopupWindowDismissEvent) {
        postEvent(CommentEvent.DismissMentionsPopUpWindow(listPopupWindowDismissEvent))
    }

    @Subscribe
    @ExcludeGenerated
    fun fileExtensionNotSupported(fileExtensionNotSupported: FeedIdEvent) {
        viewModelScope.launch(coroutineContextProvider.io) {
            fileExtensionNotSupportedCoroutine(fileExtensionNotSupported)
        }
    }

    @Subscribe
    @ExcludeGenerated
    fun onAttachmentScanStatusUpdate(onAttachmentScanStatusUpdateEvent: OnAttachmentScanStatusUpdateEvent) {
        viewModelScope.launch(coroutineContextProvider.io) {
            attachmentScanStatusCoroutine(onAttachmentScanStatusUpdateEvent)
        }
    }

    @Subscribe
    fun onCommentDeleted(commentDeletedEvent: CommentDeletedEvent) {
        SCLogsManager.getInstance().debugCaller("onCommentDeleted")
    }

    @Subscribe
    fun onContentModFailureEvent(event: OnContentModerationCheckFailure) {
        postEvent(CommentEvent.DisplayToastMessage(event.message))
    }

    @Subscribe
    fun onContentModSuccessEvent(event: OnContentModerationCheckSuccess) {
        postEvent(CommentEvent.OnContentModReceived(event.model))
    }

    @Subscribe
    @ExcludeGenerated
    fun onDeleteCommentUpload(deleteCommentUpload: DeleteCommentUpload) {
        viewModelScope.launch(coroutineContextProvider.io) {
            deleteCommentUploadCoroutine(deleteCommentUpload)
        }
    }

    @Subscribe
    @ExcludeGenerated
    fun onFetchComments(commentListEvent: GetCommentListEvent) {
        viewModelScope.launch(coroutineContextProvider.io) {
            SCLogsManager.getInstance().debugCaller("onFetchComment")
            val viewComments = getCommentsListFromView()
            // The cast needs the event's list to be an ArrayList; any other type throws inside the
            // coroutine.
            val fetchedComments = commentListEvent.commentList as ArrayList<Comment>
            var parentId = ""
            // The first comment with a non-empty parent id decides that the whole page is replies
            // to that parent.
            for (comment in fetchedComments) {
                if (!ObjectHelper.isEmpty(comment.parentId)) {
                    parentId = comment.parentId!!
                    break
                }
            }
            // replies of a comment are handled apart from the post's comments
            if (!ObjectHelper.isEmpty(parentId)) {
                postEvent(CommentEvent.OnFetchCommentReply(commentListEvent, parentId))
                return@launch
            }
            // The refresh runs only for a first load: not pending, the view list still empty, and
            // a known post id. For example, a second page arrives while the view already holds ten
            // comments, so it skips the database.
            if (!isPending && viewComments.isEmpty() && ObjectHelper.isNotEmpty(postId)) {
                // Deleting before storing leaves the database holding exactly this fetched page
                // for the post.
                commentRepository?.deletePostCommentsInDb(postId!!)
                commentRepository?.storePostCommentsInDb(fetchedComments.toList())
                if (postId != null) {
                    val offlineRequests = TalkDatabase.getInstance().spotDao.getPendingRequests(postId!!)
                    // The merged list replaces the event's list, so the view receives the offline
                    // placeholders too.
                    commentListEvent.commentList = mergeOfflineComments(offlineRequests, fetchedComments, postId!!)
                }
            }
            postEvent(CommentEvent.OnFetchComment(commentListEvent))
        }
    }

    @Subscribe
    @ExcludeGenerated
    fun onFetchPost(fetchPostByIdEvent: FetchPostByIdEvent) {
        viewModelScope.launch(coroutineContextProvider.io) {
            SCLogsManager.getInstance().debugCaller("fetchPost")
            post = fetchPostByIdEvent.post
            delay(200)
            withContext(coroutineContextProvider.main) {
                fetchPostCoroutine(fetchPostByIdEvent)
            }
        }
    }

    @Subscribe
    fun onGiphyMediaSelectedEvent(giphyMediaSelectedEvent: GiphyMediaSelectedEvent) {
        postEvent(CommentEvent.OnGiphyEvent(giphyMediaSelectedEvent))
    }

    @Subscribe
    fun onReportSpam(reportSpamEvent: ReportSpamEvent) {
        SCLogsManager.getInstance().debugCaller("onReportSpam")
    }

    @Subscribe
    @ExcludeGenerated
    fun onUploadProgressToServer(uploadProgressToServer: UploadProgressToServer) {
        viewModelScope.launch(coroutineContextProvider.io) {
            uploadProgressCoroutine(uploadProgressToServer)
        }
    }

    @Subscribe
    fun reportFeed(feedSpamReporter: ReportPostSpam) {
        this.feedSpamReporter = feedSpamReporter
    }

    @Subscribe
    @ExcludeGenerated
    fun showRetryUploadPost(showRetryUploadPost: ShowRetryUploadPost) {
        viewModelScope.launch(coroutineContextProvider.io) {
            retryUploadPostCoroutine(showRetryUploadPost)
        }
    }

    /**
     * Looks for the uploading item first among top-level comments, then among replies, sets its
     * upload percent, and posts an update with the matching indexes. An id found nowhere is
     * ignored.
     */
    private suspend fun uploadProgressCoroutine(uploadProgress: UploadProgressToServer) {
        SCLogsManager.getInstance().debugCaller("UploadProgressToServer : Upload Percent " + uploadProgress.percent)
        val feedId = uploadProgress.feedId
        val list = getCommentsListFromView()
        val index = indexOfComment(feedId, list)
        if (index > -1) {
            val comment: Comment = list[index]
            comment.uploadPercent = uploadProgress.percent
            if (ObjectHelper.isExactlySame(comment.id, feedId)) {
                list[index] = comment
                postEvent(CommentEvent.UpdateCommentAtIndex(index, "UPLOAD_PROGRESS", comment))
            }
        } else {
            // Not a top-level comment: look for it among the replies
            val (commentIndex, replyIndex) = findReplyPosition(feedId, list)
            if (commentIndex > -1
                    && replyIndex > -1) {
                val comment: Comment = list[commentIndex]
                // The reply is changed in place inside its parent, and the whole parent comment is
                // sent along with both indexes.
                comment.replies[replyIndex].uploadPercent = uploadProgress.percent
                postEvent(CommentEvent.UpdateReplyAtIndex(commentIndex, replyIndex, "UPLOAD_PROGRESS_REPLY", comment))
            }
        }
    }

    private suspend fun retryUploadPostCoroutine(retryUploadPost: ShowRetryUploadPost) {
        SCLogsManager.getInstance().debugCaller("showRetryUploadPost FeedId = " + retryUploadPost.feedId)
        try {
            // A retry for the post itself is handed to the view directly, without looking at the
            // comment list.
            if (ObjectHelper.isSame(retryUploadPost.feedId, postId)) {
                postEvent(CommentEvent.ShowRetryOnPost(retryUploadPost))
                return
            }
            val feedId = retryUploadPost.feedId
            val list = getCommentsListFromView()
            val index = indexOfComment(feedId, list)
            if (index > -1) {
                val comment: Comment = list[index]
                if (ObjectHelper.isExactlySame(comment.id, feedId)) {
                    comment.isUploadPaused = retryUploadPost.isUploadPaused
                    list[index] = comment
                    postEvent(CommentEvent.UpdateCommentAtIndex(index, "UPLOAD_PROGRESS", comment))
                }
                // Returns once a top-level index is found, so replies are not searched for that
                // id.
                return
            }
            // Not a top-level comment: look for it among the replies
            val (commentIndex, replyIndex) = findReplyPosition(feedId, list)
            if (commentIndex > -1
                    && replyIndex > -1) {
                val comment: Comment = list[commentIndex]
                comment.replies[replyIndex].isUploadPaused = retryUploadPost.isUploadPaused
                postEvent(CommentEvent.UpdateReplyAtIndex(commentIndex, replyIndex, "UPLOAD_PROGRESS_REPLY", comment))
            }
        } catch (e: Exception) {
            // Any failure here is logged with its message only and is not rethrown.
            SCLogsManager.getInstance().errorCaller("some exception occurred in show retry " + e.message)
        }
    }
}
