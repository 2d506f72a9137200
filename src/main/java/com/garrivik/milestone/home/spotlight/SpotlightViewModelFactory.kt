package com.garrivik.milestone.home.spotlight

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.feed5.PostService
import app.spotlight.SpotlightViewModel
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider

/**
 * Builds the spotlight sheet's view model with the post service and dispatchers it is given.
 */
class SpotlightViewModelFactory(
    private val postService: PostService,
    private val contextProvider: ICoroutineContextProvider
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return SpotlightViewModel(postService, contextProvider) as T
    }
}
