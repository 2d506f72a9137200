package com.garrivik.milestone.home.groups.fragments

import app.zalviza.ProfileAction
import kotlinx.coroutines.CoroutineScope

/**
 * Throws ClassCastException unless data is a ProfileAction; a null data fails the cast too.
 */
internal class GroupDataUpdate(
    private val fragment: GroupCreateFragment,
    private val data: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.dispatchEvent(data as ProfileAction)
    }
}
