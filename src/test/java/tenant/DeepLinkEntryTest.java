package tenant;

import android.content.Intent;
import android.net.Uri;

import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.home.CyroToFragment;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A3: a deeplink of a feature other than sign-in opens the app on the signed-in user's spot home. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkEntryTest {

    /** A link to a post, as another app opens it. */
    private static Intent postLink() throws Exception {
        JsonObject payload = new JsonObject();
        payload.addProperty("feature", "talk_post");
        payload.addProperty("postId", TenantStore.newId());
        String encoded = Base64.getEncoder().encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8));
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("milestone://open?payload=" + URLEncoder.encode(encoded, "UTF-8")));
        link.addCategory(Intent.CATEGORY_BROWSABLE);
        return link;
    }

    @Test
    public void postLinkOnAColdStartLeavesTheSplashForTheSpotHome() throws Exception {
        TenantServer server = TenantServer.shared();
        JsonObject spot = server.store().addSpot("Noa's spot");
        server.store().addUser("Noa", "Lee", "oauth-Noa", spot);
        ActivityController<HomeActivity> first = Robolectric.buildActivity(HomeActivity.class, SpotHome.signInLink(server, "oauth-Noa")).setup();
        SpotHome.waitForScreen(first.get(), CyroToFragment.class);
        // The user leaves the app; the next start is the post link.
        first.pause().stop().destroy();

        HomeActivity opened = Robolectric.buildActivity(HomeActivity.class, postLink()).setup().get();

        SpotHome.waitForScreen(opened, CyroToFragment.class);
    }
}
