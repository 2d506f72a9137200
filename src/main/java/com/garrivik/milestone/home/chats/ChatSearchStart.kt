package com.garrivik.milestone.home.chats

import android.view.View

/**
 * Runs the presenter search before showing the icons and scrolling.
 */
internal fun chatSearchStart(fragment: ChatFragment) {
    fragment.chatPresenter.search(fragment.searchQuery)

    fragment.binding.apply {
        // Show mic+emoji
        micIcon.visibility = View.VISIBLE
        emojiIcon.visibility = View.VISIBLE
    }
    // With no selected item, only this flag update is skipped.
    fragment.selectedItem?.isBottomln = false
    fragment.messageScroll(true)
}
