/*
 * Pairs an optional, mutable url with an optional asset id and Uri.
 */
package com.garrivik.milestone.models

import android.net.Uri

data class GalleryAsset(
    var url: String? = null,
    val assetId: String? = null,
    val uri: Uri? = null
)
