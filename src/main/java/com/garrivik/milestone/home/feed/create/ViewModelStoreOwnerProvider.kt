/*
 * Function object that forwards each invoke to the given producer and returns its
 * ViewModelStoreOwner without caching it.
 */
package com.garrivik.milestone.home.feed.create

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerProvider(private val producer: () -> ViewModelStoreOwner) :
    () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner {
        return producer.invoke()
    }
}
