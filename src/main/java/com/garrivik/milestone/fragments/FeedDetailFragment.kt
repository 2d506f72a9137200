/*
 * Drives the detail screen of one post: it takes the post or its id from the arguments and asks
 * the view model for whatever is missing. The first load runs onCreateView, then either showPost
 * or fetchPost followed by onFetchPost, then getGroupData and onGroupData, which builds the
 * adapter and loads page zero of the comments. The comments list is owned here and handed to the
 * adapter on every change. Each handler edits that list in place and then tells the adapter which
 * index changed, so list indices and adapter updates must stay in step. A new comment goes from
 * the composer through content moderation to the composer's submit, and then shows as a local copy
 * that the server's copy later replaces by id.
 */
package com.garrivik.milestone.fragments

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.attachment.CreateCommentParams
import app.binding.CommentFormBinding
import app.comment.PostCommentRepository
import app.events.ActionGetCallInfoEvent
import app.events.ActionSetCallInfo
import app.events.CreateLikeEvent
import app.events.DeletePostEvent
import app.events.GetCommentListEvent
import app.events.GiphyMediaSelectedEvent
import app.events.IdMessageEvent
import app.events.PinUnpinEvent
import app.events.SpamTypesResult
import app.events.SponsoredDataEvent
import app.events.UrlInfo
import app.feed.state.CommentMapper
import app.feed5.GroupFeedRepository
import app.feed5.PostService
import app.listeners.ActivityResultListener
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.Comment
import com.garrivik.milestone.models.ContentModerationModel
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.models.request.CommentCreateRequest
import com.garrivik.milestone.models.request.CommentCreateResponse
import com.garrivik.milestone.models.request.ReportSpam
import com.garrivik.milestone.models.response.Groups
import com.garrivik.milestone.service.UploadAttachmentService
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.download.DownloadFileFromURL
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel
import com.garrivik.milestone.utils.uploadProgress.ShowRetryUploadPost
import com.garrivik.milestone.views.custom.comments.CreateCommentView
import event.ReloadPostEvent
import event.TranslateSuccessEvent
import feed.detail.FeedAdapter
import feed.detail.FeedDetailViewModel
import feed.detail.FeedViewModelFactory
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import search.api.SearchRepository

/**
 * The post detail screen: the post on top, its comments and replies below, and the comment
 * composer. Everything it shows arrives from [commentHelper] through [subscribeEvents], which hands
 * each event to the matching handler here.
 */
class FeedDetailFragment : BaseFragment(), CreateCommentView.CreateCommentInteractionListener,
    FeedAdapter.OnShowPreviousListener, ActivityResultListener {

    /**
     * Assigned in onCreateView; because it is lateinit, any handler that reads it before then
     * throws.
     */
    lateinit var binding: CommentFormBinding
    /**
     * Null until the arguments carry a post or onFetchPost delivers one; updatePost replaces it
     * only when the ids match.
     */
    var post: Post? = null
    /**
     * Top-level comments, oldest first, with each one's replies nested in its replies list; this
     * same instance is what the adapter is given.
     */
    val comments: MutableList<Comment> = ArrayList()
    var commentAdapter: FeedAdapter? = null
    /**
     * The id to fetch by when no post was passed; the "post_id" argument wins over the passed
     * post's own id.
     */
    private var postId: String? = null
    /**
     * The last page requested; onShowPrevious asks for the one after it.
     */
    private var pageNumber = 0
    private var selectedPosition = 0
    /**
     * One-shot flag: the first comment fetch scrolls to the comments and then clears it.
     */
    private var isTapOnComments = false
    /**
     * Non-null only between a submit request and its moderation result, so onContentModReceived
     * acts on one result per submit.
     */
    private var pendingComment: CreateCommentParams? = null
    /**
     * Set when a comment card starts a report and read when the spam types arrive; cleared after
     * OK, kept on cancel.
     */
    private var reportedComment: Comment? = null

    /**
     * Exposes the base fragment's context provider for code outside the fragment that has to
     * switch contexts.
     */
    val contextProvider: ICoroutineContextProvider
        get() = coroutineContextProvider

    /**
     * Read from the cache on every access; an empty string when the cache has no spot.
     */
    private val spotId: String
        get() = CyroToUtilsMemoryCache.getInstance().spotId ?: ""

    /**
     * The factory runs on first access, which happens in onCreate after the arguments are read, so
     * the view model receives that post, possibly null; a view model that already exists is reused
     * without calling it.
     */
    val commentHelper: FeedDetailViewModel by viewModels {
        FeedViewModelFactory(
            PostService.getInstance(), SearchRepository.getInstance(), post,
            UserRepository.getInstance().getUserId(), UserRepository.getInstance().getUserName(),
            spotId, GroupFeedRepository.getInstance(coroutineContextProvider), coroutineContextProvider
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, post and postId stay null and onCreateView shows nothing to load.
        arguments?.let {
            post = it.getParcelable("post")
            postId = it.getString("post_id") ?: post?.id
            isTapOnComments = it.getBoolean("IS_TAP_ON_COMMENTS", false)
        }
        // Gives the view model a reference back to this fragment so that it can call the handlers
        // below.
        commentHelper.fragment = this
        // Runs in lifecycleScope, so the subscription ends when the fragment is destroyed.
        lifecycleScope.launch { subscribeEvents(this@FeedDetailFragment) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CommentFormBinding.inflate(inflater, container, false)
        binding.commentList.layoutManager = LinearLayoutManager(activity)
        binding.commentInput.setCreateCommentInteractionListener(this)
        // Local copy, because post is a mutable property and cannot be smart-cast.
        val currentPost = post
        if (currentPost != null) {
            showPost()
        } else if (!postId.isNullOrEmpty()) {
            binding.progressBar.visibility = View.VISIBLE
            // The answer comes back through onFetchPost, or through onFetchPostError, which hides
            // the progress bar again.
            commentHelper.fetchPost(postId!!)
        }
        return binding.root
    }

    /**
     * As every screen does: the home's header, bottom navigation and button give way to the detail.
     */
    override fun onResume() {
        super.onResume()
        onFragmentResumed()
    }

    /**
     * The group of the post is looked up first; the adapter is built once it arrives.
     */
    private fun showPost() {
        binding.progressBar.visibility = View.GONE
        commentHelper.getGroupData()
    }

    /**
     * Builds a fresh adapter on every call and replaces the previous one; groups may be null.
     * Nothing happens while the post is still unknown.
     */
    fun onGroupData(groups: Groups?) {
        val currentPost = post ?: return
        // The adapter is given the shared comments list, so later changes made here are visible to
        // it once it is notified.
        commentAdapter = FeedAdapter(currentPost, groups, requireContext(), contextProvider).also {
            it.setListener(this)
            it.setComments(comments)
            binding.commentList.adapter = it
        }
        // A new adapter always starts again from the first page of comments.
        loadComments(0)
    }

    private fun loadComments(page: Int) {
        // Uses the loaded post's id, falls back to the argument id, and does nothing when neither
        // exists.
        val id = post?.id ?: postId ?: return
        pageNumber = page
        // Page zero has no anchor. Later pages anchor on the oldest comment loaded, which sits
        // first because the list is oldest first; with [c1, c2, c3] shown, the next page is
        // requested from c1.
        val startId = if (page == 0) null else comments.firstOrNull()?.id
        // The request is launched on the io context; its result arrives in onFetchComment.
        lifecycleScope.launch(contextProvider.io) { commentHelper.fetchComments(id, page, startId) }
    }

    override fun onShowPrevious() = loadComments(pageNumber + 1)

    /**
     * The server sends the newest comment first; the screen shows them oldest first, with older
     * pages above.
     */
    fun onFetchComment(commentListEvent: GetCommentListEvent) {
        val fetched = commentListEvent.commentList?.reversed() ?: emptyList()
        // A page-zero result replaces the list, so a reload does not keep stale comments.
        if (commentListEvent.pageNumber == 0) comments.clear()
        // Example: with [c4, c5] shown and a page of [c3, c2, c1], the reversed page [c1, c2, c3]
        // goes in front, giving [c1, c2, c3, c4, c5]; comments whose id is already shown are
        // dropped.
        comments.addAll(0, fetched.filter { c -> comments.none { it.id == c.id } })
        commentAdapter?.setComments(comments)
        // A full rebind, because inserting at the front shifts every existing position.
        commentAdapter?.notifyDataSetChanged()
        binding.emptyText.visibility = if (comments.isEmpty()) View.VISIBLE else View.GONE
        if (isTapOnComments) {
            isTapOnComments = false
            scrollToComments()
        }
    }

    fun onFetchCommentReply(commentListEvent: GetCommentListEvent, parentCommentId: String) {
        // Replies for a parent that is no longer in the list are dropped.
        val index = comments.indexOfFirst { it.id == parentCommentId }
        if (index < 0) return
        val parent = comments[index]
        val fetched = commentListEvent.commentList ?: emptyList()
        // Copies already held are removed first, so refetched replies replace them instead of
        // appearing twice.
        parent.replies.removeAll { r -> fetched.any { it.id == r.id } }
        // Example: with replies [r4] held and a fetch of [r3, r2], the result is [r2, r3, r4],
        // oldest first like the top level.
        parent.replies.addAll(0, fetched.reversed())
        commentAdapter?.updateComment(index, comments)
    }

    fun loadMoreReplies(parentId: String?, replyOffset: Int, startReplyId: String?) {
        // A null parent id asks for nothing.
        if (parentId != null) commentHelper.fetchReplies(startReplyId, parentId, replyOffset)
    }

    fun scrollToComments() {
        val adapter = commentAdapter ?: return
        // Scrolls to position 1, the item after the first, and only when the adapter holds more
        // than one item.
        if (adapter.itemCount > 1) binding.commentList.smoothScrollToPosition(1)
    }

    fun updatePost(post: Post?) {
        // Ignores null posts and posts whose id differs from the shown one, so events about other
        // posts leave this screen alone.
        if (post == null || !ObjectHelper.isSame(post.id, this.post?.id)) return
        this.post = post
        // Passes false here, whereas showRetryOnPost passes true for the same redraw.
        commentAdapter?.updatePost(post, false)
    }

    fun updatePostReaction(post: Post?) = updatePost(post)

    fun onReplyCommentClicked(userId: String?, userName: String?, commentId: String?, replyId: String?) {
        // The parent and reply ids are set before the mention is prefilled; the mention is skipped
        // when the user id or name is missing.
        binding.commentInput.updateParentAndReplyId(commentId, replyId)
        if (userId != null && userName != null) binding.commentInput.prepareReplyToUser(userId, userName)
        binding.commentInput.requestFocusAndShowKeyboard()
    }

    // region composer
    override fun onMentionQueryChanged(query: String) = commentHelper.searchUsers(query)

    /**
     * The text is checked by content moderation first; [onContentModReceived] sends it.
     */
    override fun onSubmitCommentRequested(createCommentParams: CreateCommentParams) {
        val text = binding.commentInput.commentText
        // Nothing is sent when there is neither text nor an attachment.
        if (text.isBlank() && binding.commentInput.commentAttachments.isEmpty()) return
        pendingComment = createCommentParams
        // The progress stays up until onContentModReceived dismisses it.
        showProgress("")
        commentHelper.checkContentModeration(text)
    }

    fun onContentModReceived(model: ContentModerationModel) {
        // A moderation result that arrives with no submit pending is ignored.
        if (pendingComment == null) return
        pendingComment = null
        dismissProgressSafely()
        if (model.warning) {
            // A flagged text is not sent; the warning is shown and the composer keeps the text.
            showError(model.warningMessage ?: "")
        } else {
            // The moderation signature goes back to the composer with the text that passed the
            // check.
            binding.commentInput.submitText(model.signature)
        }
    }

    override fun onEditCommentRequested(createCommentParams: CreateCommentParams) {
        val input = binding.commentInput
        // A separate list, so later changes to the composer's attachments do not reach the
        // request.
        val attachments = ArrayList(input.commentAttachments)
        // An edit keeps the composer's comment id and the original created time; a new comment
        // passes null for both.
        if (createCommentParams.isEdit) {
            commentHelper.editComment(input.commentId, createCommentParams.parentId, input.commentText, attachments,
                input.templateData, false, false, createCommentParams.contentModerationSignature, createCommentParams.createdTime)
        } else {
            commentHelper.createComment(createCommentParams.parentId, input.commentText, attachments, input.templateData,
                false, null, createCommentParams.contentModerationSignature, null)
        }
        // The composer is cleared only after the request has been handed to the view model.
        input.clearView()
    }

    /**
     * Opens the attachment sheet for the kinds and the slots left; [onActivityResult2] adds the pick.
     */
    override fun onAttachmentLimitReached(attachmentType: String, limit: Int) {
        val sheet = BottomSheetFragment()
        // The attachment type is used as a boolean key, and the slots left are passed under
        // "SELECT_IMG_LIMIT".
        sheet.arguments = Bundle().apply { putBoolean(attachmentType, true); putInt("SELECT_IMG_LIMIT", limit) }
        sheet.setListener(this)
        sheet.show(parentFragmentManager, sheet.tag)
    }

    /**
     * The sheet's gallery or camera (201) and file (1176) picks join the comment.
     */
    override fun onActivityResult2(requestCode: Int, resultCode: Int, data: Intent?, filePath: String?) {
        // Cancelled picks and results without data are ignored.
        if (resultCode != Activity.RESULT_OK || data == null) return
        val picked: List<Attachment> = when (requestCode) {
            201 -> FileUtils.getInstance().getAttachmentListFromAssets(data.getParcelableArrayListExtra("ImagePickerAssets"))
            1176 -> {
                val uri = data.data ?: return
                // A file scheme uri is used as a path directly, any other uri is resolved through
                // FileUtils, and the pick is dropped when no path results.
                val path = (if ("file" == uri.scheme) uri.path else FileUtils.getInstance().getFilePathFromURI(uri)) ?: return
                listOf(Attachment().apply {
                    attachmentUrl = path
                    documentUri = uri.toString()
                    mimeType = FileUtils.getInstance().getMimeType(uri)
                    size = FileUtils.getInstance().getFileSizeString(path)
                    attachmentType = "file"
                })
            }
            else -> return
        }
        binding.commentInput.addAttachments(ArrayList(picked))
    }

    /**
     * A placeholder shows while the shared image is copied; [ShareImageDownloadCallbacks] swaps it
     * for the file.
     */
    override fun onImageUriReceived(imageUri: Uri) {
        // Needs a last path segment with an extension. The text from its first dot picks the
        // target directory: "photo.gif" gives ".gif", and "a.b.png" gives ".b.png".
        val path = imageUri.lastPathSegment ?: return
        if (!path.contains(".")) return
        val placeholder = Attachment()
        placeholder.attachmentType = "image_preview"
        // The placeholder is added before the download starts, so the composer shows something
        // right away.
        binding.commentInput.addAttachments(arrayListOf(placeholder))
        DownloadFileFromURL(imageUri.toString(), FileUtils.getInstance().getApplicationGifDirectory(path.substring(path.indexOf("."))),
            ShareImageDownloadCallbacks(this, placeholder)).execute()
    }

    fun onAttachmentSelected(attachment: Attachment, path: String) {
        // Only logs the selection; nothing is added to the composer here.
        SCLogsManager.getInstance().debugCaller("attachment selected: $path, type ${attachment.attachmentType}")
    }

    fun onGiphyEvent(giphyMediaSelectedEvent: GiphyMediaSelectedEvent) {
        // Only the fixed-width rendition is used; media without it adds nothing.
        val image = giphyMediaSelectedEvent.media.images.fixedWidth ?: return
        val attachment = Attachment()
        // Width and height are stored as strings.
        attachment.attachmentWidth = image.width.toString()
        attachment.attachmentHeight = image.height.toString()
        attachment.attachmentUrl = image.gifUrl ?: ""
        attachment.attachmentType = "image"
        attachment.mimeType = "image/gif"
        binding.commentInput.addAttachments(arrayListOf(attachment))
    }

    override fun showError(message: String) {
        // No toast once the fragment is detached.
        if (activity != null) Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }

    fun onUserList(userList: List<SpotUser>) = binding.commentInput.setUserList(userList)

    fun dismissMentionsPopUpWindow() = binding.commentInput.dismissMentionPopup()
    // endregion

    // region comments from the view model
    /**
     * Shows the comment at once, before the server has it; the local copy is kept in the database.
     * A retried comment is added through the retry path.
     */
    fun createLocalComment(commentCreateRequest: CommentCreateRequest, isEditMode: Boolean, isForReview: Boolean, createdTime: java.util.Date?) {
        // The view model builds the comment; a given createdTime overrides its time.
        val comment = commentHelper.createLocalComment(commentCreateRequest)
        createdTime?.let { comment.createdAt = it }
        // An empty parent id marks a top-level comment, which is how putComment chooses where to
        // place it.
        comment.parentId = commentCreateRequest.get_parent() ?: ""
        // Shown before the upload coroutine starts, so the comment appears without waiting for the
        // network.
        putComment(comment)
        lifecycleScope.launch(contextProvider.io) {
            // Comments for review take the retry coroutine; all others take the normal create.
            if (isForReview) createCommentRetryCoroutine(PostCommentRepository.getInstance(), comment)
            else createCommentCoroutine(PostCommentRepository.getInstance(), comment)
        }
        SCLogsManager.getInstance().debugCaller("local comment, edit $isEditMode")
    }

    fun onAddComment(commentCreateResponse: CommentCreateResponse) {
        val comment = CommentMapper.toComment(commentCreateResponse)
        comment.isUploadedToServer = true
        // The post's comment count rises only when the comment was new, so replacing a copy with
        // the same id does not count it twice.
        if (putComment(comment)) post?.let { it.commentsCount = it.commentsCount + 1 }
    }

    fun editCommentOnUi(comment: Comment, forReview: Boolean) {
        comment.isForReview = forReview
        // In edit mode the comment is loaded into the composer, as a reply when it has a parent,
        // instead of going into the list.
        if (comment.isEdit) binding.commentInput.setComment(comment, comment.parentId.isNotEmpty()) else putComment(comment)
    }

    /**
     * Replaces the comment or reply with the same id, else adds it at the end of the list or of its
     * parent's replies. Returns true when it was added.
     */
    private fun putComment(comment: Comment): Boolean {
        if (comment.parentId.isNotEmpty()) {
            val parentIndex = comments.indexOfFirst { it.id == comment.parentId }
            // A reply whose parent is not loaded is dropped, and false is returned.
            if (parentIndex < 0) return false
            val replies = comments[parentIndex].replies
            val replyIndex = replies.indexOfFirst { it.id == comment.id }
            // Example: replies [r1, r2] with r2 arriving again gives [r1, new r2] and false; with
            // r3 arriving, [r1, r2, r3] and true.
            if (replyIndex > -1) replies[replyIndex] = comment else replies.add(comment)
            commentAdapter?.updateComment(parentIndex, comments)
            return replyIndex < 0
        }
        val index = comments.indexOfFirst { it.id == comment.id }
        if (index > -1) {
            comments[index] = comment
            commentAdapter?.updateComment(index, comments)
            return false
        }
        // New top-level comments go at the end, because the list is oldest first.
        comments.add(comment)
        commentAdapter?.insertComment(comments.size - 1, comments)
        binding.emptyText.visibility = View.GONE
        // Scrolls to the adapter's last item; with no adapter this becomes position 0.
        binding.commentList.scrollToPosition((commentAdapter?.itemCount ?: 1) - 1)
        return true
    }

    fun onCommentDeleted(deletedComment: Comment) {
        // Top-level comments are searched first, then each comment's replies; the search stops at
        // the first match.
        val index = comments.indexOfFirst { it.id == deletedComment.id }
        if (index > -1) {
            comments.removeAt(index)
            commentAdapter?.removeComment(index, comments)
            return
        }
        for ((i, comment) in comments.withIndex()) {
            if (comment.replies.removeAll { it.id == deletedComment.id }) {
                commentAdapter?.updateComment(i, comments)
                return
            }
        }
    }

    fun updateCommentAtIndex(position: Int, payload: String, comment: Comment?) {
        // A null comment or an index outside the list is ignored.
        if (comment == null || position !in comments.indices) return
        comments[position] = comment
        commentAdapter?.updateCommentWithPayload(position, payload, comments)
    }

    fun updateReplyAtIndex(commentPosition: Int, replyPosition: Int, payload: String, comment: Comment?) {
        // Only the comment index is checked; the reply position is passed to the adapter as it is.
        if (comment == null || commentPosition !in comments.indices) return
        comments[commentPosition] = comment
        commentAdapter?.updateReply(commentPosition, replyPosition, payload, comments)
    }

    fun uploadFileByService(fileUploaderModel: FileUploaderModel, isUploadCancelable: Boolean) {
        // Does nothing once the fragment is detached.
        val currentActivity = activity ?: return
        val intent = Intent(currentActivity, UploadAttachmentService::class.java)
        intent.action = "action_start_upload"
        intent.putExtra("com.ukg.talk.extra_post_create_request", fileUploaderModel)
        intent.putExtra("com.ukg.talk.extra_post_type", "comment")
        intent.putExtra("com.ukg.talk.extra_is_upload_cancelable", isUploadCancelable)
        // startService returns null when the service cannot be found, and only an error is logged
        // then.
        val service: ComponentName? = currentActivity.startService(intent)
        if (service == null) SCLogsManager.getInstance().errorCaller("Unable to start upload service")
    }

    fun onLikeCommentDisabled(message: String) = showLikeCommentDisabledToast(requireActivity(), message)

    /**
     * The comment card asks for the spam types itself; the dialog reports this comment.
     */
    fun onReportCommentEvent(reportedComment: Comment) {
        this.reportedComment = reportedComment
    }

    fun onFetchSpamTypes(spamTypesEvent: SpamTypesResult) {
        // Needs both a comment being reported and a list of types; without either the progress is
        // left as it is.
        val comment = reportedComment ?: return
        val spamTypes = spamTypesEvent.spamTypes ?: return
        // The progress is dismissed before the checks for a detached fragment or an empty list.
        dismissProgressSafely()
        if (activity == null || spamTypes.isEmpty()) return
        // Starts at 0 to match the item that the dialog preselects.
        var selected = 0
        AlertDialog.Builder(requireActivity())
            .setSingleChoiceItems(Array<CharSequence>(spamTypes.size) { spamTypes[it].name ?: "" }, 0) { _, which -> selected = which }
            .setPositiveButton(android.R.string.ok) { dialog, _ ->
                val reportSpam = ReportSpam().apply {
                    set_comment(comment.id)
                    set_post(post?.id)
                    set_user(UserRepository.getInstance().getUserId())
                    set_channel(spotId)
                    set_type(spamTypes[selected]._id)
                }
                // Posts with a group id are reported through the group call.
                if (post?.groupId.isNullOrEmpty()) commentHelper.reportComment(reportSpam)
                else commentHelper.reportCommentInGroup(reportSpam)
                // Cleared, so a later spam types result with no new report opens no dialog.
                reportedComment = null
                dialog.dismiss()
            }
            .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
            .show()
    }
    // endregion

    // region the post
    fun onFetchPost(post: Post?) {
        if (post == null) return
        // Builds the adapter the first time; once an adapter exists, a fetched post is applied
        // through PostUiCoroutine instead.
        val firstLoad = this.post == null || commentAdapter == null
        this.post = post
        if (firstLoad) showPost() else lifecycleScope.launch { PostUiCoroutine(this@FeedDetailFragment).run() }
    }

    fun onFetchPostError(message: String?) {
        binding.progressBar.visibility = View.GONE
        // A null message shows an empty toast.
        showError(message ?: "")
    }

    fun onPostEdit(post: Post?) = updatePost(post)

    fun onEditPost(post: Post) = updatePost(post)

    fun onCommentEnableDisableForPost(post: Post) = updatePost(post)

    fun onPostDeleted(deletePostEvent: DeletePostEvent) {
        if (deletePostEvent.error != null) {
            // A delete error shows a snackbar; a successful delete leaves the screen only when the
            // deleted post is the one shown.
            showPostDeletedSnackbar(deletePostEvent)
        } else if (ObjectHelper.isSame(deletePostEvent.post?.id, post?.id)) {
            popBackStackSafely()
        }
    }

    fun onReactPost(reactPostDetailEvent: CreateLikeEvent) = updatePost(reactPostDetailEvent.post)

    fun onPinPost(pinUnpinEvent: PinUnpinEvent) {
        // On error the message is shown and the post is left as it is.
        if (pinUnpinEvent.error != null) showError(pinUnpinEvent.error ?: "") else updatePost(pinUnpinEvent.post)
    }

    fun showRetryOnPost(showRetryUploadPost: ShowRetryUploadPost) {
        SCLogsManager.getInstance().debugCaller("retry upload on post ${showRetryUploadPost.feedId}")
        // Redraws the post with the second argument set to true.
        post?.let { commentAdapter?.updatePost(it, true) }
    }

    fun onFeedCommentChange(showComment: Boolean) {
        lifecycleScope.launch { showHideCommentCoroutine(showComment) }
    }

    /**
     * A reload of a reply, a comment, or the post with its comments, by what the event names.
     */
    fun onReloadPost(reloadPostEvent: ReloadPostEvent) {
        if (!ObjectHelper.isSame(reloadPostEvent.postId, post?.id)) return
        val currentPost = post
        // The positions are looked up on the main thread before switching to io, and are held in
        // mutable boxes that the reload coroutine receives.
        val commentIndex = Ref.IntRef().apply { element = -1 }
        val replyIndex = Ref.IntRef().apply { element = -1 }
        val reply = Ref.ObjectRef<Comment?>()
        if (ObjectHelper.isNotEmpty(reloadPostEvent.parentId)) {
            commentIndex.element = comments.indexOfFirst { it.id == reloadPostEvent.parentId }
            if (commentIndex.element > -1) {
                replyIndex.element = comments[commentIndex.element].replies.indexOfFirst { it.id == reloadPostEvent.commentId }
                if (replyIndex.element > -1) reply.element = comments[commentIndex.element].replies[replyIndex.element]
            }
        }
        lifecycleScope.launch(contextProvider.io) {
            // A parent id means a reply, otherwise a comment id means a comment, otherwise the
            // post is reloaded with its loaded comments or through the fallback when it has none.
            if (ObjectHelper.isNotEmpty(reloadPostEvent.parentId)) {
                // Starts at the parent's index, or 0 when the parent was not found.
                val replyPosition = Ref.IntRef().apply { element = maxOf(commentIndex.element, 0) }
                reloadPostCoroutine(reply, reloadPostEvent, commentIndex, replyIndex, replyPosition)
            } else if (ObjectHelper.isNotEmpty(reloadPostEvent.commentId)) {
                reloadCommentCoroutine(reloadPostEvent)
            } else if (currentPost?.comments != null) {
                reloadPostFetchCoroutine(currentPost, reloadPostEvent)
            } else {
                reloadPostFallbackCoroutine(currentPost, reloadPostEvent)
            }
        }
    }

    fun onTranslateSuccess(translateSuccessEvent: TranslateSuccessEvent) {
        // Runs on io; a reply id picks the reply path, otherwise the comment path is taken.
        lifecycleScope.launch(contextProvider.io) {
            if (ObjectHelper.isNotEmpty(translateSuccessEvent.replyId)) {
                TranslateReplyCoroutine(translateSuccessEvent, this@FeedDetailFragment).run()
            } else {
                TranslateCommentCoroutine(translateSuccessEvent, this@FeedDetailFragment).run()
            }
        }
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    fun forwardRefresh() = reload()

    fun reload() {
        // Fetches the post and the first page of comments together; since the adapter already
        // exists, onFetchPost then takes its refresh path.
        val id = post?.id ?: postId ?: return
        commentHelper.fetchPost(id)
        loadComments(0)
    }

    fun retry() = reload()

    fun closePopup() {
        // The mention popup is dismissed before the reload.
        dismissMentionsPopUpWindow()
        reload()
    }

    fun handleBack() {
        // The progress is dismissed before leaving the screen.
        dismissProgressSafely()
        popBackStackSafely()
    }
    // endregion

    // region sponsored actions and links
    /**
     * The first action's state follows the result at its response path, as on the feed.
     */
    fun onUpdateSponsoredFeedOnActionSet(actionSetEvent: ActionSetCallInfo) {
        val currentPost = post ?: return
        if (!ObjectHelper.isSame(actionSetEvent.id, currentPost.id)) return
        // Only the first action is updated here, and its waiting state is cleared.
        val action = currentPost.sponsoredData?.actions?.firstOrNull() ?: return
        action.isWaiting = false
        // The response path is lowercased to form the key. Example: for a path "Enrolled" and a
        // result {"enrolled": true}, the action takes its selected state; a missing key, a
        // non-primitive value or false gives the normal state.
        val value = actionSetEvent.result.get(action.responsePath.lowercase())
        action.status = if (value != null && value.isJsonPrimitive && value.asBoolean) action.selectedState else action.normalState
        onSponsoredPostChanged(currentPost)
    }

    fun updateSponsoredFeedOnActionFailed(actionSetCallInfoFailed: IdMessageEvent) {
        val currentPost = post ?: return
        if (!ObjectHelper.isSame(actionSetCallInfoFailed.id, currentPost.id)) return
        // A failure resets every action, not only the first.
        currentPost.sponsoredData?.actions?.forEach { it.isWaiting = false; it.status = it.normalState }
        showError(actionSetCallInfoFailed.message)
        onSponsoredPostChanged(currentPost)
    }

    fun updateSponsoredFeedOnActionGet(actionGetEvent: ActionGetCallInfoEvent) {
        val currentPost = post ?: return
        if (!ObjectHelper.isSame(actionGetEvent.id, currentPost.id)) return
        // Matches the action by its id, unlike the set result; its waiting state is not touched
        // here.
        val action = currentPost.sponsoredData?.actions?.firstOrNull { it.actionId == actionGetEvent.actionId } ?: return
        val value = actionGetEvent.result.get(action.responsePath.lowercase())
        action.status = if (value != null && value.isJsonPrimitive && value.asBoolean) action.selectedState else action.normalState
        onSponsoredPostChanged(currentPost)
    }

    private fun onSponsoredPostChanged(post: Post) {
        // Redraws the post with a payload, then saves it on the io context.
        commentAdapter?.updatePostWithPayload(post, "SPONSORED_ACTION")
        lifecycleScope.launch(contextProvider.io) { sponsoredPostSaveCoroutine(post) }
    }

    fun onNudgeSelectedEvent(nudgeSelectedEvent: SponsoredDataEvent) = handleNudgeSelected(nudgeSelectedEvent, this)

    fun openPostViaDeepLink(postId: String, channelId: String) {
        // Runs in lifecycleScope, so it stops if the fragment is destroyed.
        lifecycleScope.launch { OpenPostDeepLinkCoroutine(postId, channelId, this@FeedDetailFragment).run() }
    }

    fun startBrowser(startBrowserActivity: UrlInfo) = handleYoutubeLink(startBrowserActivity)

    fun loadThirdPartWebActivity(url: String, appName: String, appId: String) {
        lifecycleScope.launch { loadThirdPartWebCoroutine(appId, appName, url) }
    }

    fun loadWebActivity(url: String, appName: String, appId: String) {
        lifecycleScope.launch { loadWebCoroutine(appId, appName, url) }
    }

    fun loadChromeCustomTab(url: String) = openUrlInCustomTab(url)

    fun startVideoPlayer(videoUrl: String, thumbnailUrl: String?) {
        // A missing thumbnail is passed as an empty string.
        lifecycleScope.launch { startVideoPlayerCoroutine(videoUrl, thumbnailUrl ?: "") }
    }
    // endregion
}
