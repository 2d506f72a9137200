/*
 * Returns a new JoinRequestsViewModel, built from the two constructor dependencies, on every
 * create call, whatever class is requested.
 */
package com.garrivik.milestone.home.groups.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.groups3.GroupsApi
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import home.groups.viewmodels.JoinRequestsViewModel

/**
 * Builds JoinRequestsViewModel with the given dependencies; the modelClass argument is ignored.
 */
class JoinRequestsViewModelFactory(
    private val feedGroupApiService: GroupsApi,
    private val coroutineContextProvider: ICoroutineContextProvider
) : ViewModelProvider.Factory {
    /**
     * The cast is unchecked at runtime because of erasure, so asking for any other ViewModel type
     * fails only where the caller uses the result.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = JoinRequestsViewModel(feedGroupApiService, coroutineContextProvider) as T
}
