/*
 * Checks when a micro-app bundle needs downloading. The test feeds a one-app manifest through the
 * same parse-and-save steps each time, and uses the app's folder under files/bundle/public as the
 * local copy. With no folder the app's URL is reported as needed. Once the folder exists the same
 * hash needs nothing. A new hash counts as an update rather than a first install, and deleting the
 * bundle makes it a first install again.
 */
package com.garrivik.milestone.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.garrivik.milestone.core.webapps.model.BundleManifestResponse;
import com.google.gson.Gson;

import device.ManifestProviders;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rules: when a micro-app's bundle must be downloaded before it runs, from the build manifest and the local copy. */
@RunWith(RobolectricTestRunner.class)
public class WebAppBundleRulesTest {

    /** What WebAppBundleLoader does with a fetched manifest. */
    private static void receive(WebAppUtils utils, String hash) {
        // Builds a manifest with one app named "rota" at appUrl "/rota", whose version and
        // currentHash are both the given hash.
        BundleManifestResponse manifest = new Gson().fromJson("{\"version\":\"" + hash + "\",\"apps\":[{\"name\":\"rota\",\"appUrl\":\"/rota\","
                + "\"currentHash\":\"" + hash + "\",\"path\":\"/d/bundle/rota.zip\"}]}", BundleManifestResponse.class);
        // Both parse steps run and then the manifest is saved, so the rule checks see the latest
        // hash as both the received and the stored manifest.
        utils.parseWebAppsResponse(manifest);
        utils.parseCommonAppsResponse(manifest);
        utils.saveManifestResponse(new Gson().toJson(manifest));
    }

    @Test
    public void bundleIsFetchedWhenMissingChangedOrCleared() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ManifestProviders.start(app);
        WebAppUtils utils = WebAppUtils.getInstance();
        String launchUrl = "https://apps.example/rota";
        // The local copy of the rota bundle; the rules below depend on whether this folder exists.
        File folder = new File(app.getApplicationInfo().dataDir, "files/bundle/public/rota");

        receive(utils, "h1");
        // The launch URL's "/rota" path matches the app's appUrl, and with no folder the app needs
        // downloading.
        assertEquals("first manifest, no folder", "/rota", utils.getNeedToDownloadWebAppUrls(launchUrl));
        // mkdirs returns false when the folder already exists, so a folder left over from an
        // earlier run fails the test here.
        assertTrue(folder.mkdirs());
        assertFalse("first manifest, folder there", utils.isUpdateAvailable(launchUrl));

        receive(utils, "h2");
        assertTrue("hash changed", utils.isUpdateAvailable(launchUrl));
        // The folder already exists, so a changed hash is an update and not a first install.
        assertFalse("an update, not a first install", utils.isFirstUpdate(launchUrl));

        utils.deleteAppBundle(launchUrl);
        assertFalse("folder removed", folder.exists());
        // Deleting the bundle removed the folder, so the app counts as a first install again.
        assertTrue("cleared bundle installs again", utils.isFirstUpdate(launchUrl));
        // A URL whose path matches no app in the manifest gives null, not an empty result.
        assertNull("unknown app", utils.getNeedToDownloadWebAppUrls("https://apps.example/other"));
    }
}
