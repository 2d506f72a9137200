/*
 * One test checks the offline queue's ordering rule. It queues a post while the connection status
 * is 0, then sets the status back to 100. It then comments on that post and checks that no
 * /comment/create request sent within the next 1.5 s names the waiting post.
 */
package tenant;

import static org.junit.Assert.assertNotEquals;

import app.feed5.PostService;
import app.prefs.AppSettings;

import com.garrivik.milestone.models.request.CommentCreateRequest;
import com.garrivik.milestone.models.request.PostCreateRequest;
import com.garrivik.milestone.utils.NetworkUtils;
import com.google.gson.JsonObject;

import device.ManifestProviders;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The offline queue's rule: a request for a post still waiting offline waits for that post. */
@RunWith(RobolectricTestRunner.class)
public class OfflineQueueTest {

    @Test
    public void commentOnAPostStillWaitingOfflineWaitsForIt() throws Exception {
        TenantServer server = TenantServer.shared();
        // Starts the manifest providers on the test application and points the vanity URL at the
        // shared server.
        ManifestProviders.start(RuntimeEnvironment.getApplication());
        AppSettings.setVanityUrl(server.vanityUrl());
        server.store().route("/comment/create", request -> TenantStore.ok(new JsonObject()));
        PostCreateRequest post = new PostCreateRequest();
        post.set_channel("spot-1");
        post.setText("Written offline");
        // With status 0, createPost puts the post into the offline queue; status 100 then marks
        // the connection as back.
        NetworkUtils.getInstance().setNetworkConnectionStatus(0);
        PostService.getInstance().createPost(post);
        NetworkUtils.getInstance().setNetworkConnectionStatus(100);
        Thread.sleep(500);
        CommentCreateRequest comment = new CommentCreateRequest();
        comment.set_channel("spot-1");
        // The comment uses whatever id the post holds after createPost.
        comment.set_post(post.get_id());
        comment.setText("First!");

        PostService.getInstance().createComment(comment);

        Thread.sleep(1500);
        // An empty list passes; the test fails only if a comment went out carrying the waiting
        // post's id.
        for (JsonObject sent : server.store().received("/comment/create")) {
            assertNotEquals(post.get_id(), TenantStore.field(sent, "_post"));
        }
    }
}
