/*
 * Sealed set of UI events for the post list screen; object subtypes are single shared instances
 * that carry no data, while data class subtypes carry a message, a Spot, or an Int code with a
 * message.
 */
package com.garrivik.milestone.home.feedslist.models

import com.garrivik.milestone.core.spot.models.Spot
import com.garrivik.milestone.utils.ExcludeGenerated

@ExcludeGenerated
sealed class ActivityPostListUISealedModel {

    @ExcludeGenerated
    object CurrentFragmentInstance : ActivityPostListUISealedModel()

    @ExcludeGenerated
    data class OnUnAuthorizedAccess(val message: String) : ActivityPostListUISealedModel()

    @ExcludeGenerated
    object SetUserActivityCountOnMenu : ActivityPostListUISealedModel()

    @ExcludeGenerated
    object RefreshRecyclerView : ActivityPostListUISealedModel()

    @ExcludeGenerated
    data class LoadCompleteProfile(val spot: Spot) : ActivityPostListUISealedModel()

    @ExcludeGenerated
    data class LoadGroupFragment(val code: Int, val msg: String) : ActivityPostListUISealedModel()
}
