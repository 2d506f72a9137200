/*
 * Lets the lifecycle library build the profile view model, holding the five dependencies it needs
 * and passing them on unchanged at creation.
 */
package app.userprofile;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider;
import com.garrivik.milestone.core.user.UserRepository;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.utils.FileUtils;

import app.user.api.UserRequestManager;

import org.jetbrains.annotations.NotNull;

public final class UserProfileViewModelFactory implements ViewModelProvider.Factory {

    @NotNull private final UserRequestManager userService;
    @NotNull private final UserRepository userRepository;
    @NotNull private final SCLogsManager logger;
    /**
     * Kept only to be handed to the view model, which stores it.
     */
    @NotNull private final ICoroutineContextProvider contextProvider;
    @NotNull private final FileUtils fileUtil;
    public UserProfileViewModelFactory(@NotNull UserRequestManager userService,
                                       @NotNull UserRepository userRepository,
                                       @NotNull SCLogsManager logger,
                                       @NotNull ICoroutineContextProvider contextProvider,
                                       @NotNull FileUtils fileUtil) {
        this.userService = userService;
        this.userRepository = userRepository;
        this.logger = logger;
        this.contextProvider = contextProvider;
        this.fileUtil = fileUtil;
    }

    @Override
    @NotNull
    public <T extends ViewModel> T create(@NotNull Class<T> modelClass) {
        // modelClass is not consulted: each call builds a new UserProfileViewModel from the stored
        // dependencies, and the cast to T is unchecked, so the factory suits only requests for
        // that class.
        return (T)new UserProfileViewModel(userService, userRepository, logger, contextProvider, fileUtil);
    }
}
