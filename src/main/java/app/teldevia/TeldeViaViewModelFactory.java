package app.teldevia;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.feed5.PostService;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * app.teldevia.TeldeViaViewModelFactory
 *
 * class to provide viewmodel for views likes list
 */
public final class TeldeViaViewModelFactory implements ViewModelProvider.Factory {
	@NotNull
	private final PostService apiService;
	@Nullable
	private final String postId;
	@Nullable
	private final String parentId;

	/**
	 * Ignores modelClass and always builds TeldeViaViewModel. The unchecked cast is only valid
	 * when that class is requested.
	 */
	@Override
	@NotNull
	public <T extends ViewModel> T create(@NotNull Class<T> modelClass) {
		return (T) new TeldeViaViewModel(apiService, postId, parentId);
	}

	/**
	 * postId and parentId may be null. The view model decides which fetches run from whichever one
	 * is non-empty.
	 */
	public TeldeViaViewModelFactory(@NotNull PostService apiService, @Nullable String postId, @Nullable String parentId) {
		this.apiService = apiService;
		this.postId = postId;
		this.parentId = parentId;
	}
}
