/*
 * Builds the CreationExtras for a view model when called. A supplied producer is tried first. If
 * there is no producer, or it returns nothing, the extras come from the owner held by
 * viewModelLazy. The owner is read only when invoke runs, not at construction.
 */
package com.garrivik.milestone.home.feedslist

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

import kotlin.jvm.functions.Function0

class CreationExtrasProvider : Function0<CreationExtras> {
    constructor(producer: Function0<CreationExtras>?,
                 viewModelLazy: Lazy<ViewModelStoreOwner>){
        this.producer = producer
        this.viewModelLazy = viewModelLazy
    }

    private val producer: Function0<CreationExtras>?
    private val viewModelLazy: Lazy<ViewModelStoreOwner>
    override fun invoke(): CreationExtras {
            return when {
                producer != null -> {
                    // Falls back to the owner's default extras when the producer yields null.
                    producer!!.invoke() ?: viewModelLazy.value.let { owner ->
                        when (owner) {
                            is HasDefaultViewModelProviderFactory -> owner.defaultViewModelCreationExtras
                            else -> CreationExtras.Empty
                        }
                    }
                }
                else -> viewModelLazy.value.let { owner ->
                    when (owner) {
                        is HasDefaultViewModelProviderFactory -> owner.defaultViewModelCreationExtras
                        else -> CreationExtras.Empty
                    }
                }
            }
    }
}
