package com.garrivik.milestone.fragments

import com.garrivik.milestone.models.response.Groups
import app.feed5.GroupFeedRepository

internal class GetJoinedGroupsJobCoroutine(private val groupDetailFragment: GroupDetailFragment) {
    suspend operator fun invoke(): List<Groups> = groupDetailFragment.run {
        GroupFeedRepository.getInstance(contextProvider).run {
            // The joined groups are stored per spot; the fragment scans them for its group id.
            val spotId = groupDetailFragment.getChatId()
            // Fixed to true, so only joined groups are read; the repository is shared through
            // getInstance.
            val isJoined = true
            getJoinGroupListFromDB(spotId, isJoined)
        }
    }
}
