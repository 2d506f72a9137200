package com.garrivik.milestone.fragments

import androidx.lifecycle.ViewModelStoreOwner

/**
 * Calls producer on every invocation. Nothing is cached here.
 */
class ViewModelStoreOwnerProvider(private val producer: () -> ViewModelStoreOwner): () -> ViewModelStoreOwner {
    override fun invoke() = producer.invoke()
}
