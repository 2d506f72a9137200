/*
 * Checks two search requests end to end, with no screens. Each test routes a path on the shared
 * tenant server to a handler that builds its reply from the request. It then calls
 * SearchRepository and takes the matching response event off the queue that ServerJobs registers
 * on the bus. The Events subscriber is the only link between the repository's reply and the
 * assertions.
 */
package tenant;

import static org.junit.Assert.assertEquals;

import app.events.SearchPostWithTextResponse;
import app.events.SearchUserPostResponse;

import com.garrivik.milestone.models.request.FeedOptionRequest;
import com.garrivik.milestone.models.request.SearchPostWithTextRequest;
import com.garrivik.milestone.models.request.SearchUserPostRequest;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import search.api.SearchRepository;

/** Search posts by text and posts by one user, through SearchRepository and the stand-in tenant server. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest extends ServerJobs {

    public static final class Events extends EventQueue {
        @Subscribe public void on(SearchPostWithTextResponse e) { queue.add(e); }
        @Subscribe public void on(SearchUserPostResponse e) { queue.add(e); }
    }

    public SearchJobsTest() {
        super(new Events());
    }

    /**
     * Builds a one-element posts array, the shape both routes reply with, so the first entry of
     * the decoded list is the post given here.
     */
    private static JsonArray posts(String id, String text) {
        JsonObject post = new JsonObject();
        post.addProperty("_id", id);
        post.addProperty("text", text);
        JsonArray posts = new JsonArray();
        posts.add(post);
        return posts;
    }

    @Test
    public void postsFoundByTextComeBackDecodedWithTheSearchTerm() throws Exception {
        // The handler echoes the request's searchText back as searchTerm, so the first assertion
        // shows that the term sent in the request reached the server and came back.
        server.store().route("/v4/search/post/text", request -> {
            JsonObject result = new JsonObject();
            result.addProperty("searchTerm", TenantStore.field(request, "searchText"));
            // The text holds an HTML entity, and the second assertion expects the decoded post to
            // read "Fish & chips" with a plain ampersand.
            result.add("posts", posts("p1", "Fish &amp; chips"));
            return TenantStore.ok(result);
        });
        SearchPostWithTextRequest request = new SearchPostWithTextRequest();
        request.set_channel("spot-1");
        request.setSearchText("fish");
        request.setOptions(new FeedOptionRequest());

        SearchRepository.getInstance().searchPostsWithText(request);

        SearchPostWithTextResponse found = events.next(SearchPostWithTextResponse.class);
        assertEquals("fish", found.getSearchTerm());
        assertEquals("Fish & chips", found.getPostList().get(0).getText());
    }

    @Test
    public void postsOfOneUserComeBack() throws Exception {
        // The post id is built from the request's userId, so "u7" sent below must come back as id
        // "p-u7". This route replies with the bare array, not an object wrapping it.
        server.store().route("/v4/search/post/user",
                request -> TenantStore.ok(posts("p-" + TenantStore.field(request, "userId"), "Mine")));

        SearchRepository.getInstance().searchUserPosts(
                new SearchUserPostRequest(new FeedOptionRequest(), "spot-1", "me", "u7"));

        assertEquals("p-u7", events.next(SearchUserPostResponse.class).getPostList().get(0).getId());
    }
}
