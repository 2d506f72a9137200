package tenant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.state.GroupPostListStateManager;
import app.res.ViewIds;

import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.home.feed.create.GroupFeedCreateFragment;
import com.garrivik.milestone.home.feedslist.group.GroupPostListFragment;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.views.StickyPostsCardView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A group's feed, opened by tapping the group's row in the Feed tab's Groups sub-tab, lists the group's posts from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class GroupFeedTest {

    @Test
    public void groupFeedListsTheGroupsPosts() throws Exception {
        TenantServer server = TenantServer.shared();
        JsonObject group = new JsonObject();
        group.addProperty("name", "Runners");
        Fragment feed = FeedTabTest.groupsSubTab(server, "Kim", group, "{}");
        String id = group.get("_id").getAsString();
        FeedCardsTest.posts(server, "/v5/group/feed", "[{_id:'p2',type:'NORMAL',text:'Run on Sunday',_user:{_id:'u1',name:'Jo Park'},"
                + "_targetGroups:['" + id + "'],groupInfo:{_id:'" + id + "',name:'Runners'}}]", true);

        Screens.tapRow(feed.requireView(), "Runners");

        GroupPostListFragment screen = (GroupPostListFragment) SpotHome.waitForScreen((HomeActivity) feed.requireActivity(), GroupPostListFragment.class);
        View text = Screens.waitForView(screen.requireView(), Screens.shownText("Run on Sunday"), "the group's post");
        assertEquals(id, TenantStore.field(Screens.lastSent(server, "/v5/group/feed"), "_group"));
        // Nothing of the screen is drawn over the post: the creation header shows only after creating a group, the progress card
        // holds no buttons, and the create button sits at the bottom end.
        assertFalse(screen.requireView().findViewById(ViewIds.groupCreationSuccessView).isShown());
        assertNull(Screens.find(screen.requireView().findViewById(ViewIds.groupFeedProgressCard), v -> v instanceof TextView && v.isShown()));
        View create = screen.requireView().findViewById(ViewIds.fabCreatePost);
        Rect createAt = FeedCardsTest.shownAt(create);
        assertFalse(Rect.intersects(createAt, FeedCardsTest.shownAt(FeedCardsTest.row(screen.requireView(), "Run on Sunday"))));
        assertTrue(createAt.right > screen.requireView().getWidth() / 2 && createAt.top > FeedCardsTest.shownAt(text).bottom);

        create.performClick();
        SpotHome.waitForScreen((HomeActivity) feed.requireActivity(), GroupFeedCreateFragment.class);
    }

    /** A next page of the group's posts shows newest first, also when the server sends one of them without a modified date. */
    @Test
    public void nextPageShowsNewestFirstBesideAPostWithoutAModifiedDate() throws Exception {
        View screen = nextPageWithAnUndatedPost("Max", "{}", "modifiedAt", "createdAt",
                new String[] {"Ride at noon", "Bring lights", "Ride at dawn"}, "2026-12-15T12:00:00.000Z", "2026-12-15T06:00:00.000Z");

        Rect dawn = FeedCardsTest.shownAt(FeedCardsTest.row(screen, "Ride at dawn"));
        assertTrue("noon's post above dawn's", FeedCardsTest.shownAt(FeedCardsTest.row(screen, "Ride at noon")).bottom <= dawn.top);
    }

    /** In a spot that orders posts by creation, a next page of the group's posts shows newest first, also when the server sends one without a creation date. */
    @Test
    public void recentOrderNextPageShowsNewestFirstBesideAPostWithoutACreationDate() throws Exception {
        View screen = nextPageWithAnUndatedPost("Ada", "{preferences: {post_sorting_order: 'RECENT'}}", "createdAt", "modifiedAt",
                new String[] {"Climb at dawn", "Bring ropes", "Climb at noon"}, "2026-12-15T06:00:00.000Z", "2026-12-15T12:00:00.000Z");

        Rect dawn = FeedCardsTest.shownAt(FeedCardsTest.row(screen, "Climb at dawn"));
        assertTrue("noon's post above dawn's", FeedCardsTest.shownAt(FeedCardsTest.row(screen, "Climb at noon")).bottom <= dawn.top);
    }

    /**
     * Opens a group's feed in a spot with the given settings and scrolls to the end of its next page: three posts in the
     * given order, the first and last dated by {@code sortedBy} at the given times, the middle one without that date.
     */
    private static View nextPageWithAnUndatedPost(String user, String spot, String sortedBy, String otherDate, String[] late,
            String firstTime, String lastTime) throws Exception {
        TenantServer server = TenantServer.shared();
        JsonObject group = new JsonObject();
        group.addProperty("name", "Cyclists");
        Fragment feed = FeedTabTest.groupsSubTab(server, user, group, spot);
        String id = group.get("_id").getAsString();
        server.store().route("/v5/group/feed", request -> {
            boolean firstPage = request.toString().contains("\"pageSize\":20,\"pageNumber\":0");
            JsonArray posts = new JsonArray();
            for (int i = 0; i < (firstPage ? 20 : 3); i++) {
                JsonObject post = JsonParser.parseString("{type:'NORMAL',_user:{_id:'u1',name:'Jo Park'},_targetGroups:['" + id
                        + "'],groupInfo:{_id:'" + id + "',name:'Cyclists'}," + otherDate + ":'2026-12-15T06:00:00.000Z'}").getAsJsonObject();
                post.addProperty("_id", TenantStore.newId());
                post.addProperty("_channel", TenantStore.field(request, "_channel"));
                post.addProperty("text", firstPage ? "Lap " + i : late[i]);
                if (firstPage || i != 1) post.addProperty(sortedBy, firstPage ? "2026-12-16T06:00:00.000Z" : i == 0 ? firstTime : lastTime);
                posts.add(post);
            }
            JsonObject result = new JsonObject();
            result.add("posts", posts);
            return TenantStore.ok(result);
        });
        Screens.tapRow(feed.requireView(), "Cyclists");
        GroupPostListFragment screen = (GroupPostListFragment) SpotHome.waitForScreen((HomeActivity) feed.requireActivity(), GroupPostListFragment.class);
        RecyclerView list = (RecyclerView) FeedCardsTest.row(screen.requireView(), "Lap 0").getParent();

        // The user's scroll to the last post, made as a scroll to the last row, loads the next page, and then to its end.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        FeedCardsTest.until("next page", () -> list.getAdapter().getItemCount() >= 23);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        return screen.requireView();
    }

    /** A pinned post that moves in the group's pinned list moves on the group's pinned card too. */
    @Test
    public void pinnedPostMovedInTheGroupsListMovesOnThePinnedCard() throws Exception {
        TenantServer server = TenantServer.shared();
        JsonObject group = new JsonObject();
        group.addProperty("name", "Swimmers");
        Fragment feed = FeedTabTest.groupsSubTab(server, "Lou", group, "{}");
        String id = group.get("_id").getAsString();
        String inGroup = "_user:{_id:'u1',name:'Jo Park'},_targetGroups:['" + id + "'],groupInfo:{_id:'" + id + "',name:'Swimmers'}}";
        FeedCardsTest.posts(server, "/v5/group/feed", "[{_id:'g1',type:'NORMAL',text:'Swim at six'," + inGroup + "]", true);
        FeedCardsTest.posts(server, "/v2/group/feed/sticky", "[{_id:'g2',type:'NORMAL',sticky:true,text:'Lane one shut'," + inGroup
                + ",{_id:'g3',type:'NORMAL',sticky:true,text:'Lane two open'," + inGroup + "]", false);
        Screens.tapRow(feed.requireView(), "Swimmers");
        GroupPostListFragment screen = (GroupPostListFragment) SpotHome.waitForScreen((HomeActivity) feed.requireActivity(), GroupPostListFragment.class);
        View shown = Screens.waitForView(screen.requireView(), Screens.shownText("Lane one shut"), "pinned post");
        while (!(shown instanceof StickyPostsCardView)) shown = (View) shown.getParent();
        StickyPostsCardView card = (StickyPostsCardView) shown;

        // No reply of the server leads to a move of a group's pinned post (the state manager moves one only for an IDEABOX
        // post sent again by another user), so the move is made as the state manager makes it: the list first, then the notice.
        GroupPostListStateManager manager = (GroupPostListStateManager) GroupPostListStateManager.Companion.getInstance();
        List<Post> pinned = manager.getPinnedPosts();
        pinned.add(1, pinned.remove(0));
        manager.notifyPinnedPostMoved(0, 1, true);

        FeedCardsTest.until("the moved pinned post first on the card", () -> "g3".equals(card.getPostList().get(0).getId()));
        assertEquals("g2", card.getPostList().get(1).getId());
    }
}
