/*
 * Signs in on a 360 by 740 dp configuration and taps from the feed to the composer, a post's
 * detail, the chat list, a conversation and app settings, going back between branches. On each
 * screen, assertControlsWhole first draws and idles frames so scrolling settles. Then walk
 * descends from the decor view and checks each shown clickable view: it must have a non-zero size.
 * Unless it lies inside a scrolling container, its on-screen rectangle must also sit inside the
 * decor's bounds. tap applies the same checks before it clicks.
 */
package tenant;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.res.ViewIds;

import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.fragments.FeedDetailFragment;
import com.garrivik.milestone.home.chats.ChatFragment;
import com.garrivik.milestone.home.feed.create.FeedCreateFragment;
import com.google.gson.JsonParser;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The walk from the start by taps on a phone of 360 by 740 dp: each screen's shown controls have a size and lie on the screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class SmallPhoneWalkTest {

    /**
     * Held in a field so tearDown can close the screens of the activity this test signed in.
     */
    private HomeActivity activity;

    @After
    public void tearDown() {
        BotJobsTest.closeScreens(activity);
    }

    @Test
    public void screensWithinThreeTapsOfTheStartShowTheirControlsWholeOnThePhone() throws Exception {
        TenantServer server = TenantServer.shared();
        // Gives the feed one post whose text the card lookup below searches for. The chat list
        // route echoes the request's _channel, so the chat belongs to the signed-in spot.
        FeedCardsTest.posts(server, "/v7/socialfeed", "[{_id:'w1',type:'NORMAL',text:'Harbour swim on Sunday',views:4,"
                + "preferences:{like_enabled:true},_user:{_id:'k1',name:'Kasia Nowak'}}]", true);
        server.store().route("/v4/chat_group/list", request -> TenantStore.ok(JsonParser.parseString("{chats: [{_id: 'wc1',"
                + " text: 'See you at the pier', modifiedAt: '2026-12-15T06:00:00.000Z', _channel: '"
                + TenantStore.field(request, "_channel") + "', _user: {_id: 'u-ines', name: 'Ines Moreau'}}]}")));
        server.store().route("/chat/create", request -> TenantStore.ok(JsonParser.parseString("{_id: 'wc1'}")));
        activity = SpotHome.signIn(server, "Walt");
        View screen = activity.getWindow().getDecorView();
        // The card is found while the feed is shown and reused after returning from the composer,
        // to open the post's detail.
        View card = FeedCardsTest.row(screen, "Harbour swim");
        assertControlsWhole("feed");

        tap(activity.findViewById(ViewIds.create_post_fab));
        SpotHome.waitForScreen(activity, FeedCreateFragment.class);
        assertControlsWhole("composer");
        activity.getOnBackPressedDispatcher().onBackPressed();

        tap(card.findViewById(ViewIds.header_container));
        SpotHome.waitForScreen(activity, FeedDetailFragment.class);
        assertControlsWhole("post detail");
        activity.getOnBackPressedDispatcher().onBackPressed();

        View chatTab = Screens.waitForView(activity.findViewById(ViewIds.bottom_navigation), Screens.shownText("Chat"), "Chat tab");
        while (!chatTab.hasOnClickListeners()) chatTab = (View) chatTab.getParent();
        tap(chatTab);
        View chatRow = FeedCardsTest.row(screen, "Ines Moreau");
        assertControlsWhole("chats");
        // If the row lies in a list, walk checks only its size, so the row is checked whole here
        // before it is tapped.
        assertWhole("chats", chatRow);
        ChatScreensTest.tap(chatRow);
        SpotHome.waitForScreen(activity, ChatFragment.class);
        assertControlsWhole("conversation");
        activity.getOnBackPressedDispatcher().onBackPressed();

        DrawerJobsTest.openAppSettings(activity);
        assertControlsWhole("App settings");
    }

    /** Taps the view as a user can: it is shown, has a size and lies on the screen. */
    private void tap(View view) {
        assertTrue(view + " not shown", view.isShown());
        assertWhole("tapped", view);
        view.performClick();
    }

    /** Prints each shown control's size and place; fails on one that is 0 px or off the screen (a list's or a scroller's rows may lie beyond it). */
    private void assertControlsWhole(String screen) throws InterruptedException {
        View decor = activity.getWindow().getDecorView();
        // Draws into an offscreen bitmap of the decor's size. Thirty rounds of drawing, idling 50
        // ms and sleeping 30 ms give scroll steps time to finish before anything is measured.
        Canvas frame = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 30; i++, Thread.sleep(30)) {
            decor.draw(frame); // a drawn frame runs the pagers' and drawers' scroll steps, as a device's frames do
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        walk(screen, decor);
    }

    private void walk(String screen, View view) {
        // A hidden, fully transparent or other-page view is pruned with its whole subtree, so none
        // of its children are checked either.
        if (!view.isShown() || view.getAlpha() == 0 || otherPage(view)) return;
        // A clickable ViewGroup with no children is not checked, though the walk still reaches its
        // children if it has any.
        if (view.hasOnClickListeners() && (!(view instanceof ViewGroup) || ((ViewGroup) view).getChildCount() > 0)) {
            Rect at = place(view);
            System.out.println("WALK " + screen + " " + view.getClass().getSimpleName() + " " + idName(view) + " " + at.toShortString());
            // Inside a scroller, rows may lie past the screen edge, so there only a non-zero size
            // is required.
            if (!scrolled(view)) assertWhole(screen, view);
            else assertTrue(screen + ": " + idName(view) + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
        }
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) walk(screen, ((ViewGroup) view).getChildAt(i));
    }

    private void assertWhole(String screen, View view) {
        View decor = activity.getWindow().getDecorView();
        Rect at = place(view);
        assertTrue(screen + ": " + idName(view) + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
        // Rect.contains is true only when the view's rectangle lies within 0,0 and the decor's
        // width and height, edges included. For example, a view spanning x 300 to 400 on a 360 px
        // wide decor fails.
        assertTrue(screen + ": " + idName(view) + " at " + at.toShortString() + " is off the screen",
                new Rect(0, 0, decor.getWidth(), decor.getHeight()).contains(at));
    }

    /** A view in a pager's page that is not the one shown. */
    private boolean otherPage(View view) {
        Rect at = place(view);
        for (Object parent = view.getParent(); parent instanceof View; parent = ((View) parent).getParent())
            if (parent instanceof ViewPager) return at.right <= 0 || at.left >= activity.getWindow().getDecorView().getWidth();
        return false;
    }

    private static boolean scrolled(View view) {
        for (Object parent = view.getParent(); parent instanceof View; parent = ((View) parent).getParent())
            if (parent instanceof RecyclerView || parent instanceof AbsListView || parent instanceof ScrollView || parent instanceof NestedScrollView) return true;
        return false;
    }

    private static Rect place(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // Uses screen coordinates, so views under different parents are compared against the same
        // decor bounds.
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    private static String idName(View view) {
        try {
            // getResourceEntryName throws Resources.NotFoundException, a RuntimeException, for a
            // view with no resource id. The fallback then prints the class name and the raw id.
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException noName) {
            return view.getClass().getSimpleName() + " " + view.getId();
        }
    }
}
