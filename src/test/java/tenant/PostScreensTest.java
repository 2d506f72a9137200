/*
 * Robolectric tests that drive the home activity against a shared TenantServer: each test
 * registers handlers on server.store() routes, which build JSON replies from the fields of the
 * request they get, then signs in through SpotHome, taps views and polls with waitFor until the
 * screen or the server's log of received requests shows the result. The server's routes and the
 * activity state that earlier tests leave behind carry over between tests. The helpers build on
 * one another: openFromCard serves a feed with one post and opens its detail, sendComment and
 * submit send from the detail's comment field, and sent reads back what the server received. Each
 * test sets up its routes before the taps whose requests they answer.
 */
package tenant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.events.SharedComponentHolder;
import app.feed.PostAdapter;
import app.network.ResponseUtils;
import app.prefs.AppSettings;
import app.res.ViewIds;

import com.garrivik.milestone.R;
import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.data.TalkDatabase;
import com.garrivik.milestone.fragments.BottomSheetFragment;
import com.garrivik.milestone.fragments.FeedDetailFragment;
import com.garrivik.milestone.home.CyroToFragment;
import com.garrivik.milestone.home.feed.create.FeedCreateFragment;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.SpotUser;
import com.garrivik.milestone.search.SearchHomeFragment;
import com.garrivik.milestone.service.UploadAttachmentService;
import com.garrivik.milestone.teldevia.TeldeViaFragment;
import com.garrivik.milestone.teldevia.views.PostInteractionsFragment;
import com.garrivik.milestone.translate.models.Translation;
import com.garrivik.milestone.views.CommentCardView;
import com.garrivik.milestone.views.RichTextWebView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.otto.Subscribe;

import attachment.AttachmentPicker;
import device.ManifestProviders;
import event.TranslateSuccessEvent;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import translate.CommentActions;

/**
 * Post screens from the spot home against the stand-in tenant server: post detail and
 * comments, composer, who viewed or reacted, search, translation.
 */
@RunWith(RobolectricTestRunner.class)
public class PostScreensTest {

    /**
     * Fixed ISO-8601 creation time given to the comments and posts that the routes below build, so
     * the app always parses a full date.
     */
    private static final String CREATED = "2026-12-15T06:00:00.000Z";
    /**
     * JUnit builds a new instance for each test method, so every test gets the server from
     * shared() and re-registers the default moderation route in the constructor below.
     */
    private final TenantServer server;

    public PostScreensTest() throws Exception {
        server = TenantServer.shared();
        // Default moderation answer: no warning, plus a signature made from the checked text. For
        // example, "Count me in" gives "sig-Count me in", which the first test expects back as the
        // comment's cm_signature. commentTheModerationCheckWarnsAboutIsNotSent replaces this route
        // for its own run.
        server.store().route("/content/moderation/check", request -> {
            JsonObject result = new JsonObject();
            result.addProperty("warning", false);
            result.addProperty("signature", "sig-" + TenantStore.field(request, "text"));
            return TenantStore.ok(result);
        });
    }

    /**
     * Polls done every 50 ms for up to 15 seconds and throws AssertionError("no " + what) once the
     * deadline has passed. The condition is checked first, so an already true condition returns
     * without idling. Otherwise each round idles the main looper before sleeping, so that work
     * posted to the UI thread, such as network callbacks delivered there, gets to run.
     */
    private static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean(); Thread.sleep(50)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no " + what);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The request of the path whose field has the value, once the server got it. */
    private JsonObject sent(String path, String field, String value) throws InterruptedException {
        // value is never null here, so a request that lacks the field (a null field) simply does
        // not match.
        Predicate<JsonObject> match = request -> value.equals(TenantStore.field(request, field));
        // The wait only checks that a match exists; the next line reads the log again and returns
        // the first match in the list that received(path) gives.
        waitFor(path, () -> server.store().received(path).stream().anyMatch(match));
        return server.store().received(path).stream().filter(match).findFirst().get();
    }

    /** A post as the feed gets it from the server. */
    private static Post post(String text) {
        // The author and the post each get a fresh id, so repeated calls never share ids, and the
        // server routes can echo the post id back to prove which post a request was for.
        SpotUser author = new SpotUser();
        author.setId(TenantStore.newId());
        author.setUsername("Ann Lee");
        Post post = new Post();
        post.setId(TenantStore.newId());
        post.setText(text);
        post.setUser(author);
        post.setCreatedAt(new Date());
        return post;
    }

    /** Signs in to a feed that holds the post, and opens the post's detail with a tap on its card's header. */
    private FeedDetailFragment openFromCard(String firstName, Post post) throws Exception {
        // Serialising with the app's own Gson gives the card the same field names the app uses
        // when it parses the feed; "type" NORMAL is added on top of the serialised post.
        JsonObject card = ResponseUtils.getGson().toJsonTree(post).getAsJsonObject();
        card.addProperty("type", "NORMAL");
        // The feed route is set before signIn, and it serves a list holding this single card.
        FeedCardsTest.posts(server, "/v7/socialfeed", Screens.list(card).toString(), true);
        HomeActivity activity = SpotHome.signIn(server, firstName);
        // A tap on the card's header container is the user's way into the detail; the card is
        // found by its text.
        FeedCardsTest.row(activity.getWindow().getDecorView(), post.getText()).findViewById(ViewIds.header_container).performClick();
        return (FeedDetailFragment) SpotHome.waitForScreen(activity, FeedDetailFragment.class);
    }

    /** Types the comment into the detail's comment field and sends it with the field's send icon. */
    private static void sendComment(FeedDetailFragment detail, String text) throws InterruptedException {
        ((EditText) Screens.waitForView(detail.binding.commentInput, EditText.class::isInstance, "comment field")).setText(text);
        // The field's EditText is looked up inside commentInput, because commentInput is the
        // container that also holds the send and attach icons.
        submit(detail);
    }

    /** Taps the comment field's send icon, shown at its end. */
    private static void submit(FeedDetailFragment detail) {
        // The send icon is looked up inside the comment field's container, not in the whole
        // screen.
        View submit = detail.binding.commentInput.findViewById(ViewIds.btn_post_comment);
        // performClick fires the listener even on a hidden or zero-height view, so this check
        // keeps the test to what a user could really tap.
        assertTrue(submit.isShown() && submit.getHeight() > 0);
        submit.performClick();
    }

    /** Where the view is drawn on the screen. */
    private static Rect shownAt(View view) {
        // getLocationOnScreen fills xy with the left and top edges; width and height give the
        // right and bottom edges. For example, a 400 by 100 view at (0, 56) gives Rect(0, 56, 400,
        // 156).
        int[] xy = new int[2];
        view.getLocationOnScreen(xy);
        return new Rect(xy[0], xy[1], xy[0] + view.getWidth(), xy[1] + view.getHeight());
    }

    /** The server saves a new comment as sent; a reply, sent with its parent only, is saved on postId. */
    private void answerCommentCreate(String postId) {
        // Echoes the client's _id and text, so the app can match the answer to the comment it
        // created locally. _parent is copied only when the request sent it.
        server.store().route("/comment/create", request -> {
            JsonObject result = new JsonObject();
            result.addProperty("_id", TenantStore.field(request, "_id"));
            if (TenantStore.field(request, "_parent") != null) result.addProperty("_parent", TenantStore.field(request, "_parent"));
            JsonObject post = new JsonObject();
            // A reply comes with its parent and without _post, so tests that send replies pass the
            // post id here; a null postId echoes the request's own _post.
            post.addProperty("_id", postId != null ? postId : TenantStore.field(request, "_post"));
            result.add("_post", post);
            result.add("attachments", new JsonArray());
            result.addProperty("text", TenantStore.field(request, "text"));
            result.addProperty("createdAt", CREATED);
            return TenantStore.ok(result);
        });
    }

    @Test
    public void postCardOpensTheDetailWithCommentsAndSendsACheckedComment() throws Exception {
        // Each comment's text names the post id the request asked for, so the check below proves
        // the detail loaded this post's comments and no other post's.
        server.store().route("/v2/comments", request -> {
            JsonObject comment = new JsonObject();
            comment.addProperty("_id", TenantStore.newId());
            comment.addProperty("text", "First on " + TenantStore.field(request, "_post"));
            comment.addProperty("createdAt", CREATED);
            JsonArray comments = new JsonArray();
            comments.add(comment);
            return TenantStore.ok(comments);
        });
        // A null postId makes the created comment's _post the one the request sent.
        answerCommentCreate(null);
        Post post = post("Lunch at noon");

        FeedDetailFragment detail = openFromCard("Bea", post);
        // The comments arrive asynchronously after the detail opens, so the test waits before it
        // reads them.
        waitFor("comments", () -> !detail.getComments().isEmpty());
        assertEquals("First on " + post.getId(), detail.getComments().get(0).getText());
        // The detail reads from the title bar down: the home's header and bottom bar give way, and the list of the post
        // and its comments fills the room above the comment field and its send icon, which sit at the bottom.
        HomeActivity activity = (HomeActivity) detail.requireActivity();
        // The home's header image and bottom bar are hidden while the detail shows.
        assertFalse(activity.findViewById(R.id.header_image).isShown());
        assertFalse(activity.findViewById(R.id.bottom_navigation).isShown());
        Rect list = shownAt(detail.binding.commentList), field = shownAt(detail.binding.commentInput);
        // The list starts exactly at the toolbar's bottom edge.
        assertEquals(shownAt(activity.findViewById(R.id.toolbar)).bottom, list.top);
        assertTrue(list.bottom <= field.top);
        // The comment field ends at the window's bottom edge, which puts it at the foot of the
        // screen.
        assertEquals(activity.getWindow().getDecorView().getHeight(), field.bottom);

        sendComment(detail, "Count me in");
        // The request is picked out by its _post field, which must be the id of the post that was
        // opened.
        JsonObject sent = sent("/comment/create", "_post", post.getId());
        assertEquals("Count me in", TenantStore.field(sent, "text"));
        // The signature from the default moderation route travels with the created comment, which
        // shows the check ran before the create request.
        assertEquals("sig-Count me in", TenantStore.field(sent, "cm_signature"));
        // The new comment is added to the list straight away; it only counts as uploaded once the
        // server's answer has come back, so the test waits for both.
        waitFor("comment saved", () -> detail.getComments().size() == 2 && detail.getComments().get(1).isUploadedToServer());
        assertEquals("Count me in", detail.getComments().get(1).getText());

        // Back on the feed, the spot's header (the bundled one, as the spot has no picture) shows at its height above the title bar.
        activity.getOnBackPressedDispatcher().onBackPressed();
        // Back returns to the feed screen, on which the header's checks below are made.
        SpotHome.waitForScreen(activity, CyroToFragment.class);
        View header = Screens.waitForView(activity.findViewById(R.id.appBar), v -> v.getId() == R.id.header_image && v.isShown() && v.getHeight() > 0, "header");
        // The header's height must equal the dimension resource; a zero-height or half-laid-out
        // header would fail here.
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.header_image_height), header.getHeight());
        assertEquals(shownAt(header).bottom, shownAt(activity.findViewById(R.id.toolbar)).top);
    }

    /** A tap on an event card's header, and on a poll card, opens the post's detail, which shows the post's text. */
    @Test
    public void eventAndPollCardsOpenTheirDetailWithTheirText() throws Exception {
        // Two sponsored cards: an event (template EVENT) and a poll (appName POLL with one answer
        // option). The poll keeps its text in content, not in text.
        FeedCardsTest.posts(server, "/v7/socialfeed", "[{_id:'e1',type:'SPONSORED',template:'EVENT',text:'Summer party',"
                + "_user:{_id:'u2',name:'Bo Chan'},sponsoredData:{appName:'Events'}},{_id:'p1',type:'SPONSORED',content:'Lunch on Friday?',"
                + "_user:{_id:'u1',name:'Ann Lee'},sponsoredData:{appName:'POLL',poll:{_id:'q1',answerOptions:[{_id:'o1',text:'Pizza'}]}}}]", true);
        HomeActivity activity = SpotHome.signIn(server, "Flo");
        // The event card opens from its header row, while the poll card below opens from its list
        // container.
        FeedCardsTest.row(activity.getWindow().getDecorView(), "Summer party").findViewById(ViewIds.header_row).performClick();
        FeedDetailFragment detail = (FeedDetailFragment) SpotHome.waitForScreen(activity, FeedDetailFragment.class);
        Screens.waitForView(detail.binding.commentList, Screens.shownText("Summer party"), "the event's text in its detail");

        // Back returns to the feed, so that the second card can be tapped from the same screen.
        activity.getOnBackPressedDispatcher().onBackPressed();
        SpotHome.waitForScreen(activity, CyroToFragment.class);
        FeedCardsTest.row(activity.getWindow().getDecorView(), "Lunch on Friday?").findViewById(ViewIds.list_container).performClick();
        FeedDetailFragment poll = (FeedDetailFragment) SpotHome.waitForScreen(activity, FeedDetailFragment.class);
        Screens.waitForView(poll.binding.commentList, Screens.shownText("Lunch on Friday?"), "the poll's text in its detail");
    }

    /** The comment field's attach icon opens the attachment sheet; the file picked there (the device's picker stands
     *  outside the host and answers with the file) is uploaded and sent with the comment. */
    @Test
    public void commentAttachIconAddsThePickedFileToTheSentComment() throws Exception {
        // The upload goes through three routes: /v4/signedurl hands out an upload URL on the
        // server and the cdn URL, /tenant/upload/menu accepts the upload, and /v1/scan reports the
        // key 'menu' as SCAN_COMPLETE with that same URL.
        String cdn = "https://cdn.example/menu.pdf";
        server.store().route("/v4/signedurl", request -> TenantStore.ok(JsonParser.parseString("{signedUrl: '"
                + server.vanityUrl() + "/upload/menu', key: 'menu', url: '" + cdn + "', displayName: 'menu.pdf'}")));
        server.store().route("/tenant/upload/menu", request -> TenantStore.ok(new JsonObject()));
        server.store().route("/v1/scan", request -> TenantStore.ok(JsonParser.parseString(
                "[{key: 'menu', status: 'SCAN_COMPLETE', url: '" + cdn + "'}]")));
        // The server echoes the created comment, so the comment is saved with its attachment.
        answerCommentCreate(null);
        AttachmentPicker.reset(); // the shared picker of a composer an earlier test left open (its activity is never destroyed here)
        FeedDetailFragment detail = openFromCard("Kit", post("Picnic menu"));
        HomeActivity activity = (HomeActivity) detail.requireActivity();

        View attach = detail.binding.commentInput.findViewById(ViewIds.btn_add_attachment);
        assertTrue(attach.isShown() && attach.getHeight() > 0);
        attach.performClick();
        // until returns the first non-null value: the view of a BottomSheetFragment that is
        // attached and shown.
        View sheet = ChatScreensTest.until("attachment sheet", () -> activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BottomSheetFragment && f.getView() != null && f.getView().isShown()).findFirst().map(Fragment::getView).orElse(null));
        ((View) Screens.waitForView(sheet, Screens.shownText(activity.getString(R.string.file)), "File row").getParent()).performClick();
        // The picker is started for a result, so the shadow hands back its intent and the test
        // answers it.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        // A small file in the app's files directory is the picked document; its content is only a
        // PDF header line.
        File document = new File(activity.getFilesDir(), "menu.pdf");
        Files.write(document.toPath(), "%PDF-1.4".getBytes(StandardCharsets.UTF_8));
        // The result is sent back as the system picker would send it: RESULT_OK with the file's
        // Uri as the data.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(document)));
        sendComment(detail, "Menu attached");
        // Robolectric only records a started service without running it, so the test takes the
        // recorded intent and builds and starts the upload service itself.
        Intent start = ChatScreensTest.until("upload started", () -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        // startCommand(0, 1) passes no flags and start id 1, as the system would for a first
        // start.
        ServiceController<UploadAttachmentService> upload = Robolectric.buildService(UploadAttachmentService.class, start).create().startCommand(0, 1);

        // The cdn URL that the scan reported must appear in the comment's create request, which
        // shows the uploaded file travelled with the comment.
        assertTrue(sent("/comment/create", "text", "Menu attached").toString().contains(cdn));
        // The service was built by hand, so the test also destroys it by hand.
        upload.destroy();
    }

    @Test
    public void commentTheModerationCheckWarnsAboutIsNotSent() throws Exception {
        // The post has no comments, so any comment in the list afterwards would have come from the
        // blocked send.
        server.store().route("/v2/comments", request -> TenantStore.ok(new JsonArray()));
        // This route replaces the default one for this test: the check now warns, with a message
        // and no signature.
        server.store().route("/content/moderation/check", request -> {
            JsonObject result = new JsonObject();
            result.addProperty("warning", true);
            result.addProperty("warning_message", "Please keep it kind");
            return TenantStore.ok(result);
        });
        FeedDetailFragment detail = openFromCard("Ida", post("Quiz night"));

        sendComment(detail, "Rude words");

        // The warning text from the server is shown to the user as a toast.
        Screens.waitForToast("Please keep it kind");
        // Neither the server nor the list has the comment: the warning stops the send before any
        // create request.
        assertTrue(server.store().received("/comment/create").stream().noneMatch(r -> "Rude words".equals(TenantStore.field(r, "text"))));
        assertTrue(detail.getComments().isEmpty());
    }

    /** The card's likes counter opens who reacted (the list shows the people), and its other tab who viewed. */
    @Test
    @Config(qualifiers = "w400dp-h2000dp")
    public void postCardCountsOpenWhoViewedAndWhoReacted() throws Exception {
        // Viewers come only on page 0, detected in the raw request JSON; any later page is empty,
        // so the list holds exactly one viewer, named after the post id.
        server.store().route("/post/views", request -> TenantStore.ok(people("views", request.toString().contains("\"pageNumber\":0")
                ? "Viewer of " + TenantStore.field(request, "_post") : null)));
        // Every reactions page holds one person named after the post id, so "Fan of tp1" proves
        // the list asked for this post.
        server.store().route("/v2/reactions", request -> TenantStore.ok(people("reactions", "Fan of " + TenantStore.field(request, "_post"))));
        // The card holds two reactions, by Bo Chan and Di Ross, with likes enabled, so the likes
        // summary has people to show.
        FeedCardsTest.posts(server, "/v7/socialfeed", "[{_id:'tp1',type:'NORMAL',text:'Team photo',views:2,reactions:2,"
                + "_reactions:[{_id:'r1',_user:{_id:'u2',name:'Bo Chan'}},{_id:'r2',_user:{_id:'u3',name:'Di Ross'}}],"
                + "preferences:{like_enabled:true},_user:{_id:'u1',name:'Ann Lee'}}]", true);
        HomeActivity activity = SpotHome.signIn(server, "Cy");

        // The likes summary shows who reacted (their initials), after the text and before the card's buttons.
        View card = FeedCardsTest.row(activity.getWindow().getDecorView(), "Team photo");
        View likes = card.findViewById(R.id.likes_layout);
        // "B" is Bo Chan's initial, shown in the likes summary.
        Screens.waitForView(likes, Screens.shownText("B"), "who reacted");
        // readsInOrder checks the text, then the likes summary, then the like button.
        FeedCardsTest.readsInOrder(Screens.find(card, Screens.shownText("Team photo")), likes, card.findViewById(R.id.btn_like));
        likes.performClick();
        TeldeViaFragment screen = (TeldeViaFragment) SpotHome.waitForScreen(activity, TeldeViaFragment.class);

        // The screen opens on the reactions list.
        shownPerson(screen.requireView(), "Fan of tp1");
        TabLayout tabs = screen.requireView().findViewById(R.id.tab_layout);
        assertTrue(tabs.isShown() && tabs.getHeight() > 0);
        // Tab 0 is the viewers' tab.
        tabs.getTabAt(0).view.performClick();
        // The pager slides to the tapped tab's page frame by frame; the host draws no frames, so the test draws them.
        View views = screen.getChildFragmentManager().getFragments().stream().filter(PostInteractionsFragment.class::isInstance).findFirst().get().requireView();
        // The bitmap only gives draw() a canvas to draw on; its size matches the page, and its
        // pixels are never read.
        Canvas frame = new Canvas(Bitmap.createBitmap(views.getWidth(), views.getHeight(), Bitmap.Config.ARGB_8888));
        Rect onScreen = new Rect();
        FeedCardsTest.until("views page", () -> {
            screen.requireView().draw(frame);
            // The page has fully arrived once its visible width on screen equals its own width.
            return views.getGlobalVisibleRect(onScreen) && onScreen.width() == views.getWidth();
        });
        shownPerson(views, "Viewer of tp1");
    }

    /** A reaction whose person the server no longer names still leaves the card's likes summary showing the other one. */
    @Test
    public void likesSummaryShowsWhoReactedWhenOneReactionHasNoPerson() throws Exception {
        // The second reaction lacks _user, which is the case this test covers; Bo Chan's initial
        // must still show.
        FeedCardsTest.posts(server, "/v7/socialfeed", "[{_id:'tp2',type:'NORMAL',text:'Bake sale',views:2,reactions:2,"
                + "_reactions:[{_id:'r1',_user:{_id:'u2',name:'Bo Chan'}},{_id:'r2'}],"
                + "preferences:{like_enabled:true},_user:{_id:'u1',name:'Ann Lee'}}]", true);
        HomeActivity activity = SpotHome.signIn(server, "Cy");

        View card = FeedCardsTest.row(activity.getWindow().getDecorView(), "Bake sale");
        Screens.waitForView(card.findViewById(R.id.likes_layout), Screens.shownText("B"), "who reacted");
    }

    /** Waits for a row of the shown tab's list to show the name on screen, laid out with a real size. */
    private static void shownPerson(View screen, String name) throws InterruptedException {
        // Matches the name only when its view has a height and a part visible on screen, so a row
        // that is laid out but off-screen does not count.
        Screens.waitForView(screen, Screens.shownText(name).and(v -> v.getHeight() > 0 && v.getGlobalVisibleRect(new Rect())), name);
    }

    /** The list of the people the server answers with: one person of that name, or none for a null name. */
    private static JsonObject people(String list, String name) {
        // A person is an entry with its own _id that wraps a user object holding the name.
        JsonObject user = new JsonObject();
        user.addProperty("_id", TenantStore.newId());
        user.addProperty("name", name);
        JsonObject person = new JsonObject();
        person.addProperty("_id", TenantStore.newId());
        person.add("_user", user);
        JsonArray people = new JsonArray();
        // A null name leaves the array empty, so the route answers with an empty list.
        if (name != null) people.add(person);
        JsonObject result = new JsonObject();
        result.add(list, people);
        return result;
    }

    /** Types into the composer as its web editor reports a change (ops: the rich text) and presses done. */
    private static void typeAndSend(HomeActivity activity, Fragment composer, String text, String ops) throws InterruptedException {
        ((RichTextWebView) Screens.waitForView(composer.getView(), RichTextWebView.class::isInstance, "editor")).postMessage("{\"method\": \"textChange\", \"payload\": {\"text\": \"" + text + "\","
                + " \"richText\": {\"ops\": [" + ops + "]}}}");
        // The editor's message is handled on the main looper, so it must run before done is
        // pressed, or the composer would send the old text. text and ops are joined into the JSON
        // unescaped, so text must not hold a double quote or a backslash, and ops must be valid
        // JSON array entries.
        ShadowLooper.idleMainLooper();
        // Done is the toolbar menu item, and the shadow triggers it as a user's tap would.
        shadowOf(activity).clickMenuItem(R.id.menu_item_done);
    }

    /** Opens the composer with the Feed tab's floating button. */
    static FeedCreateFragment openComposer(HomeActivity activity) throws InterruptedException {
        // The floating button belongs to the feed screen, so the test waits for that screen first.
        SpotHome.waitForScreen(activity, CyroToFragment.class);
        activity.findViewById(ViewIds.fab).performClick();
        return (FeedCreateFragment) SpotHome.waitForScreen(activity, FeedCreateFragment.class);
    }

    @Test
    public void composerFromTheFeedSendsThePostWithItsMention() throws Exception {
        // Echoes the client's _id and text, as the comment create route does.
        server.store().route("/post/create", request -> {
            JsonObject result = new JsonObject();
            result.addProperty("_id", TenantStore.field(request, "_id"));
            result.addProperty("text", TenantStore.field(request, "text"));
            return TenantStore.ok(result);
        });
        HomeActivity activity = SpotHome.signIn(server, "Dee");

        FeedCreateFragment composer = openComposer(activity);
        // The ops hold plain text "Hi " and then a mention object whose id is u-ann and whose
        // value is Ann.
        typeAndSend(activity, composer, "Hi Ann", "{\"insert\": \"Hi \"}, {\"insert\": {\"mention\": {\"id\": \"u-ann\", \"value\": \"Ann\"}}}");

        JsonObject sent = sent("/post/create", "text", "Hi Ann");
        // The request's "d" object carries richText, and the mention's id must survive inside it.
        assertTrue(String.valueOf(sent.getAsJsonObject("d").get("richText")).contains("u-ann"));
    }

    /** The composer's attach buttons open the pickers (the device's pickers stand outside the host). */
    @Test
    public void composerAttachButtonsOpenThePhotoAndTheDocumentPickers() throws Exception {
        HomeActivity activity = SpotHome.signIn(server, "Jo");
        View composer = openComposer(activity).requireView();
        // Camera, Photo, Video, File and GIF stand in a row at the bottom, each with its word under it; the editor fills
        // the room above them on a device (the host's WebView shadow drops its layout parameters, so it has no size here).
        int[] buttons = {R.id.header_image, R.id.post_avatar_image, R.id.close_button, R.id.thumbnail_image, R.id.share_button};
        String[] words = {"Camera", "Photo", "Video", "File", "GIF"};
        // left starts at 0 and, after each step, becomes the right edge of the button just
        // checked, so every button must start at or after the previous one's end. For example, if
        // Camera spans 0 to 80, Photo's left edge must be 80 or more.
        for (int i = 0, left = 0; i < buttons.length; left = shownAt(composer.findViewById(buttons[i++])).right) {
            View button = composer.findViewById(buttons[i]);
            // The word is looked up within the button's parent, which pairs each label with its
            // own button.
            View word = Screens.find((View) button.getParent(), Screens.shownText(words[i]));
            Rect at = shownAt(button);
            assertTrue(words[i], button.isShown() && at.height() > 0 && at.left >= left && word != null && shownAt(word).top >= at.bottom);
        }
        // The row of buttons ends at the window's bottom edge.
        assertEquals(activity.getWindow().getDecorView().getHeight(), shownAt(composer.findViewById(R.id.attach_buttons)).bottom);

        composer.findViewById(R.id.post_avatar_image).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so the next call sees
        // the File button's intent.
        Intent photos = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, photos.getAction());
        assertEquals("image/*", photos.getType());
        composer.findViewById(R.id.thumbnail_image).performClick();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void toolbarSearchShowsThePostsFoundForTheQuery() throws Exception {
        // One post comes back, whose text names the search text, and the search term is echoed.
        server.store().route("/v4/search/post/text", request -> {
            JsonObject post = new JsonObject();
            post.addProperty("_id", TenantStore.newId());
            post.addProperty("text", "About " + TenantStore.field(request, "searchText"));
            post.addProperty("createdAt", CREATED);
            JsonArray posts = new JsonArray();
            posts.add(post);
            JsonObject result = new JsonObject();
            result.addProperty("searchTerm", TenantStore.field(request, "searchText"));
            result.add("posts", posts);
            return TenantStore.ok(result);
        });
        HomeActivity activity = SpotHome.signIn(server, "Eve");

        shadowOf(activity).clickMenuItem(R.id.menuSearch);
        SearchHomeFragment search = (SearchHomeFragment) SpotHome.waitForScreen(activity, SearchHomeFragment.class);
        // The search field's menu item appears only after the search screen has set up its menu.
        waitFor("search field", () -> shadowOf(activity).getOptionsMenu().findItem(R.id.action_search) != null);
        ((SearchView) shadowOf(activity).getOptionsMenu().findItem(R.id.action_search).getActionView()).setQuery("kayak", true);

        RecyclerView results = (RecyclerView) Screens.waitForView(search.getView(), RecyclerView.class::isInstance, "result list");
        // The results list uses PostAdapter and holds just the one found post.
        waitFor("results", () -> results.getAdapter() instanceof PostAdapter && results.getAdapter().getItemCount() == 1);
        // The query typed into the search view reached the server as searchText.
        sent("/v4/search/post/text", "searchText", "kayak");
    }

    /** A found post that comes without its author still shows its text among the results. */
    @Test
    public void foundPostWithoutItsAuthorShowsItsText() throws Exception {
        // No _user is given; searchKayak adds _id and createdAt. Indices 10 to 15 mark "kayak" in
        // "Canoe and kayak hire" (C=0 ... space=9, k=10 ... k=14, space=15).
        JsonObject post = new JsonObject();
        post.addProperty("text", "Canoe and kayak hire");
        post.addProperty("searchTextLocation", "text");
        post.addProperty("startIndex", 10);
        post.addProperty("endIndex", 15);
        SearchHomeFragment search = searchKayak("Ola", post);

        RecyclerView results = (RecyclerView) Screens.waitForView(search.getView(), RecyclerView.class::isInstance, "result list");
        Screens.waitForView(results, Screens.shownText("Canoe and kayak hire"), "the found post's text");
    }

    /** The match is highlighted in the found post's row only: the post opened from there shows its text without it. */
    @Test
    public void searchHighlightStaysOffThePostOpenedFromTheResults() throws Exception {
        JsonObject post = new JsonObject();
        // The post carries a type, a rich text body and an author, so its row can open a full
        // detail.
        post.addProperty("type", "NORMAL");
        post.addProperty("text", "Paddle by kayak");
        JsonObject richText = new JsonObject();
        // The rich text's data is itself a JSON string of ops, with the same words as text and a
        // closing newline.
        richText.addProperty("data", "{\"ops\": [{\"insert\": \"Paddle by kayak\\n\"}]}");
        post.add("richText", richText);
        post.add("_user", JsonParser.parseString("{_id: 'u1', name: 'Ann Lee'}"));
        SearchHomeFragment search = searchKayak("Pia", post);
        RecyclerView results = (RecyclerView) Screens.waitForView(search.getView(), RecyclerView.class::isInstance, "result list");
        // The result row holds exactly one background highlight, for the match.
        assertEquals(1, highlights((TextView) Screens.waitForView(results, Screens.shownText("Paddle by kayak"), "the found post")));

        // A tap on the row opens the post's detail.
        FeedCardsTest.row(results, "Paddle by kayak").performClick();
        FeedDetailFragment detail = (FeedDetailFragment) SpotHome.waitForScreen((HomeActivity) search.requireActivity(), FeedDetailFragment.class);
        TextView text = (TextView) Screens.waitForView(detail.binding.commentList, Screens.shownText("Paddle by kayak"), "the post's text");
        // The detail shows the same words with no highlight span left on them.
        assertEquals(0, highlights(text));
    }

    /** Signs the user in and searches the posts for "kayak" from the toolbar; the server finds the given post. */
    private SearchHomeFragment searchKayak(String user, JsonObject post) throws Exception {
        // Each request writes a fresh _id and createdAt into the same post object (addProperty
        // replaces an existing value), so repeated searches return that post under a new id each
        // time.
        server.store().route("/v4/search/post/text", request -> {
            post.addProperty("_id", TenantStore.newId());
            post.addProperty("createdAt", CREATED);
            JsonArray posts = new JsonArray();
            posts.add(post);
            JsonObject result = new JsonObject();
            result.addProperty("searchTerm", TenantStore.field(request, "searchText"));
            result.add("posts", posts);
            return TenantStore.ok(result);
        });
        HomeActivity activity = SpotHome.signIn(server, user);
        // Same path as toolbarSearchShowsThePostsFoundForTheQuery: the search menu item, then the
        // screen, then its search field.
        shadowOf(activity).clickMenuItem(R.id.menuSearch);
        SearchHomeFragment search = (SearchHomeFragment) SpotHome.waitForScreen(activity, SearchHomeFragment.class);
        waitFor("search field", () -> shadowOf(activity).getOptionsMenu().findItem(R.id.action_search) != null);
        ((SearchView) shadowOf(activity).getOptionsMenu().findItem(R.id.action_search).getActionView()).setQuery("kayak", true);
        return search;
    }

    /** How many background highlights the view's text holds. */
    private static int highlights(TextView view) {
        CharSequence text = view.getText();
        // A plain String text holds no spans, which counts as zero highlights.
        return text instanceof Spanned ? ((Spanned) text).getSpans(0, text.length(), BackgroundColorSpan.class).length : 0;
    }

    /** Found posts fill a page of 20; the user's scroll to the page's last post loads the next page, whose post is added as a new row. */
    @Test
    public void nextPageOfFoundPostsIsAddedAsNewRows() throws Exception {
        server.store().route("/v4/search/post/text", request -> {
            // Page 0 is detected in the raw request JSON; the first page holds 20 posts named
            // "Lake 0" to "Lake 19", and every later page holds one, "Late lake 0".
            boolean firstPage = request.toString().contains("\"pageNumber\":0");
            JsonArray posts = new JsonArray();
            for (int i = 0; i < (firstPage ? 20 : 1); i++) {
                JsonObject post = new JsonObject();
                post.addProperty("_id", TenantStore.newId());
                post.addProperty("text", (firstPage ? "Lake " : "Late lake ") + i);
                post.addProperty("createdAt", CREATED);
                posts.add(post);
            }
            JsonObject result = new JsonObject();
            result.addProperty("searchTerm", TenantStore.field(request, "searchText"));
            result.add("posts", posts);
            return TenantStore.ok(result);
        });
        HomeActivity activity = SpotHome.signIn(server, "Uma");
        shadowOf(activity).clickMenuItem(R.id.menuSearch);
        SearchHomeFragment search = (SearchHomeFragment) SpotHome.waitForScreen(activity, SearchHomeFragment.class);
        waitFor("search field", () -> shadowOf(activity).getOptionsMenu().findItem(R.id.action_search) != null);
        RecyclerView results = (RecyclerView) Screens.waitForView(search.getView(), RecyclerView.class::isInstance, "result list");
        List<Integer> inserted = new ArrayList<>();
        // The observer is registered before the query is sent, and records each insertion as a
        // pair of start position and count.
        results.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(positionStart);
                inserted.add(itemCount);
            }
        });
        ((SearchView) shadowOf(activity).getOptionsMenu().findItem(R.id.action_search).getActionView()).setQuery("lake", true);
        // The wait is for at least 20 rows, because the extra page may already have been added.
        waitFor("first page", () -> results.getAdapter().getItemCount() >= 20);

        // Where all 20 fit on the screen, the next page is already asked for.
        results.scrollToPosition(19);

        // A search screen an earlier test of this class left open gets the same results and may ask for its own next page,
        // whose post comes here too: the first row added is the one looked at.
        waitFor("next page", () -> results.getAdapter().getItemCount() >= 21);
        // The first recorded insertion must be one row at position 20, the next page's post.
        // subList is capped at the list's size, so too few entries fail with the recorded list,
        // not with an index error.
        assertEquals(Arrays.asList(20, 1), inserted.subList(0, Math.min(2, inserted.size())));
    }

    public static final class Translated extends EventQueue {
        /**
         * Otto calls this for each TranslateSuccessEvent posted on the bus while the object is
         * registered; the events are queued for the test to read.
         */
        @Subscribe public void on(TranslateSuccessEvent e) { queue.add(e); }
    }

    /** The stand-in translation service: each text comes back with "FR " before it. */
    static void translationService(TenantServer server) {
        // The reply nests the result as data.translations[0], and the translated text comes from
        // the first entry of the request's q array.
        server.store().route("/tenant/translate", request -> {
            JsonObject translation = new JsonObject();
            translation.addProperty("translatedText", "FR " + request.getAsJsonArray("q").get(0).getAsString());
            translation.addProperty("detectedSourceLanguage", "en");
            JsonObject data = new JsonObject();
            data.add("translations", new JsonArray());
            data.getAsJsonArray("translations").add(translation);
            JsonObject body = new JsonObject();
            body.add("data", data);
            // The Reply is built directly with status 200 and the bare body, not through
            // TenantStore.ok.
            return new TenantStore.Reply(200, body);
        });
    }

    @Test
    public void translatingAPostAsksTheSetServiceOnceAndKeepsTheTranslation() throws Exception {
        translationService(server);
        ManifestProviders.start(RuntimeEnvironment.getApplication());
        AppSettings.setVanityUrl(server.vanityUrl());
        // The translation URL points at the server, so the request shows up in its log under
        // /tenant/translate.
        AppSettings.putString("translate_url", server.vanityUrl() + "/translate");
        // "fr" is the target language, and the checks below expect it as the request's target.
        AppSettings.setInlineLang("fr");
        Translated events = new Translated();
        // The listener is registered before the request, so the success event cannot be missed.
        SharedComponentHolder.getComponent().register(events);
        Post post = post("Lunch at noon");
        post.setType("NORMAL");

        CommentActions.getInstance().requestPostTranslation(post);

        waitFor("translation", () -> !events.queue.isEmpty());
        assertEquals(post.getId(), events.next(TranslateSuccessEvent.class).getPostId());
        sent("/tenant/translate", "target", "fr");
        // The DAO method is a Kotlin suspend function; runBlocking calls it from Java by passing
        // the coroutine's continuation, and it returns the stored Translation.
        Object kept = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, done) ->
                TalkDatabase.getInstance().getBotDao().findBySourceAndTargetLanguage("Lunch at noon", "fr", (Continuation) done));
        assertEquals("FR Lunch at noon", ((Translation) kept).getTranslatedText());

        // A new post with the same text but another id makes a second request that can be answered
        // from the kept translation.
        Post again = post("Lunch at noon");
        again.setType("NORMAL");
        CommentActions.getInstance().requestPostTranslation(again);
        waitFor("kept translation", () -> !events.queue.isEmpty());
        // The listener is unregistered before the asserts, so a failure does not leave it on the
        // shared bus.
        SharedComponentHolder.getComponent().unregister(events);
        assertEquals(again.getId(), events.next(TranslateSuccessEvent.class).getPostId());
        // The server got only one translate request, so the second event was served from the
        // stored translation.
        assertEquals(1, server.store().received("/tenant/translate").size());
    }

    /** The detail of a new post whose one comment is by the signed-in user or, if not own, by someone else. */
    private FeedDetailFragment detailWithOneComment(String name, boolean own) throws Exception {
        server.store().route("/v2/comments", request -> {
            JsonObject author = new JsonObject();
            // For an own comment the author id is the session's user, so the app treats the
            // comment as the signed-in user's; otherwise a fresh id is used, named "Someone Else".
            author.addProperty("_id", own ? server.store().sessionUser(request) : TenantStore.newId());
            author.addProperty("name", own ? name : "Someone Else");
            JsonObject comment = new JsonObject();
            // The id "c-" + name lets the tests find their edit, delete, report and reply requests
            // by this comment.
            comment.addProperty("_id", "c-" + name);
            comment.addProperty("text", "Old words");
            comment.addProperty("createdAt", CREATED);
            comment.add("_user", author);
            JsonArray comments = new JsonArray();
            comments.add(comment);
            return TenantStore.ok(comments);
        });
        FeedDetailFragment detail = openFromCard(name, post("Garden day"));
        waitFor("comment", () -> !detail.getComments().isEmpty());
        return detail;
    }

    /** Picks an entry of the comment card's menu, as a tap on the card's menu icon and then on the entry does. */
    private static void commentMenu(FeedDetailFragment detail, int entry) throws Exception {
        // Scrolling to the last row brings the comment card into view, so it is laid out and can
        // be found.
        detail.binding.commentList.scrollToPosition(detail.binding.commentList.getAdapter().getItemCount() - 1);
        ((CommentCardView) Screens.waitForView(detail.binding.commentList, CommentCardView.class::isInstance, "comment card"))
                .getIvReportComment().performClick();
        // Robolectric does not show popup menus on screen, so the test takes the newest one and
        // calls its click listener with the entry.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(entry));
        // Work posted by the menu's action runs before the caller goes on.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void ownCommentIsEditedInTheComposerAndDeletedAfterConfirming() throws Exception {
        // Echoes the edit with the session's user as author, so the comment stays the user's own
        // and keeps its edit and delete entries.
        server.store().route("/comment/edit", request -> {
            JsonObject post = new JsonObject();
            post.addProperty("_id", TenantStore.field(request, "_post"));
            JsonObject author = new JsonObject();
            author.addProperty("_id", server.store().sessionUser(request));
            JsonObject result = new JsonObject();
            result.add("_user", author);
            result.addProperty("_id", TenantStore.field(request, "_id"));
            result.addProperty("text", TenantStore.field(request, "text"));
            result.add("_post", post);
            result.add("attachments", new JsonArray());
            return TenantStore.ok(result);
        });
        server.store().route("/v2/comment/_delete", request -> TenantStore.ok(new JsonObject()));
        FeedDetailFragment detail = detailWithOneComment("Fay", true);

        commentMenu(detail, R.id.action_edit_comment);
        // Edit loads the comment's text into the same comment field used for new comments.
        EditText input = (EditText) Screens.waitForView(detail.binding.commentInput, EditText.class::isInstance, "comment field");
        assertEquals("Old words", input.getText().toString());
        input.setText("New words");
        submit(detail);
        // The edit request is found by the comment's id and carries the new text.
        assertEquals("New words", TenantStore.field(sent("/comment/edit", "_id", "c-Fay"), "text"));
        waitFor("edit shown", () -> "New words".equals(detail.getComments().get(0).getText()));

        // The delete entry is opened from the edited card's menu, which is still the same comment.
        commentMenu(detail, R.id.action_delete_comment);
        // Deletion waits for the confirm dialog, which is accepted here.
        Screens.confirm();
        sent("/v2/comment/_delete", "_id", "c-Fay");
        waitFor("comment gone", () -> detail.getComments().isEmpty());
    }

    @Test
    public void othersCommentIsReportedWithTheChosenSpamType() throws Exception {
        // Only one spam type exists, so confirming the dialog can only report with spam-1.
        server.store().route("/spamtypes", request -> {
            JsonObject type = new JsonObject();
            type.addProperty("_id", "spam-1");
            type.addProperty("name", "Offensive");
            JsonArray types = new JsonArray();
            types.add(type);
            return TenantStore.ok(types);
        });
        server.store().route("/v2/report/comment", request -> TenantStore.ok(new JsonObject()));
        FeedDetailFragment detail = detailWithOneComment("Gus", false);

        commentMenu(detail, R.id.action_report_comment);
        // The report dialog shows only after the spam types have loaded, so the test waits for it
        // before confirming.
        waitFor("spam types", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Screens.confirm();

        // The report request is found by the comment's id and names the chosen type in _type.
        assertEquals("spam-1", TenantStore.field(sent("/v2/report/comment", "_comment", "c-Gus"), "_type"));
    }

    /** Reply on a comment card puts its author's mention in the composer; the reply is sent under the comment and shown there. */
    @Test
    public void replyToACommentPutsTheMentionInTheComposerAndSendsIt() throws Exception {
        FeedDetailFragment detail = detailWithOneComment("Ivy", false);
        // The route is set after the detail opens, as it needs the post's id: a reply is sent with
        // its parent only.
        answerCommentCreate(detail.getPost().getId());
        detail.binding.commentList.scrollToPosition(detail.binding.commentList.getAdapter().getItemCount() - 1);
        CommentCardView card = (CommentCardView) Screens.waitForView(detail.binding.commentList, CommentCardView.class::isInstance, "comment card");
        assertEquals("Like", card.getCbLikeComment().getText().toString());
        assertEquals("Reply", card.getCbReplyComment().getText().toString());
        // The comment reads its author's name, then its time, its text, and then Like and Reply side by side.
        Rect name = shownAt(card.getTvUserName()), time = shownAt(card.getTvTimeDiff()), text = shownAt(card.getEtvCommentText());
        Rect like = shownAt(card.getCbLikeComment()), reply = shownAt(card.getCbReplyComment());
        assertEquals("Someone Else", card.getTvUserName().getText().toString());
        assertTrue(name.height() > 0 && name.bottom <= time.top && time.height() > 0 && time.bottom <= text.top && text.height() > 0);
        assertTrue(text.bottom <= like.top && like.top == reply.top && like.right <= reply.left && card.getCbReplyComment().isShown());

        card.getCbReplyComment().performClick();
        EditText input = (EditText) Screens.waitForView(detail.binding.commentInput, EditText.class::isInstance, "comment field");
        // A reply starts with the author's name and a trailing space, so typed text follows after
        // that space.
        assertEquals("Someone Else ", input.getText().toString());
        View replying = Screens.waitForView(detail.binding.commentInput, Screens.shownText("Replying to Someone Else"), "reply note");
        // The "Replying to" note sits above the input field.
        assertTrue(shownAt(replying).bottom <= shownAt(input).top);
        input.append("thanks");
        submit(detail);

        // The reply request is found by its _parent, the comment's id, and holds the mention
        // followed by the typed text.
        assertEquals("Someone Else thanks", TenantStore.field(sent("/comment/create", "_parent", "c-Ivy"), "text"));
        // The reply is added under the comment, not as a new top-level comment, and counts once
        // the server has answered.
        waitFor("reply saved", () -> detail.getComments().get(0).getReplies().size() == 1
                && detail.getComments().get(0).getReplies().get(0).isUploadedToServer());
    }

    /** The author's Edit in the post card's menu opens the composer on the post, which sends the edit. */
    @Test
    @Config(qualifiers = "w400dp-h2000dp")
    public void editFromThePostMenuSendsTheChangedText() throws Exception {
        // Echoes the edited post's id and text.
        server.store().route("/post/edit", request -> {
            JsonObject result = new JsonObject();
            result.addProperty("_id", TenantStore.field(request, "_id"));
            result.addProperty("text", TenantStore.field(request, "text"));
            return TenantStore.ok(result);
        });
        // The post's author has the id 'me' and the name Hal Lee, and the test signs in as Hal.
        FeedCardsTest.posts(server, "/v7/socialfeed", "[{_id:'own3',type:'NORMAL',schemaVersion:1,text:'Meet at 5',_user:{_id:'me',name:'Hal Lee'}}]", true);
        HomeActivity activity = SpotHome.signIn(server, "Hal");

        // pick opens the card's menu and chooses Edit.
        FeedCardsTest.pick(FeedCardsTest.row(activity.getWindow().getDecorView(), "Meet at 5"), "Edit");
        Fragment composer = SpotHome.waitForScreen(activity, FeedCreateFragment.class);
        // The composer opens on the post; the new text replaces the old, both in plain text and in
        // the ops.
        typeAndSend(activity, composer, "Meet at 6", "{\"insert\": \"Meet at 6\"}");

        // The edit request is found by the post's id and carries the changed text.
        assertEquals("Meet at 6", TenantStore.field(sent("/post/edit", "_id", "own3"), "text"));
    }
}
