package app.activity.lifecycle

import com.garrivik.milestone.utils.WebAppUtils

//Copy the bundle to local storage
internal suspend fun copyBundleCoroutine() {
    // This runs on the caller's dispatcher, so the caller picks the copying thread.
    WebAppUtils.instance.copyBundleToLocal()
}
