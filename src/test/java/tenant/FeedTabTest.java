package tenant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.feed5.GroupFeedRepository;
import app.res.ViewIds;

import com.garrivik.core.concurrency.DefaultCoroutineContextProvider;

import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.fragments.FeedTabFragment;
import com.garrivik.milestone.R;
import com.garrivik.milestone.fragments.GroupDetailFragment;
import com.garrivik.milestone.fragments.GroupOptionsBottomSheet;
import com.garrivik.milestone.home.groups.fragments.GroupCreateFragment;
import com.garrivik.milestone.home.CyroToFragment;
import com.garrivik.milestone.home.CyroToUtilsMemoryCache;
import com.garrivik.milestone.home.feed.create.FeedCreateFragment;
import com.garrivik.milestone.home.feedslist.group.GroupPostListFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.garrivik.milestone.utils.NetworkUtils;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The Feed tab's "Groups" sub-tab, tapped, shows the user's groups from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class FeedTabTest {

    private final TenantServer server;

    public FeedTabTest() throws Exception {
        server = TenantServer.shared();
    }

    private Fragment groupsSubTab(String user, JsonObject group, String spotFields) throws Exception {
        return groupsSubTab(server, user, group, spotFields);
    }

    /**
     * Signs in with the server answering the user's groups with this group of the spot (with every field the app stores; a public
     * one the user is a member of unless the group says), and taps the Feed tab's Groups sub-tab.
     */
    static Fragment groupsSubTab(TenantServer server, String user, JsonObject group, String spotFields) throws Exception {
        group.addProperty("_id", TenantStore.newId());
        if (!group.has("isMember")) group.addProperty("isMember", true);
        if (!group.has("security")) group.addProperty("security", "PUBLIC");
        if (!group.has("description")) group.addProperty("description", "");
        group.addProperty("image", "");
        group.addProperty("icon", "");
        server.store().route("/v4/user/groups/meta", request -> {
            group.addProperty("_channel", TenantStore.field(request, "_channel"));
            return TenantStore.ok(Screens.list(group));
        });
        HomeActivity activity = SpotHome.signIn(server, user, spotFields);
        Fragment feed = SpotHome.waitForScreen(activity, CyroToFragment.class).getChildFragmentManager().getFragments()
                .stream().filter(FeedTabFragment.class::isInstance).findFirst().get();
        TabLayout tabs = feed.requireView().findViewById(ViewIds.tabLayout);
        assertTrue(tabs.getTabAt(1).getText().toString().endsWith("GROUPS"));

        tabs.getTabAt(1).view.performClick();

        assertEquals(1, ((ViewPager) feed.requireView().findViewById(ViewIds.viewPager)).getCurrentItem());
        return feed;
    }

    /** Taps the add button of the groups list and returns the group options sheet it shows. */
    static View groupOptions(Fragment feed) throws InterruptedException {
        HomeActivity activity = (HomeActivity) feed.requireActivity();
        Screens.waitForView(feed.requireView(), v -> v.getId() == ViewIds.FAB && v.isShown() && v.hasOnClickListeners(), "add button")
                .performClick();
        return ChatScreensTest.until("group options", () -> activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GroupOptionsBottomSheet && f.getView() != null).map(Fragment::getView).findFirst().orElse(null));
    }

    /** Taps the group's row in the groups list, then the group feed's info item in the toolbar's menu, as a user picks it. */
    static GroupDetailFragment groupInfo(Fragment feed, String name) throws InterruptedException {
        HomeActivity activity = (HomeActivity) feed.requireActivity();
        Screens.tapRow(feed.requireView(), name);
        SpotHome.waitForScreen(activity, GroupPostListFragment.class);
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.findItem(ViewIds.actionInfo).isVisible());
        menu.performIdentifierAction(ViewIds.actionInfo, 0);
        return (GroupDetailFragment) SpotHome.waitForScreen(activity, GroupDetailFragment.class);
    }

    @Test
    public void groupsSubTabListsTheUsersGroups() throws Exception {
        JsonObject group = new JsonObject();
        group.addProperty("name", "Runners");
        group.addProperty("description", "Morning runs");

        Fragment feed = groupsSubTab("Lu", group, "{}");

        View name = Screens.waitForView(feed.requireView(), Screens.shownText("Runners"), "group Runners");
        View description = Screens.waitForView(feed.requireView(), Screens.shownText("Morning runs"), "its description");
        // The row reads icon, then its name with the description below it.
        int[] icon = new int[2], at = new int[2], below = new int[2];
        ((View) name.getParent()).findViewById(ViewIds.group_icon).getLocationOnScreen(icon);
        name.getLocationOnScreen(at);
        description.getLocationOnScreen(below);
        assertTrue(icon[0] < at[0] && icon[1] <= at[1] && at[1] + name.getHeight() <= below[1]);
    }

    /** A closed group the user asked to join, not yet a member, is listed with its name and the pending request. */
    @Test
    public void groupAwaitingTheUsersJoinRequestShowsItsNameAndPendingMark() throws Exception {
        JsonObject group = new JsonObject();
        group.addProperty("name", "Climbers");
        group.addProperty("security", "GATED");
        group.addProperty("status", "pending");
        group.addProperty("isMember", false);

        Fragment feed = groupsSubTab("Pia", group, "{}");

        View name = Screens.waitForView(feed.requireView(), Screens.shownText("Climbers"), "group Climbers");
        Screens.waitForView((View) name.getParent(), Screens.shownText(feed.getString(R.string.joined_pending)), "its pending mark");
    }

    /** The groups list's button, where users may create groups, opens the new group's form from its sheet. */
    @Test
    public void groupsListButtonOpensTheNewGroupFormFromItsSheet() throws Exception {
        JsonObject group = new JsonObject();
        group.addProperty("name", "Swimmers");
        Fragment feed = groupsSubTab("Max", group, SpotHome.GROUPS_ALLOWED);
        Screens.waitForView(feed.requireView(), Screens.shownText("Swimmers"), "group Swimmers");

        newGroupForm(feed);
    }

    /** Taps the groups list's add button and, in its sheet (which also offers Explore), the create row; returns the form. */
    static View newGroupForm(Fragment feed) throws InterruptedException {
        HomeActivity activity = (HomeActivity) feed.requireActivity();
        View sheet = groupOptions(feed);
        Screens.waitForView(sheet, Screens.shownText(activity.getString(R.string.explore_groups_title)), "explore row");
        Screens.waitForView(sheet, Screens.shownText(activity.getString(R.string.title_create_feed_group)), "create row").performClick();
        return SpotHome.waitForScreen(activity, GroupCreateFragment.class).requireView();
    }

    /** The Feed tab's floating button, tapped, opens the post composer. */
    @Test
    public void floatingButtonOfTheFeedTabOpensThePostComposer() throws Exception {
        HomeActivity activity = SpotHome.signIn(server, "Mo");
        FloatingActionButton fab = activity.findViewById(ViewIds.fab);
        assertTrue(fab.isOrWillBeShown());

        fab.performClick();

        SpotHome.waitForScreen(activity, FeedCreateFragment.class);
    }

    /** The group's admin opens its info from the group feed's menu and deletes the group. */
    @Test
    public void groupsAdminDeletesTheGroupFromItsInfo() throws Exception {
        JsonObject group = new JsonObject();
        group.addProperty("name", "Rowers");
        group.add("permissions", JsonParser.parseString("{isAdmin: true}"));
        server.store().route("/group/delete", request -> TenantStore.ok(new JsonObject()));
        Fragment feed = groupsSubTab("Ola", group, "{}");

        View delete = groupInfo(feed, "Rowers").requireView().findViewById(ViewIds.row_delete_group);
        BotJobsTest.until("admin rows", () -> delete.hasOnClickListeners() && delete.getVisibility() == View.VISIBLE);
        delete.performClick();
        Screens.confirm();

        String id = group.get("_id").getAsString();
        BotJobsTest.until("delete", () -> server.store().received("/group/delete").stream().anyMatch(r -> r.toString().contains(id)));
    }

    /** Offline: the admin confirms the delete without a network; nothing is sent and the group stays stored. */
    @Test
    public void groupDeletedOfflineStaysStored() throws Exception {
        JsonObject group = new JsonObject();
        group.addProperty("name", "Rowers");
        group.add("permissions", JsonParser.parseString("{isAdmin: true}"));
        Fragment feed = groupsSubTab("Ola", group, "{}");
        String spot = CyroToUtilsMemoryCache.ensureInstance().getSpotId();
        String id = group.get("_id").getAsString();
        BotJobsTest.until("group stored", () -> stored(spot, id) != null);

        View delete = groupInfo(feed, "Rowers").requireView().findViewById(ViewIds.row_delete_group);
        BotJobsTest.until("admin rows", () -> delete.hasOnClickListeners() && delete.getVisibility() == View.VISIBLE);
        NetworkUtils.getInstance().setNetworkConnectionStatus(0);
        try {
            delete.performClick();
            Screens.confirm();
            for (int i = 0; i < 10; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
        } finally {
            NetworkUtils.getInstance().setNetworkConnectionStatus(100);
        }
        assertNotNull(stored(spot, id));
    }

    private static Object stored(String spot, String id) {
        try {
            return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, done) -> GroupFeedRepository
                    .getInstance(new DefaultCoroutineContextProvider()).getGroupFromDB(spot, id, (Continuation) done));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
