/*
 * Supplies the ViewModel factory, taking the owner's default factory when the owner has one and
 * otherwise the fragment's default factory.
 */
package com.garrivik.milestone.search

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelFactoryProvider(
    private val fragment: Fragment,
    private val ownerLazy: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelProvider.Factory> {

    override operator fun invoke(): ViewModelProvider.Factory {
        // The owner is resolved on the first call, not when this object is built.
        val owner = ownerLazy.value
        val factory: ViewModelProvider.Factory =
            (if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelProviderFactory else null)
                ?: fragment.defaultViewModelProviderFactory
        return factory
    }
}
