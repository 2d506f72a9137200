/*
 * Shows the header row and top bar and hides the status, footer, comment and badge panels. It
 * leaves every row's enabled state, alpha and listeners untouched, then returns the binding.
 */
package com.garrivik.milestone.fragments

import android.view.View
import app.binding.ChatMessageBinding

internal class HideChatPanelCoroutine(val groupDetailFragment: GroupDetailFragment) {
    suspend operator fun invoke(): ChatMessageBinding {
        groupDetailFragment.binding.run {
            headerRow.visibility = View.VISIBLE
            topBar.visibility = View.VISIBLE
            statusRow.visibility = View.GONE
            footerPanel.visibility = View.GONE
            commentRow.visibility = View.GONE
            badgePanel.visibility = View.GONE
            return groupDetailFragment.binding
        }
    }
}
