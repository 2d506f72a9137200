package tenant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.prefs.AppSettings;
import app.res.ViewIds;

import com.garrivik.milestone.action_search.SearchActionFragment;
import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.fragments.MicroAppsFragment;
import com.garrivik.milestone.fragments.WebAppScrollFragment;
import com.garrivik.milestone.home.CyroToFragment;
import com.garrivik.milestone.quick_action.QuickActionFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The apps home of an ACTIVITY spot, its quick actions and the search over app actions. */
@RunWith(RobolectricTestRunner.class)
public class WebAppsHomeTest {

    private HomeActivity activity;

    @After
    public void tearDown() {
        BotJobsTest.closeScreens(activity);
    }

    /** The sheet asks in onCreate and listens from onResume: the server answers once it is up (the latch counted down). */
    private static CountDownLatch actionsOnceTheSheetIsUp(TenantServer server, TenantStore.Endpoint answer) {
        CountDownLatch sheetUp = new CountDownLatch(1);
        server.store().route("/channel/apps/actions", request -> {
            try {
                sheetUp.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return answer.handle(request);
        });
        return sheetUp;
    }

    private static JsonArray actions(String keyword) {
        JsonObject app = new JsonObject();
        app.addProperty("_id", "app-1");
        app.addProperty("name", "Timesheet");
        app.addProperty("url", "https://apps.example/timesheet");
        JsonObject action = new JsonObject();
        action.addProperty("_id", TenantStore.newId());
        action.addProperty("name", keyword == null ? "Clock in" : "Clock in (" + keyword + ")");
        action.addProperty("url", "https://apps.example/timesheet/clock");
        action.add("app", app);
        JsonArray actions = new JsonArray();
        actions.add(action);
        return actions;
    }

    /** A member of a spot with the ACTIVITY appearance and one app, at its home. */
    static HomeActivity signInToAppsHome(TenantServer server, String name) throws Exception {
        JsonObject spot = server.store().addSpot(name + "'s spot");
        JsonObject preferences = new JsonObject();
        preferences.addProperty("appearance_type", "ACTIVITY");
        spot.add("preferences", preferences);
        JsonArray apps = new JsonArray();
        apps.add("app-1");
        spot.add("apps", apps);
        server.store().addUser(name, "Lee", "oauth-" + name, spot);
        HomeActivity activity = SpotHome.openSignInLink(server, "oauth-" + name);
        SpotHome.waitForScreen(activity, CyroToFragment.class);
        return activity;
    }

    private static <T extends Fragment> T find(Iterable<Fragment> fragments, Class<T> type) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment) && fragment.getView() != null) return type.cast(fragment);
        }
        return null;
    }

    @Test
    public void quickActionsOfTheAppsHomeOpenTheActionSearch() throws Exception {
        TenantServer server = TenantServer.shared();
        CountDownLatch sheetUp = actionsOnceTheSheetIsUp(server, request -> TenantStore.ok(actions(TenantStore.field(request, "keyword"))));
        server.store().route("/v3/channel/apps/list", request -> TenantStore.ok(appList("Timesheet")));
        activity = signInToAppsHome(server, "Di");
        // The user opens the app and comes back: the apps home's button still gives its quick actions.
        View appsHome = tapApp(activity, "Timesheet");
        SpotHome.waitForScreen(activity, MicroAppsFragment.class);
        activity.getOnBackPressedDispatcher().onBackPressed();
        SpotHome.waitForScreen(activity, CyroToFragment.class);

        // The apps home's button shows above the bottom bar; the list's header (the spot's name) lies within the list.
        View button = appsHome.findViewById(res.R.id.fab);
        assertTrue("button not shown", button.isShown() && button.getHeight() > 0);
        assertTrue("button over the bottom bar", onScreen(button).bottom <= onScreen(activity.findViewById(ViewIds.bottom_navigation)).top);
        RecyclerView apps = appsHome.findViewById(res.R.id.recyclerView);
        View spotName = Screens.waitForView(apps, Screens.shownText("Di's spot"), "the spot's name");
        assertTrue("spot's name cut by the list's edges", onScreen(apps).contains(onScreen(spotName)));
        button.performClick();
        BotJobsTest.until("no quick actions sheet", () -> find(activity.getSupportFragmentManager().getFragments(), QuickActionFragment.class) != null
                && find(activity.getSupportFragmentManager().getFragments(), QuickActionFragment.class).isResumed());
        sheetUp.countDown();
        RecyclerView list = find(activity.getSupportFragmentManager().getFragments(), QuickActionFragment.class)
                .requireView().findViewById(ViewIds.quick_actions_list);
        BotJobsTest.until("no quick actions listed", () -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds.quickActionName).performClick();

        SearchActionFragment search = (SearchActionFragment) SpotHome.waitForScreen(activity, SearchActionFragment.class);
        Toolbar toolbar = activity.findViewById(res.R.id.toolbar);
        BotJobsTest.until("no search box", () -> toolbar.getMenu().findItem(ViewIds.action_search) != null);
        SearchView searchBox = (SearchView) toolbar.getMenu().findItem(ViewIds.action_search).getActionView();
        searchBox.setQuery("cl", false); // under three characters: not searched
        searchBox.setQuery("clock", false);
        ViewGroup found = search.requireView().findViewById(ViewIds.microapp_container);
        BotJobsTest.until("no actions found", () -> found.getChildCount() == 1);
        List<JsonObject> searches = server.store().received("/channel/apps/actions");
        assertEquals("clock", TenantStore.field(searches.get(searches.size() - 1), "keyword"));
        assertNull("searched with two characters", TenantStore.field(searches.get(searches.size() - 2), "keyword"));
    }

    @Test
    public void aSpaceTypedIntoTheQuickActionsSearchKeepsEveryAction() throws Exception {
        TenantServer server = TenantServer.shared();
        CountDownLatch sheetUp = actionsOnceTheSheetIsUp(server, request -> {
            JsonArray both = actions(null);
            both.addAll(actions(null));
            both.get(1).getAsJsonObject().addProperty("name", "Payslips");
            return TenantStore.ok(both);
        });
        server.store().route("/v3/channel/apps/list", request -> TenantStore.ok(appList("Timesheet")));
        activity = signInToAppsHome(server, "Gus");
        CyroToFragment home = (CyroToFragment) SpotHome.waitForScreen(activity, CyroToFragment.class);
        activity.findViewById(21).performClick(); // the Apps tab
        BotJobsTest.until("no apps home tab", () -> find(home.getChildFragmentManager().getFragments(), WebAppScrollFragment.class) != null);
        find(home.getChildFragmentManager().getFragments(), WebAppScrollFragment.class).requireView().findViewById(res.R.id.fab).performClick();
        BotJobsTest.until("no quick actions sheet", () -> find(activity.getSupportFragmentManager().getFragments(), QuickActionFragment.class) != null
                && find(activity.getSupportFragmentManager().getFragments(), QuickActionFragment.class).isResumed());
        sheetUp.countDown();
        View sheet = find(activity.getSupportFragmentManager().getFragments(), QuickActionFragment.class).requireView();
        RecyclerView list = sheet.findViewById(ViewIds.quick_actions_list);
        BotJobsTest.until("no quick actions listed", () -> list.getAdapter().getItemCount() == 2);

        ((TextView) sheet.findViewById(ViewIds.search_edit_text)).setText(" ");

        assertEquals("", ((TextView) sheet.findViewById(ViewIds.search_edit_text)).getText().toString());
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /** Taps the Apps tab and, once its list shows the app, the app's row, as the user opens an app; returns the apps home. */
    static View tapApp(HomeActivity activity, String name) throws InterruptedException {
        CyroToFragment home = (CyroToFragment) SpotHome.waitForScreen(activity, CyroToFragment.class);
        activity.findViewById(21).performClick(); // the Apps tab
        BotJobsTest.until("no apps home tab", () -> find(home.getChildFragmentManager().getFragments(), WebAppScrollFragment.class) != null);
        View appsHome = find(home.getChildFragmentManager().getFragments(), WebAppScrollFragment.class).requireView();
        tapRow(appsHome.findViewById(res.R.id.recyclerView), name);
        return appsHome;
    }

    /** Taps the row of the apps list that shows the name, once a frame of the list shows it. */
    static void tapRow(RecyclerView apps, String name) throws InterruptedException {
        View[] app = new View[1];
        BotJobsTest.until("no app " + name, () -> (app[0] = label(apps, name)) != null && app[0].isShown());
        while (app[0].getId() != res.R.id.base_layout) app[0] = (View) app[0].getParent();
        app[0].performClick();
    }

    private static Rect onScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    static JsonObject appList(String... names) {
        JsonArray apps = new JsonArray();
        for (String name : names) {
            JsonObject app = new JsonObject();
            app.addProperty("_id", TenantStore.newId());
            app.addProperty("name", name);
            app.addProperty("url", "https://apps.example/" + name);
            apps.add(app);
        }
        JsonObject result = new JsonObject();
        result.add("apps", apps);
        return result;
    }

    /**
     * Runs the next frame (50 ms on the looper's clock) and tells whether the list shows a row with
     * the app's name. The adapter counts its header rows once the list has asked their types, so its
     * apps come in over a few layout passes: a device's next frames; the host lays the list out
     * only when asked, so each frame here asks for one.
     */
    private static boolean shows(RecyclerView list, String name) {
        return label(list, name) != null;
    }

    /** Runs the next frame, as shows does, and gives the label of the row with the app's name, or null. */
    private static TextView label(RecyclerView list, String name) {
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(res.R.id.app_name);
            if (label != null && name.contentEquals(label.getText())) return label;
        }
        return null;
    }

    /**
     * A finger pulls the list down from its top and lets go: the touch events the layout gets. The
     * spinner then moves into place; on a device the end of that move (View.onAnimationEnd, called
     * as the view draws) hands the pull to the refresh listener. The host draws nothing, so once
     * the move has run this ends it as the draw would.
     */
    private static void pullDown(SwipeRefreshLayout layout) throws Exception {
        long at = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 1000; y += 50) {
            layout.dispatchTouchEvent(MotionEvent.obtain(at, at + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(at, at + 1000, MotionEvent.ACTION_UP, 100, 1000, 0));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i).getClass().getSimpleName().equals("CircleImageView")) animationEnd.invoke(layout.getChildAt(i));
        }
    }

    @Test
    public void theAppsTabShowsTheServersAppsAndPullToRefreshBringsNewOnes() throws Exception {
        TenantServer server = TenantServer.shared();
        server.store().route("/v3/channel/apps/list", request -> TenantStore.ok(appList("Timesheet")));
        activity = signInToAppsHome(server, "Eli");
        CyroToFragment home = (CyroToFragment) SpotHome.waitForScreen(activity, CyroToFragment.class);
        activity.findViewById(21).performClick(); // the Apps tab
        BotJobsTest.until("no apps home tab", () -> find(home.getChildFragmentManager().getFragments(), WebAppScrollFragment.class) != null);
        View apps = find(home.getChildFragmentManager().getFragments(), WebAppScrollFragment.class).requireView();
        RecyclerView list = apps.findViewById(res.R.id.recyclerView);
        BotJobsTest.until("no app Timesheet; server got " + server.store().received("/v3/channel/apps/list").size(),
                () -> shows(list, "Timesheet"));
        // The list's Grid/List toggle shows its labels; List lays the apps out as a list.
        Screens.waitForView(list, Screens.shownText("List"), "the List toggle").performClick();
        assertFalse(AppSettings.isGridType());

        server.store().route("/v3/channel/apps/list", request -> TenantStore.ok(appList("Timesheet", "Rota")));
        SwipeRefreshLayout pull = apps.findViewById(res.R.id.swipe_refresh);
        pullDown(pull);
        assertTrue("no spinner", pull.isRefreshing());
        BotJobsTest.until("no app Rota after the pull", () -> shows(list, "Rota"));
        BotJobsTest.until("the spinner still spins", () -> !pull.isRefreshing());
    }
}
