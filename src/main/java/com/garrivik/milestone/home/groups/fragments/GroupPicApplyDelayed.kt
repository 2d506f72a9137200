/*
 * Runs as a suspend block and passes a non-null picked asset to showSelectedAsset on the
 * fragment's uploadImageView. A null asset leaves the view as it was.
 */
package com.garrivik.milestone.home.groups.fragments

import com.garrivik.milestone.models.GalleryAsset
import kotlinx.coroutines.CoroutineScope

internal class GroupPicApplyDelayed(
    private val asset: GalleryAsset?,
    private val fragment: GroupCreateFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (asset != null) {
            fragment.showSelectedAsset(fragment.uploadImageView!!, asset)
        }
    }
}
