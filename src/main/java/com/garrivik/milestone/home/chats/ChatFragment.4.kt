package com.garrivik.milestone.home.chats

import android.app.Activity
import android.content.DialogInterface
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.o0_2
import androidx.fragment.app.FragmentActivity
import app.callback.ChatBotFormCallback
import app.callback.Refreshable
import callback.VideoUploadListener
import app.chat.ChatActionListener
import app.chat.ChatsAdapter
import com.giphy.sdk.core.models.enums.MediaType
import com.garrivik.milestone.R
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.fragments.BottomSheetFragment
import com.garrivik.milestone.fragments.GroupDetailFragment
import com.garrivik.milestone.home.groups.models.GroupName
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.utils.BuildUtils
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.download.DownloadCallbacks
import com.garrivik.milestone.utils.download.DownloadFileFromURL
import com.garrivik.milestone.views.ChatReplyPreviewCard
import com.garrivik.milestone.views.custom.SCTextView
import com.garrivik.milestone.teldevia.OnlyViewFragment
import app.binding.ChatScreenBinding
import app.listeners.ActivityResultListener
import mention.tokenizer.MentionListener
import app.prefs.AppSettings
import app.theme.ThemeColors

class ChatFragment : BaseFragment(), ActivityResultListener, ChatActionListener, MentionListener,
    View.OnClickListener,
    ChatReplyPreviewCard.CloseListener, ChatBotFormCallback, Refreshable, VideoUploadListener {

    companion object

    private lateinit var binding: ChatScreenBinding
    private lateinit var chatAdapter: ChatsAdapter
    private var chatInfo: ChatBundle? = null
    private var listener: ActivityResultListener? = null
    private var groupName: GroupName? = null
    private var chatList: MutableList<Chats>? = null

    // To show chat count.
    private var chatCountVisible: Boolean = false
    private var chatCount: Int = 0
    private var downloadTask: DownloadFileFromURL? = null

    private var bottomSheet: BottomSheetFragment? = null

    private var popupMenu: o0_2? = null

    private var inDeleteMode: Boolean = false

    /**
     * This starts as "" rather than null, so the first insertion with a known width takes the
     * scaled branch.
     */
    private var currentQuery: String? = ""

    private var fileUtils: FileUtils = FileUtils.getInstance()

    private var isActive: Boolean = false

    private fun insertSharedContent(
        contentUri: Uri?,
        width: Int,
        height: Int
    ) {
        // return if activity not available
        if (activity == null) return
        clearInputFocus()
        if (contentUri != null) {
            val path = contentUri.lastPathSegment
            if (path != null) {
                // Without a dot in the last path segment there is no extension, so nothing is
                // added or downloaded and the call ends silently.
                if (!path.contains(".")) return
                // The extension starts at the first dot and keeps it: "anim.gif" gives ".gif",
                // "clip.tar.gz" gives ".tar.gz".
                val ext =
                    path.substring(path.indexOf("."))
                SCLogsManager.getInstance()
                    .debug("KEYBOARD_CONTENT_SHARING_LOG_TAG", "File Type : $ext")
                val localFilePath = fileUtils.getApplicationGifDirectory(ext)
                SCLogsManager.getInstance()
                    .debug("KEYBOARD_CONTENT_SHARING_LOG_TAG", "File Path : $localFilePath")
                // adding download progress view
                val chats = addPendingChat()
                SCLogsManager.getInstance()
                    .infoCaller("Adapter refreshed with download progress view")
                // downloading file
                downloadTask = DownloadFileFromURL(contentUri.toString(), localFilePath, object :
                    DownloadCallbacks {

                    override fun downloadProgress(progress: Int) {
                        // NA here
                    }

                    override fun downloadSuccess(
                        message: String,
                        savedUrl: String
                    ) {
                        // Download callbacks touch the adapter and views, so their work is posted
                        // to the UI thread.
                        runOnUi {
                            // When the fragment has no context, the placeholder is still passed to
                            // callOnChatReceived before returning.
                            if (context == null) {
                                SCLogsManager.getInstance().infoCaller("ChatFragment Context is null")
                                callOnChatReceived(chats)
                                return@runOnUi
                            }
                            SCLogsManager.getInstance().infoCaller("GIF image download success")
                            // The user may have removed the placeholder while the download ran; in
                            // that case the downloaded file is not attached.
                            if (chatAdapter.chats.contains(chats)) {
                                SCLogsManager.getInstance()
                                    .infoCaller("Download progress view has been adapter in the adapter")
                                var displayWidth = 0
                                var displayHeight = 0
                                // A width of 0 means the size is unknown. It also keeps the
                                // scaling below from dividing by zero.
                                if (width != 0 && !currentQuery.equals(MediaType.gif.toString(), true)) {
                                    val currentContext = context
                                    if (currentContext != null) {
                                        displayWidth = DisplayUtils.getInstance().convertPixelsToDp(
                                            currentContext.resources.getDimension(R.dimen.chat_gif_width),
                                            currentContext
                                        ).toInt()
                                        // Width is fixed to chat_gif_width in dp and height keeps
                                        // the source aspect ratio with integer division: 200 dp
                                        // wide from a 480x270 source gives 270*200/480 = 112.
                                        displayHeight = height * displayWidth / width
                                    }
                                } else {
                                    // get dimensions of image
                                    val options = BitmapFactory.Options()
                                    // With inJustDecodeBounds, BitmapFactory fills only outWidth
                                    // and outHeight and allocates no pixels.
                                    options.inJustDecodeBounds = true
                                    fileUtils.getImageOptions(options, Uri.parse(savedUrl), savedUrl)
                                    val originalImageWidth = options.outWidth
                                    val originalImageHeight = options.outHeight
                                    displayWidth = originalImageWidth
                                    displayHeight = originalImageHeight
                                }

                                // On this branch the saved URL is resolved to a real path first.
                                // If that returns null, applyChatUpdate is skipped and the
                                // placeholder is left as it is.
                                if (BuildUtils.getInstance().is29AndAbove()) {
                                    val realPath = fileUtils.getRealPathFromURI(Uri.parse(savedUrl))
                                    realPath?.let {
                                        applyChatUpdate(chats, it, displayWidth, displayHeight)
                                    }
                                } else {
                                    applyChatUpdate(chats, savedUrl, displayWidth, displayHeight)
                                }

                                // Cleared after one use so the next insertion does not take the
                                // unscaled branch by mistake.
                                currentQuery = null
                            } else {
                                SCLogsManager.getInstance().infoCaller("Adapter doesn't contain the download progress view it must have been removed by the user")
                                return@runOnUi
                            }

                        }
                    }

                    override fun downloadFailed(message: String) {
                        runOnUi {
                            if (context == null) {
                                SCLogsManager.getInstance().infoCaller("ChatFragment Context is null")
                                return@runOnUi
                            }
                            // On failure the placeholder is handed to callOnChatReceived before
                            // the toast is shown.
                            callOnChatReceived(chats)
                            SCLogsManager.getInstance().infoCaller("GIF image download failed")
                            currentQuery = null
                            SCLogsManager.getInstance()
                                .infoCaller("Download progress view has been adapter in the adapter")
                            Toast.makeText(
                                activity,
                                getString(R.string.gif_download_failed),
                                Toast.LENGTH_SHORT
                            )
                                .show()
                        }
                    }
                })
                // execute only starts the task; results arrive later through the callbacks above.
                downloadTask?.execute()
            } else {
                SCLogsManager.getInstance().debug("KEYBOARD_CONTENT_SHARING_LOG_TAG", "Image insertion is not supported here")
                runOnUi {
                    showImageInsertionError()
                }

            }
        }
    }

    private fun openViewCountFragment(chatId: String?, viewCount: String?) {
        val extras = Bundle()
        extras.putString("chat_id", chatId)
        extras.putString("viewCount", viewCount)
        extras.putString("channel_id", cachedUserId)
        FragmentUtils.getInstance()
            .loadFragmentWithTagForAdd(context as Activity, OnlyViewFragment::class.java, extras, true, true)
    }

    private fun resetSearch() {
        val bundle = Bundle()
        bundle.putBoolean("INCLUDE_GIFS", true)
        bundle.putBoolean("INCLUDE_CONTACT", true)
        bottomSheet = BottomSheetFragment().apply {
            arguments = bundle
        }
        bottomSheet?.setListener(listener)
        activity?.supportFragmentManager?.let { bottomSheet?.show(it, bottomSheet?.tag) }
    }

    private fun onSyncStarted() {
        // Starting a sync always ends any loading-more state and hides its chip.
        setLoadingMore(false)
        // Only an empty chat hides the list. The composer stays visible so a first message can
        // still be sent.
        if (chatAdapter.chats.isEmpty()) {
            binding.recyclerView.visibility = View.GONE
            binding.selectionLayout.visibility = View.GONE
            binding.composerLayout.visibility = View.VISIBLE
            binding.divider.visibility = View.GONE
        }
    }

    private fun showDeleteConfirmDialog(deleteChats: List<String>) {
        activity?.let { fragmentActivity ->
            val inflater = LayoutInflater.from(activity)
            val confirmDialog = inflater.inflate(R.layout.layout_alert_dialog, null, false)
            val title: SCTextView = confirmDialog.findViewById(R.id.tv_alert_title)
            val message: TextView = confirmDialog.findViewById<SCTextView>(R.id.tv_alert_message)

            ColoriseUtil.coloriseText(
                title,
                ThemeColors.getInstance(title.context).getTextDarkColor()
            )

            title.setText(R.string.delete_messages_title)
            message.setText(R.string.delete_messages_message)
            val alerter = AlertDialog.Builder(fragmentActivity)
            alerter.setView(confirmDialog)
            alerter.setPositiveButton(
                getString(R.string.delete)
            ) { dialog: DialogInterface, _: Int ->
                onDeleteConfirmed(
                    deleteChats,
                    fragmentActivity,
                    dialog
                )
            }
            alerter.setNegativeButton(
                getString(R.string.cancel)
            ) { view, _ -> view.dismiss() }
            // The dialog cannot be dismissed by back or an outside tap; the user must pick Delete
            // or Cancel.
            alerter.setCancelable(false)
            val dialog = alerter.create()
            dialog.show()
            // AlertDialog buttons exist only after show(), so they are coloured after it.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setTextColor(ThemeColors.getInstance(dialog.context).getPrimaryColor())
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(
                ThemeColors.getInstance(
                    dialog.context
                ).getTextDarkGrayColor()
            )
        }
    }

    private fun onDeleteConfirmed(
        deleteChats: List<String>,
        fragmentActivity: FragmentActivity,
        dialog: DialogInterface
    ) {
        // The selection is cleared (chatList = null, selection mode off) before refreshChats so
        // the reloaded list shows no selected items.
        deleteMessages(deleteChats)
        inDeleteMode = false
        fragmentActivity.invalidateOptionsMenu()
        chatList = null
        AppSettings.setChatSelectionMode(false)
        refreshChats()
        dialog.dismiss()
    }

    private fun notifyDataChanged() {
        val data = chatAdapter.chats
        chatAdapter.setChats(data, chatInfo?.isGroupChat ?: false)
        this.submitAdapterList()
    }

    private fun toggleChatSelection(position: Int) {
        // Guards against a stale position once the list has shrunk: position must be below size.
        if (ObjectHelper.getSize(chatAdapter.chats) <= position) {
            SCLogsManager.getInstance().debugCaller("position is greater than or same as size of list, returning")
            SCLogsManager.getInstance().debugCaller("size: " + ObjectHelper.getSize(chatAdapter.chats))

            SCLogsManager.getInstance().debugCaller("position: $position")
            return
        }
        val chat: Chats? = chatAdapter.chats[position]
        // Tapping a selected chat deselects it, and tapping an unselected one selects it.
        if (chatList?.contains(chat) == true) {
            chat?.selected = false
            chatList?.remove(chat)
            updateChatItem(chat, position)
            if ((chatList?.size ?: 0) > 0) {
                // The title shows the remaining count, for example 3 after deselecting one of 4.
                applyDraft(getString(R.string.selected_count, chatList?.size ?: 0))
            } else {
                // Deselecting the last chat leaves delete mode. The global selection flag is
                // cleared 200 ms later through resetSelectionDelayed.
                inDeleteMode = false
                updateMenuItems()
                // Send a message with a delay using a Runnable
                uiHandler.postDelayed({
                    resetSelectionDelayed()
                }, 200)
                refreshChats()
            }
        } else {
            chat?.selected = true
            chat?.let { chatList?.add(it) }
            updateChatItem(chat, position)
            applyDraft(getString(R.string.selected_count, chatList!!.size))
        }
    }

    private fun openGroupDetail() {
        val extras = Bundle()
        // groupId falls back to recipientId when it is null or empty.
        if (!ObjectHelper.isEmpty(chatInfo?.groupId))
            extras.putString("groupId", chatInfo?.groupId)
        else
            extras.putString("groupId", chatInfo?.recipientId)
        extras.putString("groupName", chatInfo?.displayName)
        if (!ObjectHelper.isEmpty(chatInfo?.profileImageUrl)) {
            extras.putString("userProfileImage", chatInfo?.profileImageUrl)
        }
        // A new GroupName is built on every call from the current display name.
        groupName = GroupName()
        groupName?.setGroupName(chatInfo?.displayName)
        extras.putParcelable("group_name", groupName)
        extras.putString("EXTRA_FROM", "FROM_CHAT")
        if (activity != null) {
            val utils = FragmentUtils.getInstance()
            utils.loadFragmentWithTagForAdd(activity, GroupDetailFragment::class.java, extras, true, true)
        }
    }

    private fun resetSelectionDelayed() {
        AppSettings.setChatSelectionMode(false)
        // Removes only callbacks and messages whose token is this fragment.
        uiHandler.removeCallbacksAndMessages(this)
    }

    private fun setBottomViewVisible(visible: Boolean) {
        if (!visible) {
            binding.composerLayout.visibility = View.GONE
        } else {
            binding.composerLayout.visibility = View.VISIBLE
        }
    }

    private fun onChatsCleared() {
        showToast(getString(R.string.chats_cleared))
        clearSearchState()
    }

    private fun setEmptyState(visible: Boolean) {
        // Shows the scroll-to-bottom view only if it is currently hidden.
        if (visible && binding.scrollBottomView.visibility == View.GONE) {
            SCLogsManager.getInstance().debugCaller("Chat Scroll Showing ScrollBottomView")
            binding.scrollBottomView.visibility = View.VISIBLE
            chatCountVisible = true
        } else if (binding.scrollBottomView.visibility == View.VISIBLE) {
            SCLogsManager.getInstance().debugCaller("Chat Scroll Hiding ScrollBottomView")
            binding.scrollBottomView.visibility = View.GONE
            // Hiding also resets the unread counter to 0 and pushes 0 to the view.
            chatCountVisible = false
            chatCount = 0
            binding.scrollBottomView.setChatCount(chatCount)
        }
    }

    private fun createVideoAttachment(
        videoId: String?,
        videoPath: String?,
        startTime: Int,
        endTime: Int,
        skipTrim: Boolean
    ) {
        // On this branch the thumbnail comes from a MediaStore content URI built from videoId.
        // Otherwise it comes from the file path, and a null path gives a null thumbnail.
        val thumbnail: String? = if (BuildUtils.getInstance().is29AndAbove()) {
            val contentUri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoId)
            fileUtils.getThumbnailForVideo(contentUri.toString())
        } else {
            val path = videoPath
            path?.let {
                fileUtils.getThumbnailForVideo(path)
            }
        }
        // The literal "error", in any case, marks a failed thumbnail. A null thumbnail is not an
        // error here and becomes an empty snapshotUrl.
        if (thumbnail != null && thumbnail.equals("error", true)) {
            runOnUi {
                showVideoThumbnailError(thumbnail)
            }
        } else {
            val attachment = Attachment().apply {
                attachmentType = "video"
                attachmentUrl = videoPath ?: ""
                assetId = videoId
                snapshotUrl = thumbnail ?: ""
                videoTrimStartTime = startTime
                videoTrimEndTime = endTime
                skipVideoTrim = skipTrim
                // Trim times are in milliseconds and duration is in whole seconds, rounded down:
                // 1500 to 12800 gives 11300 / 1000 = 11.
                duration = (endTime - startTime) / 1000
            }
            SCLogsManager.getInstance().debugCaller("video attachment created $attachment")
            runOnUi {
                addVideoAttachment(attachment)
            }
        }
    }

    private fun setLoadingMore(loadingMore: Boolean) {
        viewModel.setLoadingMore(loadingMore)
        val status = NetworkUtils.getInstance().isNetworkConnected()
        // The loading chip appears only while more is loading and the network is connected; any
        // other case hides it.
        if (status && loadingMore) {
            binding.chip.visibility = View.VISIBLE
        } else {
            binding.chip.visibility = View.GONE
        }
    }
}
