package tenant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.res.ViewIds;

import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.fragments.FeedTabFragment;
import com.garrivik.milestone.home.CyroToFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** B2: the Feed tab's "Groups" sub-tab, tapped, shows the user's groups from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class FeedTabTest {

    @Test
    public void groupsSubTabListsTheUsersGroups() throws Exception {
        TenantServer server = TenantServer.shared();
        JsonObject group = new JsonObject();
        group.addProperty("_id", TenantStore.newId());
        group.addProperty("name", "Runners");
        group.addProperty("isMember", true);
        group.addProperty("security", "PUBLIC");
        server.store().route("/v4/user/groups/meta", request -> TenantStore.ok(Screens.list(group)));
        HomeActivity activity = SpotHome.signIn(server, "Lu");
        Fragment feed = SpotHome.waitForScreen(activity, CyroToFragment.class).getChildFragmentManager().getFragments()
                .stream().filter(FeedTabFragment.class::isInstance).findFirst().get();
        TabLayout tabs = feed.requireView().findViewById(ViewIds.tabLayout);
        assertTrue(tabs.getTabAt(1).getText().toString().endsWith("GROUPS"));

        tabs.getTabAt(1).view.performClick();

        assertEquals(1, ((ViewPager) feed.requireView().findViewById(ViewIds.viewPager)).getCurrentItem());
        Screens.waitForView(feed.requireView(), Screens.shownText("Runners"), "group Runners");
    }
}
