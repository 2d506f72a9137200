/*
 * Reads the view model store from a lazily resolved owner, which is resolved only on the first
 * invoke.
 */
package com.garrivik.milestone.home.feedslist.group

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreSupplier(private val owner: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke() = owner.value.viewModelStore
}
