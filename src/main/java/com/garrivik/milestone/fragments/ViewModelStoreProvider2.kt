package com.garrivik.milestone.fragments

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

/**
 * Returns the [ViewModelStore] of the lazily resolved [ViewModelStoreOwner].
 */
public class ViewModelStoreProvider2(private val viewModelLazy: Lazy<*>) : Lambda<ViewModelStore>(0), Function0<ViewModelStore> {
    /**
     * Reading the lazy value resolves the owner on first call; a non-owner value makes the cast
     * throw.
     */
    override operator fun invoke(): ViewModelStore = ((viewModelLazy) as Lazy<ViewModelStoreOwner>).value.viewModelStore
}
