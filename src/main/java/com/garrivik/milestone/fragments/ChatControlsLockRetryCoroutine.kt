package com.garrivik.milestone.fragments

import android.view.View
import app.binding.ChatMessageBinding

/**
 * Applies the same locked state as ChatControlsLockCoroutine. The header and reaction rows are
 * visible, disabled, at 0.3 alpha and without listeners, and the top bar shows. The status,
 * footer, comment and badge panels are gone. Running it on a screen that is already locked leaves
 * the screen unchanged.
 */
internal class ChatControlsLockRetryCoroutine(private val groupDetailFragment: GroupDetailFragment) {
    suspend operator fun invoke(): ChatMessageBinding {
        groupDetailFragment.binding.run {
            headerRow.run {
                isEnabled = false
                alpha = 0.3F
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
