package com.garrivik.milestone.home.chats

import android.content.DialogInterface
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.Toast
import androidx.appcompat.widget.o0_2
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.callback.ChatBotFormCallback
import app.callback.Refreshable
import callback.VideoUploadListener
import app.chat.ChatActionListener
import app.chat.ChatsAdapter
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.fragments.BottomSheetFragment
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.BlockedBy
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.views.ChatReplyPreviewCard
import app.binding.ChatScreenBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.listeners.ActivityResultListener
import mention.tokenizer.MentionListener
import res.R

class ChatFragment : BaseFragment(), ActivityResultListener, ChatActionListener,
    MentionListener, View.OnClickListener, ChatReplyPreviewCard.CloseListener, ChatBotFormCallback,
    Refreshable, VideoUploadListener {

    private lateinit var binding: ChatScreenBinding

    private lateinit var chatAdapter: ChatsAdapter
    private var isLoaded: Boolean = false
    private var chatInfo: ChatBundle? = null
    private var currentChatId: String? = null
    private var currentChat: Chats? = null
    private var chatCount: Int = 0
    private var layoutManager: LinearLayoutManager? = null
    private var downloadUrl: String? = null
    private var bottomSheet: BottomSheetFragment? = null
    private var blocked: Boolean = false
    private var blockedBy: List<BlockedBy>? = null
    private var attachItem: MenuItem? = null
    private var popupMenu: o0_2? = null
    private var isActive: Boolean = false

    private fun submitAdapterList() {
        // ArrayList makes a shallow copy, so later changes to the adapter's list do not alter what
        // the view model holds. The chat objects are still shared.
        getViewModel().updateChats(ArrayList(chatAdapter.getChats()))
    }

    private fun onCopyClick(view: View) {
        // Does nothing when no chat is current.
        currentChatId?.let { getViewModel().copyChat(it) }
    }

    private fun onShareClick(view: View) {
        currentChatId?.let { getViewModel().shareChat(it) }
    }

    private fun onBlockMenuClick(view: View) {
        setMenuItemVisible(attachItem, false)
    }

    private fun loadLocalChats() {
        // The local read runs on the io dispatcher, and the result is handed to the UI only on the
        // main one.
        lifecycleScope.launch(coroutineContextProvider.io) {
            val localChats = getViewModel().getLocalChats()
            withContext(coroutineContextProvider.main) {
                LoadLocalChatsCoroutine(localChats, this@ChatFragment)
            }
        }
    }

    private fun showImageInsertionError() {
        val message = getString(R.string.err_image_insertion)
        val errorMessage = String.format(message, "")
        Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show()
    }

    private fun showToast(body: String) {
        Toast.makeText(context, body, Toast.LENGTH_SHORT).show()
    }

    private fun dismissDialog(view: DialogInterface, which: Int) {
        view.dismiss()
    }

    /**
     * Yields an empty string, never null, when the cache has no user id.
     */
    private fun getCachedUserId(): String = CyroToUtilsMemoryCache.getInstance().getUserId() ?: ""

    private fun onSearchTextChanged(text: String) {
        getViewModel().updateSearchText(text)
    }

    private fun onAttachmentRemoved(attachment: Attachment) {
        getViewModel().removeAttachment(attachment)
    }

    // Only acts on a popup whose b() reports false
    private fun closePopup(popup: o0_2?) {
        if (popup != null && !popup.b()) {
            popup.a()
        }
    }

    private fun onLoadingStarted() {
        Toast.makeText(context, getString(R.string.loading_message), Toast.LENGTH_SHORT).show()
    }

    private fun onSpinnerItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        insertMention(getMentionsHelper(), position)
    }

    private fun clearSearchState() {
        // This runs on the main dispatcher because every step changes views.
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
                // An index of -1 means no highlight. Only rows with both indices set are reset and
                // redrawn, so other rows are not rebound.
                if (item.startIndex > -1 && item.endIndex > -1) {
                    item.startIndex = -1
                    item.endIndex = -1
                    chatAdapter.notifyItemChanged(i)
                }
            }
        }
    }

    private fun consumeData() {
        lifecycleScope.launch(coroutineContextProvider.io) {
            // Each received batch is applied on the main thread before the next one is taken, so
            // batches reach the UI in channel order. consumeEach keeps receiving until the channel
            // closes and cancels it if this loop fails or is cancelled.
            getViewModel().getChatsChannel().consumeEach {
                withContext(coroutineContextProvider.main) { ConsumeDataCoroutine(this@ChatFragment, it) }
            }
        }
    }

    private fun showMessage(message: String) {
        showToast(message)
    }

    private fun onConnectionLost() {
        hidePopupMenu()
    }

    private fun onCurrentChat(): Chats? = currentChat

    fun setLoadingMore(isLoadingMore: Boolean) {
        this.isActive = isLoadingMore
    }

    override fun hidePopupMenu() {
        dismissDialogSafely(popupMenu)
    }

    override fun openChat(searchString: String) {
        getViewModel().searchChats(searchString)
    }

    fun hasSelection(): Boolean {
        // Selection is read from visibility alone, so INVISIBLE and GONE both count as no
        // selection.
        return binding.constraintContainer.visibility == View.VISIBLE
    }

    override fun onClick(v: View) {
        lifecycleScope.launch(coroutineContextProvider.io) {
            // The blocked state is refreshed only when a chat id exists. Otherwise the previous
            // blocked and blockedBy values stay, and OnClickCoroutine still runs.
            if (chatInfo?.getChatId() != null) {
                val (first, second) = fetchBlockedBy(chatInfo?.getChatId())
                blocked = first
                blockedBy = second
            }
            // OnClickCoroutine starts only after the blocked lookup has returned, so it sees the
            // updated blocked and blockedBy values.
            withContext(coroutineContextProvider.main) {
                OnClickCoroutine(v, this@ChatFragment)
            }
        }
    }

    companion object
}
