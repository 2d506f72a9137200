package com.garrivik.milestone.home.chats

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.location.Geocoder
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.o0_2
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.ChatScreenBinding
import app.callback.ChatBotFormCallback
import app.callback.Refreshable
import callback.VideoUploadListener
import app.chat.ChatActionListener
import app.chat.ChatsAdapter
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.ChatGenericRequest
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.models.UserNameMetaInfo
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.LocationClient
import com.garrivik.milestone.utils.NotificationUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.StringUtils
import com.garrivik.milestone.views.ChatReplyPreviewCard
import com.garrivik.milestone.views.custom.mentions.MentionsEditText
import app.events.GiphyMediaSelectedEvent
import app.events.SharedComponentHolder
import app.events.TextHolder
import app.feed.UserSearchAdapter
import inputcontent.CommitContentInfo
import app.listeners.ActivityResultListener
import mention.tokenizer.MentionListener
import dg.NotificationDataManager
import app.res.ColorRes
import app.res.DimenRes
import app.res.LayoutIds
import res.StringIds
import app.res.ViewIds
import pagination.EndlessScrollListener
import java.io.IOException
import java.util.Locale

class ChatFragment : BaseFragment(), ActivityResultListener, ChatActionListener,
    MentionListener, View.OnClickListener, ChatReplyPreviewCard.CloseListener, ChatBotFormCallback,
    Refreshable, VideoUploadListener {

    private lateinit var binding: ChatScreenBinding
    private lateinit var chatAdapter: ChatsAdapter
    private var chatInfo: ChatBundle? = null
    private var isLoaded = false
    private var loader: EndlessScrollListener? = null
    private var chatList: List<Chats>? = null
    private var chatCountVisible = false
    private var filterAdapter: UserSearchAdapter? = null
    private var selectedChat: Chats? = null
    private var layoutManager: LinearLayoutManager? = null
    private var messageEditText: MentionsEditText? = null
    private var attachMenuItem: MenuItem? = null
    private var attachItem: MenuItem? = null
    private var callItem: MenuItem? = null
    private var popupMenu: o0_2? = null
    private var savedText: String? = ""
    private var clickListener: View.OnClickListener = this

    private fun createLocationClient(): LocationClient? {
        // Without an attached activity, no location client is created.
        val activity = getActivity() ?: return null
        return LocationClient(activity) { location ->
            val context = getContext()
            var geocoder: Geocoder? = null
            // Without a context there is no geocoder. Title and address then stay null, but the
            // map still opens with the coordinates.
            if (context != null) {
                geocoder = Geocoder(context, Locale.getDefault())
            }
            var title: String? = null
            var address: String? = null
            try {
                val list = geocoder?.getFromLocation(location.latitude, location.longitude, 1)
                if (list != null && list.size > 0) {
                    val addr = list[0]
                    val sb = StringBuilder()
                    // The first address line is preferred. Otherwise the text is built from
                    // feature name, locality, postal code and country name, with line breaks
                    // before postal code and country.
                    if (addr.getAddressLine(0) != null) {
                        sb.append(addr.getAddressLine(0))
                    } else {
                        sb.append(addr.featureName)
                        sb.append(addr.locality)
                        sb.append("\n")
                        sb.append(addr.postalCode)
                        sb.append("\n")
                        sb.append(addr.countryName)
                    }
                    title = addr.featureName
                    address = sb.toString()
                    SCLogsManager.getInstance().infoCaller("Location Address $title $address")
                }
            } catch (e: IOException) {
                SCLogsManager.getInstance().infoCaller("Location Address Loader Unable connect to Geocoder: ${e.message}")
            }
            setLoadingMore(true)
            val args = Bundle()
            args.putDouble("BUNDLE_LATITUDE", location.latitude)
            args.putDouble("BUNDLE_LONGITUDE", location.longitude)
            args.putString("BUNDLE_TITLE", title)
            args.putString("BUNDLE_ADDRESS", address)
            FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), MapFragment::class.java, args, true, false)
        }
    }

    private fun removeAttachmentCallbacks(attachment: Attachment) {
        getViewModel().sendAttachment(attachment, false)
        // Every callback and message queued on the UI handler with this fragment as token is
        // dropped.
        getUiHandler().removeCallbacksAndMessages(this)
    }

    private fun clearChat() {
        SCLogsManager.getInstance().debugCaller("User has Cleared the Chat. Removing Chat Data from Adapter")
        // Nothing is reset when the adapter already holds no chats, so the count view is left as
        // it is.
        if (ObjectHelper.isNotEmpty(chatAdapter.chats)) {
            // An empty list is passed through the normal thread-loaded path to clear what is
            // displayed.
            onThreadLoaded(null, null, ArrayList())
            getViewModel().clearMessages()
            chatCountVisible = false
            binding.scrollBottomView.setChatCount(0)
            binding.scrollBottomView.setVisibility(View.GONE)
        }
    }

    private fun showMentionsPopup(users: List<SpotUser>) {
        // Empty input closes any open mention popup instead of showing matches.
        if (messageEditText?.getText().toString().isEmpty()) {
            dismissDialogSafely(this.popupMenu)
            return
        }
        getActivity()?.let { activity ->
            if (this.popupMenu == null) {
                this.popupMenu = o0_2(activity)
            } else {
                dismissDialogSafely(this.popupMenu)
            }
            this.popupMenu?.J(false)
            // A new adapter is stored in filterAdapter on each call, so insertMention resolves its
            // index against the list shown in this popup.
            val adapter = UserSearchAdapter(requireActivity(), users)
            this.filterAdapter = adapter
            this.popupMenu?.n(adapter)
            this.popupMenu?.D(messageEditText)
            this.popupMenu?.R(-1)
            this.popupMenu?.G(80)
            this.popupMenu?.I(1)
            this.popupMenu?.c(androidx.core.content.a_2.e(activity, android.R.drawable.editbox_dropdown_light_frame))
            this.popupMenu?.L { parent, view, position, id ->
                onSpinnerItemSelected(parent, view, position, id)
            }
            this.popupMenu?.a()
        }
    }

    private fun setClickListeners() {
        getHomeTitleView()?.setOnClickListener(clickListener)
        getHomeSubtitleView()?.setOnClickListener(clickListener)
    }

    private fun clearChatList() {
        getViewModel().setSelectedChat(null)
        selectedChat = null
    }

    private fun insertMention(mention: PostListBase, index: Int) {
        val usersWithShareId = mention.mentions
        if (mention.pendingText == null) {
            mention.pendingText = ""
        }
        mention.pendingText = ""
        val start = mention.mentionStart
        val user = filterAdapter?.getFilteredUsers()?.get(index)
        val spotUser: SpotUser? = user
        // The end offset is inclusive: it points at the name's last character. For example, start
        // 5 with the name "Ann" (3 characters) gives end 7.
        val length = mention.mentionStart + (spotUser?.name?.length ?: 0) - 1
        val metaInfo = UserNameMetaInfo()
        metaInfo.setUserId(spotUser?.id)
        metaInfo.setName(spotUser?.name)
        metaInfo.setStart(start)
        metaInfo.setEnd(length)
        val nameLength = metaInfo.getName().length
        usersWithShareId.add(metaInfo)
        usersWithShareId.sort()
        val size = usersWithShareId.size
        var updateStart = -1
        for (i in 0 until size) {
            val existing = usersWithShareId[i]
            // After sorting, the new entry is found again by name (ignoring case), start and end.
            // The first match wins, and its index marks where the shifting of later mentions
            // begins.
            if (metaInfo.getName().equals(existing.name, ignoreCase = true) &&
                metaInfo.getStart() == existing.start &&
                metaInfo.getEnd() == existing.end
            ) {
                updateStart = i
                break
            }
        }
        // Mentions after the inserted one move by the length of the inserted name
        if (updateStart > -1) {
            for (i in updateStart + 1 until size) {
                mention.shiftMention(usersWithShareId[i], nameLength)
            }
        }
        // Shifting changes offsets, so the list is sorted again to keep it ordered.
        usersWithShareId.sort()
        // The end is read before mentionLength is reset to 0 below, so it still covers the typed
        // query that the mention replaces.
        val end = mention.mentionLength + start
        mention.query = ""
        mention.mentionLength = 0
        getMessageInput()?.addMention(metaInfo, mention.input.getText(), start, end)
        mention.helper.finish()
        // The cursor is moved to the end of the whole input, not just past the inserted name.
        val inputLength = mention.input.getText().length
        mention.selectionStart = inputLength
        mention.selectionEnd = inputLength
    }

    private fun onChatMenuSelected(chats: Chats, position: Int) {
        getActivity()?.let { activity ->
            val dialog = androidx.appcompat.app.c_2.a_2(activity)
            val container = activity.findViewById<ViewGroup>(android.R.id.content)
            val dialogView = LayoutInflater.from(activity).inflate(LayoutIds.chatOptionsDialog, container, false)
            val chatDetails = dialogView.findViewById<TextView>(ViewIds.txtChatDetails)
            ColoriseUtil.coloriseText(chatDetails, androidx.core.content.a_2.c(chatDetails.getContext(), ColorRes.optionText))
            chatDetails.setText(StringIds.chatDetails)
            chatDetails.setTextSize(2, 18.0f)
            val shareChat = dialogView.findViewById<TextView>(ViewIds.txtShareChat)
            ColoriseUtil.coloriseText(shareChat, androidx.core.content.a_2.c(shareChat.getContext(), ColorRes.optionText))
            shareChat.setText(StringIds.shareChat)
            shareChat.setTextSize(2, 18.0f)
            val copy = dialogView.findViewById<TextView>(ViewIds.txtCopy)
            ColoriseUtil.coloriseText(copy, androidx.core.content.a_2.c(copy.getContext(), ColorRes.optionText))
            copy.setText(StringIds.copy)
            copy.setTextSize(2, 18.0f)
            val forward = dialogView.findViewById<TextView>(ViewIds.txtForward)
            ColoriseUtil.coloriseText(forward, androidx.core.content.a_2.c(forward.getContext(), ColorRes.optionText))
            forward.setText(StringIds.forward)
            forward.setTextSize(2, 18.0f)
            val viewCount = dialogView.findViewById<TextView>(ViewIds.txtViewCount)
            ColoriseUtil.coloriseText(viewCount, androidx.core.content.a_2.c(viewCount.getContext(), ColorRes.optionText))
            viewCount.setText(StringIds.viewCount)
            viewCount.setTextSize(2, 18.0f)
            // Forward and view count are offered only for messages whose sender id equals the
            // current user id, ignoring case.
            if (!chats.newUser?.id.equals(UserRepository.getInstance().getUserId(), ignoreCase = true)) {
                forward.setVisibility(View.GONE)
                viewCount.setVisibility(View.GONE)
            }
            // View count is also hidden when there is no reply target or no chat info.
            if (this.chatInfo?.getReplyTo() == null) {
                viewCount.setVisibility(View.GONE)
            }
            // Share and copy are offered only for messages without attachments.
            if (ObjectHelper.isEmpty(chats.attachments)) {
                shareChat.setVisibility(View.VISIBLE)
                copy.setVisibility(View.VISIBLE)
            } else {
                shareChat.setVisibility(View.GONE)
                copy.setVisibility(View.GONE)
            }
            dialog.setView(dialogView)
            val alert = dialog.create()
            alert.show()
            val layoutParams = WindowManager.LayoutParams()
            // Window attributes are changed only after show(), and the current attributes are
            // copied first so that only the width changes.
            val window = alert.window!!
            layoutParams.copyFrom(window.attributes)
            val metrics = DisplayMetrics()
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics)
            // The dialog takes 60% of the screen width. A 1080 px wide screen gives 648 px.
            layoutParams.width = (metrics.widthPixels * 0.6f).toInt()
            alert.getWindow()?.setAttributes(layoutParams)
            forward.setOnClickListener {
                handleNewUser(chats, position)
                alert.dismiss()
            }
            copy.setOnClickListener {
                copyChatText(chats)
                alert.dismiss()
            }
            shareChat.setOnClickListener {
                shareChat(chats)
                alert.dismiss()
            }
            chatDetails.setOnClickListener {
                showChatDetails(chats)
                alert.dismiss()
            }
            viewCount.setOnClickListener {
                openViewCountFragment(chats.id, "viewCount")
                alert.dismiss()
            }
        }
    }

    private fun handleContentCommit(inputContentInfo: CommitContentInfo, i: Int): Boolean {
        // Only PNG, JPG, JPEG and GIF are accepted. Any other type is posted as a TextHolder
        // event, and false is returned so the content counts as not handled.
        val isMimeTypeSupported = arrayOf("image/png", "image/jpg", "image/jpeg", "image/gif").any { mimeType ->
            inputContentInfo.getDescription().hasMimeType(mimeType)
        }
        SCLogsManager.getInstance().debug("KEYBOARD_CONTENT_SHARING_LOG_TAG", "Mime Type : ${inputContentInfo.getDescription().getMimeType(0)}")
        if (!isMimeTypeSupported) {
            SharedComponentHolder.getComponent().post(TextHolder(inputContentInfo.getDescription().getMimeType(0)))
            return false
        }
        // The permission request is made only when the lowest bit of i is set. If that request
        // throws, the content is refused.
        if ((i and 1) != 0) {
            try {
                inputContentInfo.requestPermission()
            } catch (e: Exception) {
                return false
            }
        }
        val contentUri = inputContentInfo.getContentUri()
        inputContentInfo.releasePermission()
        insertSharedContent(contentUri, 0, 0)
        SCLogsManager.getInstance().debug("KEYBOARD_CONTENT_SHARING_LOG_TAG", "Image URI : $contentUri")
        return true
    }

    private fun onSearchMenuClick(item: MenuItem): Boolean {
        binding.constraintContainer.setVisibility(View.VISIBLE)
        getViewModel().setSearchMode(true)
        binding.searchView.requestFocus()
        DisplayUtils.getInstance().toggleSoftInput(binding.searchView)
        // Call and attach items stay hidden while search mode is active.
        setMenuItemVisible(this.callItem, false)
        setMenuItemVisible(this.attachMenuItem, false)
        setMenuItemVisible(this.attachItem, false)
        return false
    }

    private fun copyChatText(chats: Chats): Boolean {
        logFirebaseEvent("copy_chat")
        val context: Context? = getActivity()
        if (context != null) {
            val clipboard = context.getSystemService("clipboard") as ClipboardManager
            // HTML tags are stripped before copying. A null text copies an empty string.
            val clip = ClipData.newPlainText("Chat Text", StringUtils.getInstance().removeHtmlTags(chats.text ?: ""))
            clipboard.setPrimaryClip(clip)
            Toast.makeText(getActivity(), "Copied to Clipboard", Toast.LENGTH_SHORT).show()
        }
        // Returns true even when no activity is attached and nothing was copied.
        return true
    }

    private fun onAttachmentAdded(event: GiphyMediaSelectedEvent) {
        SCLogsManager.getInstance().infoCaller("Chat Fragment Giphy Media Selected Event Received")
        sendGifMessage(event)
    }

    private fun createMentionsEditText(context: Context, mentionMaps: Array<String>): MentionsEditText {
        val documentFragment = MentionInputEditText(context, mentionMaps, this)
        // Width matches the parent and height wraps the content. Growth stops at four lines.
        documentFragment.setLayoutParams(LinearLayout.LayoutParams(-1, -2))
        documentFragment.setCursorVisible(true)
        documentFragment.setBackgroundColor(
            androidx.core.content.res.h_2.d(documentFragment.getResources(), android.R.color.transparent, null)
        )
        documentFragment.setMaxLines(4)
        val padding = context.getResources().getDimension(DimenRes.inputPadding).toInt()
        documentFragment.setPadding(padding, padding, padding, padding)
        documentFragment.setTextColor(
            androidx.core.content.res.h_2.d(context.getResources(), ColorRes.inputText, null)
        )
        documentFragment.setHintTextColor(
            androidx.core.content.res.h_2.d(context.getResources(), ColorRes.inputHint, null)
        )
        documentFragment.setTextIsSelectable(true)
        documentFragment.setHint(StringIds.messageHint)
        documentFragment.setInputType(16464)
        documentFragment.setSingleLine(false)
        documentFragment.setImeOptions(1073741824)
        return documentFragment
    }

    private fun buildRequest(): ChatGenericRequest {
        val request = ChatGenericRequest()
        request.channel = getCachedUserId()
        // A missing user id or target becomes an empty string. Requests built here are never
        // marked as group.
        request.userId = UserRepository.getInstance().getUserId() ?: ""
        request.target = chatInfo?.target ?: ""
        request.group = false
        return request
    }

    private fun showChats(newChats: List<Chats>?, pagePosition: Int) {
        DisplayUtils.getInstance().hideKeyboard(messageEditText)
        // The keyboard is hidden and top loading is unblocked before the empty check, so an empty
        // page still releases the loader.
        this.loader?.setTopBlocked(false)
        // With no chats, only a toast appears and the adapter keeps its current list.
        if (ObjectHelper.isEmpty(newChats)) {
            showToast(getString(StringIds.noChats))
            return
        }
        chatAdapter.setChats(newChats!!, chatInfo?.isGroup ?: false)
        submitAdapterList()
        binding.recyclerView.w1(pagePosition)
        // The scroll-to-bottom view shows whenever the page position is not the last index. With
        // 20 chats, position 19 hides it and position 5 shows it.
        if (pagePosition < ObjectHelper.getSize(newChats) - 1) {
            binding.scrollBottomView.setVisibility(View.VISIBLE)
        } else {
            binding.scrollBottomView.setVisibility(View.GONE)
        }
        updateHeader()
    }

    private fun cancelChatNotification(id: String?) {
        if (id == null) {
            return
        }
        // The stored push record is deleted even when no activity is attached. Cancelling the
        // system notification needs an activity.
        NotificationDataManager.getInstance().deletePushNotification(id)
        if (getActivity() != null) {
            // The notification is addressed by the hash code of the chat id.
            NotificationUtils.getInstance().cancelNotification(id.hashCode(), getCachedUserId(), false)
        }
    }

    companion object
}
