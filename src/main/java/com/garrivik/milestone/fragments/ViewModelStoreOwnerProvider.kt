package com.garrivik.milestone.fragments

import androidx.lifecycle.ViewModelStoreOwner

// Provider class for view model store owner
class ViewModelStoreOwnerProvider(private val provider: Function0<ViewModelStoreOwner>) : Function0<ViewModelStoreOwner> {
    /**
     * Delegates on every call, so the owner is never cached here.
     */
    override fun invoke() = provider()
}
