package com.garrivik.milestone.home.chats

import android.view.View

/**
 * Runs the presenter search before hiding the icons and scrolling.
 */
internal fun chatSearchStart(fragment: ChatFragment) {
    fragment.chatPresenter.search(fragment.searchQuery)

    fragment.binding.apply {
        // Hide mic+emoji
        micIcon.visibility = View.GONE
        emojiIcon.visibility = View.GONE
    }
    // With no selected item, only this flag update is skipped.
    fragment.selectedItem?.isBottomln = false
    fragment.messageScroll(true)
}
