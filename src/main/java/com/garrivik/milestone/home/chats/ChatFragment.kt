package com.garrivik.milestone.home.chats

import android.content.Intent
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.ListPopupWindow
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.callback.ChatBotFormCallback
import app.callback.Refreshable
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
import android.content.ComponentName
import android.os.Bundle
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.chat.PositionListener
import app.chat.SwipeController
import com.garrivik.milestone.activities.HomeActivity
import com.garrivik.milestone.home.groups.fragments.AddUsersFragment
import com.garrivik.milestone.home.groups.views.GroupCreationSuccessfulLayout
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel
import com.garrivik.milestone.views.RecyclerItemClickListener
import mention.tokenizer.MentionConfig
import mention.tokenizer.MentionTokenizer
import pagination.ScrollDirection
import app.spans.ColorConfig
import app.theme.ThemeColors
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import androidx.lifecycle.lifecycleScope
import app.events.GiphyMediaSelectedEvent
import app.network.ResponseUtils
import app.res.DimenRes
import com.giphy.sdk.core.models.enums.MediaType
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.ChatGenericRequest
import com.garrivik.milestone.models.request.ImageFilePaths
import com.garrivik.milestone.utils.StringUtils
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread
import kotlinx.coroutines.launch
import search.SearchQueryListener
import java.net.URL
import java.util.Date
import android.app.Activity
import android.content.DialogInterface
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.garrivik.milestone.R
import com.garrivik.milestone.fragments.GroupDetailFragment
import com.garrivik.milestone.utils.BuildUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.download.DownloadCallbacks
import com.garrivik.milestone.views.custom.SCTextView
import com.garrivik.milestone.teldevia.OnlyViewFragment
import android.content.ClipData
import android.content.ClipboardManager
import android.location.Geocoder
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.models.UserNameMetaInfo
import com.garrivik.milestone.utils.LocationClient
import com.garrivik.milestone.utils.NotificationUtils
import app.events.SharedComponentHolder
import app.events.TextHolder
import androidx.core.view.inputmethod.InputContentInfoCompat as CommitContentInfo
import dg.NotificationDataManager
import app.res.LayoutIds
import res.StringIds
import app.res.ViewIds
import java.io.IOException
import java.util.Locale
import android.Manifest
import android.text.util.Linkify
import android.widget.FrameLayout
import screentype.VideoUploadListener
import app.events.StringPair
import app.res.DrawableRes
import com.garrivik.milestone.BaseApplication
import com.garrivik.milestone.contact.ShareContactFragment
import com.garrivik.milestone.fragments.FeedDetailFragment
import com.garrivik.milestone.home.CyroToFragment
import com.garrivik.milestone.views.ViewStyleConfig
import com.garrivik.milestone.views.ProfileView
import permission.callbacks.PermissionCallback
import androidx.fragment.app.FragmentManager
import android.view.Menu
import android.view.MenuInflater
import com.garrivik.base.videotrimmer.utils.RealPathUtil
import com.garrivik.milestone.giphy.GiphyDialogFragment
import com.garrivik.milestone.utils.DialogUtils
import com.garrivik.milestone.views.custom.mentions.interfaces.Mentionable
import translate.CommentActions
import translate.fetchSupportedLanguages
import kotlinx.coroutines.withContext
import android.widget.AdapterView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.consumeEach

/**
 * Fragment for displaying chat messages and input field.
 *
 * This fragment is used to display chat messages and handle user
 * interaction with the chat interface.
 */
@Suppress("LargeClass")
class ChatFragment : BaseFragment(), ActivityResultListener,
                     ChatActionListener, MentionListener, View.OnClickListener,
                     ChatReplyPreviewCard.CloseListener, ChatBotFormCallback, Refreshable,
                     VideoUploadListener {


    /**
     * Set in onCreateView; as a lateinit it throws if any method reaches it before the view is
     * inflated, so view-touching methods belong after onCreateView.
     */
    internal lateinit var binding: ChatScreenBinding

    /**
     * Created in setSearchQuery. Its chats list is what the RecyclerView shows, and positions from
     * touch, swipe and selection callbacks index straight into it; onResume checks isInitialized
     * before touching it.
     */
    internal lateinit var chatAdapter: ChatsAdapter

    /**
     * Filled from the fragment arguments by initArguments; the view model factory falls back to a
     * fresh ChatBundle(arguments) if it is still null when the view model is first created.
     */
    internal var chatInfo: ChatBundle? = null

    /**
     * Set to this fragment in onCreate and passed to the attachment bottom sheet in resetSearch;
     * onDestroyView detaches it from the sheet again.
     */
    private var listener: ActivityResultListener? = null

    /**
     * Taken from the group-creation flag in the arguments. While true, setSearchQuery skips the
     * first refreshChatList and onCreateView passes false to setLoadingMore;
     * setLoadingState(false) and resetPending set it back to false.
     */
    internal var isLoaded = false

    /**
     * True only when the arguments carried the group-creation key; resetPending clears it on first
     * use, so the creation layout is taken down at most once.
     */
    private var hasGroupCreationFlag = false

    /**
     * Two-way scroll listener built in setSearchQuery. Swipe and Scroll events block its top or
     * bottom end, and list replacements and appends call reset on it.
     */
    private var loader: EndlessScrollListener? = null

    /**
     * Created by openGroupDetail; once set, getGroupName returns its name in place of whatever
     * fallback text is passed to applyDraft.
     */
    private var groupName: GroupName? = null

    /**
     * Chats the user has selected for deletion; null outside selection, created empty by
     * handleNewUser on entry. onThreadLoaded and onChatsReplaced restore the selected flag of
     * reloaded rows from it.
     */
    private var chatList: MutableList<Chats>? = null

    /**
     * Mirrors the scroll-to-bottom view as shown by setEmptyState. While true, new chats raise
     * chatCount instead of auto-scrolling, and updateChatList leaves the list alone.
     */
    private var chatCountVisible = false

    /**
     * Holds the last submitted search query: set in onQuerySubmitted, cleared in resetChatState,
     * and read by updateHeader, onCreateOptionsMenu, onCopyClick and onShareClick.
     */
    private var currentChatId: String? = null

    /**
     * Adapter of the most recent mention popup; insertMention reads the chosen user from its
     * filtered list by position, and showError runs its filter.
     */
    private var filterAdapter: UserSearchAdapter? = null

    /**
     * Backing field of mentionsHelper; onDestroyView clears it so the next view gets a watcher
     * bound to its new input field.
     */
    private var dataModel: MentionTextWatcher? = null

    /**
     * True after showChatDetails starts a reply; onTypingChanged writes it through to
     * viewModel.isReplying.
     */
    private var loadingState = false

    /**
     * Chat chosen for reply by showChatDetails; GIF and keyboard-image requests send its id as
     * parentMessageId.
     */
    private var replyChat: Chats? = null

    /**
     * Count of chats that arrived while the scroll-to-bottom view was showing; displayed on that
     * view and reset to 0 when it hides or is tapped.
     */
    internal var chatCount: Int = 0

    /**
     * Vertical and stacked from the end; appendNewChat reads its last visible position to decide
     * whether to follow new messages.
     */
    private var layoutManager: LinearLayoutManager? = null

    private var downloadUrl: String? = null

    /**
     * Download of keyboard-committed content in progress; onDestroyView cancels it and drops the
     * reference.
     */
    private var downloadTask: DownloadFileFromURL? = null

    /**
     * Attachment sheet opened by resetSearch; onDestroyView detaches its listener and dismisses
     * it.
     */
    private var bottomSheet: BottomSheetFragment? = null

    /**
     * Refreshed from getBlockValue for chatInfo.chatId on each onClick; showBlockedMessageIfNeeded
     * checks it before the blockedBy list.
     */
    private var isBlocked = false

    private var blockedUserList: List<BlockedBy>? = null

    private var etReplyMessage: MentionsEditText? = null

    /**
     * Bound to the action_info menu item in onCreateOptionsMenu; updateMenuItems shows it only
     * while deleteMode is true, and opening search hides it.
     */
    private var attachItem: MenuItem? = null
    private var videoCallItem: MenuItem? = null
    private var audioCallItem: MenuItem? = null
    /**
     * Mention suggestion popup, created on first use in showMentionsPopup and reused after that;
     * onDestroyView dismisses it.
     */
    private var popupMenu: ListPopupWindow? = null

    /**
     * Written by setActive; a Back event opens the profile or group detail only while it is true.
     */
    private var isActive: Boolean = true

    /**
     * Set to true by handleNewUser when selection starts; updateMenuItems uses it to show
     * attachItem and to hide the call items.
     */
    private var deleteMode: Boolean = false

    /**
     * Last text handed to applyDraft. The keyboard-image download also compares it with the gif
     * media type name to choose a sizing rule, and sets it to null after each download result.
     */
    private var currentQuery: String? = ""

    /**
     * Shared FileUtils instance, also passed into the view model factory.
     */
    private var fileUtils: FileUtils = FileUtils.instance

    companion object

    /**
     * The factory runs once, on the first read of viewModel, and captures chatInfo at that moment
     * or else parses a new ChatBundle from arguments; coroutineContextProvider and fileUtils go to
     * the view model as well.
     */
    private val presenter: Lazy<ChatViewModel> = viewModels {
        ChatViewModelFactory(
            chatInfo ?: ChatBundle(arguments), ChatManager.getInstance(), SearchRepository.getInstance(),
            UserRequestManager.getInstance(), ChatRepository.getInstance(),
            CyroToUtilsMemoryCache.getInstance(), UserRepository.getInstance(),
            coroutineContextProvider, fileUtils
        )
    }

    /**
     * Set to !hidden in onHiddenChanged, so it reads false while the fragment is hidden.
     */
    private var isResumed: Boolean = true

    /**
     * Opens group detail when the home title or subtitle is tapped; clickListener starts out as
     * this same instance.
     */
    private var headerClickListener: View.OnClickListener = View.OnClickListener { openGroupDetail() }

    /**
     * Called when the fragment is hidden and from clearSearchListeners, so taps on the shared home
     * title and subtitle stop reaching this chat.
     */
    private fun clearClickListeners() {
        getHomeTitleView()?.setOnClickListener(null)
        getHomeSubtitleView()?.setOnClickListener(null)
    }

    /**
     * Rebuilds the adapter from its own current list with new search strings, then scrolls to
     * position and resets the loader. The update is skipped entirely while the scroll-to-bottom
     * counter is visible.
     */
    private fun updateChatList(
        searchString: String?, searchId: String?, position: Int
    ) {
        // A non-empty list is real content, so the pending group-creation layout can come down; an
        // empty chat keeps it.
        if (chatAdapter.chats.size > 0) {
            resetPending()
        }
        if (!chatCountVisible) {
            chatAdapter.updateChats(
                chatAdapter.chats, chatInfo?.isBlocked ?: false, searchString, searchId
            )
            submitAdapterList()
            scrollToPosition(position)
            loader?.reset()
        }
    }

    /**
     * Starts a reply to the given chat: the fragment and the view model both record the parent,
     * the input gets focus with the keyboard shown, and the preview card is bound. onCloseClicked
     * undoes the reply state. Reached by swiping a row or by the chat-details option.
     */
    private fun showChatDetails(chats: Chats) {
        this.loadingState = true
        this.replyChat = chats
        viewModel.isReplying = true
        viewModel.parentChat = chats
        messageInput?.requestFocus()
        DisplayUtils.getInstance().showKeyboard(messageInput)

        binding.replyPreviewCard.bindChatReply(chats)

    }

    /**
     * With no active search query the call items follow delete mode, otherwise both are hidden;
     * for example, with query "hello" set and deleteMode false they are still hidden. The options
     * menu is then invalidated after refreshMenuState's 200 ms delay.
     */
    private fun updateMenuItems() {
        setMenuItemVisible(attachItem, deleteMode)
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
     * Returns the stored GroupName's name once openGroupDetail has set one, else the fallback; for
     * example, fallback "Design" with a stored name "Design team" returns "Design team", and a
     * stored object holding no name returns null.
     */
    private fun getGroupName(groupName: String?): String? {
        var temp: String? = groupName
        if (this.groupName != null) {
            temp = this.groupName?.getGroupName()
        }
        return temp
    }

    /**
     * Looks up chats by equality; when found, clears the highlight on the first row whose id
     * equals id, highlights the found row and smooth-scrolls to it. Example: rows A, B, C with
     * chats = C and id = A's id clear row 0, highlight row 2 and scroll to 2. A chat not in the
     * list changes nothing.
     */
    private fun highlightChat(chats: Chats?, id: String?) {
        if (chats != null) {
            val index: Int = chatAdapter.chats.indexOf(
                chats)
            if (index > -1) {
                val indexLoop: Int = chatAdapter.chats.size
                for (count: Int in 0 until indexLoop) {
                    if (ObjectHelper.isSame(id, chatAdapter.chats[count].id)) {
                        chatAdapter.chats[count].isHighlight = false
                        chatAdapter.notifyItemChanged(count)
                        break
                    }
                }
                chatAdapter.chats[index].isHighlight = true
                chatAdapter.notifyItemChanged(index)
                binding.chatRecyclerView.smoothScrollToPosition(index)
            }
        }
    }

    /**
     * Pushes the filtered data to the popup's list, then closePopup shows the popup again if it is
     * not showing.
     */
    private fun refreshSuggestionPopup() {
        filterAdapter?.notifyDataSetChanged()
        closePopup(popupMenu)
    }

    /**
     * Drives the search footer: the view model's count label for currentChatId fills footerText,
     * and an empty label hides it and disables both navigation icons. Then emojiIcon is enabled
     * and tinted by whether a next match exists, and micIcon by whether a previous match exists.
     * Runs from onPrepareOptionsMenu, query submit and showChats.
     */
    private fun updateHeader() {
        val temp = viewModel.getSearchCountLabel(currentChatId)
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


        // This overrides the enable state set above, so each icon stays inactive unless a match
        // exists in its direction.
        val canReact = viewModel.hasNextMatch(currentChatId)
        if (canReact) {
            ColoriseUtil.coloriseImageView(binding.emojiIcon,
                ContextCompat.getColor(binding.emojiIcon.context, ColorRes.iconActive))
            binding.emojiIcon.isEnabled = true
        } else {
            ColoriseUtil.coloriseImageView(binding.emojiIcon,
                ContextCompat.getColor(binding.emojiIcon.context, ColorRes.iconInactive))
            binding.emojiIcon.isEnabled = false
        }

        val canVoiceRecord: Boolean = viewModel.hasPreviousMatch(currentChatId)
        if (canVoiceRecord) {
            ColoriseUtil.coloriseImageView(binding.micIcon,
                ContextCompat.getColor(binding.micIcon.context, ColorRes.iconActive))
            binding.micIcon.isEnabled = true
        } else {
            ColoriseUtil.coloriseImageView(binding.micIcon,
                ContextCompat.getColor(binding.micIcon.context, ColorRes.iconInactive))
            binding.micIcon.isEnabled = false
        }
        // While chats are selected for deletion, emojiIcon is greyed out and disabled whatever the
        // match state.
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
     * Returns true when sending is blocked. The isBlocked flag is checked first and opens a
     * confirm dialog whose yes sends an unblock request; otherwise getBlockStatus is checked and,
     * if the target user appears in blockedBy, an OK-only dialog names them. Returns false with no
     * dialog when neither holds.
     */
    internal fun showBlockedMessageIfNeeded(): Boolean {
        var blocked = false
        if (isBlocked) {
            blocked = true
            showRetryDialog(requireActivity().resources.getString(ResourceIdsL.blockedChatMessage, chatInfo?.groupName))
        } else {
            val status: Pair<Boolean, String?> = getBlockStatus()
            if (status.first) {
                blocked = true
                showSignOutDialog(requireActivity().resources.getString(ResourceIdsL.blockStatusMessage, status.second))
            }
        }
        return blocked
    }

    /**
     * Used by the forward option. Acts only on chats sent by the current user (ids compared
     * ignoring case) and returns false otherwise; newUser must be non-null. The first call enters
     * selection mode with an empty chatList, then the row at insertPosition is toggled.
     */
    private fun handleNewUser(chats: Chats, insertPosition: Int): Boolean {
        if (chats.newUser!!.id.equals(
                UserRepository.getInstance().getUserId(), true)) {
            // Entering selection only once keeps an existing selection from being replaced by a
            // new empty list.
            if (!inDeleteMode) {
                chatList = ArrayList()
                deleteMode = true
                inDeleteMode = true
                updateMenuItems()
                AppSettings.setChatSelectionMode(true)
            }
            toggleChatSelection(insertPosition)
            return true
        }
        return false
    }

    /**
     * Takes down the group-creation layout the first time real content arrives, and only if the
     * arguments carried the flag and the fragment still has an activity.
     */
    internal fun resetPending() {
        if (hasGroupCreationFlag) {
            hasGroupCreationFlag = false
            if (activity != null) {
                isLoaded = false
                setLoadingState(false)
            }
        }
    }

    /**
     * Sends the delete request for all ids first, then updates each local copy: marked deleted
     * with placeholder text, unselected, written to ChatRepository and placed back into the
     * adapter. Chats not yet synced are also stopped locally. The list is re-submitted at the end
     * and, in search mode, reloaded from the view model.
     */
    private fun deleteMessages(idList: List<String>) {
        viewModel.sendChatDeleteRequest(viewModel.getGroupChatId(), idList)
        SCLogsManager.getInstance().infoCaller("Chat Delete Request Send")
        for (id: String in idList) {
            var chats: Chats? = null
            var adapterIndex: Int = 0
            chats = viewModel.findChatById(id)
            adapterIndex = viewModel.indexOfChat(id)
            if (!ObjectHelper.isEmpty(chats)) {
                chats?.isDeleted = true
                chats?.text = "This message was deleted"
                chats?.isSelected = false
                if (chats != null) {
                    ChatRepository.getInstance().updateChatIsDeleted(
                        chats.text, chats.isDeleted,
                        chats.isSelected, chats.id)
                }
                // The view model index can differ from the adapter's, so the row is replaced only
                // when its id matches; otherwise the adapter row is left as it is.
                if (chatAdapter.chats.size > adapterIndex) {
                    if (ObjectHelper.isExactlySame(
                            chatAdapter.chats[adapterIndex].id, id)) {
                        chatAdapter.chats[adapterIndex] = chats!!
                    }
                }
            }
            // For an unsynced chat with attachments the upload service receives a stop intent
            // keyed by the chat id; an unsynced chat without attachments is cancelled through
            // cancelPendingChat instead.
            if (ObjectHelper.getSize(chats?.attachments) > 0 && chats != null && !chats.isSynched) {
                val intent = Intent(getActivity(), UploadAttachmentService::class.java)
                intent.action = "action_stop_upload"
                intent.putExtra("com.ukg.talk.extra_post_id", id)
                getActivity()?.startService(intent)
            } else if (chats != null && !chats.isSynched) {
                CoroutineDispatchers.getInstance().cancelPendingChat(id)
            }
        }

        notifyDataChanged()
        if (hasSelection()) {
            viewModel.refreshChatList()
        }
    }

    // Subtitle: none while chats are selected, otherwise depends on whether a group id is set.
    private fun updateToolbarSubtitle() {
        if (ObjectHelper.isNotEmpty(chatList)) {
            setUserStatus(null)
        } else if (ObjectHelper.isEmpty(chatInfo?.groupId)) {
            // A hidden fragment leaves the shared status line untouched.
            if (!isHidden) {
                setUserStatus(getString(ResourceIdsL.directChatSubtitle))
            }
        } else if (!isHidden) {
            setUserStatus(getString(ResourceIdsL.groupChatSubtitle))
        }
    }

    // Routes view-model events to the matching UI update.
    internal fun dispatchEvent(event: ChatEvent) {
        // Several events share handlers: Refresh and Pause both re-submit the adapter list, and
        // ChatUpdated and UpdateChat both append a chat.
        when {
            event is ChatEvent.Error -> showError(event.errorMessage)
            event is ChatEvent.Enabled -> setBottomViewVisible(event.isEnabled)
            event is ChatEvent.Muted -> setLoadingMore(event.isMuted)
            // Swipe blocks the bottom end for BOTTOM and the top end for any other direction,
            // passing the animate flag through.
            event is ChatEvent.Swipe -> {
                when (event.direction) {
                    ListEdge.BOTTOM -> {
                        loader?.setBottomBlocked(event.animate)
                    }
                    else -> {
                        loader?.setTopBlocked(event.animate)
                    }
                }
            }
            // Scroll acts only on TOP and BOTTOM; other directions are ignored.
            event is ChatEvent.Scroll -> {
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
            // Loading resets search, selection and the counter through resetChatState.
            event is ChatEvent.Loading -> resetChatState()
            event is ChatEvent.ChatList -> onThreadLoaded(
                event.nextToken, event.pageToken, event.chatsList)
            event is ChatEvent.Search -> applyDraft(event.search)
            event is ChatEvent.Typing -> onTypingChanged(event.isEnabled)
            event is ChatEvent.ChatUpdated -> appendNewChat(
                event.chats)
            event is ChatEvent.Refresh -> notifyDataChanged()
            event is ChatEvent.PayloadEvent -> insertChatItem(
                event.type, event.payload, event.chat)
            event is ChatEvent.ChatOpened -> onChatEdited(event.chats)
            event is ChatEvent.UpdateChat -> appendNewChat(event.chats)
            event is ChatEvent.FileUploadEvent -> onFileUpload(event.fileUploaderModel)
            event is ChatEvent.Text -> onMentionSet(event.text)
            event is ChatEvent.SpotUsers -> showMentionsPopup(event.users ?: emptyList())
            event is ChatEvent.Query -> showMessage(event.query ?: "")
            event is ChatEvent.Done -> updateToolbarSubtitle()
            event is ChatEvent.GiphySelected -> onAttachmentAdded(event.giphyMediaSelectedEvent)
            event is ChatEvent.Pause -> notifyDataChanged()
            event is ChatEvent.ChatWithText -> highlightChat(event.chat, event.text)
            event is ChatEvent.Selected -> resetSelectionDelayed()
            event is ChatEvent.Clear -> onChatsCleared()
            event is ChatEvent.ChatListAt -> showChats(event.chats, event.position)
            event is ChatEvent.PairEvent -> onReactionSet(event.first, event.second)
            event is ChatEvent.OpenPostViaDeepLink -> onAlert(event.openPostViaDeepLink)
            event is ChatEvent.ThreeFields -> onChatsReplaced(
                event.first, event.second, event.list)
            // Start empties the visible chat through clearChat, while Stop only clears reply state
            // through clearChatList.
            event is ChatEvent.Start -> clearChat()
            event is ChatEvent.Retry -> onRetryRequested()
            event is ChatEvent.Stop -> clearChatList()
            event is ChatEvent.Flagged -> clearInputFocus()
            event is ChatEvent.OpenBrowser -> handleYoutubeLink(event.startBrowserActivity)
            event is ChatEvent.Close -> onConnectionLost()
            // The new image is stored on chatInfo before onProfileUpdated rebuilds the toolbar
            // details from it.
            event is ChatEvent.OnUserProfile -> {
                chatInfo?.profileImage = event.userProfileModel.profileImage
                onProfileUpdated()
            }
            event is ChatEvent.Back -> {
                if (isActive) {
                    onRefreshDone()
                }
            }
        }
    }






    /**
     * Created in setupViews and added to pinnedLayout; onDestroyView sets it to null, which is why
     * callers reach it with ?.
     */
    internal var messageInput: MentionsEditText? = null

    /**
     * True while the user picks their own messages to delete; taps then toggle selection instead
     * of opening options, and AppSettings.setChatSelectionMode carries the same state globally.
     */
    private var inDeleteMode: Boolean = false

    /**
     * Builds the composer input in code, given the png, jpg, jpeg and gif mime types, wires
     * mentions and click listeners, and sets up the scroll-to-bottom button. The composer layout
     * starts hidden, which hasSelection reads as not searching. Runs once per view from
     * onCreateView, before initSearchView.
     */
    private fun setupViews() {
        binding.composerLayout.visibility = View.GONE
        context?.let {
            messageInput = createMentionsEditText(
                it, arrayOf("image/png", "image/jpg", "image/jpeg", "image/gif")
            )
        }
        binding.pinnedLayout.addView(messageInput)
        messageInput?.run {
            // Focus drives the soft keyboard: gaining focus shows it, losing focus hides it.
            onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                if (hasFocus) DisplayUtils
                    .getInstance()
                    .showKeyboard(messageInput) else DisplayUtils
                    .getInstance()
                    .hideKeyboard(messageInput)
            }
            configureMentions(this)
            // Must follow the messageInput assignment, since mentionsHelper builds its watcher
            // around the input present at its first read.
            addTextChangedListener(mentionsHelper)
            setOnClickListener {
                DisplayUtils
                    .getInstance()
                    .showKeyboard(messageInput)
            }
        }
        binding.attachIcon.setOnClickListener(this)
        binding.attachIcon.visibility = View.VISIBLE
        binding.cameraIcon.visibility = View.VISIBLE
        binding.actionButton.setOnClickListener(this)

        // The camera icon is disabled but still tinted with the theme's light primary colour.
        binding.cameraIcon.isEnabled = false
        ColoriseUtil
            .coloriseImageView(
                binding.cameraIcon,
                ThemeColors
                    .getInstance(requireContext())
                    .primaryLightColor
            )
        binding.cameraIcon.setOnClickListener(this)
        // In search mode the button reloads the list; otherwise it zeroes the counter and jumps to
        // the last item, doing nothing when the adapter is empty.
        binding.scrollBottomView.setScrollBottomListener {
            if (hasSelection()) {
                viewModel.refreshChatList()
            } else {
                val scrollAdapter = chatAdapter
                val itemCount = scrollAdapter.getItemCount()
                if (itemCount > 0) {
                    chatCount = 0
                    binding.scrollBottomView.setChatCount(chatCount)
                    scrollToPosition(itemCount - 1)
                }
            }
        }
        binding.replyPreviewCard.setCardReplyPreviewCloseListener(this)
        binding.composerLayout.visibility = View.GONE
    }

    /**
     * Mentions are coloured with the theme's primary colour and split by a MentionTokenizer built
     * from a default MentionConfig.
     */
    private fun configureMentions(mentionsEditText: MentionsEditText) {
        val primaryColor = ThemeColors
            .getInstance(mentionsEditText.context)
            .primaryColor
        mentionsEditText.setMentionSpanConfig(
            ColorConfig.Builder()
                .setTextColor(primaryColor)
                .build()
        )
        val mentionConfig = MentionConfig.Builder()
            .build()
        mentionsEditText.setTokenizer(MentionTokenizer(mentionConfig))
        mentionsEditText.setAvoidPrefixOnTap(true)
        mentionsEditText.setMentionsDelete(this)
    }

    /**
     * Tints the chat layout, list and container with windowBackground, the attach and camera icons
     * with theme colours, and gives pinnedLayout a shape filled with windowBackground and outlined
     * in the primary colour. Does nothing without a context.
     */
    private fun applyColorTheme() {
        context?.let {
            ColoriseUtil
                .coloriseImageView(
                    binding.attachIcon,
                    ThemeColors
                        .getInstance(binding.attachIcon.context)
                        .primaryColor
                )
            var color = R.color.windowBackground
            ColoriseUtil
                .coloriseBackgroundView(
                    binding.chatLayout,
                    ContextCompat.getColor(it, color)
                )
            ColoriseUtil
                .coloriseBackgroundView(
                    binding.chatRecyclerView,
                    ContextCompat.getColor(it, color)
                )
            ColoriseUtil
                .coloriseImageView(
                    binding.cameraIcon,
                    ThemeColors
                        .getInstance(binding.cameraIcon.context)
                        .primaryLightColor
                )
            ColoriseUtil
                .coloriseBackgroundView(
                    binding.chatContainer,
                    ContextCompat.getColor(it, color)
                )
            ColoriseUtil
                .coloriseShapeDrawable(
                    binding.pinnedLayout,
                    ContextCompat.getColor(it, color),
                    ThemeColors
                        .getInstance(binding.pinnedLayout.context)
                        .primaryColor,
                    4
                )

            if (messageInput != null)
                messageInput?.setTextColor(
                    ThemeColors.getInstance(messageInput?.context).textDarkColor
                )
            if (messageInput != null)
                messageInput?.setHintTextColor(
                    ThemeColors.getInstance(messageInput?.context).lightGrayAltColor
                )
        }
    }

    /**
     * Runs only while chatInfo is null, so later calls keep the parsed bundle. It clears the
     * notification for this chat: by group id, or for a direct chat by the target user id joined
     * to the channel id, so "u1" and "c9" give "u1c9". Then the one-shot group-creation flag is
     * read.
     */
    private fun initArguments() {
        if (chatInfo == null) {
            chatInfo = ChatBundle(arguments)
            if (!ObjectHelper.isEmpty(chatInfo?.groupId)) {
                cancelChatNotification(chatInfo?.groupId)
            } else if (!ObjectHelper.isEmpty(chatInfo?.targetUsersId)) {
                cancelChatNotification(chatInfo?.targetUsersId + getCachedUserId())
            }

            // Check and set isLoaded from arguments if present
            arguments?.let { args ->
                val flagKey = "showGroupCreationSuccessfulLayout"
                // The key is taken out once read, so a later pass over the same arguments does not
                // show the creation layout again.
                if (args.containsKey(flagKey)) {
                    isLoaded = args.getBoolean(flagKey, false)
                    hasGroupCreationFlag = true  // Mark that flag was present
                    // Remove the flag from arguments
                    args.remove(flagKey)
                }
            }
        }
    }

    /**
     * When visible, resolves the text through getGroupName, stores it in currentQuery and hands it
     * to openHomeWithMessage on the UI thread; a hidden fragment changes nothing.
     */
    internal fun applyDraft(fallback: String?) {
        if (!isHidden) {
            val updatedFallback = getGroupName(fallback)
            currentQuery = updatedFallback

            runOnUi { openHomeWithMessage(currentQuery) }
        }
    }

    // Refreshes the title and menus for the current chat selection
    private fun onSelectionChanged() {
        applyDraft(chatInfo?.groupName)
        if (inDeleteMode) {
            // In delete mode the selected count replaces the group name applied just before it.
            applyDraft(getString(R.string.chats_selected_count, chatList?.size ?: 0))
        }
        refreshMenuState()
        // HomeActivity is told whether the selection is empty, and the menu refresh is queued
        // again.
        if (activity != null && activity is HomeActivity) {
            val homeActivity = activity as HomeActivity?
            homeActivity?.onChatSelectionChanged(ObjectHelper.isEmpty(chatList))
            refreshMenuState()
        }
    }

    /**
     * Builds the list: a new ChatsAdapter for the spot user and query, a stacked-from-end layout
     * manager, the scroll listener and touch handling. Must run after the binding exists and
     * before anything reads chatAdapter. Triggers the first load unless the group-creation flag
     * marked the chat as loaded.
     */
    internal fun setSearchQuery(query: String?) {
        chatAdapter = ChatsAdapter(
            chatInfo?.spotUser, UserRepository.getInstance(), query
        )
        layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        // Stacking from the end keeps the newest messages at the bottom of the screen when the
        // list is short.
        layoutManager?.setStackFromEnd(true)
        // With the item animator removed, single-row updates such as highlight and selection
        // redraw without change animations.
        binding.chatRecyclerView.setItemAnimator(null)
        binding.chatRecyclerView.setLayoutManager(layoutManager)
        binding.chatRecyclerView.setAdapter(chatAdapter)
        layoutManager?.run {
            loader = ChatScrollListener(this@run, this@ChatFragment, ScrollDirection.TWO_WAY)
        }
        loader?.run { binding.chatRecyclerView.addOnScrollListener(this) }
        if (!isLoaded) {
            viewModel.refreshChatList()
        }
        setupItemTouch()
    }

    /**
     * A tap in delete mode toggles selection of the current user's own, non-deleted, non-INFO
     * chats; other taps do nothing. A long press outside delete mode opens the options dialog for
     * any non-deleted, non-INFO chat, and in delete mode acts like a tap. Swiping a row starts a
     * reply to it through SwipeController.
     */
    private fun setupItemTouch() {
        binding.chatRecyclerView.addOnItemTouchListener(
            RecyclerItemClickListener(
                context,
                binding.chatRecyclerView,
                object : RecyclerItemClickListener.ItemClickCallback {
                    override fun onItemClick(view: View, position: Int) {
                        // Positions outside the adapter list are ignored.
                        if (position >= 0 && position < chatAdapter.chats.size) {
                            val chat = chatAdapter.chats[position]
                            if (inDeleteMode) {
                                if (chat != null && ObjectHelper.isSame(
                                        chat.newUser?.id,
                                        UserRepository.getInstance().userId
                                    ) && !chat.isDeleted && (chat.type == null || ObjectHelper.isNotSame(
                                        chat.type,
                                        "INFO"
                                    ))
                                ) {
                                    toggleChatSelection(position
                                    )
                                }
                            }
                        }
                    }

                    override fun onItemLongClick(view: View, position: Int) {
                        if (position >= 0 && position < chatAdapter.chats.size) {
                            val chat = chatAdapter.chats[position]
                            if (chat != null && (!inDeleteMode) && !chat.isDeleted && (chat.type == null || ObjectHelper.isNotSame(
                                    chat.type,
                                    "INFO"
                                ))
                            ) {
                                // Chats not yet synced get no options dialog.
                                if (!chat.isSynched) return
                                onChatMenuSelected(
                                    chat, position
                                )
                            } else if (inDeleteMode) {
                                if (chat != null && ObjectHelper.isSame(
                                        chat.newUser?.id,
                                        UserRepository.getInstance().userId
                                    ) && !chat.isDeleted && (chat.type == null || ObjectHelper.isNotSame(
                                        chat.type,
                                        "INFO"
                                    ))
                                ) {
                                    toggleChatSelection(position
                                    )
                                }
                            }
                        }
                    }
                }
            ))
        // ItemTouchHelper drives the swipe; the callback receives the swiped position and starts a
        // reply only for a position inside the list.
        val callback = SwipeController(
            requireContext(),
            object : PositionListener {
                override fun onPositionChanged(position: Int) {
                    if (position >= 0 && position < chatAdapter.chats.size) {
                        showChatDetails(chatAdapter.chats[position])
                    }
                }
            })
        ItemTouchHelper(callback).attachToRecyclerView(binding.chatRecyclerView)
    }

    /**
     * Clears the search query in the field and the view model along with its highlights, leaves
     * delete mode, restores the group title, shows attachItem again, hides the composer,
     * re-enables pagination and hides the scroll-to-bottom counter.
     */
    private fun resetChatState() {
        currentChatId = null
        viewModel.activeSearchQuery = currentChatId
        binding.searchView.setQuery(null, false)
        clearSearchState()
        inDeleteMode = false
        applyDraft(chatInfo?.groupName)
        AppSettings.setChatSelectionMode(inDeleteMode)
        if (ObjectHelper.isNotEmpty(chatList)) {
            chatList = null
        }
        setMenuItemVisible(attachItem, true)
        activity?.invalidateOptionsMenu()
        binding.composerLayout.visibility = View.GONE
        viewModel.isPaginationDisabled = false
        if (binding.scrollBottomView.visibility == View.VISIBLE) {
            chatCountVisible = false
            binding.scrollBottomView.setChatCount(0)
            binding.scrollBottomView.visibility = View.GONE
        }
    }

    /**
     * true adds a GroupCreationSuccessfulLayout centred in the root with a fixed id and an
     * add-users button; false finds that layout by id, hides and removes it, and clears isLoaded.
     * The false branch expects the layout to be present, since its lookup is cast without a null
     * check.
     */
    internal fun setLoadingState(visible: Boolean) {
        if (visible) {
            // Create and add the GroupCreationSuccessfulLayout
            val context = binding.getRoot().getContext()
            val creationLayout = GroupCreationSuccessfulLayout(context)

            // Create LayoutParams for RelativeLayout with layout_centerInParent
            val layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
            creationLayout.setLayoutParams(layoutParams)
            creationLayout.setId(R.id.group_creation_layout)

            // Add to the root layout
            val rootView = binding.getRoot() as ViewGroup
            rootView.addView(creationLayout)
            creationLayout.setAddUsersClickListener(object :
                GroupCreationSuccessfulLayout.AddUsersClickListener {
                override fun onAddUsersClick() {
                    // The click can arrive after the view or activity is gone, in which case it is
                    // ignored.
                    if (this@ChatFragment.getView() == null || this@ChatFragment.activity == null || !isAdded) {
                        return
                    }

                    // Get group ID from arguments
                    val bundle = Bundle()
                    bundle.putString("groupId", chatInfo?.groupId)

                    // Load AddUsersFragment
                    if (this@ChatFragment.activity != null) {
                        FragmentUtils.getInstance().loadFragmentWithTagForAdd(
                            this@ChatFragment.activity, AddUsersFragment::class.java, bundle, true, true
                        )
                    }
                }
            })
        } else {
            val creationLayout =
                binding.getRoot().findViewById<View>(R.id.group_creation_layout) as GroupCreationSuccessfulLayout
            isLoaded = false
            creationLayout.setVisibility(View.GONE)
            val rootLayout = binding.getRoot() as ViewGroup
            rootLayout.removeView(creationLayout)
        }
    }

    /**
     * Starts UploadAttachmentService with the uploader model, channel id and group chat id, logs
     * when no activity can start it, and records in ChatRepository that the upload's uniqueId
     * belongs to this group chat. Reply state is cleared afterwards.
     */
    internal fun onFileUpload(fileData: FileUploaderModel) {
        if (this.activity == null) return
        val intent = Intent(activity, UploadAttachmentService::class.java)
        intent.action = "action_start_upload"
        intent.putExtra(
            "com.ukg.talk.extra_post_create_request", fileData
        )
        intent.putExtra("com.ukg.talk.extra_channel_id", getCachedUserId())
        intent.putExtra("com.ukg.talk.extra_group_chat_id", viewModel.getGroupChatId())
        intent.putExtra("com.ukg.talk.extra_post_type", "chat")
        val uploadService: ComponentName? = this.activity?.let {
            SCLogsManager.getInstance().debugCaller("Starting upload")
            it.startService(intent)
        }
        if (uploadService == null) SCLogsManager
            .getInstance()
            .errorCaller("Unable to start upload service, getActivity() is null")
        ChatRepository
            .getInstance()
            .addChatIdMapping(viewModel.getGroupChatId(), fileData.uniqueId)
        clearChatList()
    }

    /**
     * Writes the reply flag to both the fragment and the view model.
     */
    private fun onTypingChanged(current: Boolean) {
        loadingState = current
        viewModel.isReplying = loadingState
    }

    private fun incrementChatCount() {
        // The counter rises and is redrawn only while the scroll-to-bottom view is visible.
        if (chatCountVisible) {
            binding.scrollBottomView.setChatCount(++chatCount)
        }
    }







    /**
     * Wires the search bar. emojiIcon copies and micIcon shares the chat found by currentChatId,
     * expanding the search view hides the info item, and the query listener drives searching and
     * clearing. Closing leaves selection and restores the title. Ends by attaching the header
     * click listeners.
     */
    private fun initSearchView() {
        binding.emojiIcon.setOnClickListener { onCopyClick(it) }
        binding.micIcon.setOnClickListener { onShareClick(it) }
        binding.searchView.setOnSearchClickListener {
            onBlockMenuClick(it)
        }
        binding.searchView.setOnQueryTextListener(object : SearchQueryListener() {

            override fun onQueryTextChanged(newText: String?): Boolean {

                // Emptying the text clears the highlights at once, before any submit.
                if (ObjectHelper.isEmpty(newText)) {
                    clearSearchState()
                }

                return super.onQueryTextChanged(newText)
            }

            // Three cases: a new non-empty query in search mode is stored, shown in the header and
            // searched; an empty query in search mode clears the search; anything else, such as
            // the same query again, does nothing. Example: with "hi" active, submitting "hi "
            // trims to "hi" and is ignored.
            override fun onQuerySubmitted(query: String, searchDataEntered: Boolean) {
                Logger.debugCaller("search $query")
                // Only this comparison uses the trimmed text; the untrimmed query is what gets
                // stored and searched.
                val isQuerySame = ObjectHelper.isExactlySame(viewModel.activeSearchQuery, query.trim())

                if (!isQuerySame && !ObjectHelper.isEmpty(query) && hasSelection()) {
                    viewModel.activeSearchQuery = query
                    // The header update and the search run as two coroutines on the main
                    // dispatcher, launched in that order.
                    lifecycleScope.launch(coroutineContextProvider.main) {
                        currentChatId = query
                        updateHeader()
                    }

                    lifecycleScope.launch(coroutineContextProvider.main) {
                        viewModel.searchChatMessage(query)
                    }

                } else if (ObjectHelper.isEmpty(query) && hasSelection()) {
                    viewModel.activeSearchQuery = query
                    viewModel.searchChatMessage(viewModel.activeSearchQuery ?: "")
                    lifecycleScope.launch(coroutineContextProvider.main) {
                        clearSearchState()
                    }
                }

                if (searchDataEntered) {
                    DisplayUtils.getInstance().hideKeyboard(binding.searchView)
                }
            }
        })

        // When chats are selected, clears them, leaves delete mode and hides the delete item; in
        // every case restores the group title and forgets the active query. Returning false lets
        // SearchView carry out its default close behaviour.
        binding.searchView.setOnCloseListener {
            val isListNotEmpty = ObjectHelper.isNotEmpty(chatList)
            if (isListNotEmpty) {
                chatList?.clear()
                inDeleteMode = false
                setMenuItemVisible(attachMenuItem, false)
            }

            applyDraft(chatInfo?.groupName)
            viewModel.activeSearchQuery = null
            false
        }

        setClickListeners()
    }



    /**
     * Sends a picked GIF: takes the fixed-width rendition (without one nothing is sent), builds a
     * local unsynced Chats and a ChatGenericRequest sharing one id, and hands both to
     * giphyShareCoroutine on the io dispatcher.
     */
    private fun sendGifMessage(event: GiphyMediaSelectedEvent) {
        val giphyImage = event.media.images.fixedWidth ?: return
        if (context == null) return

        var width = giphyImage.width
        var height = giphyImage.height

        val mediaType = event.mediaType
        // Media types other than gif are rescaled to the preferred preview width; the gif type
        // keeps the rendition's own size.
        if (!mediaType.equals(
                MediaType.gif.name,
                ignoreCase = true
            )
        ) {
            val context = getContext()
            if (context != null) {
                // Example: a 200x100 item with a preferred width of 150 becomes 150x75, since 100
                // * 150 / 200 = 75 in integer arithmetic.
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
        attachment.setHeight(height.toString())
        attachment.setWidth(width.toString())
        attachment.attachmentUrl = giphyImage.gifUrl ?: ""
        attachment.size = fileUtils.getFileSizeString(giphyImage.gifSize)
        attachment.attachmentType = "image"
        val mimeType = "image/gif"
        attachment.mimeType = mimeType

        attachments.add(attachment)


        // The local row shows at once as uploading, with isSynched false until the upload
        // completes elsewhere.
        val chat = Chats()
        chat.type = "NORMAL"
        chat.text = ""
        chat.newUser = CyroToUtilsMemoryCache.getInstance().buildCurrentUser()
        chat.attachments = attachments
        chat.modifiedAt = Date(System.currentTimeMillis())
        chat.channel = getCachedUserId()
        chat.sendersId = viewModel.getGroupChatId()
        chat.isSynched = false
        chat.isUploadedToBucket = false
        chat.isUploading = true

        val chatGenericRequest = ChatGenericRequest()
        chatGenericRequest.channel = getCachedUserId()
        chatGenericRequest.userId = UserRepository.getInstance().getUserInfo()?.id ?: ""
        chatGenericRequest.userName = UserRepository.getInstance().getUserInfo()?.name ?: ""
        replyChat?.let { chat ->
            chatGenericRequest.parentMessageId = chat.id
        }
        chatGenericRequest.type = "NORMAL"
        val targetUsers: Array<String>? = chatInfo?.targetUserIds
        // Target users take precedence over the group id; with neither set the request carries no
        // recipient.
        if (targetUsers != null && targetUsers.isNotEmpty()) {
            chatGenericRequest.targetUsers = targetUsers
        } else if (chatInfo?.groupId != null) {
            chatGenericRequest.group = chatInfo?.groupId
        }

        chatGenericRequest.attachments = chat.attachments.toMutableList()
        // The local chat takes the request's id so the row and the upload can be matched.
        chat.id = chatGenericRequest.id

        val fileList = mutableListOf<ImageFilePaths>()
        val imageFilesToUpload =  ImageFilePaths()
        imageFilesToUpload.url = giphyImage.gifUrl
        imageFilesToUpload.fileState = 303
        // A URL beginning with http, which also covers https, is marked as already uploaded; a
        // null URL is not.
        imageFilesToUpload.isUploaded = giphyImage.gifUrl?.startsWith("http") ?: false
        imageFilesToUpload.attachment = attachment
        imageFilesToUpload.width = width.toString()
        imageFilesToUpload.height = height.toString()

        fileList.add(imageFilesToUpload)
        val fileData =  ResponseUtils.getGson()
            .toJson(chatGenericRequest)
        // One file in the list; the serialized request travels with it as the upload payload.
        val fileUploaderModel = FileUploaderModel(
            chatGenericRequest.id,
            System.currentTimeMillis(),
            fileList,
            1,
            fileData
        )

        lifecycleScope.launch(coroutineContextProvider.io) {
            SCLogsManager.getInstance().infoCaller("Thread giphy name starts")

            giphyShareCoroutine(chat, fileUploaderModel)
        }
    }

    /**
     * Called after a keyboard image is downloaded. Fills the chat's first attachment with the
     * local path and display size, builds the request and uploader model, starts the upload,
     * stores the chat and replaces its row. The chat must still be in the adapter and carry an
     * attachment; the download callback checks the first before calling.
     */
    private fun updateImageUploadProgress(
        updatedChat: Chats,
        path: String?,
        width: Int,
        height: Int
    ) {
        // The row position is taken before the chat receives the new request id further down.
        val index = chatAdapter.chats.indexOf(updatedChat)
        val attachment = updatedChat.attachments[0]
        attachment.setHeight(height.toString())
        attachment.setWidth(width.toString())
        attachment.attachmentUrl = path
        attachment.attachmentType = "image"

        val fileList = mutableListOf<ImageFilePaths>()
        val imageFilesToUpload =  ImageFilePaths()
        imageFilesToUpload.url = path
        imageFilesToUpload.fileState = 303
        imageFilesToUpload.isUploaded = false
        imageFilesToUpload.attachment = attachment
        imageFilesToUpload.width = width.toString()
        imageFilesToUpload.height = height.toString()

        fileList.add(imageFilesToUpload)

        val chatGenericRequest = ChatGenericRequest()
        chatGenericRequest.channel = getCachedUserId()
        chatGenericRequest.userId = UserRepository.getInstance().getUserInfo()?.id ?: ""
        chatGenericRequest.userName =
            UserRepository.getInstance().getUserInfo()?.name ?: ""
        replyChat?.let { chat ->
            chatGenericRequest.parentMessageId = chat.id
        }
        chatGenericRequest.type = "NORMAL"
        val targetUsers: Array<String>? = chatInfo?.targetUserIds
        if (targetUsers != null && targetUsers.isNotEmpty()) {
            chatGenericRequest.targetUsers = targetUsers
        } else if (chatInfo?.groupId != null) {
            chatGenericRequest.group = chatInfo?.groupId
        }

        chatGenericRequest.attachments = updatedChat.attachments.toMutableList()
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

        onFileUpload(fileUploaderModel)

        // The stored chat is put back at the same position, then the list is re-submitted.
        ChatRepository.getInstance().storeChat(updatedChat)
        chatAdapter.chats.removeAt(index)
        chatAdapter.chats.add(index, updatedChat)
        chatAdapter.notifyItemChanged(index)
        submitAdapterList()

        SCLogsManager.getInstance()
            .infoCaller("Adapter refreshed with uploading image progress view")
    }

    private var attachMenuItem: MenuItem? = null

    /**
     * Appends with the group flag and re-submits, then posts a smooth scroll to the last item,
     * which runs on a later pass of the main queue.
     */
    private fun addChatAndScroll(chat: Chats) {
        resetPending()
        chatAdapter.appendChat(chat, chatInfo?.isGroupChat ?: false)
        submitAdapterList()
        uiHandler.post {
            if (chatAdapter.itemCount >= 1) {
                binding.chatRecyclerView.smoothScrollToPosition(chatAdapter.itemCount - 1)
            }
        }

    }

    /**
     * Adds the view model's image preview placeholder, scrolls to the end and returns the
     * placeholder, so the download callbacks can find and replace that exact row.
     */
    private fun addPendingChat(): Chats {
        val chat = viewModel.buildImagePreviewChat()
        resetPending()
        chatAdapter.addChatItem(chat, chatInfo?.isGroupChat ?: false)
        submitAdapterList()

        uiHandler.post {
            if (chatAdapter.itemCount >= 1) {
                binding.chatRecyclerView.smoothScrollToPosition(chatAdapter.itemCount - 1)
            }
        }

        return chat
    }


    /**
     * With attachments, downloads the first attachment on a background thread, decodes it to a
     * bitmap, inserts it into MediaStore images to get a content URI and opens a share chooser;
     * any exception is only logged. Without attachments, shares the chat text with HTML tags
     * removed.
     */
    private fun shareChat(chat: Chats) {
        if (ObjectHelper.getSize(chat.attachments) > 0) {
            GarriVikBackgroundThread.runHeavyWeightTask {
                // Download the image and hand it to the system share sheet
                try {
                    val bitmap: Bitmap? = URL(chat.attachments[0].attachmentUrl).openConnection().getInputStream().use {
                        BitmapFactory.decodeStream(it)
                    }
                    val imageIntent = Intent(Intent.ACTION_SEND)
                    imageIntent.putExtra(Intent.EXTRA_TEXT, "Image")
                    imageIntent.putExtra("share_from_app", true)
                    val activity: Context? = getActivity()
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

            textIntent.putExtra(
                Intent.EXTRA_TEXT, StringUtils.getInstance()
                    .removeHtmlTags(chat.text ?: "")
            )
            textIntent.putExtra("share_from_app", true)
            startActivity(Intent.createChooser(textIntent, "Share Chat"))
        }
    }






    // To show chat count.







    private var pendingContentInfo: CommitContentInfo? = null

    /**
     * Pulls keyboard-committed content into the chat: shows a placeholder row, downloads the URI
     * into the app's GIF folder, then on success sizes the image and starts its upload, or on
     * failure shows a toast. Returns early without an activity, with a null URI, or when the last
     * path segment has no dot; a missing segment shows an error toast.
     */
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
                if (!path.contains(".")) return
                // The extension starts at the first dot, so "photo.v2.gif" gives ".v2.gif".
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
                // Moving the info into a local and clearing the field means handleContentCommit's
                // later release finds nothing, so the URI permission stays held until a download
                // callback releases it.
                val contentInfo = pendingContentInfo
                pendingContentInfo = null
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
                        runOnUi {
                            contentInfo?.releasePermission()
                            if (context == null) {
                                SCLogsManager.getInstance().infoCaller("ChatFragment Context is null")
                                addChatAndScroll(chats)
                                return@runOnUi
                            }
                            SCLogsManager.getInstance().infoCaller("GIF image download success")
                            // If the placeholder row is no longer in the adapter, nothing is sized
                            // or uploaded.
                            if (chatAdapter.chats.contains(chats)) {
                                SCLogsManager.getInstance()
                                    .infoCaller("Download progress view has been adapter in the adapter")
                                var displayWidth = 0
                                var displayHeight = 0
                                // With a known width and currentQuery not equal to the gif type
                                // name, the size is scaled to chat_gif_width: 400x300 with a 200
                                // width becomes 200x150. Otherwise only the file's bounds are
                                // read, without decoding pixels. handleContentCommit passes width
                                // 0, so its images take the bounds branch.
                                if (width != 0 && !currentQuery.equals(MediaType.gif.toString(), true)) {
                                    val currentContext = context
                                    if (currentContext != null) {
                                        displayWidth = DisplayUtils.getInstance().convertPixelsToDp(
                                            currentContext.resources.getDimension(R.dimen.chat_gif_width),
                                            currentContext
                                        ).toInt()
                                        displayHeight = height * displayWidth / width
                                    }
                                } else {
                                    // get dimensions of image
                                    val options = BitmapFactory.Options()
                                    options.inJustDecodeBounds = true
                                    fileUtils.getImageOptions(options, Uri.parse(savedUrl), savedUrl)
                                    val originalImageWidth = options.outWidth
                                    val originalImageHeight = options.outHeight
                                    displayWidth = originalImageWidth
                                    displayHeight = originalImageHeight
                                }

                                // On API 29 and above the saved URI is first resolved to a real
                                // path, and nothing is uploaded if that yields null.
                                if (BuildUtils.getInstance().is29AndAbove()) {
                                    val realPath = fileUtils.getRealPathFromURI(Uri.parse(savedUrl))
                                    realPath?.let {
                                        updateImageUploadProgress(chats, it, displayWidth, displayHeight)
                                    }
                                } else {
                                    updateImageUploadProgress(chats, savedUrl, displayWidth, displayHeight)
                                }

                                currentQuery = null
                            } else {
                                SCLogsManager.getInstance().infoCaller("Adapter doesn't contain the download progress view it must have been removed by the user")
                                return@runOnUi
                            }

                        }
                    }

                    override fun downloadFailed(message: String) {
                        runOnUi {
                            contentInfo?.releasePermission()
                            if (context == null) {
                                SCLogsManager.getInstance().infoCaller("ChatFragment Context is null")
                                return@runOnUi
                            }
                            addChatAndScroll(chats)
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
                downloadTask?.execute()
            } else {
                SCLogsManager.getInstance().debug("KEYBOARD_CONTENT_SHARING_LOG_TAG", "Image insertion is not supported here")
                runOnUi {
                    showImageInsertionError()
                }

            }
        }
    }

    /**
     * Opens OnlyViewFragment for the chat in this channel; the menu passes the literal
     * "viewCount". context is cast to Activity, so the fragment must be attached.
     */
    private fun openViewCountFragment(chatId: String?, viewCount: String?) {
        val extras = Bundle()
        extras.putString("chat_id", chatId)
        extras.putString("viewCount", viewCount)
        extras.putString("channel_id", getCachedUserId())
        FragmentUtils.getInstance()
            .loadFragmentWithTagForAdd(context as Activity, OnlyViewFragment::class.java, extras, true, true)
    }

    /**
     * Opens the attachment bottom sheet with GIF and contact options enabled and this fragment as
     * its result listener; nothing shows without an activity.
     */
    internal fun resetSearch() {
        val bundle = Bundle()
        bundle.putBoolean("INCLUDE_GIFS", true)
        bundle.putBoolean("INCLUDE_CONTACT", true)
        bottomSheet = BottomSheetFragment().apply {
            arguments = bundle
        }
        bottomSheet?.setListener(listener)
        activity?.supportFragmentManager?.let { bottomSheet?.show(it, bottomSheet?.tag) }
    }

    /**
     * Hides the loading chip; with an empty adapter it also hides the list and container and shows
     * the composer, which hasSelection then reads as true.
     */
    internal fun onSyncStarted() {
        setLoadingMore(false)
        if (chatAdapter.chats.isEmpty()) {
            binding.chatRecyclerView.visibility = View.GONE
            binding.chatContainer.visibility = View.GONE
            binding.composerLayout.visibility = View.VISIBLE
            binding.divider.visibility = View.GONE
        }
    }

    /**
     * Shows a non-cancelable confirm dialog from layout_alert_dialog; delete passes the ids to
     * onDeleteConfirmed and cancel dismisses. Button colours are set after show because
     * AlertDialog creates its buttons only once shown.
     */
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
            alerter.setCancelable(false)
            val dialog = alerter.create()
            dialog.show()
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
        // The selection is cleared (chatList = null, selection mode off) before notifyDataChanged so
        // the reloaded list shows no selected items.
        deleteMessages(deleteChats)
        inDeleteMode = false
        fragmentActivity.invalidateOptionsMenu()
        chatList = null
        AppSettings.setChatSelectionMode(false)
        notifyDataChanged()
        dialog.dismiss()
    }

    /**
     * Rebuilds the adapter from its own list with the group flag, then copies the list to the view
     * model.
     */
    private fun notifyDataChanged() {
        val data = chatAdapter.chats
        chatAdapter.setChats(data, chatInfo?.isGroupChat ?: false)
        this.submitAdapterList()
    }

    /**
     * A position at or past the list end is logged and ignored. A selected chat is deselected; if
     * others remain the title shows the new count, else delete mode ends, the global selection
     * flag is cleared 200 ms later and the list refreshes. An unselected chat is added and
     * counted, so two selected plus one tap shows 3. Adding needs chatList to exist, which
     * handleNewUser ensures.
     */
    private fun toggleChatSelection(position: Int) {
        if (ObjectHelper.getSize(chatAdapter.chats) <= position) {
            SCLogsManager.getInstance().debugCaller("position is greater than or same as size of list, returning")
            SCLogsManager.getInstance().debugCaller("size: " + ObjectHelper.getSize(chatAdapter.chats))

            SCLogsManager.getInstance().debugCaller("position: $position")
            return
        }
        val chat: Chats? = chatAdapter.chats[position]
        if (chatList?.contains(chat) == true) {
            chat?.isSelected = false
            chatList?.remove(chat)
            updateChatItem(chat, position)
            if ((chatList?.size ?: 0) > 0) {
                applyDraft(getString(R.string.selected_count, chatList?.size ?: 0))
            } else {
                inDeleteMode = false
                updateMenuItems()
                // Send a message with a delay using a Runnable
                uiHandler.postDelayed({
                    resetSelectionDelayed()
                }, 200)
                notifyDataChanged()
            }
        } else {
            chat?.isSelected = true
            chat?.let { chatList?.add(it) }
            updateChatItem(chat, position)
            applyDraft(getString(R.string.selected_count, chatList!!.size))
        }
    }

    /**
     * Opens GroupDetailFragment for the group id, or for a direct chat the target user id, with
     * the name and any profile image. The GroupName stored here changes what getGroupName returns
     * from then on.
     */
    private fun openGroupDetail() {
        val extras = Bundle()
        if (!ObjectHelper.isEmpty(chatInfo?.groupId))
            extras.putString("groupId", chatInfo?.groupId)
        else
            extras.putString("groupId", chatInfo?.targetUsersId)
        extras.putString("groupName", chatInfo?.groupName)
        if (!ObjectHelper.isEmpty(chatInfo?.profileImage)) {
            extras.putString("userProfileImage", chatInfo?.profileImage)
        }
        groupName = GroupName()
        groupName?.setGroupName(chatInfo?.groupName)
        extras.putParcelable("group_name", groupName)
        extras.putString("EXTRA_FROM", "FROM_CHAT")
        if (activity != null) {
            val utils = FragmentUtils.getInstance()
            utils.loadFragmentWithTagForAdd(activity, GroupDetailFragment::class.java, extras, true, true)
        }
    }

    /**
     * Clears the global chat-selection flag and drops handler callbacks and messages posted with
     * this fragment as their token.
     */
    private fun resetSelectionDelayed() {
        AppSettings.setChatSelectionMode(false)
        uiHandler.removeCallbacksAndMessages(this)
    }

    /**
     * Composer visibility doubles as the search-mode flag read by hasSelection.
     */
    private fun setBottomViewVisible(visible: Boolean) {
        if (!visible) {
            binding.composerLayout.visibility = View.GONE
        } else {
            binding.composerLayout.visibility = View.VISIBLE
        }
    }

    private fun onChatsCleared() {
        showToastMessage(getString(R.string.chats_cleared))
        clearSearchState()
    }

    /**
     * Acts only on a change: showing makes the counter visible and starts counting; hiding also
     * resets the count to 0.
     */
    internal fun setEmptyState(visible: Boolean) {
        if (visible && binding.scrollBottomView.visibility == View.GONE) {
            SCLogsManager.getInstance().debugCaller("Chat Scroll Showing ScrollBottomView")
            binding.scrollBottomView.visibility = View.VISIBLE
            chatCountVisible = true
        } else if (!visible && binding.scrollBottomView.visibility == View.VISIBLE) {
            SCLogsManager.getInstance().debugCaller("Chat Scroll Hiding ScrollBottomView")
            binding.scrollBottomView.visibility = View.GONE
            chatCountVisible = false
            chatCount = 0
            binding.scrollBottomView.setChatCount(chatCount)
        }
    }

    /**
     * Runs on a background thread from onActivityResult. On API 29 and above the thumbnail comes
     * from a MediaStore content URI built from the video id, else from the file path. A thumbnail
     * of "error" in any case is only logged; otherwise the attachment is handed to the view model
     * on the UI thread.
     */
    private fun createVideoAttachment(
        videoId: String?,
        videoPath: String?,
        startTime: Int,
        endTime: Int,
        skipTrim: Boolean
    ) {
        val thumbnail: String? = if (BuildUtils.getInstance().is29AndAbove()) {
            val contentUri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoId)
            fileUtils.getThumbnailForVideo(contentUri.toString())
        } else {
            val path = videoPath
            path?.let {
                fileUtils.getThumbnailForVideo(path)
            }
        }
        if (thumbnail != null && thumbnail.equals("error", true)) {
            runOnUi {
                viewModel.logThumbnailError(thumbnail)
            }
        } else {
            val attachment = Attachment().apply {
                attachmentType = "video"
                attachmentUrl = videoPath ?: ""
                assetId = videoId
                snapshotUrl = thumbnail ?: ""
                videoTrimStartTime = startTime
                videoTrimEndTime = endTime
                isSkipVideoTrim = skipTrim
                // Times are milliseconds and duration whole seconds: trimming from 5000 to 17500
                // gives 12500 / 1000 = 12.
                duration = (endTime - startTime) / 1000
            }
            SCLogsManager.getInstance().debugCaller("video attachment created $attachment")
            runOnUi {
                viewModel.onAttachmentReceived(attachment)
            }
        }
    }

    /**
     * The chip shows only when the device is online and loadingMore is true; every other case
     * hides it.
     */
    internal fun setLoadingMore(loadingMore: Boolean) {
        val status = NetworkUtils.instance.isNetworkConnected()
        if (status && loadingMore) {
            binding.chatChip.visibility = View.VISIBLE
        } else {
            binding.chatChip.visibility = View.GONE
        }
    }


    /**
     * Cleared by clearChatList.
     */
    private var selectedChat: Chats? = null
    private var messageEditText: MentionsEditText? = null
    /**
     * Bound to action_search in onCreateOptionsMenu; its click opens search, which hides it.
     */
    private var callItem: MenuItem? = null
    private var savedText: String? = ""
    /**
     * Starts as headerClickListener; attached to the home title views and handed to the toolbar
     * profile details.
     */
    private var clickListener: View.OnClickListener = headerClickListener

    private fun createLocationClient(): LocationClient? {
        val activity = getActivity() ?: return null
        return LocationClient(activity) { location ->
            val context = getContext()
            var geocoder: Geocoder? = null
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

    /**
     * Delivers a delayed document attachment to the view model and drops handler messages posted
     * with this fragment as token.
     */
    private fun removeAttachmentCallbacks(attachment: Attachment) {
        viewModel.onAttachmentReceived(attachment)
        getUiHandler().removeCallbacksAndMessages(this)
    }

    /**
     * With chats shown, loads an empty list, clears the view model's list and hides the counter;
     * an empty adapter is left as it is.
     */
    private fun clearChat() {
        SCLogsManager.getInstance().debugCaller("User has Cleared the Chat. Removing Chat Data from Adapter")
        if (ObjectHelper.isNotEmpty(chatAdapter.chats)) {
            onThreadLoaded(null, null, ArrayList())
            // submitAdapterList inside onThreadLoaded has just replaced viewModel.chatList, so
            // this clears that fresh copy.
            viewModel.chatList.clear()
            chatCountVisible = false
            binding.scrollBottomView.setChatCount(0)
            binding.scrollBottomView.setVisibility(View.GONE)
        }
    }

    /**
     * Empty input dismisses any popup and stops. Otherwise the popup is created once, dismissed if
     * showing, given a new UserSearchAdapter for the users and anchored to the input; it is
     * non-modal so typing continues, and choosing a row inserts that mention.
     */
    private fun showMentionsPopup(users: List<SpotUser>) {
        if (messageInput?.getText().toString().isEmpty()) {
            dismissDialogSafely(this.popupMenu)
            return
        }
        getActivity()?.let { activity ->
            if (this.popupMenu == null) {
                this.popupMenu = ListPopupWindow(activity)
            } else {
                dismissDialogSafely(this.popupMenu)
            }
            this.popupMenu?.setModal(false)
            val adapter = UserSearchAdapter(requireActivity(), users.toMutableList())
            this.filterAdapter = adapter
            this.popupMenu?.setAdapter(adapter)
            this.popupMenu?.setAnchorView(messageInput)
            this.popupMenu?.setWidth(-1)
            this.popupMenu?.setDropDownGravity(80)
            this.popupMenu?.setInputMethodMode(1)
            this.popupMenu?.setBackgroundDrawable(ContextCompat.getDrawable(activity, android.R.drawable.editbox_dropdown_light_frame))
            this.popupMenu?.setOnItemClickListener { parent, view, position, id ->
                onSpinnerItemSelected(parent, view, position, id)
            }
            this.popupMenu?.show()
        }
    }

    /**
     * Reattaches clickListener to the shared home title and subtitle.
     */
    private fun setClickListeners() {
        getHomeTitleView()?.setOnClickListener(clickListener)
        getHomeSubtitleView()?.setOnClickListener(clickListener)
    }

    /**
     * Ends reply state: the view model's parent chat and selectedChat are cleared.
     */
    private fun clearChatList() {
        viewModel.parentChat = null
        selectedChat = null
    }

    /**
     * Inserts the user at index from the filtered suggestions as a mention. Its span starts at
     * mentionStart and ends at start + name length - 1, so start 6 and "Ann" give 6 to 8. Later
     * mentions shift by the name length, the typed query text is replaced, suggestions close and
     * the cursor moves to the end.
     */
    private fun insertMention(mention: MentionTextWatcher, index: Int) {
        val usersWithShareId = mention.mentions
        if (mention.pendingText == null) {
            mention.pendingText = ""
        }
        mention.pendingText = ""
        val start = mention.mentionStart
        val user = filterAdapter?.getFilteredUsers()?.get(index)
        val spotUser: SpotUser? = user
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
        usersWithShareId.sort()
        // The replaced range is start up to start + mentionLength, so a typed "@An" at 6 ends at
        // 9.
        val end = mention.mentionLength + start
        mention.mentionQuery = ""
        mention.mentionLength = 0
        getMessageInputView()?.insertMention(metaInfo, mention.editText.getText(), start, end)
        mention.mentionListener.hideSuggestions()
        val inputLength = mention.editText.getText().length
        mention.editText.setSelection(inputLength)
    }

    /**
     * Options dialog for a long-pressed chat. Forward and view count appear only for the current
     * user's chats, view count only in group chats, and share and copy only for chats without
     * attachments. Each option runs its action and then dismisses. The dialog is 60% of the screen
     * width, for example 648 px on a 1080 px display.
     */
    private fun onChatMenuSelected(chats: Chats, position: Int) {
        getActivity()?.let { activity ->
            val dialog = androidx.appcompat.app.AlertDialog.Builder(activity)
            val container = activity.findViewById<ViewGroup>(android.R.id.content)
            val dialogView = LayoutInflater.from(activity).inflate(LayoutIds.chatOptionsDialog, container, false)
            val chatDetails = dialogView.findViewById<TextView>(ViewIds.txtChatDetails)
            ColoriseUtil.coloriseText(chatDetails, ContextCompat.getColor(chatDetails.getContext(), ColorRes.optionText))
            chatDetails.setText(StringIds.chatDetails)
            chatDetails.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f)
            val shareChat = dialogView.findViewById<TextView>(ViewIds.txtShareChat)
            ColoriseUtil.coloriseText(shareChat, ContextCompat.getColor(shareChat.getContext(), ColorRes.optionText))
            shareChat.setText(StringIds.shareChat)
            shareChat.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f)
            val copy = dialogView.findViewById<TextView>(ViewIds.txtCopy)
            ColoriseUtil.coloriseText(copy, ContextCompat.getColor(copy.getContext(), ColorRes.optionText))
            copy.setText(StringIds.copy)
            copy.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f)
            val forward = dialogView.findViewById<TextView>(ViewIds.txtForward)
            ColoriseUtil.coloriseText(forward, ContextCompat.getColor(forward.getContext(), ColorRes.optionText))
            forward.setText(StringIds.forward)
            forward.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f)
            val viewCount = dialogView.findViewById<TextView>(ViewIds.txtViewCount)
            ColoriseUtil.coloriseText(viewCount, ContextCompat.getColor(viewCount.getContext(), ColorRes.optionText))
            viewCount.setText(StringIds.viewCount)
            viewCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f)
            if (!chats.newUser?.id.equals(UserRepository.getInstance().getUserId(), ignoreCase = true)) {
                forward.setVisibility(View.GONE)
                viewCount.setVisibility(View.GONE)
            }
            if (this.chatInfo?.groupId == null) {
                viewCount.setVisibility(View.GONE)
            }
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
            val window = alert.window!!
            layoutParams.copyFrom(window.attributes)
            val metrics = DisplayMetrics()
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics)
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

    /**
     * Accepts keyboard content only of png, jpg, jpeg or gif; any other type posts its first mime
     * type on the shared component bus and returns false. When the lowest flag bit is set the URI
     * read permission is requested, and a failure there returns false. Otherwise the insert starts
     * with size 0x0, so the file's own bounds are used, and true is returned.
     */
    internal fun handleContentCommit(inputContentInfo: CommitContentInfo, i: Int): Boolean {
        val isMimeTypeSupported = arrayOf("image/png", "image/jpg", "image/jpeg", "image/gif").any { mimeType ->
            inputContentInfo.getDescription().hasMimeType(mimeType)
        }
        SCLogsManager.getInstance().debug("KEYBOARD_CONTENT_SHARING_LOG_TAG", "Mime Type : ${inputContentInfo.getDescription().getMimeType(0)}")
        if (!isMimeTypeSupported) {
            SharedComponentHolder.getComponent().post(TextHolder(inputContentInfo.getDescription().getMimeType(0)))
            return false
        }
        if ((i and 1) != 0) {
            try {
                inputContentInfo.requestPermission()
            } catch (e: Exception) {
                return false
            }
        }
        val contentUri = inputContentInfo.getContentUri()
        pendingContentInfo = inputContentInfo
        insertSharedContent(contentUri, 0, 0)
        // Releases here only when insertSharedContent returned before taking over the permission.
        pendingContentInfo?.releasePermission()
        pendingContentInfo = null
        SCLogsManager.getInstance().debug("KEYBOARD_CONTENT_SHARING_LOG_TAG", "Image URI : $contentUri")
        return true
    }

    /**
     * Enters search mode by showing the composer, disables pagination, focuses the search view
     * with the keyboard, and hides the search, delete and info items. Returning false leaves the
     * menu's normal click handling to run.
     */
    private fun onSearchMenuClick(item: MenuItem): Boolean {
        binding.composerLayout.setVisibility(View.VISIBLE)
        viewModel.isPaginationDisabled = true
        binding.searchView.requestFocus()
        DisplayUtils.getInstance().toggleSoftInput(binding.searchView)
        setMenuItemVisible(this.callItem, false)
        setMenuItemVisible(this.attachMenuItem, false)
        setMenuItemVisible(this.attachItem, false)
        return false
    }

    /**
     * Copies the text without HTML tags to the clipboard with a toast; does nothing without an
     * activity and returns true in both cases.
     */
    private fun copyChatText(chats: Chats): Boolean {
        logFirebaseEvent("copy_chat")
        val context: Context? = getActivity()
        if (context != null) {
            val clipboard = context.getSystemService("clipboard") as ClipboardManager
            val clip = ClipData.newPlainText("Chat Text", StringUtils.getInstance().removeHtmlTags(chats.text ?: ""))
            clipboard.setPrimaryClip(clip)
            Toast.makeText(getActivity(), "Copied to Clipboard", Toast.LENGTH_SHORT).show()
        }
        return true
    }

    private fun onAttachmentAdded(event: GiphyMediaSelectedEvent) {
        SCLogsManager.getInstance().infoCaller("Chat Fragment Giphy Media Selected Event Received")
        sendGifMessage(event)
    }

    /**
     * Builds the composer field around this fragment and the accepted mime types: full width,
     * transparent, at most four lines, padded, selectable, themed text and hint colours, and no
     * enter action on the keyboard.
     */
    private fun createMentionsEditText(context: Context, mentionMaps: Array<String>): MentionsEditText {
        val documentFragment = MentionInputEditText(context, mentionMaps, this)
        documentFragment.setLayoutParams(LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        documentFragment.setCursorVisible(true)
        documentFragment.setBackgroundColor(
            androidx.core.content.res.ResourcesCompat.getColor(documentFragment.getResources(), android.R.color.transparent, null)
        )
        documentFragment.setMaxLines(4)
        val padding = context.getResources().getDimension(DimenRes.inputPadding).toInt()
        documentFragment.setPadding(padding, padding, padding, padding)
        documentFragment.setTextColor(
            androidx.core.content.res.ResourcesCompat.getColor(context.getResources(), ColorRes.inputText, null)
        )
        documentFragment.setHintTextColor(
            androidx.core.content.res.ResourcesCompat.getColor(context.getResources(), ColorRes.inputHint, null)
        )
        documentFragment.setTextIsSelectable(true)
        documentFragment.setHint(StringIds.messageHint)
        documentFragment.setInputType(16464)
        documentFragment.setSingleLine(false)
        documentFragment.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION)
        return documentFragment
    }

    /**
     * Unblock request for a direct chat: channel, current user and target user, with isGroup
     * false.
     */
    private fun buildRequest(): ChatGenericRequest {
        val request = ChatGenericRequest()
        request.channel = getCachedUserId()
        request.userId = UserRepository.getInstance().getUserId() ?: ""
        request.target = chatInfo?.targetUsersId ?: ""
        request.isGroup = false
        return request
    }

    /**
     * Hides the keyboard, unblocks the top end and shows a toast for an empty result. Otherwise
     * replaces the list, scrolls to pagePosition and shows the scroll-to-bottom view unless that
     * is the last item; with 20 chats, position 12 shows it and 19 hides it.
     */
    private fun showChats(newChats: List<Chats>?, pagePosition: Int) {
        DisplayUtils.getInstance().hideKeyboard(messageInput)
        this.loader?.setTopBlocked(false)
        if (ObjectHelper.isEmpty(newChats)) {
            showToastMessage(getString(StringIds.noChats))
            return
        }
        chatAdapter.setChats(newChats!!, chatInfo?.isGroupChat ?: false)
        submitAdapterList()
        binding.chatRecyclerView.smoothScrollToPosition(pagePosition)
        if (pagePosition < ObjectHelper.getSize(newChats) - 1) {
            binding.scrollBottomView.setVisibility(View.VISIBLE)
        } else {
            binding.scrollBottomView.setVisibility(View.GONE)
        }
        updateHeader()
    }

    /**
     * Passes id to deletePushNotification, and cancels the system notification whose id is
     * id.hashCode() when attached; a null id does nothing.
     */
    private fun cancelChatNotification(id: String?) {
        if (id == null) {
            return
        }
        NotificationDataManager.getInstance().deletePushNotification(id)
        if (getActivity() != null) {
            NotificationUtils.getInstance().cancelNotification(id.hashCode(), getCachedUserId(), false)
        }
    }



    /**
     * Written by getBlockValue and read by getBlockStatus.
     */
    private var blockedBy: List<BlockedBy>? = null

    /**
     * A direct chat opens the target user's profile, using the chat name as username; a group chat
     * opens group detail.
     */
    private fun onRefreshDone() {
        if (ObjectHelper.isNotEmpty(chatInfo?.targetUsersId)) {
            val user = SpotUser()
            user.id = chatInfo?.targetUsersId!!
            user.username = chatInfo?.groupName ?: ""
            val bundle = Bundle()
            bundle.putParcelable("extra_user_info", user)
            FragmentUtils.getInstance().loadUserProfile(requireActivity(), bundle)
        } else {
            openGroupDetail()
        }
    }

    /**
     * Rebuilds the toolbar details from chatInfo: name as title and text, the header click
     * listener, and for a chat without a target user the default group icon with its margins. On
     * tablets a ProfileView sized to the toolbar icon width on both sides also gets the same
     * details.
     */
    private fun onProfileUpdated() {
        val profileDetails = ViewStyleConfig()
        if (ObjectHelper.isNotEmpty(chatInfo?.groupName)) {
            profileDetails.text = chatInfo?.groupName ?: ""
            profileDetails.minLines = 1
        }
        profileDetails.title = chatInfo?.groupName
        profileDetails.clickListener = clickListener
        profileDetails.iconSize = DimenRes.item_sub_avatar_size
        if (ObjectHelper.isEmpty(chatInfo?.targetUsersId)) {
            profileDetails.gravity = DrawableRes.ic_group_default
            profileDetails.startMargin = 1
            profileDetails.endMargin = 3
        }
        if (activity is HomeActivity) {
            (activity as HomeActivity).bindSpotDetails(profileDetails)
        }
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
                activityHelper.onImageUpdated(true, profileView)
                profileView.setDetails(profileDetails)
            }
        }
    }

    /**
     * Dismisses only a showing popup; an exception from dismissing is logged as a warning, not
     * thrown.
     */
    private fun dismissDialogSafely(popup: ListPopupWindow?) {
        try {
            if (popup != null && popup.isShowing()) {
                popup.dismiss()
            }
        } catch (e: Exception) {
            SCLogsManager.getInstance().warnThrowable(e)
        }
    }

    /**
     * With READ_CONTACTS granted, opens ShareContactFragment right away; otherwise asks and opens
     * it only on grant. A denial is logged and a permanent denial does nothing.
     */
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

    /**
     * A null chat does nothing; otherwise the row at position is redrawn and the list
     * re-submitted.
     */
    private fun updateChatItem(chat: Chats?, position: Int) {
        if (chat == null) {
            return
        }

        chatAdapter.updateChatAt(chat, position, chatInfo?.isGroupChat ?: false)
        submitAdapterList()
    }

    /**
     * A null payload is passed to the adapter as an empty string.
     */
    private fun insertChatItem(position: Int, payload: String?, chat: Chats?) {
        chatAdapter.applyPayloadUpdate(position, payload ?: "", chatInfo?.isGroupChat ?: false, chat)
        submitAdapterList()
    }

    /**
     * Opens FeedDetailFragment for a deep-linked post, but only when the activity's current
     * fragment is a ChatFragment and both post and channel ids are present.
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
     * Hidden fragments ignore the text, search mode blanks the status, otherwise the text, or an
     * empty string for null, becomes the status.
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
     * Scans the cached chat list for this channel for chats from userId, ignoring case; the last
     * match sets the blocked flag and stores its blockedBy list in the field. With no match the
     * flag is false and the previous blockedBy value is returned unchanged.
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
     * Returns true with the name of the first blocker whose id equals the target user id, so
     * entries u2 and u5 with target u5 give u5's name; an empty or null list gives false and null.
     */
    private fun getBlockStatus(): Pair<Boolean, String?> {
        if (ObjectHelper.isEmpty(blockedBy)) {
            return Pair(false, null)
        }
        for (item in blockedBy!!) {
            val id = item.id

            if (id == chatInfo?.targetUsersId) {
                return Pair(true, item.name)
            }
        }
        return Pair(false, null)
    }

    /**
     * Opens the video trim screen for the path with request code 301, which onActivityResult picks
     * up; an empty path is only logged.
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
     * Removes the row only while the adapter still holds the chat, then re-submits the list.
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

    /**
     * A non-empty list clears the group-creation layout. When chats are selected and no itemId is
     * given, incoming chats already in the selection are flagged selected again. A null list only
     * resets the loader; otherwise the list is replaced and scrolled to its end.
     */
    private fun onChatsReplaced(itemId: String?, channelId: String?, chatList: List<Chats>?) {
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
            scrollToPosition(chatList.size - 1)
        }
        loader?.reset()
    }

    private fun createNewUserArgs(): Bundle {
        val bundle = Bundle()
        bundle.putBoolean("IS_NEW_USER", true)
        return bundle
    }

    /**
     * Detaches all search view and header listeners; run from onDestroyView.
     */
    private fun clearSearchListeners() {
        binding.searchView.setOnSearchClickListener(null)
        binding.searchView.setOnQueryTextListener(null)
        binding.searchView.setOnCloseListener(null)
        clearClickListeners()
    }

    /**
     * Appends a live chat. If the counter is showing it counts up; otherwise the list follows only
     * when the user is near the bottom: with 50 rows, a last visible position of 45 scrolls to 49,
     * while 40 stays put.
     */
    private fun appendNewChat(chat: Chats) {
        resetPending()

        // Append new chat
        chatAdapter.appendChat(chat, chatInfo?.isGroupChat ?: false)
        submitAdapterList()
        if (chatCountVisible) {
            binding.scrollBottomView.setChatCount(++chatCount)
        } else {
            val adapterSize = chatAdapter.chats.size
            val lastFirstVisible = layoutManager?.findLastVisibleItemPosition() ?: -1
            // Scroll to position if not already at the end
            if (adapterSize > 0 && lastFirstVisible >= adapterSize - 5) {
                binding.chatRecyclerView.smoothScrollToPosition(adapterSize - 1)
            }
        }
        loader?.reset()
    }

    /**
     * Created on first read around the current messageInput and this fragment, then reused until
     * onDestroyView clears it.
     */
    internal val mentionsHelper: MentionTextWatcher
        get() {
            if (dataModel == null) {
                dataModel = MentionTextWatcher(messageInput, this)
            }
            return dataModel!!
        }

    /**
     * Drains the selection from the front, unflagging each chat and redrawing its row when it is
     * still in the adapter; ends when the list is empty or null.
     */
    private fun clearSelectedChats() {
        val chatList = chatAdapter.chats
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

    /**
     * Also used by clearChat with an empty list. Keeps selection flags as onChatsReplaced does,
     * passes itemId and channelId to the adapter, re-submits and resets the loader.
     */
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
     * Filters the mention suggestions by the text and refreshes the popup on the UI thread;
     * nothing happens before a popup adapter exists.
     */
    override fun showError(username: String) {
        filterAdapter?.filter?.let {
            it.filter(username)
            runOnUi {
                refreshSuggestionPopup()
            }
        }
    }

    /**
     * Empty or whitespace-only text disables the send button and shows frameContainer, so "   "
     * disables it. Any other text, or null, enables it, hides frameContainer, links web URLs in
     * the input and sends a typing signal.
     */
    override fun showToast(userStatus: String?) {
        // When there is no value entered in the text box
        // the button to send will be disabled in a specific color
        if (userStatus != null &&
            (userStatus.isNotEmpty() && userStatus.trim { it <= ' ' }.isEmpty() || userStatus.isEmpty())
        ) {
            binding.actionButton.isEnabled = false
            // The function coloriseViewDrawable() tints the button according to the provided color.
            ColoriseUtil.coloriseViewDrawable(
                binding.actionButton,
                ThemeColors.getInstance(binding.actionButton.context).lightColor)
            binding.frameContainer.visibility = View.VISIBLE
        } else {
            binding.actionButton.isEnabled = true
            binding.frameContainer.visibility = View.GONE
            binding.actionButton.visibility = View.VISIBLE
            // The addLinks(Spannable text, int mask) extracts links from the text and turns them into clickable links.
            messageInput?.editableText?.let { Linkify.addLinks(it, Linkify.WEB_URLS) }
            viewModel.sendTyping()
            ColoriseUtil.coloriseViewDrawable(
                binding.actionButton,
                ThemeColors.getInstance(binding.actionButton.context).primaryColor)
        }
    }

    /**
     * Three cases: in selection mode, leaves selection; in search mode, reloads the list;
     * otherwise leaves the chat, clearing the saved user and group ids and popping the back stack.
     */
    override fun refresh() {
        when {
            AppSettings.isChatSelectionMode() -> {
                AppSettings.setChatSelectionMode(false)
                activity?.invalidateOptionsMenu()
                clearSelectedChats()
                chatList = null
                inDeleteMode = false
                notifyDataChanged()
            }
            hasSelection() -> {
                viewModel.refreshChatList()
            }
            else -> {
                AppSettings.setUserId("")
                AppSettings.setGroupId("")
                val fm = activity?.supportFragmentManager
                if (BaseApplication.isTabletMode()) {
                    popBackStackSafely()
                } else {
                    // POP_BACK_STACK_INCLUSIVE removes the ChatFragment entry along with
                    // everything above it.
                    fm?.popBackStack(
                        ChatFragment::class.java.simpleName,
                        FragmentManager.POP_BACK_STACK_INCLUSIVE

                    )
                }
                val chatFragment =chatInfo
                // The tab switch happens only when fromDirectory is explicitly false. A null
                // chatInfo or a null flag leaves the home tab unchanged.
                if (chatFragment?.fromDirectory ==false) {
                    val cyroToFragment = fm?.findFragmentByTag(CyroToFragment::class.java.simpleName) as CyroToFragment?
                    cyroToFragment?.let {
                        it.currentTabType = 17
                        cyroToFragment.selectChatTab()
                    }
                }
            }
        }
    }


    private var mBlocked: Boolean = false



    /**
     * The first read creates the view model through presenter's factory.
     */
    internal val viewModel: ChatViewModel
        get() = presenter.value

    /**
     * Reply preview closed: the reply flag and parent chat are cleared.
     */
    override fun onCloseClicked() {
        onTypingChanged(false)
        clearChatList()
    }

    /**
     * Handles results of attachment pickers. Non-OK results are logged and ignored; known request
     * codes branch to the gallery, document, contact, GIF, video capture and location handlers,
     * and unknown ones are logged. Any exception inside is logged.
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
                    data?.let { viewModel.handleGalleryResult(it) }
                }
                // document attachment
                1176 -> {
                    SCLogsManager.instance.infoCaller("REQUEST_DOCUMENT_ATTACHMENT")
                    val attachment = Attachment()
                    val documentUri = Uri.parse(data?.dataString ?: "")
                    // A file: URI already holds a path; others go through FileUtils and then
                    // RealPathUtil, and when no path is found a toast is shown.
                    var path: String? = if ("file" == documentUri.scheme) {
                        documentUri.path
                    } else {
                        fileUtils.getFilePathFromURI(documentUri)
                    }
                    if (path == null && activity != null) {
                        path = RealPathUtil.getRealPathFromUriAPI19(activity!!, documentUri)
                    }
                    if (path == null) {
                        Toast.makeText(activity, getString(R.string.unable_to_attach_file), Toast.LENGTH_SHORT).show()
                        return
                    }
                    attachment.mimeType = fileUtils.getMimeType(documentUri) ?: ""
                    attachment.documentUri = data!!.dataString
                    attachment.attachmentUrl = path
                    attachment.size = fileUtils.getFileSizeString(path)
                    attachment.attachmentType = "file"
                    // In search mode the list reloads first and the attachment reaches the view
                    // model 2 s later.
                    if (hasSelection()) {
                        viewModel.refreshChatList()
                        uiHandler.postDelayed({ removeAttachmentCallbacks(attachment) }, 2000)
                    } else {
                        viewModel.onAttachmentReceived(attachment)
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
                    // GIF picking needs a fragment manager and a network connection; offline shows
                    // a toast.
                    if (fragmentManager == null) return
                    if (!NetworkUtils.instance.isNetworkConnected()) {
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
                    if (activity != null && recordedVideoUri != null) {
                        val videoPath = RealPathUtil.getRealPathFromUriAPI19(activity!!, recordedVideoUri)
                        SCLogsManager.instance.infoCaller("real path from uri: $videoPath")
                        viewModel.emitPairEvent(videoPath)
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
     * Removes the first stored mention with the same name, ignoring case, and the same start and
     * end as the deleted one.
     */
    override fun onMentionSelected(mentionable: Mentionable?) {
        val mention = (mentionable as UserNameMetaInfo?) ?: return
        val mentionList = mentionsHelper.mentions ?: return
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

    /**
     * OK-only dialog showing the given message.
     */
    fun showSignOutDialog(message: String) {
        DialogUtils.getInstance().showDialog(getString(R.string.sign_out_switch),
            message, Pair(R.string.ok, {}), context = requireContext())
    }

    /**
     * Video trim result for request code 301. Start and end default to -1 when missing, so a
     * result without them counts as equal and only logs a warning. Otherwise the attachment is
     * built on a background thread.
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
                if (startTimeMs == endTimeMs) {
                    SCLogsManager.instance.warnCaller("Video Trim start and end time are same.")
                } else {
                    GarriVikBackgroundThread.runHeavyWeightTask{ createVideoAttachment(assetId, origVideoPath, startTimeMs, endTimeMs, trimmedVideo) }
                }
            } catch (e: Exception) {
                Logger.errorThrowable(e)
                SCLogsManager.instance.errorThrowable(e)
            }

        }
    }

    /**
     * listener is set to this fragment, then initArguments runs before anything reads chatInfo.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        listener = this
        initArguments()
        setHasOptionsMenu(true)
    }

    /**
     * Binds the delete, info and search items; if a search query is active it is put back into the
     * search view, which is expanded.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_chat, menu)

        attachMenuItem = menu.findItem(R.id.action_delete)
        attachItem = menu.findItem(R.id.action_info)
        callItem = menu.findItem(R.id.action_search)

        callItem?.setOnMenuItemClickListener { item -> onSearchMenuClick(item) }

        if (ObjectHelper.isNotEmpty(currentChatId)) {
            binding.searchView.setQuery(currentChatId, false)
            binding.searchView.isIconified = false
        }
    }

    /**
     * Sets the window to resize for the keyboard, inflates the binding, builds the composer before
     * the search view, and calls setLoadingMore with !isLoaded. Supported languages are fetched on
     * the io dispatcher before onCreateViewCoroutine runs on main with the group name.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        binding = ChatScreenBinding.inflate(inflater)

        setupViews()

        initSearchView()

        setLoadingMore(!isLoaded)

        lifecycleScope.launch(coroutineContextProvider.io) {
            val list = fetchSupportedLanguages(CommentActions.getInstance())
            withContext(coroutineContextProvider.main) {
                onCreateViewCoroutine(chatInfo?.groupName ?: "")
            }
        }
        return binding.root
    }

    /**
     * Leaves the chat in the view model and clears the global selection flag.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewModel.leaveChat()
        AppSettings.setChatSelectionMode(false)
    }

    /**
     * Removes every pending handler callback, since a null token matches all, then drops
     * view-bound state: mention watcher, sheet, input, scroll listener, popup, selection, download
     * and search listeners.
     */
    override fun onDestroyView() {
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
        super.onDestroyView()
    }

    /**
     * Hidden: clears the status and header listeners. Shown: re-submits the list, refreshes
     * toolbar and menu, and reattaches the listeners.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        isResumed = !hidden
        when {
            hidden -> {
                setUserStatus("")
                clearClickListeners()
            }
            else -> {
                notifyDataChanged()
                onFragmentResumed()
                setClickListeners()
            }
        }
    }

    /**
     * Info opens group detail; delete, only in delete mode, asks to confirm deleting the selected
     * chats' ids.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_info -> {
                openGroupDetail()
            }
            R.id.action_delete -> {
                if (inDeleteMode) {
                    showDeleteConfirmDialog(ArrayList<String>().apply {
                        chatList!!.forEach { chat ->
                            this.add(chat.id)
                        }
                    })
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        DisplayUtils.getInstance().hideKeyboard(messageInput)
    }

    /**
     * Each menu invalidation refreshes the search footer through updateHeader.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        updateHeader()
    }

    /**
     * While visible: resends the seen state, re-submits the list if the adapter exists, refreshes
     * toolbar and menu, and restores the selected count in the title during delete mode.
     */
    override fun onResume() {
        super.onResume()
        when {
            !isHidden -> {
                viewModel.resendChatSeen()
                if (this::chatAdapter.isInitialized) notifyDataChanged()
                onFragmentResumed()
                if(inDeleteMode) {
                    ChatFragment@this.applyDraft(getString(R.string.selected_count, chatList?.size ?: 0))
                }
            }
        }
        activity?.invalidateOptionsMenu()
    }

    /**
     * Opening from a notification with a chat id fetches the initial chats; consumeData then
     * starts reading view model events.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val isOpenChat = chatInfo?.isFromNotification ?: false
        val chatId = chatInfo?.chatId
        if (isOpenChat && chatId != null && ObjectHelper.isNotEmpty(chatId)) {
            viewModel.fetchInitialChats()
        }
        consumeData()
    }

    /**
     * Needs both fine and coarse location; when either is missing both are requested with a
     * callback holding the client, else the client looks up the location now.
     */
    fun requestLocationPermission() {
        setLoadingMore(false)
        val locationCapture = createLocationClient()
        val hasStoragePerm = isPermissionsGranted(activity, arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION))
        SCLogsManager.instance.debugCaller("permission Handler hasStoragePerm $hasStoragePerm")
        if (!hasStoragePerm) {
            SCLogsManager.instance.debugCaller("Requesting for ${android.Manifest.permission.ACCESS_FINE_LOCATION}${android.Manifest.permission.ACCESS_COARSE_LOCATION}")
            askCompactPermissions(arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION), LocationPermissionCallback(locationCapture, this))
        } else {
            locationCapture?.findLocation
        }
    }

    /**
     * Yes sends an unblock request when online, otherwise shows an offline toast with the chat
     * name.
     */
    fun showRetryDialog(message: String) {
        DialogUtils.getInstance().showDialog(getString(R.string.confirm),
            message, Pair(R.string.yes, {
                if (NetworkUtils.instance.isNetworkConnected()) {
                    viewModel.sendChatUnblockRequest(buildRequest())
                } else {
                    showToastMessage(resources.getString(R.string.request_failed_offline,
                        chatInfo!!.groupName
                    ))
                }
            }), Pair(R.string.cancel, {}), context = requireContext())
    }

    /**
     * Also rebuilds the toolbar details and queues a menu refresh.
     */
    override fun onFragmentResumed() {
        super.onFragmentResumed()
        onProfileUpdated()
        refreshMenuState()
    }

    private fun dispatchText(textMessage: String) {
        viewModel.sendTextMessage(textMessage)
    }

    private fun getMessageInputView(): MentionsEditText? = messageInput

    /**
     * Negative positions are ignored, such as size - 1 for an empty list.
     */
    internal fun scrollToPosition(position: Int) {
        if (position < 0) return
        binding.chatRecyclerView.scrollToPosition(position)
    }

    /**
     * Invalidates the options menu after 200 ms, which reruns onPrepareOptionsMenu and so
     * updateHeader.
     */
    internal fun refreshMenuState() {
        uiHandler.postDelayed({ activity?.invalidateOptionsMenu() }, 200L)
    }

    /**
     * Only hides the reply preview card.
     */
    private fun clearInputFocus() {
        binding.replyPreviewCard.hideCard()
    }

    private fun onRetryRequested() {
        refreshMenuState()
    }




    private var currentChat: Chats? = null
    private var blocked: Boolean = false

    /**
     * The view model gets a new ArrayList, so later adds and removes in the adapter list do not
     * change it; the Chats objects themselves are shared.
     */
    private fun submitAdapterList() {
        viewModel.chatList = ArrayList(chatAdapter.getChats())
    }

    /**
     * Copies the chat whose id equals currentChatId, when the view model finds one.
     */
    private fun onCopyClick(view: View) {
        currentChatId?.let { viewModel.findChatById(it)?.let { chat -> copyChatText(chat) } }
    }

    /**
     * Shares the chat whose id equals currentChatId, when the view model finds one.
     */
    private fun onShareClick(view: View) {
        currentChatId?.let { viewModel.findChatById(it)?.let { chat -> shareChat(chat) } }
    }

    /**
     * Expanding the search view hides the info item.
     */
    private fun onBlockMenuClick(view: View) {
        setMenuItemVisible(attachItem, false)
    }

    /**
     * Reads local chats on the io dispatcher and shows them on main.
     */
    internal fun loadLocalChats() {
        lifecycleScope.launch(coroutineContextProvider.io) {
            val localChats = viewModel.addLocalChatsToList()
            withContext(coroutineContextProvider.main) {
                loadLocalChatsCoroutine(localChats)
            }
        }
    }

    /**
     * The error string is formatted with an empty argument.
     */
    private fun showImageInsertionError() {
        val message = getString(R.string.err_image_insertion)
        val errorMessage = String.format(message, "")
        Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show()
    }

    private fun showToastMessage(body: String) {
        Toast.makeText(context, body, Toast.LENGTH_SHORT).show()
    }

    private fun dismissDialog(view: DialogInterface, which: Int) {
        view.dismiss()
    }

    /**
     * The channel (spot) id the chat requests go to; an empty string, never null, when the cache
     * has none.
     */
    private fun getCachedUserId(): String = CyroToUtilsMemoryCache.getInstance().getChannelId() ?: ""

    private fun onSearchTextChanged(text: String) {
        viewModel.onSearchTextChanged(text)
    }

    // Only acts on a popup whose b() reports false
    private fun closePopup(popup: ListPopupWindow?) {
        // Shows the popup only when it is not showing already.
        if (popup != null && !popup.isShowing()) {
            popup.show()
        }
    }

    private fun onLoadingStarted() {
        Toast.makeText(context, getString(R.string.loading_message), Toast.LENGTH_SHORT).show()
    }

    private fun onSpinnerItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        insertMention(mentionsHelper, position)
    }

    /**
     * Resets search UI on the main dispatcher: hides and empties the footer, disables both
     * navigation icons, and resets highlight indices to -1 on rows that have them, redrawing only
     * those rows.
     */
    private fun clearSearchState() {
        CoroutineScope(coroutineContextProvider.main).launch {
            binding.footerText.visibility = View.GONE
            binding.footerText.text = ""
            ColoriseUtil.coloriseImageView(
                binding.micIcon, ContextCompat.getColor(requireContext(), R.color.disabled_icon),
            )
            binding.micIcon.isEnabled = false

            ColoriseUtil.coloriseImageView(
                binding.emojiIcon, ContextCompat.getColor(requireContext(), R.color.disabled_icon),
            )
            binding.emojiIcon.isEnabled = false

            // Reset search highlight indices
            for (i in 0 until chatAdapter.getChats().size) {
                val item = chatAdapter.getChats()[i]
                if (item.startIndex > -1 && item.endIndex > -1) {
                    item.startIndex = -1
                    item.endIndex = -1
                    chatAdapter.notifyItemChanged(i)
                }
            }
        }
    }

    /**
     * The channel is read on the io dispatcher and each event handled on main in arrival order;
     * consumeEach cancels the channel when the loop ends or fails.
     */
    private fun consumeData() {
        val events = viewModel.getEventFlow()
        lifecycleScope.launch(coroutineContextProvider.io) {
            events.consumeEach {
                withContext(coroutineContextProvider.main) { consumeDataCoroutine(it) }
            }
        }
    }

    /**
     * A null message shows an empty toast.
     */
    override fun showMessage(message: String?) {
        showToastMessage(message ?: "")
    }

    /**
     * Hides the mention suggestions.
     */
    private fun onConnectionLost() {
        hideSuggestions()
    }

    private fun onCurrentChat(): Chats? = currentChat

    /**
     * Sets isActive, which gates Back events.
     */
    fun setActive(isLoadingMore: Boolean) {
        this.isActive = isLoadingMore
    }

    override fun hideSuggestions() {
        dismissDialogSafely(popupMenu)
    }

    /**
     * Forwards the search text to the view model.
     */
    override fun openChat(searchString: String) {
        onSearchTextChanged(searchString)
    }

    /**
     * Search mode is exactly "composer visible"; many handlers branch on this.
     */
    fun hasSelection(): Boolean {
        return binding.composerLayout.visibility == View.VISIBLE
    }

    /**
     * Each click first re-reads block state for chatInfo.chatId on the io dispatcher, when that id
     * is set, then runs onClickCoroutine on main, so isBlocked and blockedBy are current for the
     * click.
     */
    override fun onClick(v: View) {
        lifecycleScope.launch(coroutineContextProvider.io) {
            if (chatInfo?.chatId != null) {
                val (first, second) = getBlockValue(chatInfo?.chatId)
                isBlocked = first
                blockedBy = second
            }
            withContext(coroutineContextProvider.main) {
                onClickCoroutine(v, this)
            }
        }
    }

}
