/*
 * Returns the ViewModelStore of the owner held in viewModelLazy. The owner is resolved from the
 * lazy on the first call, and each later call reads the same owner's store.
 */
package com.garrivik.milestone.home.feedslist

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

import kotlin.jvm.functions.Function0

class ViewModelStoreProvider : Function0<ViewModelStore> {
    private val viewModelLazy: Lazy<ViewModelStoreOwner>
    constructor( viewModelLazy1: Lazy<ViewModelStoreOwner>) {
      this.viewModelLazy = viewModelLazy1
    }

    override fun invoke(): ViewModelStore {
            return viewModelLazy.value.viewModelStore
    }
}
