/*
 * Checks that the apps view model turns a refresh into a list of web apps from the server, without
 * opening any screen. The server's /v3/channel/apps/list route is set to answer one app, and the
 * app settings are pointed at the server's vanity URL. The model is then built from the repository
 * singletons, started and refreshed. The test polls the model's LiveData until a list arrives or
 * the time limit passes, then checks the first app's name.
 */
package tenant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import app.prefs.AppSettings;
import app.web.viewmodel.WebAppViewModelFactory;
import app.webapps.WebAppRepository;

import appcore.AppRepository;

import com.garrivik.core.concurrency.DefaultCoroutineContextProvider;
import com.garrivik.milestone.core.webapps.model.WebAppInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import device.ManifestProviders;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import webstate.ActivityListStateManager;

/** The Apps tab refreshes the spot's web apps from the server into its list. */
@RunWith(RobolectricTestRunner.class)
public class WebAppListTest {

    @Test
    public void refreshedAppListReachesTheAppsTab() throws Exception {
        TenantServer server = TenantServer.shared();
        JsonObject app = new JsonObject();
        app.addProperty("_id", TenantStore.newId());
        app.addProperty("name", "Timesheet");
        app.addProperty("url", "https://apps.example/timesheet");
        JsonObject result = new JsonObject();
        result.add("apps", new JsonArray());
        result.getAsJsonArray("apps").add(app);
        // The answer has the form {"apps":[{_id, name:"Timesheet", url}]}, a single app with a
        // fresh id.
        server.store().route("/v3/channel/apps/list", request -> TenantStore.ok(result));
        ManifestProviders.start(RuntimeEnvironment.getApplication());
        AppSettings.setVanityUrl(server.vanityUrl());
        ActivityListStateManager model = new WebAppViewModelFactory(WebAppRepository.getInstance(),
                AppRepository.getInstance(), new DefaultCoroutineContextProvider()).create(ActivityListStateManager.class);
        model.onStart();

        model.refresh();
        // Polls for at most 15000 ms, about 300 rounds of 50 ms. Each round runs the main looper's
        // pending tasks so posted LiveData updates take effect, then sleeps so the refresh's
        // background work can go on. The loop stops as soon as a value arrives.
        for (long end = System.currentTimeMillis() + 15000;
             model.webAppsLiveData().getValue() == null && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }

        List<WebAppInfo> shown = model.webAppsLiveData().getValue();
        // The failure message lists what the route received, which tells whether the refresh
        // reached the server at all.
        assertNotNull("no app list reached the tab; server got " + server.store().received("/v3/channel/apps/list"), shown);
        // get(0) is the only app the route answers.
        assertEquals("Timesheet", shown.get(0).getName());
    }
}
