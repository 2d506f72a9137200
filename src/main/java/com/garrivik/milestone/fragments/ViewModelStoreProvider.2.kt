package com.garrivik.milestone.fragments

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

// Provider class for view model store
class ViewModelStoreProvider(private val lazy: Lazy<ViewModelStoreOwner>) : Function0<ViewModelStore> {
    /**
     * lazy.value resolves the owner once, then reuses it for later calls.
     */
    override fun invoke(): ViewModelStore =
        lazy.value.viewModelStore
}
