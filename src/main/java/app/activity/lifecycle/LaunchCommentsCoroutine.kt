package app.activity.lifecycle

import android.os.Bundle
import com.garrivik.milestone.models.LaunchCommentData

/**
 * Bind bundle to feed detail fetch event task to download the available comments.
 * @param data LaunchCommentData receives data from task launch screen.
 */
internal suspend fun launchCommentsCoroutine(
    data: LaunchCommentData,
    handler: ActivityLifeCycleHandler
) {
    // "from_where" marks a task launch; the two flags carry the data's comment and reaction
    // settings into feed detail.
    val bundle = Bundle()
    bundle.putString("from_where", "from_task")
    bundle.putString("caseId", data.caseId)
    bundle.putString("processId", data.processId)
    bundle.putBoolean("enable_create_comment", data.enableComment)
    bundle.putBoolean("enable_reaction", data.enableReaction)
    handler.fragmentUtils.loadFeedDetail(
        handler.activity,
        bundle, handler.fragmentUtils
            .getCurrentFragment(handler.activity)
    )
}
