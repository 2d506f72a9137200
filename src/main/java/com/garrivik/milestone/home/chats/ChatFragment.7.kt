package com.garrivik.milestone.home.chats

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.widget.o0_2
import androidx.lifecycle.lifecycleScope
import app.callback.ChatBotFormCallback
import app.callback.Refreshable
import callbacks.VideoUploadListener
import app.chat.ChatActionListener
import com.garrivik.base.videotrimmer.utils.RealPathUtil
import com.garrivik.milestone.R
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.fragments.BottomSheetFragment
import com.garrivik.milestone.giphy.GiphyDialogFragment
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.models.UserNameMetaInfo
import com.garrivik.milestone.utils.DialogUtils
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.download.DownloadFileFromURL
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread
import com.garrivik.milestone.views.ChatReplyPreviewCard
import com.garrivik.milestone.views.custom.mentions.MentionsEditText
import com.garrivik.milestone.views.custom.mentions.interfaces.Mentionable
import translate.CommentActions
import app.binding.ChatScreenBinding
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.listeners.ActivityResultListener
import mention.tokenizer.MentionListener
import pagination.EndlessScrollListener
import app.prefs.AppSettings

class ChatFragment : BaseFragment(), ActivityResultListener, ChatActionListener, MentionListener, View.OnClickListener, ChatReplyPreviewCard.CloseListener, ChatBotFormCallback, Refreshable, VideoUploadListener {
    private lateinit var binding: ChatScreenBinding
    private var chatInfo: ChatBundle? = null
    private var listener: ActivityResultListener? = null
    private var isLoaded = false
    /**
     * ChatViewModel.create runs once, on the first read of viewModel.
     */
    private val presenter = lazy { ChatViewModel.create(this, this) }
    private var loader: EndlessScrollListener? = null
    private var currentQuery: String? = ""
    private var messageInput: MentionsEditText? = null
    private var chatList: List<Chats>? = null
    private var attachMenuItem: MenuItem? = null
    private var chatCountVisible = false
    private var callItem: MenuItem? = null
    private var currentChatId: String? = null
    private var attachItem: MenuItem? = null
    private var popupMenu: o0_2? = null
    private var dataModel: PostListBase? = null
    private var isActive = false
    private var chatCount: Int = 0
    private var downloadUrl: String? = null
    private var downloadTask: DownloadFileFromURL? = null
    private var bottomSheet: BottomSheetFragment? = null
    private var mBlocked: Boolean = false

    private var isResumed: Boolean = false
    private var inDeleteMode: Boolean = false

    private var fileUtils: FileUtils = FileUtils.instance

    private val viewModel: ChatViewModel
        get() = presenter.value

    /**
     * Closing the reply preview also ends the typing state.
     */
    override fun onCloseClicked() {
        onTypingChanged(false)
        clearChatList()
    }

    /**
     * Any result other than RESULT_OK returns right after logging. Exceptions from any branch are
     * logged and swallowed.
     */
    override fun onActivityResult2(requestCode: Int, resultCode: Int, data: Intent?, access: String?) {
        SCLogsManager.instance.infoCaller("onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "]")
        try {
            // check whether the user has taken the image successfully
            if (resultCode != Activity.RESULT_OK) {
                SCLogsManager.instance.errorCaller(" Request for system_resource(camera/gallery) failed: $resultCode")
                return
            }
            when (requestCode) {
                // gallery
                201 -> {
                    SCLogsManager.instance.infoCaller("REQUEST_GALLERY_CODE")
                    data?.let { viewModel.sendGalleryResult(it) }
                }
                // document attachment
                1176 -> {
                    SCLogsManager.instance.infoCaller("REQUEST_DOCUMENT_ATTACHMENT")
                    val attachment = Attachment()
                    // With no data this parses an empty string, which has no scheme, so the lookup
                    // falls through to fileUtils.
                    val documentUri = Uri.parse(data?.dataString ?: "")
                    // A "file" URI already carries its path. Other schemes are resolved by
                    // fileUtils, then by RealPathUtil only while the fragment is attached to an
                    // activity.
                    var path: String? = if ("file" == documentUri.scheme) {
                        documentUri.path
                    } else {
                        fileUtils.getFilePathFromURI(documentUri)
                    }
                    if (path == null && activity != null) {
                        path = RealPathUtil.getRealPathFromUriAPI19(activity!!, documentUri)
                    }
                    // If no path could be resolved, nothing is sent and the user only sees a
                    // toast.
                    if (path == null) {
                        Toast.makeText(activity, getString(R.string.unable_to_attach_file), Toast.LENGTH_SHORT).show()
                        return
                    }
                    attachment.mimeType = fileUtils.getMimeType(documentUri) ?: ""
                    attachment.documentUri = data!!.dataString
                    attachment.attachmentUrl = path
                    attachment.size = fileUtils.getFileSizeString(path)
                    attachment.attachmentType = "file"
                    // With a selection active, the upload is prepared first and the attachment
                    // callbacks are removed 2000 ms later. Otherwise the attachment is sent
                    // straight away.
                    if (hasSelection()) {
                        viewModel.prepareUpload()
                        uiHandler.postDelayed({ removeAttachmentCallbacks(this, attachment) }, 2000)
                    } else {
                        viewModel.sendAttachment(attachment, false)
                    }
                }
                // contact attachment
                400 -> {
                    if (fragmentManager == null) {
                        return
                    }
                    shareContactsWithPermission()
                }

                // giphy
                388 -> {
                    if (fragmentManager == null) return
                    // The Giphy picker needs the network, so it is not opened while offline.
                    if (!NetworkUtils.instance.isNetworkConnected) {
                        Toast.makeText(context, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show()
                        return
                    }
                    val giphyDialog = GiphyDialogFragment()
                    fragmentManager?.let { giphyDialog.show(it, "giphy_dialog") }
                }
                // video capture
                1234 -> {
                    SCLogsManager.instance.infoCaller("REQUEST_VIDEO_CAPTURE")
                    val recordedVideoUri = data?.data
                    SCLogsManager.instance.infoCaller("recordedVideoUri: " + recordedVideoUri)
                    // A video path is set only when the fragment is attached and the result
                    // carries a URI.
                    if (activity != null && recordedVideoUri != null) {
                        val videoPath = RealPathUtil.getRealPathFromUriAPI19(activity!!, recordedVideoUri)
                        SCLogsManager.instance.infoCaller("real path from uri: $videoPath")
                        viewModel.setVideoPath(videoPath)
                    }
                }

                // location attachment
                405 -> requestLocationPermission()
                else -> SCLogsManager.instance.errorCaller(" Request code is not of camera/gallery type: $requestCode")
            }
        } catch (e: Exception) {
            SCLogsManager.instance.errorThrowable(e)
        }
    }

    /**
     * Removes at most one entry, the first whose name matches case-insensitively and whose start
     * and end match exactly. Returning right after removeAt keeps the index loop from running past
     * the shrunk list.
     */
    override fun onMentionSelected(mentionable: Mentionable?) {
        val mention = (mentionable as UserNameMetaInfo?) ?: return
        val mentionList = getMentionsHelper().mentionList ?: return
        val size = mentionList.size
        for (i in 0 until size) {
            val metaInfo = mentionList[i]
            if (metaInfo == null || !metaInfo.name.equals(mention.name, ignoreCase = true)) {
                continue
            }
            if (metaInfo.start == mention.start && metaInfo.end == mention.end) {
                mentionList.removeAt(i)
                return
            }
        }
    }

    fun showSignOutDialog(message: String) {
        DialogUtils.instance.showDialog(getString(R.string.sign_out_switch),
            message, Pair(R.string.ok, {}), context = requireContext())
    }

    /**
     * Only the trim result (request 301) is handled here, and only when data is present. Any
     * exception is logged and swallowed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Check which request we're responding to
        if (data != null && requestCode == 301) {
            try {
                SCLogsManager.instance.infoCaller("REQUEST_VIDEO_TRIM_CODE")
                val startTimeMs = data.getIntExtra("extra_video_start", -1)
                val endTimeMs = data.getIntExtra("extra_video_end", -1)
                val trimmedVideo = data.getBooleanExtra("extra_video_skip_trim", false)
                val origVideoPath = data.getStringExtra("extra_video_path")
                val assetId = data.getStringExtra("extra_asset_id")
                // A missing start and end extra both default to -1, so equal values also cover a
                // result with no trim times. In that case nothing is created and only a warning is
                // logged.
                if (startTimeMs == endTimeMs) {
                    SCLogsManager.instance.warnCaller("Video Trim start and end time are same.")
                } else {
                    // The video attachment is built on the heavy-weight background thread rather
                    // than the main thread.
                    GarriVikBackgroundThread.runHeavyWeightTask{ createVideoAttachment(this, assetId, origVideoPath, startTimeMs, endTimeMs, trimmedVideo) }
                }
            } catch (e: Exception) {
                Logger.errorThrowable(e)
                SCLogsManager.instance.errorThrowable(e)
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        listener = this
        initArguments()
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_chat, menu)

        attachMenuItem = menu.findItem(R.id.action_delete)
        attachItem = menu.findItem(R.id.action_info)
        callItem = menu.findItem(R.id.action_search)

        callItem?.setOnMenuItemClickListener { item -> onSearchMenuClick(this, item) }

        // Restores a stored chat id into the search view. binding must already be inflated here,
        // since reading the lateinit property earlier throws.
        if (ObjectHelper.isNotEmpty(currentChatId)) {
            binding.searchView.setQuery(currentChatId, false)
            binding.searchView.isIconified = false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Resizing the window for the soft keyboard keeps the message input above it.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        binding = ChatScreenBinding.inflate(inflater)

        setupViews()

        initSearchView()

        // The loading indicator stays on until the first load has happened.
        setLoadingMore2(!isLoaded)

        // Languages are fetched on the io context, and the draft is applied on the main context
        // because it touches views.
        lifecycleScope.launch(coroutineContextProvider.io) {
            val list = CommentActions.instance.fetchSupportedLanguages()
            withContext(coroutineContextProvider.main) {
                applyDraft(list)
            }
        }
        return binding.root
    }

    /**
     * Selection mode is global app state, so it is reset here as well as in onDestroyView.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewModel.release()
        AppSettings.setChatSelectionMode(false)
    }

    override fun onDestroyView() {
        // Drops every pending post on uiHandler, including the 2000 ms attachment cleanup and the
        // 200 ms empty-state refresh, so none of them can run against a destroyed view.
        uiHandler.removeCallbacksAndMessages(null)
        setUserStatus("")
        dataModel = null
        bottomSheet?.setListener(null)
        bottomSheet?.dismiss()
        messageInput?.setOnClickListener(null)
        messageInput = null
        binding.scrollBottomView.setScrollBottomListener(null)
        popupMenu?.dismiss()
        AppSettings.setChatSelectionMode(false)
        chatList = null
        downloadTask?.cancelTask()
        downloadTask = null
        clearSearchListeners()
        // The base teardown runs last, after every listener, dialog and task tied to this view has
        // been released.
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // A hidden fragment counts as not resumed. Its refresh happens here, because onResume
        // skips hidden fragments.
        isResumed = !hidden
        when {
            hidden -> {
                setUserStatus("")
                clearClickListeners()
            }
            else -> {
                refreshChats()
                onFragmentResumed()
                setClickListeners()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_info -> {
                openGroupDetail()
            }
            R.id.action_delete -> {
                if (inDeleteMode) {
                    // Builds the list of chat ids to confirm deletion for, one per entry in
                    // chatList.
                    showDeleteConfirmDialog(ArrayList<String>().apply {
                        chatList!!.forEach { chat ->
                            this.add(chat.chatId)
                        }
                    })
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        viewModel.pause()
        DisplayUtils.instance.hideKeyboard(messageInput)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        updateHeader()
    }

    override fun onResume() {
        super.onResume()
        when {
            // Hidden fragments are refreshed in onHiddenChanged when they become visible, not
            // here.
            !isHidden -> {
                viewModel.resume()
                refreshChats()
                onFragmentResumed()
                if(inDeleteMode) {
                    // With no chatList, the selected count shows 0.
                    ChatFragment@this.applyDraft(getString(R.string.selected_count, chatList?.size ?: 0))
                }
            }
        }
        // This runs even while hidden. It leads to onPrepareOptionsMenu, which updates the header.
        activity?.invalidateOptionsMenu()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val isOpenChat = chatInfo?.isOpenChat ?: false
        val chatId = chatInfo?.chatId
        // A chat is started only for an open chat with a non-empty id.
        if (isOpenChat && chatId != null && ObjectHelper.isNotEmpty(chatId)) {
            viewModel.startChat(chatId)
        }
        consumeData()
    }

    fun requestLocationPermission() {
        setLoadingMore(false)
        val locationCapture = createLocationClient()
        // Both fine and coarse location are checked. When either is missing, the callback takes
        // over finding the location once the user answers the permission request.
        val hasStoragePerm = isPermissionsGranted(activity, android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
        SCLogsManager.instance.debugCaller("permission Handler hasStoragePerm $hasStoragePerm")
        if (!hasStoragePerm) {
            SCLogsManager.instance.debugCaller("Requesting for ${android.Manifest.permission.ACCESS_FINE_LOCATION}${android.Manifest.permission.ACCESS_COARSE_LOCATION}")
            askCompactPermissions(arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION), LocationPermissionCallback(locationCapture, this))
        } else {
            locationCapture?.findLocation
        }
    }

    fun showRetryDialog(message: String) {
        DialogUtils.instance.showDialog(getString(R.string.confirm),
            message, Pair(R.string.yes, {
                // Connectivity is checked when the user taps yes, not when the dialog opens.
                if (NetworkUtils.instance.isNetworkConnected) {
                    viewModel.sendRequest(callBuildRequest(this@ChatFragment))
                } else {
                    callShowToast(this@ChatFragment, resources.getString(R.string.request_failed_offline,
                        chatInfo!!.displayName
                    ))
                }
            }), Pair(R.string.cancel, {}), context = requireContext())
    }

    override fun onFragmentResumed() {
        super.onFragmentResumed()
        onProfileUpdated()
        refreshMenuState()
    }

    private fun dispatchText(s1: String) {
        viewModel.sendText(s1)
    }

    private fun getMessageInputView(): MentionsEditText? = messageInput

    private fun scrollToPosition(i1: Int) {
        // Negative positions are ignored.
        if (i1 < 0) return
        binding.recyclerView.scrollToPosition(i1)
    }

    private fun refreshMenuState() {
        // The 200 ms delay lets the empty state update after pending UI work. Any post still
        // waiting is cleared in onDestroyView.
        uiHandler.postDelayed({ updateEmptyState(this) }, 200L)
    }

    private fun clearInputFocus() {
        binding.replyPreviewCard.hideCard()
    }

    private fun onRetryRequested() {
        refreshMenuState()
    }

    companion object
}
