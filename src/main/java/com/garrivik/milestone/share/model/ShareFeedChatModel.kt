/*
 * Holds one chat entry for sharing; isSelected is its only mutable field.
 */
package com.garrivik.milestone.share.model

data class ShareFeedChatModel(
    val id: String,
    val name: String,
    val isGroup: Boolean = false,
    val imageUrl: String? = null,
    var isSelected: Boolean = false,
    val type: Int = -1
) {
}
