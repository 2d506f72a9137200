/*
 * Drives group screens from the spot home as a user would, under Robolectric on a tall 400dp-wide
 * screen, with routes on the shared TenantServer store supplying each screen's server answers.
 * Each test registers its routes first, then signs in and navigates through FeedTabTest helpers
 * (groupsSubTab, groupInfo, groupOptions), taps or long-presses the views it finds, waits for a
 * toast, mark or next screen, and finally checks the request body recorded for the acting endpoint
 * via lastSent. Private helpers build groups, open the group info, the members list and Explore,
 * and pick an item from a context-menu dialog. Views are found by shown text and then climbed to
 * the enclosing card or row.
 */
package tenant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static tenant.Screens.confirm;
import static tenant.Screens.lastSent;
import static tenant.Screens.list;
import static tenant.Screens.shownText;
import static tenant.Screens.tapRow;
import static tenant.Screens.user;
import static tenant.Screens.waitForToast;
import static tenant.Screens.waitForView;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import app.res.ViewIds;

import com.garrivik.milestone.R;
import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.fragments.ExploreListFragment;
import com.garrivik.milestone.fragments.GroupDetailFragment;
import com.garrivik.milestone.home.groups.fragments.AddUsersFragment;
import com.garrivik.milestone.home.groups.fragments.GroupMemberListFragment;
import com.garrivik.milestone.home.groups.fragments.JoinRequestsFragment;
import com.garrivik.milestone.home.search.SearchInGroupChatListFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Group screens (explore and join, members, add users, join requests, search) reached from the spot home by a user's taps, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class GroupScreensTest {

    /**
     * Each test registers the routes it relies on before it navigates.
     */
    private final TenantServer server;

    public GroupScreensTest() throws Exception {
        server = TenantServer.shared();
    }

    /**
     * A PUBLIC group with a fresh _id; callers change security or add isMember for the other card
     * states.
     */
    static JsonObject group(String name) {
        JsonObject group = new JsonObject();
        group.addProperty("_id", TenantStore.newId());
        group.addProperty("name", name);
        group.addProperty("security", "PUBLIC");
        return group;
    }

    @Test
    public void exploreListsUnjoinedGroupsAndJoinsOne() throws Exception {
        JsonObject hikers = group("Hikers");
        JsonArray page = new JsonArray();
        page.add(hikers);
        // Explore's list is read from this route, and the join route answers with the same group.
        server.store().route("/v1/user/groups/unjoined", request -> TenantStore.ok(page));
        server.store().route("/user/group/join", request -> TenantStore.ok(hikers));
        View screen = explore("Gus");

        // From the name label, climbs until an ancestor holds the public join button, which is the
        // group's card.
        View card = (View) waitForView(screen, shownText("Hikers"), "Hikers card").getParent();
        while (card.findViewById(ViewIds.public_join_button) == null) card = (View) card.getParent();
        card.findViewById(ViewIds.public_join_button).performClick();

        // Matches by id and shown text together, so only the joined mark counts, not some other
        // view showing the same word.
        waitForView(screen, v -> v.getId() == ViewIds.group_joined_text && shownText(screen.getContext().getString(R.string.joined)).test(v), "joined mark");
        // The join request names the group as _group.
        assertEquals(hikers.get("_id").getAsString(),
                TenantStore.field(lastSent(server, "/user/group/join"), "_group"));
    }

    @Test
    public void askingToJoinAGatedGroupLeavesTheRequestPending() throws Exception {
        JsonObject climbers = group("Climbers");
        // GATED makes the card show the gated join button instead of the public one.
        climbers.addProperty("security", "GATED");
        server.store().route("/v1/user/groups/unjoined", request -> TenantStore.ok(list(climbers)));
        JsonObject pending = climbers.deepCopy();
        // The join reply's status pending is what the card must turn into the pending mark.
        pending.addProperty("status", "pending");
        server.store().route("/user/group/join", request -> TenantStore.ok(pending));
        View screen = explore("Vic");

        View card = (View) waitForView(screen, shownText("Climbers"), "Climbers card").getParent();
        while (card.findViewById(ViewIds.gated_join_button) == null) card = (View) card.getParent();
        View ask = waitForView(card.findViewById(ViewIds.gated_join_button), shownText(screen.getContext().getString(R.string.join_group)), "gated Join");
        // A height above zero checks that the button is laid out, not only present.
        assertTrue(ask.getHeight() > 0);
        ask.performClick();

        waitForView(screen, shownText(screen.getContext().getString(R.string.group_request_pending)), "pending mark");
    }

    /** A group of the explore list that the user is already a member of shows on its card, with the joined mark. */
    @Test
    public void exploreShowsAGroupTheUserIsInAsJoined() throws Exception {
        JsonObject walkers = group("Walkers");
        // isMember marks the group as joined although it comes from the unjoined route.
        walkers.addProperty("isMember", true);
        server.store().route("/v1/user/groups/unjoined", request -> TenantStore.ok(list(walkers)));
        View screen = explore("Una");

        View card = (View) waitForView(screen, shownText("Walkers"), "Walkers card").getParent();
        while (card.findViewById(ViewIds.group_joined_text) == null) card = (View) card.getParent();
        waitForView(card.findViewById(ViewIds.group_joined_text), shownText(screen.getContext().getString(R.string.joined)), "joined mark");
    }

    @Test
    public void groupAdminMakesAMemberAdmin() throws Exception {
        JsonObject ivy = user("Ivy");
        JsonObject member = new JsonObject();
        member.add("_user", ivy);
        // A single member, Ivy, wrapped under _user.
        server.store().route("/v2/group/members/list", request -> TenantStore.ok(list(member)));
        server.store().route("/role/users/make/group/admin", request -> TenantStore.ok(new JsonObject()));
        JsonObject group = adminsGroup("Walkers");
        GroupMemberListFragment screen = members(groupInfo("Hal", group));
        HomeActivity activity = (HomeActivity) screen.requireActivity();

        // The member's card, long-pressed, shows its context menu; the admin picks "Make admin" in it.
        View ivysRow = FeedCardsTest.row(screen.requireView(), "Ivy");
        // The long press goes to the card inside Ivy's row, the view that shows the context menu.
        Screens.find(ivysRow, CardView.class::isInstance).performLongClick();
        pickContextItem(activity.getString(R.string.make_admin));
        // Confirms the dialog that follows the menu pick.
        confirm();

        waitForToast(activity.getString(R.string.make_admin_successfully));
        JsonObject sent = lastSent(server, "/role/users/make/group/admin");
        // The make-admin request names the member as _targetUser and the group as _group.
        assertEquals(ivy.get("_id").getAsString(), TenantStore.field(sent, "_targetUser"));
        assertEquals(group.get("_id").getAsString(), TenantStore.field(sent, "_group"));
    }

    @Test
    public void usersPickedFromNonMembersAreAddedToTheGroup() throws Exception {
        JsonObject jo = user("Jo");
        JsonObject page = new JsonObject();
        page.add("data", list(jo));
        // An empty member list, so Jo can only show up as a non-member.
        server.store().route("/v2/group/members/list", request -> TenantStore.ok(list()));
        // Non-members come wrapped in a data field.
        server.store().route("/group/nonmembers", request -> TenantStore.ok(page));
        server.store().route("/group/replace/members", request -> TenantStore.ok(list(jo)));
        JsonObject group = adminsGroup("Skaters");
        HomeActivity activity = (HomeActivity) members(groupInfo("Ike", group)).requireActivity();

        // The members screen's add item in the toolbar's menu, shown to the group's admins, picked as a user picks it.
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        // Visible because adminsGroup makes the user an admin of the group.
        assertTrue(menu.findItem(ViewIds.action_add_members).isVisible());
        menu.performIdentifierAction(ViewIds.action_add_members, 0);
        View screen = SpotHome.waitForScreen(activity, AddUsersFragment.class).requireView();

        // Tapping the row selects Jo; the add text then sends the selection.
        tapRow(screen, "Jo");
        screen.findViewById(R.id.add_to_group_txt).performClick();

        // The toast text is the count, 1, a space and the suffix string.
        waitForToast("1 " + activity.getString(R.string.user_added_suffix));
        JsonObject sent = lastSent(server, "/group/replace/members");
        assertEquals(group.get("_id").getAsString(), TenantStore.field(sent, "_group"));
        // Jo's id is the first entry of _newUsers in the request's d object.
        assertEquals(jo.get("_id").getAsString(), sent.getAsJsonObject("d").getAsJsonArray("_newUsers").get(0).getAsString());
    }

    @Test
    public void addButtonIsUsableAgainAfterTheAddFails() throws Exception {
        JsonObject jo = user("Jo");
        JsonObject page = new JsonObject();
        page.add("data", list(jo));
        server.store().route("/v2/group/members/list", request -> TenantStore.ok(list()));
        server.store().route("/group/nonmembers", request -> TenantStore.ok(page));
        // An error reply with status 200 and code 4003; its message is what the toast must show.
        server.store().route("/group/replace/members", request -> TenantStore.error(200, 4003, "Skaters is full"));
        HomeActivity activity = (HomeActivity) members(groupInfo("Kit", adminsGroup("Skaters"))).requireActivity();
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(ViewIds.action_add_members, 0);
        View screen = SpotHome.waitForScreen(activity, AddUsersFragment.class).requireView();

        tapRow(screen, "Jo");
        screen.findViewById(R.id.add_to_group_txt).performClick();

        waitForToast("Skaters is full");
        // After the failure the add control must be enabled again so the user can retry.
        assertTrue(screen.findViewById(R.id.add_to_group_txt).isEnabled());
    }

    @Test
    public void adminApprovesAPendingJoinRequest() throws Exception {
        JsonObject lu = user("Lu");
        JsonObject pending = new JsonObject();
        pending.add("_user", lu);
        JsonObject page = new JsonObject();
        page.add("data", list(pending));
        JsonObject none = new JsonObject();
        none.add("data", new JsonArray());
        // Only page 0 holds Lu; any later page gets an empty data list.
        server.store().route("/admin/group/users/waiting/approval", request ->
                TenantStore.ok(request.toString().contains("\"pageNumber\":0") ? page : none));
        JsonObject approved = new JsonObject();
        // Approved users come back under successResult.
        approved.add("successResult", list(lu));
        server.store().route("/admin/add/gatedgroup/users", request -> TenantStore.ok(approved));
        JsonObject group = adminsGroup("Climbers");
        group.addProperty("security", "GATED");
        GroupDetailFragment info = groupInfo("Kim", group);

        // The join requests row, shown to the admins of a gated group.
        View requests = info.requireView().findViewById(ViewIds.info_row);
        // Waits until the row is shown, clickable and laid out, since the info screen fills it in
        // after loading.
        FeedCardsTest.until("join requests row", () -> requests.isShown() && requests.hasOnClickListeners() && requests.getHeight() > 0);
        waitForView(requests, shownText(info.getString(R.string.text_join_requests)), "join requests label");
        requests.performClick();
        View screen = SpotHome.waitForScreen((HomeActivity) info.requireActivity(), JoinRequestsFragment.class).requireView();

        tapRow(screen, "Lu");
        waitForView(screen, shownText(screen.getContext().getString(R.string.text_accept)), "Accept").performClick();

        // The banner is the plural string for one accepted request.
        waitForView(screen, shownText(screen.getResources().getQuantityString(R.plurals.join_requests_accepted, 1, 1)),
                "accepted banner");
        JsonObject sent = lastSent(server, "/admin/add/gatedgroup/users");
        // Lu's id is sent first in d.userIds.
        assertEquals(lu.get("_id").getAsString(), sent.getAsJsonObject("d").getAsJsonArray("userIds").get(0).getAsString());
    }

    @Test
    public void searchInJoinedGroupsShowsTheGroupsTheServerFinds() throws Exception {
        JsonObject walkers = new JsonObject();
        walkers.addProperty("name", "Walkers");
        Fragment feed = FeedTabTest.groupsSubTab(server, "Sam", walkers, "{}");
        HomeActivity activity = (HomeActivity) feed.requireActivity();
        // The groups list's first row offers the search in the user's groups.
        tapRow(feed.requireView(), activity.getString(R.string.join_new_group));
        View screen = SpotHome.waitForScreen(activity, SearchInGroupChatListFragment.class).requireView();
        JsonObject runners = group("Runners");
        runners.addProperty("isMember", true);
        // Registered once the search screen is up; the query below is answered with Runners,
        // marked as a member.
        server.store().route("/v4/user/groups/meta", request -> TenantStore.ok(list(runners)));

        MenuItem search = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        assertTrue(search.isVisible());
        // The query is submitted with true, which is what sends it to /v4/user/groups/meta.
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("Run", true);

        View card = (View) waitForView(screen, shownText("Runners"), "found group").getParent();
        while (card.findViewById(ViewIds.group_joined_text) == null) card = (View) card.getParent();
        // One of the user's groups shows the joined mark, not Join.
        waitForView(card, shownText(activity.getString(R.string.joined)), "joined mark");
        // A joined group's card keeps its public Join button hidden.
        assertTrue(!card.findViewById(ViewIds.public_join_button).isShown());
        // The query text travels as d.options.searchText.
        assertEquals("Run", lastSent(server, "/v4/user/groups/meta")
                .getAsJsonObject("d").getAsJsonObject("options").get("searchText").getAsString());

        // Typing on without submitting keeps the groups found instead of the no-groups state.
        ((SearchView) search.getActionView()).setQuery("Runn", false);
        // The card was found after the submit; it must still be shown after an edit that is not
        // submitted.
        assertTrue(card.isShown());
    }

    /** A group of the user's spot that the user administers. */
    private static JsonObject adminsGroup(String name) {
        JsonObject group = new JsonObject();
        group.addProperty("name", name);
        // isAdmin true is what the tests rely on for admin-only items: Edit, add members, join
        // requests.
        group.add("permissions", JsonParser.parseString("{isAdmin: true}"));
        return group;
    }

    /** Signs in with the group among the user's groups and opens its info as a user does: Feed tab, Groups, the group's row, its info item. */
    private GroupDetailFragment groupInfo(String user, JsonObject group) throws Exception {
        // The group's name is used to find its row in the Groups sub-tab.
        return FeedTabTest.groupInfo(FeedTabTest.groupsSubTab(server, user, group, "{}"), group.get("name").getAsString());
    }

    /** Taps the group info's Members row. */
    private static GroupMemberListFragment members(GroupDetailFragment info) throws InterruptedException {
        View row = info.requireView().findViewById(ViewIds.row_members);
        // The Members row is tapped only once it is shown, clickable and laid out.
        FeedCardsTest.until("members row", () -> row.isShown() && row.hasOnClickListeners() && row.getHeight() > 0);
        waitForView(row, shownText(info.getString(R.string.group_members)), "members label");
        row.performClick();
        return (GroupMemberListFragment) SpotHome.waitForScreen((HomeActivity) info.requireActivity(), GroupMemberListFragment.class);
    }

    /** Signs in where users may create groups and opens Explore from the groups list's add button, as a user does. */
    private View explore(String user) throws Exception {
        JsonObject mine = new JsonObject();
        mine.addProperty("name", "Readers");
        // GROUPS_ALLOWED lets the add button open the sheet with the Explore row.
        Fragment feed = FeedTabTest.groupsSubTab(server, user, mine, SpotHome.GROUPS_ALLOWED);
        View sheet = FeedTabTest.groupOptions(feed);
        waitForView(sheet, shownText(feed.getString(R.string.explore_groups_title)), "explore row").performClick();
        return SpotHome.waitForScreen((HomeActivity) feed.requireActivity(), ExploreListFragment.class).requireView();
    }

    /** Taps the row of the context menu the long press showed that shows the title. */
    private static void pickContextItem(String title) throws InterruptedException {
        // Waits until the latest dialog is a showing AlertDialog and returns its ListView; until
        // keeps retrying while the result is null.
        ListView items = ChatScreensTest.until("context menu", () -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog
                && ShadowDialog.getLatestDialog().isShowing() ? ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView() : null);
        // Climbs from the matching text to the list's direct child, because an item click needs
        // that row and its position.
        View row = waitForView(items, shownText(title), title);
        while (row.getParent() != items) row = (View) row.getParent();
        int position = items.getPositionForView(row);
        // Passes the row, its position and its item id, as a tap on the list would.
        items.performItemClick(row, position, items.getItemIdAtPosition(position));
    }
}
