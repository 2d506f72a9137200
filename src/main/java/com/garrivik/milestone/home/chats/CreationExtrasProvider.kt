/*
 * Supplies CreationExtras for ViewModel creation, preferring the producer's extras, then the
 * owner's default extras, then CreationExtras.Empty.
 */
package com.garrivik.milestone.home.chats

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val lazy: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // With a producer set, the lazy owner is never resolved.
        extrasProducer?.invoke()?.let { return it }

        val owner = lazy.value
        return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
