/*
 * Turns a posting-permission toggle event into the fragment's allow or disallow call; any other
 * value is ignored.
 */
package com.garrivik.milestone.home.feedslist.group

import com.garrivik.milestone.home.feedslist.models.GroupPostListUISealedModel

fun GroupPostListFragment.AllowPostingEventHandler(it: Any) {
    when (it) {
        is GroupPostListUISealedModel.ToggleAllowUserToPostContent -> if (it.allow) {
            allowUserToPostContent()
        } else {
            dontAllowUserToPostContent()
        }
    }
}
