/*
 * Requests a user profile by uuid and turns the bus result into one ProfileEvent: a toast on
 * failure or the profile on success. The constructor registers the @Subscribe handlers and
 * onCleared unregisters them. awaitingResult links a loadProfile call to the first result event
 * that follows it.
 */
package app.profile;

import com.squareup.otto.Subscribe;

import com.garrivik.milestone.core.user.UserRepository;
import com.garrivik.milestone.utils.ExcludeGenerated;

import attachment.BaseViewModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.events.UpdateProfileDetailEvent;
import app.events.UserProfileFailedEvent;

import app.user.api.UserRequestContract;
import kotlin.jvm.internal.Intrinsics;

public final class UserProfileViewModel extends BaseViewModel {
    /**
     * Set by loadProfile and cleared by whichever result handler fires first, so results that
     * arrive with no pending request, or after the first one, are dropped.
     */
    private boolean awaitingResult;
    @NotNull
    private final UserRequestContract userService;
    @NotNull
    private final UserRepository userRepository;

    public UserProfileViewModel(@NotNull UserRequestContract userService, @NotNull UserRepository userRepository) {
        super();
        Intrinsics.checkNotNullParameter(userService, "userService");
        Intrinsics.checkNotNullParameter(userRepository, "userRepository");
        this.userService = userService;
        this.userRepository = userRepository;
        this.register();
    }

    @Override
    @ExcludeGenerated
    protected void onCleared() {
        this.unregister();
        super.onCleared();
    }

    @Subscribe
    public final void onUserProfileFailed(@NotNull UserProfileFailedEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        if (this.awaitingResult) {
            // Example: loadProfile("u1") followed by a failure event posts a toast and clears the
            // flag; a success event that arrives afterwards posts nothing.
            this.postEvent(new ProfileEvent.ShowToastMessage(event.getMessage()));
            this.awaitingResult = false;
        }
    }

    @Subscribe
    public final void onUserProfileReceived(@NotNull UpdateProfileDetailEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        if (this.awaitingResult) {
            this.postEvent(new ProfileEvent.OnUserProfile(event.getUserProfileModel()));
            this.awaitingResult = false;
        }
    }

    public final void loadProfile(@Nullable String uuid) {
        // A null uuid sends no request and leaves awaitingResult unchanged.
        if (uuid != null) {
            this.awaitingResult = true;
            this.userService.fetchUserProfile(uuid);
        }

    }
}
