package com.garrivik.milestone.fragments

import com.garrivik.milestone.models.response.Groups
import app.feed5.GroupFeedRepository

internal class GetJoinedGroupsJobCoroutine(private val groupDetailFragment: GroupDetailFragment) {
    suspend operator fun invoke(): ArrayList<Groups>? = groupDetailFragment.run {
        GroupFeedRepository.getInstance(coroutineContextProvider).run {
            val groupId = groupDetailFragment.groupId
            // Fixed to true, so only joined groups are read; the repository is shared through
            // getInstance.
            val isJoined = true
            getJoinGroupListFromDB(groupId, isJoined)
        }
    }
}
