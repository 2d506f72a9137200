/*
 * Declares group storage operations in the same suspend style. Each method ends with a
 * Continuation and returns an Object, with writes resuming with Unit, inserts with row ids, and
 * reads with Groups or lists of them. Most calls take a userId. Three methods also take two
 * booleans, flag and hidden. The nested bridges let callers omit those booleans: a bit in the mask
 * marks an omitted argument, and the bridge substitutes a fixed default before calling the real
 * method.
 */
package app.chat2;

import com.garrivik.milestone.models.response.Groups;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GroupDao {
    Object insertGroups(@NotNull List<Groups> groups, @NotNull Continuation<? super List<Long>> continuation);

    Object updateGroupStatus(@NotNull String groupId, @NotNull String userId, int status, @NotNull Continuation<? super Unit> continuation);

    Object deleteChatGroups(@NotNull String userId, boolean flag, @NotNull Continuation<? super Unit> continuation);

    Object deleteFeedGroupsForUser(@NotNull String userId, @NotNull String feedUserId, @NotNull Continuation<? super Unit> continuation);

    Object insertGroup(@NotNull Groups group, @NotNull Continuation<? super Long> continuation);

    Object getAllChatGroups(@NotNull String userId, boolean flag, boolean hidden, @NotNull Continuation<? super List<Groups>> continuation);

    Object getAllFeedGroups(@NotNull String userId, boolean flag, boolean hidden, @NotNull Continuation<? super List<Groups>> continuation);

    Object deleteGroupFromDb(@NotNull String userId, boolean flag, boolean hidden, @NotNull Continuation<? super Unit> continuation);

    Object getGroupById(@NotNull String groupId, @NotNull String userId, @NotNull Continuation<? super Groups> continuation);

    Object setGroupMuted(@NotNull String groupId, @NotNull String userId, boolean muted, @NotNull Continuation<? super Unit> continuation);

    final class DefaultImpls {
        /**
         * Bit value 2 marks flag as omitted, and flag then defaults to true.
         */
        public static Object deleteChatGroups$default(GroupDao dao, String userId, boolean flag, Continuation continuation, int mask, Object handler) {
            // Each bridge rejects a non-null handler with UnsupportedOperationException instead of
            // calling the DAO.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: deleteChatGroups");
            }
            // Example: mask 2 forwards true whatever flag was passed, and mask 0 forwards the
            // given flag.
            return dao.deleteChatGroups(userId, (mask & 2) != 0 ? true : flag, continuation);
        }

        public static Object deleteGroupFromDb$default(GroupDao dao, String userId, boolean flag, boolean hidden, Continuation continuation, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: deleteGroupFromDb");
            }
            // Only hidden has a default here, false under bit 4. flag is always forwarded as
            // given.
            return dao.deleteGroupFromDb(userId, flag, (mask & 4) != 0 ? false : hidden, continuation);
        }

        public static Object getAllChatGroups$default(GroupDao dao, String userId, boolean flag, boolean hidden, Continuation continuation, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getAllChatGroups");
            }
            // Both booleans have defaults. Mask 6 forwards flag true and hidden false. Mask 2
            // forwards flag true and keeps the passed hidden.
            return dao.getAllChatGroups(userId, (mask & 2) != 0 ? true : flag, (mask & 4) != 0 ? false : hidden, continuation);
        }

        public static Object getAllFeedGroups$default(GroupDao dao, String userId, boolean flag, boolean hidden, Continuation continuation, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getAllFeedGroups");
            }
            // Unlike getAllChatGroups, flag has no default here and is passed through. Only hidden
            // falls back to false when bit 4 is set.
            return dao.getAllFeedGroups(userId, flag, (mask & 4) != 0 ? false : hidden, continuation);
        }
    }
}
