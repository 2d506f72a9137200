/*
 * Acts on a content moderation result before sharing: a warning shows a dialog letting the user
 * post anyway or go back to edit, and no warning shares at once.
 */
package com.garrivik.milestone.share

import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.ContentModerationModel
import com.garrivik.milestone.utils.DialogUtils
import res.R

internal fun showContentModerationDialog(cmm: ContentModerationModel, fragment: ShareFragment) {
    if (cmm.warning) {
        SCLogsManager.instance
            .debugCaller("Showing content moderation dialog | " + cmm.warningMessage)
        // The warning message falls back to a stored generic text when null.
        DialogUtils.getInstance().showDialog(fragment.getString(R.string.attention),
            cmm.warningMessage ?: fragment.getString(R.string.cm_warning_msg),
            Pair<Int, () -> Unit>(R.string.post_anyway, {
                //Post it anyways
                fragment.shareContent(cmm.signature)
            }), Pair<Int, () -> Unit>(R.string.edit_post, {
                // Edit post
                SCLogsManager.instance.debugCaller(
                    "User choose to edit post before posting based on content moderation api response"
                )
                // Editing only refreshes the options menu; nothing is shared.
                fragment.activity?.invalidateOptionsMenu()
            }), context = fragment.requireContext()
        )
    } else {
        fragment.shareContent(cmm.signature)
    }
}
