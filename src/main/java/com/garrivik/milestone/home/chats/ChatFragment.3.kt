package com.garrivik.milestone.home.chats

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.binding.ChatScreenBinding
import app.callback.ChatBotFormCallback
import app.callback.Refreshable
import callback.VideoUploadListener
import app.chat.ChatActionListener
import app.chat.ChatsAdapter
import app.events.GiphyMediaSelectedEvent
import app.listeners.ActivityResultListener
import app.network.ResponseUtils
import app.res.DimenRes
import chat.ChatRepository
import com.giphy.sdk.core.models.enums.MediaType
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.ChatGenericRequest
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.models.request.ImageFilePaths
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.StringUtils
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread
import com.garrivik.milestone.views.ChatReplyPreviewCard
import kotlinx.coroutines.launch
import mention.tokenizer.MentionListener
import search.SearchQueryListener
import java.net.URL
import java.util.Date

@Suppress("LargeClass")
class ChatFragment : BaseFragment(),
    ActivityResultListener,
    ChatActionListener,
    MentionListener,
    View.OnClickListener,
    ChatReplyPreviewCard.ReplyPreviewListener,
    ChatBotFormCallback,
    Refreshable,
    VideoUploadListener {



    private val fileUtils = FileUtils.getInstance()


    companion object

    private fun initSearchView() {
        binding.emojiIcon.setOnClickListener { onCopyClick(it) }
        binding.micIcon.setOnClickListener { onShareClick(it) }
        binding.searchView.setOnSearchClickListener {
            onBlockMenuClick(it)
        }
        binding.searchView.setOnQueryTextListener(object : SearchQueryListener() {

            override fun onQueryTextChanged(newText: String?): Boolean {

                // Clearing the text resets the search state right away, without waiting for a
                // submit; the superclass is still called.
                if (ObjectHelper.isEmpty(newText)) {
                    callClearSearchState()
                }

                return super.onQueryTextChanged(newText)
            }

            override fun onQuerySubmitted(query: String, searchDataEntered: Boolean) {
                Logger.debugCaller("search $query")
                // The incoming query is trimmed before comparison, so resubmitting the same text
                // with extra spaces does not restart the search.
                val isQuerySame = ObjectHelper.isExactlySame(getSearchQuery(), query.trim())

                if (!isQuerySame && !ObjectHelper.isEmpty(query) && hasSelection()) {
                    setCurrentChatId(query)
                    lifecycleScope.launch(coroutineContextProvider.main) {
                        updateSearchState()
                    }

                    lifecycleScope.launch(coroutineContextProvider.main) {
                        searchFor(query)
                    }

                } else if (ObjectHelper.isEmpty(query) && hasSelection()) {
                    setCurrentChatId(query)
                    getViewModel().searchChats(getSearchQuery())
                    lifecycleScope.launch(coroutineContextProvider.main) {
                        clearSearchResults()
                    }
                }

                // The keyboard is hidden only when the user actually entered search data.
                if (searchDataEntered) {
                    DisplayUtils.getInstance().hideKeyboard(binding.searchView)
                }
            }
        })

        binding.searchView.setOnCloseListener {
            val isListNotEmpty = ObjectHelper.isNotEmpty(chatList)
            // Selection and delete mode are reset only when something was selected.
            if (isListNotEmpty) {
                chatList?.clear()
                inDeleteMode = false
                setMenuItemVisible(attachMenuItem, false)
            }

            applyDraft(chatInfo?.getDraft())
            getViewModel().resetSearch()
            // Returning false lets the SearchView carry out its default close behaviour after this
            // cleanup.
            false
        }

        setClickListeners()
    }



    private fun sendGifMessage(event: GiphyMediaSelectedEvent) {
        val giphyImage = event.media.images.fixedWidth ?: return
        if (context == null) return

        var width = giphyImage.width
        var height = giphyImage.height

        val mediaType = event.mediaType
        // Only non-GIF media are rescaled to the preview width; GIF renditions keep the dimensions
        // the picker reports.
        if (!mediaType.equals(
                MediaType.gif.name,
                ignoreCase = true
            )
        ) {
            val context = getContext()
            if (context != null) {
                val preferredWidth = DisplayUtils.getInstance().convertPixelsToDp(
                    context.resources
                    .getDimension(DimenRes.gifPreviewWidth), context)
                    .toInt()
                // Scale the height so the preview keeps its aspect ratio at the preferred width
                height = height * preferredWidth / width
                width = preferredWidth
            }
        }

        val attachments = ArrayList<Attachment>()
        val attachment = Attachment()
        attachment.height = height.toString()
        attachment.width = width.toString()
        attachment.attachmentUrl = giphyImage.gifUrl ?: ""
        attachment.size = fileUtils.getFileSizeString(giphyImage.gifSize)
        attachment.attachmentType = "image"
        val mimeType = "image/gif"
        attachment.mimeType = mimeType

        attachments.add(attachment)


        val chat = Chats()
        chat.type = "NORMAL"
        chat.text = ""
        chat.newUser = CyroToUtilsMemoryCache.getInstance().buildCurrentUser()
        chat.attachments = attachments
        chat.modifiedAt = Date(System.currentTimeMillis())
        chat.channel = getCachedUserId()
        chat.sendersId = getViewModel().getSendersId()
        chat.synched = false
        chat.uploadedToBucket = false
        chat.uploading = true

        val chatGenericRequest = ChatGenericRequest()
        chatGenericRequest.channel = getCachedUserId()
        chatGenericRequest.userId = UserRepository.getInstance().getUserInfo()?.id ?: ""
        chatGenericRequest.userName = UserRepository.getInstance().getUserInfo()?.name ?: ""
        getCurrentChat()?.let { chat ->
            chatGenericRequest.parentMessageId = chat.id
        }
        chatGenericRequest.type = "NORMAL"
        // Non-empty target users take precedence, and the group is sent only when there are none,
        // so a request never carries both.
        val targetUsers: Array<String>? = chatInfo?.getTargetUsers()
        if (targetUsers != null && targetUsers.isNotEmpty()) {
            chatGenericRequest.targetUsers = targetUsers
        } else if (chatInfo?.getGroup() != null) {
            chatGenericRequest.group = chatInfo?.getGroup()
        }

        chatGenericRequest.attachments = chat.attachments
        // The local chat shares the request id so the upload and the placeholder can be matched;
        // it is replaced below by the id the repository returns.
        chat.id = chatGenericRequest.id

        val fileList = mutableListOf<ImageFilePaths>()
        val imageFilesToUpload =  ImageFilePaths()
        imageFilesToUpload.url = giphyImage.gifUrl
        imageFilesToUpload.fileState = 303
        // A URL that already starts with "http" is marked as uploaded, since the GIF is hosted
        // remotely and has no local file to send.
        imageFilesToUpload.uploaded = giphyImage.gifUrl?.startsWith("http") ?: false
        imageFilesToUpload.attachment = attachment
        imageFilesToUpload.width = width.toString()
        imageFilesToUpload.height = height.toString()

        fileList.add(imageFilesToUpload)
        // Serialized only after attachments, recipients and parent id are set, so the stored
        // payload reflects the finished request.
        val fileData =  ResponseUtils.getGson()
            .toJson(chatGenericRequest)
        val fileUploaderModel = FileUploaderModel(
            chatGenericRequest.id,
            System.currentTimeMillis(),
            fileList,
            1,
            fileData
        )

        lifecycleScope.launch(coroutineContextProvider.io) {
            SCLogsManager.getInstance().infoCaller("Thread giphy name starts")

            val newChat = ChatRepository.getInstance().addIndividualChat(fileUploaderModel, true)
            resetPending()
            chat.id = newChat.id
            // The chat is appended before the upload handler is triggered, so the item is already
            // in the list when sending starts.
            chatAdapter.appendChat(newChat, chatInfo?.startsNewGroup() ?: false)
            submitAdapterList()
            getVideoUploadHandler().sendAttachments()

            // Scrolling is posted to the UI handler because this block runs on the io dispatcher;
            // the count check avoids passing index -1 on an empty list.
            uiHandler.post {
                if (chatAdapter.itemCount >= 1) {
                    binding.recyclerView.w1(chatAdapter.itemCount - 1)
                }
            }
        }
    }

    private fun updateImageUploadProgress(
        updatedChat: Chats,
        path: String?,
        width: Int,
        height: Int
    ) {
        // Expects the chat to be present in the adapter list; indexOf returns -1 otherwise, and
        // removeAt(-1) below would throw.
        val index = chatAdapter.chats.indexOf(updatedChat)
        // Only the first attachment is updated, so the chat must carry at least one.
        val attachment = updatedChat.attachments[0]
        attachment.height = height.toString()
        attachment.width = width.toString()
        attachment.attachmentUrl = path
        attachment.attachmentType = "image"

        val fileList = mutableListOf<ImageFilePaths>()
        val imageFilesToUpload =  ImageFilePaths()
        imageFilesToUpload.url = path
        imageFilesToUpload.fileState = 303
        imageFilesToUpload.uploaded = false
        imageFilesToUpload.attachment = attachment
        imageFilesToUpload.width = width.toString()
        imageFilesToUpload.height = height.toString()

        fileList.add(imageFilesToUpload)

        val chatGenericRequest = ChatGenericRequest()
        chatGenericRequest.channel = getCachedUserId()
        chatGenericRequest.userId = UserRepository.getInstance().getUserInfo()?.id ?: ""
        chatGenericRequest.userName =
            UserRepository.getInstance().getUserInfo()?.name ?: ""
        getCurrentChat()?.let { chat ->
            chatGenericRequest.parentMessageId = chat.id
        }
        chatGenericRequest.type = "NORMAL"
        val targetUsers: Array<String>? = chatInfo?.getTargetUsers()
        if (targetUsers != null && targetUsers.isNotEmpty()) {
            chatGenericRequest.targetUsers = targetUsers
        } else if (chatInfo?.getGroup() != null) {
            chatGenericRequest.group = chatInfo?.getGroup()
        }

        chatGenericRequest.attachments = updatedChat.attachments
        updatedChat.id = chatGenericRequest.id

        val fileData =  ResponseUtils.getGson()
                .toJson(chatGenericRequest)

        val fileUploaderModel = FileUploaderModel(
                chatGenericRequest.id,
                System.currentTimeMillis(),
                fileList,
                1,
                fileData
        )

        onFileUploaded(fileUploaderModel)

        ChatRepository.getInstance().storeChat(updatedChat)
        // Replacing at the same index keeps the chat's position and allows a single item-change
        // notification.
        chatAdapter.chats.removeAt(index)
        chatAdapter.chats.add(index, updatedChat)
        chatAdapter.notifyItemChanged(index)
        submitAdapterList()

        SCLogsManager.getInstance()
            .infoCaller("Adapter refreshed with uploading image progress view")
    }

    private lateinit var binding: ChatScreenBinding
    private lateinit var chatAdapter: ChatsAdapter
    private var chatInfo: ChatBundle? = null
    private var listener: ActivityResultListener? = null
    private var isLoaded = false
    private var chatList: MutableList<Chats>? = null
    private var attachMenuItem: MenuItem? = null
    private var inDeleteMode = false

    private fun addChatAndScroll(chat: Chats) {
        resetPending()
        chatAdapter.appendChat(chat, chatInfo?.startsNewGroup() ?: false)
        submitAdapterList()
        // Scrolling to the last item is posted so it runs after the list submission has been
        // queued.
        uiHandler.post {
            if (chatAdapter.itemCount >= 1) {
                binding.recyclerView.w1(chatAdapter.itemCount - 1)
            }
        }

    }

    /**
     * The pending chat is returned so the caller can update that same item once its content is
     * ready.
     */
    private fun addPendingChat(): Chats {
        val chat = getViewModel().createPendingChat()
        resetPending()
        chatAdapter.addChatItem(chat, chatInfo?.startsNewGroup() ?: false)
        submitAdapterList()

        uiHandler.post {
            if (chatAdapter.itemCount >= 1) {
                binding.recyclerView.w1(chatAdapter.itemCount - 1)
            }
        }

        return chat
    }


    private fun shareChat(chat: Chats) {
        if (ObjectHelper.getSize(chat.attachments) > 0) {
            // The image download is network I/O, so it runs on the background task runner rather
            // than the calling thread.
            GarriVikBackgroundThread.runHeavyWeightTask {
                // Download the image and hand it to the system share sheet
                try {
                    // Only the first attachment is shared. Any failure in download, decode or
                    // MediaStore insert is caught and logged, and no share sheet is shown.
                    val bitmap: Bitmap? = BitmapFactory.decodeStream(
                        URL(chat.attachments[0].attachmentUrl).openConnection().getInputStream()
                    )
                    val imageIntent = Intent(Intent.ACTION_SEND)
                    imageIntent.putExtra(Intent.EXTRA_TEXT, "Image")
                    imageIntent.putExtra("share_from_app", true)
                    val activity: Context? = getActivity()
                    // Without an attached activity there is no content resolver, so the share is
                    // silently skipped.
                    if (activity != null) {
                        imageIntent.putExtra(
                            Intent.EXTRA_STREAM,
                            Uri.parse(
                                MediaStore.Images.Media.insertImage(
                                    activity.contentResolver, bitmap, "", null
                                )
                            )
                        )
                        imageIntent.type = "image/*"
                        startActivity(Intent.createChooser(imageIntent, "Share image via..."))
                    }
                } catch (e: Exception) {
                    SCLogsManager.getInstance().infoCaller("Exception ${e.message}")
                }
            }

        } else {
            SCLogsManager.getInstance().infoCaller("Sharing char Text")
            val textIntent = Intent()
            textIntent.action = Intent.ACTION_SEND
            textIntent.type = "text/plain"

            // HTML tags are stripped so the shared text is plain; a null text is shared as an
            // empty string.
            textIntent.putExtra(
                Intent.EXTRA_TEXT, StringUtils.getInstance()
                    .removeHtmlTags(chat.text ?: "")
            )
            textIntent.putExtra("share_from_app", true)
            startActivity(Intent.createChooser(textIntent, "Share Chat"))
        }
    }


}
