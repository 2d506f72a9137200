/*
 * Stateless singleton callback; invoking it has no effect.
 */
package com.garrivik.milestone.home.chats

internal object EmptyChatCallback : () -> Unit {
    override fun invoke() { /* no-op */ }
}
