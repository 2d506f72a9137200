/*
 * Shows the details screen for a group or a one-to-one chat and binds its name, description, icon
 * and the mute, block, clear, exit, delete, members, language and attachments rows. onCreate reads
 * the target id and source from the arguments. viewCreated then looks the target up among joined
 * groups or stored chats on the io context and fills the shared state that binding and click
 * handling read: info, isAdmin, group, isGroup and isGroupMode. Clicks lead to confirmation
 * dialogs and view-model requests, and the row that was clicked is dimmed while the request is
 * pending. Results come back as GroupChatAction objects passed to consumeData, or as a GroupEvent
 * on the Otto bus, which the fragment joins in onCreate and leaves in onDestroy.
 */
package com.garrivik.milestone.fragments

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.home.chats.ChatFragment
import com.garrivik.milestone.home.feedslist.group.GroupPostListFragment
import com.garrivik.milestone.home.groups.fragments.GroupCreateFragment
import com.garrivik.milestone.home.groups.fragments.GroupMemberListFragment
import com.garrivik.milestone.home.groups.fragments.JoinRequestsFragment
import com.garrivik.milestone.home.groups.models.GroupName
import com.garrivik.milestone.home.search.SearchInGroupChatListFragment
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.models.ChatGenericRequest
import com.garrivik.milestone.models.GroupChatListModel
import com.garrivik.milestone.models.response.Groups
import com.garrivik.milestone.models.response.MicroApp
import com.garrivik.milestone.service.UploadAttachmentService
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.SCTextView
import app.res.ColorRes
import app.res.DimenRes
import app.res.DrawableRes
import app.res.LayoutIds
import app.res.MenuIds
import app.res.StringIds
import app.res.ViewIds
import app.binding.ChatMessageBinding
import app.zalviza.GroupChatAction
import app.events.ChatMute
import app.events.ChatBlockUser
import app.events.ChatUnblockUser
import app.events.ClearChatEvent
import app.events.GroupEvent
import app.events.GroupLeaveEvent
import app.events.GroupLeaveEventToJoin
import app.events.GroupSelectionEvent
import app.events.PendingMemberCountSuccessEvent
import app.events.SharedComponentHolder
import app.events.TargetIdEvent
import app.extensions.getInitial
import app.webapps.WebAppRepository
import app.groups3.GroupsApiClient
import app.callback.ChatBotFormCallback
import app.theme.ThemeColors
import app.feed5.GroupFeedRepository
import chat.ChatManager
import chat.ChatRepository
import home.groups.viewmodels.GroupDetailViewModel
import di.GroupDetailViewModelFactory
import com.squareup.otto.Subscribe
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale
import app.config2.AppContext
import com.garrivik.milestone.logger.SCLogsManager
import kotlinx.coroutines.coroutineScope
import res.R

/**
 * Acts as its own View.OnClickListener for the rows wired in setClickListeners, so every row click
 * ends up in onClick and is dispatched by view id.
 */
class GroupDetailFragment : BaseFragment(), View.OnClickListener, ChatBotFormCallback {

    companion object

    /**
     * Assigned in onCreateView. Several UI methods check view != null before touching it, because
     * results can arrive after the view is gone.
     */
    internal lateinit var binding: ChatMessageBinding
    /**
     * Target id from the groupId argument. It is matched against group ids and also against the
     * other user's id in one-to-one chats, and is sent as the request target for mute, block and
     * clear.
     */
    internal var groupId: String? = null
    /**
     * Comes from the arguments and is replaced by onGroupUpdated. It is the name for a target with
     * no matching group or chat, the source of the avatar initial, and part of the dialog
     * messages.
     */
    private var groupName: String? = null
    /**
     * The value "FROM_CHAT" selects the chat-list lookup, the chat layout and the chat placeholder
     * icons. Any other value takes the group path, but viewCreated only runs the lookup when this
     * value is non-empty.
     */
    private var fromSource: String? = null
    /**
     * Assigned only in viewCreated, and only when a lookup succeeds. toggleMute, bindGroupInfo,
     * loadGroupIcon, groupUpdatedText and onGroupUpdated read it and throw
     * UninitializedPropertyAccessException if they run before then.
     */
    private lateinit var info: GroupInfo
    /**
     * Only ever set to true, from the sCPermissions of a matched group, and never reset. It gates
     * the delete path, the options menu and the admin-only rows.
     */
    private var isAdmin = false
    /**
     * Owner of the matched group or chat group, passed on to the member list screen.
     */
    private var groupOwnerId: String? = null
    /**
     * Set by a lookup only when the user is an admin, and otherwise only by onGroupUpdated.
     * deleteGroup and the edit menu item do nothing while it is null.
     */
    private var group: Groups? = null
    /**
     * Optional avatar from the userProfileImage argument. It is used only in the fallback
     * GroupInfo built for an unmatched target.
     */
    private var profileImage: String? = null
    /**
     * Set only when the group_name argument is present. The attachments click dereferences it with
     * !!.
     */
    private var groupNameModel: GroupName? = null
    /**
     * True when the target matched a group; false for a one-to-one chat or an unmatched target.
     * Sent as request.isGroup for mute and clear.
     */
    private var isGroup = false
    /**
     * True when any group or chat matched, false for the fallback info. It picks whether the mute
     * and block labels come from info or toggle from their current text.
     */
    private var isGroupMode = false
    /**
     * Holds the exit or delete dialog so onClick can refuse to open a second one while it is
     * showing.
     */
    private var dialog: AlertDialog? = null
    private var isDeleteRequested = false
    /**
     * Parcelable from the NAVIGATION_ATTACHMENT argument. When present it shows rightColumn, and
     * it supplies the url, id and name for the attachments click.
     */
    private var microApp: MicroApp? = null
    internal var viewModel: GroupDetailViewModel? = null
    internal val contextProvider get() = coroutineContextProvider

    /**
     * When the repository is storing joined chats, returns its cached model, or an empty
     * GroupChatListModel if that cache is null. Otherwise it runs GetChatGroupsJobCoroutine for
     * this fragment and waits for its result.
     */
    private suspend fun fetchGroupChatList(): GroupChatListModel {

        if (ChatRepository.isStoringJoinedChats()) {
            return ChatRepository.cachedChatListModel ?: GroupChatListModel()
        }

        // The async runs in a new CoroutineScope on the io context, so it is not a child of the
        // caller's scope. The caller only suspends until it completes.
        return CoroutineScope(context = coroutineContextProvider.io)
            .async {
                GetChatGroupsJobCoroutine(this@GroupDetailFragment)()
            }
            .await()

    }

    /**
     * Runs GetJoinedGroupsJobCoroutine for this fragment in a new io scope and suspends until the
     * list of joined groups comes back.
     */
    private suspend fun fetchGroupList(): List<Groups> {
        return CoroutineScope(context = coroutineContextProvider.io)
            .async {
                GetJoinedGroupsJobCoroutine(this@GroupDetailFragment)()
            }
            .await()
    }

    /**
     * Scans the joined groups for an exact id match. On a match it sets the mode flags and owner,
     * records admin rights, and builds a GroupInfo whose blocked flag is false. Returns null when
     * nothing matches or the list is empty.
     */
    private suspend fun findGroupInfo(targetId: String?): GroupInfo? {

        var result: GroupInfo? = null

        val groupList = fetchGroupList()
        if (ObjectHelper.isNotEmpty(groupList)) {
            // The loop has no break, so when several entries share the id the last one fills
            // result. isAdmin and group stay set if any of the matches had admin rights.
            for (g in groupList) {
                if (ObjectHelper.isExactlySame(targetId, g.id)) {
                    g.let {
                        if (it.sCPermissions != null) {
                            // group is stored only for admins, so deleteGroup and the edit menu
                            // stay inactive for other members.
                            if (it.sCPermissions!!.isAdmin) {
                                group = it
                                isAdmin = true
                            }
                        }
                        isGroup = true
                        isGroupMode = true
                        groupOwnerId = it.owner
                        result = GroupInfo(
                            it.name, it.description,
                            it.icon, it.isNotify, false
                        )
                    }
                }
            }
        }

        return result
    }

    /**
     * Sets the title from groupName before the lookup finishes, makes the description scrollable,
     * and shows or hides rows depending on whether the screen was opened from a chat.
     */
    private fun setupViews() {
        binding.hintText.text = groupName
        binding.valueText.movementMethod = ScrollingMovementMethod()
        binding.valueText.isVerticalFadingEdgeEnabled = true
        binding.valueText.isScrollbarFadingEnabled = true

        // Hidden by default; applyDefaultIconColors shows it with an initial for a one-to-one chat
        // without an icon.
        binding.titleText.visibility = View.GONE
        // Translation options only when translation is enabled and opened from chat.
        if ((CyroToUtilsMemoryCache.ensureInstance().isTranslateEnabled())
            && ObjectHelper.isSame(fromSource, "FROM_CHAT")
        ) {
            binding.detailRow.visibility = View.VISIBLE
            binding.infoPanel.visibility = View.VISIBLE
        } else {
            binding.detailRow.visibility = View.GONE
            binding.infoPanel.visibility = View.GONE
        }

        // A chat gets the reaction, footer, overlay and sub-header rows. The group path hides the
        // header, top bar and sub-header and shows the status row and footer panel.
        if (ObjectHelper.isSame(fromSource, "FROM_CHAT")) {
            binding.rightColumn.visibility = View.GONE
            binding.reactionRow.visibility = View.VISIBLE
            binding.footerRow.visibility = View.VISIBLE
            binding.overlayPanel.visibility = View.VISIBLE
            binding.subHeader.visibility = View.VISIBLE
        } else {
            binding.reactionRow.visibility = View.VISIBLE
            binding.footerRow.visibility = View.GONE
            binding.overlayPanel.visibility = View.VISIBLE
            binding.subHeader.visibility = View.GONE
            binding.headerRow.visibility = View.GONE
            binding.topBar.visibility = View.GONE
            binding.statusRow.visibility = View.VISIBLE
            binding.footerPanel.visibility = View.VISIBLE
            // The attachments column appears only when a microApp was passed in.
            binding.rightColumn.visibility = if ((microApp != null)) View.VISIBLE else View.GONE

        }

    }

    /**
     * Scans the stored chat list for a group chat or a one-to-one chat whose id equals targetId.
     * The first match returns at once, after a UI coroutine has run on the main context and
     * isGroup and isGroupMode have been set. With no match and a non-null targetId it returns
     * fallback info built from the arguments; with a null targetId it returns null.
     */
    suspend fun findGroupInfoFromChats(targetId: String?): GroupInfo? {
        val chatList = fetchGroupChatList()
        if (chatList != null) {
            val chats = chatList.chats
            if (chats != null) {
                for (chat in chats) {
                    // Group chat match: admin rights and owner come from the chat's group, and the
                    // notify state comes from the chat row rather than the group.
                    if (chat.group != null && (ObjectHelper.isExactlySame(
                            targetId,
                            chat.group?.id
                        ))
                    ) {
                        chat.group?.let { group ->
                            if (group.sCPermissions != null) {
                                if (group.sCPermissions!!.isAdmin) {
                                    this.group = group
                                    isAdmin = true
                                }
                            }
                            groupOwnerId = group.owner
                            // The UI work has to run on the main context, while this method itself
                            // may be called from an io coroutine.
                            withContext(coroutineContextProvider.main) {
                                ShowChatPanelCoroutine(
                                    this@GroupDetailFragment
                                )()
                            }
                            isGroup = true
                            isGroupMode = true
                            // Because this returns from inside the loop, the first matching chat
                            // wins, unlike findGroupInfo. A null group description becomes an
                            // empty string.
                            return GroupInfo(
                                group.name, group.description ?: "",
                                group.icon, chat.isNotify, false
                            )
                        }
                    }

                    // One-to-one match on the other user's id: isGroup becomes false but
                    // isGroupMode stays true, so the labels follow the chat's notify and blocked
                    // flags.
                    if (chat.newUser != null && (ObjectHelper.isExactlySame(
                            targetId,
                            chat.newUser?.id
                        ))
                    ) {
                        withContext(coroutineContextProvider.main) {
                            HideChatPanelCoroutine(
                                this@GroupDetailFragment
                            )()
                        }
                        isGroup = false
                        isGroupMode = true
                        // The description is a single space, and the blocked flag is copied from
                        // the chat row so the block button can show Unblock.
                        return GroupInfo(
                            chat.newUser?.name,
                            " ",
                            chat.newUser?.profileImage, chat.isNotify, chat.isBlocked
                        )
                    }
                }
            }
            // No chat matched. isGroupMode becomes false, which makes the mute and block buttons
            // toggle by their label text later.
            targetId?.let {
                withContext(coroutineContextProvider.main) {
                    ChatControlsLockCoroutine(this@GroupDetailFragment)()
                }
                isGroup = false
                isGroupMode = false
                // For example, groupName "Sam" with no profileImage gives name "Sam", description
                // " ", icon "", notify true, blocked false.
                return GroupInfo(
                    groupName, " ",
                    if (!ObjectHelper.isEmpty(profileImage)) profileImage else "", true, false
                )
            } ?: run {
                return null
            }
        } else {
            targetId?.let {
                withContext(coroutineContextProvider.main) {
                    ChatControlsLockRetryCoroutine(
                        this@GroupDetailFragment
                    )()
                }
                isGroup = false
                isGroupMode = false
                return GroupInfo(
                    groupName, " ",
                    if (!ObjectHelper.isEmpty(profileImage)) profileImage else "", true, false
                )
            } ?: run {
                return null
            }
        }

    }

    /**
     * Opens the join requests screen for this group; nothing happens when groupId is null.
     */
    private fun openJoinRequests() {
        if (groupId != null) {
            val args = Bundle()
            args.putString(JoinRequestsFragment.GROUP_ID_KEY, groupId)
            activity?.apply {
                FragmentUtils.getInstance().loadFragmentWithTagForAdd(
                    activity,
                    JoinRequestsFragment::class.java, args, true, true
                )
            }
        }
    }

    private fun openLanguageOptions() {
        val args = Bundle()
        args.putBoolean("fromChat", true)
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(
            activity,
            LanguageOptionFragment::class.java, args, true, true
        )
    }

    /**
     * Opens the member list with the group and owner ids. The isAdmin key is added only for
     * admins, so for everyone else the receiving screen sees the key as absent.
     */
    private fun openMemberList() {
        val args = Bundle()
        args.putString("groupId", groupId)
        args.putString("groupOwnerId", groupOwnerId)
        if (isAdmin) {
            args.putBoolean("isAdmin", isAdmin)
        }
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(
            activity,
            GroupMemberListFragment::class.java, args, true, true
        )
    }

    /**
     * Sends a mute or unmute request when a network is connected, otherwise shows a toast. The
     * local notify flag is flipped right away, before any response.
     */
    private fun toggleMute() {
        if (NetworkUtils.getInstance().isNetworkConnected()) {
            // The row stays dimmed and disabled until chatMute re-enables it after the result.
            binding.reactionRow.isEnabled = false
            binding.reactionRow.alpha = 0.4f
            val request = ChatGenericRequest()
            request.channel = getChatId()
            request.userId = getCurrentUserId()
            request.target = groupId
            request.isGroup = isGroup
            // enable is the inverse of the current notify state. For example, notify true sends
            // enable=false and sets info's notify to false.
            request.enable = (!info.isNotify())
            info.setNotify(!info.isNotify())

            // A chat opened from the chat list uses the chat notification setting; every other
            // source uses the group setting.
            if (ObjectHelper.isSame(fromSource, "FROM_CHAT")) {
                viewModel?.chatNotificationSetting(request)
            } else {
                viewModel?.groupNotificationSetting(request)
            }
        } else {

            activity?.apply {
                Toast.makeText(
                    activity,
                    getString(StringIds.network_error),
                    Toast.LENGTH_SHORT
                )
                    .show()
            }
        }
    }

    /**
     * Asks for confirmation before clearing the chat. Confirming dims nameText and calls
     * clearChat, and a successful ClearChatEvent brings nameText back.
     */
    fun showClearChatDialog() {
        val title = getString(StringIds.text_clear_chat)
        val description = getString(StringIds.clear)
        val dialogLayout = LayoutInflater.from(activity).inflate(LayoutIds.dialog_alert, null, false)
        val dialogTitleTextView = dialogLayout.findViewById<SCTextView>(ViewIds.tv_alert_title)
        val dialogDetailTextView = dialogLayout
            .findViewById<SCTextView>(ViewIds.tv_alert_message)

        ColoriseUtil
            .coloriseText(
                dialogTitleTextView, ThemeColors.getInstance(dialogTitleTextView.context)
                    .getTextDarkColor()
            )
        dialogTitleTextView.text = title
        dialogDetailTextView.setText(StringIds.clear_chat_message)
        val dialogBuilder = AlertDialog.Builder(requireActivity())
        dialogBuilder.setView(dialogLayout)
        // With no network only a toast is shown and no request is sent; the dialog closes either
        // way.
        dialogBuilder.setPositiveButton(description) { dialog, _ ->

            if (NetworkUtils.getInstance().isNetworkConnected()) {
                binding.nameText.alpha = 0.4f
                binding.nameText.isEnabled = false
                clearChat()
            } else {
                activity?.let {
                    Toast.makeText(
                        activity,
                        StringIds.network_error,
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
            }

            dialog.dismiss()
        }
        dialogBuilder.setNegativeButton(StringIds.cancel) { dialog, _ ->

            binding.nameText.alpha = 1f
            binding.nameText.isEnabled = true
            dialog.dismiss()
        }
        // Not cancelable, so only the two buttons can close it and the back key or an outside tap
        // cannot.
        dialogBuilder.setCancelable(false)
        val alertDialog = dialogBuilder.create()
        alertDialog.show()

        // The buttons are tinted after show() because AlertDialog creates its buttons only once it
        // is shown.
        alertDialog
            .getButton(DialogInterface.BUTTON_POSITIVE)
            .setTextColor(
                ThemeColors.getInstance(alertDialog.context)
                    .getPrimaryColor()
            )
        alertDialog
            .getButton(DialogInterface.BUTTON_NEGATIVE)
            .setTextColor(
                ThemeColors.getInstance(alertDialog.context)
                    .getTextDarkGrayColor()
            )
    }

    /**
     * Reacts to a delete result for this group. A non-empty name is shown as a message and the
     * exit row is restored. Otherwise a group means the deletion went through: the stored group
     * count drops by one and the back stack is popped.
     */
    private fun onGroupDeleteEvent(event: GroupSelectionEvent) {
        if ((view != null) && (isAdded) && (activity != null) && (!requireActivity().isFinishing
                    )
        ) {
            // Events for other groups are ignored.
            if (ObjectHelper.isNotSame(
                    groupId,
                    event.getGroup()?.id
                )
            ) return

            // A non-empty name is used as the message text, and the row that was dimmed for the
            // request is enabled again.
            if (!event.getName().isNullOrEmpty()) {
                runOnUi {
                    run {
                        binding.labelText.alpha = 1f
                        binding.labelText.isEnabled = true
                        Toast.makeText(
                            activity,
                            event.getName(),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            } else {
                if (event.getGroup() != null) {
                    runOnUi {
                        if ((activity != null) && (requireActivity().supportFragmentManager != null)) {
                            Toast.makeText(
                                activity,
                                getString(StringIds.group_deleted),
                                Toast.LENGTH_LONG
                            ).show()
                            // The count only drops while it is above zero, for example 3 becomes 2
                            // while 0 stays 0. A null spot or null count is left alone.
                            val number = CyroToUtilsMemoryCache.ensureInstance().getSpot()?.groups
                            if (number != null
                                && number > 0
                            ) CyroToUtilsMemoryCache.ensureInstance()
                                .getSpot()?.groups = (number - 1)

                            // Returns to the screen the user came from. A search fragment in the
                            // stack takes precedence; otherwise the pop goes back through the chat
                            // screen or the group post list, depending on the source.
                            if (ObjectHelper.isSame(
                                    fromSource,
                                    "FROM_CHAT"
                                )
                                && (activity != null)
                            ) {
                                var isSearchFragmentInStack = false
                                val fragments =
                                    requireActivity().supportFragmentManager.fragments
                                // Checks every attached fragment, so a search fragment anywhere in
                                // the stack counts.
                                for (fragment in fragments) {
                                    if (fragment is SearchInGroupChatListFragment) {
                                        isSearchFragmentInStack = true
                                    }
                                }
                                if (isSearchFragmentInStack) {
                                    // POP_BACK_STACK_INCLUSIVE pops the entry whose name equals
                                    // the class simple name together with every entry above it,
                                    // which closes this details screen as well.
                                    requireActivity().supportFragmentManager.popBackStack(
                                        SearchInGroupChatListFragment::class.java.simpleName,
                                        FragmentManager.POP_BACK_STACK_INCLUSIVE
                                    )
                                } else {
                                    requireActivity().supportFragmentManager.popBackStack(
                                        ChatFragment::class.java.simpleName,
                                        FragmentManager.POP_BACK_STACK_INCLUSIVE
                                    )
                                }
                            } else {
                                if (activity != null) {
                                    var isSearchFragmentInStack = false
                                    val fragments =
                                        requireActivity().supportFragmentManager.fragments
                                    for (fragment in fragments) {
                                        if (fragment is SearchInGroupChatListFragment) {
                                            isSearchFragmentInStack = true
                                        }
                                    }

                                    if (isSearchFragmentInStack) {
                                        requireActivity().supportFragmentManager.popBackStack(
                                            SearchInGroupChatListFragment::class.java.simpleName,
                                            FragmentManager.POP_BACK_STACK_INCLUSIVE
                                        )
                                    } else {
                                        requireActivity().supportFragmentManager.popBackStack(
                                            GroupPostListFragment::class.java.simpleName,
                                            FragmentManager.POP_BACK_STACK_INCLUSIVE
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Asks the view model to clear the chat; a null groupId is sent as an empty string. The
     * outcome arrives later as a ClearChatEvent.
     */
    fun clearChat() {
        viewModel?.sendClearChatRequest(groupId ?: "", isGroup)
    }

    /**
     * Builds the view model only once. ViewModelProvider scoped to this fragment returns the same
     * instance for later calls and across configuration changes.
     */
    fun initViewModel() {
        if (viewModel == null) {

            val factory = GroupDetailViewModelFactory(
                GroupsApiClient
                    .getInstance(),
                ChatManager.getInstance(),
                coroutineContextProvider
            )
            viewModel = ViewModelProvider(this, factory)
                .get(GroupDetailViewModel::class.java)
        }
    }

    /**
     * Handles ChatUserBlocked by running chatBlockUser from the io context.
     */
    private fun onChatGroupCreated(event: ChatBlockUser) {
        lifecycleScope.launch(context = coroutineContextProvider.io) {
            chatBlockUser()
        }

    }

    /**
     * Handles ChatUserUnblocked by running chatUnBlockUser.
     */
    private fun onUserRemovedEvent(event: ChatUnblockUser) {
        lifecycleScope.launch(context = coroutineContextProvider.io) {
            chatUnBlockUser()
        }
    }

    /**
     * Handles ChatCleared on the main context, because clearChat(event) touches views.
     */
    private fun onGroupBlockEvent(event: ClearChatEvent) {
        lifecycleScope.launch(context = coroutineContextProvider.main) {
            clearChat(event)
        }

    }

    /**
     * Handles ChatMuted by running chatMute, which re-enables the mute row.
     */
    private fun onUserJoinedEvent(event: ChatMute) {
        lifecycleScope.launch(context = coroutineContextProvider.io) {
            chatMute(event)
        }

    }

    /**
     * Handles GroupMuted by refreshing the group and its mute state through groupMute.
     */
    private fun onGroupMembershipEvent(event: TargetIdEvent) {
        lifecycleScope.launch(context = coroutineContextProvider.io) {
            groupMute()
        }

    }

    /**
     * Updates the pending-request badge only while the view exists, the fragment is added and not
     * hidden.
     */
    private fun onUnreadCountEvent(event: PendingMemberCountSuccessEvent) {
        if ((event != null) && (view != null) && (isAdded) && (activity != null) && (!isHidden)
        ) {
            runOnUi {
                updateUnreadBadge(
                    event.getCount()
                )
            }
        }
    }

    /**
     * Sends each GroupChatAction subtype to its handler; any other action is ignored.
     */
    private fun handleGroupChatAction(action: GroupChatAction) {
        when (action) {
            is GroupChatAction.GroupDeleted -> onGroupDeleteEvent(action.event)
            is GroupChatAction.GroupLeft -> onGroupLeaveEvent(action.event)
            is GroupChatAction.ChatCleared -> onGroupBlockEvent(action.event)
            is GroupChatAction.ChatUserBlocked -> onChatGroupCreated(action.event)
            is GroupChatAction.ChatUserUnblocked -> onUserRemovedEvent(action.event)
            is GroupChatAction.GroupMuted -> onGroupMembershipEvent(action.event)
            is GroupChatAction.ChatMuted -> onUserJoinedEvent(action.event)
            is GroupChatAction.ChatEvent -> onUnreadCountEvent(action.event)
            else -> {}
        }
    }

    /**
     * Always shows leftColumn. Any count above zero is shown as text, so 4 shows "4"; a count of 0
     * or below hides the caption.
     */
    private fun updateUnreadBadge(count: Int) {
        if (view != null) {
            binding.leftColumn.visibility = View.VISIBLE
            if (count > 0) {
                binding.captionText.visibility = View.VISIBLE
                binding.captionText.text = count.toString()
                ColoriseUtil.coloriseText(
                    binding.captionText,
                    ThemeColors.getInstance(binding.captionText.context)
                        .getTextLightColor()
                )
            } else {
                binding.captionText.visibility = View.GONE
            }
        }
    }

    /**
     * Shown for admins of gated groups. It wires the row to the join requests screen and asks for
     * the pending count, which a ChatEvent action later shows through updateUnreadBadge.
     */
    private fun showJoinRequestsEntry() {
        if (view != null) {
            binding.infoRow.visibility = View.VISIBLE
            binding.actionBar.visibility = View.VISIBLE
            binding.infoRow.setOnClickListener { openJoinRequests() }
            ColoriseUtil.coloriseText(
                binding.statusText, ThemeColors.getInstance(
                    binding.statusText.context
                ).getTextDarkColor()
            )
            viewModel?.fetchPendingGroupApprovalCount(groupId ?: "")
        }
    }

    /**
     * Shows the block or unblock confirmation on the UI thread. The button text follows info's
     * blocked flag, and confirming sends the matching request.
     */
    fun showBlockConfirmation(
        description: String?,
        request: ChatGenericRequest?,
        info: GroupInfo?
    ) {
        runOnUi {
            // info is dereferenced with !!, so a null info throws here.
            val title = getString(
                if (info!!.isBlocked()) {
                    StringIds.unblock
                } else {
                    StringIds.block
                }
            )
            val dialogLayout = LayoutInflater.from(activity).inflate(LayoutIds.dialog_alert, null, false)
            val dialogTitleTextView = dialogLayout.findViewById<SCTextView>(ViewIds.tv_alert_title)
            val dialogDetailTextView = dialogLayout
                .findViewById<SCTextView>(ViewIds.tv_alert_message)

            ColoriseUtil
                .coloriseText(
                    dialogTitleTextView, ThemeColors.getInstance(dialogTitleTextView.context)
                        .getTextDarkColor()
                )
            dialogTitleTextView.setText(StringIds.block_confirmation_title)
            dialogDetailTextView.text = description
            val dialogBuilder = AlertDialog.Builder(requireContext())
            dialogBuilder.setView(dialogLayout)
            // Unblock only sends the request. Block also stops this chat's attachment uploads
            // through stopUploads.
            dialogBuilder.setPositiveButton(title) { dialog, _ ->

                if (info.isBlocked()) {
                    if (request != null) {
                        viewModel?.sendChatUnblockUser(request)
                    }
                } else {
                    if (request != null) {
                        viewModel?.sendChatUserBlock(request)
                    }
                    stopUploads()
                }

                dialog.dismiss()
            }
            // Cancel restores timeText, which sendBlockUserRequest dimmed before opening this
            // dialog.
            dialogBuilder.setNegativeButton(StringIds.cancel) { dialog, _ ->

                dialog.dismiss()
                binding.timeText.alpha = 1f
                binding.timeText.isEnabled = true
            }
            dialogBuilder.setCancelable(false)
            val alertDialog = dialogBuilder.create()
            alertDialog.show()

            alertDialog
                .getButton(DialogInterface.BUTTON_POSITIVE)
                .setTextColor(
                    ThemeColors.getInstance(alertDialog.context)
                        .getPrimaryColor()
                )
            alertDialog
                .getButton(DialogInterface.BUTTON_NEGATIVE)
                .setTextColor(
                    ThemeColors.getInstance(alertDialog.context)
                        .getTextDarkGrayColor()
                )
        }

    }

    /**
     * Starts the block or unblock flow: sendBlockUserRequest runs from the io context and
     * refreshes the chat info before asking.
     */
    fun showGroupAttachmentsDialog() {
        lifecycleScope.launch(context = coroutineContextProvider.io) {
            sendBlockUserRequest()
        }
    }

    /**
     * Writes the looked-up info to the views and resets the mute, block, clear and exit rows to
     * enabled. It then loads the icon, sets up the menu, listeners and colours, and shows the
     * admin rows where they apply.
     */
    private fun bindGroupInfo() {
        binding.hintText.text = info.getName()
        binding.valueText.text = (info.getDescription())

        // isCall is false, so the labels come from info, or take their default text in fallback
        // mode, rather than toggling.
        updateMuteButton(info, false)
        updateBlockButton(info, false)
        binding.extraText.alpha = 1f
        binding.extraText.isEnabled = true
        binding.labelText.alpha = 1f
        binding.labelText.isEnabled = true
        binding.nameText.alpha = 1f
        binding.nameText.isEnabled = true

        loadGroupIcon()
        // Only admins get the options menu that holds the edit item.
        setHasOptionsMenu(isAdmin)
        setClickListeners()
        applyTextColors()

        if (isAdmin) {
            binding.mediaRow.visibility = View.VISIBLE
            binding.countText.visibility = View.VISIBLE
            binding.imageRight.visibility = View.VISIBLE
            binding.bodyPanel.visibility = View.VISIBLE
            // Join requests exist only for groups whose security is GATED, compared ignoring case.
            if ((group?.security?.equals("GATED", ignoreCase = true) == true)) {
                showJoinRequestsEntry()
            }
        } else {
            binding.mediaRow.visibility = View.GONE
            binding.countText.visibility = View.GONE
            binding.imageRight.visibility = View.GONE
            binding.bodyPanel.visibility = View.GONE
        }
    }

    /**
     * In group mode the text follows info's blocked flag. Otherwise an isCall update flips the
     * current label and any other call resets it to Block. Only the text changes; the icon is
     * ic_block in every branch.
     */
    private fun updateBlockButton(
        info: GroupInfo?,
        isCall: Boolean
    ) {
        if ((info != null) && (isGroupMode)) {
            if (info.isBlocked()) {
                binding.timeText.setText(
                    StringIds.unblock
                )
                binding.imageLeft.setImageResource(
                    DrawableRes.ic_block
                )
            } else {
                binding.timeText.setText(
                    StringIds.block
                )
                binding.imageLeft.setImageResource(
                    DrawableRes.ic_block
                )
            }
        } else if ((info != null) && (!isGroupMode)) {
            // Toggle by reading the label: text equal to "Block" in any case becomes Unblock, and
            // anything else becomes Block.
            if (isCall) {
                if (binding.timeText.text.toString()
                        .equals("Block", ignoreCase = true)
                ) {
                    binding.timeText.setText(
                        StringIds.unblock
                    )
                    binding.imageLeft.setImageResource(
                        DrawableRes.ic_block
                    )
                } else {
                    binding.timeText.setText(
                        StringIds.block
                    )
                    binding.imageLeft.setImageResource(
                        DrawableRes.ic_block
                    )
                }
            } else {
                binding.timeText.setText(
                    StringIds.block
                )
                binding.imageLeft.setImageResource(
                    DrawableRes.ic_block
                )
            }

        }
    }

    /**
     * In group mode the label follows info's notify flag. Otherwise an isCall update flips the
     * current label and any other call resets it to Mute.
     */
    internal fun updateMuteButton(
        info: GroupInfo?,
        isCall: Boolean
    ) {
        if ((info != null) && (isGroupMode)) {
            // notify true means notifications are on, so the button offers Mute; notify false
            // offers Unmute.
            if (info.isNotify()) {
                binding.extraText.setText(StringIds.mute)
                binding.imageBadge.setImageResource(
                    DrawableRes.ic_mute
                )
            } else {
                binding.extraText.setText(StringIds.unmute)
                binding.imageBadge.setImageResource(
                    DrawableRes.ic_unmute
                )
            }

        } else if ((info != null) && (!isGroupMode)) {
            // For example, a label reading "mute" becomes Unmute with the unmute icon, and any
            // other text becomes Mute.
            if (isCall) {
                if (binding.extraText.text.toString()
                        .equals("Mute", ignoreCase = true)
                ) {
                    binding.extraText.setText(StringIds.unmute)
                    binding.imageBadge.setImageResource(
                        DrawableRes.ic_unmute
                    )
                } else {
                    binding.extraText.setText(StringIds.mute)
                    binding.imageBadge.setImageResource(
                        DrawableRes.ic_mute
                    )
                }

            } else {
                binding.extraText.setText(StringIds.mute)
                binding.imageBadge.setImageResource(
                    DrawableRes.ic_mute
                )
            }

        }
    }

    /**
     * Builds the exit or delete confirmation. The title and button text come from string
     * resources: delete texts for an admin delete, exit texts for an exit. A non-admin delete
     * leaves both the title and the button text empty.
     */
    fun showExitOrDeleteDialog(isDeleteGroup: Boolean) {
        val description: String
        var title = ""
        if (isDeleteGroup) {
            if (isAdmin) {
                title = getString(StringIds.delete_group)
                description = getString(StringIds.delete)
            } else {
                description = ""
            }
        } else {
            title = getString(StringIds.exit_group)
            description = getString(StringIds.exit)
        }
        val dialogLayout = LayoutInflater.from(activity).inflate(LayoutIds.dialog_alert, null, false)
        val dialogTitleTextView = dialogLayout.findViewById<SCTextView>(ViewIds.tv_alert_title)
        val dialogDetailTextView = dialogLayout
            .findViewById<SCTextView>(ViewIds.tv_alert_message)

        ColoriseUtil
            .coloriseText(
                dialogTitleTextView, ThemeColors.getInstance(dialogTitleTextView.context)
                    .getTextDarkColor()
            )
        dialogTitleTextView.text = title
        if (groupName != null) {

            // The message template gets the lowercased action word and the group name; for example
            // "Delete" is passed as "delete". The message is set only when groupName is non-null.
            val groupDeleteText =
                dialogDetailTextView.context.getString(StringIds.message_exit_group)
                    .format(description.lowercase(Locale.getDefault()), groupName)
            dialogDetailTextView.text = groupDeleteText
        }
        val dialogBuilder = AlertDialog.Builder(requireContext())
        dialogBuilder.setView(dialogLayout)
        // id is the current spot id from getChatId. It is used as the key when removing the group
        // from the local database.
        dialogBuilder.setPositiveButton(description) { dialog, _ ->

            val id = getChatId()
            // All three conditions are needed for the delete path. Any other case, including an
            // empty spot id, goes through the leave request.
            if (id.isNotEmpty() && isAdmin && isDeleteGroup) {
                // deleteGroup does its own network and admin check. The coroutine below is
                // launched only while connected.
                deleteGroup()
                if (NetworkUtils.getInstance().isNetworkConnected()) {
                    lifecycleScope.launch {
                        groupExitOrDelete(id)
                    }
                }
            } else {
                // Leaving removes the group from local storage and sends the leave request, but
                // only while connected.
                if (NetworkUtils.getInstance().isNetworkConnected()) {
                    lifecycleScope.launch {
                        groupExitOrDeleteOther(id)
                    }
                    viewModel?.userGroupLeave(groupId ?: "", id)
                } else {
                    activity?.let {
                        Toast.makeText(
                            activity,
                            StringIds.network_error,
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    }
                }
            }

            dialog.dismiss()
        }
        dialogBuilder.setNegativeButton(StringIds.cancel) { dialog, _ ->

            dialog.dismiss()
        }
        dialogBuilder.setCancelable(false)
        // Stored so that onClick sees isShowing and does not stack a second dialog.
        this.dialog = dialogBuilder.create()
        this.dialog!!.show()

        this.dialog!!
            .getButton(DialogInterface.BUTTON_POSITIVE)
            .setTextColor(
                ThemeColors.getInstance(this.dialog!!.context)
                    .getPrimaryColor()
            )
        this.dialog!!
            .getButton(DialogInterface.BUTTON_NEGATIVE)
            .setTextColor(
                ThemeColors.getInstance(this.dialog!!.context)
                    .getTextDarkGrayColor()
            )
    }

    /**
     * Reacts to a leave result for this group. It resets the member flags on the event's group,
     * dims the exit row, pops back to the originating screen, and re-posts the group as a
     * GroupLeaveEventToJoin on the shared bus.
     */
    private fun onGroupLeaveEvent(event: GroupLeaveEvent) {

        runOnUi {
            run {
                val group = event.getGroup()
                if (null != group && groupId != null
                    && ObjectHelper.isSame(group.id, groupId)
                ) {
                    // Only a status of exactly "joined" is cleared; other statuses leave status
                    // and isMember unchanged.
                    if (group.status != null && group.status == "joined") {
                        group.status = null
                        group.isMember = false
                    }
                    // Dimmed and disabled so the exit row cannot be clicked again while the screen
                    // closes.
                    binding.labelText.alpha = 0.4f
                    binding.labelText.isEnabled = false
                    if (ObjectHelper.isSame(
                            fromSource,
                            "FROM_CHAT"
                        )
                        && (activity != null)
                    ) {
                        var isSearchFragmentInStack = false
                        val fragments = requireActivity().supportFragmentManager.fragments
                        for (fragment in fragments) {
                            if (fragment is SearchInGroupChatListFragment) {
                                isSearchFragmentInStack = true
                            }
                        }
                        if (isSearchFragmentInStack) {
                            requireActivity().supportFragmentManager.popBackStack(
                                SearchInGroupChatListFragment::class.java.simpleName,
                                FragmentManager.POP_BACK_STACK_INCLUSIVE
                            )
                        } else {
                            requireActivity().supportFragmentManager.popBackStack(
                                ChatFragment::class.java.simpleName,
                                FragmentManager.POP_BACK_STACK_INCLUSIVE
                            )
                        }
                    } else {
                        if (activity != null) {
                            var isSearchFragmentInStack = false
                            val fragments = requireActivity().supportFragmentManager.fragments
                            for (fragment in fragments) {
                                if (fragment is SearchInGroupChatListFragment) {
                                    isSearchFragmentInStack = true
                                }
                            }

                            if (isSearchFragmentInStack) {
                                requireActivity().supportFragmentManager.popBackStack(
                                    SearchInGroupChatListFragment::class.java.simpleName,
                                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                                )
                            } else {
                                requireActivity().supportFragmentManager.popBackStack(
                                    GroupPostListFragment::class.java.simpleName,
                                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                                )
                            }
                        }
                    }
                    // The event's group object, with its flags reset above, is what receivers of
                    // GroupLeaveEventToJoin get.
                    SharedComponentHolder.getComponent()
                        .post(GroupLeaveEventToJoin(event.getGroup()))
                }
            }
        }

    }

    /**
     * Uses the default coloured placeholder when info has no icon; otherwise loads the icon URL
     * with the source-specific placeholder. Rounded corners are applied in both cases.
     */
    private fun loadGroupIcon() {
        if (ObjectHelper.isEmpty(info.getIcon())) {
            applyDefaultIconColors()
        } else {
            Logger.debugCaller("icon: " + info.getIcon())
            // Removes the tint and background left by applyDefaultIconColors, so a loaded image is
            // not tinted by the default styling.
            binding.avatarImage.clearColorFilter()
            binding.avatarImage.background = null
            GlideUtils.loadImage(
                info.getIcon(),
                if ((ObjectHelper.isSame(
                        fromSource,
                        "FROM_CHAT"
                    ))
                ) DrawableRes.ic_chat_placeholder else DrawableRes.ic_group_placeholder,
                binding.avatarImage
            )
        }
        DisplayUtils.getInstance().addRoundedCorner(
            binding.avatarImage,
            DimenRes.group_icon_corner_radius
        )
    }

    /**
     * A one-to-one chat from the chat list shows the name's initial on a round secondary-coloured
     * shape. Everything else shows the chat or group placeholder, tinted with the primary dark
     * colour, on the same shape.
     */
    private fun applyDefaultIconColors() {
        if ((ObjectHelper.isSame(
                fromSource,
                "FROM_CHAT"
            )) && !isGroup
        ) {
            binding.titleText.visibility = View.VISIBLE
            binding.titleText.text = getInitial(groupName)
            ColoriseUtil.coloriseText(
                binding.titleText, ThemeColors.getInstance(
                    context
                )
                    .getPrimaryDarkColor()
            )
            binding.avatarImage.setBackgroundResource(
                DrawableRes.bg_round_shape
            )
            ColoriseUtil.coloriseBackgroundView(
                binding.avatarImage,
                ThemeColors.getInstance(binding.avatarImage.context)
                    .getSecondaryColor()
            )
            ColoriseUtil.coloriseShapeDrawable(
                binding.avatarImage,
                ThemeColors.getInstance(binding.avatarImage.context)
                    .getSecondaryColor(), ThemeColors.getInstance(binding.avatarImage.context)
                    .getSecondaryColor(), 0
            )
        } else {
            // The placeholder is picked by source alone, so a group opened from a chat still gets
            // the chat placeholder.
            binding.avatarImage.setImageResource(
                if ((ObjectHelper.isSame(
                        fromSource,
                        "FROM_CHAT"
                    ))
                ) DrawableRes.ic_chat_placeholder else DrawableRes.ic_group_placeholder
            )

            binding.avatarImage.setColorFilter(
                ThemeColors.getInstance(binding.avatarImage.context)
                    .getPrimaryDarkColor()
            )
            binding.avatarImage.setBackgroundResource(
                DrawableRes.bg_round_shape
            )
            ColoriseUtil.coloriseBackgroundView(
                binding.avatarImage,
                ThemeColors.getInstance(binding.frameContainer.context)
                    .getSecondaryColor()
            )
            ColoriseUtil.coloriseShapeDrawable(
                binding.avatarImage,
                ThemeColors.getInstance(binding.frameContainer.context)
                    .getSecondaryColor(),
                ThemeColors.getInstance(binding.frameContainer.context)
                    .getSecondaryColor(), 0
            )
        }
    }

    /**
     * For each upload id the repository holds for this chat, sends a stop intent to
     * UploadAttachmentService. Does nothing without an activity or with an empty groupId.
     */
    private fun stopUploads() {
        if ((activity != null) && (!TextUtils.isEmpty(groupId))) {

            val uploadIds = ChatRepository.getInstance().getChatIds(groupId)

            if ((uploadIds != null) && uploadIds.isNotEmpty()) {
                // One service start per upload id, each carrying the id as an extra.
                for (postId in uploadIds) {
                    val intent = Intent(activity, UploadAttachmentService::class.java)

                    intent.action = "action_stop_upload"
                    intent.putExtra(
                        "com.ukg.talk.extra_post_id",
                        postId
                    )
                    requireActivity()
                        .startService(intent)
                }
            }
        }
    }

    /**
     * Returns silently unless a group is stored and the user is an admin. Otherwise, when
     * connected, it dims the delete row and asks the view model to delete; offline it only shows a
     * toast.
     */
    private fun deleteGroup() {

        if ((group == null) || (!isAdmin)) {
            return
        }
        if (NetworkUtils.getInstance().isNetworkConnected()) {
            binding.countText.alpha = 0.4f
            binding.countText.isEnabled = false
            // group is non-null here because of the check above. A null owner is sent as an empty
            // string.
            viewModel?.deleteGroup(group!!.id, group!!.owner ?: "")
        } else {
            activity?.let {
                Toast.makeText(
                    activity,
                    StringIds.network_error,
                    Toast.LENGTH_SHORT
                )
                    .show()
            }
        }
    }

    /**
     * Mirrors setClickListeners. It drops the rows' references to this fragment when the view is
     * destroyed.
     */
    private fun clearClickListeners() {
        binding.commentRow.setOnClickListener(null)
        binding.detailRow.setOnClickListener(null)
        binding.reactionRow.setOnClickListener(null)
        binding.statusRow.setOnClickListener(null)
        binding.footerRow.setOnClickListener(null)
        binding.headerRow.setOnClickListener(null)
        binding.mediaRow.setOnClickListener(null)
        binding.rightColumn.setOnClickListener(null)
    }

    /**
     * Returns the current spot id, or an empty string when none is cached. Callers treat an empty
     * result as no spot, as in the delete check.
     */
    internal fun getChatId(): String {
        return CyroToUtilsMemoryCache.ensureInstance().getSpotId() ?: ""
    }

    /**
     * Returns the signed-in user's id, or an empty string when none is stored.
     */
    private fun getCurrentUserId(): String {
        return UserRepository.getInstance().userId ?: ""
    }

    /**
     * Runs ConsumeDataCoroutine for this fragment from the io context, on the lifecycle scope so
     * it is cancelled with the fragment.
     */
    private fun loadGroupDetails() {
        lifecycleScope.launch(context = coroutineContextProvider.io) {
            ConsumeDataCoroutine(this@GroupDetailFragment)()
        }
    }

    /**
     * Colours the bottom bar, titles and row labels from the theme, and gives the exit and delete
     * rows and their icons the exit_delete_color resource.
     */
    private fun applyTextColors() {

        val colour1 = ContextCompat.getColor(
            binding.labelText.context,
            ColorRes.bottom_bar_background
        )

        ColoriseUtil.coloriseBackgroundView(
            binding.bottomBar,
            colour1
        )

        ColoriseUtil.coloriseText(
            binding.hintText,
            ThemeColors.getInstance(binding.hintText.context)
                .getTextDarkColor()
        )
        ColoriseUtil.coloriseText(
            binding.valueText,
            ThemeColors.getInstance(binding.valueText.context)
                .getTextDarkGrayColor()
        )

        ColoriseUtil.coloriseText(
            binding.detailText,
            ThemeColors.getInstance(binding.detailText.context)
                .getTextDarkColor()
        )

        ColoriseUtil.coloriseText(
            binding.subtitleText,
            ThemeColors.getInstance(binding.subtitleText.context)
                .getTextDarkColor()
        )
        ColoriseUtil.coloriseText(
            binding.actionText,
            ThemeColors.getInstance(binding.actionText.context)
                .getTextDarkColor()
        )
        ColoriseUtil.coloriseText(
            binding.extraText,
            ThemeColors.getInstance(binding.extraText.context)
                .getTextDarkColor()
        )
        ColoriseUtil.coloriseText(
            binding.nameText,
            ThemeColors.getInstance(binding.nameText.context)
                .getTextDarkColor()
        )
        ColoriseUtil.coloriseText(
            binding.timeText,
            ThemeColors.getInstance(binding.timeText.context)
                .getTextDarkColor()
        )

        // The exit label, the delete label and both of their icons share this destructive colour.
        val colour2 = ContextCompat.getColor(
            binding.labelText.context,
            ColorRes.exit_delete_color
        )
        ColoriseUtil.coloriseText(
            binding.labelText, colour2
        )

        ColoriseUtil
            .coloriseImageView(binding.imageCenter, ContextCompat.getColor(binding.imageCenter.context,
                ColorRes.exit_delete_color))
        ColoriseUtil.coloriseText(
            binding.countText, ContextCompat.getColor(
                binding.countText.context,
                ColorRes.exit_delete_color
            )
        )
        ColoriseUtil
            .coloriseImageView(binding.imageRight, ContextCompat.getColor(binding.imageRight.context,
                ColorRes.exit_delete_color))
    }

    /**
     * Registers this fragment for the eight rows. The view ids these rows carry are the cases
     * handled in onClick.
     */
    private fun setClickListeners() {
        binding.commentRow.setOnClickListener(this)
        binding.detailRow.setOnClickListener(this)
        binding.reactionRow.setOnClickListener(this)
        binding.statusRow.setOnClickListener(this)
        binding.footerRow.setOnClickListener(this)
        binding.headerRow.setOnClickListener(this)
        binding.mediaRow.setOnClickListener(this)
        binding.rightColumn.setOnClickListener(this)
    }

    /**
     * Dispatches row clicks by view id. Each case logs an event and then opens a screen, a dialog
     * or a request; ids with no case are ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            ViewIds.row_attachments -> {
                logFirebaseEvent("grp_attachment_opened")

                val appUrl = microApp?.appUrl
                val appId = microApp?.appId
                val appName = microApp?.appName
                // The attachments screen opens only with a context and a non-empty url, id and
                // name from microApp; otherwise the click does nothing.
                if (context != null && ObjectHelper.isNotEmpty(
                        appUrl
                    )
                    && ObjectHelper.isNotEmpty(appId)
                    && ObjectHelper.isNotEmpty(appName)
                ) {
                    // groupNameModel is dereferenced with !!, so this path needs the group_name
                    // argument whenever an attachment is configured.
                    val url = WebAppRepository.getInstance()
                        .buildLaunchUrl(
                            requireContext(),
                            appUrl, appId, groupId, groupNameModel!!.groupName
                        )

                    val args = Bundle()
                    args.putString("app_id", appId)
                    args.putString("app_name", appName)
                    args.putString("app_url", url)
                    FragmentUtils.getInstance().loadFragmentWithTagForAdd(
                        requireActivity(),
                        MicroAppsFragment::class.java, args, true, false
                    )
                }
            }

            ViewIds.row_delete_group -> {
                logFirebaseEvent("grp_delete_opened")

                // An exit or delete dialog that is already open blocks another one from the same
                // or the other row.
                if (dialog?.isShowing == true) {
                    return
                }
                isDeleteRequested = true
                showExitOrDeleteDialog(true)

            }

            ViewIds.row_exit_group -> {
                logFirebaseEvent("grp_exit_opened")

                if (dialog?.isShowing == true) {
                    return
                }
                isDeleteRequested = false
                showExitOrDeleteDialog(false)

            }

            // toggleMute does its own connectivity check.
            ViewIds.row_mute -> {

                toggleMute()
            }

            // The language and member screens open only while connected; offline they show a
            // no-internet toast.
            ViewIds.row_language -> {
                logFirebaseEvent("language setting_opened")
                if (!NetworkUtils.getInstance().isNetworkConnected()) {
                    Toast.makeText(
                        activity,
                        StringIds.no_internet,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    openLanguageOptions()
                }
            }

            ViewIds.row_members -> {
                logFirebaseEvent("grp_member_opened")
                if (!NetworkUtils.getInstance().isNetworkConnected()) {
                    Toast.makeText(
                        activity,
                        StringIds.no_internet,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    openMemberList()
                }
            }

            // Both the clear and block rows open a confirmation step before any request is sent.
            ViewIds.row_clear_chat -> {
                showClearChatDialog()
            }

            ViewIds.row_block -> {
                showGroupAttachmentsDialog()
            }

        }

    }

    /**
     * Mutable holder for what the screen shows. toggleMute changes notify, sendBlockUserRequest
     * changes blocked, and onGroupUpdated changes name, description and icon.
     */
    class GroupInfo(
        private var name: String?,
        private var description: String,
        private var icon: String?,
        private var notify: Boolean,
        private var blocked: Boolean
    ) {

        fun getDescription(): String {
            return description
        }

        fun getIcon(): String? {
            return icon
        }

        fun getName(): String? {
            return name
        }

        fun isBlocked(): Boolean {
            return blocked
        }

        fun isNotify(): Boolean {
            return notify
        }

        fun setBlocked(blocked: Boolean) {
            this.blocked = blocked
        }

        fun setDescription(description: String) {
            this.description = description
        }

        fun setIcon(icon: String?) {
            this.icon = icon
        }

        fun setName(name: String?) {
            this.name = name
        }

        fun setNotify(notify: Boolean) {
            this.notify = notify
        }
    }

    /**
     * The edit item opens the group editor with the stored group, a style code chosen by source,
     * and screen mode 1. Without a stored group the item does nothing.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if ((item.itemId == ViewIds.menu_edit) && (group != null)
        ) {
            val args = Bundle()
            args.putParcelable("groupObject", group)
            args.putInt(
                "groupStyle",
                if (ObjectHelper.isSame(
                        fromSource,
                        "FROM_CHAT"
                    )
                )
                    11 else 10
            )
            args.putInt(
                "screenMode",
                1
            )
            FragmentUtils.getInstance().loadFragmentWithTagForAdd(
                activity,
                GroupCreateFragment::class.java, args, true, true
            )
        }
        // Every item is reported as handled, including ones this method does not act on.
        return true
    }

    /**
     * When the fragment becomes visible again it resets the title and, for gated groups, asks for
     * a fresh pending-request count.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            onFragmentResumed()
            if ((group?.security?.equals("GATED", ignoreCase = true) == true)) {
                viewModel?.fetchPendingGroupApprovalCount(groupId ?: "")
            }
        }
    }

    /**
     * Leaves the bus that onCreate joined, so onGroupUpdated receives no events after destruction.
     */
    override fun onDestroy() {
        SharedComponentHolder
            .getComponent().unregister(this)
        super.onDestroy()
    }

    /**
     * Listeners are cleared only while the view still exists, before the base class tears it down.
     */
    override fun onDestroyView() {
        if (view != null) {
            clearClickListeners()
        }
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The binding is recreated with each view, so the field always refers to the current view
        // hierarchy.
        binding = ChatMessageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SharedComponentHolder
            .getComponent().register(this)
        val args = arguments
        if (args != null) {
            groupId =
                args.getString("groupId")
            groupName = args.getString(
                "groupName"
            )
            fromSource =
                args.getString("EXTRA_FROM")
            // The optional extras are read only when their keys exist, so absent keys do not
            // overwrite the null defaults.
            if (args.containsKey(
                    "userProfileImage"
                )
            ) {
                profileImage = args.getString(
                    "userProfileImage"
                )
            }
            if (args.containsKey(
                    "group_name"
                )
            ) {
                groupNameModel = args.getParcelable(
                    "group_name"
                )
            }
            if (args.containsKey(
                    "NAVIGATION_ATTACHMENT"
                )
            ) {
                microApp = args
                    .getParcelable(
                        "NAVIGATION_ATTACHMENT"
                    )
            }
        }
    }

    /**
     * Inflates the details menu. The edit item's custom action view forwards its clicks to
     * onOptionsItemSelected.
     */
    override fun onCreateOptionsMenu(
        menu: Menu,
        inflater: MenuInflater
    ) {

        super.onCreateOptionsMenu(menu, inflater)
        // Clearing first stops items added by other fragments or an earlier inflate from showing
        // up twice.
        menu.clear()
        inflater.inflate(MenuIds.menu_group_detail, menu)

        val itemEdit = menu.findItem(ViewIds.menu_edit)

        // A custom action view does not trigger onOptionsItemSelected by itself, so its click is
        // forwarded through performIdentifierAction.
        if (itemEdit.actionView != null) {
            itemEdit.actionView!!.setOnClickListener {
                menu.performIdentifierAction(
                    ViewIds.menu_edit,
                    0
                )
            }
        }

    }

    /**
     * Resets the activity title through onFragmentResumed each time the fragment resumes.
     */
    override fun onResume() {
        super.onResume()
        onFragmentResumed()
    }

    /**
     * initViewModel runs first so that viewModel is non-null for the steps after it. setupViews
     * applies the source-based layout right away, and the target lookup then runs on io.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModel()
        loadGroupDetails()
        setupViews()
        onFragmentResumed()
        // Without a source no lookup runs, info is never assigned, and the screen keeps only the
        // name from the arguments.
        if (ObjectHelper.isNotEmpty(fromSource))
            lifecycleScope.launch(context = coroutineContextProvider.io) {
                viewCreated()
            }

    }

    /**
     * Sets the header text to the group details title through the base class helper.
     */
    override fun onFragmentResumed() {
        super.onFragmentResumed()
        openHomeWithMessage(getString(StringIds.group_details))
    }

    /**
     * Bus subscriber for group edits. It marks the group as a member, takes over its name, and
     * copies name, description and icon into info. The updated group is then stored in the group
     * feed, or written into the stored chat list for chat sources.
     */
    @Subscribe
    fun onGroupUpdated(updateGroupInfoEvent: GroupEvent) {
        if ((updateGroupInfoEvent.getGroup() != null) && (view != null) && (isAdded) && (activity != null)
        ) {
            // getGroup() is called several times; the code assumes it returns the same object each
            // time, so the changes made here reach the stored copy.
            updateGroupInfoEvent.getGroup().isMember = true
            this.group = updateGroupInfoEvent.getGroup()
            groupName = updateGroupInfoEvent.getGroup().name
            if (this.groupNameModel != null) {
                this.groupNameModel!!.groupName =
                    updateGroupInfoEvent.getGroup().name
            }
            if (group != null) {
                info.setName(group!!.name)
                info.setDescription(group!!.description)
                info.setIcon(group!!.icon)
                // The event's group does not carry the local mute state, so it takes the notify
                // flag from info before being stored.
                group!!.isNotify = (info.isNotify())
            }
            // Runs on the lifecycle scope's main dispatcher, because groupUpdatedText writes to
            // views.
            lifecycleScope.launch {
                groupUpdatedText()
            }
            if (!ObjectHelper.isSame(
                    fromSource,
                    "FROM_CHAT"
                )
            ) {
                if (group != null) {
                    GroupFeedRepository.getInstance(coroutineContextProvider)
                        .storeSingleGroup(group!!)
                }
            } else {
                lifecycleScope.launch(context = coroutineContextProvider.io) {
                    groupUpdated(updateGroupInfoEvent)
                }
            }


        }
    }
    /**
     * Marks the chat as blocked in the repository, reloads the chat info, toggles the block label
     * (isCall is true) and re-enables the block row that was dimmed for the request.
     */
    private fun chatBlockUser() {
        // lifecycleScope.launch uses the main dispatcher by default. The lookup still fetches on
        // io inside fetchGroupChatList.
        lifecycleScope.launch {
            ChatRepository.getInstance().markChatUnblocked(groupId, true)
            val groupChat: GroupInfo? = findGroupInfoFromChats(groupId)
            withContext(coroutineContextProvider.main) {
                updateBlockButton(groupChat, true)
                binding.timeText.alpha = 1.0f
                binding.timeText.isEnabled = true
            }
        }
    }

    /**
     * Updates the stored list for the event's target, reloads the chat info, toggles the mute
     * label and re-enables the mute row that toggleMute dimmed.
     */
    private fun chatMute(event: ChatMute) {
        lifecycleScope.launch {
            ChatRepository.getInstance().updateStoredListPinned(event.targetId)
            val groupChat: GroupInfo? = findGroupInfoFromChats(groupId)
            withContext(coroutineContextProvider.main) {
                updateMuteButton(groupChat, true)
                binding.reactionRow.alpha = 1.0f
                binding.reactionRow.isEnabled = true
            }
        }
    }

    /**
     * Same as chatBlockUser, but marks the chat as unblocked.
     */
    private fun chatUnBlockUser() {
        lifecycleScope.launch {
            ChatRepository.getInstance().markChatUnblocked(groupId, false)
            val groupChat: GroupInfo? = findGroupInfoFromChats(groupId)
            withContext(coroutineContextProvider.main) {
                updateBlockButton(groupChat, true)
                binding.timeText.alpha = 1.0f
                binding.timeText.isEnabled = true
            }
        }
    }

    fun consumeData(`object`: Any?) {
        lifecycleScope.launch {
            // The received data is shown on the main thread
            withContext(coroutineContextProvider.main) {
                // The cast throws if the object is null or anything other than a
                // GroupChatAction, so callers must pass only that type.
                handleGroupChatAction(`object` as GroupChatAction)
            }
        }
    }

    /**
     * On success it re-enables the clear row and deletes this chat from the local database under
     * the current spot id. On failure it shows the event's message through the application
     * context, but only when the message is non-empty.
     */
    private fun clearChat(event: ClearChatEvent) {
        lifecycleScope.launch {
            if (event.isSuccess) {
                binding.nameText.alpha = 1.0f
                binding.nameText.isEnabled = true
                ChatRepository.getInstance().deleteChatFromDb(getChatId(), groupId)
            } else {
                if (!ObjectHelper.isEmpty(event.message)) {
                    Toast.makeText(AppContext.getContext(), event.message, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Updates the stored group list for this id, looks the group up again among the joined groups,
     * then runs GroupMuteUpdateCoroutine on main with the result, which may be null.
     */
    private suspend fun groupMute() {
        coroutineScope {
            GroupFeedRepository.getInstance(coroutineContextProvider).updateStoredList(groupId)
            val groupInfo = findGroupInfo(groupId)
            withContext(coroutineContextProvider.main, {
                GroupMuteUpdateCoroutine(this@GroupDetailFragment, groupInfo)()
            })
        }
    }

    /**
     * Removes this group from the local group database, keyed by the given id and groupId; a null
     * groupId is sent as empty.
     */
    private suspend fun groupExitOrDelete(userId: String) {
        coroutineScope {
            GroupFeedRepository.getInstance(coroutineContextProvider).deleteGroupFromDb(userId, groupId ?: "")
        }
    }

    /**
     * Same local removal, used on the leave path.
     */
    private suspend fun groupExitOrDeleteOther(userId: String) {
        coroutineScope {
            GroupFeedRepository.getInstance(coroutineContextProvider).deleteGroupFromDb(userId, groupId ?: "")
        }
    }

    /**
     * Refreshes the icon, name and description from info after an edit; it calls no suspending
     * function.
     */
    private suspend fun groupUpdatedText() {
        loadGroupIcon()
        binding.hintText.text = info.getName()
        binding.valueText.text = info.getDescription()
    }

    /**
     * Loads the stored chat list for the current spot and replaces the group object in matching
     * rows with the edited one. The whole list is then written back.
     */
    private suspend fun groupUpdated(eventObj: GroupEvent) {
        coroutineScope {
            val chatList = ChatRepository.getInstance().getGroupChatList(getChatId())
            withContext(coroutineContextProvider.main, {
                if (chatList.chats != null) {
                    chatList.chats?.let {
                        for (feed in it) {
                            // A row is replaced only if its group id equals groupId exactly and
                            // its owner equals the current user ignoring case. For example, owner
                            // "U1" matches current user "u1".
                            if (feed.group != null && ObjectHelper.isExactlySame(groupId, feed.group?.id) && feed.group?.owner != null && feed.group?.owner.equals(getCurrentUserId(), true)) {
                                feed.group = eventObj.group
                            }
                        }
                    }
                    // The list is written back whenever it has chats, even if no row changed.
                    ChatRepository.getInstance().storeJoinedChatData(chatList, getChatId())
                }
            })
        }
    }

    /**
     * Picks the lookup by source: joined groups for anything other than a chat, stored chats for
     * FROM_CHAT. It then binds the result on main.
     */
    private suspend fun viewCreated() {
        coroutineScope {
            val groupInfo: GroupInfo? = if (!ObjectHelper.isSame(fromSource, "FROM_CHAT")) {
                findGroupInfo(groupId)
            } else {
                findGroupInfoFromChats(groupId)
            }

            withContext(coroutineContextProvider.main, {
                // With nothing found it shows a toast, logs the id, name and source, and leaves
                // the screen.
                if (groupInfo == null) {
                    Toast.makeText(activity, R.string.groupNotFound, Toast.LENGTH_SHORT).show()
                    SCLogsManager.getInstance().debugCaller("Not able to find any chat or group with id: " + groupId + " name: " + groupName + " from: " + fromSource)
                    if (activity != null) {
                        popBackStackSafely()
                    }
                } else {
                    info = groupInfo
                    bindGroupInfo()
                }
            })
        }
    }

    /**
     * Reloads the chat info, which also resets isGroupMode, then on main dims the block row and
     * opens the matching block or unblock confirmation. Offline it only shows a toast.
     */
    private suspend fun sendBlockUserRequest() {
        val threadId = groupId
        val groups = findGroupInfoFromChats(threadId)
        withContext(coroutineContextProvider.main) {
            // The request goes ahead only when the network is connected over wifi or mobile data.
            if ((NetworkUtils.getInstance().isNetworkConnected() && NetworkUtils.getInstance().isWifiConnected)
                || NetworkUtils.getInstance().isNetworkConnected() && NetworkUtils.getInstance().isMobileDataConnected
            ) {

                binding.timeText.apply {
                    alpha = 0.4f
                    isEnabled = false
                }

                val chatGenericRequest = ChatGenericRequest()
                chatGenericRequest.channel = getChatId()
                chatGenericRequest.userId = getCurrentUserId()
                chatGenericRequest.target = groupId ?: ""
                chatGenericRequest.isGroup = false
                // In group mode the blocked flag from the chat row decides: a non-null, unblocked
                // info gets the block message, and every other case gets the unblock message.
                if (isGroupMode) {
                    when ((groups != null) && (groups.isBlocked() == false)) {
                        true -> {
                            showBlockConfirmation(
                                getString(
                                    R.string.block_dialog_message,
                                    groupName
                                ),
                                chatGenericRequest, groups
                            )
                        }

                        false -> {
                            showBlockConfirmation(
                                getString(
                                    R.string.unblock_dialog_message,
                                    groupName
                                ),
                                chatGenericRequest, groups
                            )
                        }
                    }
                } else {
                    // In fallback mode the button text decides. "Block" clears the blocked flag so
                    // the dialog offers Block; any other text sets it so the dialog offers
                    // Unblock. With null info and any text other than Block, no dialog opens and
                    // the row stays dimmed.
                    when ((groups != null) && binding.timeText.text.toString()
                        .equals("Block", true)
                    ) {
                        true -> {
                            groups?.setBlocked(false)
                            showBlockConfirmation(
                                getString(
                                    R.string.block_dialog_message,
                                    groupName
                                ),
                                chatGenericRequest, groups
                            )
                        }

                        false -> {
                            if (groups != null) {
                                groups.setBlocked(true)
                                showBlockConfirmation(
                                    getString(
                                        R.string.unblock_dialog_message,
                                        groupName
                                    ),
                                    chatGenericRequest, groups
                                )
                            }
                        }
                    }
                }
            } else {
                if (activity != null) {
                    Toast.makeText(
                        activity,
                        R.string.no_internet_connection, Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

}
