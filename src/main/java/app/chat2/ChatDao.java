/*
 * Declares chat storage operations as suspend-style methods. Each takes a Continuation as its last
 * parameter and returns an Object that is either the result or a suspension marker, with the
 * result type given by the Continuation's type argument. Writes resume with Unit, inserts with row
 * ids, and reads with Chats or lists of them. Most calls take a chatId, and some also take a
 * groupId or chatUserId. The nested helper fills in an omitted boolean before delegating to an
 * implementation.
 */
package app.chat2;

import com.garrivik.milestone.models.Chats;

import java.util.Date;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ChatDao {
    /**
     * Resumes with a List<Long>, while insertChat below resumes with a single Long for one chat.
     */
    Object insertChats(@NotNull List<Chats> chats, @NotNull Continuation<? super List<Long>> continuation);

    /**
     * chatId and messageDate are annotated nullable, so implementations must accept null for them,
     * while chatUserId must not be null.
     */
    Object updateChatDate(@Nullable String chatId, @Nullable Date messageDate, @NotNull String chatUserId, @NotNull Continuation<? super Unit> continuation);

    Object updateChatName(@NotNull String chatId, @NotNull String chatName, @NotNull Continuation<? super Unit> continuation);

    Object setChatForReview(@NotNull String chatId, @NotNull String groupId, boolean forReview, @NotNull Continuation<? super Unit> continuation);

    Object deleteIsForReviewChatsFromDb(@NotNull String chatId, @NotNull String groupId, boolean isForReview, @NotNull Continuation<? super Unit> continuation);

    Object setChatPinned(boolean pinned, @NotNull String chatId, @NotNull Continuation<? super Unit> continuation);

    Object setChatMuted(boolean mute, @NotNull String chatId, @NotNull Continuation<? super Unit> continuation);

    Object setChatFavorite(boolean favorite, @NotNull String chatId, @NotNull Continuation<? super Unit> continuation);

    Object setChatArchived(boolean isArchived, @NotNull String chatId, @NotNull Continuation<? super Unit> continuation);

    Object setChatSelected(boolean selected, @NotNull String chatId, @NotNull Continuation<? super Unit> continuation);

    Object updateChatStatus(int status, @NotNull String chatId, @NotNull Continuation<? super Unit> continuation);

    Object updateChatMessage(@NotNull String chatId, @NotNull String lastMessage, @NotNull String chatUserId, @NotNull Continuation<? super Unit> continuation);

    Object setChatSynced(boolean isSynced, @NotNull String chatId, @NotNull Continuation<? super Unit> continuation);

    Object updateChatLocked(@Nullable String chatId, boolean isLocked, @NotNull String chatUserId, @NotNull Continuation<? super Unit> continuation);

    Object getChatsByGroup(@NotNull String chatUserId, @NotNull Continuation<? super List<Chats>> continuation);

    Object getChatsByUser(@NotNull String groupId, @NotNull String chatUserId, @NotNull Continuation<? super List<Chats>> continuation);

    Object getChatById(@NotNull String chatId, @NotNull Continuation<? super Chats> continuation);

    Object getChatsForReview(@NotNull String chatId, @NotNull String groupId, boolean forReview, @NotNull Continuation<? super List<Chats>> continuation);

    Object insertChat(@NotNull Chats chat, @NotNull Continuation<? super Long> continuation);

    /**
     * Sets locked and muted in one call, whereas updateChatLocked sets only the lock; both accept
     * a null chatId.
     */
    Object updateChatFlags(@Nullable String chatId, boolean isLocked, boolean isMuted, @NotNull String chatUserId, @NotNull Continuation<? super Unit> continuation);

    /**
     * Unlike updateChatStatus, which takes an int, this method takes the status as a nullable
     * String.
     */
    Object updateChatStatusById(@Nullable String status, @NotNull String chatId, @NotNull Continuation<? super Unit> continuation);

    Object updateChatTitle(@Nullable String title, @NotNull String chatId, @NotNull Continuation<? super Unit> continuation);

    Object deleteChat(@NotNull String chatId, @NotNull Continuation<? super Unit> continuation);

    /**
     * Static bridge for callers that leave arguments out: the mask marks which arguments were
     * omitted, and the handler slot must be null.
     */
    final class DefaultImpls {
        // isForReview defaults to true when bit 4 of the mask is set
        public static Object deleteIsForReviewChatsfromdb$default(ChatDao dao, String chatId, String groupId, boolean isForReview, Continuation continuation, int mask, Object handler) {
            // A non-null handler is rejected with UnsupportedOperationException before the DAO is
            // reached.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: deleteIsForReviewChatsfromdb");
            }
            // Worked example: mask 0 forwards the caller's isForReview unchanged, while mask 4, or
            // mask 6 because only that bit is tested, forwards true even when false was passed.
            return dao.deleteIsForReviewChatsFromDb(chatId, groupId, (mask & 4) != 0 ? true : isForReview, continuation);
        }
    }
}
