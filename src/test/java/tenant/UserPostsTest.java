/*
 * Checks in Robolectric that the feed's post card leads to its author's own posts. Two server
 * routes answer different posts for the same author, "gus": one for the feed and one for the user
 * search. The routes are set up before the user signs in. The test then clicks the card, waits for
 * the user-posts screen to show the search route's post, and checks the author id in the request
 * that route last received.
 */
package tenant;

import static org.junit.Assert.assertEquals;

import app.res.ViewIds;

import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.fragments.UserPostsListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Tapping a post author's name in the feed lists that user's posts from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class UserPostsTest {

    @Test
    public void authorsNameOnAPostCardOpensTheAuthorsPosts() throws Exception {
        TenantServer server = TenantServer.shared();
        FeedCardsTest.posts(server, "/v7/socialfeed", "[{_id:'f1',type:'NORMAL',text:'Bake sale',_user:{_id:'gus',name:'Gus Hill'}}]", true);
        // The post text "Gus wrote this" is served only here, so seeing it on the new screen
        // proves the list came from this route and not from the feed.
        FeedCardsTest.posts(server, "/v4/search/post/user", "[{_id:'g1',type:'NORMAL',text:'Gus wrote this',_user:{_id:'gus',name:'Gus Hill'}}]", false);
        HomeActivity activity = SpotHome.signIn(server, "Hal");

        // The card is found by its post text, and its tv_title view is clicked as the author's
        // name.
        FeedCardsTest.row(activity.getWindow().getDecorView(), "Bake sale").findViewById(ViewIds.tv_title).performClick();

        UserPostsListFragment screen = (UserPostsListFragment) SpotHome.waitForScreen(activity, UserPostsListFragment.class);
        Screens.waitForView(screen.requireView(), Screens.shownText("Gus wrote this"), "Gus's post");
        // The last request to the search route must carry userId "gus", taken from the card's
        // _user._id.
        assertEquals("gus", TenantStore.field(Screens.lastSent(server, "/v4/search/post/user"), "userId"));
    }
}
