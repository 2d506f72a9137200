package app.activity.lifecycle

import com.garrivik.milestone.utils.ClearInfoUtil

/**
 * This runs the clear within the caller's coroutine and dispatcher.
 */
internal suspend fun clearDataCoroutine() {
    ClearInfoUtil.clearData()
}
