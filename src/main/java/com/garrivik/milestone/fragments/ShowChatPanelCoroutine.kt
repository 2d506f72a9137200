/*
 * Sets the reverse of HideChatPanelCoroutine's layout: the header row and top bar are gone, and
 * the status, footer, comment and badge panels are visible. Enabled state, alpha and listeners are
 * not changed.
 */
package com.garrivik.milestone.fragments

import android.view.View
import app.binding.ChatMessageBinding

internal class ShowChatPanelCoroutine(val groupDetailFragment: GroupDetailFragment) {
    suspend operator fun invoke(): ChatMessageBinding {
        groupDetailFragment.binding.run {
            headerRow.visibility = View.GONE
            topBar.visibility = View.GONE
            statusRow.visibility = View.VISIBLE
            footerPanel.visibility = View.VISIBLE
            commentRow.visibility = View.VISIBLE
            badgePanel.visibility = View.VISIBLE
            return groupDetailFragment.binding
        }
    }
}
