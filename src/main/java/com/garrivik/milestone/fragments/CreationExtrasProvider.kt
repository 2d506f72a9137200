package com.garrivik.milestone.fragments

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

/**
 * Returns the creation extras for a ViewModel: those of the given producer if it yields any,
 * otherwise the default extras of the lazily resolved [ViewModelStoreOwner].
 */
public class CreationExtrasProvider(private val extrasProducer: Function0<CreationExtras>?, private val viewModelLazy: Lazy<*>) : Lambda<CreationExtras>(0), Function0<CreationExtras> {
    /**
     * The owner is resolved only when no extras producer was given.
     */
    override operator fun invoke(): CreationExtras {
        // Copied to a local so the null check and the call use the same reference.
        val extrasProducer = extrasProducer
        // Falls back to the owner's default extras, or to empty extras if the owner has none.
        return extrasProducer?.invoke()
            ?: (((((viewModelLazy) as Lazy<ViewModelStoreOwner>).value) as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                ?: CreationExtras.Empty)
    }
}
