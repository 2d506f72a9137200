/*
 * Robolectric tests of the post cards in the home feed on a 400 by 2000 dp screen, plus helpers
 * that other feed tests use. Each test first routes the feed path through posts, which fills in
 * per-request fields and, for the feed and pinned-post paths, holds its answer until the activity
 * feed's list fragment has started. The test then signs in, finds each card by its text with row,
 * and checks the layout with shownAt, readsInOrder and sideBySide, or taps the card and reads the
 * intent of the activity it started. posts must run before signIn, because the lifecycle callbacks
 * it registers see only activities created afterwards.
 */
package tenant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.attachment.FeedCommentItemView;
import app.prefs.AppSettings;
import app.res.ViewIds;

import com.garrivik.milestone.R;
import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.activities.PlayYoutubeVideoActivity;
import com.garrivik.milestone.fragments.FeedDetailFragment;
import com.garrivik.milestone.home.CyroToFragment;
import com.garrivik.milestone.home.feed.create.FeedCreateFragment;
import com.garrivik.milestone.home.feedslist.ActivityPostListFragment;
import com.garrivik.milestone.media.video.player.VideoExoPlayerActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

/** Post cards in the spot home's feed, against the stand-in tenant server; its helpers serve the other feed screen tests. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class FeedCardsTest {

    /**
     * The server answers path with these posts, each in the requesting spot; author "me" is the requesting user.
     * The spot's feed and its pinned posts are answered once its list has started: the list's view model hands its list events to a
     * flow that replays nothing (BasePostListViewModel.sendBaseUIModelEvent), and the list collects it from onStart.
     */
    static void posts(TenantServer server, String path, String posts, boolean inResult) {
        // The count is 1 only for the feed and pinned-post paths; for any other path it is 0 and
        // await returns at once.
        CountDownLatch listStarted = new CountDownLatch(path.equals("/v7/socialfeed") || path.equals("/v1/sticky/posts") ? 1 : 0);
        // The hook is added only when the reply has to wait for the list.
        if (listStarted.getCount() > 0) onFeedListStarted(listStarted::countDown);
        // The route runs off the main thread, so the await below cannot block the looper that
        // counts the latch down.
        server.store().route(path, request -> {
            try {
                // Waits at most 20 s; the boolean result is ignored, so after a timeout the posts
                // are still sent.
                listStarted.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that the catch cleared, then goes on to answer.
                Thread.currentThread().interrupt();
            }
            // The JSON is parsed again for each request, so each reply starts from the text as
            // given and nothing added to an earlier reply carries over.
            JsonArray list = JsonParser.parseString(posts).getAsJsonArray();
            for (JsonElement post : list) {
                JsonObject p = post.getAsJsonObject();
                // Each post takes the requesting spot's channel from the request and one fixed
                // creation time.
                p.addProperty("_channel", TenantStore.field(request, "_channel"));
                p.addProperty("createdAt", "2026-12-15T06:00:00.000Z");
                JsonObject user = p.getAsJsonObject("_user");
                // An author id of "me" becomes the requesting user's id, so such posts show as the
                // user's own.
                if (user.get("_id").getAsString().equals("me")) user.addProperty("_id", TenantStore.field(request, "_user"));
            }
            JsonObject result = new JsonObject();
            result.add("posts", list);
            // With inResult the list is wrapped as the posts field of an object; otherwise the
            // bare array is sent.
            return TenantStore.ok(inResult ? result : list);
        });
    }

    /** Runs then on the main looper after the activity feed's list has started. */
    private static void onFeedListStarted(Runnable then) {
        FragmentManager.FragmentLifecycleCallbacks started = new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentStarted(FragmentManager fm, Fragment fragment) {
                // Posting to the main looper runs then after the start callback has returned
                // rather than inside it.
                if (fragment instanceof ActivityPostListFragment) new Handler(Looper.getMainLooper()).post(then);
            }
        };
        // Registered on the application, so each activity created later gets the fragment
        // callback; passing true also covers fragments nested in other fragments.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
                ((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(started, true);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    static void until(String what, BooleanSupplier done) throws InterruptedException {
        // Idles first and checks after, so each pass moves the main looper by 50 ms before the
        // condition is read.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (done.getAsBoolean()) return;
        }
        // After 15 s the failure names what was waited for.
        throw new AssertionError("no " + what);
    }

    /** The list row under root that shows the text, once it shows. */
    static View row(View root, String text) throws InterruptedException {
        View row = Screens.waitForView(root, Screens.shownText(text), text);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        return row;
    }

    /** Opens the card's overflow menu and picks the entry. */
    static void pick(View card, String entry) throws InterruptedException {
        card.findViewById(ViewIds.iv_options).performClick();
        // The popup counts as open once Robolectric has recorded one and it holds at least one
        // entry.
        until("menu", () -> ShadowPopupMenu.getLatestPopupMenu() != null && ShadowPopupMenu.getLatestPopupMenu().getMenu().size() > 0);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < menu.getMenu().size(); i++) {
            MenuItem item = menu.getMenu().getItem(i);
            // Entries match by the start of their title, so a title with text after the entry name
            // still counts.
            if (item.getTitle().toString().startsWith(entry)) {
                // Calls the popup's item listener directly, as a tap on the entry would, and then
                // runs what it posted.
                shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(item);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no " + entry + " in the menu");
    }

    /** Each card reads in order: its author, the text, its picture, Comment and Like side by side, then its comment's author and text. */
    @Test
    public void feedShowsTheSpotsTextAndImagePostsAsCardsWithTheirAuthors() throws Exception {
        TenantServer server = TenantServer.shared();
        // Two posts: a text post with one comment from another user, and a picture post with a
        // single image attachment.
        posts(server, "/v7/socialfeed", "[{_id:'t1',type:'NORMAL',text:'Hello all',_user:{_id:'u1',name:'Ann Lee'},comments:1,"
                + "_comments:[{_id:'c1',text:'Hi Ann',createdAt:'2026-12-15T06:00:00.000Z',_user:{_id:'u3',name:'Di Ross'}}]},"
                + "{_id:'i1',type:'NORMAL',text:'Our new hall',_user:{_id:'u2',name:'Bo Chan'},"
                + "attachments:[{_id:'a1',a_type:'image',mimeType:'image/png',a_url:'http://localhost/hall.png',a_width:'480',a_height:'300'}]}]", true);

        // Signed in after posts has registered its callbacks, so the feed reply waits for the list
        // to start.
        HomeActivity activity = SpotHome.signIn(server, "Cara");

        View decor = activity.getWindow().getDecorView();
        View text = row(decor, "Hello all");
        // The comment is searched for inside the card, which also proves it belongs to that card.
        View comment = Screens.waitForView(text, Screens.shownText("Hi Ann"), "the card's comment");
        readsInOrder(Screens.waitForView(text, Screens.shownText("Ann Lee"), "author Ann Lee"), Screens.find(text, Screens.shownText("Hello all")),
                text.findViewById(ViewIds.btn_comment), Screens.find(text, Screens.shownText("Di Ross")), comment);
        // Comment and Like must share a line, with Like to the right of Comment.
        sideBySide(text.findViewById(ViewIds.btn_comment), text.findViewById(ViewIds.btn_like));
        View picture = row(decor, "Our new hall");
        readsInOrder(Screens.waitForView(picture, Screens.shownText("Bo Chan"), "author Bo Chan"), Screens.find(picture, Screens.shownText("Our new hall")),
                picture.findViewById(ViewIds.singleImage), picture.findViewById(ViewIds.btn_comment));
        sideBySide(picture.findViewById(ViewIds.btn_comment), picture.findViewById(ViewIds.btn_like));
    }

    /** The feed's create button sits at the bottom end, clear of the cards and the bottom navigation, and opens the composer. */
    @Test
    public void createButtonOfTheFeedSitsClearOfTheCardsAndOpensTheComposer() throws Exception {
        TenantServer server = TenantServer.shared();
        posts(server, "/v7/socialfeed", "[{_id:'t1',type:'NORMAL',text:'Hello all',_user:{_id:'u1',name:'Ann Lee'}}]", true);
        HomeActivity activity = SpotHome.signIn(server, "Gus");
        View decor = activity.getWindow().getDecorView();
        View card = row(decor, "Hello all");
        // The user's scroll of the feed folds the header away (the host scrolls nothing by touch); the list then fills the screen.
        ((AppBarLayout) activity.findViewById(R.id.appBar)).setExpanded(false, false);
        ShadowLooper.idleMainLooper();

        // The create button is looked up in the whole window, not in the feed list.
        View create = decor.findViewById(ViewIds.create_post_fab);
        Rect at = shownAt(create);
        // The button's top must lie below the card's bottom, so it covers none of the card.
        assertTrue(at + " " + shownAt(card), at.top > shownAt(card).bottom);
        // Neither the activity's other floating button nor the bottom navigation may overlap it.
        assertFalse(at + " " + shownAt(activity.findViewById(R.id.fab)), Rect.intersects(at, shownAt(activity.findViewById(R.id.fab))));
        assertFalse(at + " " + shownAt(activity.findViewById(R.id.bottom_navigation)), Rect.intersects(at, shownAt(activity.findViewById(R.id.bottom_navigation))));

        // The click must open the post composer.
        create.performClick();
        SpotHome.waitForScreen(activity, FeedCreateFragment.class);
    }

    /** Where the view shows on the screen; fails unless it is shown with a size. */
    static Rect shownAt(View view) {
        Rect at = new Rect();
        // Fails when the view is hidden, has zero height, or getGlobalVisibleRect finds none of it
        // on screen.
        if (!view.isShown() || view.getHeight() == 0 || !view.getGlobalVisibleRect(at)) throw new AssertionError(view + " is not shown");
        return at;
    }

    /** The views show one below the other, in this order. */
    static void readsInOrder(View... views) {
        // Compares each view with the one before it, so N views make N minus 1 checks.
        for (int i = 1; i < views.length; i++) {
            Rect above = shownAt(views[i - 1]), below = shownAt(views[i]);
            // A view whose top sits at 140 passes under one whose bottom is 140, and fails at 139.
            assertTrue(views[i] + " " + below + " is not below " + views[i - 1] + " " + above, below.top >= above.bottom);
        }
    }

    /** The two views show on one line, the second after the first. */
    static void sideBySide(View first, View second) {
        Rect a = shownAt(first), b = shownAt(second);
        // The vertical ranges must overlap and the second must start at or right of the first's
        // end; views spanning 100 to 140 and 110 to 150 share a line, and left edges of 0 and 60
        // with the first 50 wide sit side by side.
        assertTrue(b + " is not beside " + a, a.top < b.bottom && b.top < a.bottom && b.left >= a.right);
    }

    /** The spot's poll, event and approval posts show as their cards in the feed, each read from its name down to its buttons. */
    @Test
    public void feedShowsAPollCardAndAnEventCard() throws Exception {
        TenantServer server = TenantServer.shared();
        // Three sponsored posts: a poll with one option, an event, and an approval whose primary
        // and secondary rows each hold one key and value.
        posts(server, "/v7/socialfeed", "[{_id:'p1',type:'SPONSORED',content:'Lunch on Friday?',"
                + "_user:{_id:'u1',name:'Ann Lee'},sponsoredData:{appName:'POLL',poll:{_id:'q1',answerOptions:[{_id:'o1',text:'Pizza'}]}}},"
                + "{_id:'e1',type:'SPONSORED',template:'EVENT',text:'Summer party',"
                + "_user:{_id:'u2',name:'Bo Chan'},sponsoredData:{appName:'Events'}},"
                + "{_id:'r1',type:'SPONSORED',template:'APPROVAL',text:'Leave request',_user:{_id:'u3',name:'Cy Dunn'},"
                + "templateData:{primary:[{order:1,data:[{key:'Reason',value:'Family trip'}]}],"
                + "secondary:[{order:1,data:[{key:'Note',value:'Back Monday'}]}]}}]", true);

        HomeActivity activity = SpotHome.signIn(server, "Dee");
        // An approval card shows its primary rows.
        Screens.waitForView(activity.getWindow().getDecorView(), Screens.shownText("Family trip"), "approval's row");

        View poll = row(activity.getWindow().getDecorView(), "Lunch on Friday?");
        // The poll card shows its app name, then the question, then the option, then the Comment
        // button.
        readsInOrder(Screens.find(poll, Screens.shownText("POLL")), Screens.find(poll, Screens.shownText("Lunch on Friday?")),
                Screens.find(poll, Screens.shownText("Pizza")), poll.findViewById(ViewIds.btn_comment));
        View event = row(activity.getWindow().getDecorView(), "Summer party");
        // The event card shows the app name in capitals above its text.
        readsInOrder(Screens.find(event, Screens.shownText("EVENTS")), Screens.find(event, Screens.shownText("Summer party")),
                event.findViewById(ViewIds.btn_comment));
    }

    /** An event whose picture comes without a size still shows, below its text, its document. */
    @Test
    public void eventCardWithAPictureWithoutSizeShowsItsDocument() throws Exception {
        TenantServer server = TenantServer.shared();
        // The image attachment gives zero width and height, and a second attachment is a PDF file
        // that is not inline.
        posts(server, "/v7/socialfeed", "[{_id:'e2',type:'SPONSORED',template:'EVENT',text:'Harbour fair',_user:{_id:'u2',name:'Bo Chan'},"
                + "sponsoredData:{appName:'Events'},attachments:[{_id:'a1',a_type:'image',mimeType:'image/png',a_url:'http://localhost/fair.png',"
                + "a_width:'0',a_height:'0'},{_id:'a2',a_type:'file',mimeType:'application/pdf',inline:false,fileName:'Fair map.pdf',"
                + "a_url:'http://localhost/map.pdf'}]}]", true);
        HomeActivity activity = SpotHome.signIn(server, "Eve");

        View event = row(activity.getWindow().getDecorView(), "Harbour fair");
        // The file name must be shown under the event text even though the picture has no size.
        readsInOrder(Screens.find(event, Screens.shownText("Harbour fair")), Screens.waitForView(event, Screens.shownText("Fair map.pdf"), "the event's document"));
    }

    /** A poll card tells the day its poll ends, with that day's year. */
    @Test
    public void pollCardShowsTheDayItsPollEnds() throws Exception {
        TenantServer server = TenantServer.shared();
        posts(server, "/v7/socialfeed", "[{_id:'p2',type:'SPONSORED',content:'Party theme?',_user:{_id:'u1',name:'Ann Lee'},"
                + "sponsoredData:{appName:'POLL',poll:{_id:'q2',endDate:'2026-12-29T12:00:00.000Z',answerOptions:[{_id:'o1',text:'Disco'}]}}}]", true);

        HomeActivity activity = SpotHome.signIn(server, "Noor");

        View poll = row(activity.getWindow().getDecorView(), "Party theme?");
        TextView ends = (TextView) Screens.waitForView(poll, Screens.shownText("Poll ends on"), "poll's end date");
        // The expected text gives the end date from the poll as day, short month name and year.
        assertEquals("Poll ends on 29 Dec 2026", ends.getText().toString());
    }

    /** A poll the user has answered shows in the feed each option's share of the votes, not the choices again. */
    @Test
    public void answeredPollCardShowsEachOptionsShare() throws Exception {
        TenantServer server = TenantServer.shared();
        // The user has already voted; Red has 3 votes and Blue 1, 4 in all.
        posts(server, "/v7/socialfeed", "[{_id:'p3',type:'SPONSORED',content:'Team colour?',_user:{_id:'u1',name:'Ann Lee'},"
                + "sponsoredData:{appName:'POLL',poll:{_id:'q3',participated:true,answerOptions:[{_id:'o1',text:'Red',count:3},{_id:'o2',text:'Blue',count:1}]}}}]", true);

        HomeActivity activity = SpotHome.signIn(server, "Otto");

        View poll = row(activity.getWindow().getDecorView(), "Team colour?");
        // Red's share is 3 of 4 votes, 75%, shown after its label with two spaces between.
        Screens.waitForView(poll, Screens.shownText("Red  75%"), "Red's share of the votes");
    }

    /** "See translation" on a feed card and on its comment shows the translations, the card's label then offers the original. */
    @Test
    public void seeTranslationOnACardAndItsCommentShowsTheTranslatedTexts() throws Exception {
        TenantServer server = TenantServer.shared();
        // Adds the translation routes from PostScreensTest to this server.
        PostScreensTest.translationService(server);
        posts(server, "/v7/socialfeed", "[{_id:'t1',type:'NORMAL',text:'Lunch at noon',lang:'en',_user:{_id:'u1',name:'Ann Lee'},comments:1,"
                + "_comments:[{_id:'c1',text:'See you there',lang:'en',createdAt:'2026-12-15T06:00:00.000Z',_user:{_id:'u2',name:'Bo Chan'}}]}]", true);
        JsonObject spot = server.store().addSpot("Kim's spot");
        spot.add("preferences", JsonParser.parseString("{translate_enabled: true}"));
        // The user's language is fr, which the translations are made into.
        server.store().addUser("Kim", "Lee", "oauth-Kim", spot).addProperty("language", "fr");
        HomeActivity activity = SpotHome.openSignInLink(server, "oauth-Kim");
        SpotHome.waitForScreen(activity, CyroToFragment.class);
        // Set after the home screen shows, so the translate calls go to the test server's
        // /translate path.
        AppSettings.putString("translate_url", server.vanityUrl() + "/translate");

        View decor = activity.getWindow().getDecorView();
        row(decor, "Lunch at noon").findViewById(ViewIds.btn_translate).performClick();
        // The translated card is found by its new text, and its translate button must now offer
        // the original.
        TextView label = row(decor, "FR Lunch at noon").findViewById(ViewIds.btn_translate);
        assertEquals(activity.getString(R.string.see_original), label.getText().toString());

        // The comment's own view is found inside its card, and its action button asks for the
        // comment's translation.
        Screens.waitForView(row(decor, "See you there"), FeedCommentItemView.class::isInstance, "comment")
                .findViewById(ViewIds.actionButton).performClick();
        // Finding a row with the translated comment text is the check.
        row(decor, "FR See you there");
    }

    /** A tap on a BADGE card's body opens the post's detail. */
    @Test
    public void tapOnABadgeCardOpensItsPost() throws Exception {
        TenantServer server = TenantServer.shared();
        posts(server, "/v7/socialfeed", "[{_id:'b1',type:'SPONSORED',template:'BADGE',text:'Star of the month',content:'For the new rota',"
                + "_user:{_id:'u1',name:'Ann Lee'},sponsoredData:{appName:'Kudos'}}]", true);
        HomeActivity activity = SpotHome.signIn(server, "Ugo");

        // comment_layout is the part of the BADGE card that takes the tap.
        row(activity.getWindow().getDecorView(), "For the new rota").findViewById(ViewIds.comment_layout).performClick();

        // The post's detail screen must open.
        SpotHome.waitForScreen(activity, FeedDetailFragment.class);
    }

    /** A finger's tap at the middle of the view, given through the window. */
    private static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre point in window coordinates; a view at 20, 300 that is 200 by 100 gives 120,
        // 350.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        // The down and up events go through the root view, 10 ms apart, so the views' own touch
        // handling decides what is hit, unlike performClick.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        // Runs what the touch posted, such as the click that starts an activity.
        ShadowLooper.idleMainLooper();
    }

    /** A tap in the middle of a video card's picture opens the video player, of a YouTube link card's the YouTube player; both read author, text, then what is tapped. */
    @Test
    public void videoCardAndYoutubeLinkCardOpenTheirPlayers() throws Exception {
        TenantServer server = TenantServer.shared();
        // A video post with a 640 by 360 attachment and a LINK post pointing to a YouTube video.
        posts(server, "/v7/socialfeed", "[{_id:'v1',type:'NORMAL',text:'Our trip',_user:{_id:'u1',name:'Ann Lee'},"
                + "attachments:[{_id:'a1',a_type:'video',mimeType:'video/mp4',a_url:'http://localhost/trip.mp4',a_width:'640',a_height:'360'}]},"
                + "{_id:'l1',type:'NORMAL',template:'LINK',text:'Watch this',_user:{_id:'u2',name:'Bo Chan'},"
                + "templateData:{title:'A song',link:'https://www.youtube.com/watch?v=dQw4w9WgXcQ'}}]", true);
        HomeActivity activity = SpotHome.signIn(server, "Lin");
        View decor = activity.getWindow().getDecorView();

        View video = row(decor, "Our trip");
        readsInOrder(Screens.find(video, Screens.shownText("Ann Lee")), Screens.find(video, Screens.shownText("Our trip")),
                video.findViewById(ViewIds.embed_touch_area), video.findViewById(ViewIds.btn_comment));
        // The tap lands on the centre of the video picture.
        tap(video.findViewById(ViewIds.post_image));
        // The video must open in the app's video player activity.
        assertEquals(VideoExoPlayerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        View link = row(decor, "Watch this");
        readsInOrder(Screens.find(link, Screens.shownText("Bo Chan")), Screens.find(link, Screens.shownText("Watch this")),
                link.findViewById(ViewIds.link_container), link.findViewById(ViewIds.btn_comment));
        // The tap lands on the centre of the link card's extra area.
        tap(link.findViewById(ViewIds.link_extra_layout));
        Intent youtube = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayYoutubeVideoActivity.class.getName(), youtube.getComponent().getClassName());
        // The player is handed the video id taken from the link.
        assertEquals("dQw4w9WgXcQ", youtube.getStringExtra("videoId"));
    }

    /** A tap at the middle of a NEWS card's link preview opens its link, with or without a picture; without one the preview reads its headline, and a YouTube link's shows its 16:9 box with the play icon. */
    @Test
    public void newsCardsOpenTheirLinks() throws Exception {
        TenantServer server = TenantServer.shared();
        // The shared start of each NEWS post; each post below adds its own template data and id.
        String news = "{type:'SPONSORED',template:'NEWS',_user:{_id:'u1',name:'Ann Lee'},sponsoredData:{appName:'Harbour news'},templateData:";
        posts(server, "/v7/socialfeed", "[" + news + "{description:'Works start in March',link_data:{link:'https://harbour.example/news/ferry-berth',"
                + "title:'New ferry berth',description:'Berth 4 closes'}},_id:'n1'},"
                + news + "{link_data:{link:'https://www.youtube.com/watch?v=dQw4w9WgXcQ',title:'Harbour tour'}},_id:'n2'},"
                + news + "{link_data:{link:'https://harbour.example/news/crane',title:'Crane arrives'}},_id:'n3',"
                + "attachments:[{_id:'a1',a_type:'image',a_url:'http://localhost/crane.png',a_width:'640',a_height:'360'}]}]", true);
        HomeActivity activity = SpotHome.signIn(server, "Lin");
        View decor = activity.getWindow().getDecorView();

        View web = row(decor, "New ferry berth");
        readsInOrder(Screens.find(web, Screens.shownText("Works start in March")), Screens.find(web, Screens.shownText("New ferry berth")),
                Screens.find(web, Screens.shownText("Berth 4 closes")), web.findViewById(ViewIds.btn_comment));
        // The tap on the preview's middle opens the link; the started intent's data is the link
        // itself.
        tap(web.findViewById(ViewIds.embed_container));
        assertEquals("https://harbour.example/news/ferry-berth", shadowOf(activity).getNextStartedActivity().getDataString());

        View tube = row(decor, "Harbour tour");
        View box = tube.findViewById(ViewIds.thumbnail_container);
        // The box's shown height must be its width times 9 over 16 in whole pixels; a width of 640
        // gives 360.
        assertEquals(box.getWidth() * 9 / 16, shownAt(box).height());
        // shownAt fails unless the play icon is shown with a size.
        shownAt(tube.findViewById(ViewIds.play_icon));
        tap(tube.findViewById(ViewIds.embed_container));
        assertEquals("dQw4w9WgXcQ", shadowOf(activity).getNextStartedActivity().getStringExtra("videoId"));

        View crane = row(decor, "Crane arrives");
        // The third card's picture must show before its preview is tapped.
        shownAt(crane.findViewById(ViewIds.post_image));
        tap(crane.findViewById(ViewIds.embed_container));
        assertEquals("https://harbour.example/news/crane", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
