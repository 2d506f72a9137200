package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.feed5.PostService

/**
 * Builds the [ViewsLikesViewModel] of one post and one screen type.
 */
class ViewsLikesViewModelFactory(
    private val apiService: PostService,
    private val contentId: String?,
    private val pageToken: String?,
    private val screenType: String
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        ViewsLikesViewModel(apiService, contentId, pageToken, screenType) as T
}
