/*
 * Keeps the conversation's Chats in one list and shows each one as a RecyclerView row whose view
 * type depends on the item's post type, its type string, its chat version, who sent it, whether it
 * is deleted, the first attachment's type, and whether it continues the row before it.
 * getItemViewType works out that continuation and stores it in the shared startsNewGroup field;
 * both bind methods then pass that field's current value to the row's view. The mutators replace,
 * insert, change or remove items and then send the matching RecyclerView notification. groupChat
 * is overwritten by every mutator and is read when holders are created and bound.
 */
package app.chat;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.postcard.holders.ProgressCardHolder;
import app.postcard.holders.SexdenaryPostCardHolder;

import com.garrivik.milestone.core.user.UserRepository;
import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Chats;
import com.garrivik.milestone.models.SpotUser;
import com.garrivik.milestone.utils.ExcludeGenerated;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.ChatFileMessageView;
import com.garrivik.milestone.views.ChatAttachmentView;
import com.garrivik.milestone.views.ChatItemContainerView;
import com.garrivik.milestone.views.ChatLocationView;
import com.garrivik.milestone.views.ChatMessageItemView;
import com.garrivik.milestone.views.ChatPreviewContainerView;
import com.garrivik.milestone.views.ChatReplyView;
import com.garrivik.milestone.views.ChatContactMessageView;
import com.garrivik.milestone.views.ContactPreviewChatView;
import com.garrivik.milestone.views.ChatDeletedMessageView;
import com.garrivik.milestone.views.ChatImageMessageView;
import com.garrivik.milestone.views.SelfLocationChatView;
import com.garrivik.milestone.views.ChatTextMessageView;
import com.garrivik.milestone.views.UserJoinedView;
import com.garrivik.milestone.views.ChatMediaContainerView;
import com.garrivik.milestone.views.custom.postCardViews.ProgressCardView;
import com.garrivik.milestone.views.custom.postCardViews.UpdateAppView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The raw RecyclerView.Adapter type lets one adapter return many unrelated holder classes, which
 * the bind methods tell apart with instanceof checks.
 */
public final class ChatsAdapter extends RecyclerView.Adapter {

    /**
     * Created once in the constructor and never reassigned; every mutator changes this same list
     * in place.
     */
    @NotNull
    private final List<Chats> chatList;
    /**
     * Whatever value the last mutator passed in; it goes into the constructors of new holders, so
     * views created earlier keep the value they were built with.
     */
    private boolean groupChat;
    /**
     * Its user id, compared without regard to case, decides whether a row uses the own-user or
     * other-user view types.
     */
    @NotNull
    private final UserRepository userRepository;
    /**
     * Only handed on to the views during binding; the own-user check in getItemViewType uses
     * userRepository instead.
     */
    @Nullable
    private final SpotUser currentUser;
    // true when the item currently being typed does not continue the previous one
    private boolean startsNewGroup;
    /**
     * Passed only to ChatTextHolder views when they bind.
     */
    @Nullable
    private final String conversationId;
    /**
     * When false, attach, detach and payload-free binds skip the base adapter call; the
     * constructor sets it to true.
     */
    private boolean bindingEnabled;


    /**
     * The list starts empty, so getItemCount is 0 until setChats or another mutator adds items.
     */
    public ChatsAdapter(@Nullable
    final SpotUser currentUser, @NotNull
    final UserRepository userRepository, @Nullable
    final String conversationId) {
        super();
        this.currentUser = currentUser;
        this.userRepository = userRepository;
        this.conversationId = conversationId;
        chatList = new ArrayList<>();
        bindingEnabled = true;
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it send no notification
     * to the RecyclerView.
     */
    @NotNull
    public final List<Chats> getChats() {
        return chatList;
    }

    /**
     * Replaces the whole content and redraws every row; shares the adapter's monitor with
     * updateChats, updateChatAt and applyPayloadUpdate.
     */
    public final synchronized void setChats(@NotNull
    final List<Chats> postList, final boolean groupChat) {
        // Copies first, because when postList is the list from getChats, clearing chatList would
        // also empty the source before addAll.
        final List<Chats> list = new CopyOnWriteArrayList<>(postList);
        chatList.clear();
        chatList.addAll(list);
        this.groupChat = groupChat;
        notifyDataSetChanged();
    }

    /**
     * Replaces the content with postList but returns without notifying when nothing changed;
     * cursor and queryTag only decide which notification is sent.
     */
    public final synchronized void updateChats(@NotNull
    final List<Chats> postList, final boolean groupChat, @Nullable final String cursor,
                                               @Nullable final String queryTag) {
        final List<Chats> list = new CopyOnWriteArrayList<>(postList);
        // The two containsAll checks compare by equals and ignore order and repeats, so a
        // reordered list of the same items, or [a, a, b] against [a, b], counts as unchanged and
        // the method returns early.
        if (chatList.containsAll(list) && list.containsAll(chatList)) {
            return;
        }

        // Worked out before the list is replaced; for example, 20 old items and 30 new ones give
        // 10, and 30 old with 25 new give -5, which falls through to a full refresh.
        final int sizeChange = list.size() - chatList.size();
        chatList.clear();
        chatList.addAll(list);
        this.groupChat = groupChat;
        // With a cursor, only growth is announced as an insert. "before" inserts at the top and
        // "after" after the rows there were before. A tag other than "before" or "after", or an
        // unchanged size, refreshes every row.
        if (ObjectHelper.isNotEmpty(cursor) && sizeChange > 0) {
            if (ObjectHelper.isSame(queryTag, "before")) {
                notifyItemRangeInserted(0, sizeChange);
            } else if (ObjectHelper.isSame(queryTag, "after")) {
                // The new rows are counted as the last sizeChange positions; with 30 items after
                // the update and sizeChange 10, this inserts positions 20 to 29.
                notifyItemRangeInserted(chatList.size() - sizeChange, sizeChange);
            } else {
                notifyDataSetChanged();
            }
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Index must be between 0 and size - 1, or remove throws IndexOutOfBoundsException; the
     * "DELETE_CHAT" payload sends the rebind through the payload path of onBindViewHolder.
     */
    public final synchronized void updateChatAt(@NotNull
    final Chats chat, final int index, final boolean groupChat) {
        this.groupChat = groupChat;
        // Replaces the item at the given index and refreshes only that item
        SCLogsManager.getInstance().d("removing index " + index);
        chatList.remove(index);
        chatList.add(index, chat);
        SCLogsManager.getInstance().d("Notifying item changed for index " + index);
        notifyItemChanged(index, "DELETE_CHAT");
    }

    /**
     * The payload string is matched without regard to case; a string other than REMOVE or
     * UPLOAD_PROGRESS only updates groupChat and writes a log line.
     */
    public final synchronized void applyPayloadUpdate(final int index, @NotNull
    final String pString, final boolean groupChat, @Nullable
    final Chats chat) {
        this.groupChat = groupChat;
        SCLogsManager.getInstance().d("item update payload type: " + pString);
        if (StringsKt.equals(pString, "REMOVE", true)) {
            SCLogsManager.getInstance().d("removing index " + index);
            // Throws IndexOutOfBoundsException if index is outside the list, before any
            // notification is sent.
            chatList.remove(index);
            SCLogsManager.getInstance().d("Notifying item removed for index " + index);
            notifyItemRemoved(index);
            SCLogsManager.getInstance().d("calling range change for range " + index + " : " + getItemCount());
            // After the removal, rows from index on have moved up and now follow a different row,
            // so their grouping is worked out again; with 10 items and index 3, the list holds 9
            // and the call is (3, 9).
            notifyItemRangeChanged(index, getItemCount());
        } else if (StringsKt.equals(pString, "UPLOAD_PROGRESS", true)) {
            // A null chat is ignored; this branch finds the row by the chat's id, and the index
            // argument plays no part in it.
            if (chat != null) {
                // remove the index and reinsert
                final int tempPos = findIndexById(chat.getId());
                SCLogsManager.getInstance().d("removing index " + tempPos);
                // If no row has that id, the list is left as it was and nothing is notified.
                if (tempPos >= 0) {
                    chatList.remove(tempPos);
                    SCLogsManager.getInstance().e("adding chat to index " + tempPos, chat);
                    chatList.add(tempPos, chat);
                    SCLogsManager.getInstance().d("Notifying item changed for index " + tempPos);
                    // pString goes along as the payload, so the views that accept one receive
                    // "UPLOAD_PROGRESS" during the payload bind.
                    notifyItemChanged(tempPos, pString);
                }
            }
        }
    }

    // Returns the last index whose chat has the given id, or -1
    private final int findIndexById(String id) {
        int tempPos = -1;
        int count = chatList.size();
        // The loop never stops early; with duplicate ids the later position overwrites tempPos.
        for (int i = 0; i < count; i++) {
            if (ObjectHelper.isSame(id, chatList.get(i).getId())) {
                tempPos = i;
            }
        }
        return tempPos;
    }

    /**
     * Adds at the end and announces only that one row, so the row that was last before is not
     * rebound and keeps its old grouping.
     */
    public final void addChatItem(@NotNull
    final Chats messageObj, final boolean groupChat) {
        chatList.add(messageObj);
        this.groupChat = groupChat;
        notifyItemInserted(chatList.size() - 1);
    }

    /**
     * The position comes from an id lookup, but remove(Object) removes the first element equal to
     * messageObj, so the notified position and the removed element match only when the element
     * with that id is also the equal one.
     */
    public final void removeChat(@Nullable
    final Chats messageObj, final boolean groupChat) {
        int tempPos = findIndexById((messageObj != null ? messageObj.getId() : null));
        if (tempPos >= 0) {
            chatList.remove(messageObj);
            this.groupChat = groupChat;
            notifyItemRemoved(tempPos);
        }
    }

    /**
     * Adds at the end like addChatItem, but redraws every row, so the grouping of the row before
     * the new one is worked out again too.
     */
    public final void appendChat(@NotNull
    final Chats messageObj, final boolean groupChat) {
        SCLogsManager.getInstance().e("inserting object to list, isGroupChat " + groupChat, messageObj);
        chatList.add(messageObj);
        this.groupChat = groupChat;
        notifyDataSetChanged();
    }

    /**
     * True when the row before has the same sender id as current, has type "NORMAL", and
     * startsNewGroup is false; row 0 is never continued. It reads startsNewGroup, so
     * getItemViewType must already have set it for this position.
     */
    private final boolean isContinuedFrom(int position, final SpotUser current) {
        if (position <= 0) {
            return false;
        }
        Chats prev = chatList.get(position - 1);
        SpotUser prevUser = prev.getNewUser();
        String prevUserId = null;
        if (prevUser != null) {
            prevUserId = prevUser.getId();
        }
        // For example, two "NORMAL" messages from user U sent 30 seconds apart give true; with 90
        // seconds between them startsNewGroup is true, so the result is false and the row starts a
        // new group.
        return ObjectHelper.isSame(current.getId(), prevUserId) && ObjectHelper.isSame("NORMAL", prev.getType()) && !startsNewGroup;
    }

    /**
     * View types for the signed-in user's rows. A deleted item is always 18, whether or not it
     * continues the row before; otherwise the first attachment's type picks the type, with a
     * separate set for continued rows.
     */
    private final int getCurrentUserViewType(int position, SpotUser currentUser, Chats chat) {
        // Only the first attachment is looked at; the attachment list is used without a null
        // check, so getAttachments must return a list.
        final List<Attachment> attachment = chat.getAttachments();
        if (chat.isDeleted()) {
            return 18;
        }
        // Continued rows map image_preview and image to 7, file to 16, video to 11, contact to 25
        // and location to 22, and an unknown or missing attachment to 2; the rows that start a
        // group use 4, 14, 9, 27, 21 and 0.
        if (this.isContinuedFrom(position, currentUser)) {
            if (!attachment.isEmpty()) {
                switch (attachment.get(0).getAttachmentType()) {
                    case "image_preview":
                        return 7;
                    case "file":
                        return 16;
                    case "image":
                        return 7;
                    case "video":
                        return 11;
                    case "contact":
                        return 25;
                    case "location":
                        return 22;
                    default:
                        break;
                }
            }
            return 2;
        }
        if (!attachment.isEmpty()) {
            switch (attachment.get(0).getAttachmentType()) {
                case "image_preview":
                    return 4;
                case "file":
                    return 14;
                case "image":
                    return 4;
                case "video":
                    return 9;
                case "contact":
                    return 27;
                case "location":
                    return 21;
                default:
                    break;
            }
        }
        return 0;
    }

    /**
     * View types for rows sent by anyone else. Here deletion is checked after continuation, giving
     * 20 for a continued deleted row and 19 otherwise; image_preview has no case, so such rows
     * fall back to 3 or 1.
     */
    private final int getOtherUserViewType(int position, SpotUser senderUser, Chats chat) {
        final List<Attachment> attachment = chat.getAttachments();
        if (this.isContinuedFrom(position, senderUser)) {
            if (chat.isDeleted()) {
                return 20;
            }
            if (!attachment.isEmpty()) {
                switch (attachment.get(0).getAttachmentType()) {
                    case "file":
                        return 17;
                    case "image":
                        return 6;
                    case "video":
                        return 13;
                    case "contact":
                        return 26;
                    case "location":
                        return 24;
                    default:
                        break;
                }
            }
            return 3;
        }
        if (chat.isDeleted()) {
            return 19;
        }
        if (!attachment.isEmpty()) {
            switch (attachment.get(0).getAttachmentType()) {
                case "file":
                    return 15;
                case "image":
                    return 5;
                case "video":
                    return 10;
                case "contact":
                    return 28;
                case "location":
                    return 23;
                default:
                    break;
            }
        }
        return 1;
    }

    /**
     * The checks run in a fixed order: post type 12 becomes 12, type "INFO" becomes 8, a chat
     * version above 1 becomes 30, and only then are grouping and sender worked out. Those first
     * three returns leave startsNewGroup as the previous call set it.
     */
    @Override
    public int getItemViewType(int position) {
        final Chats chat = chatList.get(position);
        int type = chat.getPostType();
        if (12 == type) {
            return 12;
        }
        if (chat.getType() != null && ObjectHelper.isSame("INFO", chat.getType())) {
            return 8;
        }
        if (chat.getChatVersion() > 1) {
            return 30;
        }
        // Reset here so a missing timestamp below leaves this row counted as continued, not the
        // previous row's value.
        this.startsNewGroup = false;
        long oldTime = 0L;
        long newTime = 0L;
        if (position > 0) {
            Chats prev = chatList.get(position - 1);
            if (chat.getModifiedAt() != null) {
                newTime = chat.getModifiedAt().getTime();
            }
            if (prev.getModifiedAt() != null) {
                oldTime = prev.getModifiedAt().getTime();
            }
            // a gap of more than a minute starts a new group
            if (newTime > 0 && oldTime > 0) {
                this.startsNewGroup = newTime - oldTime > 60000L;
            }
        } else {
            // Row 0 has no row before it, so it always starts a group.
            this.startsNewGroup = true;
        }

        SpotUser senderUser = chat.getNewUser();
        // An item without a sender gets type 0, the same plain layout as the user's own messages.
        if (senderUser == null) {
            return 0;
        }
        // Compared without regard to case against the repository's id, so ids "AB12" and "ab12"
        // count as the same user.
        final boolean isCurrentUser = StringsKt.equals(senderUser.getId(), userRepository.getUserId(), true);

        // The sender is passed as the user to match, so isContinuedFrom checks whether the row
        // before came from the same sender as this row.
        return isCurrentUser ? getCurrentUserViewType(position, senderUser, chat) : getOtherUserViewType(position, senderUser, chat);
    }

    @Override
    @NotNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // The last boolean argument of the factories is true exactly for the continued types (2,
        // 3, 6, 7, 11, 13, 16, 17, 20, 22, 24, 25, 26) and false for the rows that start a group.
        // Own-user types use the preview-style factories and other-user types the plain ones.
        switch (viewType) {
            case 0 -> {
                return createMessageHolder(parent.getContext(), groupChat, false);
            }

            case 1 -> {
                return createTextHolder(parent.getContext(), false);
            }

            case 2 -> {
                return createMessageHolder(parent.getContext(), groupChat, true);
            }

            case 3 -> {
                return createTextHolder(parent.getContext(), true);
            }

            case 4 -> {
                return createImagePreviewHolder(parent.getContext(), groupChat, false);
            }

            case 5 -> {
                return createImageHolder(parent.getContext(), groupChat, false);
            }

            case 6 -> {
                return createImageHolder(parent.getContext(), groupChat, true);
            }

            case 7 -> {
                return createImagePreviewHolder(parent.getContext(), groupChat, true);
            }

            case 8 -> {
                return createInfoHolder(parent.getContext());
            }

            case 9 -> {
                return createVideoPreviewHolder(parent.getContext(), groupChat, false);
            }

            case 10 -> {
                return createVideoHolder(parent.getContext(), groupChat, false);
            }

            case 11 -> {
                return createVideoPreviewHolder(parent.getContext(), groupChat, true);
            }

            case 12 -> {
                return createProgressHolder(parent.getContext());
            }

            case 13 -> {
                return createVideoHolder(parent.getContext(), groupChat, true);
            }

            case 14 -> {
                return createDocumentHolder(parent.getContext(), groupChat, false);
            }

            case 15 -> {
                return createAttachmentHolder(parent.getContext(), groupChat, false);
            }

            case 16 -> {
                return createDocumentHolder(parent.getContext(), groupChat, true);
            }

            case 17 -> {
                return createAttachmentHolder(parent.getContext(), groupChat, true);
            }

            case 18 -> {
                return createDeletedOwnHolder(parent.getContext());
            }

            case 19 -> {
                return createDeletedOtherHolder(parent.getContext(), false);
            }

            case 20 -> {
                return createDeletedOtherHolder(parent.getContext(), true);
            }

            case 21 -> {
                return createLocationPreviewHolder(parent.getContext(), groupChat, false);
            }

            case 22 -> {
                return createLocationPreviewHolder(parent.getContext(), groupChat, true);
            }

            case 23 -> {
                return createLocationHolder(parent.getContext(), groupChat, false);
            }

            case 24 -> {
                return createLocationHolder(parent.getContext(), groupChat, true);
            }

            case 25 -> {
                return createContactPreviewHolder(parent.getContext(), groupChat, true);
            }

            case 26 -> {
                return createContactHolder(parent.getContext(), groupChat, true);
            }

            case 27 -> {
                return createContactPreviewHolder(parent.getContext(), groupChat, false);
            }

            case 28 -> {
                return createContactHolder(parent.getContext(), groupChat, false);
            }

            case 30 -> {
                return createPostCardViewHolder(parent.getContext());
            }

            // Any type not listed, including 29, gets the same holder as type 0.
            default ->  {
                return createMessageHolder(parent.getContext(), groupChat, false);
            }
        }
    }

    /**
     * ChatTextHolder rows are marked non-recyclable both here and on detach, so RecyclerView does
     * not put them back in its pool for reuse.
     */
    @Override
    public void onViewAttachedToWindow(@NotNull RecyclerView.ViewHolder holder) {
        if (holder instanceof ChatTextHolder) {
            ((ChatTextHolder) holder).setIsRecyclable(false);
        }
        if (bindingEnabled)
            super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NotNull RecyclerView.ViewHolder holder) {
        if (holder instanceof ChatTextHolder) {
            ((ChatTextHolder) holder).setIsRecyclable(false);
        }
        if (bindingEnabled)
            super.onViewDetachedFromWindow(holder);
    }

    /**
     * Receives the payloads from notifyItemChanged calls such as "DELETE_CHAT" and
     * "UPLOAD_PROGRESS". An empty list goes to the base adapter, which calls the two-argument
     * bind; a non-empty one rebinds once per payload.
     */
    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position, @NotNull List payloads) {
        Logger.debugCaller("onBindViewHolder with payloads Entered");
        // When bindingEnabled is false and there is no payload, nothing is bound and the row keeps
        // its earlier content.
        if (payloads.isEmpty()) {
            if (bindingEnabled) {
                super.onBindViewHolder(holder, position, payloads);
            }
        } else {
            // Only the image preview, video preview and item container views receive the payload
            // itself; every other view gets a full rebind with no payload. ProgressCardHolder and
            // PostCardViewHolder have no branch here.
            for (Object payload : payloads) {
                final Chats chat = chatList.get(position);
                if (holder instanceof ChatReplyViewHolder) {
                    ((ChatReplyViewHolder) holder).getPostCardView().bind(chat, startsNewGroup);
                } else if (holder instanceof ChatTextHolder) {
                    ((ChatTextHolder) holder).getPostCardView().bind(chat, currentUser, groupChat, startsNewGroup, conversationId);
                } else if (holder instanceof ChatImagePreviewHolder) {
                    ((ChatImagePreviewHolder) holder).getPostCardView().bind(chat, chatList, startsNewGroup, payload);
                } else if (holder instanceof ChatImageHolder) {
                    ((ChatImageHolder) holder).getPostCardView().bindChat(chat, chatList, currentUser, startsNewGroup);
                } else if (holder instanceof ChatVideoPreviewHolder) {
                    ((ChatVideoPreviewHolder) holder).getPostCardView().bindChat(chat, startsNewGroup, payload);
                } else if (holder instanceof ChatVideoHolder) {
                    ((ChatVideoHolder) holder).getPostCardView().bind(chat, chatList, currentUser, startsNewGroup);
                } else if (holder instanceof ChatLocationPreviewHolder) {
                    ((ChatLocationPreviewHolder) holder).getPostCardView().bindChat(chat, chatList, startsNewGroup);
                } else if (holder instanceof ChatLocationHolder) {
                    ((ChatLocationHolder) holder).getPostCardView().bind(chat, chatList, currentUser, startsNewGroup);
                } else if (holder instanceof ChatItemContainerViewHolder) {
                    ((ChatItemContainerViewHolder) holder).getPostCardView().bind(chat, chatList, startsNewGroup, payload);
                } else if (holder instanceof ChatMessageBubbleViewHolder) {
                    ((ChatMessageBubbleViewHolder) holder).getPostCardView().bind(chat, chatList, currentUser, startsNewGroup);
                } else if (holder instanceof SexdenaryPostCardHolder) {
                    ((SexdenaryPostCardHolder) holder).getView().setMerchantCard(chat);
                } else if (holder instanceof ChatDeletedOwnHolder) {
                    ((ChatDeletedOwnHolder) holder).getPostCardView().bindChat(chat, startsNewGroup);
                } else if (holder instanceof ChatMessageItemViewHolder) {
                    ((ChatMessageItemViewHolder) holder).getPostCardView().bindChatItem(chat, currentUser, groupChat, startsNewGroup);
                } else if (holder instanceof ChatContactPreviewHolder) {
                    ((ChatContactPreviewHolder) holder).getPostCardView().bind(chat, startsNewGroup);
                } else if (holder instanceof ChatMessageCardViewHolder) {
                    ((ChatMessageCardViewHolder) holder).getPostCardView().bind(chat, chatList, currentUser, groupChat, startsNewGroup);
                }
            }
        }
    }

    /**
     * ProgressCardHolder rows get the position rather than a chat; every other row looks up its
     * chat and binds it with the current groupChat and startsNewGroup values. A PostCardViewHolder
     * matches no branch and keeps the view it was created with.
     */
    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProgressCardHolder) {
            ((ProgressCardHolder) holder).getView().setMerchantCard(position);
        } else {
            final Chats chat = chatList.get(position);
            if (holder instanceof ChatReplyViewHolder) {
                ((ChatReplyViewHolder) holder).getPostCardView().bind(chat, startsNewGroup);
            } else if (holder instanceof ChatTextHolder) {
                ((ChatTextHolder) holder).getPostCardView().bind(chat, currentUser, groupChat, startsNewGroup, conversationId);
            } else if (holder instanceof ChatImagePreviewHolder) {
                ((ChatImagePreviewHolder) holder).getPostCardView().bind(chat, chatList, startsNewGroup, null);
            } else if (holder instanceof ChatImageHolder) {
                ((ChatImageHolder) holder).getPostCardView().bindChat(chat, chatList, currentUser, startsNewGroup);
            } else if (holder instanceof ChatVideoPreviewHolder) {
                ((ChatVideoPreviewHolder) holder).getPostCardView().bindChat(chat, startsNewGroup, null);
            } else if (holder instanceof ChatVideoHolder) {
                ((ChatVideoHolder) holder).getPostCardView().bind(chat, chatList, currentUser, startsNewGroup);
            } else if (holder instanceof ChatLocationPreviewHolder) {
                ((ChatLocationPreviewHolder) holder).getPostCardView().bindChat(chat, chatList, startsNewGroup);
            } else if (holder instanceof ChatLocationHolder) {
                ((ChatLocationHolder) holder).getPostCardView().bind(chat, chatList, currentUser, startsNewGroup);
            } else if (holder instanceof ChatItemContainerViewHolder) {
                ((ChatItemContainerViewHolder) holder).getPostCardView().bind(chat, chatList, startsNewGroup, null);
            } else if (holder instanceof ChatMessageBubbleViewHolder) {
                ((ChatMessageBubbleViewHolder) holder).getPostCardView().bind(chat, chatList, currentUser, startsNewGroup);
            } else if (holder instanceof SexdenaryPostCardHolder) {
                ((SexdenaryPostCardHolder) holder).getView().setMerchantCard(chat);
            } else if (holder instanceof ChatDeletedOwnHolder) {
                ((ChatDeletedOwnHolder) holder).getPostCardView().bindChat(chat, startsNewGroup);
            } else if (holder instanceof ChatMessageItemViewHolder) {
                ((ChatMessageItemViewHolder) holder).getPostCardView().bindChatItem(chat, currentUser, groupChat, startsNewGroup);
            } else if (holder instanceof ChatContactPreviewHolder) {
                ((ChatContactPreviewHolder) holder).getPostCardView().bind(chat, startsNewGroup);
            } else if (holder instanceof ChatMessageCardViewHolder) {
                ((ChatMessageCardViewHolder) holder).getPostCardView().bind(chat, chatList, currentUser, groupChat, startsNewGroup);
            }
        }
    }

    /**
     * Follows chatList directly, so it reflects changes made through getChats even before any
     * notification is sent.
     */
    @Override
    public int getItemCount() {
        return chatList.size();
    }

    /**
     * Each factory below builds a new view, passing null as the attribute set where the
     * constructor takes one, and wraps it in its holder class; onCreateViewHolder picks the
     * factory from the view type.
     */
    @ExcludeGenerated
    @NotNull
    public final ChatTextHolder createTextHolder(@NotNull Context context, boolean isOwner) {
        return new ChatTextHolder(new ChatTextMessageView(context, null, isOwner));
    }

    @ExcludeGenerated
    @NotNull
    public final ChatReplyViewHolder createMessageHolder(@NotNull Context context, boolean isGroup, boolean isOwner) {
        return new ChatReplyViewHolder(new ChatReplyView(context, null, isGroup, isOwner));
    }

    @ExcludeGenerated
    @NotNull
    public final ChatImagePreviewHolder createImagePreviewHolder(@NotNull Context context, boolean isGroup, boolean isOwner) {
        return new ChatImagePreviewHolder(new ChatPreviewContainerView(context, null, isGroup, isOwner));
    }

    @ExcludeGenerated
    @NotNull
    public final ChatImageHolder createImageHolder(@NotNull Context context, boolean isGroup, boolean isOwner) {
        return new ChatImageHolder(new ChatImageMessageView(context, null, isGroup, isOwner));
    }

    @ExcludeGenerated
    @NotNull
    public final ChatVideoHolder createVideoHolder(@NotNull Context context, boolean isGroup, boolean isOwner) {
        return new ChatVideoHolder(new ChatAttachmentView(context, null, isGroup, isOwner));
    }

    @ExcludeGenerated
    @NotNull
    public final ChatVideoPreviewHolder createVideoPreviewHolder(@NotNull Context context, boolean isGroup, boolean isOwner) {
        return new ChatVideoPreviewHolder(new ChatMediaContainerView(context, null, isGroup, isOwner));
    }

    @ExcludeGenerated
    @NotNull
    public final ChatMessageBubbleViewHolder createAttachmentHolder(@NotNull Context context, boolean isGroup, boolean isOwner) {
        return new ChatMessageBubbleViewHolder(new ChatFileMessageView(context, null, isGroup, isOwner));
    }

    @ExcludeGenerated
    @NotNull
    public final ChatItemContainerViewHolder createDocumentHolder(@NotNull Context context, boolean isGroup, boolean isOwner) {
        return new ChatItemContainerViewHolder(new ChatItemContainerView(context, null, isGroup, isOwner));
    }

    /**
     * Used for type 8, items whose type is "INFO".
     */
    @ExcludeGenerated
    @NotNull
    public final SexdenaryPostCardHolder createInfoHolder(@NotNull Context context) {
        return new SexdenaryPostCardHolder(new UserJoinedView(context, null));
    }

    @ExcludeGenerated
    @NotNull
    public final ChatDeletedOwnHolder createDeletedOwnHolder(@NotNull Context context) {
        return new ChatDeletedOwnHolder(new ChatDeletedMessageView(context, null));
    }

    @ExcludeGenerated
    @NotNull
    public final ChatMessageItemViewHolder createDeletedOtherHolder(@NotNull Context context, boolean isGroup) {
        return new ChatMessageItemViewHolder(new ChatMessageItemView(context, null, isGroup));
    }

    /**
     * Used for type 12, the progress row chosen by post type.
     */
    @ExcludeGenerated
    @NotNull
    public final ProgressCardHolder createProgressHolder(@NotNull Context context) {
        return new ProgressCardHolder(new ProgressCardView(context, null));
    }

    @ExcludeGenerated
    @NotNull
    public final ChatLocationPreviewHolder createLocationPreviewHolder(@NotNull Context context, boolean isGroup, boolean isOwner) {
        return new ChatLocationPreviewHolder(new SelfLocationChatView(context, isGroup, isOwner));
    }

    @ExcludeGenerated
    @NotNull
    public final ChatLocationHolder createLocationHolder(@NotNull Context context, boolean isGroup, boolean isOwner) {
        return new ChatLocationHolder(new ChatLocationView(context, null, isGroup, isOwner));
    }

    @ExcludeGenerated
    @NotNull
    public final ChatMessageCardViewHolder createContactHolder(@NotNull Context context, boolean isGroup, boolean isOwner) {
        return new ChatMessageCardViewHolder(new ChatContactMessageView(context, null, isGroup, isOwner));
    }

    @ExcludeGenerated
    @NotNull
    public final ChatContactPreviewHolder createContactPreviewHolder(@NotNull Context context, boolean isGroup, boolean isOwner) {
        return new ChatContactPreviewHolder(new ContactPreviewChatView(context, null, isGroup, isOwner));
    }

    /**
     * Used for type 30, items whose chat version is above 1.
     */
    @ExcludeGenerated
    @NotNull
    public final PostCardViewHolder createPostCardViewHolder(@NotNull Context context) {
        return new PostCardViewHolder(new UpdateAppView(context, null));
    }
}
