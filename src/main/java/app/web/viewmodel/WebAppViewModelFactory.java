/*
 * Supplies a ViewModelProvider.Factory that builds an ActivityListStateManager from a web app
 * repository, app callbacks and a coroutine context provider it receives once. create checks only
 * that modelClass is non-null and returns a new manager cast to the requested type each time.
 */
package app.web.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider;
import com.garrivik.milestone.utils.ExcludeGenerated;

import app.webapps.WebAppRepository;
import appcore.AppCallbacks;
import webstate.ActivityListStateManager;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

@ExcludeGenerated
public final class WebAppViewModelFactory implements ViewModelProvider.Factory {
	@NotNull
	private final WebAppRepository webAppRepository;

	@NotNull
	private final AppCallbacks appService;

	@NotNull
	private final ICoroutineContextProvider coroutineContextProvider;

	/**
	 * The three references are held for the factory's life and shared by every instance create
	 * makes.
	 */
	public WebAppViewModelFactory(@NotNull WebAppRepository webAppRepository, @NotNull AppCallbacks appService, @NotNull ICoroutineContextProvider coroutineContextProvider) {
		Intrinsics.checkNotNullParameter(webAppRepository, "webAppRepository");
		Intrinsics.checkNotNullParameter(appService, "appService");
		Intrinsics.checkNotNullParameter(coroutineContextProvider, "coroutineContextProvider");
		this.webAppRepository = webAppRepository;
		this.appService = appService;
		this.coroutineContextProvider = coroutineContextProvider;
	}

	@Override
	@NotNull
	public <T extends ViewModel> T create(@NotNull Class<T> modelClass) {
		Intrinsics.checkNotNullParameter(modelClass, "modelClass");
		// modelClass plays no part in the choice, so callers must request a type an
		// ActivityListStateManager can be assigned to.
		return (T) new ActivityListStateManager(webAppRepository, appService, coroutineContextProvider);
	}
}
