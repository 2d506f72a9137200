/*
 * Drives one chat conversation screen, a group or a one-to-one chat, by keeping an in-memory
 * chatList, mirroring it to ChatRepository and turning server replies and bus events into
 * ChatEvent posts for the view. New outgoing text, contact, location and attachment messages are
 * first stored as unsynched Chats whose id is the request id and shown with UpdateChat. They are
 * then sent through ChatApi or handed on as a FileUploadEvent for upload. Replies come back
 * through the Otto @Subscribe methods: fetched pages are merged into chatList, and incoming
 * messages, seen receipts, deletions and upload progress redraw rows by their index. Search
 * results replace the list around the matched message, and match navigation relies on
 * searchResponses having been filled by an earlier searchChatMessage; isFetching keeps page
 * fetches from overlapping.
 */
package com.garrivik.milestone.home.chats

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.viewModelScope
import attachment.BaseViewModel
import chat.ChatApi
import chat.ChatRepository
import app.chat.ChatEvent
import app.chat.ListEdge
import app.extensions.AttachmentTypeExtKt as ChatTypeUtils
import com.nguyenhoanglam.imagepicker.model.Asset
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.core.extensions.isNotEmpty
import com.garrivik.milestone.BaseApplication
import com.garrivik.milestone.contact.ContactModel
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.request.SearchUserRequest
import com.garrivik.milestone.models.ChatGenericRequest
import com.garrivik.milestone.models.ChatLeaveEvent
import com.garrivik.milestone.models.ChatSearchResponse
import com.garrivik.milestone.models.ChatTypingRequest
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.models.GalleryAsset
import com.garrivik.milestone.models.LocationDetails
import com.garrivik.milestone.models.UserNameMetaInfo
import com.garrivik.milestone.models.request.ChatOptionRequest
import com.garrivik.milestone.models.request.ChatRequest
import com.garrivik.milestone.models.request.ImageFilePaths
import com.garrivik.milestone.utils.BuildUtils
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel
import com.garrivik.milestone.utils.uploadProgress.DeleteChatToUpload
import com.garrivik.milestone.utils.uploadProgress.DisableCancelUpload
import com.garrivik.milestone.utils.uploadProgress.ShowRetryUploadPost
import com.garrivik.milestone.utils.uploadProgress.UploadProgressToServer
import com.garrivik.milestone.utils.uploadProgress.UploadSizeExceedEvent
import translate.CommentActions
import com.squareup.otto.Subscribe
import app.events.OnAttachmentScanStatusUpdateEvent
import app.events.ChatAllMessageSeenEvent
import app.events.ChatMessageSeenEvent
import app.events.ChatSearchFailure
import app.events.ChatSearchSuccess
import app.events.ClearChatEvent
import app.events.ListPopupWindowDismissEvent
import app.events.FetchChatDeleteEvent
import app.events.FetchChatListEvent
import app.events.FetchChatListFailureEvent
import app.events.FetchChatTypingData
import app.events.FetchSenderChatEvent
import events.FileExtensionNotSupportedEvent
import app.events.GiphyChatPreviewImageRemoveEvent
import app.events.GiphyMediaSelectedEvent
import app.events.LoaderTimeOutEvent
import app.events.LocationInfo
import app.events.RecipientBlockedEvent
import app.events.SearchUserWithTextResponse
import app.events.SendContactEvent
import app.events.SharedComponentHolder
import app.events.StringPair
import events.ToolbarSubtitlePressedEvent
import app.events.UpdateProfileDetailEvent
import app.events.UrlInfo
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.network.ResponseUtils
import search.api.SearchContract
import app.socket.SocketStateEvent
import event.TranslateSuccessEvent
import app.user.api.UserRequestManager
import java.io.File
import java.util.Date

/**
 * bundledData identifies the open conversation: groupId for a group, otherwise targetUsersId and
 * targetUserIds for a one-to-one chat; groupName and spotUser inside it are written back here once
 * they become known.
 */
class ChatViewModel(
    internal val bundledData: ChatBundle,
    private val chatService: ChatApi,
    internal val searchService: SearchContract,
    private val userService: UserRequestManager,
    internal val chatRepository: ChatRepository,
    private val cyroToUtilsMemoryCache: CyroToUtilsMemoryCache,
    internal val userRepository: UserRepository,
    private val coroutineContextProvider: ICoroutineContextProvider,
    private val fileUtil: FileUtils,
) : BaseViewModel() {
    /* A boolean flag for checking is chat request is in progress or not */
    var isFetching = false
    /**
     * Reset to 0 by refreshChatList and raised by loadNextPage; the fetch requests themselves are
     * positioned by startId, not by this number.
     */
    private var page = 0
    /**
     * Gate for batched group seen acks: cleared when a batch is scheduled and set again by the
     * scheduled runnable, so group messages arriving within those 5 seconds share one
     * markGroupMessagesSeen call.
     */
    private var canSendSeenAck = true
    /**
     * Lets onUserProfileReceived forward only a profile that requestUserProfile asked for, and
     * only once per request.
     */
    private var isProfileRequested = false
    /**
     * The pending runnables are kept so that scheduling again can cancel the previous one before
     * posting the new one.
     */
    private var typingResetRunnable: Runnable? = null
    private var typingTimeoutRunnable: Runnable? = null
    /**
     * When true, incoming send actions refresh the list first and send 2000 ms later, and
     * onSendersChatReceived only asks the view for a refresh.
     */
    var shouldDelayActions = false
    /**
     * Throttle for outgoing typing notices: prepareChatTypingRequest clears it after sending, and
     * it is set again by the 4000 ms reset, by sendTextMessage or by enableTyping.
     */
    var isTypingAllowed = true
    /**
     * Forces shouldLoadMore to false whatever the page size.
     */
    var isPaginationDisabled = false
    /**
     * Only sendChatMessage reads this flag to attach parentChat; newChatRequest uses parentChat
     * whenever it is non-null, whatever this flag says.
     */
    var isReplying = false
    var parentChat: Chats? = null
    /**
     * Non-null while a search is shown: onSocketStatus then skips its fetch, and delete events
     * re-check the cached matches for this query.
     */
    var activeSearchQuery: String? = null
    /**
     * The list that the view's row positions refer to: every PayloadEvent index comes from
     * indexOfChat on this list, so it is refilled in place and posted with ChatList, ChatListAt or
     * ThreeFields whenever its order changes.
     */
    var chatList: MutableList<Chats> = ArrayList()
    private var groupSeenRunnable: Runnable? = null
    /**
     * Runs the 2000 ms delayed sends on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Search results keyed by search text; searchChatMessage clears it before each new search, and
     * later responses for the same text merge into the first cached entry.
     */
    private val searchResponses = HashMap<String, ChatSearchResponse>()
    /**
     * The three handlers are created on first use and all post to the main looper, so their
     * runnables run on the main thread even when scheduled from an IO coroutine.
     */
    private val typingPauseHandler by lazy { Handler(Looper.getMainLooper()) }
    private val groupSeenHandler by lazy { Handler(Looper.getMainLooper()) }
    private val typingTimeoutHandler by lazy { Handler(Looper.getMainLooper()) }

    init {
        subscribeEvents()
    }

    /**
     * Cancels any pending batch and posts a new one; after 5000 ms the runnable reopens
     * canSendSeenAck and sends a single markGroupMessagesSeen for the group.
     */
    private fun scheduleGroupSeenAck(groupId: String) {
        groupSeenRunnable?.let {
            groupSeenHandler.removeCallbacks(it)
        }
        groupSeenRunnable = Runnable {
            canSendSeenAck = true
            chatService.markGroupMessagesSeen(groupId)
        }
        groupSeenHandler.postDelayed(groupSeenRunnable!!, 5000)
    }

    /**
     * Clears this conversation's stored synched rows, keyed by channel and conversation key, ahead
     * of writing a fresh first page or showing search results.
     */
    private fun clearSynchedChats() {
        chatRepository.deleteSynchedChatFromDb(getChannelId(), getGroupChatId(), true)
    }

    /**
     * Looks for chatId in the cached search response: first the match, then next, then previous.
     * On a miss it returns null at once while the server request runs; the page around that id
     * arrives later through onChatSearchSuccessEvent, which rebuilds chatList.
     */
    private fun findChatInResponse(chatId: String?, response: ChatSearchResponse): Chats? {
        Logger.debugCaller("Searching for id: $chatId")
        var foundChat: Chats? = if (response.match != null && ObjectHelper.isSame(chatId, response.match?.id)) {
            response.match
        } else null
        if (foundChat == null && ObjectHelper.isNotEmpty(response.next)) {
            foundChat = response.next.firstOrNull { ObjectHelper.isSame(it.id, chatId) }
        }
        if (foundChat == null && ObjectHelper.isNotEmpty(response.previous)) {
            foundChat = response.previous.firstOrNull { ObjectHelper.isSame(it.id, chatId) }
        }
        // Not in the loaded page, so ask the server for the page around this chat
        if (foundChat == null) {
            searchChatById(chatId, response.searchText)
        }
        return foundChat
    }

    /**
     * Runs the repository read on the IO dispatcher and waits for it, so a caller on the main
     * thread suspends instead of blocking; onChatListFetched appends these pending local chats
     * after a fresh first page.
     */
    private suspend fun getAllUnsynchedChatFromDb() = viewModelScope.async(coroutineContextProvider.io) {
        chatRepository.getUnsynchedChatList(getChannelId(), getGroupChatId(), false)
    }.await()

    /**
     * Fills bundledData.groupName from the first chat that names this conversation: in a group, a
     * chat whose group id matches; in a one-to-one chat, a chat whose named sender is the target
     * user, which also sets spotUser. With no match both stay untouched.
     */
    private fun updateChatTitle(list: List<Chats>) {
        if (bundledData.groupId != null) {
            for (chat in list) {
                val group = chat.group
                if (group != null && ObjectHelper.isSame(group.id, bundledData.groupId)) {
                    bundledData.groupName = group.name
                    break
                }
            }
        } else if (bundledData.targetUsersId != null) {
            for (chat in list) {
                val user = chat.newUser
                if (user?.name != null && ObjectHelper.isSame(user.id, bundledData.targetUsersId)) {
                    bundledData.groupName = user.name
                    bundledData.spotUser = user
                    break
                }
            }
        }
    }

    /**
     * The model carries the request id, which the send methods also give the local chat row, plus
     * the current time, the file list and the request serialized to JSON.
     */
    internal fun buildFileUploaderModel(list: MutableList<ImageFilePaths>, request: ChatGenericRequest): FileUploaderModel {
        val payload = ResponseUtils.getInstance().toJson(request)
        return FileUploaderModel(request.id, System.currentTimeMillis(), list, 1, payload)
    }

    /**
     * startId for "after" pages; returns null while the list holds fewer than two chats, and
     * fetchChats then sends no startId.
     */
    private fun getLastChatId(): String? {
        val chats = chatList
        return if (ObjectHelper.getSize(chats) > 1) {
            chats[chats.size - 1].id
        } else null
    }

    /**
     * startId for "before" pages: the id of the first list entry, or null for an empty list.
     */
    private fun getFirstChatId(): String? {
        val chats = chatList
        return if (ObjectHelper.getSize(chats) > 0) {
            chats[0].id
        } else null
    }

    /**
     * Handles a page asked for by fetchChats. A page with a startId comes from paging and is
     * inserted at the top for "before" or appended otherwise. A page without one is a first page
     * and replaces the list: it is stored as synched rows after the old synched rows are cleared,
     * and the pending unsynched chats are appended after it. For example, 20 server chats and 2
     * unsent local ones give a 22-entry list with the local ones last.
     */
    private suspend fun onChatListFetched(fetchChatListEvent: FetchChatListEvent) {
        val mutable = chatList
        isFetching = false
        // Cleared once the list has been emitted for this page, otherwise it is emitted at the end
        var shouldEmitList = true
        try {
            // A page that fails isNotEmpty ends here, but the finally block still emits the
            // unchanged list and posts Enabled(false); the inner check picks the edge to scroll to
            // from the request direction.
            if (!ObjectHelper.isNotEmpty(fetchChatListEvent.chatsList)) {
                if (ObjectHelper.isEmpty(fetchChatListEvent.chatsList)) {
                    when {
                        ObjectHelper.isSame(fetchChatListEvent.direction, "before") -> postEvent(ChatEvent.Scroll(ListEdge.TOP))
                        ObjectHelper.isSame(fetchChatListEvent.direction, "after") -> postEvent(ChatEvent.Scroll(ListEdge.BOTTOM))
                    }
                }
                return
            }
            val chats = fetchChatListEvent.chatsList
            val startId = fetchChatListEvent.startId
            val channel = getChannelId()
            val groupId = getGroupChatId()
            // A non-empty startId marks a paging result.
            if (!ObjectHelper.isEmpty(startId)) {
                insertChats(mutable, fetchChatListEvent.chatsList, fetchChatListEvent.direction)
            } else {
                // First page: send a seen receipt for the conversation, then on IO replace the
                // stored synched rows with this page, tagged with the channel and conversation key
                // that later queries use.
                sendChatSeenRequest()
                withContext(coroutineContextProvider.io) {
                    clearSynchedChats()
                    chats.forEach { chatItem ->
                        chatItem.isSynched = true
                        chatItem.channel = channel
                        chatItem.sendersId = groupId
                    }
                    chatRepository.insertChatList(chats)
                }
                // mutable is chatList itself, so clearing and refilling it updates the list that
                // indexOfChat and findChatById read.
                mutable.clear()
                mutable.addAll(0, chats)
                val unsynchedChats = getAllUnsynchedChatFromDb()
                if (unsynchedChats != null) {
                    mutable.addAll(unsynchedChats)
                }
            }
            // A first page of at least 20 chats with paging enabled turns the loader on here;
            // paging results go through updateLoadingState, which applies the same test.
            if (ObjectHelper.isEmpty(startId) && shouldLoadMore(fetchChatListEvent.chatsList)) {
                postEvent(ChatEvent.Enabled(true))
            } else {
                updateLoadingState(fetchChatListEvent.chatsList)
            }
            // If the title is still unknown, it is taken from the first entry's group name or,
            // failing that, its sender's name, and posted with a Search event.
            if (ObjectHelper.isEmpty(bundledData.groupName) && mutable.isNotEmpty()) {
                val firstChat = mutable[0]
                if (firstChat.group?.name != null) {
                    bundledData.groupName = firstChat.group?.name
                    postEvent(ChatEvent.Search(bundledData.groupName))
                } else if (firstChat.newUser?.name != null) {
                    bundledData.groupName = firstChat.newUser?.name
                    postEvent(ChatEvent.Search(bundledData.groupName))
                }
            }
            // Paging results are emitted with their startId and direction; shouldEmitList is then
            // cleared so finally does not emit a second time.
            if (!ObjectHelper.isEmpty(startId)) {
                emitChatList(mutable, startId, fetchChatListEvent.direction)
            }
            shouldEmitList = false
            // A first page goes out as a ThreeFields event carrying the whole list instead of a
            // ChatList event.
            if (bundledData.fromDirectory && ObjectHelper.isEmpty(startId)) {
                postEvent(ChatEvent.ThreeFields(startId, fetchChatListEvent.direction, mutable))
            } else if (ObjectHelper.isEmpty(startId)) {
                postEvent(ChatEvent.ThreeFields(startId, fetchChatListEvent.direction, mutable))
            }
        } catch (e1: Exception) {
            SCLogsManager.getInstance().errorThrowable(e1)
        } finally {
            if (shouldEmitList) {
                emitChatList(mutable, fetchChatListEvent.startId, fetchChatListEvent.direction)
            }
            postEvent(ChatEvent.Enabled(false))
        }
    }

    /**
     * Sorts the incoming page in place by the natural order of Chats and puts "before" pages in
     * front of the current list and all others at the end; the entries already loaded are not
     * re-sorted.
     */
    private fun insertChats(mutable: MutableList<Chats>, chatItems: MutableList<Chats>, direction: String?) {
        chatItems.sort()
        if (ObjectHelper.isSame(direction, "before")) {
            mutable.addAll(0, chatItems)
        } else {
            mutable.addAll(chatItems)
        }
    }

    /**
     * Runs only when a cached response for the query has match ids. If any deleted id was one of
     * the matches, the search is run again, which clears the cache and fetches fresh ids;
     * otherwise only Clear is posted. Example: matches [a, b, c] with deleted [x, b] re-run the
     * search, while deleted [x] only posts Clear.
     */
    private fun handleDeletedMatches(query: String, matchIds: List<String>?) {
        val response = searchResponses[query]
        if (response != null && ObjectHelper.isNotEmpty(response.matchIds)) {
            var isCleared = false
            // Once one deleted id is found among the matches, the remaining ids are skipped.
            matchIds?.forEach { id ->
                if (!isCleared) {
                    val hasMatch = response.matchIds.contains(id)
                    if (hasMatch) {
                        isCleared = true
                    }
                }
            }
            when {
                isCleared -> {
                    searchChatMessage(query)
                }
                else -> {
                    postEvent(ChatEvent.Clear.INSTANCE)
                }
            }
        }
    }

    /**
     * Sends one image from a local path. Only the bounds are decoded, so width and height are read
     * without loading the pixels; when getBuildUtils().is29AndAbove() is true, getImageOptions
     * also gets a file URI from fileUtil, otherwise null. A retry reuses the given request,
     * keeping the chat id and skipping a second local row.
     */
    private fun sendImageAttachment(path: String, isRetry: Boolean, request: ChatGenericRequest? = null) {
        val attachments = mutableListOf<Attachment>()
        val images = mutableListOf<ImageFilePaths>()
        val att = Attachment()

        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true

        val newFile = when {
            getBuildUtils().is29AndAbove() -> {
                fileUtil.getFileUri(File(path), null)
            }
            else -> {
                null
            }
        }

        fileUtil.getImageOptions(options, newFile, path)
        val width = options.outWidth.toString()
        val height = options.outHeight.toString()
        att.setHeight(height)
        att.setWidth(width)
        att.size = fileUtil.getFileSizeString(path)
        att.attachmentUrl = path
        att.attachmentType = "image"

        attachments.add(att)

        val fileObject = ImageFilePaths()
        fileObject.url = path
        // Images and generic files use state 303 here, videos use 301.
        fileObject.fileState = 303
        fileObject.isUploaded = false
        fileObject.attachment = att
        fileObject.width = att.width
        fileObject.height = att.height
        images.add(fileObject)

        val chat = Chats()
        chat.type = "NORMAL"
        chat.text = ""
        chat.newUser = cyroToUtilsMemoryCache.buildCurrentUser()
        chat.attachments = attachments
        chat.modifiedAt = Date(System.currentTimeMillis())

        chat.channel = getChannelId()
        chat.sendersId = getGroupChatId()
        chat.isSynched = false
        // A retry that passes a request keeps its id; any other call builds a new request with a
        // new id.
        val request = if (isRetry && request != null) request else newChatRequest()
        request.attachments = attachments
        // The local row takes the request id, so later events carrying this id resolve to this row
        // through findChatById and indexOfChat.
        chat.id = request.id
        chat.isUploadedToBucket = false
        chat.isUploading = true

        // The row is stored and shown on IO only for a first send, since a retry already has its
        // row; the upload event is posted in both cases.
        viewModelScope.launch(coroutineContextProvider.io) {
            if (!isRetry) {
                chatRepository.storeChat(chat)
                postEvent(ChatEvent.UpdateChat(chat))
            }
            postEvent(ChatEvent.FileUploadEvent(buildFileUploaderModel(images, request)))
        }
    }

    /**
     * Returns a placeholder chat with an empty-url image_preview attachment, marked unsynched and
     * uploading, for the caller to show; it gets no id and is neither stored nor sent here.
     */
    fun buildImagePreviewChat(): Chats {
        val attachments = mutableListOf<Attachment>()
        val att = Attachment()
        att.attachmentUrl = ""
        att.attachmentType = "image_preview"
        attachments.add(att)

        val chat = Chats()
        chat.type = "NORMAL"
        chat.text = ""
        chat.newUser = cyroToUtilsMemoryCache.buildCurrentUser()
        chat.attachments = attachments
        chat.modifiedAt = Date(System.currentTimeMillis())

        chat.channel = getChannelId()
        chat.sendersId = getGroupChatId()
        chat.isSynched = false
        chat.isUploadedToBucket = false
        chat.isUploading = true

        return chat
    }

    /**
     * Same flow as sendImageAttachment, except that the dimensions come from the video's snapshot
     * image, the caller's attachment object is mutated and reused, and the file entry points at
     * the attachment URL with state 301.
     */
    fun sendVideoAttachment(attachment: Attachment, isRetry: Boolean, request: ChatGenericRequest? = null) {
        val attachments = mutableListOf<Attachment>()
        val images = mutableListOf<ImageFilePaths>()

        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        // Decodes the snapshot bounds only, so the stored width and height are those of the
        // snapshot image.
        BitmapFactory.decodeFile(attachment.snapshotUrl, options)
        val width = options.outWidth.toString()
        val height = options.outHeight.toString()
        attachment.setHeight(height)
        attachment.setWidth(width)

        attachments.add(attachment)

        val fileObject = ImageFilePaths()
        fileObject.url = attachment.attachmentUrl
        fileObject.fileState = 301
        fileObject.isUploaded = false
        fileObject.attachment = attachment
        images.add(fileObject)

        val chat = Chats()
        chat.type = "NORMAL"
        chat.text = ""
        chat.newUser = cyroToUtilsMemoryCache.buildCurrentUser()
        chat.attachments = attachments
        chat.modifiedAt = Date(System.currentTimeMillis())

        val channel = getChannelId()
        val groupId = getGroupChatId()

        chat.channel = channel
        chat.sendersId = groupId
        chat.isSynched = false
        chat.isUploadedToBucket = false
        chat.isUploading = true
        val request = if (isRetry && request != null) request else newChatRequest()
        request.attachments = attachments
        chat.id = request.id

        viewModelScope.launch(coroutineContextProvider.io) {
            if (!isRetry) {
                chatRepository.storeChat(chat)
                postEvent(ChatEvent.UpdateChat(chat))
            }
            postEvent(ChatEvent.FileUploadEvent(buildFileUploaderModel(images, request)))
        }
    }

    /**
     * Only asks the view to drop the row at the chat's index; chatList and the database keep the
     * chat, and an unknown id yields index -1.
     */
    fun removeChatFromList(chatId: String) {
        val index = indexOfChat(chatId)
        postEvent(ChatEvent.PayloadEvent(index, "REMOVE", null))
    }

    /**
     * Resets paging, swipe and loader state, then asks for the newest page with no direction,
     * which onChatListFetched treats as a first page and uses to replace the list.
     */
    fun refreshChatList() {
        page = 0
        postEvent(ChatEvent.Enabled(true))
        postEvent(ChatEvent.Swipe(ListEdge.BOTTOM, true))
        postEvent(ChatEvent.Swipe(ListEdge.TOP, false))
        postEvent(ChatEvent.Typing(true))
        fetchChats(null)
    }

    //Schedule a timeout to reset typing indicator if no more events come
    fun scheduleTypingTimeout(typingTimeOut: Long) {
        typingTimeoutRunnable?.let {
            typingTimeoutHandler.removeCallbacks(it)
        }
        typingTimeoutRunnable = Runnable {
            postEvent(ChatEvent.Done.INSTANCE)
        }
        // typingTimeOut is in seconds, so a value of 5 posts Done 5000 ms after the last typing
        // event; each new event cancels the pending runnable and restarts the wait.
        typingTimeoutHandler.postDelayed(typingTimeoutRunnable!!, typingTimeOut * 1000)
    }

    /**
     * direction is "before" or "after" and becomes the paging option in fetchChats; calls made
     * while a fetch is running are dropped without raising the page.
     */
    fun loadNextPage(direction: String) {
        if (isFetching) {
            SCLogsManager.getInstance().debugCaller("Request in progress to fetch page $page")
            return
        }
        page++
        SCLogsManager.getInstance().infoCaller("FeedsList request from pagination | current page $page")
        fetchChats(direction)
    }

    /**
     * Reopens isTypingAllowed 4000 ms after the last typing notice, restarting the wait when
     * called again, so prepareChatTypingRequest sends at most one notice per 4 seconds of typing.
     */
    fun scheduleTypingReset() {
        typingResetRunnable?.let {
            typingPauseHandler.removeCallbacks(it)
        }
        typingResetRunnable = Runnable {
            isTypingAllowed = true
        }
        typingPauseHandler.postDelayed(typingResetRunnable!!, 4000)
    }

    /**
     * Builds and sends the fetch request; the reply comes back as FetchChatListEvent or
     * FetchChatListFailureEvent. A group is addressed by groupId and a one-to-one chat by the
     * first of targetUserIds.
     */
    fun fetchChats(direction: String?) {
        postEvent(ChatEvent.Enabled(true))
        isFetching = true
        postEvent(ChatEvent.Muted(false))
        val request = ChatRequest()
        request._id = getChannelId()
        request._user = userRepository.getUserId()
        if (bundledData.groupId != null) {
            request._target = bundledData.groupId
            request.isGroup = true
        } else {
            request._target = bundledData.targetUserIds[0]
            request.isGroup = false
        }

        // "before" asks for 20 chats before the first loaded one and "after" for 20 after the
        // last; any other direction, including null, sets neither, giving a request without a
        // startId.
        val opt = ChatOptionRequest()
        if (ObjectHelper.isExactlySame("before", direction)) {
            opt.before = 20
            opt.startId = getFirstChatId()
        } else if (ObjectHelper.isExactlySame("after", direction)) {
            opt.after = 20
            opt.startId = getLastChatId()
        }
        request.options = opt
        request._channel = getChannelId()
        chatService.fetchMessages(request)
    }

    /**
     * Linear scan that returns the first chat with a matching id, or null for an empty list or an
     * empty id.
     */
    fun findChatById(chatId: String?): Chats? {
        val feeds = chatList
        if (ObjectHelper.isNotEmpty(feeds) && ObjectHelper.isNotEmpty(chatId)) {
            feeds.forEach { feedItem ->
                if (ObjectHelper.isSame(chatId, feedItem.id)) {
                    return feedItem
                }
            }
        }
        return null
    }

    /**
     * Scans the whole list and keeps the last matching position, so a duplicated id resolves to
     * its later copy; -1 means not found or empty input.
     */
    fun indexOfChat(chatId: String?): Int {
        var commentIndex = -1
        val comments = chatList
        if (!ObjectHelper.isEmpty(comments) && ObjectHelper.isNotEmpty(chatId)) {
            comments.forEachIndexed { subIndex, _ ->
                if (ObjectHelper.isSame(chatId, comments[subIndex].id)) {
                    commentIndex = subIndex
                }
            }
        }
        return commentIndex
    }

    /**
     * Counts down from the total: with 5 match ids, currentMatchIdIdx 0 gives "5/5" and index 4
     * gives "1/5". A null index counts as 0, and an unknown query yields null.
     */
    fun getSearchCountLabel(query: String?): String? {
        val response = searchResponses[query]
        return if (response != null) {
            val size = ObjectHelper.getSize(response.matchIds)
            "${size - (response.currentMatchIdIdx ?: 0)}/$size"
        } else null
    }

    /**
     * False when there is no response or no current index, or when the index is the last one; with
     * 3 matches, index 2 has no next.
     */
    fun hasNextMatch(query: String?): Boolean {
        val response = searchResponses[query]

        return if (response?.currentMatchIdIdx != null) {
            val matchIdSize = ObjectHelper.getSize(response.matchIds)
            Logger.debugCaller("current selected: ${response.currentMatchIdIdx} Match id size: $matchIdSize")
            val hasNext = when (response.currentMatchIdIdx) {
                matchIdSize - 1 -> false
                else -> true
            }
            hasNext
        } else false
    }

    /**
     * Conversation key used for stored rows (sendersId), repository queries and event filtering:
     * the group id when set, else the target user id, else an empty string after a warning.
     */
    fun getGroupChatId(): String {
        val targetId = when {
            bundledData.groupId != null -> {
                bundledData.groupId
            }
            bundledData.targetUsersId != null -> {
                bundledData.targetUsersId
            }
            else -> {
                SCLogsManager.getInstance().warnCaller("groupId and targetUsers are null")
                ""
            }
        }
        return targetId
    }

    /**
     * Only index 0 has no previous match; a missing response or index also gives false.
     */
    fun hasPreviousMatch(query: String?): Boolean {
        val response = searchResponses[query]
        return if (response?.currentMatchIdIdx != null) {
            val currentSelected = response.currentMatchIdIdx
            val matchIdSize = ObjectHelper.getSize(response.matchIds)
            Logger.debugCaller("current selected: $currentSelected Match id size: $matchIdSize")
            val hasPrevious = when (response.currentMatchIdIdx) {
                0 -> false
                else -> true
            }
            hasPrevious
        } else false
    }

    /**
     * Checks if should load more
     * */
    fun shouldLoadMore(chatList: List<Chats>?): Boolean {
        // A page counts as full at 20 or more chats, the same count fetchChats asks for;
        // isPaginationDisabled overrides the count.
        return chatList != null && chatList.isNotEmpty() && chatList.size >= 20 && !isPaginationDisabled
    }

    /**
     * Moves the current index forward by one when possible and looks the new id up in the cached
     * response; matchedId is the id selected before the move. If that chat is not in the cached
     * pages, null is returned while a server fetch starts. At the last match nothing moves, and
     * Clear and ChatWithText are still posted with a null chat.
     */
    fun nextMatch(query: String?): Chats? {
        val response = searchResponses[query]
        var nextChat: Chats? = null
        var matchedId: String? = null
        val perviouslySelected = response?.currentMatchIdIdx
        if (response != null && perviouslySelected != null) {
            matchedId = response.matchIds[perviouslySelected]
            val matchIdSize = ObjectHelper.getSize(response.matchIds)
            if (perviouslySelected + 1 < matchIdSize) {
                response.currentMatchIdIdx = perviouslySelected + 1
                nextChat = findChatInResponse(response.matchIds[perviouslySelected + 1], response)
            }
        }
        postEvent(ChatEvent.Clear.INSTANCE)
        postEvent(ChatEvent.ChatWithText(nextChat, matchedId))
        Logger.debugCaller("chat in response: $nextChat")
        return nextChat
    }

    /**
     * Mirror of nextMatch that steps back by one; at index 0 the index stays put and null is
     * returned.
     */
    fun previousMatch(query: String): Chats? {
        val response = searchResponses[query]
        var nextChat: Chats? = null
        var matchedId: String? = null
        val perviouslySelected = response?.currentMatchIdIdx
        if (response != null && perviouslySelected != null) {
            matchedId = response.matchIds[perviouslySelected]
            if (perviouslySelected - 1 >= 0) {
                response.currentMatchIdIdx = perviouslySelected - 1
                nextChat = findChatInResponse(response.matchIds[perviouslySelected - 1], response)
            }
        }
        postEvent(ChatEvent.Clear.INSTANCE)
        postEvent(ChatEvent.ChatWithText(nextChat, matchedId))
        Logger.debugCaller("chat in response: $nextChat")
        return nextChat
    }

    fun subscribeEvents() {
        SCLogsManager.getInstance().debugCaller("subscribeEvents")
        register()
    }

    /**
     * The flag makes onUserProfileReceived forward the next profile update, while updates that
     * arrive without a request are ignored.
     */
    fun requestUserProfile(targetUserId: String) {
        isProfileRequested = true
        userService.fetchUserProfile(targetUserId)
    }

    /**
     * The simple handlers from here to loaderTimeout only re-post the bus event as a ChatEvent for
     * the view.
     */
    @Subscribe
    fun openPostViaDeepLink(openPostViaDeepLink: StringPair) {
        postEvent(ChatEvent.OpenPostViaDeepLink(openPostViaDeepLink))
    }

    @Subscribe
    fun recipientBlockedEvent(recipientBlockedEvent: RecipientBlockedEvent) {
        postEvent(ChatEvent.Error(recipientBlockedEvent.errorMessage))
    }

    @Subscribe
    fun startBrowserActivity(startBrowserActivity: UrlInfo) {
        postEvent(ChatEvent.OpenBrowser(startBrowserActivity))
    }

    @Subscribe
    fun dismissPopUp(event: ListPopupWindowDismissEvent) {
        postEvent(ChatEvent.Close.INSTANCE)
    }

    @Subscribe
    fun loaderTimeout(event: LoaderTimeOutEvent) {
        postEvent(ChatEvent.Loading.INSTANCE)
    }

    @Subscribe
    fun updateSponsoredFeedOnActionGet(searchPostWithTextResponse: SearchUserWithTextResponse) {
        postEvent(ChatEvent.SpotUsers(searchPostWithTextResponse.userList))
    }

    /**
     * With shouldDelayActions the list is refreshed first and the contacts are sent 2000 ms later
     * on the main thread; otherwise each selected contact is sent at once as its own message. An
     * empty list sends nothing.
     */
    @Subscribe
    fun onSendContactEvent(sendContactEvent: SendContactEvent) {
        if (shouldDelayActions) {
            refreshChatList()
            mainHandler.postDelayed({
                if (sendContactEvent.users.size > 0) {
                    sendContactEvent.users.forEach { user ->
                        sendContact(user)
                    }
                }
                mainHandler.removeCallbacksAndMessages(this)
            }, 2000)
        } else if (sendContactEvent.users.size > 0) {
            sendContactEvent.users.forEach { user ->
                sendContact(user)
            }
        }
    }

    /**
     * Same delay rule as for contacts, applied to a single location message.
     */
    @Subscribe
    fun onLocationChangeEvent(locationChangeEvent: LocationInfo) {
        if (shouldDelayActions) {
            refreshChatList()
            mainHandler.postDelayed({
                sendLocationMessage(locationChangeEvent)
                mainHandler.removeCallbacksAndMessages(this)
            }, 2000)
        } else {
            sendLocationMessage(locationChangeEvent)
        }
    }

    /**
     * Same delay rule again, for the selected GIF.
     */
    @Subscribe
    fun onGiphyMediaSelectedEventEvent(giphyMediaSelectedEvent: GiphyMediaSelectedEvent) {
        if (shouldDelayActions) {
            refreshChatList()
            mainHandler.postDelayed({
                emitGiphySelected(giphyMediaSelectedEvent)
                mainHandler.removeCallbacksAndMessages(this)
            }, 2000)
        } else {
            emitGiphySelected(giphyMediaSelectedEvent)
        }
    }

    /**
     * Media without a fixed-width GIF URL are ignored.
     */
    fun emitGiphySelected(giphyMediaSelectedEvent: GiphyMediaSelectedEvent) {
        if (ObjectHelper.isNotEmpty(giphyMediaSelectedEvent.media.images.fixedWidth?.gifUrl)) {
            postEvent(ChatEvent.GiphySelected(giphyMediaSelectedEvent))
        }
    }

    /**
     * Posts the path with a null id, unlike handleGalleryResult, which pairs a video path with its
     * asset id.
     */
    fun emitPairEvent(path: String?) {
        postEvent(ChatEvent.PairEvent(path, null))
    }

    @Subscribe
    fun deleteChatToUpload(deleteChatToUpload: DeleteChatToUpload) {
        if (ObjectHelper.isNotEmpty(deleteChatToUpload.chatId)) {
            removeChatFromList(deleteChatToUpload.chatId!!)
        }
    }

    /**
     * Hands the whole list, with the page's startId and direction, to the view.
     */
    private fun emitChatList(mutable: MutableList<Chats>, chatId: String?, direction: String?) {
        postEvent(ChatEvent.ChatList(mutable, chatId, direction))
    }

    /**
     * Only when no title is known: reads this channel's stored group chat list on IO and derives
     * the title from it. bundledData is updated on the IO thread and no event is posted here.
     */
    fun initToolBarTitle() {
        if (bundledData.groupName == null) {
            viewModelScope.launch(coroutineContextProvider.io) {
                val group = chatRepository.getGroupChatList(getChannelId())
                val chats = group.chats
                if (chats != null && chats.isNotEmpty()) {
                    updateChatTitle(chats)
                }
            }
        }
    }

    /**
     * on file Extension not suppoted event received
     */
    @Subscribe
    fun fileExtensionNotSupported(fileExtensionNotSupported: FileExtensionNotSupportedEvent) {
        // Marks the chat, persists the flag and redraws its row; an unknown chat id does nothing.
        val feed = findChatById(fileExtensionNotSupported.chatId)
        feed?.let {
            val index = indexOfChat(it.id)
            it.isFileExtensionNotSupported = true
            chatRepository.updateChatFileExtensionNotSupported(true, it.id)

            val comments = chatList
            // The object is written back only while the index still points at the same id, so a
            // list changed in between is not overwritten at the wrong position.
            if (comments.size > index && ObjectHelper.isExactlySame(comments[index].id, it.id)) {
                comments[index] = it
            }

            postEvent(ChatEvent.PayloadEvent(index, "UPLOAD_PROGRESS", it))
        }
    }

    /**
     * Reopens typing notices at once, then sends any non-null text, including an empty one, as a
     * new message; null sends nothing.
     */
    fun sendTextMessage(textMessage: String?) {
        isTypingAllowed = true
        textMessage?.let { content ->
            val request = newChatRequest()
            request.text = content
            sendChatMessage(content, request)
        }
    }

    /**
     * A null locationInfo still sends a location message, with empty LocationDetails.
     */
    fun sendLocationMessage(locationInfo: LocationInfo?) {
        val att = Attachment()
        val locationDetails = LocationDetails()
        locationInfo?.let {
            locationDetails.latitude = it.latitude
            locationDetails.longitude = it.longitude
            locationDetails.address = it.address
            locationDetails.title = it.title
        }
        att.locationDetails = locationDetails
        sendAttachmentMessage(att)
    }

    /**
     * Used for location messages: the type is forced to location and the URL cleared, then the
     * chat is stored, shown and sent straight through createChat, with no file upload step.
     */
    private fun sendAttachmentMessage(attachment: Attachment) {
        val request = newChatRequest()
        val attachments = mutableListOf<Attachment>()
        attachment.attachmentUrl = null
        attachment.attachmentType = "location"
        attachments.add(attachment)

        val chat = Chats()
        chat.type = "NORMAL"
        chat.text = ""
        chat.newUser = cyroToUtilsMemoryCache.buildCurrentUser()
        chat.attachments = attachments
        chat.modifiedAt = Date(System.currentTimeMillis())

        val channel = getChannelId()
        val groupId = getGroupChatId()

        chat.channel = channel
        chat.sendersId = groupId
        chat.isSynched = false
        chat.isUploadedToBucket = false
        chat.isUploading = true
        request.attachments = attachments
        chat.id = request.id
        chatRepository.storeChat(chat)
        postEvent(ChatEvent.UpdateChat(chat))
        postEvent(ChatEvent.Retry.INSTANCE)
        chatService.createChat(request)
    }

    /**
     * Picked assets come in the ImagePickerAssets extra. A video pick posts only the first asset's
     * path and id as a PairEvent. Images are scaled and each is sent as its own image message,
     * after a refresh and a 2000 ms wait when shouldDelayActions is set. A missing extra yields an
     * empty list, and nothing is sent.
     */
    fun handleGalleryResult(data: Intent) {
        SCLogsManager.getInstance().infoCaller("REQUEST_GALLERY_CODE")
        val imagePickerAssetsList =
            data.getParcelableArrayListExtra<Asset>("ImagePickerAssets")
        val galleryAssetsList = imagePickerAssetsList?.let {
            fileUtil.getGalleryAssetsFromAssets(it)
        } ?: ArrayList<GalleryAsset>()

        if (imagePickerAssetsList != null && fileUtil.isVideoAsset(imagePickerAssetsList)) {
            if (!ObjectHelper.isEmpty(galleryAssetsList)) {
                val path = galleryAssetsList[0].url
                val id = imagePickerAssetsList?.get(0)?.id.toString()
                postEvent(ChatEvent.PairEvent(path, id))
            }
        } else {
            fileUtil.createScaledImages(galleryAssetsList)
            if (shouldDelayActions) {
                refreshChatList()
                mainHandler.postDelayed({
                    newChatRequest()
                    galleryAssetsList.forEach { galleryAsset ->
                        galleryAsset.url?.let { url ->
                            sendImageAttachment(url, false, null)
                        }
                    }
                    mainHandler.removeCallbacksAndMessages(this)
                }, 2000)
            } else {
                newChatRequest()
                galleryAssetsList.forEach { galleryAsset ->
                    galleryAsset.url?.let { url ->
                        sendImageAttachment(url, false, null)
                    }
                }
            }
        }
    }

    /**
     * Returns this conversation's stored chats, read on IO and awaited; chatList is not changed
     * here.
     */
    suspend fun addLocalChatsToList() = viewModelScope.async(coroutineContextProvider.io) {
        chatRepository.getChatList(getChannelId(), getGroupChatId())
    }.await()

    /**
     * Falls back to an empty string when the cache has no spot id, so requests and queries then
     * carry an empty channel.
     */
    internal fun getChannelId(): String {
        return cyroToUtilsMemoryCache.getSpotId() ?: ""
    }

    /**
     * Redraws the row of the chat named by postId; the chat object itself is not changed here.
     */
    @Subscribe
    fun onAttachmentScanStatusUpdate(onAttachmentScanStatusUpdateEvent: OnAttachmentScanStatusUpdateEvent) {
        viewModelScope.launch(coroutineContextProvider.io) {
            val chat = findChatById(onAttachmentScanStatusUpdateEvent.postId)
            chat?.let {
                postEvent(ChatEvent.PayloadEvent(indexOfChat(it.id), "UPLOAD_PROGRESS", it))
            }
        }
    }

    /**
     * Asks for a 40-chat window, 20 before and 20 after matchId, for the same search text, with
     * all matching ids included; the reply comes back through onChatSearchSuccessEvent.
     */
    private fun searchChatById(matchId: String?, searchText: String?) {
        viewModelScope.launch(coroutineContextProvider.io) {
            val request = ChatRequest()
            request._id = getChannelId()
            request._user = userRepository.getUserId()
            if (bundledData.groupId != null) {
                request._target = bundledData.groupId
                request.isGroup = true
            } else {
                request._target = bundledData.targetUserIds[0]
                request.isGroup = false
            }

            val opt = ChatOptionRequest()
            opt.pageSize = 40
            opt.before = 20
            opt.after = 20
            opt.searchText = searchText
            opt.matchId = matchId
            opt.isIncludeAllMatchingIds = true
            request.options = opt
            request._channel = getChannelId()
            chatService.fetchMessagesV2(request)
        }
    }

    /**
     * The first response for a search text is cached whole, including its matchIds; later ones
     * only replace match, next and previous, and move currentMatchIdIdx to the new match's
     * position. With a match, chatList becomes previous plus match plus next, sorted, with the
     * match highlighted, and ChatListAt is posted with the number of chats before the match.
     */
    @Subscribe
    fun onChatSearchSuccessEvent(chatSearchSuccess: ChatSearchSuccess) {
        val response = chatSearchSuccess.chatSearchResponse
        val cachedResponse = searchResponses[response.searchText]
        if (cachedResponse == null) {
            searchResponses[response.searchText] = response
        } else {
            cachedResponse.match = response.match
            cachedResponse.next = response.next
            cachedResponse.previous = response.previous
            if (cachedResponse.match != null) {
                cachedResponse.currentMatchIdIdx = cachedResponse.matchIds.indexOf(cachedResponse.match?.id)
            }
        }

        val previousSize = ObjectHelper.getSize(response.previous)
        val nextSize = ObjectHelper.getSize(response.next)
        Logger.debugCaller("previous: $previousSize | next: $nextSize | match ${response.match}")
        Logger.debugCaller("matchIds: ${response.matchIds}")
        Logger.debugCaller("searchMap: $searchResponses")
        // Without a match the list stays as it is and only Resume is posted.
        if (ObjectHelper.isEmpty(response.match)) {
            postEvent(ChatEvent.Resume.INSTANCE)
        } else {
            // Here clearSynchedChats runs on the calling thread, whereas the first-page path in
            // onChatListFetched runs it on IO.
            clearSynchedChats()
            val mutableList = chatList
            mutableList.clear()
            if (previousSize > 0) {
                mutableList.addAll(response.previous)
            }
            if (response.match != null) {
                response.match?.isHighlight = true
                response.currentMatchIdIdx = response.matchIds.indexOf(response.match?.id)
                response.match?.let {
                    mutableList.add(it)
                }
            }
            if (nextSize > 0) {
                mutableList.addAll(response.next)
            }
            if (ObjectHelper.isNotEmpty(mutableList)) {
                mutableList.sort()
            }
            postEvent(ChatEvent.ChatListAt(mutableList, previousSize))
            postEvent(ChatEvent.Clear.INSTANCE)
        }
    }

    /**
     * Shows the typing text when another member types in the open group,
     * or when the other user of the open one-to-one chat types.
     * */
    @Subscribe
    fun onChatTypingReceived(fetchChatTypingData: FetchChatTypingData) {
        val chatTypingRequest = fetchChatTypingData.chatTypingRequest

        // timeout is given in seconds; scheduleTypingTimeout multiplies it by 1000.
        val timeout = chatTypingRequest.timeout
        val typingTimeOut = timeout.toLong()
        // Any exception raised by the checks below is logged, and the event is dropped.
        try {
            if ((chatTypingRequest._group.isNotEmpty() &&
                    ObjectHelper.isSame(chatTypingRequest._group, bundledData.groupId) &&
                    ObjectHelper.isNotSame(chatTypingRequest._user, userRepository.getUserId())) ||
                (chatTypingRequest._group.isEmpty() &&
                    chatTypingRequest._user.isNotEmpty() &&
                    ObjectHelper.isSame(chatTypingRequest._user, bundledData.targetUsersId))
            ) {
                postEvent(ChatEvent.Text(chatTypingRequest.text))
                scheduleTypingTimeout(typingTimeOut)
            }
        } catch (e: Exception) {
            SCLogsManager.getInstance().errorThrowable(e)
        }
    }

    /**
     * Clearing the flag lets the next loadNextPage go through after a failed request.
     */
    @Subscribe
    fun onFetchChatListError(failureEvent: FetchChatListFailureEvent) {
        isFetching = false
    }

    /**
     * Runs the handler in viewModelScope, whose default dispatcher is the main thread, so chatList
     * changes there while the database work inside switches to IO.
     */
    @Subscribe
    fun onFetchChatList(fetchChatListEvent: FetchChatListEvent) {
        viewModelScope.launch {
            onChatListFetched(fetchChatListEvent)
        }
    }

    /**
     * Drops the cached search results and unregisters, so the bus stops calling into a cleared
     * view model.
     */
    override fun onCleared() {
        searchResponses.clear()
        unregister()
        super.onCleared()
    }

    /**
     * Send chat request to remote service
     * */
    fun sendChatMessage(chatContent: String, chatGenericRequest: ChatGenericRequest) {
        val chat = Chats()
        if (isReplying) {
            chat.parent = parentChat
            postEvent(ChatEvent.Flagged(false))
        }
        chat.type = "NORMAL"
        chat.newUser = cyroToUtilsMemoryCache.buildCurrentUser()
        chat.text = chatContent
        chat.modifiedAt = Date(System.currentTimeMillis())

        val channel = getChannelId()
        val groupId = getGroupChatId()

        chat.channel = channel
        // The local row uses the request id, so later events carrying this id resolve to this row.
        chat.id = chatGenericRequest.id
        chat.sendersId = groupId
        chat.isSynched = false

        // The chat is stored and shown before createChat is called, so the message appears without
        // waiting for the server.
        chatRepository.storeChat(chat)

        postEvent(ChatEvent.UpdateChat(chat))
        postEvent(ChatEvent.Retry.INSTANCE)

        chatService.createChat(chatGenericRequest)
    }

    /**
     * Ignores progress that carries an error, progress of 0 or less and finished uploads;
     * otherwise stores the percent and redraws the row.
     */
    @Subscribe
    fun onUploadProgressToServer(uploadProgressToServer: UploadProgressToServer) {
        if (ObjectHelper.isNotEmpty(uploadProgressToServer.errorMessage)) return

        if (uploadProgressToServer.percent > 0) {
            if (!uploadProgressToServer.isUploadFinished) {
                val chat = findChatById(uploadProgressToServer.feedId)
                chat?.let {
                    val index = indexOfChat(it.id)
                    it.uploadPercent = uploadProgressToServer.percent

                    chatRepository.updateChatUploadPercent(it.uploadPercent, it.id)

                    val chats = chatList
                    if (chats.size > index && ObjectHelper.isExactlySame(chats[index].id, it.id)) {
                        chats[index] = it
                    }

                    postEvent(ChatEvent.PayloadEvent(index, "UPLOAD_PROGRESS", it))
                }
            }
        }
    }

    /**
     * When the socket reports state 1 and no search is shown, fetches the chats after the last
     * loaded one.
     */
    @Subscribe
    fun onSocketStatus(socketStateEvent: SocketStateEvent) {
        if (socketStateEvent.state == 1 && activeSearchQuery == null) {
            fetchChats("after")
        }
    }

    /**
     * Runs TranslateSuccessContinuation with this view model on IO, then posts Pause when the list
     * has chats.
     */
    @Subscribe
    fun onTranslateSuccess(translateSuccessEvent: TranslateSuccessEvent) {
        SCLogsManager.getInstance().infoCaller("On TranslateSuccessEvent ")
        viewModelScope.launch(coroutineContextProvider.io) {
            TranslateSuccessContinuation(translateSuccessEvent, this@ChatViewModel).invoke()
            if (ObjectHelper.isNotEmpty(chatList)) {
                postEvent(ChatEvent.Pause.INSTANCE)
            }
        }
    }

    fun logThumbnailError(message: String) {
        SCLogsManager.getInstance().errorCaller("Error creating thumbnail: $message")
    }

    fun resendChatSeen() {
        sendChatSeenRequest()
    }

    /**
     * One-to-one chats, those with a non-empty targetUserIds, address the first user; otherwise
     * the group id becomes the target when set. The request is sent in both branches.
     */
    fun sendChatSeenRequest() {
        viewModelScope.launch(coroutineContextProvider.io) {
            val chatMessageSeenRequest = ChatGenericRequest()
            chatMessageSeenRequest.channel = getChannelId()
            chatMessageSeenRequest.userId = userRepository.getUserInfo()?.id ?: ""
            if (bundledData.targetUserIds != null && bundledData.targetUserIds.isNotEmpty()) {
                val userId = bundledData.targetUserIds[0]
                chatMessageSeenRequest.target = userId
                chatMessageSeenRequest.isGroup = false
                chatService.sendSeenStatus(chatMessageSeenRequest)
            } else {
                if (bundledData.groupId != null) {
                    val groupId = bundledData.groupId
                    chatMessageSeenRequest.target = groupId
                    chatMessageSeenRequest.isGroup = true
                }
                chatService.sendSeenStatus(chatMessageSeenRequest)
            }
        }
    }

    /**
     * Starts a batch only while canSendSeenAck is true; messages that arrive while it is false are
     * covered by the ack already scheduled.
     */
    private fun sendGroupSeenAck(groupId: String?) {
        viewModelScope.launch(coroutineContextProvider.io) {
            if (canSendSeenAck) {
                canSendSeenAck = false
                groupId?.let {
                    scheduleGroupSeenAck(it)
                }
            }
        }
    }

    /**
     * Flags the chat as over the upload limit, persists the flag and redraws its row; an unknown
     * id does nothing.
     */
    @Subscribe
    fun onUploadFileLimitExceed(uploadSizeExceedEvent: UploadSizeExceedEvent) {
        val feed = findChatById(uploadSizeExceedEvent.feedId)
        feed?.let {
            it.isExceededUploadLimit = true
            val index = indexOfChat(it.id)
            chatRepository.updateChatExceededUploadLimit(
                it.isExceededUploadLimit,
                it.id
            )

            val comments = chatList
            if (comments.size > index && ObjectHelper.isExactlySame(comments[index].id, it.id)) {
                comments[index] = it
            }

            postEvent(ChatEvent.PayloadEvent(index, "UPLOAD_PROGRESS", it))
        }
    }

    /**
     * Marks the chat as already uploaded to the bucket, persists that and redraws its row.
     */
    @Subscribe
    fun onDisableCancelUpload(disableCancelUpload: DisableCancelUpload) {
        val chat = findChatById(disableCancelUpload.feedId)
        chat?.let {
            it.isUploadedToBucket = true
            val index = indexOfChat(it.id)
            chatRepository.updateChatUploadedToBucket(it.isUploadedToBucket, it.id)

            val comments = chatList
            if (comments.size > index && ObjectHelper.isExactlySame(comments[index].id, it.id)) {
                comments[index] = it
            }

            postEvent(ChatEvent.PayloadEvent(index, "UPLOAD_PROGRESS", it))
        }
    }

    /**
     * Stores the paused state and redraws the row. When the upload is resumed and a new request is
     * asked for, the chat is resent as a retry, with a fresh request whose id is set back to
     * feedId, so no second local row is made. The first attachment decides between file, video and
     * image, checked in that order.
     */
    @Subscribe
    fun onShowRetryUploadPost(showRetryUploadPost: ShowRetryUploadPost) {
        val chat = findChatById(showRetryUploadPost.feedId)
        chat?.let {
            it.isUploadPaused = showRetryUploadPost.isUploadPaused
            val index = indexOfChat(it.id)
            chatRepository.updateChatUploadPaused(it.isUploadPaused, it.id)
            val comments = chatList
            if (comments.size > index && ObjectHelper.isExactlySame(comments[index].id, it.id)) {
                comments[index] = it
            }
            postEvent(ChatEvent.PayloadEvent(index, "UPLOAD_PROGRESS", it))
            if (!it.isUploadPaused && showRetryUploadPost.isCreateNewRequest) {
                val newChatGenericRequestObj = newChatRequest()
                newChatGenericRequestObj.id = showRetryUploadPost.feedId

                if (ChatTypeUtils.isChatFile(it)) {
                    sendFileAttachment(it.attachments[0], true, newChatGenericRequestObj)
                } else if (ChatTypeUtils.isChatVideo(it)) {
                    sendVideoAttachment(it.attachments[0], true, newChatGenericRequestObj)
                } else if (ChatTypeUtils.isChatImage(it)) {
                    val attachmentUrl = it.attachments[0].attachmentUrl
                    sendImageAttachment(attachmentUrl ?: "", true, newChatGenericRequestObj)
                }
            }
        }
    }

    /**
     * send file attachment
     * */
    fun sendFileAttachment(
        attachment: Attachment,
        isRetry: Boolean,
        request: ChatGenericRequest? = null
    ) {
        val attachments = mutableListOf<Attachment>()
        val files = mutableListOf<ImageFilePaths>()
        val path: String? = attachment.attachmentUrl
        // Dimensions are read only for paths that fileUtil accepts as image or video files; other
        // files are sent without width and height.
        val fileHasExtension =
            (path != null) && (fileUtil.isValidImageFile(path) || fileUtil.isValidVideoFile(path))
        val att: Attachment
        val fileObject = ImageFilePaths()

        if (fileHasExtension && path != null) {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true

            // Same URI rule as in sendImageAttachment: a file URI only when
            // getBuildUtils().is29AndAbove() is true.
            val newFile = when {
                getBuildUtils().is29AndAbove() -> {
                    fileUtil.getFileUri(File(path), attachment)
                }
                else -> {
                    null
                }
            }

            fileUtil.getImageOptions(options, newFile, path)
            val width = options.outWidth.toString()
            val height = options.outHeight.toString()

            attachment.setHeight(height)
            attachment.setWidth(width)

            fileObject.height = height
            fileObject.width = width
        }
        // Whatever kind the file is, the attachment is sent with type file.
        att = attachment
        att.attachmentType = "file"
        attachments.add(att)

        fileObject.url = path
        fileObject.fileState = 303
        fileObject.isUploaded = false
        fileObject.attachment = att
        files.add(fileObject)

        val chat = Chats()
        chat.type = "NORMAL"
        chat.text = ""
        chat.newUser = cyroToUtilsMemoryCache.buildCurrentUser()
        chat.attachments = attachments
        chat.modifiedAt = Date(System.currentTimeMillis())

        val channel = getChannelId()
        val groupId = getGroupChatId()

        chat.channel = channel
        chat.sendersId = groupId
        chat.isSynched = false
        chat.isUploadedToBucket = false
        chat.isUploading = true

        // Unlike the image and video senders, the local row is stored on the calling thread; on a
        // retry chat.id is never set, because that row already exists.
        val request = if (isRetry && request != null) request else newChatRequest()
        request.attachments = attachments

        if (!isRetry) {
            chat.id = request.id
            chatRepository.storeChat(chat)
            postEvent(ChatEvent.UpdateChat(chat))
        }
        val fileModel = buildFileUploaderModel(files, request)
        postEvent(ChatEvent.FileUploadEvent(fileModel))
    }

    fun getCommentActions(): CommentActions {
        return CommentActions.getInstance()
    }

    /**
     * Each call builds a fresh request carrying the current user and, when parentChat is set, its
     * id as the reply parent. One-to-one chats address targetUserIds and groups the group id,
     * never both. Every call also posts Selected(false).
     */
    fun newChatRequest(): ChatGenericRequest {
        val request = ChatGenericRequest()
        request.channel = getChannelId()
        request.userId = userRepository.getUserInfo()?.id ?: ""
        request.userName = userRepository.getUserInfo()?.name ?: ""
        parentChat?.let {
            request.parentMessageId = it.id
        }
        request.type = "NORMAL"
        if (ObjectHelper.isNotEmpty(bundledData.targetUserIds)) {
            request.targetUsers = bundledData.targetUserIds
        } else if (bundledData.groupId != null) {
            request.group = bundledData.groupId
        }
        postEvent(ChatEvent.Selected(false))
        return request
    }

    /**
     * Drops every cached search before starting, so match navigation works on the latest query
     * only; an empty query stops there. The request asks for 20 chats on each side, 40 in all,
     * plus every matching id, and the answer arrives as ChatSearchSuccess or ChatSearchFailure.
     */
    fun searchChatMessage(query: String) {
        searchResponses.clear()
        if (ObjectHelper.isEmpty(query)) {
            SCLogsManager.getInstance().debugCaller("Empty query")
            return
        }
        viewModelScope.launch(coroutineContextProvider.io) {
            val request = ChatRequest()
            request._id = getChannelId()
            request._user = userRepository.getUserId()
            if (bundledData.groupId != null) {
                request._target = bundledData.groupId
                request.isGroup = true
            } else {
                request._target = bundledData.targetUserIds[0]
                request.isGroup = false
            }

            val opt = ChatOptionRequest()
            opt.pageSize = 40
            opt.before = 20
            opt.after = 20
            opt.searchText = query
            opt.isIncludeAllMatchingIds = true
            request.options = opt
            request._channel = getChannelId()
            chatService.fetchMessagesV2(request)
        }
    }

    /**
     * Send typing request
     * */
    fun sendTyping() {
        val request = ChatTypingRequest()
        request._user = userRepository.getUserInfo()?.id
        request._channel = getChannelId()

        // One-to-one notices carry the target user and a null group; otherwise the group id is set
        // when known. The sender's name goes out in both cases.
        if (bundledData.targetUserIds != null && bundledData.targetUserIds.isNotEmpty()) {
            val userId = bundledData.targetUserIds[0]
            request._target = userId
            request._group = null
            request.username = userRepository.getUserInfo()?.name

            chatService.sendTyping(request)
        } else {
            if (bundledData.groupId != null) {
                val groupId = bundledData.groupId
                request._group = groupId
            }
            request.username = userRepository.getUserInfo()?.name
            chatService.sendTyping(request)
        }
    }

    /**
     * Send contact message to targetUser
     * */
    fun sendContact(contactModel: ContactModel) {
        val attachments = mutableListOf<Attachment>()
        val att = Attachment()
        val channel = getChannelId()
        val groupId = getGroupChatId()
        att.attachmentType = "contact"
        att.attachmentUrl = null
        att.contact = contactModel
        attachments.add(att)
        val request = newChatRequest()
        request.attachments = attachments
        val chat = Chats()
        chat.type = "NORMAL"
        chat.newUser = cyroToUtilsMemoryCache.buildCurrentUser()
        chat.attachments = attachments
        chat.modifiedAt = Date(System.currentTimeMillis())
        chat.channel = channel
        chat.sendersId = groupId
        chat.isSynched = false
        chat.id = request.id
        chat.isUploadedToBucket = false
        // Unlike the attachment senders, isUploading keeps its default here.
        chatRepository.storeChat(chat)
        postEvent(ChatEvent.UpdateChat(chat))
        postEvent(ChatEvent.Retry.INSTANCE)
        chatService.createChat(request)
    }

    /**
     * Handles a pushed message. While shouldDelayActions is set it only asks the view for a
     * refresh. Otherwise a message is taken when it belongs to the open group, when it has no
     * group and comes from the target user, or when the current user sent it to a one-to-one chat
     * whose targets include the target user.
     */
    @Subscribe
    fun onSendersChatReceived(fetchSenderChatEvent: FetchSenderChatEvent) {
        if (shouldDelayActions) {
            postEvent(ChatEvent.Refresh.INSTANCE)
        } else {
            val scError = fetchSenderChatEvent.scError
            // Error code 11075 posts Stop; any message in the event is still handled below.
            if (scError != null && scError.code == 11075) {
                postEvent(ChatEvent.Stop.INSTANCE)
            }
            fetchSenderChatEvent.chats?.let { chat ->
                try {
                    // Only messages of the current spot are handled
                    if (!ObjectHelper.isNotSame(chat.channel, getChannelId())) {
                        val targetUserId = bundledData.targetUsersId
                        val currentUserId = userRepository.getUserId()
                        val senderUserId = chat.newUser?.id
                        val targetUserIds = chat.targetUsers

                        // Belongs to this conversation: same group, or no group and sent by the
                        // open chat's other user.
                        if (ObjectHelper.isSame(chat.group?.id, bundledData.groupId) ||
                            (chat.group?.id == null && ObjectHelper.isSame(senderUserId, targetUserId))
                        ) {
                            if (ObjectHelper.isNotSame(senderUserId, currentUserId)) {
                                // If (message is not from current user)
                                postEvent(ChatEvent.Done.INSTANCE)

                                // Stored as a synched row at 100 percent under this conversation's
                                // key, then shown with ChatUpdated.
                                val groupId = getGroupChatId()
                                chat.channel = getChannelId()
                                chat.isSynched = true
                                chat.sendersId = groupId
                                chat.isUploading = true
                                chat.uploadPercent = 100

                                chatRepository.storeChat(chat)
                                postEvent(ChatEvent.ChatUpdated(chat))

                                // If group message and if app is in foreground
                                if (!BaseApplication.inBackground.get()) {
                                    if (chat.group?.id != null) { // Message received in group
                                        // Only the first group message of a 5-second window
                                        // schedules an ack, and later ones are covered by it;
                                        // one-to-one messages are marked seen one by one instead.
                                        if (canSendSeenAck) {
                                            sendGroupSeenAck(groupId)
                                        }
                                    } else { // 1-1 chat seen request
                                        chatService.markChatSeen(chat.id, senderUserId)
                                    }
                                }
                            } else if (ObjectHelper.isSame(senderUserId, currentUserId)) {
                                SCLogsManager.getInstance().debugCaller("for current user")

                                chat.channel = getChannelId()
                                chat.isSynched = true
                                chat.sendersId = getGroupChatId()
                                chat.isUploading = true
                                chat.uploadPercent = 100

                                SCLogsManager.getInstance()
                                    .debugObject("Storing chat : ", chat)
                                val index = indexOfChat(chat.id)
                                SCLogsManager.getInstance()
                                    .debugCaller("Position of chat in chat list: $index")

                                chatRepository.storeChat(chat)
                                // If already in list
                                if (index > -1 &&
                                    ObjectHelper.getSize(chatList) > index &&
                                    ObjectHelper.isSame(chatList[index].id, chat.id)
                                ) {
                                    postEvent(ChatEvent.PayloadEvent(index, "UPLOAD_PROGRESS", chat))
                                } else {
                                    postEvent(ChatEvent.ChatUpdated(chat))
                                }
                            }
                        } else if (ObjectHelper.isSame(senderUserId, currentUserId) &&
                            targetUserIds != null && targetUserIds.contains(targetUserId)
                        ) {
                            // Message sent by the current user to the open one-to-one chat
                            SCLogsManager.getInstance().debugCaller("else part")
                            chat.channel = getChannelId()
                            chat.isSynched = true
                            chat.sendersId = getGroupChatId()
                            chat.isUploading = true
                            chat.uploadPercent = 100
                            // Own one-to-one messages confirmed here are marked sent; the seen
                            // handlers further down later turn them into read.
                            chat.readStatus = "sent"
                            SCLogsManager.getInstance().debugObject("Storing chat : ", chat)
                            val index = indexOfChat(chat.id)
                            SCLogsManager.getInstance()
                                .debugCaller("Position of chat in chat list: $index")
                            // If already in list
                            if (index > -1 && ObjectHelper.isSame(chatList[index].id, chat.id)) {
                                postEvent(ChatEvent.PayloadEvent(index, "UPLOAD_PROGRESS", chat))
                            } else if (ObjectHelper.isSame(chat.group?.id, bundledData.groupId) ||
                                (chat.group?.id == null && targetUserId != null && targetUserIds.contains(targetUserId))
                            ) {
                                postEvent(ChatEvent.ChatUpdated(chat))
                            }
                            // In this branch the row is stored after the view update, the reverse
                            // of the order in the branches above.
                            chatRepository.storeChat(chat)
                        }
                    }
                } catch (e: Exception) {
                    SCLogsManager.getInstance().errorThrowable(e)
                }
            }
        }
    }

    /**
     * Replaces mentions in the text with user tags
     * */
    fun formatMentions(originalText: String, usersNameMetaInfo: MutableList<UserNameMetaInfo>?): String? {
        // Each meta gives an inclusive start..end range in the text. Example: "hi Ann ok" with
        // start 3, end 5, name Ann and id u1 becomes "hi <__sc_user__ id="u1">Ann</__sc_user__>
        // ok"; text before, between and after the mentions is copied unchanged.
        var text = originalText
        try {
            val newMessage = StringBuilder()
            if (usersNameMetaInfo != null && usersNameMetaInfo.isNotEmpty()) {
                // Sorted in place by the ordering of UserNameMetaInfo, so the caller's list is
                // reordered too.
                usersNameMetaInfo.sort()
                var stringStartIndex = 0
                for (meta: UserNameMetaInfo in usersNameMetaInfo) {
                    try {
                        // An empty or reversed range abandons the whole rewrite and returns the
                        // text unchanged, even if earlier mentions were already tagged.
                        if (meta.start >= meta.end) return text

                        val matchStartIndex = meta.start
                        val matchEndIndex = meta.end
                        val userId = meta.userId
                        val userName = meta.name
                        // end is inclusive, hence end + 1; a range past the text throws, and the
                        // inner catch logs it and moves on to the next mention.
                        val matchedString = text.substring(matchStartIndex, matchEndIndex + 1)
                        // Text before the first mention
                        if (matchStartIndex != 0 && stringStartIndex == 0) {
                            newMessage.append(text.substring(0, matchStartIndex))
                            stringStartIndex = matchStartIndex
                        } else {
                            newMessage.append(text.substring(stringStartIndex, matchStartIndex))
                        }

                        // Only tag the mention when the name matches the text at that range
                        val isUserNameSame = userName.compareTo(matchedString) == 0
                        // On a name mismatch the cursor stays at the mention's start, so the
                        // untagged text is copied by the next step or by the tail.
                        if (isUserNameSame) {
                            newMessage.append("<__sc_user__ id=\"$userId\">$userName</__sc_user__>")
                            stringStartIndex = matchEndIndex + 1
                        }
                    } catch (ingoreE: Exception) {
                        SCLogsManager.getInstance().errorThrowable(ingoreE)
                    }
                }
                // Copies whatever follows the last copied position.
                if (stringStartIndex < text.length) {
                    newMessage.append(text.substring(stringStartIndex))
                }
                text = newMessage.toString()
            }
        } catch (e: Exception) {
            SCLogsManager.getInstance().warnThrowable(e)
        }
        return text
    }

    /**
     * Ignores receipts that name another conversation. Otherwise marks the chat read, redraws its
     * row when the index still matches (ids compared ignoring case) and persists the status.
     */
    @Subscribe
    fun onChatMessageSeenEvent(chatMessageSeenEvent: ChatMessageSeenEvent) {
        if (ObjectHelper.isNotEmpty(chatMessageSeenEvent.otherUserId) &&
            ObjectHelper.isNotSame(getGroupChatId(), chatMessageSeenEvent.otherUserId)
        ) return

        val updatedChat = findChatById(chatMessageSeenEvent.chatId)
        if (updatedChat != null && !ObjectHelper.isEmpty(updatedChat)) {
            updatedChat.readStatus = "read"
            val index = indexOfChat(chatMessageSeenEvent.chatId)
            SCLogsManager.getInstance().debugCaller("Position of chat in chat list: $index")
            if (index > -1 && chatList[index].id.equals(updatedChat.id, true)) {
                postEvent(ChatEvent.PayloadEvent(index, "UPLOAD_PROGRESS", updatedChat))
            }
            chatRepository.updateChatReadStatus(updatedChat.readStatus, updatedChat.id)
        }
    }

    /**
     * Walks the list from the end and turns each sent message into read, persisting each one;
     * Pause is posted once if anything changed, and other statuses are left alone.
     */
    @Subscribe
    fun onChatAllMessageSeenEvent(chatAllMessageSeenEvent: ChatAllMessageSeenEvent) {
        if (ObjectHelper.isNotEmpty(chatAllMessageSeenEvent.otherUserId) &&
            ObjectHelper.isNotSame(getGroupChatId(), chatAllMessageSeenEvent.otherUserId)
        ) {
            return
        }

        var shouldUpdate = false
        val chats = chatList
        var index = chats.size - 1
        while (index >= 0) {
            val chat = chats[index--]
            if (ObjectHelper.isNotEmpty(chat.readStatus)) {
                if (chat.readStatus == "sent") {
                    chat.readStatus = "read"
                    chatRepository.updateChatReadStatus(chat.readStatus, chat.id)
                    shouldUpdate = true
                }
            }
        }

        if (shouldUpdate) {
            postEvent(ChatEvent.Pause.INSTANCE)
        }
    }

    /**
     * Only a successful clear posts Start.
     */
    @Subscribe
    fun onChatCleared(clearChatEvent: ClearChatEvent) {
        if (clearChatEvent.isSuccess) {
            postEvent(ChatEvent.Start.INSTANCE)
        }
    }

    /**
     * Applies deletions made by someone else in this conversation: for a group, the first target
     * group must be this group; for a one-to-one chat, the deleter must be the other user. Each
     * found chat is marked deleted, given the server's text, deselected and persisted; ids not in
     * the list are skipped.
     */
    @Subscribe
    fun onChatDeleteData(event: FetchChatDeleteEvent) {
        val chatDeleteData = event.chatDeleteData

        chatDeleteData?.let { cData ->
            if (ObjectHelper.isNotSame(cData._user, userRepository.getUserId())) {
                if ((ObjectHelper.isNotEmpty(cData._targetGroups) &&
                        ObjectHelper.isSame(cData._targetGroups?.get(0), getGroupChatId())) ||
                    ObjectHelper.isSame(cData._user, getGroupChatId())
                ) {
                    cData._ids.forEach { chatId ->
                        val item = findChatById(chatId)
                        val chatIndex = indexOfChat(chatId)
                        item?.let {
                            it.isDeleted = true
                            it.text = cData.text
                            it.isSelected = false
                            chatRepository.updateChatIsDeleted(
                                it.text,
                                it.isDeleted,
                                it.isSelected,
                                it.id
                            )
                            val chats = chatList
                            if (chats.size > chatIndex && ObjectHelper.isExactlySame(chats[chatIndex].id, chatId)) {
                                chats[chatIndex] = it
                            }
                        }
                    }
                    postEvent(ChatEvent.Pause.INSTANCE)
                }
            }
        }
        // Runs for every delete event, including ones ignored above, so an open search is
        // re-checked against the deleted ids.
        activeSearchQuery?.let { handleDeletedMatches(it, chatDeleteData?._ids) }
    }

    /**
     * Does nothing outside group chats; in a group, the search request is sent on IO.
     */
    fun onSearchTextChanged(searchString: String) {
        if (bundledData.isGroupChat) {
            viewModelScope.launch(coroutineContextProvider.io) {
                // The mention search is scoped to the current user, channel and group.
                searchService.searchUsers(SearchUserRequest().apply {
                    this.searchText = searchString
                    set_user(userRepository.getUserId())
                    set_channel(getChannelId())
                    set_group(bundledData.groupId)
                })
            }
        }
    }

    @Subscribe
    fun onUserProfileReceived(event: UpdateProfileDetailEvent) {
        if (isProfileRequested) {
            isProfileRequested = false
            postEvent(ChatEvent.OnUserProfile(event.userProfileModel))
        }
    }

    @Subscribe
    fun onGiphyChatPreviewImageRemoveEvent(giphyChatPreviewImageRemoveEvent: GiphyChatPreviewImageRemoveEvent) {
        postEvent(ChatEvent.ChatOpened(giphyChatPreviewImageRemoveEvent.chats))
    }

    fun enableTyping() {
        isTypingAllowed = true
    }

    /**
     * Shows the loader only for a full page; nothing is hidden here.
     */
    fun updateLoadingState(chatList: List<Chats>?) {
        if (shouldLoadMore(chatList)) {
            showLoading()
        }
    }

    fun fetchInitialChats() {
        fetchChats(null)
    }

    fun showLoading() {
        postEvent(ChatEvent.Enabled(true))
    }

    /**
     * Attachments typed file go through sendFileAttachment and any other type through
     * sendVideoAttachment; with shouldDelayActions the send waits 2000 ms, without refreshing the
     * list first.
     */
    fun onAttachmentReceived(attachment: Attachment?) {
        SCLogsManager.getInstance().infoCaller("attachment received: $attachment")
        attachment?.let {
            if (shouldDelayActions) {
                mainHandler.postDelayed({
                    if (it.attachmentType == "file") sendFileAttachment(it, false, null) else sendVideoAttachment(it, false, null)
                    mainHandler.removeCallbacksAndMessages(this)
                }, 2000)
            } else {
                if (it.attachmentType == "file") sendFileAttachment(it, false, null) else sendVideoAttachment(it, false, null)
            }
        }
    }

    /**
     * Removes this conversation's rows through deleteIsForReviewChatsFromDb before
     * ChatLeaveEvent(true) is posted on the shared bus.
     */
    fun leaveChat() {
        chatRepository.deleteIsForReviewChatsFromDb(getChannelId(), getGroupChatId())
        SharedComponentHolder.getComponent().post(ChatLeaveEvent(true))
    }

    /**
     * Acts only when BaseApplication.isChatInfoEnabled() returns true.
     */
    @Subscribe
    fun toolbarSubtitlePressed(event: ToolbarSubtitlePressedEvent) {
        if (BaseApplication.isChatInfoEnabled()) {
            postEvent(ChatEvent.Back.INSTANCE)
        }
    }

    /**
     * Sends a typing notice only while isTypingAllowed is set, then blocks further notices until
     * scheduleTypingReset reopens the flag 4000 ms later.
     */
    fun prepareChatTypingRequest() {
        viewModelScope.launch(coroutineContextProvider.io) {
            if (isTypingAllowed) {
                sendTyping()
                isTypingAllowed = false
                scheduleTypingReset()
            }
        }
    }

    @Subscribe
    fun onChatSearchFailureEvent(event: ChatSearchFailure) {
        postEvent(ChatEvent.Query(event.message))
    }

    @ExcludeGenerated
    fun getBuildUtils(): BuildUtils {
        return BuildUtils.getInstance()
    }

    /**
     * The local block flag is cleared before the server request is sent.
     */
    fun sendChatUnblockRequest(chatGenericRequest: ChatGenericRequest) {
        viewModelScope.launch(coroutineContextProvider.io) {
            val targetUserId = chatGenericRequest.target
            chatRepository.markChatUnblocked(targetUserId, false)
            chatService.unblockUser(chatGenericRequest)
        }
    }

    /**
     * Passes the single id, the id list and whether this is a group chat to the server; chatList
     * and the database are not changed here.
     */
    fun sendChatDeleteRequest(chatId: String?, chatIds: List<String>?) {
        viewModelScope.launch(coroutineContextProvider.io) {
            chatService.deleteChats(chatId, chatIds, bundledData.isGroupChat)
        }
    }
}
