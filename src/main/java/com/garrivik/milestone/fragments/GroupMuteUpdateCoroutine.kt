/*
 * Refreshes the mute button, then restores the reaction row to full opacity and enabled, undoing
 * the lock coroutines' dimming.
 */
package com.garrivik.milestone.fragments

internal class GroupMuteUpdateCoroutine(
    private val groupDetailFragment: GroupDetailFragment,
    private val groupInfo: GroupDetailFragment.GroupInfo?
) {
    suspend operator fun invoke() {
        groupDetailFragment.run {
            updateMuteButton(groupInfo, true)
            binding.reactionRow.alpha = 1f
            binding.reactionRow.isEnabled = true
        }
    }
}
