/*
 * Declares user storage in the suspend style for three record types, SpotUser, UserProfileModel
 * and UserCreate. Inserts resume with row ids, deleteAllUsers resumes with Unit, and reads resume
 * with the matching record or list.
 */
package app.chat2;

import com.garrivik.milestone.core.user.models.UserCreate;
import com.garrivik.milestone.models.SpotUser;
import com.garrivik.milestone.models.response.UserProfileModel;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface UserDao {
    Object insertUsers(@NotNull List<SpotUser> users, @NotNull Continuation<? super List<Long>> continuation);

    Object deleteAllUsers(@NotNull Continuation<? super Unit> continuation);

    Object insertUserProfile(@NotNull UserProfileModel userProfile, @NotNull Continuation<? super Long> continuation);

    Object insertUserCreate(@NotNull UserCreate userProfile, @NotNull Continuation<? super Long> continuation);

    /**
     * Takes no id, unlike getUserProfile and getUsers, which look up by userId.
     */
    Object getUserCreate(@NotNull Continuation<? super UserCreate> continuation);

    Object getUserProfile(@NotNull String userId, @NotNull Continuation<? super UserProfileModel> continuation);

    Object getUsers(@NotNull String userId, @NotNull Continuation<? super List<SpotUser>> continuation);
}
