package tenant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import app.res.ViewIds;

import com.garrivik.milestone.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;

/** B3: pinning one's own post from its card menu goes through the offline queue's worker to the server (issue 12). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class PinPostTest {

    @Test
    public void pinningOwnPostFromItsMenuSendsThePin() throws Exception {
        TenantServer server = TenantServer.shared();
        FeedCardsTest.posts(server, "/v7/socialfeed", "[{_id:'own1',type:'NORMAL',text:'Pin me',_user:{_id:'me',name:'Dee Lee'}}]", true);
        HomeActivity activity = SpotHome.signIn(server, "Dee");
        View card = Screens.waitForView(activity.getWindow().getDecorView(), Screens.shownText("Pin me"), "post");
        while (!(card.getParent() instanceof RecyclerView)) card = (View) card.getParent();

        card.findViewById(ViewIds.iv_options).performClick();
        BotJobsTest.until("no menu", () -> ShadowPopupMenu.getLatestPopupMenu() != null);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem pin = null;
        for (int i = 0; i < menu.getMenu().size(); i++) {
            if (menu.getMenu().getItem(i).getTitle().toString().startsWith("Pin")) pin = menu.getMenu().getItem(i);
        }
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(pin);
        Screens.confirm();

        BotJobsTest.until("no pin sent", () -> !server.store().received("/post/pin").isEmpty());
        assertEquals("own1", TenantStore.field(server.store().received("/post/pin").get(0), "_post"));
    }
}
