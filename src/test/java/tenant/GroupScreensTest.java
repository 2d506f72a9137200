package tenant;

import static org.junit.Assert.assertEquals;
import static tenant.Screens.confirm;
import static tenant.Screens.lastSent;
import static tenant.Screens.list;
import static tenant.Screens.open;
import static tenant.Screens.shownText;
import static tenant.Screens.tapRow;
import static tenant.Screens.user;
import static tenant.Screens.waitForToast;
import static tenant.Screens.waitForView;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import app.res.ViewIds;

import com.garrivik.milestone.R;
import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.fragments.ExploreListFragment;
import com.garrivik.milestone.home.groups.fragments.AddUsersFragment;
import com.garrivik.milestone.home.groups.fragments.GroupMemberListFragment;
import com.garrivik.milestone.home.groups.fragments.JoinRequestsFragment;
import com.garrivik.milestone.home.search.SearchInGroupChatListFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** Group screens (D2 explore and join, D5 members, D6 add users, D7 join requests, D8 search) opened from the spot home as the app opens them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class GroupScreensTest {

    private final TenantServer server;

    public GroupScreensTest() throws Exception {
        server = TenantServer.shared();
    }

    static JsonObject group(String name) {
        JsonObject group = new JsonObject();
        group.addProperty("_id", TenantStore.newId());
        group.addProperty("name", name);
        group.addProperty("security", "PUBLIC");
        return group;
    }

    @Test
    public void exploreListsUnjoinedGroupsAndJoinsOne() throws Exception {
        HomeActivity activity = SpotHome.signIn(server, "Gus");
        JsonObject hikers = group("Hikers");
        JsonArray page = new JsonArray();
        page.add(hikers);
        server.store().route("/v1/user/groups/unjoined", request -> TenantStore.ok(page));
        server.store().route("/user/group/join", request -> TenantStore.ok(hikers));
        View screen = open(activity, ExploreListFragment.class, null, false).requireView();

        View card = (View) waitForView(screen, shownText("Hikers"), "Hikers card").getParent();
        while (card.findViewById(ViewIds.public_join_button) == null) card = (View) card.getParent();
        card.findViewById(ViewIds.public_join_button).performClick();

        waitForView(screen, v -> v.getId() == ViewIds.group_joined_text && v.isShown(), "joined mark");
        assertEquals(hikers.get("_id").getAsString(),
                TenantStore.field(lastSent(server, "/user/group/join"), "_group"));
    }

    @Test
    public void askingToJoinAGatedGroupLeavesTheRequestPending() throws Exception {
        HomeActivity activity = SpotHome.signIn(server, "Vic");
        JsonObject climbers = group("Climbers");
        climbers.addProperty("security", "GATED");
        server.store().route("/v1/user/groups/unjoined", request -> TenantStore.ok(list(climbers)));
        JsonObject pending = climbers.deepCopy();
        pending.addProperty("status", "pending");
        server.store().route("/user/group/join", request -> TenantStore.ok(pending));
        View screen = open(activity, ExploreListFragment.class, null, false).requireView();

        View card = (View) waitForView(screen, shownText("Climbers"), "Climbers card").getParent();
        while (card.findViewById(ViewIds.gated_join_button) == null) card = (View) card.getParent();
        card.findViewById(ViewIds.gated_join_button).performClick();

        waitForView(screen, shownText(activity.getString(R.string.group_request_pending)), "pending mark");
    }

    @Test
    public void groupAdminMakesAMemberAdmin() throws Exception {
        HomeActivity activity = SpotHome.signIn(server, "Hal");
        JsonObject ivy = user("Ivy");
        JsonObject member = new JsonObject();
        member.add("_user", ivy);
        server.store().route("/v2/group/members/list", request -> TenantStore.ok(list(member)));
        server.store().route("/role/users/make/group/admin", request -> TenantStore.ok(new JsonObject()));
        Bundle args = new Bundle();
        args.putString("groupId", "g-5");
        args.putBoolean("isAdmin", true);
        GroupMemberListFragment screen = (GroupMemberListFragment) open(activity, GroupMemberListFragment.class, args, true);
        waitForView(screen.requireView(), shownText("Ivy"), "member Ivy");

        RoboMenuItem makeAdmin = new RoboMenuItem(2);
        makeAdmin.setGroupId(0);
        screen.onContextItemSelected(makeAdmin);
        confirm();

        waitForToast(activity.getString(R.string.make_admin_successfully));
        JsonObject sent = lastSent(server, "/role/users/make/group/admin");
        assertEquals(ivy.get("_id").getAsString(), TenantStore.field(sent, "_targetUser"));
        assertEquals("g-5", TenantStore.field(sent, "_group"));
    }

    @Test
    public void usersPickedFromNonMembersAreAddedToTheGroup() throws Exception {
        HomeActivity activity = SpotHome.signIn(server, "Ike");
        JsonObject jo = user("Jo");
        JsonObject page = new JsonObject();
        page.add("data", list(jo));
        server.store().route("/group/nonmembers", request -> TenantStore.ok(page));
        server.store().route("/group/replace/members", request -> TenantStore.ok(list(jo)));
        Bundle args = new Bundle();
        args.putString("groupId", "g-6");
        View screen = open(activity, AddUsersFragment.class, args, true).requireView();

        tapRow(screen, "Jo");
        screen.findViewById(R.id.add_to_group_txt).performClick();

        waitForToast("1 " + activity.getString(R.string.user_added_suffix));
        JsonObject sent = lastSent(server, "/group/replace/members");
        assertEquals("g-6", TenantStore.field(sent, "_group"));
        assertEquals(jo.get("_id").getAsString(), sent.getAsJsonObject("d").getAsJsonArray("_newUsers").get(0).getAsString());
    }

    @Test
    public void adminApprovesAPendingJoinRequest() throws Exception {
        HomeActivity activity = SpotHome.signIn(server, "Kim");
        JsonObject lu = user("Lu");
        JsonObject pending = new JsonObject();
        pending.add("_user", lu);
        JsonObject page = new JsonObject();
        page.add("data", list(pending));
        JsonObject none = new JsonObject();
        none.add("data", new JsonArray());
        server.store().route("/admin/group/users/waiting/approval", request ->
                TenantStore.ok(request.toString().contains("\"pageNumber\":0") ? page : none));
        JsonObject approved = new JsonObject();
        approved.add("successResult", list(lu));
        server.store().route("/admin/add/gatedgroup/users", request -> TenantStore.ok(approved));
        Bundle args = new Bundle();
        args.putString(JoinRequestsFragment.Companion.getGROUP_ID_KEY(), "g-7");
        View screen = open(activity, JoinRequestsFragment.class, args, true).requireView();

        tapRow(screen, "Lu");
        waitForView(screen, shownText(activity.getString(R.string.text_accept)), "Accept").performClick();

        waitForView(screen, shownText(activity.getResources().getQuantityString(R.plurals.join_requests_accepted, 1, 1)),
                "accepted banner");
        JsonObject sent = lastSent(server, "/admin/add/gatedgroup/users");
        assertEquals(lu.get("_id").getAsString(), sent.getAsJsonObject("d").getAsJsonArray("userIds").get(0).getAsString());
    }

    @Test
    public void searchInJoinedGroupsShowsTheGroupsTheServerFinds() throws Exception {
        HomeActivity activity = SpotHome.signIn(server, "Sam");
        server.store().route("/v4/user/groups/meta", request -> TenantStore.ok(list(group("Runners"))));
        Bundle args = new Bundle();
        args.putString("extra_search_in", "search_in_group_joined");
        View screen = open(activity, SearchInGroupChatListFragment.class, args, false).requireView();

        MenuItem search = ((Toolbar) waitForView(activity.getWindow().getDecorView(), v -> v instanceof Toolbar, "toolbar"))
                .getMenu().findItem(R.id.action_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("Run", true);

        waitForView(screen, shownText("Runners"), "found group");
        assertEquals("Run", lastSent(server, "/v4/user/groups/meta")
                .getAsJsonObject("d").getAsJsonObject("options").get("searchText").getAsString());
    }
}
