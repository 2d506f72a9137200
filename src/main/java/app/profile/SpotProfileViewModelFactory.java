/*
 * Builds a UserViewModel from four dependencies held since construction, for ViewModelProvider to
 * call when it needs an instance. Each create call returns a fresh object that shares those same
 * dependencies.
 */
package app.profile;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider;
import com.garrivik.milestone.core.user.UserRepository;

import org.jetbrains.annotations.NotNull;

import app.alerts2.AlertsCallback;
import app.user.api.UserRequestContract;
import kotlin.jvm.internal.Intrinsics;

public final class SpotProfileViewModelFactory implements ViewModelProvider.Factory {
    @NotNull
    private final AlertsCallback spotService;
    @NotNull
    private final UserRequestContract userService;
    @NotNull
    private final ICoroutineContextProvider dispatchers;
    @NotNull
    private final UserRepository userRepository;

    public SpotProfileViewModelFactory(@NotNull AlertsCallback spotService, @NotNull UserRequestContract userService, @NotNull ICoroutineContextProvider dispatchers, @NotNull UserRepository userRepository) {
        Intrinsics.checkNotNullParameter(spotService, "spotService");
        Intrinsics.checkNotNullParameter(userService, "userService");
        Intrinsics.checkNotNullParameter(dispatchers, "dispatchers");
        Intrinsics.checkNotNullParameter(userRepository, "userRepository");
        this.spotService = spotService;
        this.userService = userService;
        this.dispatchers = dispatchers;
        this.userRepository = userRepository;
    }

    @Override
    @NotNull
    public <T extends ViewModel> T create(@NotNull Class<T> modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        return (T) (new UserViewModel(this.spotService, this.userService, this.dispatchers, this.userRepository));
    }
}
