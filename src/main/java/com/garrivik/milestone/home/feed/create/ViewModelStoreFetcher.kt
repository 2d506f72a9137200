/*
 * Function that yields the lazily held owner's ViewModelStore, resolving the owner on the first
 * invoke if it is not resolved already.
 */
package com.garrivik.milestone.home.feed.create

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreFetcher(private val lazy: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return lazy.value.viewModelStore
    }
}
