/*
 * Returns a ViewModelStoreOwner by running the stored producer on every call. Nothing is cached,
 * so each call gets whatever the producer returns at that moment.
 */
package com.garrivik.milestone.home.feedslist

import androidx.lifecycle.ViewModelStoreOwner

import kotlin.jvm.functions.Function0

class ViewModelStoreOwnerProvider : Function0<ViewModelStoreOwner> {
    private val producer : Function0<ViewModelStoreOwner>
        constructor( ownerProducer: Function0<ViewModelStoreOwner>) {
            producer = ownerProducer
        }
    override fun invoke(): ViewModelStoreOwner {
        return producer()
    }
}
