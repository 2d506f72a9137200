package tenant;

import static org.junit.Assert.assertEquals;

import androidx.appcompat.app.AlertDialog;

import com.garrivik.milestone.activities.HomeActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Reporting another user's post from its card menu with a spam type the server offers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ReportPostTest {

    @Test
    public void reportFromTheCardMenuSendsThePostWithTheChosenSpamType() throws Exception {
        TenantServer server = TenantServer.shared();
        FeedCardsTest.posts(server, "/v7/socialfeed", "[{_id:'bad1',type:'NORMAL',text:'Buy cheap pills',_user:{_id:'u7',name:'Max Rue'}}]", true);
        JsonObject type = new JsonObject();
        type.addProperty("_id", "spam-1");
        type.addProperty("name", "Offensive");
        server.store().route("/spamtypes", request -> TenantStore.ok(Screens.list(type)));
        server.store().route("/reportspam", request -> TenantStore.ok(new JsonObject()));
        HomeActivity activity = SpotHome.signIn(server, "Ivy");

        FeedCardsTest.pick(FeedCardsTest.row(activity.getWindow().getDecorView(), "Buy cheap pills"), "Report");
        FeedCardsTest.until("spam types", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Screens.confirm();

        FeedCardsTest.until("/reportspam", () -> !server.store().received("/reportspam").isEmpty());
        JsonObject sent = Screens.lastSent(server, "/reportspam");
        assertEquals("bad1", TenantStore.field(sent, "_post"));
        assertEquals("spam-1", TenantStore.field(sent, "_type"));
    }
}
