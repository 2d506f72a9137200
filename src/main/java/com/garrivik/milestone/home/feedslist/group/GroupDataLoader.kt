/*
 * Hands group data to the group view model for this fragment, skipping input that ObjectHelper
 * reports as empty.
 */
package com.garrivik.milestone.home.feedslist.group

import com.garrivik.milestone.models.response.Groups
import com.garrivik.milestone.utils.ObjectHelper

fun GroupPostListFragment.GroupDataLoader(groups: Groups?) {
    if (!ObjectHelper.isEmpty(groups)) {
        GroupPostListFragment.getGroupViewModelOf(this@GroupDataLoader)
                .setGroup(groups!!)
    }
}
