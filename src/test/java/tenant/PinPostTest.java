package tenant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import app.res.ViewIds;

import com.garrivik.milestone.activities.HomeActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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
        server.store().route("/v7/socialfeed", request -> {
            JsonObject post = JsonParser.parseString("{_id:'own1',type:'NORMAL',text:'Pin me',createdAt:'2026-12-15T06:00:00.000Z'}").getAsJsonObject();
            post.addProperty("_channel", TenantStore.field(request, "_channel"));
            post.add("_user", JsonParser.parseString("{name:'Dee Lee',_id:'" + TenantStore.field(request, "_user") + "'}"));
            JsonObject result = new JsonObject();
            result.add("posts", new JsonArray());
            result.getAsJsonArray("posts").add(post);
            return TenantStore.ok(result);
        });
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
