/*
 * Robolectric test that deletes a post through its card menu and the confirm dialog. It then
 * checks both what the stub server received and what the feed shows. The feed is served with two
 * posts by the same author, so the test can tell a list that drops one card apart from a list that
 * is simply cleared.
 */
package tenant;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.garrivik.milestone.activities.HomeActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Deleting one's own post from its card menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class DeletePostTest {

    @Test
    public void deletingOwnPostFromItsMenuSendsTheDeleteAndDropsTheCard() throws Exception {
        TenantServer server = TenantServer.shared();
        // The delete route echoes the request's _id and _channel back as the deleted post.
        server.store().route("/post/delete", request -> {
            JsonObject deleted = new JsonObject();
            deleted.addProperty("_id", TenantStore.field(request, "_id"));
            deleted.addProperty("_channel", TenantStore.field(request, "_channel"));
            return TenantStore.ok(deleted);
        });
        FeedCardsTest.posts(server, "/v7/socialfeed", "[{_id:'own2',type:'NORMAL',text:'Delete me',_user:{_id:'me',name:'Eve Lee'}},"
                + "{_id:'own4',type:'NORMAL',text:'Keep me',_user:{_id:'me',name:'Eve Lee'}}]", true);
        HomeActivity activity = SpotHome.signIn(server, "Eve");
        View card = FeedCardsTest.row(activity.getWindow().getDecorView(), "Delete me");

        // The menu item is chosen and then confirmed; the request is only expected after the
        // confirmation.
        FeedCardsTest.pick(card, "Delete");
        Screens.confirm();

        FeedCardsTest.until("/post/delete", () -> !server.store().received("/post/delete").isEmpty());
        // The first delete request must name own2, the post whose card was used, not its
        // neighbour.
        assertEquals("own2", TenantStore.field(server.store().received("/post/delete").get(0), "_id"));
        View feed = activity.getWindow().getDecorView();
        // Both conditions must hold together, so an emptied feed fails as surely as a card that
        // stays.
        FeedCardsTest.until("card gone, the other listed", () -> Screens.find(feed, Screens.shownText("Delete me")) == null
                && Screens.find(feed, Screens.shownText("Keep me")) != null);
    }
}
