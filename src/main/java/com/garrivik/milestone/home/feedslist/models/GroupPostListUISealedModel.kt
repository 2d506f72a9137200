/*
 * Sealed UI event for group post lists; its one subtype carries whether posting content is
 * allowed.
 */
package com.garrivik.milestone.home.feedslist.models

import com.garrivik.milestone.utils.ExcludeGenerated

@ExcludeGenerated
sealed class GroupPostListUISealedModel {

    @ExcludeGenerated
    data class ToggleAllowUserToPostContent(val allow: Boolean) : GroupPostListUISealedModel()

}
