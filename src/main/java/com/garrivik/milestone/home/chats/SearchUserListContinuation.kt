/*
 * Builds a user-search request from the given text, which may be null, plus the user, channel and
 * group ids read from the view model, and passes it to the search service.
 */
package com.garrivik.milestone.home.chats

import com.garrivik.milestone.models.request.SearchUserRequest

internal class SearchUserListContinuation (
    private val searchText: String?,
    private val viewModel: ChatViewModel,
) {

    suspend fun invoke() {
        val request = SearchUserRequest().apply {
                this.searchText = this@SearchUserListContinuation.searchText
                set_user(viewModel.userRepository.getUserId())
                set_channel(viewModel.getChannelId())
                set_group(viewModel.bundledData.groupId)
            }

        viewModel.searchService.searchUsers(request)
    }
}
