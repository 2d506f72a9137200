/*
 * Supplies CreationExtras for view model creation. It uses the producer's result when a producer
 * is given. Otherwise it uses the owner's default extras if the owner has a default factory, or
 * else CreationExtras.Empty.
 */
package com.garrivik.milestone.fragments

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

// Provider class for view model creation extras
class ViewModelCreationExtrasProvider(
    private val factoryProducer: (() -> CreationExtras)?,
    private val lazy: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras = factoryProducer?.invoke() ?: lazy.value.let { owner ->
        if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
    }
}
