/*
 * Supplies SplashViewModel instances to a ViewModelProvider. The four dependencies are captured
 * once at construction and handed unchanged to every view model it creates. Each create() call
 * builds a fresh SplashViewModel.
 */
package app.splash;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider;
import com.garrivik.milestone.core.spot.SpotRepository;

import app.alerts2.AlertsCallback;
import app.user.api.UserRequestContract;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class SpotViewModelFactory implements ViewModelProvider.Factory {
    @NotNull
    private final ICoroutineContextProvider coroutineContextProvider;
    @NotNull
    private final SpotRepository spotRepository;
    @NotNull
    private final AlertsCallback spotService;
    @NotNull
    private final UserRequestContract userService;

    /**
     * Each dependency is null-checked before it is stored, so create() never forwards a null into
     * SplashViewModel.
     */
    public SpotViewModelFactory(@NotNull AlertsCallback spotService, @NotNull UserRequestContract userService, @NotNull ICoroutineContextProvider coroutineContextProvider, @NotNull SpotRepository spotRepository) {
        Intrinsics.checkNotNullParameter(spotService, "spotService");
        Intrinsics.checkNotNullParameter(userService, "userService");
        Intrinsics.checkNotNullParameter(coroutineContextProvider, "coroutineContextProvider");
        Intrinsics.checkNotNullParameter(spotRepository, "spotRepository");
        this.spotService = spotService;
        this.userService = userService;
        this.coroutineContextProvider = coroutineContextProvider;
        this.spotRepository = spotRepository;
    }

    @Override
    @NotNull
    public <T extends ViewModel> T create(@NotNull Class<T> modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        // modelClass is checked only for null and never inspected. Whatever class is requested, a
        // SplashViewModel is returned through an unchecked cast to T.
        return (T) new SplashViewModel(this.spotService, this.userService, this.coroutineContextProvider, this.spotRepository);
    }
}
