/*
 * Runs as a WorkManager job that starts downloads for the app URLs in its input data, then polls
 * every 500 ms until they are done. startWork wraps downloadApps in a CallbackToFutureAdapter
 * future. The Completer is passed on to DownloadPoller, which resolves it with success or failure,
 * and cancelling the future removes any pending poll. The companion hash check is shared by the
 * poller.
 */
package com.garrivik.milestone.home.actions.utils

import android.content.Context
import android.os.Handler
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.google.common.util.concurrent.ListenableFuture
import com.garrivik.milestone.logger.SCLogsManager
import app.webapps2.WebAppBundleManager

class TasksAppsDownloadWorker(appContext: Context, workerParameters: WorkerParameters) : ListenableWorker(appContext, workerParameters) {

    override fun startWork(): ListenableFuture<Result> {

        // The returned string only labels the future for debugging; the Result arrives later
        // through completer.
        return CallbackToFutureAdapter.getFuture { completer: CallbackToFutureAdapter.Completer<Result> ->

                downloadApps(completer)

            "startSomeAsyncStuff"


        }
    }

    private fun downloadApps(completer: CallbackToFutureAdapter.Completer<Result>): CallbackToFutureAdapter.Completer<Result> {

        SCLogsManager.getInstance().infoCaller("Actions App Download Worked Called")
        val ss = inputData.getStringArray("DOWNLOAD_URLS") as Array<String>

        SCLogsManager.getInstance().infoObject("Actions App Download Urls", ss)
        try {


            for (appUrl in ss) {


                // URLs with no registered app give null and are skipped here; the hash check also
                // ignores them.
                val app = WebAppBundleManager.getWebApp("actions-MANIFEST_BUNDLE_APPS", appUrl)
                app?.let {

                    //If app is already downloading we are not going to start a new req for the download for that app url
                    if (it.isDownloading.not()) {
                        // The flag is set before downloadApp so that a later run skips this URL,
                        // and the poller reads this flag to tell running downloads from finished
                        // ones.
                        WebAppBundleManager.setDownloading(
                            "actions", appUrl, true
                        )
                        SCLogsManager.getInstance()
                            .infoCaller(it.appUrl + " - Downloading State Updated to true")
                        WebAppBundleManager.downloadApp(
                            applicationContext,
                            "https://bundles.example/",
                            "actions",
                            app.name,
                            app.appUrl,
                            app.path,
                            app.currentHash
                        )
                    }
                }
            }

            // Only used to log how long the wait took.
            val startTime = System.currentTimeMillis()

            // Start polling after triggering the downloads
            val handler = Handler()


            // The no-argument Handler binds to the calling thread's Looper, so every poll runs on
            // that thread.
            val poller = DownloadPoller(ss, handler, completer, startTime)
            // Cancelling the work future drops the queued poller, so it stops reposting itself.
            completer.addCancellationListener(Runnable { handler.removeCallbacks(poller) }, Runnable::run)
            handler.postDelayed(poller, 500)


        } catch (ex: Exception) {

            completer.set(Result.failure())
            SCLogsManager.getInstance().error("Actions Bundle Download Failed ", ex.message)
        }
        return completer
    }

    /**
     * Holds the URL list, handler, completer and start time across reposts of itself.
     */
    private class DownloadPoller(
        private val ss: Array<String>,
        private val handler: Handler,
        private val completer: CallbackToFutureAdapter.Completer<ListenableWorker.Result>,
        private val startTime: Long
    ) : Runnable {

        /**
         * Reposts itself every 500 ms. The worker succeeds once every known app's hashes match, and
         * fails once none of them is downloading any more while a hash still differs, as a failed
         * download leaves it.
         */
        override fun run() {

            // Check if all required apps are updated


            if (areAllAppsUpToDate(ss)) {

                // Drops any other queued post of this runnable before the future is resolved.
                handler.removeCallbacks(this)
                completer.set(ListenableWorker.Result.success())
                SCLogsManager.getInstance().errorCaller(
                    "Waiting for Actions Bundle Download to Complete since - " + (System.currentTimeMillis() - startTime) + " ms"
                )
            } else if (ss.none { WebAppBundleManager.getWebApp("actions-MANIFEST_BUNDLE_APPS", it)?.isDownloading == true }) {

                // For example, with two URLs where one hash matches and the other differs but its
                // flag is already false, polling ends here with failure.
                handler.removeCallbacks(this)
                completer.set(ListenableWorker.Result.failure())
            } else {
                // Continue polling every 500ms until all apps are up-to-date or done downloading
                handler.postDelayed(this, 500)
            }
        }
    }

    companion object {

        /**
         * An app counts as up to date when its localHash equals currentHash. Unknown apps are
         * skipped, so an empty array or all-unknown URLs return true and the worker succeeds on
         * its first poll.
         */
        fun areAllAppsUpToDate(appUrls: Array<String>): Boolean {
            for (appUrl in appUrls) {
                val app = WebAppBundleManager.getWebApp("actions-MANIFEST_BUNDLE_APPS", appUrl)
                if (app != null) {
                    if (app.localHash != app.currentHash) {

                        return false
                    }
                }
            }
            return true
        }

    }
}
