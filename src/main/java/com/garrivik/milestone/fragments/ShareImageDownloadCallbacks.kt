/*
 * Handles the download result for an attachment that the comment input shows as a placeholder
 * while a GIF downloads. On success, and only if the fragment still has a context and the input
 * still holds the placeholder, it swaps the placeholder for attachments built from the saved file.
 * Failure goes to DownloadFailedCoroutine, and progress is ignored.
 */
package com.garrivik.milestone.fragments

import androidx.lifecycle.lifecycleScope
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.utils.BuildUtils
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.download.DownloadCallbacks
import kotlinx.coroutines.launch

internal class ShareImageDownloadCallbacks(
    private val fragment: FeedDetailFragment,
    private val attachment: Attachment
) : DownloadCallbacks {

    override fun downloadSuccess(message: String, savedUrl: String) {
        // The UI work runs on contextProvider.main inside lifecycleScope, so it is tied to the
        // fragment's lifecycle.
        fragment.lifecycleScope.launch(fragment.contextProvider.main) {
            if (fragment.context == null) {
                SCLogsManager.getInstance().infoCaller("FeedDetailFragment Context is null")
                return@launch
            }
            SCLogsManager.getInstance().infoCaller("GIF image download success")
            // If the placeholder is gone, the user removed it while the download ran, and the
            // downloaded file is not attached.
            if (fragment.binding.commentInput.commentAttachments.contains(attachment)) {

                SCLogsManager.getInstance().infoCaller("Download progress view has been removed from the adapter")
                fragment.binding.commentInput.removeAttachment(attachment)
                val attachments = ArrayList<String>().apply {
                    add(savedUrl)
                }
                // For API level 29 and above
                val returnAttachments = if (BuildUtils.getInstance().is29AndAbove()) {
                    // On API 29 and above, attachments come from the FileUtils post-Q URI helper.
                    // Below that, commentHelper builds them from the path.
                    ArrayList(
                        FileUtils.getInstance()
                            .getAttachmentListFromUrisPostQ(
                                attachments
                            )
                    )
                }
                    // For API level below 29
                else {
                    ArrayList(fragment.commentHelper.buildAttachments(attachments))
                }
                // Notify of new attachments
                for (i in returnAttachments!!.indices) {
                    // The same index i is read from both lists, which pairs each built attachment
                    // with its source URL.
                    fragment.onAttachmentSelected(
                        returnAttachments[i],
                        attachments[i]
                    )
                }
                // Added the attachment into the adapter
                fragment.binding.commentInput.addAttachments(returnAttachments)
            } else {
                SCLogsManager.getInstance().infoCaller("Adapter doesn't contain the download progress view it must have been removed by the user")
            }
        }
    }

    override fun downloadProgress(progress: Int) {

    }

    /**
     * Failure handling also runs on the main context in lifecycleScope.
     */
    override fun downloadFailed(message: String) {
        fragment.lifecycleScope.launch(fragment.contextProvider.main) {
            DownloadFailedCoroutine(fragment, attachment).run()
        }
    }
}
