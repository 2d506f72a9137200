/*
 * Forwards each call to the wrapped function, returning whatever ViewModelStoreOwner it produces.
 */
package com.garrivik.milestone.search

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerProvider(private val provider: Function0<ViewModelStoreOwner>) :
    Function0<ViewModelStoreOwner> {
    override operator fun invoke() = provider()
}
