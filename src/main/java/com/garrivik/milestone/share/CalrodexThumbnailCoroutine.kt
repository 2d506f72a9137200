/*
 * Loads the image preview from the info's thumbnail URL into the share fragment, but only when
 * that URL is not empty.
 */
package com.garrivik.milestone.share

import com.garrivik.milestone.models.CalrodexInfo
import com.garrivik.milestone.utils.ObjectHelper

internal fun calrodexThumbnailCoroutine(info: CalrodexInfo, fragment: ShareFragment) {
    if (ObjectHelper.isNotEmpty(info.thumbnail_url)) {
        fragment.loadImagePreview(info.thumbnail_url)
    }
}
