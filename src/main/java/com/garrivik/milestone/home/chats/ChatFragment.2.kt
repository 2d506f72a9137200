package com.garrivik.milestone.home.chats

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback.ChatBotFormCallback
import app.callback.Refreshable
import callbacks.VideoUploadListener
import app.chat.ChatActionListener
import app.chat.ChatsAdapter
import app.chat.PositionListener
import app.chat.SwipeController
import com.garrivik.milestone.activities.HomeActivity
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.home.groups.fragments.AddUsersFragment
import com.garrivik.milestone.home.groups.views.GroupCreationSuccessfulLayout
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.service.UploadAttachmentService
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel
import com.garrivik.milestone.views.ChatReplyPreviewCard
import com.garrivik.milestone.views.RecyclerItemClickListener
import com.garrivik.milestone.views.custom.mentions.MentionsEditText
import app.binding.ChatScreenBinding
import app.listeners.ActivityResultListener
import mention.tokenizer.MentionConfig
import mention.tokenizer.MentionListener
import mention.tokenizer.MentionTokenizer
import app.prefs.AppSettings
import chat.ChatRepository
import res.R
import pagination.EndlessScrollListener
import pagination.ScrollDirection
import app.spans.ColorConfig
import app.theme.ThemeColors

class ChatFragment : BaseFragment(), ActivityResultListener, ChatActionListener,
    MentionListener, View.OnClickListener,
    ChatReplyPreviewCard.CloseListener, ChatBotFormCallback, Refreshable, VideoUploadListener {

    private lateinit var binding: ChatScreenBinding
    private lateinit var chatAdapter: ChatsAdapter
    private var chatInfo: ChatBundle? = null
    private var isLoaded: Boolean = false
    private var hasGroupCreationFlag = false  // Track if flag was present in arguments

    companion object

    private var loader: EndlessScrollListener? = null
    private var chatList: MutableList<Chats>? = null
    private var chatCountVisible: Boolean = false
    private var currentChatId: String? = null
    private var loadingState = false
    private var chatCount = 0
    private var layoutManager: LinearLayoutManager? = null

    private var messageInput: MentionsEditText? = null

    private var attachItem: MenuItem? = null
    private var inDeleteMode: Boolean = false
    private var currentQuery: String? = ""

    private fun setupViews() {
        binding.composerLayout.visibility = View.GONE
        context?.let {
            messageInput = createMentionsEditText(
                it, arrayOf("image/png", "image/jpg", "image/jpeg", "image/gif")
            )
        }
        binding.pinnedLayout.addView(messageInput)
        messageInput?.run {
            // Focus gain shows the keyboard and focus loss hides it. A tap shows it again for a
            // field that already has focus.
            onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                if (hasFocus) DisplayUtils
                    .getInstance()
                    .showKeyboard(messageInput) else DisplayUtils
                    .getInstance()
                    .hideKeyboard(messageInput)
            }
            configureMentions(this)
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

        // The camera icon starts disabled and tinted with the light primary colour.
        // applyColorTheme reapplies the same tint.
        binding.cameraIcon.isEnabled = false
        ColoriseUtil
            .coloriseImageView(
                binding.cameraIcon,
                ThemeColors
                    .getInstance(requireContext())
                    .primaryLightColor
            )
        binding.cameraIcon.setOnClickListener(this)
        // While a selection exists, this button reloads the list instead of scrolling. Otherwise
        // it clears the unread counter and jumps to the last item.
        binding.scrollBottomView.setScrollBottomListener {
            if (hasSelection()) {
                viewModel.refreshChatList()
            } else {
                val scrollAdapter = chatAdapter
                val itemCount = scrollAdapter.getItemCount()
                // Skips an empty list, which would otherwise scroll to position -1.
                if (itemCount > 0) {
                    chatCount = 0
                    binding.scrollBottomView.setChatCount(chatCount)
                    scrollToPosition(itemCount - 1)
                }
            }
        }
        binding.replyPreviewCard.setCardReplyPreviewCloseListener(this)
        binding.constraintContainer.visibility = View.GONE
    }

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
                    binding.mainLayout,
                    ContextCompat.getColor(it, color)
                )
            ColoriseUtil
                .coloriseBackgroundView(
                    binding.recyclerView,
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
                    binding.selectionLayout,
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

            // messageInput stays null if no context was available during setupViews, hence these
            // checks.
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
     * Runs its body only once, while chatInfo is still null, so notification cancelling and flag
     * reading are not repeated on later calls.
     */
    private fun initArguments() {
        if (chatInfo == null) {
            chatInfo = ChatBundle(arguments)
            if (!ObjectHelper.isEmpty(chatInfo?.groupId)) {
                cancelChatNotification(chatInfo?.groupId)
            } else if (!ObjectHelper.isEmpty(chatInfo?.chatIdPrefix)) {
                // Without a group id, the notification key is the chat id prefix plus the cached
                // user id, e.g. "dm_" and "u1" give "dm_u1".
                cancelChatNotification(chatInfo?.chatIdPrefix + cachedUserId)
            }

            // Check and set isLoaded from arguments if present
            arguments?.let { args ->
                val flagKey = "showGroupCreationSuccessfulLayout"
                // The flag is removed from the arguments once read, so a later read of the same
                // arguments no longer finds it. hasGroupCreationFlag keeps a record that it was
                // present.
                if (args.containsKey(flagKey)) {
                    isLoaded = args.getBoolean(flagKey, false)
                    hasGroupCreationFlag = true  // Mark that flag was present
                    // Remove the flag from arguments
                    args.remove(flagKey)
                }
            }
        }
    }

    private fun applyDraft(fallback: String?) {
        // Does nothing while the fragment is hidden, so currentQuery keeps its previous value.
        if (!isHidden) {
            val updatedFallback = resolveGroupName(fallback)
            currentQuery = updatedFallback

            runOnUi { restoreDraft(this) }
        }
    }

    // Refreshes the title and menus for the current chat selection
    private fun onSelectionChanged() {
        viewModel.updateSelectedChats()
        applyDraft(chatInfo?.draft)
        if (inDeleteMode) {
            applyDraft(getString(R.string.chats_selected_count, chatList?.size ?: 0))
        }
        refreshMenuState()
        if (activity != null && activity is HomeActivity) {
            val homeActivity = activity as HomeActivity?
            homeActivity?.onChatSelectionChanged(ObjectHelper.isEmpty(chatList))
            refreshMenuState()
        }
    }

    /**
     * Builds a new adapter and layout manager for the query on every call. The scroll listener and
     * touch handlers are added alongside any already on the RecyclerView, not swapped for them.
     */
    private fun setSearchQuery(query: String?) {
        chatAdapter = ChatsAdapter(
            chatInfo?.groupChat, UserRepository.getInstance(), query
        )
        layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        layoutManager?.O2(true)
        binding.recyclerView.setItemAnimator(null)
        binding.recyclerView.setLayoutManager(layoutManager)
        binding.recyclerView.setAdapter(chatAdapter)
        layoutManager?.run {
            loader = ChatScrollListener(this@run, this@ChatFragment, ScrollDirection.TWO_WAY)
        }
        loader?.run { binding.recyclerView.l(this) }
        // When isLoaded came from the arguments as true, the first list refresh is skipped.
        // setLoadingState(false) clears isLoaded so later setups refresh again.
        if (!isLoaded) {
            viewModel.refreshChatList()
        }
        setupItemTouch()
    }

    private fun setupItemTouch() {
        binding.recyclerView.k(
            RecyclerItemClickListener(
                context,
                binding.recyclerView,
                object : RecyclerItemClickListener.ItemClickCallback {
                    override fun onItemClick(view: View, position: Int) {
                        // The position is checked against the adapter's current list, which rules
                        // out -1 and indexes past a list that has since shrunk.
                        if (position >= 0 && position < chatAdapter.chats.size) {
                            val chat = chatAdapter.chats[position]
                            if (isSelectionMode(this@ChatFragment)) {
                                // In selection mode only the current user's own messages can be
                                // toggled, and only if they are not deleted and not of type
                                // "INFO".
                                if (chat != null && ObjectHelper.isSame(
                                        chat.newUser?.id,
                                        UserRepository.getInstance().userId
                                    ) && !chat.isDeleted && (chat.type == null || ObjectHelper.isNotSame(
                                        chat.type,
                                        "INFO"
                                    ))
                                ) {
                                    toggleChatSelection(
                                        this@ChatFragment,
                                        position
                                    )
                                }
                            }
                        }
                    }

                    override fun onItemLongClick(view: View, position: Int) {
                        if (position >= 0 && position < chatAdapter.chats.size) {
                            val chat = chatAdapter.chats[position]
                            // Outside selection mode, a long press opens the options only for
                            // messages that are not deleted and not "INFO". Unsynced messages are
                            // ignored.
                            if (chat != null && (!isSelectionMode(this@ChatFragment)) && !chat.isDeleted && (chat.type == null || ObjectHelper.isNotSame(
                                    chat.type,
                                    "INFO"
                                ))
                            ) {
                                if (!chat.isSynched) return
                                showChatOptions(
                                    this@ChatFragment, chat, position
                                )
                            } else if (isSelectionMode(this@ChatFragment)) {
                                if (chat != null && ObjectHelper.isSame(
                                        chat.newUser?.id,
                                        UserRepository.getInstance().userId
                                    ) && !chat.isDeleted && (chat.type == null || ObjectHelper.isNotSame(
                                        chat.type,
                                        "INFO"
                                    ))
                                ) {
                                    toggleChatSelection(
                                        this@ChatFragment,
                                        position
                                    )
                                }
                            }
                        }
                    }
                }
            ))
        // A swipe on a row opens that chat's details, after the same bounds check.
        val callback = SwipeController(
            requireContext(),
            object : PositionListener {
                override fun onPositionChanged(position: Int) {
                    if (position >= 0 && position < chatAdapter.chats.size) {
                        callShowChatDetails(this@ChatFragment, chatAdapter.chats[position])
                    }
                }
            })
        ItemTouchHelper(callback).attachToRecyclerView(binding.recyclerView)
    }

    /**
     * The active chat id is cleared on the view model before the search and selection state are
     * reset.
     */
    private fun resetChatState() {
        currentChatId = null
        viewModel.setActiveChatId(currentChatId)
        binding.searchView.setQuery(null, false)
        clearSearchState()
        inDeleteMode = false
        applyDraft(chatInfo?.draft)
        AppSettings.setChatSelectionMode(inDeleteMode)
        // An empty list is left as it is; only a non-empty one is dropped to null.
        if (ObjectHelper.isNotEmpty(chatList)) {
            chatList = null
        }
        setMenuItemVisible(attachItem, true)
        activity?.invalidateOptionsMenu()
        binding.constraintContainer.visibility = View.GONE
        viewModel.setSearchActive(false)
        // The counter is reset and hidden only if the scroll-to-bottom view is showing.
        if (binding.scrollBottomView.visibility == View.VISIBLE) {
            chatCountVisible = false
            binding.scrollBottomView.setChatCount(0)
            binding.scrollBottomView.visibility = View.GONE
        }
    }

    private fun setLoadingState(visible: Boolean) {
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
                    // The click can arrive after the fragment has lost its view or activity, so it
                    // is ignored in that case.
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
            // Expects setLoadingState(true) to have added this view first. If findViewById returns
            // null, the non-null cast throws.
            val creationLayout =
                binding.getRoot().findViewById<View>(R.id.group_creation_layout) as GroupCreationSuccessfulLayout
            isLoaded = false
            creationLayout.setVisibility(View.GONE)
            val rootLayout = binding.getRoot() as ViewGroup
            rootLayout.removeView(creationLayout)
        }
    }

    private fun onFileUpload(fileData: FileUploaderModel) {
        // Without an activity there is no context to build the intent, so nothing is uploaded or
        // mapped.
        if (this.activity == null) return
        val intent = Intent(activity, UploadAttachmentService::class.java)
        intent.action = "action_start_upload"
        intent.putExtra(
            "com.ukg.talk.extra_post_create_request", fileData
        )
        intent.putExtra("com.ukg.talk.extra_channel_id", cachedUserId)
        intent.putExtra("com.ukg.talk.extra_group_chat_id", viewModel.getGroupChatId())
        intent.putExtra("com.ukg.talk.extra_post_type", "chat")
        // The result is null when there is no activity, and also when startService finds no
        // matching service. Both cases are logged below.
        val uploadService: ComponentName? = this.activity?.let {
            SCLogsManager.getInstance().debugCaller("Starting upload")
            it.startService(intent)
        }
        if (uploadService == null) SCLogsManager
            .getInstance()
            .errorCaller("Unable to start upload service, getActivity() is null")
        // The chat id mapping is recorded even when the service failed to start.
        ChatRepository
            .getInstance()
            .addChatIdMapping(viewModel.getGroupChatId(), fileData.uniqueId)
        clearChatList()
    }

    private fun onTypingChanged(current: Boolean) {
        // The typing state is kept locally and forwarded to the view model.
        loadingState = current
        viewModel.setTyping(loadingState)
    }

    private fun incrementChatCount() {
        if (chatCountVisible) {
            // Pre-increment, so the view shows the new total: with chatCount at 2 it shows 3.
            // While the counter is hidden nothing is counted.
            binding.scrollBottomView.setChatCount(++chatCount)
        }
    }
}
