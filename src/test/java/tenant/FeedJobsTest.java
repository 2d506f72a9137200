/*
 * Each test registers a route on the server's store that builds a JSON reply from fields of the
 * incoming request, then calls one PostService method. It then takes the matching event from the
 * events queue and checks that the request's values came back through the reply. Some tests also
 * read the requests the store received to check what was actually sent. Each route is registered
 * before the service call, because the reply is built only when the request arrives.
 */
package tenant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.events.CreateCommentEvent;
import app.events.CreatePostEvent;
import app.events.FetchFeedEvent;
import app.events.FetchStickyFeedsEvent;
import app.events.OnReactDataReceived;
import app.events.ReactPostEvent;
import app.feed5.PostService;

import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.home.CyroToUtilsMemoryCache;
import com.garrivik.milestone.models.request.CommentCreateRequest;
import com.garrivik.milestone.models.request.FeedOptionRequest;
import com.garrivik.milestone.models.request.FeedRequest;
import com.garrivik.milestone.models.request.LikeOptionRequest;
import com.garrivik.milestone.models.request.PostCreateRequest;
import com.garrivik.milestone.teldevia.models.request.TeldeViaRequest;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.squareup.otto.Subscribe;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Feed and post jobs (feed, reacting, pinned posts, commenting, posting, who reacted) through PostService and the stand-in tenant server. */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest extends ServerJobs {

    /**
     * Each handler adds the posted event to the inherited queue, and only these six event types
     * are collected, so a test can only wait for one of them.
     */
    public static final class Events extends EventQueue {
        @Subscribe public void on(FetchFeedEvent e) { queue.add(e); }
        @Subscribe public void on(ReactPostEvent e) { queue.add(e); }
        @Subscribe public void on(CreateCommentEvent e) { queue.add(e); }
        @Subscribe public void on(CreatePostEvent e) { queue.add(e); }
        @Subscribe public void on(FetchStickyFeedsEvent e) { queue.add(e); }
        @Subscribe public void on(OnReactDataReceived e) { queue.add(e); }
    }

    /**
     * A fresh Events subscriber is handed to ServerJobs, and every test reads its results from
     * that queue through the events field.
     */
    public FeedJobsTest() {
        super(new Events());
    }

    /** The server answers with what the request carried under "echo", plus an id. */
    private void echo(String path, String... fields) {
        // The reply's _id is "r-" plus the request's _id, and each named field is copied under the
        // same name. For example, echo("/comment/create", "text", "user") answers a request with
        // text "Nice one" with {_id: "r-…", text: "Nice one", user: …}.
        server.store().route(path, request -> {
            JsonObject result = new JsonObject();
            result.addProperty("_id", "r-" + TenantStore.field(request, "_id"));
            for (String field : fields) result.addProperty(field, TenantStore.field(request, field));
            return TenantStore.ok(result);
        });
    }

    @Test
    public void firstPageOfTheActivityFeedComesBackAsPosts() throws Exception {
        // The post's text embeds the request's _channel, so a request for channel spot-1 yields
        // "Hello spot-1". This proves the channel reached the server.
        server.store().route("/v7/socialfeed", request -> {
            JsonObject post = new JsonObject();
            post.addProperty("_id", "p1");
            post.addProperty("text", "Hello " + TenantStore.field(request, "_channel"));
            JsonArray posts = new JsonArray();
            posts.add(post);
            JsonObject result = new JsonObject();
            result.add("posts", posts);
            return TenantStore.ok(result);
        });
        FeedRequest request = new FeedRequest();
        request.set_channel("spot-1");
        request.setOptions(new FeedOptionRequest());

        // The result reaches the test only as a FetchFeedEvent taken from the queue, not as a
        // return value.
        PostService.getInstance().requestFeedList(request);

        FetchFeedEvent feed = events.next(FetchFeedEvent.class);
        assertEquals("p1", feed.getFeedList().get(0).getId());
        assertEquals("Hello spot-1", feed.getFeedList().get(0).getText());
        // Besides the posts, the event carries back the request it answers.
        assertEquals("spot-1", feed.getFeedRequest().get_channel());
    }

    @Test
    public void reactingToAPostSendsTheReactionAndReportsItLiked() throws Exception {
        echo("/react", "user");

        // The third argument is null and the reaction is 3, which the server receives as the
        // "reaction" field and reads back as the string "3".
        PostService.getInstance().react("spot-1", "p2", null, 3);

        ReactPostEvent reacted = events.next(ReactPostEvent.class);
        assertTrue(reacted.isReacted());
        List<JsonObject> reacts = server.store().received("/react");
        // The last received request is taken, so only the one from this call is checked even when
        // the list holds more.
        JsonObject sent = reacts.get(reacts.size() - 1);
        assertEquals("p2", TenantStore.field(sent, "_post"));
        assertEquals("3", TenantStore.field(sent, "reaction"));
    }

    @Test
    public void commentOnAPostComesBackAsTheCreatedComment() throws Exception {
        // The reply copies the request's text, so the created comment's text can only be "Nice
        // one" if the request carried it.
        echo("/comment/create", "text", "user");
        CommentCreateRequest comment = new CommentCreateRequest();
        comment.set_channel("spot-1");
        comment.set_post("p3");
        comment.setText("Nice one");

        PostService.getInstance().createComment(comment);

        CreateCommentEvent created = events.next(CreateCommentEvent.class);
        assertEquals("Nice one", created.getComment().getText());
        List<JsonObject> sent = server.store().received("/comment/create");
        assertEquals("p3", TenantStore.field(sent.get(sent.size() - 1), "_post"));
    }

    @Test
    public void postCreatedInTheCurrentSpotComesBackAsTheNewPost() throws Exception {
        Spot spot = new Spot();
        spot.setId("spot-2");
        // A spot with id spot-2 is put in the memory cache before the post is created for that
        // same channel.
        CyroToUtilsMemoryCache.getInstance().updateSpot(spot);
        echo("/post/create", "_channel", "text");
        PostCreateRequest post = new PostCreateRequest();
        post.set_channel("spot-2");
        post.setText("Picnic on Sunday");

        PostService.getInstance().createPost(post);

        assertEquals("Picnic on Sunday", events.next(CreatePostEvent.class).getPost().getText());
    }

    @Test
    public void pinnedPostsOfTheSpotComeBackAsTheSpotsStickyPosts() throws Exception {
        // Unlike the feed route, this one replies with a bare array rather than an object keyed
        // "posts". The pinned post's id is "pin-" plus the channel, giving "pin-spot-1".
        server.store().route("/v1/sticky/posts", request -> {
            JsonObject post = new JsonObject();
            post.addProperty("_id", "pin-" + TenantStore.field(request, "_channel"));
            JsonArray posts = new JsonArray();
            posts.add(post);
            return TenantStore.ok(posts);
        });
        FeedRequest request = new FeedRequest();
        request.set_channel("spot-1");
        request.setOptions(new FeedOptionRequest());

        PostService.getInstance().requestStickyFeedList(request);

        assertEquals("pin-spot-1", events.next(FetchStickyFeedsEvent.class).getPosts().get(0).getId());
    }

    @Test
    public void whoReactedToAPostComesBackWithTheRequestedPage() throws Exception {
        server.store().route("/v2/reactions", request -> {
            JsonObject reaction = new JsonObject();
            // The reaction's id is "like-of-" plus the request's _post, so post p4 yields
            // "like-of-p4".
            reaction.addProperty("_id", "like-of-" + TenantStore.field(request, "_post"));
            JsonArray reactions = new JsonArray();
            reactions.add(reaction);
            JsonObject result = new JsonObject();
            result.add("reactions", reactions);
            return TenantStore.ok(result);
        });
        LikeOptionRequest options = new LikeOptionRequest();
        // The reply built above carries no page number, so the 2 checked below can only come from
        // this request option.
        options.setPageNumber(2);
        TeldeViaRequest request = new TeldeViaRequest();
        request.set_channel("spot-1");
        request.set_post("p4");
        request.setOptions(options);

        PostService.getInstance().fetchReactionsList(request);

        OnReactDataReceived reacted = events.next(OnReactDataReceived.class);
        assertEquals(2, reacted.getTeldeViaAnalyticsData().getPageNumber());
        assertEquals("like-of-p4", reacted.getTeldeViaAnalyticsData().getReactions().get(0).get_id());
    }
}
