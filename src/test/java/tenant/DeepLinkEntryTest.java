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

/** A deeplink of a feature other than sign-in opens the app on the signed-in user's spot home, and a post link its post. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkEntryTest {

    /** A link to a post of a spot, as another app opens it; a title, where given, goes in its payload too. */
    private static Intent postLink(String postId, String channelId, String title) throws Exception {
        JsonObject payload = new JsonObject();
        payload.addProperty("feature", "talk_post");
        payload.addProperty("postId", postId);
        payload.addProperty("channelId", channelId);
        if (title != null) payload.addProperty("title", title);
        String encoded = Base64.getEncoder().encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8));
        if (title != null) assertTrue(encoded, encoded.contains("+"));
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("milestone://open?payload=" + URLEncoder.encode(encoded, "UTF-8")));
        link.addCategory(Intent.CATEGORY_BROWSABLE);
        return link;
    }

    /** Signs the user in on a first start, which the user leaves; the next start is a link to the server's post with this text. */
    private static HomeActivity openedByPostLink(String name, String text, String title) throws Exception {
        TenantServer server = TenantServer.shared();
        JsonObject spot = server.store().addSpot(name + "'s spot");
        server.store().addUser(name, "Lee", "oauth-" + name, spot);
        String postId = TenantStore.newId();
        // The server's post by id: the post of the link, written by Ann.
        server.store().route("/v4/posts", request -> {
            JsonArray found = new JsonArray();
            if (postId.equals(TenantStore.field(request, "_id"))) {
                JsonObject post = new JsonObject();
                post.addProperty("_id", postId);
                post.addProperty("_channel", TenantStore.field(request, "_channel"));
                post.addProperty("text", text);
                post.addProperty("createdAt", "2026-12-15T06:00:00.000Z");
                post.add("_user", Screens.user("Ann"));
                found.add(post);
            }
            return TenantStore.ok(found);
        });
        ActivityController<HomeActivity> first = Robolectric.buildActivity(HomeActivity.class, SpotHome.signInLink(server, "oauth-" + name)).setup();
        SpotHome.waitForScreen(first.get(), CyroToFragment.class);
        // The user leaves the app; the next start is the post link.
        first.pause().stop().destroy();

        return Robolectric.buildActivity(HomeActivity.class, postLink(postId, spot.get("_id").getAsString(), title)).setup().get();
    }

    /** A phone's height: the detail shows the post under its comment form. */
    @Test
    @Config(qualifiers = "w400dp-h2000dp")
    public void postLinkOnAColdStartOpensThePostOverTheSpotHome() throws Exception {
        HomeActivity opened = openedByPostLink("Noa", "Team lunch moved to Friday", null);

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
        HomeActivity opened = openedByPostLink("Oli", "Fire drill at ten", "~~~~~~");

        FeedDetailFragment detail = (FeedDetailFragment) SpotHome.waitForScreen(opened, FeedDetailFragment.class);
        Screens.waitForView(detail.requireView(), Screens.shownText("Fire drill at ten"), "the post's text");
    }
}
