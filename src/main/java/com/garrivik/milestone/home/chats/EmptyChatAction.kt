/*
 * A shared function object that does nothing when invoked.
 */
package com.garrivik.milestone.home.chats

internal object EmptyChatAction : () -> Unit {
    override fun invoke() { /* no-op */ }
}
