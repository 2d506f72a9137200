/*
 * Signs in, routes the members-page and user-search requests on the shared store, opens the
 * directory from the side menu and reads the list through its MemberListAdapter. The tests check
 * the first member shown and the page number sent, search results replacing the members, and the
 * spinners hiding when a page comes back empty. The last test checks that tapping a row opens the
 * person's profile with the name in the toolbar. Each check polls the main looper against a
 * deadline instead of assuming how long loading takes.
 */
package tenant;

import static org.junit.Assert.assertEquals;
import static tenant.Screens.lastSent;

import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ViewIds;

import com.garrivik.milestone.R;
import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.models.SpotUser;
import com.garrivik.milestone.user.directory.UserDirectoryFragment;
import com.garrivik.milestone.user.profile.UserProfileFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import members.MemberListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The user directory, opened from the drawer, lists the spot's members and the users a search finds. */
@RunWith(RobolectricTestRunner.class)
public class UserDirectoryTest {

    /**
     * A one-user array with a new id and only a first name; the members page and the search answer
     * both use this shape here.
     */
    private static JsonArray users(String firstName) {
        JsonObject user = new JsonObject();
        user.addProperty("_id", TenantStore.newId());
        user.addProperty("firstName", firstName);
        JsonArray users = new JsonArray();
        users.add(user);
        return users;
    }

    /** The first member the screen's list shows once one shows; fails after 15 s. */
    private static SpotUser firstShown(UserDirectoryFragment screen) throws InterruptedException {
        RecyclerView list = screen.requireView().findViewById(ViewIds.listRecyclerView);
        // The adapter is read again each round, as it may be set only once data arrives, and
        // getMember(0) is asked only when an adapter exists.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
            MemberListAdapter adapter = (MemberListAdapter) list.getAdapter();
            if (adapter != null && adapter.getMember(0) != null) return adapter.getMember(0);
        }
        throw new AssertionError("the directory shows no user");
    }

    /** The directory, as the side menu's User directory row opens it. */
    private static UserDirectoryFragment open(HomeActivity activity) throws InterruptedException {
        // Opens the side menu, taps the row labelled User directory, then waits until the
        // directory is the current screen.
        DrawerJobsTest.tapSetting(DrawerJobsTest.openMenu(activity).requireView(), "User directory");
        return (UserDirectoryFragment) SpotHome.waitForScreen(activity, UserDirectoryFragment.class);
    }

    @Test
    public void directoryListsTheMembersPageOfTheServer() throws Exception {
        TenantServer server = TenantServer.shared();
        HomeActivity activity = SpotHome.signIn(server, "Dee");
        JsonObject page = new JsonObject();
        page.add("channelUsers", users("Cy"));
        // Routed after sign-in but before the directory opens, so the directory's first request
        // gets this page.
        server.store().route("/v5/channel/users", request -> TenantStore.ok(page));

        SpotUser shown = firstShown(open(activity));

        assertEquals("Cy", shown.getFirstName());
        // lastSent gives the last body the route received; the first page asked for is number 0.
        assertEquals(0, lastSent(server, "/v5/channel/users")
                .getAsJsonObject("options").get("pageNumber").getAsInt());
    }

    @Test
    public void searchShowsTheUsersTheServerFinds() throws Exception {
        TenantServer server = TenantServer.shared();
        HomeActivity activity = SpotHome.signIn(server, "Eve");
        JsonObject page = new JsonObject();
        page.add("channelUsers", users("Al"));
        server.store().route("/v5/channel/users", request -> TenantStore.ok(page));
        // The search answer names its user after the sent searchText, so a listed "Found Cy"
        // proves the query reached the server.
        server.store().route("/v3/search/user",
                request -> TenantStore.ok(users("Found " + TenantStore.field(request, "searchText"))));
        UserDirectoryFragment screen = open(activity);
        // The search icon shows once members are listed; tapped, it opens the search box.
        View toolbar = activity.findViewById(R.id.toolbar);
        // waitForView returns the matching view, so the icon is clicked as soon as it shows.
        Screens.waitForView(toolbar, v -> v.getId() == R.id.action_search && v.isShown(), "search icon").performClick();

        ((SearchView) Screens.waitForView(toolbar, v -> v instanceof SearchView && v.isShown(), "search box")).setQuery("Cy", false);

        MemberListAdapter members = (MemberListAdapter) ((RecyclerView) screen.requireView().findViewById(ViewIds.listRecyclerView)).getAdapter();
        // Waits until the first member is the search result and not the members page's Al;
        // firstShown alone would stop at Al.
        BotJobsTest.until("the search's users not listed", () -> members.getMember(0) != null && "Found Cy".equals(members.getMember(0).getFirstName()));
        assertEquals("Found Cy", firstShown(screen).getFirstName());
    }

    /** A spot whose members page comes back empty: the directory stops showing its loading spinners. */
    @Test
    public void anEmptyMembersPageEndsTheLoading() throws Exception {
        TenantServer server = TenantServer.shared();
        HomeActivity activity = SpotHome.signIn(server, "Gus");
        JsonObject page = new JsonObject();
        page.add("channelUsers", new JsonArray());
        server.store().route("/v5/channel/users", request -> TenantStore.ok(page));

        View screen = open(activity).requireView();

        // Waits for the members request first, so the spinner check cannot pass before loading has
        // begun.
        BotJobsTest.until("/v5/channel/users", () -> !server.store().received("/v5/channel/users").isEmpty());
        BotJobsTest.until("the loading spinners still show", () -> !screen.findViewById(ViewIds.secondProgressBar).isShown()
                && !screen.findViewById(ViewIds.listProgressBar).isShown());
    }

    /** A row of the directory, opened from the menu, opens that person's profile with the name in the title bar. */
    @Test
    public void rowOpensThePersonsProfileWithTheName() throws Exception {
        TenantServer server = TenantServer.shared();
        HomeActivity activity = SpotHome.signIn(server, "Flo");
        JsonObject cy = Screens.user("Cy");
        JsonObject page = new JsonObject();
        page.add("channelUsers", Screens.list(cy));
        server.store().route("/v5/channel/users", request -> TenantStore.ok(page));
        // The profile route returns the same user object the list shows, which is where the
        // expected "Cy Lee" in the title comes from.
        server.store().route("/v2/user/profile", request -> TenantStore.ok(cy));

        // Taps the row showing "Cy" in the directory opened from the menu.
        Screens.tapRow(open(activity).requireView(), "Cy");

        SpotHome.waitForScreen(activity, UserProfileFragment.class);
        Screens.waitForView(activity.findViewById(R.id.toolbar), Screens.shownText("Cy Lee"), "name in the title bar");
    }
}
