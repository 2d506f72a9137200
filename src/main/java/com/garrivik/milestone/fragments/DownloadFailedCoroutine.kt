package com.garrivik.milestone.fragments

import android.widget.Toast
import res.StringIds
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment

class DownloadFailedCoroutine(private val fragment: FeedDetailFragment, private val attachment: Attachment) {
    suspend fun run() {
        // Without a context no toast can be shown, so only a log line is written.
        if (fragment.context == null) {
            SCLogsManager.getInstance().infoCaller("FeedDetailFragment Context is null")
        } else {
            // If the user already removed the attachment, it is not removed again and no failure
            // toast is shown.
            if (!fragment.binding.commentInput.commentAttachments.contains(attachment)) {
                //attachment is no longer in the list, this means it must have been removed by the user
                SCLogsManager.getInstance().infoCaller("Adapter doesn't contain the download progress view it must have been removed by the user")
            } else {
                SCLogsManager.getInstance().infoCaller("Download progress view has been removed from the adapter")
                //Find and remove progress view from adapter
                fragment.binding.commentInput.removeAttachment(attachment)
                Toast.makeText(fragment.activity, fragment.getString(StringIds.downloadFailedMessage), Toast.LENGTH_SHORT).show()
            }
        }
    }

}
