/*
 * These tests cover the feed's pinned posts card. Each test routes /v1/sticky/posts with its own
 * posts, signs a different user in and waits for a post's text to show. It then climbs parent
 * views until it reaches the StickyPostsCardView, or the view that holds the button it needs. The
 * tests check the card's layout and its "See all" list, a move made through the state manager,
 * undoing a reaction, turning comments off from the menu, a post with no creation time, the card
 * before any posts arrive, and a sponsored post's buttons. Server checks look up requests by post
 * id, because the shared store also keeps requests from other tests.
 */
package tenant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.feed.state.ActivityPostListStateManager;
import app.res.ViewIds;

import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.fragments.PinPostsFeedListFragment;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.views.StickyPostsCardView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

/** "See all" on the feed's pinned posts card lists the spot's pinned posts; each pinned post reads author, text, then its buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class PinnedPostsTest {

    @Test
    public void seeAllOnThePinnedCardListsThePinnedPosts() throws Exception {
        TenantServer server = TenantServer.shared();
        FeedCardsTest.posts(server, "/v1/sticky/posts", "[{_id:'s1',type:'NORMAL',sticky:true,text:'Car park closed',"
                + "_user:{_id:'u1',name:'Ann Lee'}},{_id:'s2',type:'NORMAL',sticky:true,text:'Gym opens',_user:{_id:'u1',name:'Ann Lee'}}]", false);
        HomeActivity activity = SpotHome.signIn(server, "Pia");
        View card = Screens.waitForView(activity.getWindow().getDecorView(), Screens.shownText("Car park closed"), "pinned post");
        while (!(card instanceof StickyPostsCardView)) card = (View) card.getParent();

        // With two pinned posts routed and the first one shown, the counter reads "1 of 2".
        assertEquals("1 of 2", ((TextView) card.findViewById(ViewIds.pinCount)).getText().toString());
        View pinned = FeedCardsTest.row(card, "Car park closed");
        // The first pinned post must read author, then text, then its comment button, in that
        // order.
        FeedCardsTest.readsInOrder(Screens.find(pinned, Screens.shownText("Ann Lee")), Screens.find(pinned, Screens.shownText("Car park closed")),
                pinned.findViewById(ViewIds.pin_post_comment_button));
        Button seeAll = card.findViewById(ViewIds.actionButton);
        assertEquals("See all", seeAll.getText().toString());
        // The counter and "See all" must sit side by side on the card.
        FeedCardsTest.sideBySide(card.findViewById(ViewIds.pinCount), seeAll);

        seeAll.performClick();

        View list = SpotHome.waitForScreen(activity, PinPostsFeedListFragment.class).requireView();
        Screens.waitForView(list, Screens.shownText("Car park closed"), "first pinned post");
        Screens.waitForView(list, Screens.shownText("Gym opens"), "second pinned post");
    }

    /** A pinned post that moves in the feed's pinned list moves on the pinned card too. */
    @Test
    public void pinnedPostMovedInTheListMovesOnThePinnedCard() throws Exception {
        TenantServer server = TenantServer.shared();
        FeedCardsTest.posts(server, "/v1/sticky/posts", "[{_id:'s3',type:'NORMAL',sticky:true,text:'Pool closed',"
                + "_user:{_id:'u1',name:'Ann Lee'}},{_id:'s4',type:'NORMAL',sticky:true,text:'Sauna open',_user:{_id:'u1',name:'Ann Lee'}}]", false);
        HomeActivity activity = SpotHome.signIn(server, "Tia");
        View shown = Screens.waitForView(activity.getWindow().getDecorView(), Screens.shownText("Pool closed"), "pinned post");
        while (!(shown instanceof StickyPostsCardView)) shown = (View) shown.getParent();
        StickyPostsCardView card = (StickyPostsCardView) shown;

        // No tap leads to a move of a pinned post (the state manager's updatePost moves one only ahead of an unpinned entry
        // of the pinned list), so the move is made as updatePost makes it: the list first, then the notice.
        ActivityPostListStateManager manager = ActivityPostListStateManager.Companion.getInstance();
        List<Post> pinned = manager.getPinnedPosts();
        // Rotates the list: [s3, s4] becomes [s4] after remove(0), then [s4, s3] after add(1, s3).
        pinned.add(1, pinned.remove(0));
        // The notice comes after the list has changed, because the card reads the already
        // reordered list when it hears of the move.
        manager.notifyPinnedPostMoved(0, 1, false);

        // The card updates asynchronously, so the test polls until s4 is first, then checks that
        // s3 has moved to second place.
        FeedCardsTest.until("the moved pinned post first on the card", () -> "s4".equals(card.getPostList().get(0).getId()));
        assertEquals("s3", card.getPostList().get(1).getId());
    }

    /** Like on a pinned post the user has reacted to takes the reaction back, also when the server sends its reactions as null. */
    @Test
    public void likeOnAReactedPinnedPostTakesTheReactionBack() throws Exception {
        TenantServer server = TenantServer.shared();
        // userReacted true with reactions 1 but _reactions null is the case where the server sends
        // no reaction list.
        FeedCardsTest.posts(server, "/v1/sticky/posts", "[{_id:'s5',type:'NORMAL',sticky:true,text:'Canteen menu',userReacted:true,"
                + "userReaction:0,reactions:1,_reactions:null,_user:{_id:'u1',name:'Ann Lee'}}]", false);
        HomeActivity activity = SpotHome.signIn(server, "Sal");
        View pinned = Screens.waitForView(activity.getWindow().getDecorView(), Screens.shownText("Canteen menu"), "pinned post");
        while (pinned.findViewById(ViewIds.pin_post_like_button) == null) pinned = (View) pinned.getParent();

        pinned.findViewById(ViewIds.pin_post_like_button).performClick();

        // Any /unreact request for s5 passes, whatever other requests the shared store holds.
        FeedCardsTest.until("unreact", () -> server.store().received("/unreact").stream().anyMatch(r -> "s5".equals(TenantStore.field(r, "_post"))));
    }

    /** A pinned post whose comments are on offers Disable in its card's menu, and confirming turns its comments off. */
    @Test
    public void disableOnAPinnedPostWithCommentsOnTurnsThemOff() throws Exception {
        TenantServer server = TenantServer.shared();
        FeedCardsTest.posts(server, "/v1/sticky/posts", "[{_id:'s3',type:'NORMAL',sticky:true,text:'Bike shed moved',"
                + "preferences:{comment_enabled:true},_user:{_id:'u1',name:'Ann Lee'}}]", false);
        // The extra sign-in data grants CONTENT.POSTS.PIN, which the menu's Disable entry depends
        // on.
        HomeActivity activity = SpotHome.signIn(server, "Ida", "{permissions: {'CONTENT.POSTS.PIN': true}}");
        View pinned = Screens.waitForView(activity.getWindow().getDecorView(), Screens.shownText("Bike shed moved"), "pinned post");
        while (pinned.findViewById(ViewIds.fs_optionIcon) == null) pinned = (View) pinned.getParent();
        View options = pinned.findViewById(ViewIds.fs_optionIcon);
        // The test waits until the icon is shown before clicking, so the click reaches a laid-out
        // view.
        FeedCardsTest.until("options icon", options::isShown);

        options.performClick();
        FeedCardsTest.until("menu", () -> ShadowPopupMenu.getLatestPopupMenu() != null && ShadowPopupMenu.getLatestPopupMenu().getMenu().size() > 0);
        Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        MenuItem disable = null;
        // If several items were titled Disable, the loop would keep the last one.
        for (int i = 0; i < menu.size(); i++) if ("Disable".contentEquals(menu.getItem(i).getTitle())) disable = menu.getItem(i);
        assertNotNull("no Disable in the menu", disable);
        // Calls the popup's item listener through its shadow, as a tap on Disable would.
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener().onMenuItemClick(disable);
        // Runs posted main-looper work first, so the confirmation exists when Screens.confirm
        // looks for it.
        ShadowLooper.idleMainLooper();
        Screens.confirm();

        FeedCardsTest.until("disable sent", () -> server.store().received("/disable/comments/for/post").stream().anyMatch(r -> "s3".equals(TenantStore.field(r, "_post"))));
        // get() cannot come up empty here, because the wait above only ends once a request for s3
        // is there.
        JsonObject sent = server.store().received("/disable/comments/for/post").stream().filter(r -> "s3".equals(TenantStore.field(r, "_post"))).findFirst().get();
        // Turning comments off is sent as disableComment "true".
        assertEquals("true", TenantStore.field(sent, "disableComment"));
    }

    /** A pinned post the server sends without a creation time still shows on the pinned card. */
    @Test
    public void pinnedPostWithoutCreationTimeIsShown() throws Exception {
        TenantServer server = TenantServer.shared();
        // The reply echoes the request's _channel into the post, so the post belongs to the spot
        // that asked for it. It has no creation time field.
        server.store().route("/v1/sticky/posts", request -> TenantStore.ok(JsonParser.parseString("[{_id:'s9',type:'NORMAL',sticky:true,"
                + "text:'Lift out of order',_channel:'" + TenantStore.field(request, "_channel") + "',_user:{_id:'u1',name:'Ann Lee'}}]")));
        HomeActivity activity = SpotHome.signIn(server, "Ria");

        Screens.waitForView(activity.getWindow().getDecorView(), Screens.shownText("Lift out of order"), "pinned post");
    }

    /** A new user's feed, before any pinned post has come (the server holds them back here), offers no "See all". */
    @Test
    public void feedWithNoPinnedPostsYetShowsNoSeeAll() throws Exception {
        TenantServer server = TenantServer.shared();
        CountDownLatch held = new CountDownLatch(1);
        // The handler blocks for up to 30 s on the latch and then answers with an empty list. On
        // interrupt it sets the thread's interrupt flag again and still answers.
        server.store().route("/v1/sticky/posts", request -> {
            try {
                held.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return TenantStore.ok(new JsonArray());
        });
        server.store().route("/v7/socialfeed", request -> TenantStore.ok(new JsonArray()));
        View decor = SpotHome.signIn(server, "Quin").getWindow().getDecorView();

        // The card must already be shown while the pinned posts request is still held.
        Screens.waitForView(decor, v -> v instanceof StickyPostsCardView && v.isShown(), "the pinned posts' card");
        assertNull(Screens.find(decor, Screens.shownText("See all")));
        // Releasing the latch lets the held server thread answer now instead of blocking for up to
        // 30 s after the test.
        held.countDown();
    }

    /** A pinned sponsored post with three actions shows its three buttons one below the other. */
    @Test
    public void pinnedPostWithThreeActionsShowsEachButton() throws Exception {
        TenantServer server = TenantServer.shared();
        // The three actions carry order 1, 2 and 3 with labels Menu, Hours and Feedback.
        FeedCardsTest.posts(server, "/v1/sticky/posts", "[{_id:'s7',type:'SPONSORED',sticky:true,content:'Canteen week',"
                + "_user:{_id:'u1',name:'Ann Lee'},sponsoredData:{appName:'Canteen',actions:["
                + "{_id:'a1',actionType:'navigate',normalState:'Menu',order:1},{_id:'a2',actionType:'navigate',normalState:'Hours',order:2},"
                + "{_id:'a3',actionType:'navigate',normalState:'Feedback',order:3}]}}]", false);
        HomeActivity activity = SpotHome.signIn(server, "Sol");
        View card = Screens.waitForView(activity.getWindow().getDecorView(), Screens.shownText("Canteen week"), "pinned post");
        while (!(card instanceof StickyPostsCardView)) card = (View) card.getParent();

        View pinned = FeedCardsTest.row(card, "Canteen week");
        // The buttons must read in the actions' order: Menu, then Hours, then Feedback.
        FeedCardsTest.readsInOrder(Screens.waitForView(pinned, Screens.shownText("Menu"), "first button"),
                Screens.find(pinned, Screens.shownText("Hours")), Screens.find(pinned, Screens.shownText("Feedback")));
    }
}
