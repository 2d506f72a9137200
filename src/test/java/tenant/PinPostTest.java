/*
 * One test pins the user's own post. The feed is served one post owned by the user, the test picks
 * Pin in the post's card menu and confirms, and it then waits until /post/pin is received with
 * _post "own1".
 */
package tenant;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.garrivik.milestone.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Pinning one's own post from its card menu goes through the offline queue's worker to the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class PinPostTest {

    @Test
    public void pinningOwnPostFromItsMenuSendsThePin() throws Exception {
        TenantServer server = TenantServer.shared();
        // The post's _user id is "me", so the card treats it as the signed-in user's own post and
        // offers Pin.
        FeedCardsTest.posts(server, "/v7/socialfeed", "[{_id:'own1',type:'NORMAL',text:'Pin me',_user:{_id:'me',name:'Dee Lee'}}]", true);
        HomeActivity activity = SpotHome.signIn(server, "Dee");
        View card = FeedCardsTest.row(activity.getWindow().getDecorView(), "Pin me");

        FeedCardsTest.pick(card, "Pin");
        Screens.confirm();

        // The pin is sent from a worker, so the test polls the store rather than checking right
        // away.
        BotJobsTest.until("no pin sent", () -> !server.store().received("/post/pin").isEmpty());
        assertEquals("own1", TenantStore.field(server.store().received("/post/pin").get(0), "_post"));
    }
}
