package app.webapps;

import android.content.Context;

import app.events.AppEventBus;
import app.events.TasksManifestDownloadEvent;
import app.prefs.AppSettings;
import app.prefs.SecurePrefs;
import app.webapps2.WebAppBundleManager;

import com.garrivik.milestone.core.webapps.model.BundleManifestResponse;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.WebAppUtils;

import eo.b_2;
import eo.d_2;
import eo.t_2;
import eo.u_2;

import hc.e_2;

import org.jetbrains.annotations.NotNull;

import app.util2.l_2;

/**
 * Fetches build manifests for web apps and for the task bundle; all work goes through the single
 * companion instance.
 */
public final class WebAppBundleLoader {

    @NotNull
    public static final Companion companion = new Companion();

    /**
     * Refreshes only the task ("actions") bundle; the web app manifest is fetched separately
     * through fetchWebAppManifest.
     */
    public static final void refreshTaskBundles(@NotNull Context context) {
        companion.fetchActionsBundleManifest(context);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Logs a warning and fetches nothing when either the vanity domain or the vanity path is
         * unset.
         */
        public final void fetchWebAppManifest(@NotNull Context applicationContext) {
            String domain = AppSettings.getVanityDomain();
            String path = AppSettings.getVanityPath();
            if (domain != null && path != null) {
                BundleManifestApi bundleManifestService =
                        new u_2.b_2().b(domain).a(fo.a_2.f()).d().b(BundleManifestApi.class);

                // The manifest sits under the vanity path: a path "x" requests
                // "x/apps/build-manifest".
                b_2<BundleManifestResponse> bundleManifestCall =
                        bundleManifestService.getWebBundleManifest(
                                path + "/apps/build-manifest");

                bundleManifestCall.h0(new WebAppManifestCallback());
            } else {
                SCLogsManager.getInstance()
                        .warnCaller("Vanity url and/or path not found. Not calling manifest");
            }
        }

        public final void fetchActionsBundleManifest(@NotNull Context applicationContext) {
            // A forced local bundle skips the whole fetch, before any logging or settings lookup.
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
                    new u_2.b_2().b(domain).a(fo.a_2.f()).d().b(BundleManifestApi.class);
            // Same service as the web app manifest but a different suffix: a path "x" requests
            // "x/web/build-manifest".
            b_2<BundleManifestResponse> bundleManifestCall =
                    bundleManifestService.getWebBundleManifest(
                            path + "/web/build-manifest");
            // "actions" becomes the prefix of the stored keys, e.g.
            // "actions-MANIFEST_DEPLOYED_VERSION".
            bundleManifestCall.h0(
                    new ActionsBundleManifestCallback(
                            "actions", applicationContext));
        }

        /**
         * Applies a web app manifest; the stored version alone decides whether the server copy
         * replaces the local one.
         */
        public static final class WebAppManifestCallback implements d_2<BundleManifestResponse> {
            WebAppManifestCallback() {
            }

            @Override
            public void onFailure(@NotNull b_2<BundleManifestResponse> call, @NotNull Throwable throwable) {
                SCLogsManager.getInstance().error("Bundle Manifest ", throwable.getMessage());
            }

            @Override
            public void onResponse(@NotNull b_2<BundleManifestResponse> call, @NotNull t_2<BundleManifestResponse> response) {
                try {
                    // When response.f() is false the result is only logged, and the stored
                    // manifest and version stay as they were.
                    if (!response.f()) {
                        SCLogsManager.getInstance().infoObject("Bundle Manifest Response Unsuccessful Response Code  ", response.b());
                        return;
                    }
                    BundleManifestResponse webAppManifestResponse = response.a();
                    if (webAppManifestResponse == null) {
                        return;
                    }
                    String localWebAppManifestVersion = SecurePrefs.getString("WEB_APP_BUNDLE_MANIFEST_VERSION", "");
                    String serverWebAppManifestVersion = webAppManifestResponse.getVersion();
                    SCLogsManager.getInstance().infoCaller("WebApp - Local Version " + localWebAppManifestVersion + " | Server Deployed Version " + serverWebAppManifestVersion);
                    // An empty stored version always forces the manifest to be parsed, whatever
                    // l_2.a returns, so the first run processes it.
                    if (ObjectHelper.isEmpty(localWebAppManifestVersion) || !l_2.a(serverWebAppManifestVersion, localWebAppManifestVersion)) {
                        try {
                            WebAppUtils.Companion.getInstance().parseWebAppsResponse(webAppManifestResponse);
                            WebAppUtils.Companion.getInstance().parseCommonAppsResponse(webAppManifestResponse);
                            WebAppUtils instance = WebAppUtils.Companion.getInstance();
                            String json = new e_2().t(webAppManifestResponse);
                            instance.saveManifestResponse(json);
                            // Written last, so if parsing or saving throws, the old version
                            // remains and the next fetch tries again.
                            SecurePrefs.putString("WEB_APP_BUNDLE_MANIFEST_VERSION", serverWebAppManifestVersion);
                        } catch (Exception e) {
                            SCLogsManager.getInstance().errorCaller(e.getMessage());
                        }
                    }
                } catch (Exception e2) {
                    // Catches failures outside the update block, such as reading preferences, so
                    // the callback never throws.
                    SCLogsManager.getInstance().warnThrowable(e2);
                }
            }
        }

        /**
         * Handles one named bundle; the name prefixes its stored version and bridge version keys.
         */
        public static final class ActionsBundleManifestCallback implements d_2<BundleManifestResponse> {
            private final Context appContext;
            private final String bundleName;

            ActionsBundleManifestCallback(String bundleName, Context context) {
                this.bundleName = bundleName;
                this.appContext = context;
            }

            @Override
            public void onFailure(@NotNull b_2<BundleManifestResponse> call, @NotNull Throwable throwable) {
                SCLogsManager.getInstance().error(bundleName + " - Bundle Manifest ", throwable.getMessage());
            }

            @Override
            public void onResponse(@NotNull b_2<BundleManifestResponse> call, @NotNull t_2<BundleManifestResponse> response) {
                try {
                    if (!response.f()) {
                        SCLogsManager.getInstance().infoObject("Bundle Manifest Response Unsuccessful Response Code ", response.b());
                        return;
                    }
                    BundleManifestResponse actionsBundleManifestResponse = response.a();
                    if (actionsBundleManifestResponse == null) {
                        return;
                    }
                    String localActionsBundleManifestVersion = SecurePrefs.getString(bundleName + "-MANIFEST_DEPLOYED_VERSION", "");
                    String serverActionsBundleManifestVersion = actionsBundleManifestResponse.getVersion();
                    // Bridge check example: stored 3 with server 2 or 3 allows the update; server
                    // 4 skips it.
                    int localBridgeVersion = SecurePrefs.getInt(bundleName + "-MANIFEST_BRIDGE_VERSION", 0);
                    int serverBridgeVersion = actionsBundleManifestResponse.getBridgeVersion();
                    SCLogsManager.getInstance().infoCaller(bundleName + " - Local Version " + localActionsBundleManifestVersion + " | Server Deployed Version " + actionsBundleManifestResponse.getVersion());
                    // Update only on a new version that the stored bridge version supports
                    if ((ObjectHelper.isEmpty(localActionsBundleManifestVersion) || !l_2.a(serverActionsBundleManifestVersion, localActionsBundleManifestVersion)) && localBridgeVersion != 0 && localBridgeVersion >= serverBridgeVersion) {
                        try {
                            SCLogsManager.getInstance().infoCaller("Started downloading latest task bundle");
                            // This false event is posted before any work; an exception below posts
                            // a second event with true.
                            AppEventBus.getInstance().post(new TasksManifestDownloadEvent(false));
                            WebAppBundleManager.Companion companion = WebAppBundleManager.instance;
                            // Hashes and manifest are written before the version keys, so a
                            // failure here leaves the old versions and the next check retries.
                            companion.updateWebAppHashes(bundleName, actionsBundleManifestResponse);
                            companion.updateDependentAppHashes(bundleName, actionsBundleManifestResponse);
                            Context context = appContext;
                            String bundle = bundleName;
                            String json = new e_2().t(actionsBundleManifestResponse);
                            companion.saveManifest(context, bundle, json);
                            // Both keys are written together so the next comparison uses the
                            // version and bridge version of the same manifest.
                            SecurePrefs.putString(bundleName + "-MANIFEST_DEPLOYED_VERSION", serverActionsBundleManifestVersion);
                            SecurePrefs.putInt(bundleName + "-MANIFEST_BRIDGE_VERSION", serverBridgeVersion);
                            companion.downloadOutdatedApps(appContext, actionsBundleManifestResponse);
                        } catch (Exception e) {
                            SCLogsManager.getInstance().errorCaller(e.getMessage());
                            AppEventBus.getInstance().post(new TasksManifestDownloadEvent(true));
                        }
                    }
                } catch (Exception e2) {
                    // Keeps any failure outside the update block from escaping the callback.
                    SCLogsManager.getInstance().warnThrowable(e2);
                }
            }
        }
    }
}
