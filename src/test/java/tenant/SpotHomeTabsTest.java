/*
 * Signs a new user into a new spot through SpotHome, then drives the home's BottomNavigationView.
 * Each test checks which menu item is checked, which ViewPager page or child fragment is visible,
 * and whether the bar stays shown. Server answers come from the shared TenantServer store. Where
 * the first screen depends on a route, the test sets it before signing in. The loops idle the main
 * looper until a condition holds or a wall-clock deadline passes, because the app's queued work
 * only runs while the looper is idled.
 */
package tenant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.res.ViewIds;

import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.fragments.FeedTabFragment;
import com.garrivik.milestone.home.CyroToFragment;
import com.garrivik.milestone.home.CyroToUtilsMemoryCache;
import com.garrivik.milestone.home.chats.tabs.fragments.ChatTabFragment;
import com.garrivik.milestone.home.feedslist.ActivityPostListFragment;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The spot home's bottom tabs switch screens, and the Feed tab shows the unread group count. */
@RunWith(RobolectricTestRunner.class)
public class SpotHomeTabsTest {

    /**
     * A plain spot gives a two-item bar. Selecting item 17 must put the home's pager on page 1,
     * with the chat page as the visible child.
     */
    @Test
    public void chatTabOfTheBottomBarShowsTheChats() throws Exception {
        HomeActivity activity = SpotHome.signIn(TenantServer.shared(), "Jo");
        BottomNavigationView tabs = activity.findViewById(ViewIds.bottom_navigation);
        assertEquals(2, tabs.getMenu().size());

        // setSelectedItemId fires the bar's listener as a tap would. Idling the looper lets the
        // resulting transaction and page change run before anything is read.
        tabs.setSelectedItemId(17);
        ShadowLooper.idleMainLooper();

        // The home is read again after the switch rather than kept from signIn, since
        // waitForScreen returns whatever fragment is current.
        CyroToFragment home = (CyroToFragment) SpotHome.waitForScreen(activity, CyroToFragment.class);
        ViewPager pager = home.requireView().findViewById(ViewIds.homeViewPager);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tabs.getMenu().findItem(17).isChecked());
        assertTrue(pageShown(home) instanceof ChatTabFragment);
    }

    /**
     * One entry in the spot's apps array is what gives this spot three bar items instead of the
     * plain spot's two. The loop clicks each item's view and checks that switching never hides the
     * bar.
     */
    @Test
    public void bottomBarOfASpotWithThreeTabsShowsAtTheHomeAndAfterEachTabTap() throws Exception {
        TenantServer server = TenantServer.shared();
        JsonObject spot = server.store().addSpot("Lu's spot");
        JsonArray apps = new JsonArray();
        apps.add("app-1");
        spot.add("apps", apps);
        server.store().addUser("Lu", "Lee", "oauth-Lu", spot);
        // Opening the link only starts the app; the wait below is what reaches the home before the
        // bar is looked up.
        HomeActivity activity = SpotHome.openSignInLink(server, "oauth-Lu");
        SpotHome.waitForScreen(activity, CyroToFragment.class);
        BottomNavigationView tabs = activity.findViewById(ViewIds.bottom_navigation);
        assertEquals(3, tabs.getMenu().size());
        assertTrue("bar hidden at the home", tabs.isShown());

        for (int tab : new int[] {17, 18, 24}) {
            tabs.findViewById(tab).performClick();
            SpotHome.waitForScreen(activity, CyroToFragment.class);
            assertTrue(tabs.getMenu().findItem(tab).isChecked());
            assertTrue("bar hidden after tab " + tab, tabs.isShown());
        }
    }

    @Test
    public void unreadGroupCountBadgesTheFeedTab() throws Exception {
        // Both routes are set before sign-in, so the home's first requests already get a count of
        // 3 and a one-group page.
        TenantServer server = TenantServer.shared();
        JsonObject count = new JsonObject();
        count.addProperty("count", 3);
        server.store().route("/groups/unread/count", request -> TenantStore.ok(count));
        JsonObject group = new JsonObject();
        group.addProperty("_id", TenantStore.newId());
        group.addProperty("name", "Cyclists");
        group.addProperty("isMember", true);
        group.addProperty("security", "PUBLIC");
        JsonArray page = new JsonArray();
        page.add(group);
        server.store().route("/v4/user/groups/meta", request -> TenantStore.ok(page));
        HomeActivity activity = SpotHome.signIn(server, "Kai");
        // The loop ends once the memory cache's total equals the served 3, or after 15 s. It never
        // fails by itself; the badge assert below does.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end
                && CyroToUtilsMemoryCache.ensureInstance().getTotalCount() != 3; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
        }

        CyroToFragment home = (CyroToFragment) SpotHome.waitForScreen(activity, CyroToFragment.class);
        // The home's visible page must be the feed tab; selecting its second inner tab comes
        // before the badge is awaited.
        FeedTabFragment feed = (FeedTabFragment) pageShown(home);
        ((TabLayout) feed.requireView().findViewById(ViewIds.tabLayout)).getTabAt(1).select();

        BottomNavigationView tabs = activity.findViewById(ViewIds.bottom_navigation);
        BadgeDrawable badge = null;
        // getBadge returns null until a badge exists for item 24. The assignment inside the
        // condition both polls and keeps the last value for the asserts.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end
                && (badge = tabs.getBadge(24)) == null; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
        }
        // The message lists what the count route received, which tells a request never sent apart
        // from an answer never shown.
        assertNotNull("no badge; server got " + server.store().received("/groups/unread/count"), badge);
        assertTrue(badge.isVisible());
    }

    /**
     * With groups_enabled false in the spot's preferences, the home opens with item 15 checked and
     * the posts list as the visible page.
     */
    @Test
    public void spotWithGroupsDisabledOpensOnItsPostsTab() throws Exception {
        TenantServer server = TenantServer.shared();
        JsonObject spot = server.store().addSpot("Ari's spot");
        spot.add("preferences", JsonParser.parseString("{groups_enabled: false}"));
        server.store().addUser("Ari", "Lee", "oauth-Ari", spot);
        HomeActivity activity = SpotHome.openSignInLink(server, "oauth-Ari");

        CyroToFragment home = (CyroToFragment) SpotHome.waitForScreen(activity, CyroToFragment.class);
        BottomNavigationView tabs = activity.findViewById(ViewIds.bottom_navigation);
        assertTrue(tabs.getMenu().findItem(15).isChecked());
        assertTrue(pageShown(home) instanceof ActivityPostListFragment);
    }

    /**
     * The visible child is the one whose user-visible hint is set, as a pager adapter marks its
     * current page. Returns null when no child has the hint.
     */
    private static Fragment pageShown(CyroToFragment home) {
        for (Fragment page : home.getChildFragmentManager().getFragments()) {
            if (page.getUserVisibleHint()) return page;
        }
        return null;
    }
}
