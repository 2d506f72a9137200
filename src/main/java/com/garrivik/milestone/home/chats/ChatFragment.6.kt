package com.garrivik.milestone.home.chats

import android.Manifest
import android.os.Bundle
import android.text.util.Linkify
import android.view.View
import android.widget.FrameLayout
import app.callback.ChatBotFormCallback
import app.callback.Refreshable
import app.callback.VideoUploadListener
import app.chat.ChatActionListener
import app.chat.ChatsAdapter
import app.events.StringPair
import app.feed.UserSearchAdapter
import app.listeners.ActivityResultListener
import app.binding.ChatScreenBinding
import app.prefs.AppSettings
import app.res.DimenRes
import app.res.DrawableRes
import pagination.EndlessScrollListener
import app.theme.ThemeColors
import chat.ChatRepository
import com.garrivik.milestone.BaseApplication
import com.garrivik.milestone.activities.HomeActivity
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.contact.ShareContactFragment
import com.garrivik.milestone.fragments.FeedDetailFragment
import com.garrivik.milestone.home.CyroToFragment
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.BlockedBy
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.ChatReplyPreviewCard
import com.garrivik.milestone.views.ProfileDetails
import com.garrivik.milestone.views.ProfileView
import com.garrivik.milestone.views.custom.mentions.MentionsEditText
import mention.tokenizer.MentionListener
import permission.callbacks.PermissionCallback
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.appcompat.widget.o0_2

class ChatFragment : BaseFragment(), ActivityResultListener,
    ChatActionListener, MentionListener, View.OnClickListener, ChatReplyPreviewCard.CloseListener,
    ChatBotFormCallback, Refreshable, VideoUploadListener {

    private lateinit var binding: ChatScreenBinding
    private lateinit var chatAdapter: ChatsAdapter
    private var chatInfo: ChatBundle? = null
    private var listener: ActivityResultListener? = null
    private var loader: EndlessScrollListener? = null
    private var chatList: MutableList<Chats>? = null
    private var chatCountVisible = false
    private var filterAdapter: UserSearchAdapter? = null
    private var dataModel: PostListBase? = null
    private var chatCount = 0
    private var layoutManager: LinearLayoutManager? = null
    private var blockedBy: List<BlockedBy>? = null
    private var messageInput: MentionsEditText? = null
    private var inDeleteMode = false
    private var clickListener: View.OnClickListener = View.OnClickListener { onRefreshDone() }

    /**
     * A chat with a userId opens that user's profile, and a missing username becomes "". Without a
     * userId the chat is treated as a group.
     */
    private fun onRefreshDone() {
        if (ObjectHelper.isNotEmpty(chatInfo?.userId)) {
            val user = SpotUser()
            user.id = chatInfo?.userId!!
            user.username = chatInfo?.userName ?: ""
            val bundle = Bundle()
            bundle.putParcelable("extra_user_info", user)
            FragmentUtils.getInstance().loadUserProfile(requireActivity(), bundle)
        } else {
            openGroupDetail()
        }
    }

    private fun onProfileUpdated() {
        val profileDetails = ProfileDetails()
        if (ObjectHelper.isNotEmpty(chatInfo?.userName)) {
            profileDetails.text = chatInfo?.userName ?: ""
            profileDetails.minLines = 1
        }
        profileDetails.title = chatInfo?.displayName
        profileDetails.clickListener = clickListener
        profileDetails.iconSize = DimenRes.item_sub_avatar_size
        // No userId means a group chat, which gets the group icon and its own margins.
        if (ObjectHelper.isEmpty(chatInfo?.userId)) {
            profileDetails.gravity = DrawableRes.ic_group_default
            profileDetails.startMargin = 1
            profileDetails.endMargin = 3
        }
        if (activity is HomeActivity) {
            (activity as HomeActivity).bindSpotDetails(profileDetails)
        }
        // In tablet mode the same details are also shown in a square toolbar view,
        // toolbar_icon_width on each side.
        if (BaseApplication.isTabletMode()) {
            val context = context
            context?.let {
                val profileView = ProfileView(it)
                val params = FrameLayout.LayoutParams(
                    resources.getDimension(DimenRes.toolbar_icon_width)
                        .toInt(),
                    resources.getDimension(DimenRes.toolbar_icon_width)
                        .toInt()
                )
                profileView.layoutParams = params
                activityHelper.setToolbarView(true, profileView)
                profileView.setDetails(profileDetails)
            }
        }
    }

    /**
     * Failures while dismissing are logged and never thrown to the caller.
     */
    private fun dismissDialogSafely(popup: o0_2?) {
        try {
            if (popup != null && popup.b()) {
                popup.dismiss()
            }
        } catch (e: Exception) {
            SCLogsManager.getInstance().warnThrowable(e)
        }
    }

    private fun shareContactsWithPermission() {
        if (isPermissionGranted(activity, Manifest.permission.READ_CONTACTS)) {
            Logger.debugCaller("Contact Permission granted, move to next")

            val bundle = Bundle()
            bundle.putString("groupId", chatInfo?.groupId)

            activity?.let {
                FragmentUtils.getInstance().loadFragmentWithTagForAdd(
                    activity, ShareContactFragment::class.java,
                    createNewUserArgs(), true, false)
            }
        } else {
            askCompactPermission(Manifest.permission.READ_CONTACTS, object : PermissionCallback {
                override fun permissionGranted() {
                    activity?.let {
                        FragmentUtils.getInstance().loadFragmentWithTagForAdd(
                            activity, ShareContactFragment::class.java,
                            createNewUserArgs(), true, false)
                    }
                    SCLogsManager.getInstance()
                        .debugCaller("READ CONTACT Permission Granted")
                }

                override fun permissionForeverDenied() {
                }

                override fun permissionDenied() {
                    SCLogsManager.getInstance()
                        .debugCaller("READ CONTACT Permission Not Granted")
                }
            })
        }
    }

    private fun updateChatItem(chat: Chats?, position: Int) {
        if (chat == null) {
            return
        }

        chatAdapter.updateChatAt(chat, position, chatInfo?.isGroupChat ?: false)
        submitAdapterList()
    }

    private fun insertChatItem(position: Int, payload: String?, chat: Chats?) {
        chatAdapter.applyPayloadUpdate(position, payload, chatInfo?.isGroupChat ?: false, chat)
        submitAdapterList()
    }

    /**
     * This acts only while a ChatFragment is the current fragment, and only when both the post id
     * and the channel id are present.
     */
    private fun onAlert(event: StringPair) {
        val fragment = FragmentUtils.getInstance().getCurrentFragment(activity) ?: return
        if (fragment !is ChatFragment) {
            return
        }
        val postId = event.getFirst()
        val channelId = event.getSecond()
        if (postId == null || channelId == null) {
            return
        }
        val bundle = Bundle()
        bundle.putString("post_id", postId)
        bundle.putBoolean("from_notification", false)
        bundle.putString("channel_id", channelId)
        bundle.putInt("STATE", 0)
        activity?.let {
            FragmentUtils.getInstance().loadFragmentWithTagForAdd(
                it, FeedDetailFragment::class.java,
                bundle, true, false)
        }
    }

    /**
     * A hidden screen ignores this. While a selection exists, the status is cleared instead of
     * set.
     */
    private fun onMentionSet(status: String?) {
        if (isHidden) {
            return
        }
        if (hasSelection()) {
            setUserStatus("")
            return
        }
        setUserStatus(status ?: "")
    }

    /**
     * This scans every group chat and compares ids ignoring case, and the last match wins. It also
     * writes the blockedBy field. If nothing matches, isBlocked is false and blockedBy keeps
     * whatever it held before.
     */
    private suspend fun getBlockValue(userId: String?): Pair<Boolean, List<BlockedBy>?> {
        var isBlocked = false
        val model = ChatRepository.getInstance()
            .getGroupChatList(getCachedUserId())
        if (model.chats != null) {
            val chats = model.chats
            if (chats != null) {
                for (i in chats.indices) {
                    val chat = chats[i]
                    if (chat.newUser?.id != null) {
                        val chatUserId = chat.newUser?.id
                        if (chatUserId.equals(
                                userId, ignoreCase = true
                            )
                        ) {
                            isBlocked = chat.isBlocked
                            blockedBy = chat.blockedBy
                        }
                    }
                }
            }
        }
        return Pair(isBlocked, blockedBy)
    }

    /**
     * The chat partner is blocked only if their id appears in blockedBy. Here the ids are compared
     * with ==, so the comparison is case-sensitive. The returned name is the matching entry's
     * name.
     */
    private fun getBlockStatus(): Pair<Boolean, String?> {
        if (ObjectHelper.isEmpty(blockedBy)) {
            return Pair(false, null)
        }
        for (item in blockedBy!!) {
            val id = item.id

            if (id == chatInfo?.userId) {
                return Pair(true, item.name)
            }
        }
        return Pair(false, null)
    }

    /**
     * An empty path only logs an error. Otherwise the trim screen opens with this fragment passed
     * as its callback target, using request code 301.
     */
    private fun onReactionSet(videoPath: String?, channelUid: String?) {
        if (ObjectHelper.isEmpty(videoPath)) {
            SCLogsManager.getInstance()
                .errorCaller("Unable to proceed, video file path is empty")
        } else {
            SCLogsManager.getInstance().infoCaller("Proceeding with video file path: $videoPath")
            val bundle = Bundle()
            bundle.putString("extra_video_path", videoPath)
            bundle.putString("extra_asset_id", channelUid)
            FragmentUtils.getInstance().loadVideoTrimFragment(
                requireActivity(),
                bundle, true, this, 301)
        }
    }

    /**
     * A chat that is no longer in the adapter is ignored.
     */
    private fun onChatEdited(chat: Chats?) {
        if (!chatAdapter.chats.contains(chat)) {
            SCLogsManager.getInstance()
                .infoCaller("Adapter doesn't contain the download progress view it must have been removed by the user")
            return
        }
        chatAdapter.chats.remove(chat)
        chatAdapter.removeChat(chat, chatInfo?.isGroupChat ?: false)
        submitAdapterList()
    }

    private fun onChatsReplaced(itemId: String?, channelId: String?, chatList: List<Chats>?) {
        // Pending state is reset only when chats actually arrived.
        if (ObjectHelper.isNotEmpty(chatList)) {
            resetPending()
        }

        // Select and hold onto previously selected chats
        val selectionMode = ObjectHelper.getSize(this.chatList) > 0 && ObjectHelper.isEmpty(itemId)
        chatList?.let {
            if (selectionMode) {
                for (linkedChat in chatList) {
                    if (this.chatList?.contains(linkedChat) == true) {
                        linkedChat.isSelected = true
                    }
                }
            }
            chatAdapter.updateChats(chatList, chatInfo?.isGroupChat ?: false, itemId, channelId)
            submitAdapterList()
            // An empty list gives -1 here.
            scrollToPosition(chatList.size - 1)
        }
        // The loader is reset even when chatList is null and nothing was updated.
        loader?.reset()
    }

    private fun createNewUserArgs(): Bundle {
        val bundle = Bundle()
        bundle.putBoolean("IS_NEW_USER", true)
        return bundle
    }

    private fun clearSearchListeners() {
        binding.searchView.setOnSearchClickListener(null)
        binding.searchView.setOnQueryTextListener(null)
        binding.searchView.setOnCloseListener(null)
        clearClickListeners()
    }

    private fun appendNewChat(chat: Chats?) {
        // Pending state is cleared before the chat is appended.
        resetPending()

        // Append new chat
        chatAdapter.appendChat(chat, chatInfo?.isGroupChat ?: false)
        submitAdapterList()
        // While the chat count badge is shown, a new chat bumps the counter instead of scrolling
        // the list.
        if (chatCountVisible) {
            binding.chatCountView.setChatCount(++chatCount)
        } else {
            val adapterSize = chatAdapter.chats.size
            val lastFirstVisible = layoutManager?.m2() ?: -1
            // Scroll to position if not already at the end
            if (adapterSize > 0 && lastFirstVisible >= adapterSize - 5) {
                binding.chatRecyclerView.w1(adapterSize - 1)
            }
        }
        loader?.reset()
    }

    /**
     * The helper is created on first access and then reused. It is built with messageInput as it
     * is at that moment.
     */
    private val mentionsHelper: PostListBase
        get() {
            if (dataModel == null) {
                dataModel = PostListBase(messageInput, this)
            }
            return dataModel!!
        }

    private fun clearSelectedChats() {
        val chatList = chatAdapter.chats
        // This drains the held selection from the front until it is empty. The local chatList is
        // the adapter's list, not the field. A chat that is no longer in the adapter is deselected
        // and dropped without an adapter update.
        while (ObjectHelper.isNotEmpty(this.chatList)) {
            val chat = this.chatList?.get(0)!!
            chat.isSelected = false
            val position = chatList.indexOf(chat)
            if (position > -1) {
                chatAdapter.updateChatAt(chat, position, chatInfo?.isGroupChat ?: false)
                submitAdapterList()
            }
            this.chatList?.remove(chat)
        }
    }

    private fun onThreadLoaded(itemId: String?, channelId: String?, chatList: List<Chats>) {
        if (ObjectHelper.isNotEmpty(chatList)) {
            resetPending()
        }
        // Select and hold onto previously selected chats
        val selectionMode = ObjectHelper.getSize(this.chatList) > 0 && ObjectHelper.isEmpty(itemId)
        if (selectionMode) {
            for (linkedChat in chatList) {
                if (this.chatList?.contains(linkedChat) == true) {
                    linkedChat.isSelected = true
                }
            }
        }
        chatAdapter.updateChats(chatList, chatInfo?.isGroupChat ?: false, itemId, channelId)
        submitAdapterList()
        loader?.reset()
    }

    /**
     * The filter runs first, and the adapter is then refreshed on the UI thread.
     */
    override fun showError(username: String) {
        filterAdapter?.filter?.let {
            it.filter(username)
            runOnUi {
                this@ChatFragment.refreshAdapterOnUi(this)
            }
        }
    }

    override fun showToast(userStatus: String?) {
        // When there is no value entered in the text box
        // the button to send will be disabled in a specific color
        if (userStatus != null &&
            (userStatus.isNotEmpty() && userStatus.trim { it <= ' ' }.isEmpty() || userStatus.isEmpty())
        ) {
            binding.sendButton.isEnabled = false
            // The function coloriseImageView() tints the icon according to the provided color.
            ColoriseUtil.coloriseImageView(
                binding.sendButton,
                ThemeColors.getInstance(binding.sendButton.context).lightColor)
            binding.emptyInputView.visibility = View.VISIBLE
        } else {
            binding.sendButton.isEnabled = true
            binding.emptyInputView.visibility = View.GONE
            binding.sendButton.visibility = View.VISIBLE
            // The addLinks(Spannable text, int mask) extracts links from the text and turns them into clickable links.
            messageInput?.editableText?.let { Linkify.addLinks(it, Linkify.WEB_URLS) }
            viewModel.onMessageTyped()
            ColoriseUtil.coloriseImageView(
                binding.sendButton,
                ThemeColors.getInstance(binding.sendButton.context).primaryColor)
        }
    }

    override fun refresh() {
        // The order matters: selection mode is left first, then a plain selection is cleared. Only
        // when neither is active does the screen close.
        when {
            AppSettings.isChatSelectionMode() -> {
                AppSettings.setChatSelectionMode(false)
                activity?.invalidateOptionsMenu()
                clearSelectedChats()
                chatList = null
                inDeleteMode = false
                refreshChats()
            }
            hasSelection() -> {
                viewModel.clearSelection()
            }
            else -> {
                // The stored user and group ids are cleared before the back stack is popped.
                AppSettings.setUserId("")
                AppSettings.setGroupId("")
                val fm = activity?.supportFragmentManager
                if (BaseApplication.isTabletMode()) {
                    popBackStackSafely()
                } else {
                    fm?.o1(
                        ChatFragment::class.java.simpleName,
                        FragmentManager.POP_BACK_STACK_INCLUSIVE

                    )
                }
                val chatFragment =chatInfo
                // The tab switch happens only when keepHomeTab is explicitly false. A null
                // chatInfo or a null flag leaves the home tab unchanged.
                if (chatFragment?.keepHomeTab ==false) {
                    val fragment1 = fm?.l0(CyroToFragment::class.java.simpleName) as CyroToFragment?
                    fragment1?.let {
                        it.currentTabType = 17
                        fragment1.selectChatTab()
                    }
                }
            }
        }
    }

    companion object
}
