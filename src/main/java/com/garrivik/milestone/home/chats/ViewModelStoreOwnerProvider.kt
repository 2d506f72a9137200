/*
 * Delegates each call to the wrapped function, fetching the owner again every time.
 */
package com.garrivik.milestone.home.chats

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerProvider(
    private val owner: () -> ViewModelStoreOwner,
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = owner.invoke()
}
