/*
 * Supplies CreationExtras for ViewModel creation, preferring an explicit provider's result, then
 * the owner's default extras, then empty extras.
 */
package com.garrivik.milestone.search

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(
    private val provider: (() -> CreationExtras)?,
    private val ownerLazy: Lazy<ViewModelStoreOwner>
) : Function0<CreationExtras> {
    override operator fun invoke(): CreationExtras {
        // A null provider and a null result both fall through to the owner.
        val provided = provider?.invoke()
        if (provided != null) {
            return provided
        }

        val owner = ownerLazy.value
        return if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        }
    }
}
