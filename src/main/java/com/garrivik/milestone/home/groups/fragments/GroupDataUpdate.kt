package com.garrivik.milestone.home.groups.fragments

import com.garrivik.milestone.home.groups.datamodels.GroupCreateDataModel
import kotlinx.coroutines.CoroutineScope

/**
 * Throws ClassCastException unless data is a GroupCreateDataModel; a null data fails the cast too.
 */
internal class GroupDataUpdate(
    private val fragment: GroupCreateFragment,
    private val data: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        GroupCreateFragment.dispatchEventStatic(fragment, (data as GroupCreateDataModel))
    }
}
