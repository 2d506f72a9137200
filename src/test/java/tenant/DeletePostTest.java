package tenant;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.garrivik.milestone.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** B3: deleting one's own post from its card menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class DeletePostTest {

    @Test
    public void deletingOwnPostFromItsMenuSendsTheDeleteAndDropsTheCard() throws Exception {
        TenantServer server = TenantServer.shared();
        FeedCardsTest.posts(server, "/v7/socialfeed", "[{_id:'own2',type:'NORMAL',text:'Delete me',_user:{_id:'me',name:'Eve Lee'}}]", true);
        HomeActivity activity = SpotHome.signIn(server, "Eve");
        View card = FeedCardsTest.row(activity.getWindow().getDecorView(), "Delete me");

        FeedCardsTest.pick(card, "Delete");
        Screens.confirm();

        FeedCardsTest.until("/post/delete", () -> !server.store().received("/post/delete").isEmpty());
        assertEquals("own2", TenantStore.field(server.store().received("/post/delete").get(0), "_id"));
        FeedCardsTest.until("card gone", () -> !card.isAttachedToWindow());
    }
}
