/*
 * Downloads the web app bundles that a piece of background work is asked to fetch, and reports
 * completion as an asynchronous WorkManager result. startWork wraps startDownload in a
 * CallbackToFutureAdapter future. startDownload reads the BUNDLE_WEB_APP_URL input and asks
 * WebAppUtils which common, main and relative app bundles still need downloading. It marks each
 * bundle as downloading and starts it into the app's private bundle directory. It then polls
 * WebAppUtils every 500 ms on a Handler until every download reports complete, and only then
 * resolves the future with success. An exception thrown while the downloads are being set up
 * resolves the future with failure instead.
 */
package com.garrivik.milestone.core.webapps.workers;

import android.content.Context;
import android.os.Handler;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;
import com.garrivik.milestone.core.webapps.model.DependentAppsResponse;
import com.garrivik.milestone.core.webapps.model.WebAppResponse;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.utils.WebAppUtils;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class WebAppsDownloadWorker extends ListenableWorker {

    /**
     * Starts all needed downloads and arranges for the completer to be resolved later, so the
     * worker's future stays pending after this method returns. The completer is set exactly once.
     * It gets failure if setup throws, or success from the polling runnable once WebAppUtils
     * reports every download finished.
     */
    private final CallbackToFutureAdapter.Completer<ListenableWorker.Result> startDownload(CallbackToFutureAdapter.Completer<ListenableWorker.Result> completer) {

        SCLogsManager.getInstance().infoCaller("Web App Download Worked Called");

        // Every download goes under the app's private data directory in files/bundle/public, the
        // same base for common, main and relative apps.
        String baseDownloadDir = getApplicationContext().getApplicationInfo().dataDir + "/files/bundle/public";

        // WorkManager's Data.getString returns null when the key was not supplied, so webAppUrl
        // may be null from here on.
        String webAppUrl = getInputData().getString("BUNDLE_WEB_APP_URL");

        ArrayList<String> downloadUrls = new ArrayList<>();

        // A null result means the main app itself needs no download; only non-null URLs are
        // queued.
        String webAppDownloadUrl = WebAppUtils.Companion.getInstance().getNeedToDownloadWebAppUrls(webAppUrl);

        if (webAppDownloadUrl != null)
            downloadUrls.add(webAppDownloadUrl);

        // Relative app URLs are appended after the main URL, so the loop below handles the main
        // app first. For example, a null main URL and two relative URLs give a two-element list.
        ArrayList<String> relativeAppDownloadUrls = WebAppUtils.Companion.getInstance().getNeedToDownloadRelativeAppUrls(webAppUrl);

        downloadUrls.addAll(relativeAppDownloadUrls);

        // Common apps are kept in their own list because they are looked up as
        // DependentAppsResponse rather than WebAppResponse. They are downloaded before the main
        // and relative apps.
        ArrayList<String> commonAppUrls = WebAppUtils.Companion.getInstance().getNeedToDownloadCommonAppUrls(webAppUrl);

        String[] commonAppUrlsArr = new String[commonAppUrls.size()];

        commonAppUrls.toArray(commonAppUrlsArr);

        String[] downloadUrlsArray = new String[downloadUrls.size()];

        downloadUrls.toArray(downloadUrlsArray);

        // The logger is given an empty string rather than null when there is no main app download.
        SCLogsManager.getInstance().info("Web App Download Url", webAppDownloadUrl != null ? webAppDownloadUrl : "");
        SCLogsManager.getInstance().infoObject("Relative App Download Urls", relativeAppDownloadUrls);
        SCLogsManager.getInstance().infoObject("Common App Download Urls", commonAppUrls);

        try {

            // For each common app, the downloading flag is set before downloadFile is called. A
            // later pass that finds isDownloading already true then skips it instead of starting a
            // second download of the same bundle.
            for (String commonAppUrl : commonAppUrls) {

                // URLs that no longer resolve to a common app come back null and are silently
                // skipped.
                DependentAppsResponse commonApp = WebAppUtils.Companion.getInstance().getCommonAppFromUrl(commonAppUrl);

                if (commonApp != null) {
                    if (!commonApp.isDownloading()) {
                        WebAppUtils.Companion.getInstance().updateDownloadingState(commonAppUrl, true);

                        SCLogsManager.getInstance().infoCaller(commonApp.getName() + " - Downloading State Updated to true");

                        // The common app's name is passed in the slot where web apps below pass
                        // their app URL.
                        WebAppUtils.Companion.getInstance().downloadFile(baseDownloadDir, commonApp.getName(), commonApp.getName(), commonApp.getPath());
                    }
                }
            }

            // Same mark-then-download pattern as the common app loop, applied to the main URL and
            // then each relative URL in list order.
            for (String appUrl : downloadUrls) {

                WebAppResponse webApp = WebAppUtils.Companion.getInstance().getWebAppFromUrl(appUrl);

                if (webApp != null) {

                    if (!webApp.isDownloading()) {
                        WebAppUtils.Companion.getInstance().updateDownloadingState(appUrl, true);

                        SCLogsManager.getInstance().infoCaller(webApp.getAppUrl() + " - Downloading State Updated to true");

                        WebAppUtils.Companion.getInstance().downloadFile(baseDownloadDir, webApp.getName(), webApp.getAppUrl(), webApp.getPath());
                    }
                }
            }

            // Start time of the wait, used only to log how long the worker has been waiting on
            // each poll.
            final long currentTimeMillis = System.currentTimeMillis();
            // A Handler built with no Looper argument binds to the calling thread's Looper.
            // WorkManager invokes startWork on the main thread, so the polling below runs there.
            final Handler handler = new Handler();
            // First check runs 500 ms after setup and then every 500 ms until
            // allDownloadsCompleted(webAppUrl) is true; there is no upper limit on retries. For
            // example, if downloads finish between the second and third checks, success is set at
            // about 1500 ms, after logging roughly 500, 1000 and 1500.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SCLogsManager.getInstance().errorCaller("Waiting for Download to Complete since - " + (System.currentTimeMillis() - currentTimeMillis) + " ms");
                    if (WebAppUtils.Companion.getInstance().allDownloadsCompleted(webAppUrl)) {
                        // Drops any queued post of this runnable before the future is completed.
                        handler.removeCallbacks(this);
                        // Resolving the completer completes the future returned by startWork,
                        // which is what WorkManager waits on.
                        completer.set(Result.success());
                    } else {
                        // Re-posting itself keeps the check alive; without it the future would
                        // never complete once downloads were still running on the first check.
                        handler.postDelayed(this, 500);
                    }
                }
            }, 500);

        } catch (Exception e) {
            // Only exceptions thrown while looking up apps or starting downloads reach here; the
            // polling runnable runs later, outside this try.
            completer.set(ListenableWorker.Result.failure());
            SCLogsManager.getInstance().error("Bundle Download Failed ", e.getMessage());
        }


        return completer;
    }

    /**
     * WorkManager's default factory creates workers reflectively through this (Context,
     * WorkerParameters) constructor.
     */
    public WebAppsDownloadWorker(@NotNull Context appContext, @NotNull WorkerParameters workerParameters) {
        super(appContext, workerParameters);
    }

    /**
     * CallbackToFutureAdapter uses the resolver's return value only as a label in the future's
     * description, so the string carries no result.
     */
    private static final Object runDownloadAsync(WebAppsDownloadWorker worker, CallbackToFutureAdapter.Completer completer) {
        worker.startDownload(completer);
        return "startSomeAsyncStuff";
    }

    /**
     * Returns immediately with a pending future; the download work is started inside the adapter's
     * resolver, which runs synchronously within getFuture.
     */
    @Override
    @NotNull
    public ListenableFuture<ListenableWorker.Result> startWork() {
        WebAppsDownloadWorker worker = this;
        ListenableFuture future = CallbackToFutureAdapter.getFuture(completer -> runDownloadAsync(worker, completer));
        return future;
    }
}
