/*
 * Builds AlertViewModel for ViewModelProvider with the service and cache it needs, since its only
 * constructor takes both. create makes a new AlertViewModel whatever class is asked for, and the
 * cast to T is unchecked.
 */
package app.alerts;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.alerts2.AlertsCallback;

import com.garrivik.milestone.home.CyroToUtilsMemoryCache;
import com.garrivik.milestone.utils.ExcludeGenerated;

import org.jetbrains.annotations.NotNull;

@ExcludeGenerated
public final class AlertViewModelFactory implements ViewModelProvider.Factory {

    @NotNull
    private final AlertsCallback spotService;
    @NotNull
    private final CyroToUtilsMemoryCache cyroToCache;

    public AlertViewModelFactory(@NotNull AlertsCallback spotService, @NotNull CyroToUtilsMemoryCache cyroToCache) {
        this.spotService = spotService;
        this.cyroToCache = cyroToCache;
    }

    @Override
    @ExcludeGenerated
    @NotNull
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NotNull Class<T> modelClass) {
        return (T) new AlertViewModel(spotService, cyroToCache);
    }
}
