/*
 * Fetches build manifests over HTTP and, when their version has changed, hands them to helpers
 * that parse, store and download web app bundles. The static entry points delegate to a single
 * Companion. The Companion reads the vanity domain and path from AppSettings, builds a Retrofit
 * client on that domain and enqueues a GET for either the apps or the web build manifest. The
 * matching callback compares the server version with the one kept in SecurePrefs and runs the
 * update steps only on a change, writing the new version last. Results are reported only through
 * logging and TasksManifestDownloadEvent posts.
 */
package app.webapps;

import android.content.Context;

import app.events.SharedComponentHolder;
import app.events.TasksManifestDownloadEvent;
import app.prefs.AppSettings;
import app.prefs.SecurePrefs;
import app.webapps2.WebAppBundleManager;

import com.garrivik.milestone.core.webapps.model.BundleManifestResponse;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.WebAppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import com.google.gson.Gson;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class WebAppBundleLoader {

    @NotNull
    public static final Companion companion = new Companion();

    public static final void refreshTaskBundles(@NotNull Context context) {
        companion.fetchActionsBundleManifest(context);
    }

    public static final void fetchWebAppManifest(@NotNull Context context) {
        companion.fetchWebAppManifest(context);
    }

    /**
     * Its constructor is private, so the companion field holds the only instance; it keeps no
     * state and builds a new Retrofit client on each call.
     */
    public static final class Companion {
        private Companion() {
        }

        public final void fetchWebAppManifest(@NotNull Context applicationContext) {
            // Both settings must be non-null to proceed; otherwise a warning is logged and no
            // request is made.
            String domain = AppSettings.getVanityDomain();
            String path = AppSettings.getVanityPath();
            if (domain != null && path != null) {
                // Precondition: domain must be a valid URL whose path ends in a slash, or
                // Retrofit's baseUrl throws IllegalArgumentException out to the caller.
                BundleManifestApi bundleManifestService =
                        new Retrofit.Builder().baseUrl(domain).addConverterFactory(GsonConverterFactory.create()).build().create(BundleManifestApi.class);

                // The relative URL is resolved against domain, so a path of "/v1" requests
                // /v1/apps/build-manifest on the domain's host, replacing any path the domain has.
                Call<BundleManifestResponse> bundleManifestCall =
                        bundleManifestService.getWebBundleManifest(
                                path + "/apps/build-manifest");

                // enqueue returns at once; on Android, Retrofit delivers callbacks on the main
                // thread by default, so the parsing and saving below run there.
                bundleManifestCall.enqueue(new WebAppManifestCallback());
            } else {
                SCLogsManager.getInstance()
                        .warnCaller("Vanity url and/or path not found. Not calling manifest");
            }
        }

        public final void fetchActionsBundleManifest(@NotNull Context applicationContext) {
            // When bundles are forced from local storage, no request is made and nothing is
            // logged.
            if (AppSettings.isForceBundleFromLocal()) {
                return;
            }
            SCLogsManager.getInstance().infoCaller("Calling Task Bundle Manifest API");
            String domain = AppSettings.getVanityDomain();
            String path = AppSettings.getVanityPath();
            if (domain == null || path == null) {
                SCLogsManager.getInstance()
                        .warnCaller("Vanity url and/or path not found. Not calling manifest");
                return;
            }
            BundleManifestApi bundleManifestService =
                    new Retrofit.Builder().baseUrl(domain).addConverterFactory(GsonConverterFactory.create()).build().create(BundleManifestApi.class);
            Call<BundleManifestResponse> bundleManifestCall =
                    bundleManifestService.getWebBundleManifest(
                            path + "/web/build-manifest");
            // The bundle name "actions" becomes the prefix of the SecurePrefs keys that the
            // callback reads and writes.
            bundleManifestCall.enqueue(
                    new ActionsBundleManifestCallback(
                            "actions", applicationContext));
        }

        public static final class WebAppManifestCallback implements Callback<BundleManifestResponse> {
            WebAppManifestCallback() {
            }

            @Override
            public void onFailure(@NotNull Call<BundleManifestResponse> call, @NotNull Throwable throwable) {
                // Network and parse failures end here with only the message logged, and stored
                // state is left unchanged.
                SCLogsManager.getInstance().error("Bundle Manifest ", throwable.getMessage());
            }

            @Override
            public void onResponse(@NotNull Call<BundleManifestResponse> call, @NotNull Response<BundleManifestResponse> response) {
                try {
                    // When response.isSuccessful() is false the result is only logged, and the stored
                    // manifest and version stay as they were.
                    if (!response.isSuccessful()) {
                        SCLogsManager.getInstance().infoObject("Bundle Manifest Response Unsuccessful Response Code  ", response.code());
                        return;
                    }
                    BundleManifestResponse webAppManifestResponse = response.body();
                    if (webAppManifestResponse == null) {
                        return;
                    }
                    // An absent stored version reads as "", which counts as empty and forces an
                    // update.
                    String localWebAppManifestVersion = SecurePrefs.getString("WEB_APP_BUNDLE_MANIFEST_VERSION", "");
                    String serverWebAppManifestVersion = webAppManifestResponse.getVersion();
                    SCLogsManager.getInstance().infoCaller("WebApp - Local Version " + localWebAppManifestVersion + " | Server Deployed Version " + serverWebAppManifestVersion);
                    // Intrinsics.areEqual compares without failing on null: local "1.4" and server
                    // "1.4" skip the update, while server "1.5", or a first run with "" stored,
                    // runs it.
                    if (ObjectHelper.isEmpty(localWebAppManifestVersion) || !Intrinsics.areEqual(serverWebAppManifestVersion, localWebAppManifestVersion)) {
                        try {
                            // Web apps are parsed before common apps, then the serialized manifest
                            // is saved. The version is written only after all three succeed, so an
                            // exception keeps the old version and the next fetch retries the
                            // update.
                            WebAppUtils.Companion.getInstance().parseWebAppsResponse(webAppManifestResponse);
                            WebAppUtils.Companion.getInstance().parseCommonAppsResponse(webAppManifestResponse);
                            WebAppUtils instance = WebAppUtils.Companion.getInstance();
                            String json = new Gson().toJson(webAppManifestResponse);
                            instance.saveManifestResponse(json);
                            SecurePrefs.putString("WEB_APP_BUNDLE_MANIFEST_VERSION", serverWebAppManifestVersion);
                        } catch (Exception e) {
                            // Failures inside the update are logged as errors, and the outer catch
                            // logs any other exception as a warning.
                            SCLogsManager.getInstance().errorCaller(e.getMessage());
                        }
                    }
                } catch (Exception e2) {
                    SCLogsManager.getInstance().warnThrowable(e2);
                }
            }
        }

        /**
         * Handles a named bundle manifest. bundleName keys both stored versions, for example
         * "actions-MANIFEST_DEPLOYED_VERSION" and "actions-MANIFEST_BRIDGE_VERSION", and
         * appContext is passed on for saving and downloading.
         */
        public static final class ActionsBundleManifestCallback implements Callback<BundleManifestResponse> {
            private final Context appContext;
            private final String bundleName;

            ActionsBundleManifestCallback(String bundleName, Context context) {
                this.bundleName = bundleName;
                this.appContext = context;
            }

            @Override
            public void onFailure(@NotNull Call<BundleManifestResponse> call, @NotNull Throwable throwable) {
                SCLogsManager.getInstance().error(bundleName + " - Bundle Manifest ", throwable.getMessage());
            }

            @Override
            public void onResponse(@NotNull Call<BundleManifestResponse> call, @NotNull Response<BundleManifestResponse> response) {
                try {
                    if (!response.isSuccessful()) {
                        SCLogsManager.getInstance().infoObject("Bundle Manifest Response Unsuccessful Response Code ", response.code());
                        return;
                    }
                    BundleManifestResponse actionsBundleManifestResponse = response.body();
                    if (actionsBundleManifestResponse == null) {
                        return;
                    }
                    String localActionsBundleManifestVersion = SecurePrefs.getString(bundleName + "-MANIFEST_DEPLOYED_VERSION", "");
                    String serverActionsBundleManifestVersion = actionsBundleManifestResponse.getVersion();
                    // A missing bridge version reads as 0, and the check below never updates while
                    // 0 is stored, so a bridge version must already be stored for this callback to
                    // act.
                    int localBridgeVersion = SecurePrefs.getInt(bundleName + "-MANIFEST_BRIDGE_VERSION", 0);
                    int serverBridgeVersion = actionsBundleManifestResponse.getBridgeVersion();
                    SCLogsManager.getInstance().infoCaller(bundleName + " - Local Version " + localActionsBundleManifestVersion + " | Server Deployed Version " + actionsBundleManifestResponse.getVersion());
                    // Update only on a new version that the stored bridge version supports
                    if ((ObjectHelper.isEmpty(localActionsBundleManifestVersion) || !Intrinsics.areEqual(serverActionsBundleManifestVersion, localActionsBundleManifestVersion)) && localBridgeVersion != 0 && localBridgeVersion >= serverBridgeVersion) {
                        try {
                            SCLogsManager.getInstance().infoCaller("Started downloading latest task bundle");
                            // A TasksManifestDownloadEvent with false is posted as the download
                            // starts, and one with true from the catch below if any step throws.
                            SharedComponentHolder.getComponent().post(new TasksManifestDownloadEvent(false));
                            WebAppBundleManager.Companion companion = WebAppBundleManager.Companion;
                            // Hashes for the bundle's web apps and dependent apps are updated
                            // before the manifest JSON is saved under the bundle name.
                            companion.updateWebAppHashes(bundleName, actionsBundleManifestResponse);
                            companion.updateDependentAppHashes(bundleName, actionsBundleManifestResponse);
                            Context context = appContext;
                            String bundle = bundleName;
                            String json = new Gson().toJson(actionsBundleManifestResponse);
                            companion.saveManifest(context, bundle, json);
                            // Both versions are stored before downloadOutdatedApps, so if that
                            // call throws, this version is already recorded and a later fetch of
                            // the same manifest skips the update; the stored bridge version
                            // becomes the server's, even if that is lower.
                            SecurePrefs.putString(bundleName + "-MANIFEST_DEPLOYED_VERSION", serverActionsBundleManifestVersion);
                            SecurePrefs.putInt(bundleName + "-MANIFEST_BRIDGE_VERSION", serverBridgeVersion);
                            companion.downloadOutdatedApps(appContext, actionsBundleManifestResponse);
                        } catch (Exception e) {
                            SCLogsManager.getInstance().errorCaller(e.getMessage());
                            SharedComponentHolder.getComponent().post(new TasksManifestDownloadEvent(true));
                        }
                    }
                } catch (Exception e2) {
                    SCLogsManager.getInstance().warnThrowable(e2);
                }
            }
        }
    }
}
