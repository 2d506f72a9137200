// The start command (README): runs the program in its host. Robolectric builds the Application from
// the manifest; this class plays the device (the manifest's providers start as at process start) and
// the parent app: it starts the stand-in tenant server (tenant.TenantServer) with one spot and one
// user, puts that user's access token in the stand-in token provider (tenant.TokenProvider), and opens
// the launcher activity with the parent app's sign-in deeplink, which carries the server's address as
// the vanity URL. It waits until the spot home shows (or 60 s), prints the requests the server got, and
// writes a PNG of the screen to target/start-screen.png. Run: mvn -q test -Dtest=StartApp
package start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import device.ManifestProviders;

import tenant.TenantServer;
import tenant.TokenProvider;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private static final String LAUNCHED_BY = "WFD";
    private static final String TENANT_ID = "tenant-1";
    private static final String PERSON_NUM = "person-1";
    private static final String ACCESS_TOKEN = "start-access-token";
    private static final String[] START_PATHS = {"/csrf", "/mobile/custom/login", "/v3/groupe/user/bytoken",
            "/v6/channel", "/app/version/check"};

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ManifestProviders.start(app);
        System.out.println("START application: " + app.getClass().getName());
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String activityName = launcher == null ? null : launcher.getComponent().getClassName();
        Class<? extends Activity> activityClass;
        try {
            activityClass = Class.forName(activityName).asSubclass(Activity.class);
        } catch (ClassNotFoundException | NullPointerException e) {
            System.out.println("START launcher activity " + activityName + " is not in the build yet:"
                    + " the start covered the Application's onCreate");
            return;
        }

        TenantServer server = new TenantServer().start();
        try {
            JsonObject spot = server.store().addSpot("Riverside");
            server.store().addUser("Ann", "Lee", ACCESS_TOKEN, spot);
            String parentApp = (String) Class.forName("com.garrivik.milestone.splash.SplashFragment")
                    .getMethod("parentAppId", String.class).invoke(null, LAUNCHED_BY);
            TokenProvider.register(parentApp + ".provider.TokenProvider").putToken(TENANT_ID, PERSON_NUM, ACCESS_TOKEN);

            Activity activity = Robolectric.buildActivity(activityClass, signInDeeplink(server)).setup().get();
            String screen = "";
            for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; ) {
                ShadowLooper.idleMainLooper();
                screen = currentScreen(activity);
                if (screen.endsWith("CyroToFragment")) break;
                Thread.sleep(100);
            }
            ShadowLooper.idleMainLooper();
            for (String path : START_PATHS) {
                List<JsonObject> requests = server.store().received(path);
                System.out.println("START server got " + path + ": " + requests.size());
            }
            System.out.println("START screen: " + activity.getClass().getSimpleName() + " / " + screen);
            writeScreen(activity.getWindow().getDecorView(), new File("target", "start-screen.png"));
        } finally {
            server.stop();
        }
    }

    /** The deeplink the parent app opens: milestone://open?payload=<URL-encoded Base64 of the JSON>. */
    private static Intent signInDeeplink(TenantServer server) throws Exception {
        JsonObject payload = new JsonObject();
        payload.addProperty("feature", "talk_auth");
        payload.addProperty("launchedBy", LAUNCHED_BY);
        payload.addProperty("tenantId", TENANT_ID);
        payload.addProperty("userId", PERSON_NUM);
        payload.addProperty("vanityUrl", server.vanityUrl());
        String encoded = Base64.getEncoder().encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("milestone://open?payload=" + URLEncoder.encode(encoded, "UTF-8")));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        return intent;
    }

    private static String currentScreen(Activity activity) {
        if (!(activity instanceof FragmentActivity)) return "";
        List<Fragment> fragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
        return fragments.isEmpty() ? "" : fragments.get(fragments.size() - 1).getClass().getName();
    }

    private static void writeScreen(View root, File file) throws Exception {
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            System.out.println("START screen has no size, no PNG written");
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("START wrote " + file.getAbsolutePath());
    }
}
