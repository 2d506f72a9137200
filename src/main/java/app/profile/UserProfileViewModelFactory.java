/*
 * Creates UserProfileViewModel instances for ViewModelProvider from a user service and repository
 * held since construction, returning a new view model on each create call.
 */
package app.profile;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.garrivik.milestone.core.user.UserRepository;

import org.jetbrains.annotations.NotNull;

import app.user.api.UserRequestContract;
import kotlin.jvm.internal.Intrinsics;

public final class UserProfileViewModelFactory implements ViewModelProvider.Factory {
    @NotNull
    private final UserRequestContract userService;
    @NotNull
    private final UserRepository userRepository;

    public UserProfileViewModelFactory(@NotNull UserRequestContract userService, @NotNull UserRepository userRepository) {
        Intrinsics.checkNotNullParameter(userService, "userService");
        Intrinsics.checkNotNullParameter(userRepository, "userRepository");
        this.userService = userService;
        this.userRepository = userRepository;
    }

    @Override
    @NotNull
    public <T extends ViewModel> T create(@NotNull Class<T> modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        return (T) (new UserProfileViewModel(this.userService, this.userRepository));
    }
}
