/*
 * Wraps a function that produces an owner and calls it again on each invoke, with no caching.
 */
package com.garrivik.milestone.home.feedslist.group

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerSupplier(private val supplier: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
    override fun invoke() = supplier()
}
