/*
 * Runs as a suspend block and shows a picked asset in the fragment's uploadImageView. A null asset
 * does nothing, and a null view throws NullPointerException.
 */
package com.garrivik.milestone.home.groups.fragments

import com.garrivik.milestone.models.GalleryAsset
import kotlinx.coroutines.CoroutineScope

internal class GroupPicApply(
    private val asset: GalleryAsset?,
    private val fragment: GroupCreateFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (asset != null) {
            fragment.showSelectedAsset(fragment.uploadImageView!!, asset)
        }
    }
}
