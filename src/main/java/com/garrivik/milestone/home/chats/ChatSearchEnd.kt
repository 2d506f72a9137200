/*
 * Makes the emoji and mic icons visible again, undoing the hiding in chatSearchStart.
 */
package com.garrivik.milestone.home.chats

import android.view.View

internal fun chatSearchEnd(fragment: ChatFragment) {
    fragment.binding.apply {
        // Show emoji+mic
        emojiIcon.visibility = View.VISIBLE
        micIcon.visibility = View.VISIBLE
    }
}
