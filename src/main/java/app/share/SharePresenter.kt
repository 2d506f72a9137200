/*
 * Lets a user share text, attachments and link previews to an activity feed, a feed group or a
 * chat, using an attached ShareFeedView as both input and output. attachView stores the view and
 * registers on the shared event bus, and the @Subscribe handlers forward moderation and channel
 * results to the view while it is attached. onCalrodexInfoLoaded fetches the link preview data and
 * stores it, and the post methods later read it through buildTemplateData and
 * buildCalrodexAttachment. Posts are saved locally in the background, then either queued as
 * offline upload requests or sent through PostService. Chat shares go through ChatManager or
 * through a locally stored chat plus an uploader model.
 */
package app.share

import android.graphics.BitmapFactory
import app.alerts2.AlertsApi
import app.events.LiteCurrentChannelFailure
import app.events.LiteCurrentChannelSuccess
import app.events.OnContentModerationCheckFailure
import app.events.OnContentModerationCheckSuccess
import app.events.SharedComponentHolder
import app.feed5.PostService
import app.network.ResponseUtils
import app.crypto.AesGcmDecryptor
import app.request.offline.ImageUploadHandler
import attachment.BasePresenter
import attachment.AttachmentView
import chat.ChatManager
import chat.ChatRepository
import com.squareup.otto.Subscribe
import com.garrivik.core.extensions.isTrue
import com.garrivik.milestone.core.CoroutineDispatchers
import com.garrivik.milestone.core.data.OfflineRequest
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.data.TalkDatabase
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.ChatGenericRequest
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.models.CalrodexInfo
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.RichText
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.models.TemplateData
import com.garrivik.milestone.models.request.ImageFilePaths
import com.garrivik.milestone.models.request.PostCreateRequest
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel
import calrodex.CalrodexApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import postlisting.BasePostsRepository
import postlisting.PostListingProcessor
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

/**
 * Holds per-screen state: the view between attach and detach, and the last loaded link preview
 * info, both null until set.
 */
class SharePresenter(
    private val spotService: AlertsApi,
    private val feedApiService: PostService,
    private val chatService: ChatManager,
    private val logger: SCLogsManager
) : BasePresenter() {

    /**
     * Null before attachView and after detachView; every use goes through a safe call, so calls
     * made while detached skip the view work but still reach the services.
     */
    private var view: ShareFeedView? = null
    /**
     * Set only by onCalrodexInfoLoaded; null means no link preview, so buildTemplateData and
     * buildCalrodexAttachment both return null.
     */
    private var calrodexInfo: CalrodexInfo? = null
    /**
     * Built from the link preview in onCalrodexInfoLoaded; setAttachmentSize changes it and does
     * nothing while it is null.
     */
    private var attachment: Attachment? = null

    @ExcludeGenerated
    fun getNetworkUtils(): NetworkUtils {
        return NetworkUtils.getInstance()
    }

    /**
     * Read from the memory cache on every access rather than stored, so each caller gets the
     * cache's current user.
     */
    val currentUser: SpotUser
        get() = CyroToUtilsMemoryCache.getInstance().buildCurrentUser()

    /**
     * The model's uniqueId doubles as the queued request id, so the queue entry and the model
     * handed to the view carry the same id; the whole model is stored as JSON built with the
     * upload Gson.
     */
    private fun saveOfflineRequest(model: FileUploaderModel) {
        logger.infoCaller("uploadFile request getting saved to OfflineRequest")
        val offlineRequest = OfflineRequest()
        offlineRequest.requestId = model.uniqueId
        offlineRequest.request = ResponseUtils.getUploadGson().toJson(model)
        offlineRequest.requestType = ImageUploadHandler.getType()
        CoroutineDispatchers.getInstance().insertOfflineRequest(offlineRequest)
        logger.infoCaller("uploadFile request inserted  to OfflineRequest")
    }

    val userRepository: UserRepository
        get() = UserRepository.getInstance()

    /**
     * Missing view or user info leaves channel, userId and userName as empty strings. A group chat
     * model sets group; any other chat model sets targetUsers to its single id; with no chat model
     * neither is set.
     */
    private fun buildChatRequest(): ChatGenericRequest {
        val chatGenericRequest = ChatGenericRequest()
        chatGenericRequest.channel = view?.postId ?: ""
        val userInfo = userRepository.userInfo
        chatGenericRequest.userId = userInfo?.id ?: ""
        chatGenericRequest.userName = userInfo?.name ?: ""
        chatGenericRequest.type = "NORMAL"
        view?.let {
            val model = it.sharedChatModel
            if (model != null) {
                if (model.isGroup) {
                    chatGenericRequest.group = model.id
                } else {
                    chatGenericRequest.targetUsers = arrayOf(model.id)
                }
            }
        }
        return chatGenericRequest
    }

    private fun postAttachmentToChat(attachment: Attachment) {
        val attachments = ArrayList<Attachment>()
        // Reads only the image bounds to fill in the attachment size
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        // With inJustDecodeBounds no bitmap is returned and only the out fields are filled; e.g. a
        // 1080x1920 image gives width "1080" and height "1920", while an unreadable file leaves
        // Android's -1 values.
        BitmapFactory.decodeFile(attachment.snapshotUrl, options)
        attachment.setHeight(options.outHeight.toString())
        attachment.setWidth(options.outWidth.toString())
        attachments.add(attachment)

        val imageFilePathList = ArrayList<ImageFilePaths>()
        val images = ImageFilePaths()
        images.url = attachment.attachmentUrl
        images.fileState = 303
        images.isUploaded = false
        images.attachment = attachment
        imageFilePathList.add(images)

        val chatRequirement = Chats()
        chatRequirement.type = "NORMAL"
        chatRequirement.text = ""
        chatRequirement.newUser = currentUser
        chatRequirement.attachments = attachments
        chatRequirement.modifiedAt = Date(System.currentTimeMillis())
        chatRequirement.channel = view?.postId
        chatRequirement.sendersId = view?.sharedChatModel?.id
        chatRequirement.isSynched = false
        chatRequirement.isUploadedToBucket = false
        chatRequirement.isUploading = true

        // The stored chat takes the request's id, and createUploaderModel reuses that id as
        // uniqueId, so the local chat and the upload model point at the same message.
        val request = buildChatRequest()
        request.attachments = attachments
        chatRequirement.id = request.id
        // The chat is stored as unsynced and uploading before any upload model exists; the model
        // is only passed to the view here, not queued through saveOfflineRequest as posts are.
        chatRepository.storeChat(chatRequirement)

        val uploaderModel = createUploaderModel(
            chatGenericRequest = request,
            imageFilePathsList = imageFilePathList
        )
        Logger.debugCaller("${request.id} ||| ${uploaderModel.uniqueId} || ${uploaderModel.request}")
        view?.showUploadedFile(uploaderModel)
    }

    /**
     * Contacts are sent straight through ChatManager with no local chat record or upload model;
     * the user id comes from the view and the name from UserRepository.
     */
    private fun postContactToChat(attachment: Attachment) {
        val request = ChatGenericRequest()
        request.channel = view?.postId ?: ""
        request.userId = view?.userId ?: ""
        request.userName = UserRepository.getInstance().userName ?: ""
        request.type = "NORMAL"
        request.text = ""
        request.attachments = mutableListOf(attachment)
        view?.sharedChatModel?.let {
            if (it.isGroup) {
                request.group = it.id
            } else {
                request.targetUsers = arrayOf(it.id)
            }
        }
        chatService.createChat(request)
    }

    /**
     * Sends the title text as its own message; the user name comes from view.subject and the text
     * may be null.
     */
    private fun postTextToChat() {
        val request = ChatGenericRequest()
        request.channel = view?.postId ?: ""
        request.userId = view?.userId ?: ""
        request.userName = view?.subject ?: ""
        request.type = "NORMAL"
        request.text = view?.titleText
        view?.sharedChatModel?.let {
            if (it.isGroup) {
                request.group = it.id
            } else {
                request.targetUsers = arrayOf(it.id)
            }
        }
        chatService.createChat(request)
    }

    override fun register() {
        try {
            SharedComponentHolder.getComponent().register(this)
        } catch (exception: Exception) {
            logger.warnThrowable(exception)
        }
    }

    override fun attachView(attachmentView: AttachmentView?) {
        // A null view or one that is not a ShareFeedView makes this cast throw before register
        // runs.
        view = attachmentView as ShareFeedView
        register()
    }

    override fun unregister() {
        try {
            SharedComponentHolder.getComponent().unregister(this)
        } catch (exception: Exception) {
            logger.warnThrowable(exception)
        }
    }

    override fun detachView() {
        // The view is cleared before unregistering, so an event delivered in between finds hasView
        // false and is ignored.
        view = null
        unregister()
    }

    @Subscribe
    fun onContentModFailureEvent(event: OnContentModerationCheckFailure) {
        if (hasView()) {
            view?.showMessage(event.message)
        }
    }

    @Subscribe
    fun onContentModSuccessEvent(event: OnContentModerationCheckSuccess) {
        if (hasView()) {
            view?.setContentModeration(event.model)
        }
    }

    /**
     * Passes the view's user id to AlertsApi and returns nothing; with no view or no user id only
     * a debug line is written.
     */
    fun subscribeToUser() {
        val userId = view?.userId
        if (userId != null) {
            spotService.fetchCurrentChannel(userId)
        } else {
            logger.debugCaller("user id is null")
        }
    }

    /**
     * Returns null when no calrodex info has loaded. Empty fields stay at TemplateData's defaults.
     */
    fun buildTemplateData(): TemplateData? {
        // Each field is copied only when non-empty; e.g. title "News" with description "" gives
        // TemplateData with title "News" and description left at its default.
        return calrodexInfo?.let {
            val templateData = TemplateData()
            with(templateData) {
                if (ObjectHelper.isNotEmpty(it.title)) {
                    title = it.title
                }
                if (ObjectHelper.isNotEmpty(it.description)) {
                    description = it.description
                }
                if (ObjectHelper.isNotEmpty(it.provider_url)) {
                    providerUrl = it.provider_url
                }
                if (ObjectHelper.isNotEmpty(it.url)) {
                    link = it.url
                }
                if (ObjectHelper.isNotEmpty(it.type)) {
                    type = it.type
                }
                if (ObjectHelper.isNotEmpty(it.raw_link)) {
                    rawLink = it.raw_link
                }
                if (ObjectHelper.isNotEmpty(it.html)) {
                    html = it.html
                }
            }
            templateData
        }
    }

    /**
     * Returns null with no preview info or no thumbnail URL, since the thumbnail becomes the image
     * attachment.
     */
    fun buildCalrodexAttachment(): Attachment? {
        return calrodexInfo?.let {
            if (ObjectHelper.isEmpty(it.title) &&
                ObjectHelper.isEmpty(it.description) &&
                ObjectHelper.isEmpty(it.thumbnail_url)
            ) {
                return null
            }
            if (!ObjectHelper.isNotEmpty(it.thumbnail_url)) {
                return null
            }
            val attachment = Attachment()
            attachment.attachmentUrl = it.thumbnail_url
            attachment.attachmentType = "image"
            // If either dimension is missing, the info goes to the view and the size stays unset.
            // Otherwise calrodex's width and height strings are copied as they are.
            if (ObjectHelper.isEmpty(it.height) || ObjectHelper.isEmpty(it.width)) {
                view?.setCalrodexInfo(it)
            } else {
                attachment.setWidth(it.width)
                attachment.setHeight(it.height)
            }
            return attachment
        }
    }

    /**
     * The key is passed with a blank first argument and null third. "secure" is written into the
     * caller's map, so callers see that entry afterwards.
     */
    fun fetchCalrodexInfo(urlParams: HashMap<String, Any>): CalrodexInfo? {
        val calrodexApi = CalrodexApi(
            "",
            AesGcmDecryptor.decryptString("5C42EC8184667D167391203C804C5F8D7A5952E7FB1B32FFEFC9C0F53F06FCC003ED0B573C4F3D3BC3882CA9C3A2665E"),
            null
        )

        var calrodexInfo: CalrodexInfo? = null
        // Only the first element of the response is parsed; any failure, including an empty
        // response or bad JSON, is logged and null is returned.
        try {
            urlParams["secure"] = true
            val response = calrodexApi.requestOembed(urlParams)
            calrodexInfo = ResponseUtils.getGson().fromJson(
                response[0].toString(),
                CalrodexInfo::class.java
            )
        } catch (exception: Exception) {
            logger.warnThrowable(exception)
        }
        return calrodexInfo
    }

    fun shareText() {
        val shareText = view?.titleText
        // The moderation flag is taken from the view's isUploading value as it stands.
        val isContentModerationEnabled = view?.isUploading.isTrue()
        val networkConnected = getNetworkUtils().isNetworkConnected()
        val shareTextEmpty = ObjectHelper.isEmpty(shareText)
        // Three cases: online with text and the flag runs a moderation check without waiting for
        // its result; offline with text and the flag only logs, so nothing is shared; otherwise,
        // e.g. empty text or flag off, the view shares directly.
        if (networkConnected && !shareTextEmpty && isContentModerationEnabled) {
            feedApiService.checkContentModeration(
                shareText,
                view?.userId,
                view?.postId
            )
        } else if (!shareTextEmpty && isContentModerationEnabled) {
            logger.debugCaller("Unexpected condition reached contentModerationEnabled: $isContentModerationEnabled | networkConnected: $networkConnected | shareTextEmpty: $shareTextEmpty")
        } else {
            view?.shareContent()
        }
    }

    /**
     * Builds the post from the view, attaches link template data when a preview is loaded, saves
     * it locally, then either queues an offline upload or calls createPost, and finally closes the
     * view.
     */
    fun postToActivity(signature: String?) {
        logger.debugCaller("Posting to activity")
        val attachmentsAndImages = view?.attachmentsAndImages
        val postCreateRequest = PostCreateRequest()
        postCreateRequest.cmSignature = signature
        postCreateRequest.user = view?.subject
        postCreateRequest._user = view?.userId
        postCreateRequest._channel = view?.postId
        postCreateRequest.attachments = attachmentsAndImages?.first
        postCreateRequest.text = view?.titleText
        postCreateRequest.richText = view?.descriptionText
        postCreateRequest.type = "NORMAL"
        postCreateRequest.templateData = buildTemplateData()
        if (postCreateRequest.templateData != null) {
            postCreateRequest.template = "LINK"
            // A link post with no user attachments gets the preview thumbnail as its only
            // attachment when buildCalrodexAttachment returns one.
            if (ObjectHelper.isEmpty(postCreateRequest.attachments)) {
                buildCalrodexAttachment()?.let {
                    postCreateRequest.attachments = mutableListOf(it)
                }
            }
        }
        // savePost starts a background coroutine and returns at once; it reads id, user, channel,
        // group, attachments, type and text, not the template fields changed below.
        savePost(postCreateRequest)
        // Template data is kept only for posts marked with the LINK template.
        if (postCreateRequest.template != "LINK") {
            postCreateRequest.templateData = null
        }

        // Posts with attachments and no link preview go through the offline upload queue. Link
        // posts, including those given an calrodex thumbnail above, and text-only posts are sent
        // straight to the API.
        if (postCreateRequest.templateData == null &&
            !ObjectHelper.isEmpty(postCreateRequest.attachments)
        ) {
            // The request's _id becomes the uploader's uniqueId, the queued request id and the
            // local post id in savePost, tying all three together; the JSON is taken after
            // templateData has been settled above.
            val model = FileUploaderModel(postCreateRequest._id).apply {
                request = ResponseUtils.getGson().toJson(postCreateRequest)
                // The image file paths come from the second half of the view's pair, matching the
                // attachments in its first half.
                imageFilePathsList = attachmentsAndImages?.second
                requestCreatedTime = System.currentTimeMillis()
                fileUploadType = 0 // For Post
            }
            saveOfflineRequest(model = model)
            view?.showUploadedFile(model)
        } else {
            feedApiService.createPost(postCreateRequest)
        }
        view?.close()
    }

    /**
     * Text goes out first as its own message, then each attachment in list order, with contacts
     * told apart by type "contact"; a null attachment list sends only the text.
     */
    fun postToChat() {
        logger.debugCaller("Posting to chat")
        val attachments = view?.attachments
        if (ObjectHelper.isNotEmpty(view?.titleText)) {
            postTextToChat()
        }
        attachments?.forEach {
            if (ObjectHelper.isSame(it.attachmentType, "contact")) {
                postContactToChat(attachment = it)
            } else {
                postAttachmentToChat(attachment = it)
            }
        }
        view?.close()
    }

    /**
     * Same steps as postToActivity, except that the group is taken from view.linkUrl.
     */
    fun postToFeedGroup(signature: String?) {
        logger.debugCaller("Posting to feed group")
        val attachmentsAndImages = view?.attachmentsAndImages
        val postCreateRequest = PostCreateRequest()
        postCreateRequest.cmSignature = signature
        postCreateRequest.user = view?.subject
        postCreateRequest._user = view?.userId
        postCreateRequest._channel = view?.postId
        postCreateRequest._group = view?.linkUrl
        postCreateRequest.attachments = attachmentsAndImages?.first
        postCreateRequest.text = view?.titleText
        postCreateRequest.richText = view?.descriptionText
        postCreateRequest.type = "NORMAL"
        postCreateRequest.templateData = buildTemplateData()
        if (postCreateRequest.templateData != null) {
            postCreateRequest.template = "LINK"
            if (ObjectHelper.isEmpty(postCreateRequest.attachments)) {
                buildCalrodexAttachment()?.let {
                    postCreateRequest.attachments = mutableListOf(it)
                }
            }
        }
        savePost(postCreateRequest)
        if (postCreateRequest.template != "LINK") {
            postCreateRequest.templateData = null
        }

        if (postCreateRequest.templateData == null &&
            !ObjectHelper.isEmpty(postCreateRequest.attachments)
        ) {
            val model = FileUploaderModel(postCreateRequest._id).apply {
                request = ResponseUtils.getGson().toJson(postCreateRequest)
                imageFilePathsList = attachmentsAndImages?.second
                requestCreatedTime = System.currentTimeMillis()
                fileUploadType = 0 // For Post
            }
            saveOfflineRequest(model = model)
            view?.showUploadedFile(model)
        } else {
            feedApiService.onPostCreateFailed(postCreateRequest)
        }
        view?.close()
    }

    fun onCalrodexInfoLoaded(urlParams: HashMap<String, Any>) {
        val info = fetchCalrodexInfo(urlParams)
        // The "url" entry must exist and be a String; a missing or other value throws here, before
        // any state is stored.
        info?.raw_link = urlParams["url"] as String
        logger.infoCaller("calrodexInfo created $info")
        // The fetch runs on the calling thread; a failed fetch stores null, which clears any
        // earlier preview for later posts.
        calrodexInfo = info
        // Building the attachment may also pass the info to the view when its width or height is
        // missing.
        attachment = buildCalrodexAttachment()
        if (hasView() && info != null) {
            view?.showCalrodexInfo(info)
        }
    }

    /**
     * Writes sizes as strings, e.g. 640 and 480 become "640" and "480" on the preview attachment.
     */
    fun setAttachmentSize(width: Int, height: Int) {
        attachment?.apply {
            setWidth(width.toString())
            setHeight(height.toString())
        }
    }

    /**
     * fileUploadType is 1 for chat uploads, where posts use 0; uniqueId is the chat request's id,
     * and the path list is copied into a new mutable list.
     */
    fun createUploaderModel(
        chatGenericRequest: ChatGenericRequest,
        imageFilePathsList: List<ImageFilePaths>
    ): FileUploaderModel {
        return FileUploaderModel(
            request = ResponseUtils.getGson().toJson(chatGenericRequest),
            fileUploadType = 1,
            uniqueId = chatGenericRequest.id,
            requestCreatedTime = System.currentTimeMillis() + 0L,
            imageFilePathsList = imageFilePathsList.toMutableList()
        )
    }

    fun hasView(): Boolean {
        return view != null
    }

    fun savePost(request: PostCreateRequest) {
        // Each call makes a new IO scope and returns at once, so the local save is not awaited and
        // is not cancelled on detachView.
        CoroutineScope(Dispatchers.IO).launch {
            val basePostRepository: BasePostsRepository = PostListingProcessor.getInstance(
                TalkDatabase.getInstance(),
                CoroutineDispatchers.getInstance()
            )
            val post = Post()
            post.id = request._id
            post.user = currentUser
            post.spotId = request._channel
            post._groupID = request._group
            // A request without attachments is stored with an empty list rather than null.
            post.attachments = request.attachments
                ?: ArrayList<Attachment>()
            post.type = request.type
            post.text = request.text
            val richText = RichText()
            // The rich text string is wrapped in a RichText object before storing.
            richText.data = request.richText
            post.richText = richText
            basePostRepository.updatePost(post)
        }
    }

    val chatRepository: ChatRepository
        get() = ChatRepository.getInstance()

    @Subscribe
    fun onCurrentChannelLiteFailure(event: LiteCurrentChannelFailure) {
        // Channel results reach the view only while it is attached; events arriving after detach
        // are dropped.
        if (hasView()) {
            view?.showChannelLiteError(event.message)
        }
    }

    @Subscribe
    fun onCurrentChannelLiteSuccess(event: LiteCurrentChannelSuccess) {
        if (hasView()) {
            view?.showLiteSpot(event.data)
        }
    }
}
