/*
 * Views are built in code by Binding. onViewCreated starts reading the view model's events, then
 * loads the stored chat list on the IO dispatcher and, on the main thread, passes it to
 * initAdapterCoroutine before requesting page 0. Each event goes to consumeDataCoroutine on the
 * main thread, and handleChatListData splits events by ChatAction type. currentPage, isLoading and
 * paginator carry the paging state, which refreshList resets; updateModel swaps the whole model
 * into the adapter and stores a non-null one again. List rows sit one position after their entry
 * in chats, so both tap paths subtract one.
 */
package com.garrivik.milestone.fragments

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.ChatAction
import app.chat.ChatListViewModel
import app.chat.ChatListViewModelFactory
import app.chat.GroupChatListAdapter
import chat.ChatManager
import chat.ChatRepository
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.home.chats.ChatFragment
import com.garrivik.milestone.home.search.SearchInGroupChatListFragment
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.models.GroupChatListModel
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.EndlessScrollListener
import com.garrivik.milestone.views.RecyclerItemClickListener
import com.garrivik.milestone.views.custom.SCTextView
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The "Chats" sub-tab of the chat inbox: the spot's joined chats (1:1 and group chats) followed by
 * group chats to join, paged from the server and cached in the local database. Tapping a row opens
 * its conversation.
 */
class ChatListFragment : BaseFragment(), GroupChatListAdapter.OnChatActionListener {

    /**
     * Set in onCreateView; anything that reads it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: Binding
    var adapter: GroupChatListAdapter? = null
    val chatListAdapter: GroupChatListAdapter?
        get() = adapter
    /**
     * The model last passed to updateModel; openChat and onChatReceived index into its chats.
     */
    var groupChatListModel: GroupChatListModel? = null
    var endlessScrollListener: EndlessScrollListener? = null
    val paginator = Paginator()
    /**
     * Set only by loadChatPage and cleared only by finishLoading.
     */
    var isLoading = false
    /**
     * The next page to ask for: refreshList requests page 0 and leaves this at 1.
     */
    var currentPage = 0

    /**
     * Read from the memory cache on every access, so each fetch and store uses the spot that is
     * current at that moment.
     */
    val channelId: String?
        get() = CyroToUtilsMemoryCache.getInstance().spotId
    val roomId: String?
        get() = channelId
    val dispatcherProvider
        get() = coroutineContextProvider
    val dispatchers
        get() = coroutineContextProvider

    /** Adapter position of the first visible row; 0 while the list is scrolled to the top. */
    val startPosition: Int
        get() = (binding.recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: 0

    /**
     * Created on first access and kept across configuration changes in the fragment's view model
     * store; the factory receives the chat singletons.
     */
    val chatListViewModel: ChatListViewModel by viewModels {
        ChatListViewModelFactory(ChatManager.getInstance(), ChatRepository.getInstance(), coroutineContextProvider)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = Binding(inflater.context)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.layoutManager = LinearLayoutManager(view.context)
        binding.recyclerView.addOnItemTouchListener(
            RecyclerItemClickListener(view.context, binding.recyclerView,
                object : RecyclerItemClickListener.ItemClickCallback {
                    override fun onItemClick(childView: View, position: Int) {
                        // Row position minus one indexes chats: row 1 opens chats[0], and row 0
                        // gives index -1, which getOrNull turns into no action.
                        openChat(position - 1)
                    }

                    override fun onItemLongClick(childView: View, position: Int) {}
                })
        )
        // Event reading starts before refreshList asks for the first page.
        consumeData()
        lifecycleScope.launch(coroutineContextProvider.io) {
            val model = ChatRepository.getInstance().getGroupChatList(channelId)
            // Adapter setup and the refresh touch views, so they move to the main dispatcher after
            // the IO read.
            withContext(coroutineContextProvider.main) {
                initAdapterCoroutine(model)
                refreshList()
            }
        }
    }

    private fun consumeData() {
        val events = chatListViewModel.getEventFlow()
        lifecycleScope.launch(coroutineContextProvider.io) {
            // consumeEach cancels the channel when the loop ends, including when the fragment's
            // lifecycleScope is cancelled; each element waits for its main-thread handling before
            // the next one is taken.
            events.consumeEach {
                // An element that is not a ChatAction throws ClassCastException here.
                withContext(coroutineContextProvider.main) { consumeDataCoroutine(it as ChatAction) }
            }
        }
    }

    /** Reloads the list from its first page. */
    fun refreshList() {
        // Without a view or a network nothing is reset or requested, so the paging state stays as
        // it was.
        if (view == null || !NetworkUtils.instance.isNetworkConnected()) {
            return
        }
        paginator.finished = false
        currentPage = 0
        loadChatPage(currentPage++)
    }

    fun loadChatPage(pageNumber: Int) {
        isLoading = true
        chatListViewModel.fetchChats(channelId, pageNumber)
    }

    fun handleChatListData(data: ChatAction) {
        when (data) {
            is ChatAction.GroupInfo -> lifecycleScope.launch(coroutineContextProvider.main) {
                userGroupMetaCoroutine(data.groupInfoEvent)
            }
            is ChatAction.NavigateToGroupChat -> {
                // navigateToGroupCoroutine takes the current model in a Ref.ObjectRef holder.
                val modelRef = Ref.ObjectRef<GroupChatListModel>()
                modelRef.element = groupChatListModel
                navigateToGroupCoroutine(modelRef, data.navigateToGroupChatEvent)
            }
            is ChatAction.FetchSenderChat -> data.fetchSenderChatEvent.fetchSenderChatEvent.chats?.let { onChatReceived(it) }
            else -> {}
        }
    }

    /**
     * A message for a listed chat moves that chat to the top with its new unread label; a message
     * for a chat not listed yet reloads the list.
     */
    @Suppress("UNCHECKED_CAST")
    private fun onChatReceived(chats: Chats) {
        // With no model yet there is no row to update, so the list is reloaded instead.
        val chatList = groupChatListModel?.chats ?: return refreshList()
        // Group chats match on their group id and 1:1 chats on the chat id, the same key taken
        // from each listed row; an incoming chat of group g1 matches the row whose group id is g1.
        val chatId = chats.group?.id ?: chats.id
        val position = chatList.indexOfFirst { ObjectHelper.isExactlySame(it?.group?.id ?: it?.id, chatId) }
        if (position < 0) {
            refreshList()
            return
        }
        val ref = Ref.ObjectRef<String>()
        ref.element = chatList[position]?.id
        // The update runs on the IO dispatcher with the row's id, its position and the listed
        // chats; the cast to MutableList is unchecked and does not copy the list.
        lifecycleScope.launch(coroutineContextProvider.io,
            block = ChatUpdateCoroutine(chats, this, ref, position, chatList as MutableList<Chats>))
    }

    private fun openChat(index: Int) {
        // No model, or an index outside chats, opens nothing.
        val chat = groupChatListModel?.chats?.getOrNull(index) ?: return
        val bundle = Bundle()
        val group = chat.group
        if (group != null) {
            bundle.putString("groupId", group.id)
            bundle.putString("groupName", group.name)
            bundle.putString("groupIcon", group.icon)
        } else {
            // For a 1:1 chat with no newUser, the id and name go in as empty strings.
            bundle.putString("targetUsersId", chat.newUser?.id ?: "")
            bundle.putString("groupName", chat.newUser?.name ?: "")
            bundle.putParcelable("newUserObject", chat.newUser)
            bundle.putBoolean("isBlocked", chat.isBlocked)
            bundle.putString("userProfileImage", chat.newUser?.profileImage)
        }
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(activity as Activity, ChatFragment::class.java, bundle, true, true)
    }

    /**
     * A model with no chats but with groups to join is not empty.
     */
    fun isEmptyModel(model: GroupChatListModel?): Boolean =
        ObjectHelper.getSize(model?.chats) == 0 && ObjectHelper.getSize(model?.groupsToJoin) == 0

    fun resetScrollState() {
        // Does nothing while no scroll listener has been set.
        endlessScrollListener?.reset()
    }

    /** The empty state's text goes with the progress bar: shown for an empty page, hidden once a page has chats. */
    fun setProgressVisibility(visibility: Int) {
        // All three views share one visibility, so the empty-state text shows and hides together
        // with the progress bar.
        binding.progressBar.visibility = visibility
        binding.emptyText.visibility = visibility
        binding.relativeContent.visibility = visibility
    }

    fun setLastPage(lastPage: Boolean) {
        paginator.finished = lastPage
    }

    fun finishLoading() {
        isLoading = false
    }

    fun updateModel(model: GroupChatListModel?) {
        // The whole model is replaced and every row is rebound; a null model reaches the adapter
        // but is not stored.
        groupChatListModel = model
        adapter?.setGroupChatList(model)
        adapter?.notifyDataSetChanged()
        if (model != null) {
            cacheChatRoomList(model)
        }
    }

    fun cacheChatRoomList(model: GroupChatListModel) {
        lifecycleScope.launch(coroutineContextProvider.io) {
            // Written on the IO dispatcher under the channel id current when the write runs.
            ChatRepository.getInstance().storeJoinedChatListData(model, channelId)
        }
    }

    override fun onSearch() {
        val data = Bundle()
        data.putString("extra_search_in", "search_in_chat")
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(activity, SearchInGroupChatListFragment::class.java, data, true, false)
    }

    override fun onProfilePicClick(view: View, holder: GroupChatListAdapter.ChatItemViewHolder, position: Int) {
        // Same one-row offset as taps; a holder with no position (-1) gives index -2, which opens
        // nothing.
        openChat(holder.bindingAdapterPosition - 1)
    }

    /** Whether the last page of the list has arrived. */
    class Paginator {
        /**
         * Set by setLastPage and cleared by refreshList.
         */
        var finished = false

        fun isFinished(): Boolean = finished
    }

    /** The screen's views: the list, its empty state and a progress bar. */
    class Binding(context: android.content.Context) {
        val root = FrameLayout(context)
        val recyclerView = RecyclerView(context)
        val relativeContent = RelativeLayout(context)
        val emptyText = SCTextView(context)
        val progressBar = ProgressBar(context)

        /**
         * The empty state and the progress bar start hidden; because of the order they are added
         * in, the list is drawn first, the empty state over it and the centred progress bar on
         * top.
         */
        init {
            emptyText.setText(res.StringIds.no_conversation_found)
            relativeContent.addView(emptyText, RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                addRule(RelativeLayout.CENTER_IN_PARENT)
            })
            relativeContent.visibility = View.GONE
            progressBar.visibility = View.GONE
            root.addView(recyclerView, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            root.addView(relativeContent, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            root.addView(progressBar, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.Gravity.CENTER))
        }
    }
}
