/*
 * Resolves CreationExtras for view model creation through a fixed fallback chain.
 */
package com.garrivik.milestone.fragments

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class DefaultCreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val owner: Lazy<ViewModelStoreOwner>) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // A non-null producer wins; otherwise the lazy owner is resolved here and its default
        // extras are used, else Empty.
        return extrasProducer?.invoke() ?:
        (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
        ?: CreationExtras.Empty
    }
}
