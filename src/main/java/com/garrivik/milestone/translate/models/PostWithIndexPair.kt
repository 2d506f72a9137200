/*
 * Pairs a possibly null post with an index that the caller must supply.
 */
package com.garrivik.milestone.translate.models

import com.garrivik.milestone.models.Post

data class PostWithIndexPair(
    val post: Post? = null,
    val index: Int
) {
}
