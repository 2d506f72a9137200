/*
 * Supplies the Android ViewModelProvider with NotificationSettingsViewModel instances built from a
 * stored AlertsApi and coroutine context provider.
 */
package app.notifications.settings;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.alerts2.AlertsApi;

import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider;

import org.jetbrains.annotations.NotNull;

public final class NotificationSettingsViewModelFactory implements ViewModelProvider.Factory {

    @NotNull
    private final AlertsApi spotApiService;
    @NotNull
    private final ICoroutineContextProvider coroutineContextProvider;

    public NotificationSettingsViewModelFactory(@NotNull AlertsApi spotApiService, @NotNull ICoroutineContextProvider coroutineContextProvider) {
        this.spotApiService = spotApiService;
        this.coroutineContextProvider = coroutineContextProvider;
    }

    @NotNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NotNull Class<T> modelClass) {
        // modelClass is ignored and every call builds a new NotificationSettingsViewModel. The
        // unchecked cast therefore holds only when that class is requested; for any other class, a
        // ClassCastException appears where the result is used.
        return (T) new NotificationSettingsViewModel(spotApiService, coroutineContextProvider);
    }
}
