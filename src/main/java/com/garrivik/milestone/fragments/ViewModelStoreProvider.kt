/*
 * On each call, runs the deferred lookup and casts the result to a ViewModelStoreOwner. Any other
 * result, null included, makes the cast fail.
 */
package com.garrivik.milestone.fragments

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(private val provider: () -> Any?) :
    () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = provider() as ViewModelStoreOwner
}
