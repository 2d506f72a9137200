package tenant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;


import app.prefs.SecurePrefs;
import app.res.ViewIds;
import app.webapps.WebAppBundleLoader;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.fragments.MicroAppsFragment;
import com.garrivik.milestone.fragments.WebAppUpdateFragment;
import com.garrivik.milestone.home.actions.utils.TasksAppsDownloadWorker;
import com.garrivik.milestone.utils.WebAppUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Run a micro-app from its local bundle; an app without its bundle downloads it from the update screen, then runs. */
@RunWith(RobolectricTestRunner.class)
public class MicroAppsTest {

    private HomeActivity activity;

    @After
    public void tearDown() {
        BotJobsTest.closeScreens(activity);
    }

    /**
     * A member of a spot whose app "name" at https://apps.example/name is in the server's app list and build
     * manifest, at the spot's apps home.
     */
    private static HomeActivity publishApp(TenantServer server, String user, String name) throws Exception {
        server.store().route("/v3/channel/apps/list", request -> TenantStore.ok(WebAppsHomeTest.appList(name)));
        HomeActivity activity = WebAppsHomeTest.signInToAppsHome(server, user);
        JsonObject app = new JsonObject();
        app.addProperty("name", name);
        app.addProperty("appUrl", "/" + name);
        app.addProperty("currentHash", "h1");
        app.addProperty("path", TenantServer.VANITY_PATH + "/d/bundle/" + name + ".zip");
        app.addProperty("startHtmlPath", "/" + name + "/index.html");
        JsonObject manifest = new JsonObject();
        manifest.addProperty("version", name + "-1");
        manifest.add("apps", new JsonArray());
        manifest.getAsJsonArray("apps").add(app);
        server.store().route(TenantServer.VANITY_PATH + "/apps/build-manifest", request -> new TenantStore.Reply(200, manifest));
        WebAppBundleLoader.fetchWebAppManifest(activity);
        BotJobsTest.until("no manifest", () -> WebAppUtils.getInstance().getWebAppFromUrl("/" + name) != null);
        return activity;
    }

    /** The page the app's screen shows, as its web view loads it from the local bundle. */
    private static String shownPage(HomeActivity activity) throws Exception {
        MicroAppsFragment screen = (MicroAppsFragment) SpotHome.waitForScreen(activity, MicroAppsFragment.class);
        WebView webView = findWebView(screen.requireView());
        BotJobsTest.until("nothing loaded", () -> shadowOf(webView).getLastLoadedUrl() != null);
        String url = shadowOf(webView).getLastLoadedUrl();
        WebResourceResponse served = shadowOf(webView).getWebViewClient().shouldInterceptRequest(webView, url);
        return served == null ? url : new String(served.getData().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void appWithALocalBundleRunsFromIt() throws Exception {
        TenantServer server = TenantServer.shared();
        activity = publishApp(server, "Ed", "timesheet");
        File page = new File(activity.getApplicationInfo().dataDir, "files/bundle/public/timesheet/index.html");
        page.getParentFile().mkdirs();
        Files.write(page.toPath(), "<h1>Timesheet</h1>".getBytes(StandardCharsets.UTF_8));

        WebAppsHomeTest.tapApp(activity, "timesheet");

        assertEquals("<h1>Timesheet</h1>", shownPage(activity));
    }

    @Test
    public void appWithoutItsBundleDownloadsItOnUpdateAndRunsFromIt() throws Exception {
        TenantServer server = TenantServer.shared();
        activity = publishApp(server, "Flo", "rota");
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("index.html"));
            out.write("<h1>Rota</h1>".getBytes(StandardCharsets.UTF_8));
        }
        TenantStore.Reply bundle = TenantStore.ok(new JsonObject());
        bundle.file = zip.toByteArray();
        server.store().route(TenantServer.VANITY_PATH + "/d/bundle/rota.zip", request -> bundle);
        WebAppsHomeTest.tapApp(activity, "rota");

        SpotHome.waitForScreen(activity, WebAppUpdateFragment.class).requireView().findViewById(ViewIds.primaryButton).performClick();

        assertEquals("<h1>Rota</h1>", shownPage(activity));
    }

    /** A task bundle manifest of version "version" whose one app, todo, has hash "hash". */
    private static JsonObject taskManifest(String version, String hash) {
        JsonObject app = new JsonObject();
        app.addProperty("name", "todo");
        app.addProperty("appUrl", "/todo");
        app.addProperty("currentHash", hash);
        app.addProperty("path", TenantServer.VANITY_PATH + "/d/actions/todo.zip");
        JsonObject manifest = new JsonObject();
        manifest.addProperty("version", version);
        manifest.addProperty("bridgeVersion", 1);
        manifest.add("apps", new JsonArray());
        manifest.getAsJsonArray("apps").add(app);
        manifest.add("dependentFolders", new JsonArray());
        return manifest;
    }

    /**
     * A new task bundle outdates its app, whose download the server does not serve: the bundle's download work
     * ends. The app refreshes its task bundle each time it comes to the front, which no tap reaches, so the test
     * calls that refresh; the bridge version stands for the task bundle the app's assets would hold. The work
     * checks its downloads on the main looper every 500 ms, so the wait lets the looper's clock run.
     */
    @Test
    public void taskBundleDownloadEndsWhenAnAppDownloadFails() throws Exception {
        TenantServer server = TenantServer.shared();
        activity = SpotHome.signIn(server, "Gus");
        SecurePrefs.putInt("actions-MANIFEST_BRIDGE_VERSION", 1);
        server.store().route(TenantServer.VANITY_PATH + "/web/build-manifest", request -> new TenantStore.Reply(200, taskManifest("1", "h1")));
        WebAppBundleLoader.refreshTaskBundles(activity);
        BotJobsTest.until("no task bundle", () -> "1".equals(SecurePrefs.getString("actions-MANIFEST_DEPLOYED_VERSION", "")));
        server.store().route(TenantServer.VANITY_PATH + "/web/build-manifest", request -> new TenantStore.Reply(200, taskManifest("2", "h2")));

        WebAppBundleLoader.refreshTaskBundles(activity);

        BotJobsTest.until("task app not asked for", () -> !server.store().received(TenantServer.VANITY_PATH + "/d/actions/todo.zip").isEmpty());
        for (long end = System.currentTimeMillis() + 15000; ; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            List<WorkInfo> work = WorkManager.getInstance(activity).getWorkInfosByTag(TasksAppsDownloadWorker.class.getName()).get();
            if (work.size() == 1 && work.get(0).getState().isFinished()) break;
            if (System.currentTimeMillis() > end) throw new AssertionError("task bundle still downloading: " + work);
        }
    }

    private static WebView findWebView(android.view.View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
