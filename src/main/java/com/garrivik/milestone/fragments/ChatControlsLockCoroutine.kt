/*
 * Locks the chat controls. The header and reaction rows stay visible but are disabled, dimmed and
 * left without click listeners. The panels get the same layout as HideChatPanelCoroutine, and the
 * fragment's binding is returned.
 */
package com.garrivik.milestone.fragments

import android.view.View
import app.binding.ChatMessageBinding

internal class ChatControlsLockCoroutine(val groupDetailFragment: GroupDetailFragment) {
    suspend operator fun invoke(): ChatMessageBinding {
        groupDetailFragment.binding.run {
            headerRow.run {
                isEnabled = false
                alpha = 0.3F
                // The listener is removed as well as disabled, so setting isEnabled = true later
                // does not by itself make the row respond to taps.
                setOnClickListener(null)
                visibility = View.VISIBLE
            }
            reactionRow.run {
                isEnabled = false
                alpha = 0.3f
                setOnClickListener(null)
                visibility = View.VISIBLE
            }
            topBar.visibility = View.VISIBLE
            statusRow.visibility = View.GONE
            footerPanel.visibility = View.GONE
            commentRow.visibility = View.GONE
            badgePanel.visibility = View.GONE
            return groupDetailFragment.binding
        }
    }
}
