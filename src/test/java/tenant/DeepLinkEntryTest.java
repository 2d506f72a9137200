package tenant;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.fragments.FeedDetailFragment;
import com.garrivik.milestone.home.CyroToFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** A3: a deeplink of a feature other than sign-in opens the app on the signed-in user's spot home, and a post link its post. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkEntryTest {

    /** A link to a post of a spot, as another app opens it. */
    private static Intent postLink(String postId, String channelId) throws Exception {
        JsonObject payload = new JsonObject();
        payload.addProperty("feature", "talk_post");
        payload.addProperty("postId", postId);
        payload.addProperty("channelId", channelId);
        String encoded = Base64.getEncoder().encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8));
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("milestone://open?payload=" + URLEncoder.encode(encoded, "UTF-8")));
        link.addCategory(Intent.CATEGORY_BROWSABLE);
        return link;
    }

    /** A phone's height: the detail shows the post under its comment form. */
    @Test
    @Config(qualifiers = "w400dp-h2000dp")
    public void postLinkOnAColdStartOpensThePostOverTheSpotHome() throws Exception {
        TenantServer server = TenantServer.shared();
        JsonObject spot = server.store().addSpot("Noa's spot");
        server.store().addUser("Noa", "Lee", "oauth-Noa", spot);
        String postId = TenantStore.newId();
        // The server's post by id: the post of the link, written by Ann.
        server.store().route("/v4/posts", request -> {
            JsonArray found = new JsonArray();
            if (postId.equals(TenantStore.field(request, "_id"))) {
                JsonObject post = new JsonObject();
                post.addProperty("_id", postId);
                post.addProperty("_channel", TenantStore.field(request, "_channel"));
                post.addProperty("text", "Team lunch moved to Friday");
                post.addProperty("createdAt", "2026-12-15T06:00:00.000Z");
                post.add("_user", Screens.user("Ann"));
                found.add(post);
            }
            return TenantStore.ok(found);
        });
        ActivityController<HomeActivity> first = Robolectric.buildActivity(HomeActivity.class, SpotHome.signInLink(server, "oauth-Noa")).setup();
        SpotHome.waitForScreen(first.get(), CyroToFragment.class);
        // The user leaves the app; the next start is the post link.
        first.pause().stop().destroy();

        HomeActivity opened = Robolectric.buildActivity(HomeActivity.class, postLink(postId, spot.get("_id").getAsString())).setup().get();

        FeedDetailFragment detail = (FeedDetailFragment) SpotHome.waitForScreen(opened, FeedDetailFragment.class);
        Screens.waitForView(detail.requireView(), Screens.shownText("Team lunch moved to Friday"), "the post's text");
        // Back leaves the post for the spot home it opened over.
        opened.onBackPressed();
        SpotHome.waitForScreen(opened, CyroToFragment.class);
    }

    /** A post link whose payload's Base64 holds a '+' opens its post too. */
    @Test
    @Config(qualifiers = "w400dp-h2000dp")
    public void postLinkWithAPlusInItsPayloadOpensThePost() throws Exception {
        TenantServer server = TenantServer.shared();
        JsonObject spot = server.store().addSpot("Oli's spot");
        server.store().addUser("Oli", "Lee", "oauth-Oli", spot);
        String postId = TenantStore.newId();
        server.store().route("/v4/posts", request -> {
            JsonArray found = new JsonArray();
            if (postId.equals(TenantStore.field(request, "_id"))) {
                JsonObject post = new JsonObject();
                post.addProperty("_id", postId);
                post.addProperty("_channel", TenantStore.field(request, "_channel"));
                post.addProperty("text", "Fire drill at ten");
                post.addProperty("createdAt", "2026-12-15T06:00:00.000Z");
                post.add("_user", Screens.user("Ann"));
                found.add(post);
            }
            return TenantStore.ok(found);
        });
        ActivityController<HomeActivity> first = Robolectric.buildActivity(HomeActivity.class, SpotHome.signInLink(server, "oauth-Oli")).setup();
        SpotHome.waitForScreen(first.get(), CyroToFragment.class);
        first.pause().stop().destroy();
        JsonObject payload = new JsonObject();
        payload.addProperty("feature", "talk_post");
        payload.addProperty("postId", postId);
        payload.addProperty("channelId", spot.get("_id").getAsString());
        payload.addProperty("title", "~~~~~~");
        String encoded = Base64.getEncoder().encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8));
        assertTrue(encoded, encoded.contains("+"));
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("milestone://open?payload=" + URLEncoder.encode(encoded, "UTF-8")));
        link.addCategory(Intent.CATEGORY_BROWSABLE);

        HomeActivity opened = Robolectric.buildActivity(HomeActivity.class, link).setup().get();

        FeedDetailFragment detail = (FeedDetailFragment) SpotHome.waitForScreen(opened, FeedDetailFragment.class);
        Screens.waitForView(detail.requireView(), Screens.shownText("Fire drill at ten"), "the post's text");
    }
}
