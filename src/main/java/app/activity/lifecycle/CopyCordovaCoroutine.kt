package app.activity.lifecycle

import com.garrivik.milestone.utils.WebAppUtils

//Copy the cordova files from assets
internal suspend fun copyCordovaCoroutine() {
    // This runs on the caller's dispatcher, so the caller picks the copying thread.
    WebAppUtils.instance.copyCordovaFromAssets()
}
