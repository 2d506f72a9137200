/*
 * Backs a post composer: it turns composer input into a PostCreateRequest, builds a local Post
 * shown in the feed before the server answers, prepares attachment upload jobs, and sends create,
 * publish or edit calls through PostService. Otto events from elsewhere reach the @Subscribe
 * handlers, which mostly re-emit them to the view as FeedEvent values through postEvent, many only
 * while viewModelScope is still active. The one piece of mutable state here is inGroupFlow,
 * written by refresh and read when a group is selected. uploadAttachments hands attachments and
 * the serialized request to the uploader as a single event, while submitPost sends the request
 * directly.
 */
package feed.events

import android.graphics.BitmapFactory
import androidx.lifecycle.viewModelScope
import attachment.AttachmentPicker
import attachment.BaseViewModel
import com.squareup.otto.Subscribe
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.core.extensions.isTrue
import com.garrivik.milestone.BaseApplication
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.CalrodexInfo
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.PostGroupInfo
import com.garrivik.milestone.models.RichText
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.models.TemplateData
import com.garrivik.milestone.models.request.CommentOptionRequest
import com.garrivik.milestone.models.request.FeedOptionRequest
import com.garrivik.milestone.models.request.FeedRequest
import com.garrivik.milestone.models.request.ImageFilePaths
import com.garrivik.milestone.models.request.LikeOptionRequest
import com.garrivik.milestone.models.request.PostCreateRequest
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread
import app.crypto.AesGcmDecryptor
import calrodex.CalrodexApi
import app.events.CreatePostEvent
import app.events.DeselectGroupEvent
import app.events.FetchPostByIdEvent
import app.events.GiphyMediaSelectedEvent
import app.events.GroupSelectedEvent
import app.events.OnContentModerationCheckFailure
import app.events.OnContentModerationCheckSuccess
import events.ShowUnsavedDataDialogEvent
import app.events.TogglePostEvent
import events.ToolbarSubtitlePressedEvent
import feed.events.FeedEvent.DisplayInFeed
import feed.events.FeedEvent.DisplayToastMessage
import feed.events.FeedEvent.InitGiphyShare
import feed.events.FeedEvent.OnContentModReceived
import feed.events.FeedEvent.OnContentModWarning
import feed.events.FeedEvent.OnCreateNewPost
import feed.events.FeedEvent.OnFetchPost
import feed.events.FeedEvent.Refresh
import feed.events.FeedEvent.UpdateGroup
import feed.events.FeedEvent.UploadAttachments
import app.feed5.GroupFeedRepository
import app.feed5.PostService
import com.google.gson.GsonBuilder
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.isActive
import app.network.ResponseUtils
import app.prefs.AppSettings

/**
 * userRepository and the injected cache supply user and spot ids for requests, feedApiService
 * carries every network call, and coroutineContextProvider supplies the io dispatcher and the
 * group repository's context.
 */
class BaseFeedCreateViewModel(
    private val userRepository: UserRepository,
    private val cyroToUtilsMemoryCache: CyroToUtilsMemoryCache,
    private val feedApiService: PostService,
    private val logger: SCLogsManager,
    private val coroutineContextProvider: ICoroutineContextProvider
) : BaseViewModel() {

    /**
     * When true, a later group selection is turned into a ShowGroupChangeAlert event instead of an
     * immediate UpdateGroup; starts false.
     */
    var inGroupFlow = false

    /**
     * A post with mentions asks before its group is changed.
     */
    fun refresh(hasMentions: Boolean) {
        // Overwrites the flag each time, so passing false makes later group selections apply
        // directly again.
        inGroupFlow = hasMentions
    }

    init {
        // The @Subscribe handlers below only receive bus events after registration, so register()
        // runs as soon as the instance is built.
        register()
    }

    /**
     * Turns a request into an edit of an existing post by copying its id, spot and group, keeping
     * only attachments that already have a URL, and clearing the post's link template; both the
     * request and the post are changed in place.
     */
    fun prepareEditRequest(
        postCreateRequest: PostCreateRequest,
        post: Post,
        baseGallery: AttachmentPicker,
    ) {
        postCreateRequest._id = post.id
        // The list may be null on a fresh request; it is created so the adds below can append, and
        // any entries already present are kept ahead of the new ones.
        if (postCreateRequest.attachments == null) {
            postCreateRequest.attachments = java.util.ArrayList()
        }

        // add existing attachments which has url
        val size =
            ObjectHelper.getSize(baseGallery.attachments)

        if (size > 0) {
            for (i in 0 until size) {
                // Picker items without a URL are skipped; for example three items where one has a
                // null attachmentUrl append two entries.
                if (baseGallery.attachments[i].attachmentUrl != null) {
                    postCreateRequest.attachments.add(baseGallery.attachments[i])
                }
            }
        }
        postCreateRequest._channel = post.spotId
        postCreateRequest.isEdit = true
        post.isEdit = true
        // A null or empty groupId sets _group to null, so the edit carries no group.
        if (!ObjectHelper.isEmpty(post.groupId)) postCreateRequest._group =
            post.groupId else postCreateRequest._group = null
        // The post loses its link preview here; createLocalPost sets template "LINK" again only if
        // the request still carries a template.
        post.templateData = null
        post.template = ""
    }

    /**
     * Builds the Post the feed shows while the request is in flight; an edit with a postToEdit
     * reuses and mutates that instance, otherwise a fresh post gets zero comments and likes, one
     * view, the current user and the cached spot id.
     */
    fun createLocalPost(
        isEdit: Boolean,
        postCreateRequest: PostCreateRequest,
        postToEdit: Post?,
        selectedGroupId: String?,
        isGroupPost: Boolean,
        selectedGroupName: String?
    ) {
        val newPost: Post =
            if (isEdit && postToEdit != null) postToEdit else {
                val post = Post()
                post.id = postCreateRequest._id
                post.commentsCount = 0
                post.likesCount = 0
                post.viewsCount = 1
                post.location = postCreateRequest.location ?: ""
                val date = Date()
                post.createdAt = date
                post.modifiedAt = date
                post.text = postCreateRequest.text
                post.richText = RichText().apply { data = postCreateRequest.richText.toString() }
                post.user = getCurrentUser()
                post.postListingType =
                    if (isGroupPost) {
                        "GROUPS"
                    } else {
                        "ACTIVITY"
                    }
                post.type = "NORMAL"
                // The cached spot id must be set; the !! throws here, outside the try below, so
                // the method ends before any DisplayInFeed event is posted.
                post.spotId = cyroToUtilsMemoryCache.spotId!!
                post.isUserLiked = false
                post._groupID = selectedGroupId
                post
            }

        // Text, rich text and attachments are written in both branches, so a reused edit post
        // shows the new content; a null attachment list becomes an empty one.
        newPost.text = postCreateRequest.text
        newPost.richText = RichText().apply { data = postCreateRequest.richText.toString() }
        // Cleared so no processed form of the earlier text stays on the object.
        newPost.processedText = null
        newPost.attachments = postCreateRequest.attachments ?: ArrayList()

        logger.infoCaller("creating local post and adding to mPostList $newPost")

        // A template on the request means a link preview; only non-empty fields are copied into a
        // fresh TemplateData, so empty ones keep its defaults, and finalLink is stored as link.
        // templateData is read without a null check, so it must be set whenever template is.
        if (postCreateRequest.template != null) {
            val templateData = postCreateRequest.templateData
            val parsedTemplateData = TemplateData()
            if (ObjectHelper.isNotEmpty(templateData.title)) {
                parsedTemplateData.title = templateData.title
            }
            if (ObjectHelper.isNotEmpty(templateData.description)) {
                parsedTemplateData.description = templateData.description
            }
            if (ObjectHelper.isNotEmpty(templateData.providerUrl)) {
                parsedTemplateData.providerUrl = templateData.providerUrl
            }
            if (ObjectHelper.isNotEmpty(templateData.finalLink)) {
                parsedTemplateData.link = templateData.finalLink
            }
            if (ObjectHelper.isNotEmpty(templateData.type)) {
                parsedTemplateData.type = templateData.type
            }
            if (ObjectHelper.isNotEmpty(templateData.rawLink)) {
                parsedTemplateData.rawLink = templateData.rawLink
            }
            if (ObjectHelper.isNotEmpty(templateData.html)) {
                parsedTemplateData.html = templateData.html
            }
            newPost.template = "LINK"
            newPost.templateData = parsedTemplateData
        }

        // A new post already has equal createdAt and modifiedAt; an edit gets a fresh modifiedAt
        // on the reused post.
        if (isEdit) {
            newPost.modifiedAt = Date()
        }

        try {
            // Group info is attached only for a non-empty id with a non-null name; otherwise
            // groupInfo keeps whatever the post already had.
            if (selectedGroupId != null) {
                if (ObjectHelper.isNotEmpty(selectedGroupId) && selectedGroupName != null) {
                    val postGroupInfo = PostGroupInfo()
                    postGroupInfo.id = selectedGroupId
                    postGroupInfo.name = selectedGroupName
                    newPost.groupInfo = postGroupInfo
                }
            }
            // Set again here so a reused edit post also follows the current isGroupPost value.
            newPost.postListingType =
                if (isGroupPost) "GROUPS" else "ACTIVITY"
            // These flags mark the post as present locally, uploading and not yet on the server
            // before it is handed to the view.
            newPost.isInSync = true
            newPost.isUploading = true
            newPost.isUploadPaused = false
            newPost.isForReview = false
            newPost.isUploadedToServer = false
            postEvent(DisplayInFeed(newPost))
        } catch (e: Exception) {
            logger.warnThrowable(e)
        }
    }

    /**
     * Sends the text for moderation only when both ids are non-empty; otherwise it just logs and
     * returns.
     */
    fun checkContentModeration(
        text: String,
        userId: String?,
        spotId: String?
    ) {
        if (ObjectHelper.isEmpty(userId)) {
            logger.debugCaller("user id is empty, cannot check content moderation")
            return
        }

        if (ObjectHelper.isEmpty(spotId)) {
            logger.debugCaller("spot id is empty, cannot check content moderation")
            return
        }

        feedApiService.checkContentModeration(text, userId, spotId)
    }

    /**
     * Picks a builder by attachmentType ("video", "image" or "file"); any other type adds nothing.
     * Results are appended by casting the given lists to MutableList, so callers must pass mutable
     * lists, as uploadAttachments does with its ArrayLists.
     */
    fun prepareLocalAttachment(
        baseGalleryAttachment: Attachment,
        attachments: List<Attachment>,
        imageFilePathsList: List<ImageFilePaths>
    ) {
        val attachment = Attachment()
        val options = BitmapFactory.Options()
        // only read the dimensions, the bitmap itself is not needed
        options.inJustDecodeBounds = true
        // For a video the bounds come from its snapshot inside buildVideoAttachment; for an image
        // getImageOptions fills the options first.
        if (ObjectHelper.isSame(baseGalleryAttachment.attachmentType, "video")) {
            val pair = buildVideoAttachment(baseGalleryAttachment, options, attachment)
            (attachments as MutableList<Attachment>).add(pair.first)
            (imageFilePathsList as MutableList<ImageFilePaths>).add(pair.second)
        } else if (ObjectHelper.isSame(baseGalleryAttachment.attachmentType, "image")) {
            FileUtils.getInstance().getImageOptions(options, baseGalleryAttachment)
            val pair = buildImageAttachment(options, attachment, baseGalleryAttachment)
            (attachments as MutableList<Attachment>).add(pair.first)
            (imageFilePathsList as MutableList<ImageFilePaths>).add(pair.second)
        } else if (ObjectHelper.isSame(baseGalleryAttachment.attachmentType, "file")) {
            val attachmentUrl = baseGalleryAttachment.attachmentUrl
            val isImageOrVideoFile =
                if (attachmentUrl != null) {
                    FileUtils.getInstance()
                        .isValidImageFile(attachmentUrl) || FileUtils.getInstance()
                        .isValidVideoFile(attachmentUrl)
                } else {
                    false
                }
            // Bounds are read only when the file URL is a valid image or video file; other files
            // keep the values of a freshly created Options object.
            if (isImageOrVideoFile) FileUtils.getInstance().getImageOptions(
                options,
                baseGalleryAttachment
            )
            val pair =
                buildFileAttachment(
                    options,
                    baseGalleryAttachment,
                    attachment
                )
            (attachments as MutableList<Attachment>).add(pair.first)
            (imageFilePathsList as MutableList<ImageFilePaths>).add(pair.second)
        }
    }

    /**
     * Same steps as buildImageAttachment except the type "file"; both set fileState 303 on the
     * attachment and its paths entry and link the two.
     */
    fun buildFileAttachment(
        options: BitmapFactory.Options,
        baseGalleryAttachment: Attachment,
        attachment: Attachment
    ): Pair<Attachment, ImageFilePaths> {
        copyAttachmentFields(options, attachment, baseGalleryAttachment, "file")
        attachment.documentUri = baseGalleryAttachment.documentUri
        attachment.fileState = 303
        val newFilePaths = createImageFilePaths(options, baseGalleryAttachment)
        newFilePaths.fileState = 303
        newFilePaths.attachment = attachment
        return Pair(attachment, newFilePaths)
    }

    /**
     * Copies picker fields into the new attachment, keeps its documentUri, and returns it with a
     * paths entry pointing back to it.
     */
    fun buildImageAttachment(
        options: BitmapFactory.Options,
        attachment: Attachment,
        baseGalleryAttachment: Attachment
    ): Pair<Attachment, ImageFilePaths> {
        copyAttachmentFields(options, attachment, baseGalleryAttachment, "image")
        attachment.documentUri = baseGalleryAttachment.documentUri
        attachment.fileState = 303
        val newFilePaths = createImageFilePaths(options, baseGalleryAttachment)
        newFilePaths.fileState = 303
        newFilePaths.attachment = attachment
        return Pair(attachment, newFilePaths)
    }

    /**
     * Walks the picker list: "header" entries (any case) are skipped, URLs starting with "http"
     * are reused as already uploaded, and the rest go through prepareLocalAttachment. The request
     * then takes the new list and the group and is serialized into a FileUploaderModel; an empty
     * list posts no event.
     */
    fun uploadAttachments(
        isEdit: Boolean,
        baseGalleryAttachments: List<Attachment>,
        postCreateRequest: PostCreateRequest,
        postToEdit: Post?,
        selectedGroupId: String?
    ) {
        if (ObjectHelper.getSize(baseGalleryAttachments) > 0) {
            logger.infoCaller("Uploading Image to server: ")
            val newBaseGalleryModelEntries: MutableList<Attachment> =
                java.util.ArrayList()

            val imageFilePathsList: MutableList<ImageFilePaths> =
                java.util.ArrayList()
            for (baseGalleryAttachment in baseGalleryAttachments) {
                if (baseGalleryAttachment.attachmentType.equals("header", true)) {
                    continue // skip header
                }
                // "http" also matches "https"; a null URL gives null, which isTrue treats as
                // false, so the item is handled as local.
                if ((baseGalleryAttachment.attachmentUrl?.startsWith("http")).isTrue()) {
                    val pair = buildRemoteAttachment(baseGalleryAttachment)
                    newBaseGalleryModelEntries.add(pair.first)
                    imageFilePathsList.add(pair.second)
                } else {
                    prepareLocalAttachment(baseGalleryAttachment, newBaseGalleryModelEntries, imageFilePathsList)
                }
            }
            postCreateRequest.attachments = newBaseGalleryModelEntries
            postCreateRequest._group = selectedGroupId
            // The edit flag needs isEdit, a non-empty postToEdit and a schemaVersion other than 0;
            // for example an edit of a post with schemaVersion 0 is sent as a new post, the same
            // rule submitPost uses.
            postCreateRequest.isEdit = isEdit && ObjectHelper.isNotEmpty(postToEdit) && !(postToEdit != null && postToEdit.schemaVersion == 0)
            // Built after the request is changed, so the JSON carries the new attachment list and
            // group.
            val fileUploaderModel =
                FileUploaderModel(
                    postCreateRequest._id,
                    System.currentTimeMillis(),
                    imageFilePathsList,
                    0,
                    ResponseUtils.getInstance().toJson(postCreateRequest)
                )
            postEvent(UploadAttachments(fileUploaderModel))
        }
    }

    /**
     * Sets the group, drops templateData unless template is "LINK", then sends the request as an
     * edit or a creation.
     */
    fun submitPost(
        postCreateRequest: PostCreateRequest,
        selectedGroupId: String?,
        postToEdit: Post?,
        isEdit: Boolean,
        fromCalrodex: Boolean,
        isNewPost: Boolean
    ) {
        postCreateRequest._group = selectedGroupId

        // For example a null template or any other value clears templateData before sending.
        if (postCreateRequest.template != "LINK") {
            postCreateRequest.templateData = null
        }

        // The same edit rule as in uploadAttachments; a schemaVersion 0 post falls through to the
        // create branch.
        if (isEdit && ObjectHelper.isNotEmpty(postToEdit) && !(postToEdit != null && postToEdit.schemaVersion == 0)) {
            if (!fromCalrodex) {
                // A plain text edit sends no attachments. Only a request coming from an Calrodex
                // preview keeps its list.
                postCreateRequest.attachments.clear()
            }
            logger.infoCaller("Edit in progress | fromCalrodex: $fromCalrodex")
            updatePost(postCreateRequest)
        } else {
            logger.infoCaller("Creating post")
            // isNewPost true goes through createPost to feedApiService.createGroupPost, false
            // through publishPost to feedApiService.createPost.
            if (isNewPost) {
                createPost(postCreateRequest)
            } else {
                publishPost(postCreateRequest)
            }
        }
    }

    /**
     * With inJustDecodeBounds set, decoding the snapshot only fills the options' dimensions, so a
     * video's width and height are those of its snapshot image. Videos get fileState 301 where
     * images and files get 303, and no documentUri is copied.
     */
    fun buildVideoAttachment(
        baseGalleryAttachment: Attachment,
        options: BitmapFactory.Options,
        attachment: Attachment
    ): Pair<Attachment, ImageFilePaths> {

        BitmapFactory.decodeFile(baseGalleryAttachment.snapshotUrl, options)
        copyAttachmentFields(options, attachment, baseGalleryAttachment, "video")
        attachment.fileState = 301
        val newFilePaths = createImageFilePaths(options, baseGalleryAttachment)
        newFilePaths.fileState = 301
        newFilePaths.attachment = attachment
        val pair = Pair(attachment, newFilePaths)
        return pair
    }

    /**
     * Requests one post by id for the current user and cached spot: page 0 of size 1, one comment,
     * up to three likes and view data, with force passed through.
     */
    fun fetchPostDetails(
        postId: String,
        force: Boolean
    ) {
        val requestData = FeedRequest()
        requestData._id = postId
        requestData._user = userRepository.userId
        requestData._channel = cyroToUtilsMemoryCache.spotId
        val feedOptions = FeedOptionRequest()
        feedOptions.pageNumber = 0
        feedOptions.pageSize = 1
        val commentOptions = CommentOptionRequest()
        commentOptions.pageSize = 1
        commentOptions.pageNumber = 0
        feedOptions.commentsOptions = commentOptions
        val likeOptions = LikeOptionRequest()
        likeOptions.pageSize = 3
        likeOptions.pageNumber = 0
        feedOptions.likesOptions = likeOptions
        feedOptions.isViewsOptions = true
        requestData.options = feedOptions
        requestData.setForce(force)
        feedApiService.fetchPost(requestData)
    }

    /**
     * Width and height are stored as strings taken from the decoded options; the remaining fields
     * are copied from the picker attachment, and documentUri is left to the callers.
     */
    fun copyAttachmentFields(
        options: BitmapFactory.Options,
        attachment: Attachment,
        baseGalleryAttachment: Attachment,
        type: String
    ) {
        attachment.attachmentHeight = options.outHeight.toString()
        attachment.attachmentWidth = options.outWidth.toString()
        attachment.attachmentType = type
        attachment.snapshotUrl = baseGalleryAttachment.snapshotUrl
        attachment.mimeType = baseGalleryAttachment.mimeType
        attachment.attachmentUrl = baseGalleryAttachment.attachmentUrl
        attachment.size = baseGalleryAttachment.size
        attachment.videoTrimStartTime = baseGalleryAttachment.videoTrimStartTime
        attachment.videoTrimEndTime = baseGalleryAttachment.videoTrimEndTime
        attachment.isSkipVideoTrim = baseGalleryAttachment.isSkipVideoTrim
        attachment.assetId = baseGalleryAttachment.assetId
        attachment.duration = baseGalleryAttachment.duration
    }

    /**
     * Local entries start not uploaded and copy the decoded dimensions; callers set fileState and
     * the back link to the attachment.
     */
    fun createImageFilePaths(
        options: BitmapFactory.Options,
        baseGalleryAttachment: Attachment
    ): ImageFilePaths {
        val newFilePaths = ImageFilePaths()
        newFilePaths.url = baseGalleryAttachment.attachmentUrl
        newFilePaths.isUploaded = false
        newFilePaths.height = options.outHeight.toString()
        newFilePaths.width = options.outWidth.toString()
        return newFilePaths
    }

    /**
     * Checks whether content may be posted in the group.
     * Returns false only when the group's permissions disallow posting content.
     */
    suspend fun isGroupPostContentEnabled(groupId: String?) : Boolean {
        // The spot id here comes from the cache singleton, not from the injected instance.
        val groupRepository = GroupFeedRepository.obtainInstance(coroutineContextProvider)
        val group = groupRepository.getGroupFromDB(CyroToUtilsMemoryCache.getInstance().spotId, groupId)
        // Also true when the group is not found or has no permissions, so only an explicit false
        // blocks posting.
        return group?.sCPermissions?.canPostContent ?: true
    }

    @Subscribe
    fun onContentModSuccessEvent(event: OnContentModerationCheckSuccess) {
        // A warning result forwards the whole model; otherwise only the signature is forwarded,
        // with null turned into an empty string.
        if (event.model.warning) {
            postEvent(OnContentModWarning(event.model))
        } else {
            postEvent(OnContentModReceived(event.model.signature ?: ""))
        }
    }

    @Subscribe
    @ExcludeGenerated
    fun onFetchPost(fetchEvent: FetchPostByIdEvent) {
        // Events arriving after viewModelScope is cancelled are dropped; a post with a non-empty
        // transcodeStatus also has its id removed from the stored transcode ids.
        if (isViewAttached()) {
            if (ObjectHelper.isNotEmpty(fetchEvent.post.transcodeStatus)) {
                AppSettings.removeTranscodePostId(fetchEvent.post.id)
            }
            postEvent(OnFetchPost(fetchEvent))
        }
    }

    @Subscribe
    fun onGiphyMediaSelectedEvent(selectEvent: GiphyMediaSelectedEvent) {
        if (isViewAttached()) {
            postEvent(InitGiphyShare(selectEvent))
        }
    }

    /**
     * The same Attachment instance is returned, marked as uploaded with trimming complete and
     * fileState 303; no dimensions are read.
     */
    fun buildRemoteAttachment(attachment: Attachment): Pair<Attachment, ImageFilePaths> {
        val newFilePaths = ImageFilePaths()
        newFilePaths.url = attachment.attachmentUrl
        newFilePaths.isUploaded = true
        newFilePaths.fileState = 303
        newFilePaths.isTrimCompleted = true
        newFilePaths.attachment = attachment
        return Pair(attachment, newFilePaths)
    }

    @Subscribe
    fun showUnsavedDataDialog(event: ShowUnsavedDataDialogEvent) {
        // This handler and the next ignore their events while no user is logged in.
        if (BaseApplication.isLoggedIn()) {
            postEvent(FeedEvent.Back.INSTANCE)
        }
    }

    @Subscribe
    fun toolbarSubtitlePressed(event: ToolbarSubtitlePressedEvent) {
        if (BaseApplication.isLoggedIn()) {
            postEvent(FeedEvent.Cancel.INSTANCE)
        }
    }

    /**
     * Note the crossed names: this calls createGroupPost, and publishPost below calls createPost.
     */
    fun createPost(postCreateRequest: PostCreateRequest) {
        feedApiService.createGroupPost(postCreateRequest)
    }

    fun publishPost(postCreateRequest: PostCreateRequest) {
        feedApiService.createPost(postCreateRequest)
    }

    fun updatePost(postCreateRequest: PostCreateRequest) {
        feedApiService.editPost(postCreateRequest)
    }

    @ExcludeGenerated
    fun fetchCalrodexInfo(
        urlParams: HashMap<String, Any>
    ) {
        // Runs on a background thread and adds "secure" = true to the caller's map before the
        // request. The first response element is parsed as JSON into CalrodexInfo and its raw_link
        // set from the "url" entry; any exception, including a missing or non-String "url", is
        // logged and turns into a Dismiss event.
        GarriVikBackgroundThread.runHeavyWeightTask(object : Runnable {
            @ExcludeGenerated
            override fun run() {
                // Decrypted on every call and passed as the second constructor argument.
                val decrypted: String =
                    AesGcmDecryptor.decryptString("5C42EC8184667D167391203C804C5F8D7A5952E7FB1B32FFEFC9C0F53F06FCC003ED0B573C4F3D3BC3882CA9C3A2665E")
                val api = CalrodexApi("", decrypted, null)
                try {
                    urlParams["secure"] = true
                    val response = api.requestOembed(urlParams)
                    val json = response[0].toString()
                    // Gson skips fields that carry any of the listed modifier flags when mapping
                    // the JSON.
                    val calrodexInfo = GsonBuilder().excludeFieldsWithModifiers(16, 128, 8).create().fromJson(json, CalrodexInfo::class.java)
                    calrodexInfo.raw_link = urlParams["url"] as String
                    logger.infoCaller("calrodexInfo created")
                    if (isViewAttached()) {
                        postEvent(FeedEvent.OnCalrodexDetailReceived(calrodexInfo))
                    }
                } catch (e: Exception) {
                    logger.warnThrowable(e)
                    if (isViewAttached()) {
                        postEvent(FeedEvent.Dismiss.INSTANCE)
                    }
                }
            }
        })
    }

    @ExcludeGenerated
    fun getCurrentUser(): SpotUser {
        return CyroToUtilsMemoryCache.getInstance().buildCurrentUser()
    }

    @ExcludeGenerated
    fun isViewAttached(): Boolean {
        // True until viewModelScope is cancelled, which happens when the ViewModel is cleared; no
        // view is checked here.
        return viewModelScope.isActive
    }

    @Subscribe
    fun onContentModFailureEvent(event: OnContentModerationCheckFailure) {
        // Posts the failure message as a toast without checking isViewAttached.
        postEvent(DisplayToastMessage(event.message))
    }

    @Subscribe
    @ExcludeGenerated
    fun onCreateNewPost(createPostEvent: CreatePostEvent) {
        if (isViewAttached()) {
            postEvent(OnCreateNewPost(createPostEvent))
        }
    }

    @Subscribe
    @ExcludeGenerated
    fun onGroupBottomSheetDismiss(event: DeselectGroupEvent?) {
        if (isViewAttached()) {
            // Closing the group bottom sheet, even with a null event, leads to a Retry event.
            postEvent(FeedEvent.Retry.INSTANCE)
        }
    }

    @Subscribe
    @ExcludeGenerated
    fun onGroupSelectEvent(selectEvent: GroupSelectedEvent) {
        // Runs on the io dispatcher: Refresh goes out first, then after a 500 ms delay the group
        // update or alert. inGroupFlow is read after the delay, so its value at that moment
        // decides; if the scope is cancelled during the delay, nothing more is posted.
        viewModelScope.launch(coroutineContextProvider.io) {
            if (!isViewAttached()) return@launch
            postEvent(Refresh.INSTANCE)
            delay(500)
            if (inGroupFlow) {
                postEvent(FeedEvent.ShowGroupChangeAlert(selectEvent.selectedGroupModel))
            } else {
                postEvent(UpdateGroup(selectEvent.selectedGroupModel))
            }
        }
    }

    @Subscribe
    @ExcludeGenerated
    fun onTogglePostButton(status: TogglePostEvent) {
        if (isViewAttached()) {
            // The toggle event is wrapped unchanged for the view.
            postEvent(FeedEvent.TogglePostButton(status))
        }
    }
}
