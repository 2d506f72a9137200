/*
 * Shows a search header followed by a model's chats and then its groups to join, in one
 * RecyclerView list. Adapter position 0 is always the header; later positions map first onto the
 * chat list and then onto the groups list using chatCount and groupsToJoinCount, which
 * updateCounts recomputes from the current model. Header clicks and chat row photo clicks go to an
 * optional OnChatActionListener, and setGroupChatList replaces the model and refreshes the counts.
 */
package app.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.models.Chats;
import com.garrivik.milestone.models.GroupChatListModel;
import com.garrivik.milestone.models.response.Groups;
import com.garrivik.milestone.utils.ExcludeGenerated;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.ChatItemView;
import com.garrivik.milestone.views.custom.SCTextView;

import app.res.LayoutIds;
import res.StringRes;
import app.res.ViewIds;

import java.util.List;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The adapter class extends the base recycler view adapter to show chat values.
 */
public final class GroupChatListAdapter extends RecyclerView.Adapter<GroupChatListAdapter.ChatListItemViewHolder> {

    /**
     * Cached sizes of the model's two lists. getItemCount reads them without refreshing, so they
     * must be updated whenever the model changes.
     */
    private int chatCount;
    private int groupsToJoinCount;
    @Nullable
    private GroupChatListModel groupChatList;
    @Nullable
    private final OnChatActionListener listener;

    public GroupChatListAdapter(@Nullable GroupChatListModel groupChatList, @Nullable OnChatActionListener listener) {
        this.groupChatList = groupChatList;
        this.listener = listener;
        // Going through setGroupChatList fills the counts before RecyclerView first asks for the
        // item count.
        setGroupChatList(groupChatList);
    }

    /** Binds chat items at the specified position. */
    private void bindChatItem(ChatItemViewHolder holder, int position) {
        // Recomputed on every bind, so lists the model changed since the last update are indexed
        // with fresh sizes.
        updateCounts();
        // position already has the header removed. With 3 chats and 2 groups, positions 0 to 2
        // read chats and 3 to 4 read groups.
        if (position < chatCount) {
            // Bind chat
            Chats chat = null;
            if (groupChatList != null) {
                List<Chats> chats = groupChatList.getChats();
                if (chats != null) {
                    chat = chats.get(position);
                }
            }
            if (chat != null) {
                holder.getChatItemView().setMerchantCard(chat);
            }
        } else if (position < chatCount + groupsToJoinCount) {
            // Bind groups to join
            int adjustedPosition = position - chatCount;
            Groups group = null;
            if (groupChatList != null) {
                List<Groups> groupsToJoin = groupChatList.getGroupsToJoin();
                if (groupsToJoin != null) {
                    group = groupsToJoin.get(adjustedPosition);
                }
            }
            if (group != null) {
                holder.getChatItemView().setMerchantCard(group);
            }
        }
    }

    /** Updates the counts of chats and groups to join. */
    private void updateCounts() {
        chatCount = ObjectHelper.getSize(groupChatList != null ? groupChatList.getChats() : null);
        groupsToJoinCount = ObjectHelper.getSize(groupChatList != null ? groupChatList.getGroupsToJoin() : null);
    }

    @Override
    public int getItemCount() {
        // Without a model only the search header is shown.
        if (groupChatList == null) {
            return 1;
        }
        // The extra 1 is the header row: 3 chats and 2 groups give 6 items.
        return chatCount + groupsToJoinCount + 1;
    }

    @Override
    public void onBindViewHolder(@NotNull ChatListItemViewHolder holder, int position) {
        if (holder instanceof ChatItemViewHolder) {
            // Header rows need no binding; chat rows subtract 1 so adapter position 1 becomes
            // index 0.
            bindChatItem((ChatItemViewHolder) holder, position - 1);
        }
    }

    @Override
    @NotNull
    public ChatListItemViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        ChatListItemViewHolder holder;
        // Type 0 comes only from position 0 in getItemViewType, so this branch inflates the header
        // and wires its click to onSearch.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.spot_search_header, parent, false);
            ((SCTextView) view.findViewById(ViewIds.text_search)).setText(StringRes.search_header_text);
            view.setOnClickListener(clickedView -> {
                Logger.debugCaller("Search clicked");
                if (listener == null) {
                    Logger.debugCaller("Listener not attached");
                } else {
                    listener.onSearch();
                }
            });
            holder = new SearchHeaderViewHolder(view);
        } else {
            ChatItemView chatItemView = createChatItemView(parent.getContext());
            ChatItemViewHolder chatItemHolder = new ChatItemViewHolder(chatItemView);
            holder = chatItemHolder;

            // The click handler below reads chatCount at click time, not the value computed here.
            updateCounts();

            chatItemHolder.getChatItemView().setOnPhotoClickListener(photoView -> {
                Logger.debugCaller("Profile pic clicked");
                if (listener != null) {
                    // The third argument is the cached chat count from getChatCount, read when the
                    // photo is clicked.
                    listener.onProfilePicClick(photoView, chatItemHolder, getChatCount());
                } else {
                    Logger.errorCaller("Listener is not attached");
                }
                return Unit.INSTANCE;
            });
        }

        return holder;
    }

    public final void setGroupChatList(@Nullable GroupChatListModel groupChatList) {
        this.groupChatList = groupChatList;
        updateCounts();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every other row, chat or group, shares type 1 and the
        // same ChatItemView.
        return position == 0 ? 0 : 1;
    }

    public final int getChatCount() {
        return chatCount;
    }

    /** Create the chat item view. */
    @ExcludeGenerated
    @NotNull
    public final ChatItemView createChatItemView(@NotNull Context context) {
        // Rows are built in code with a null attribute set rather than inflated from a layout.
        return new ChatItemView(context, null);
    }

    @Nullable
    public final GroupChatListModel getGroupChatList() {
        return groupChatList;
    }

    /**
     * A null listener makes both callbacks log instead of being called.
     */
    public interface OnChatActionListener {
        /** Called when the search option is clicked. */
        void onSearch();

        /** Called when the profile picture is clicked. */
        void onProfilePicClick(@NotNull View view, @NotNull ChatItemViewHolder holder, int position);
    }

    /** ViewHolder base class. */
    public abstract class ChatListItemViewHolder extends RecyclerView.ViewHolder {
        public ChatListItemViewHolder(@NotNull View itemView) {
            super(itemView);
        }
    }

    /** ViewHolder for the search header. */
    public final class SearchHeaderViewHolder extends ChatListItemViewHolder {
        public SearchHeaderViewHolder(@NotNull View itemView) {
            super(itemView);
        }
    }

    /** ViewHolder for a chat item. */
    public final class ChatItemViewHolder extends ChatListItemViewHolder {
        @NotNull
        private ChatItemView chatItemView;

        public ChatItemViewHolder(@NotNull ChatItemView chatItemView) {
            super(chatItemView);
            this.chatItemView = chatItemView;
        }

        @NotNull
        public final ChatItemView getChatItemView() {
            return chatItemView;
        }
    }
}
