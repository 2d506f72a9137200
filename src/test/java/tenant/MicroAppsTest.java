package tenant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;


import app.res.ViewIds;
import app.webapps.WebAppBundleLoader;
import app.webapps.WebAppRepository;

import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.core.webapps.model.WebAppInfo;
import com.garrivik.milestone.fragments.MicroAppsFragment;
import com.garrivik.milestone.fragments.WebAppUpdateFragment;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.WebAppUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** E3 run a micro-app from its local bundle; E4 an app without its bundle downloads it from the update screen, then runs. */
@RunWith(RobolectricTestRunner.class)
public class MicroAppsTest {

    private HomeActivity activity;

    @After
    public void tearDown() {
        BotJobsTest.closeScreens(activity);
    }

    /** The spot's app "name" at https://apps.example/name, in the database and the server's build manifest. */
    private static void publishApp(TenantServer server, HomeActivity activity, String name) throws Exception {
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
        WebAppInfo info = new WebAppInfo();
        info.set_id(name + "-id");
        info.setName(name);
        info.setUrl("https://apps.example/" + name);
        WebAppRepository.getInstance().saveWebListIntoDB(List.of(info));
    }

    /** Opens the app as the apps list does on a tap. */
    private static void openApp(HomeActivity activity, String name) {
        Bundle bundle = new Bundle();
        bundle.putString("app_id", name + "-id");
        bundle.putString("app_name", name);
        bundle.putString("app_url", "https://apps.example/" + name);
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(activity, MicroAppsFragment.class, bundle, true, false);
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
        activity = SpotHome.signIn(server, "Ed");
        publishApp(server, activity, "timesheet");
        File page = new File(activity.getApplicationInfo().dataDir, "files/bundle/public/timesheet/index.html");
        page.getParentFile().mkdirs();
        Files.write(page.toPath(), "<h1>Timesheet</h1>".getBytes(StandardCharsets.UTF_8));

        openApp(activity, "timesheet");

        assertEquals("<h1>Timesheet</h1>", shownPage(activity));
    }

    @Test
    public void appWithoutItsBundleDownloadsItOnUpdateAndRunsFromIt() throws Exception {
        TenantServer server = TenantServer.shared();
        activity = SpotHome.signIn(server, "Flo");
        publishApp(server, activity, "rota");
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("index.html"));
            out.write("<h1>Rota</h1>".getBytes(StandardCharsets.UTF_8));
        }
        TenantStore.Reply bundle = TenantStore.ok(new JsonObject());
        bundle.file = zip.toByteArray();
        server.store().route(TenantServer.VANITY_PATH + "/d/bundle/rota.zip", request -> bundle);
        openApp(activity, "rota");

        SpotHome.waitForScreen(activity, WebAppUpdateFragment.class).requireView().findViewById(ViewIds.primaryButton).performClick();

        assertEquals("<h1>Rota</h1>", shownPage(activity));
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
