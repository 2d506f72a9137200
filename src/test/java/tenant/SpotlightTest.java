/*
 * Routes post creation so that it answers with a spotlight post echoing the sent channel, text and
 * user. The test then creates a post through PostService as the app would, polls the activity's
 * fragments until a SpotlightFragment with a view exists, and checks that the post's text shows in
 * it.
 */
package tenant;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import app.feed5.PostService;

import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.home.CyroToUtilsMemoryCache;
import com.garrivik.milestone.home.spotlight.SpotlightFragment;
import com.garrivik.milestone.models.request.PostCreateRequest;
import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A spotlight post the user creates comes up in the spotlight sheet over the feed. */
@RunWith(RobolectricTestRunner.class)
public class SpotlightTest {

    @Test
    public void createdSpotlightPostShowsInTheSpotlightSheet() throws Exception {
        TenantServer server = TenantServer.shared();
        server.store().route("/post/create", request -> {
            JsonObject post = new JsonObject();
            post.addProperty("_id", "s1");
            // The answer copies _channel, text and _user from the request, so the sheet can only
            // show the text that was actually sent; isSpotlight true is the flag under test.
            post.addProperty("_channel", TenantStore.field(request, "_channel"));
            post.addProperty("text", TenantStore.field(request, "text"));
            post.addProperty("isSpotlight", true);
            post.addProperty("createdAt", "2026-12-15T06:00:00.000Z");
            JsonObject user = new JsonObject();
            user.addProperty("_id", TenantStore.field(request, "_user"));
            user.addProperty("name", "Ida Lee");
            post.add("_user", user);
            return TenantStore.ok(post);
        });
        HomeActivity activity = SpotHome.signIn(server, "Ida");
        PostCreateRequest post = new PostCreateRequest();
        // The channel is the signed-in spot's id, which the memory cache holds once signIn has
        // reached the home.
        post.set_channel(CyroToUtilsMemoryCache.getInstance().getSpotId());
        post.setText("All hands at noon");

        PostService.getInstance().createPost(post);

        Fragment sheet = null;
        // The sheet is searched among all the activity's fragments, not taken as the current
        // screen. The assert inside the loop fails once 15 s pass without a sheet that has a view.
        for (long end = System.currentTimeMillis() + 15000; sheet == null; Thread.sleep(50)) {
            assertTrue("no spotlight sheet", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof SpotlightFragment && f.getView() != null) sheet = f;
            }
        }
        Screens.waitForView(sheet.requireView(), Screens.shownText("All hands at noon"), "the post in the sheet");
    }
}
