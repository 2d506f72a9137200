package com.garrivik.milestone.home.chats

import android.content.Intent
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.o0_2
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.callback.ChatBotFormCallback
import app.callback.Refreshable
import callback.VideoUploadListener
import app.chat.ChatActionListener
import app.chat.ChatEvent
import app.chat.ChatViewModelFactory
import app.chat.ChatsAdapter
import app.chat.ListEdge
import chat.ChatManager
import chat.ChatRepository
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.core.CoroutineDispatchers
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.fragments.BottomSheetFragment
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.home.groups.models.GroupName
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.BlockedBy
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.service.UploadAttachmentService
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.download.DownloadFileFromURL
import com.garrivik.milestone.views.ChatReplyPreviewCard
import com.garrivik.milestone.views.custom.mentions.MentionsEditText
import app.binding.ChatScreenBinding
import app.listeners.ActivityResultListener
import mention.tokenizer.MentionListener
import pagination.EndlessScrollListener
import app.prefs.AppSettings
import app.res.ColorRes
import app.res.ResourceIdsL
import search.api.SearchRepository
import app.user.api.UserRequestManager
import app.feed.UserSearchAdapter
import java.util.ArrayList

/**
 * Fragment for displaying chat messages and input field.
 *
 * This fragment is used to display chat messages and handle user
 * interaction with the chat interface.
 */
class ChatFragment : BaseFragment(), ActivityResultListener,
                     ChatActionListener, MentionListener, View.OnClickListener,
                     ChatReplyPreviewCard.CloseListener, ChatBotFormCallback, Refreshable,
                     VideoUploadListener {

    private lateinit var binding: ChatScreenBinding

    private lateinit var chatAdapter: ChatsAdapter

    private var chatInfo: ChatBundle? = null

    private var listener: ActivityResultListener? = null

    private var isLoaded = false

    private var hasGroupCreationFlag = false

    private var loader: EndlessScrollListener? = null

    private var groupName: GroupName? = null

    /**
     * A non-empty list means chats are selected. That clears the subtitle and disables the emoji
     * icon.
     */
    private var chatList: MutableList<Chats>? = null

    private var chatCountVisible = false

    private var currentChatId: String? = null

    private var filterAdapter: UserSearchAdapter? = null

    private var dataModel: PostListBase? = null

    private var loadingState = false

    private var replyChat: Chats? = null

    private var chatCount: Int = 0

    private var layoutManager: LinearLayoutManager? = null

    private var downloadUrl: String? = null

    private var downloadTask: DownloadFileFromURL? = null

    private var bottomSheet: BottomSheetFragment? = null

    private var isBlocked = false

    private var blockedUserList: List<BlockedBy>? = null

    private var etReplyMessage: MentionsEditText? = null

    private var attachItem: MenuItem? = null
    private var videoCallItem: MenuItem? = null
    private var audioCallItem: MenuItem? = null
    private var popupMenu: o0_2? = null

    private var isActive: Boolean = true

    private var deleteMode: Boolean = false

    private var currentQuery: String? = ""

    private var fileUtils: FileUtils = FileUtils.getInstance()

    companion object

    /**
     * The factory runs on first access, so it uses chatInfo if it is set by then, or else a bundle
     * built from arguments.
     */
    private val presenter: Lazy<ChatViewModel> = viewModels {
        ChatViewModelFactory(
            chatInfo ?: ChatBundle(arguments), ChatManager.getInstance(), SearchRepository.getInstance(),
            UserRequestManager.getInstance(), ChatRepository.getInstance(),
            CyroToUtilsMemoryCache.getInstance(), UserRepository.getInstance(),
            coroutineContextProvider, fileUtils
        )
    }

    private var isResumed: Boolean = true

    private var headerClickListener: View.OnClickListener = View.OnClickListener { view -> onHeaderClick(view) }

    private fun clearClickListeners() {
        getHomeTitleView()?.setOnClickListener(null)
        getHomeSubtitleView()?.setOnClickListener(null)
    }

    private fun updateChatList(
        searchString: String?, searchId: String?, position: Int
    ) {
        // A pending group-creation load is cleared only once chats have arrived.
        if (chatAdapter.chats.size > 0) {
            resetPending()
        }
        // While the chat count is visible, search results leave the list, scroll position and
        // loader untouched.
        if (!chatCountVisible) {
            chatAdapter.updateChats(
                chatAdapter.chats, chatInfo?.isReadOnly ?: false, searchString, searchId
            )
            updateChatViews()
            scrollToPosition2(position)
            // The loader is reset after the scroll, so paging starts again from the new position.
            loader?.reset()
        }
    }

    private fun showChatDetails(chats: Chats) {
        this.loadingState = true
        this.replyChat = chats
        // Reply mode and the reply chat are set in the view model before the input takes focus and
        // the keyboard opens.
        getViewModel().setReplyMode(true)
        getViewModel().setReplyChat(chats)
        etReplyMessage?.requestFocus()
        DisplayUtils.getInstance().showKeyboard(etReplyMessage)

        binding.replyPreviewCard.bindChatReply(chats)

    }

    private fun updateMenuItems() {
        setMenuItemVisible(attachItem, deleteMode)
        // Call items are shown only when currentChatId is empty and delete mode is off.
        if (ObjectHelper.isEmpty(currentChatId)) {
            setMenuItemVisible(videoCallItem, !deleteMode)
            setMenuItemVisible(audioCallItem, !deleteMode)
        } else {
            setMenuItemVisible(videoCallItem, false)
            setMenuItemVisible(audioCallItem, false)
        }
        refreshMenuState()
    }

    /**
     * A stored groupName always wins over the argument, even when its own name is null.
     */
    private fun getGroupName(groupName: String?): String? {
        var temp: String? = groupName
        if (this.groupName != null) {
            temp = this.groupName?.getGroupName()
        }
        return temp
    }

    /**
     * Nothing changes when chats is null or not in the adapter, so the previous highlight also
     * stays.
     */
    private fun highlightChat(chats: Chats?, id: String?) {
        if (chats != null) {
            val index: Int = chatAdapter.chats.indexOf(
                chats)
            if (index > -1) {
                val indexLoop: Int = chatAdapter.chats.size
                // This clears the highlight on the first chat whose id equals id, then highlights
                // chats. If both are the same chat, it ends up highlighted.
                for (count: Int in 0 until indexLoop) {
                    if (ObjectHelper.isSame(id, chatAdapter.chats[count].id)) {
                        chatAdapter.chats[count].setHighlight(false)
                        chatAdapter.notifyItemChanged(count)
                        break
                    }
                }
                chatAdapter.chats[index].setHighlight(true)
                chatAdapter.notifyItemChanged(index)
                binding.recyclerView.w1(index)
            }
        }
    }

    private fun refreshSuggestionPopup() {
        filterAdapter?.notifyDataSetChanged()
        showSuggestionPopup(popupMenu)
    }

    private fun updateHeader() {
        val temp = getViewModel().getHeaderText(currentChatId)
        binding.footerText.setText(temp)
        if (ObjectHelper.isEmpty(temp)) {
            binding.footerText.visibility = View.GONE
            binding.emojiIcon.isEnabled = false
            binding.micIcon.isEnabled = false
        } else {
            binding.footerText.visibility = View.VISIBLE
            binding.emojiIcon.isEnabled = true
            binding.micIcon.isEnabled = true
        }
        updateMenuItems()


        // The enabled state set from the header text above is overridden here by canReact and
        // below by canRecord.
        val canReact = getViewModel().canReact(currentChatId)
        if (canReact) {
            ColoriseUtil.coloriseImageView(binding.emojiIcon,
                ContextCompat.getColor(binding.emojiIcon.context, ColorRes.iconActive))
            binding.emojiIcon.isEnabled = true
        } else {
            ColoriseUtil.coloriseImageView(binding.emojiIcon,
                ContextCompat.getColor(binding.emojiIcon.context, ColorRes.iconInactive))
            binding.emojiIcon.isEnabled = false
        }

        val canVoiceRecord: Boolean = getViewModel().canRecord(currentChatId)
        if (canVoiceRecord) {
            ColoriseUtil.coloriseImageView(binding.micIcon,
                ContextCompat.getColor(binding.micIcon.context, ColorRes.iconActive))
            binding.micIcon.isEnabled = true
        } else {
            ColoriseUtil.coloriseImageView(binding.micIcon,
                ContextCompat.getColor(binding.micIcon.context, ColorRes.iconInactive))
            binding.micIcon.isEnabled = false
        }
        // While chats are selected, emoji is always left inactive, whatever canReact returned.
        if (ObjectHelper.isNotEmpty(chatList)) {
            ColoriseUtil.coloriseImageView(binding.emojiIcon,
                ContextCompat.getColor(binding.emojiIcon.context, ColorRes.iconInactive))
            binding.emojiIcon.isEnabled = false
            ColoriseUtil.coloriseImageView(binding.emojiIcon,
                ContextCompat.getColor(binding.emojiIcon.context, ColorRes.iconInactive))
            binding.emojiIcon.isEnabled = false
        }
    }

    /**
     * Returns true when a dialog was shown. The local isBlocked flag is checked first, so
     * getBlockStatus is consulted only when it is false.
     */
    private fun showBlockedMessageIfNeeded(): Boolean {
        var blocked = false
        if (isBlocked) {
            blocked = true
            showRetryDialog(requireActivity().resources.getString(ResourceIdsL.blockedChatMessage, chatInfo?.groupName))
        } else {
            // first is whether the chat is blocked, and second is the text put into the message.
            val status: Pair<Boolean, String> = getBlockStatus()
            if (status.first) {
                blocked = true
                showSignOutDialog(requireActivity().resources.getString(ResourceIdsL.blockStatusMessage, status.second))
            }
        }
        return blocked
    }

    /**
     * newUser must be non-null or this throws. The id is compared with the current user's id
     * ignoring case, and true means the chat was taken as a selection.
     */
    private fun handleNewUser(chats: Chats, insertPosition: Int): Boolean {
        if (chats.newUser!!.id.equals(
                UserRepository.getInstance().getUserId(), true)) {
            // The first selection starts delete mode with an empty list; later selections only
            // toggle.
            if (!deleteMode) {
                chatList = ArrayList()
                deleteMode = true
                updateMenuItems()
                AppSettings.setChatSelectionMode(true)
            }
            toggleSelection(insertPosition)
            return true
        }
        return false
    }

    /**
     * The flag is cleared even when detached, but the loading state is reset only while an
     * activity is present.
     */
    private fun resetPending() {
        if (hasGroupCreationFlag) {
            hasGroupCreationFlag = false
            if (activity != null) {
                isLoaded = false
                setLoadingState(false)
            }
        }
    }

    /**
     * The deleted ids are saved before the loop, so they are recorded even if the per-message
     * updates stop partway through.
     */
    private fun deleteMessages(idList: List<String>) {
        getViewModel().saveDeletedIds(getViewModel().getGroupId(), idList)
        SCLogsManager.getInstance().infoCaller("Chat Delete Request Send")
        for (id: String in idList) {
            var chats: Chats? = null
            var adapterIndex: Int = 0
            chats = getViewModel().getChatById(id)
            adapterIndex = getViewModel().getChatIndex(id)
            if (!ObjectHelper.isEmpty(chats)) {
                chats?.isDeleted = true
                chats?.text = "This message was deleted"
                chats?.isSelected = false
                if (chats != null) {
                    ChatRepository.getInstance().updateChatIsDeleted(
                        chats.text, chats.isDeleted,
                        chats.isSelected, chats.id)
                }
                // The stored index can be stale, so a slot is replaced only when it is in range
                // and its id matches exactly; otherwise only the view model's copy and the
                // repository row change.
                if (chatAdapter.chats.size > adapterIndex) {
                    if (ObjectHelper.isExactlySame(
                            chatAdapter.chats[adapterIndex].id, id)) {
                        chatAdapter.chats[adapterIndex] = chats!!
                    }
                }
            }
            // Only unsynced messages need cancelling: those with attachments stop their upload
            // through the service, and the rest cancel their pending send. Synced messages are
            // left alone.
            if (ObjectHelper.getSize(chats?.attachments) > 0 && chats != null && !chats.isSynched) {
                val intent = Intent(getActivity(), UploadAttachmentService::class.java)
                intent.action = "action_stop_upload"
                intent.putExtra("com.ukg.talk.extra_post_id", id)
                getActivity()?.startService(intent)
            } else if (chats != null && !chats.isSynched) {
                CoroutineDispatchers.getInstance().cancelPendingChat(id)
            }
        }

        // The adapter is notified once after every id is processed, and chats are reloaded only
        // while a selection remains.
        notifyDataChanged()
        if (hasSelection()) {
            getViewModel().reloadChats()
        }
    }

    // Subtitle: none while chats are selected, otherwise depends on whether a group id is set.
    private fun updateToolbarSubtitle() {
        if (ObjectHelper.isNotEmpty(chatList)) {
            setToolbarSubtitle(null)
        } else if (ObjectHelper.isEmpty(chatInfo?.groupId)) {
            // No subtitle is set while the fragment is hidden, so the previous one stays.
            if (!isHidden) {
                setToolbarSubtitle(getString(ResourceIdsL.directChatSubtitle))
            }
        } else if (!isHidden) {
            setToolbarSubtitle(getString(ResourceIdsL.groupChatSubtitle))
        }
    }

    // Routes view-model events to the matching UI update.
    private fun dispatchEvent(event: ChatEvent) {
        // Each event matches at most one branch, and events with no branch are ignored.
        when {
            event is ChatEvent.Error -> showError(event.errorMessage)
            event is ChatEvent.Enabled -> setBottomViewVisible(event.isEnabled)
            event is ChatEvent.Muted -> setLoadingMore2(event.isMuted)
            event is ChatEvent.Swipe -> {
                // Any direction other than BOTTOM is treated as the top edge.
                when (event.direction) {
                    ListEdge.BOTTOM -> {
                        loader?.setBottomBlocked(event.animate)
                    }
                    else -> {
                        loader?.setTopBlocked(event.animate)
                    }
                }
            }
            event is ChatEvent.Scroll -> {
                // Scroll events for directions other than BOTTOM and TOP do nothing.
                when (event.direction) {
                    ListEdge.BOTTOM -> {
                        loader?.blockBottom()
                    }
                    ListEdge.TOP -> {
                        loader?.blockTop()
                    }
                    else -> {
                    }
                }
            }
            event is ChatEvent.Loading -> resetChatState()
            event is ChatEvent.ChatList -> onThreadLoaded(
                event.nextToken, event.pageToken, event.chatsList)
            event is ChatEvent.Search -> {
                if (!event.search) {
                    closeSearch()
                }
            }
            event is ChatEvent.Typing -> onTypingChanged(event.enabled)
            event is ChatEvent.ChatUpdated -> appendNewChat(
                event.chats)
            event is ChatEvent.Refresh -> refreshChats()
            event is ChatEvent.ChatChanged -> updateChatAt(
                event.position, event.chatId, event.chats)
            event is ChatEvent.ChatEdited -> replaceChat(event.chats)
            event is ChatEvent.ChatsLoaded -> incrementChatCount()
            event is ChatEvent.UploadProgress -> updateUploadProgress(event.model)
            event is ChatEvent.Draft -> applyDraft(event.text, event.chatId)
            event is ChatEvent.MentionUsers -> showMentionSuggestions(event.users)
            event is ChatEvent.Message -> showMessage(event.message)
            event is ChatEvent.Blocked -> updateBlockedState()
            event is ChatEvent.HeaderChanged -> updateHeader()
            event is ChatEvent.DataChanged -> notifyDataChanged()
            event is ChatEvent.Highlight -> highlightChat(event.chats, event.chatId)
            event is ChatEvent.Action -> handleChatAction(event.action)
            event is ChatEvent.ChatOptions -> showChatOptions(event.chats)
            event is ChatEvent.Empty -> onChatsCleared()
            event is ChatEvent.ChatsInserted -> insertChats(event.chatsList, event.position)
            event is ChatEvent.Link -> openLink(event.url)
            event is ChatEvent.Deleted -> onChatDeleted(event.chatId)
            event is ChatEvent.NextPage -> onNextPageLoaded(
                event.nextToken, event.pageToken, event.chatsList)
            event is ChatEvent.SearchResult -> updateChatList(
                event.searchString, event.searchId, event.position)
            event is ChatEvent.Start -> clearChat()
            event is ChatEvent.Reset -> resetChatList()
            event is ChatEvent.Stop -> clearChatList()
            event is ChatEvent.Reply -> showReplyOptions(event.reply)
            event is ChatEvent.OpenBrowser -> handleYoutubeLink(event.startBrowserActivity)
            event is ChatEvent.Close -> closeChat()
            event is ChatEvent.OnUserProfile -> {
                // The new image is stored in chatInfo before onProfileUpdated runs, so the update
                // sees it.
                chatInfo?.profileImage = event.userProfileModel.profileImage
                onProfileUpdated()
            }
            event is ChatEvent.Back -> {
                // Back is acted on only while isActive is true.
                if (isActive) {
                    onRefreshDone()
                }
            }
        }
    }

}
