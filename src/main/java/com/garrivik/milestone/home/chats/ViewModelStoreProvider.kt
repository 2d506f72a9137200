/*
 * Returns the lazily resolved owner's viewModelStore; the first call forces the Lazy, and later
 * calls reuse that owner.
 */
package com.garrivik.milestone.home.chats

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(
    private val lazy: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = lazy.value.viewModelStore
}
