/*
 * Exercises the chat screens end to end under Robolectric: each test signs in through SpotHome,
 * opens the home's Chat tab or a conversation by tapping its inbox row, and drives views with
 * taps, long presses and typed text while routes on the shared TenantServer answer requests and
 * record what was sent. setUp installs an inbox with a one-to-one chat and a group chat, one group
 * to join, and a /chat/create that echoes the sent message; tests add or replace routes they need.
 * The static helpers poll the main looper, search the view tree and synthesize touches, and @After
 * removes the screens and any upload service a test started.
 */
package tenant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.ChatsAdapter;
import app.prefs.AppSettings;
import app.res.ViewIds;

import com.garrivik.milestone.R;
import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.fragments.BottomSheetFragment;
import com.garrivik.milestone.fragments.GroupDetailFragment;
import com.garrivik.milestone.fragments.ChatListFragment;
import com.garrivik.milestone.home.CyroToFragment;
import com.garrivik.milestone.home.CyroToUtilsMemoryCache;
import com.garrivik.milestone.home.chats.tabs.fragments.ChatOptionsBottomSheet;
import com.garrivik.milestone.models.SpotUser;
import com.garrivik.milestone.user.directory.UserDirectoryFragment;
import com.garrivik.milestone.contact.ShareContactFragment;
import com.garrivik.milestone.core.user.UserRepository;
import com.garrivik.milestone.giphy.GiphyDialogFragment;
import com.garrivik.milestone.service.UploadAttachmentService;
import com.garrivik.milestone.home.chats.ChatFragment;
import com.garrivik.milestone.home.chats.MapFragment;
import com.garrivik.milestone.media.video.player.VideoExoPlayerActivity;
import com.garrivik.milestone.views.ChatAttachmentView;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.giphy.sdk.core.models.Image;
import com.giphy.sdk.core.models.Images;
import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.ui.views.GiphyGridView;
import com.garrivik.milestone.home.chats.groups.fragments.ChatGroupListFragment;
import com.garrivik.milestone.models.Chats;
import com.garrivik.milestone.home.chats.tabs.fragments.ChatTabFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Chat screens opened from the spot home as the app opens them, against the stand-in tenant server:
 * inbox, conversation, location, contacts, GIFs, chat info.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatScreensTest {

    /**
     * Obtained from TenantServer.shared() in setUp; each test adds or replaces the routes it needs
     * on its store and reads what it received.
     */
    private TenantServer server;
    /**
     * Set by every test that signs in, so closeScreens knows whose screens to remove; null when a
     * test never signed in.
     */
    private HomeActivity activity;
    /**
     * Set only by tests that start the upload service by hand; closeScreens destroys it.
     */
    private ServiceController<UploadAttachmentService> upload;

    @Before
    public void setUp() throws Exception {
        server = TenantServer.shared();
        // Default inbox: a one-to-one chat with an unread label of 3 and a group chat. The JSON is
        // lenient (unquoted keys, single quotes), which Gson's JsonParser accepts.
        server.store().route("/v4/chat_group/list", request -> TenantStore.ok(JsonParser.parseString(
                "{chats: [{_id: 'c1', text: 'See you', unreadLabel: '3', notify: true, _user: {_id: 'u2', name: 'Bo Kim'}},"
                        + " {_id: 'c2', text: 'Go', _group: {_id: 'g1', name: 'Runners'}}]}")));
        server.store().route("/chat_group/explore", request -> TenantStore.ok(JsonParser.parseString(
                "{groupsToJoin: [{_id: 'g7', name: 'Hikers', security: 'PUBLIC'}]}")));
        // Echoes the message the app sent under d (or an empty object) with the request's _id, so
        // a sent message comes back as the created chat.
        server.store().route("/chat/create", request -> {
            JsonObject chat = request.has("d") ? TenantStore.copy(request.getAsJsonObject("d")) : new JsonObject();
            chat.addProperty("_id", TenantStore.field(request, "_id"));
            return TenantStore.ok(chat);
        });
    }

    /**
     * Closes this test's screens, back stack first, so that their view models leave the
     * process-wide bus (a conversation's view model reads the closed database on the next sign-in's socket
     * connect, and the bus's throw stops the socket before it sends the requests it held).
     */
    @After
    public void closeScreens() {
        // The upload service is destroyed even when no activity was opened, hence before the null
        // check.
        if (upload != null) upload.destroy();
        if (activity == null) return;
        FragmentManager screens = activity.getSupportFragmentManager();
        // Pops the whole back stack first, so screens pushed over the home are gone before the
        // attached fragments are removed.
        screens.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction removal = screens.beginTransaction();
        for (Fragment fragment : screens.getFragments()) removal.remove(fragment);
        // Commits synchronously, so the removal is done when the method returns rather than on a
        // later looper turn.
        removal.commitNowAllowingStateLoss();
    }

    /** Runs the main looper until the value is there (non-null, not false); fails after 15 s. */
    static <T> T until(String what, Supplier<T> value) throws InterruptedException {
        // The sleep sits in the loop's update, so the first check runs at once and later ones
        // every 50 ms; each round idles the main looper so posted work and callbacks run before
        // the value is read.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
            T found = value.get();
            // A Boolean supplier therefore keeps polling until it returns true; any other non-null
            // value, even 0 or an empty string, ends the wait.
            if (found != null && !Boolean.FALSE.equals(found)) return found;
        }
        // Example: a supplier that never finds its view, named chat row, ends in AssertionError no
        // chat row after about 15 s.
        throw new AssertionError("no " + what);
    }

    static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        for (Fragment fragment : parent.getChildFragmentManager().getFragments()) {
            // Skips child fragments whose view isn't created yet and returns null, so until keeps
            // polling until the fragment has a view.
            if (type.isInstance(fragment) && fragment.getView() != null) return type.cast(fragment);
        }
        return null;
    }

    /** The first view under root of the type whose text (if it has one) contains text. */
    static <T extends View> T find(View root, Class<T> type, String text) {
        // Pre-order, depth-first: the root itself is tested first; only shown views match; a
        // non-null text matches only views that are TextViews, while a null text lets any shown
        // view of the type match.
        if (type.isInstance(root) && root.isShown()
                && (text == null || root instanceof TextView && ((TextView) root).getText().toString().contains(text))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // Returns the first match of each subtree, so an earlier sibling's descendants win
                // over later siblings.
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts of the messages the conversation's list holds. */
    static List<String> texts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        // Reads the adapter's data, not the bound rows, so messages scrolled off screen still
        // count; the adapter has to be a ChatsAdapter.
        for (Chats chat : ((ChatsAdapter) list.getAdapter()).getChats()) texts.add(chat.getText());
        return texts;
    }

    static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The touch goes to the view's parent, which must be a ViewGroup, at the view's centre in
        // the parent's coordinates.
        ViewGroup list = (ViewGroup) view.getParent();
        int[] listAt = new int[2];
        list.getLocationInWindow(listAt);
        // Window positions are subtracted to move into the parent's coordinates: a view at window
        // y 300 with height 80 inside a parent at window y 100 gets y = 300 - 100 + 40 = 240.
        float x = at[0] - listAt[0] + view.getWidth() / 2f;
        float y = at[1] - listAt[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // DOWN and UP at the same point 50 ms apart, well under the long-press timeout, so the
        // list sees a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Where the view shows on the screen; fails unless it is shown with a height. */
    static Rect shownAt(View view) {
        Rect at = new Rect();
        assertTrue(view + " is not on the screen", view.isShown() && view.getGlobalVisibleRect(at) && at.height() > 0);
        return at;
    }

    /** Presses the list's row that holds the view for a second, as a long press. */
    static void longPress(View view) {
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        // The loop above climbs until view is the row directly under the RecyclerView; getLeft and
        // getTop then give its centre in the RecyclerView's coordinates, where the events are
        // dispatched.
        float x = view.getLeft() + view.getWidth() / 2f;
        float y = view.getTop() + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        ((View) view.getParent()).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Idling 1000 ms of looper time between DOWN and UP lets the long-press callback posted on
        // DOWN run before the finger lifts.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        ((View) view.getParent()).dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The last request of the path the server got, or an empty one. */
    private JsonObject last(String path) {
        List<JsonObject> all = server.store().received(path);
        // An empty object instead of null lets callers chain TenantStore.field or toString before
        // any request arrived; its text {} matches none of the contains checks.
        return all.isEmpty() ? new JsonObject() : all.get(all.size() - 1);
    }

    /** The spot home's Chat tab, as a tap on its bottom navigation item opens it. */
    private ChatTabFragment openChatTab(HomeActivity activity) throws InterruptedException {
        Fragment home = SpotHome.waitForScreen(activity, CyroToFragment.class);
        ((BottomNavigationView) activity.findViewById(ViewIds.bottom_navigation)).setSelectedItemId(17);
        // Selecting the bottom navigation item by id acts as the tap; the tab is then a child
        // fragment of the home screen, returned once its view exists.
        return until("chat tab", () -> child(home, ChatTabFragment.class));
    }

    /** Signs in, opens the Chat tab and taps the inbox row of the chat titled name. */
    private ChatFragment openConversation(String user, String name) throws Exception {
        // Stored in the field so closeScreens can tear it down.
        activity = SpotHome.signIn(server, user);
        ChatTabFragment tab = openChatTab(activity);
        ChatListFragment chats = until("chats list", () -> child(tab, ChatListFragment.class));
        View title = until("chat row", () -> find(chats.getView(), TextView.class, name));
        // The title's grandparent is the inbox row, and tap sends the touch to that row's parent
        // list.
        tap((View) title.getParent().getParent());
        return (ChatFragment) SpotHome.waitForScreen(activity, ChatFragment.class);
    }

    /** The conversation's info screen, opened with a tap on the chat's name in the title bar. */
    private GroupDetailFragment openInfo(ChatFragment chat, String name) throws InterruptedException {
        // Clicks the toolbar view that shows the chat's name; the info screen is another fragment
        // pushed on the home activity.
        Screens.waitForView(chat.requireActivity().findViewById(R.id.toolbar), Screens.shownText(name), "chat's name").performClick();
        return (GroupDetailFragment) SpotHome.waitForScreen((HomeActivity) chat.getActivity(), GroupDetailFragment.class);
    }

    /**
     * Taps the conversation's attach icon and waits for the attachment sheet; while the chat's page is still
     * being fetched the tap only says "Please wait..", and the user taps again.
     */
    private View attachmentSheet(ChatFragment chat) throws InterruptedException {
        View attach = chat.getView().findViewById(ViewIds.attach_icon);
        shownAt(attach);
        // Clears earlier toasts, so a Please wait.. seen in the loop can only come from this
        // screen's taps.
        ShadowToast.reset();
        attach.performClick();
        return until("attachment sheet", () -> {
            // Each poll that finds the wait toast resets it and taps again, so one more tap
            // follows each refusal until the sheet shows.
            if (ShadowToast.shownToastCount() > 0 && "Please wait..".equals(ShadowToast.getTextOfLatestToast())) {
                ShadowToast.reset();
                attach.performClick();
            }
            return shownSheet(BottomSheetFragment.class);
        });
    }

    /** Taps the attachment sheet's row that shows the label, laid out with a height. */
    private void tapSheetRow(View sheet, int label) throws InterruptedException {
        // The label's parent is the clickable row; the height check rejects a row that is present
        // but not laid out.
        View row = (View) Screens.waitForView(sheet, Screens.shownText(activity.getString(label)), "attach row").getParent();
        assertTrue("attach row has no height", row.getHeight() > 0);
        row.performClick();
    }

    private View shownSheet(Class<? extends Fragment> type) {
        // Looks only at the activity's top-level fragments, where the attachment and chat option
        // sheets are found; a sheet whose view isn't shown yet counts as absent.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null && fragment.getView().isShown()) return fragment.getView();
        }
        return null;
    }

    private static void confirm() {
        // Idles first so the requested dialog is created, then clicks its positive button; the
        // latest dialog has to be an androidx AlertDialog.
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The Chat tab lists the chats and the groups to join; a join the server refuses shows its message and Join again. */
    @Test
    public void chatTabListsTheChatsWithUnreadLabelsAndTheGroupsToJoin() throws Exception {
        // The refusal comes inside a 200 reply with app error 4003 and a message, so the screen
        // has to read the error from the body.
        server.store().route("/user/group/join", request -> TenantStore.error(200, 4003, "Hikers is closed to new members"));
        activity = SpotHome.signIn(server, "Cy");

        ChatTabFragment tab = openChatTab(activity);

        ChatListFragment chats = until("chats list", () -> child(tab, ChatListFragment.class));
        View row = until("chat row", () -> find(chats.getView(), TextView.class, "Bo Kim"));
        // The unread label is the third child of the row's container, two levels above the name.
        View unread = ((ViewGroup) row.getParent().getParent()).getChildAt(2);
        assertEquals("3", ((TextView) unread).getText().toString());
        until("group chat row", () -> find(chats.getView(), TextView.class, "Runners"));
        // With chats listed, the no-conversation text must not show; find returns only shown
        // views.
        assertNull("empty text over the chats", find(chats.getView(), TextView.class, activity.getString(R.string.no_conversation_found)));

        ((TabLayout) tab.getView().findViewById(ViewIds.tabLayout)).getTabAt(1).select();

        // The second sub-tab lists the groups to join from the explore route.
        ChatGroupListFragment groups = until("groups list", () -> child(tab, ChatGroupListFragment.class));
        until("group to join", () -> find(groups.getView(), TextView.class, "Hikers"));

        View join = Screens.waitForView(groups.getView(), v -> v.getId() == R.id.join_group_btn && v.isShown(), "Join");
        View label = Screens.waitForView(join, Screens.shownText(activity.getString(R.string.join_group)), "Join's label");
        // The button must be taller than its label, so it wraps the label rather than collapsing
        // to it.
        assertTrue("Join button around its label", join.getHeight() > label.getHeight());
        join.performClick();

        // After the refused join the server's message shows in the content view, the button offers
        // Join again and no progress bar is left.
        Screens.waitForView(activity.findViewById(android.R.id.content), Screens.shownText("Hikers is closed to new members"), "message");
        Screens.waitForView(groups.getView(), v -> v.getId() == R.id.join_group_text
                && Screens.shownText(activity.getString(R.string.join_group)).test(v), "Join again");
        assertNull(find(groups.getView(), ProgressBar.class, null));
    }

    /** The Chat tab's button, shown above the tab bar where users may create groups, offers the user directory and a new chat group. */
    @Test
    public void chatTabButtonOffersTheUserDirectoryAndANewChatGroup() throws Exception {
        // GROUPS_ALLOWED signs in to a spot where users may create groups, where the javadoc's
        // create-group row is offered.
        activity = SpotHome.signIn(server, "Kit", SpotHome.GROUPS_ALLOWED);
        openChatTab(activity);

        View fab = activity.findViewById(ViewIds.fab);
        until("floating button shown", () -> fab.isShown() && fab.getHeight() > 0);
        // Screen rectangles: the button's bottom edge must not pass the navigation bar's top.
        assertTrue("button above the tab bar", shownAt(fab).bottom <= shownAt(activity.findViewById(ViewIds.bottom_navigation)).top);
        fab.performClick();

        // The button opens a bottom sheet holding both rows; the directory row leads to the user
        // directory screen.
        View sheet = until("chat options", () -> shownSheet(ChatOptionsBottomSheet.class));
        Screens.waitForView(sheet, Screens.shownText(activity.getString(R.string.title_create_chat_group)), "create group row");
        Screens.waitForView(sheet, Screens.shownText(activity.getString(R.string.user_directory)), "directory row").performClick();
        SpotHome.waitForScreen(activity, UserDirectoryFragment.class);
    }

    @Test
    public void unreadBadgeOfTheChatsSubTabShowsOnlyAPositiveCountWhileGroupsIsSelected() throws Exception {
        activity = SpotHome.signIn(server, "Jo");
        ChatTabFragment tab = openChatTab(activity);
        TabLayout tabs = tab.getView().findViewById(ViewIds.tabLayout);

        // While the Chats sub-tab itself is selected, a count of 4 leaves it without a badge.
        tab.updateBadge("4");
        assertNull(tabs.getTabAt(0).getBadge());

        tabs.getTabAt(1).select();
        // With Groups selected the same call puts 4 on the Chats sub-tab's badge; a text that
        // isn't a count, here none, removes it.
        tab.updateBadge("4");
        assertEquals(4, tabs.getTabAt(0).getBadge().getNumber());
        tab.updateBadge("none");
        assertNull(tabs.getTabAt(0).getBadge());
    }

    /**
     * The conversation shows their message above mine over the input row (attach icon, field, Send) at the bottom,
     * the chat's initial in the title bar; a long press on their message and its Chat details row show the reply
     * preview between the messages and the input; the text typed in the shown field is sent as the reply; a document picked
     * through the attach icon's File row is sent and shows in the list below it.
     */
    @Test
    public void conversationOpenedFromTheInboxShowsItsMessagesAndSendsText() throws Exception {
        // The string is built per request, after sign-in, so the user id read from UserRepository
        // is the signed-in user's and the second message counts as mine.
        server.store().route("/chat/messages", request -> TenantStore.ok(JsonParser.parseString(
                "[{_id: 'm1', text: 'Hello from Bo', createdAt: '2026-12-15T06:00:00.000Z', modifiedAt: '2026-12-15T06:00:00.000Z',"
                        + " _user: {_id: 'u2', name: 'Bo Kim'}},"
                        + " {_id: 'm2', text: 'On my way', createdAt: '2026-12-15T06:05:00.000Z', modifiedAt: '2026-12-15T06:05:00.000Z',"
                        + " _user: {_id: '" + UserRepository.getInstance().getUserId() + "', name: 'Di Lee'}}]")));
        ChatFragment chat = openConversation("Di", "Bo Kim");
        RecyclerView messages = chat.getView().findViewById(ViewIds.chat_recycler_view);
        View theirs = until("their message", () -> find(messages, TextView.class, "Hello from Bo"));
        Rect mine = shownAt(until("my message", () -> find(messages, TextView.class, "On my way")));
        // Opening the one-to-one chat fetched its messages with the other user as _target.
        assertEquals("u2", TenantStore.field(last("/chat/messages"), "_target"));
        EditText input = until("input", () -> find(chat.getView(), EditText.class, null));
        Rect field = shownAt(input);
        Rect send = shownAt(chat.getView().findViewById(ViewIds.action_button));
        // Their bubble sits above mine and ends left of mine, mine being aligned to the end.
        assertTrue("their message above mine, mine at the end", shownAt(theirs).bottom <= mine.top && shownAt(theirs).right < mine.right);
        assertTrue("messages above the input", shownAt(messages).bottom <= field.top);
        assertTrue("attach icon, field, Send", shownAt(chat.getView().findViewById(ViewIds.attach_icon)).right <= field.left
                && field.right <= send.left);
        assertTrue("chat's initial in the title bar", shownAt(activity.findViewById(ViewIds.tv_initial)).width() > 0);

        // A long press on their row opens a dialog whose Chat details row turns on the reply
        // preview for that message.
        longPress(theirs);
        View details = Screens.waitForView(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                Screens.shownText(activity.getString(R.string.chatDetails)), "Chat details");
        shownAt(details);
        details.performClick();
        View preview = chat.getView().findViewById(ViewIds.reply_preview_card);
        Rect card = shownAt(Screens.waitForView(preview, Screens.shownText("Hello from Bo"), "replied message"));
        // The preview lies below the list and the replied text above the input field.
        assertTrue("reply preview between the messages and the input",
                shownAt(messages).bottom <= shownAt(preview).top && card.bottom <= field.top);

        input.setText("See you at 5");
        chat.getView().findViewById(ViewIds.action_button).performClick();
        // Runs 2.5 s of looper time so delayed work scheduled by Send has run before the server is
        // polled.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);

        until("sent message", () -> "See you at 5".equals(TenantStore.field(last("/chat/create"), "text")));
        until("message in the list", () -> texts(messages).contains("See you at 5"));
        // The reply is sent with the replied message's id as _parent.
        assertEquals("reply to their message", "m1", TenantStore.field(last("/chat/create"), "_parent"));

        // A document: the File row opens the device's document picker (outside the host), which answers with the file; the
        // upload service sends it (signed URL, upload, scan) and the server's answer names its sender, so it shows as sent.
        String cdn = "https://cdn.example/route.pdf";
        // The signed URL points back at the server: requests to vanityUrl() arrive under /tenant,
        // so the upload is answered by the /tenant/upload/route route.
        server.store().route("/v4/signedurl", request -> TenantStore.ok(JsonParser.parseString("{signedUrl: '"
                + server.vanityUrl() + "/upload/route', key: 'route', url: '" + cdn + "', displayName: 'route.pdf'}")));
        server.store().route("/tenant/upload/route", request -> TenantStore.ok(new JsonObject()));
        // Replaces the echo with one that adds the signed-in user as sender, so the document shows
        // as sent by me.
        server.store().route("/chat/create", request -> {
            JsonObject sentChat = TenantStore.copy(request.getAsJsonObject("d"));
            sentChat.add("_user", JsonParser.parseString("{_id: '" + UserRepository.getInstance().getUserId() + "', name: 'Di Lee'}"));
            return TenantStore.ok(sentChat);
        });
        // The scan route reports the uploaded key as complete with its public URL, which the sent
        // message is then expected to contain.
        server.store().route("/v1/scan", request -> TenantStore.ok(JsonParser.parseString(
                "[{key: 'route', status: 'SCAN_COMPLETE', url: '" + cdn + "'}]")));
        tapSheetRow(attachmentSheet(chat), R.string.file);
        // The File row launches the system document picker for a result, which the test answers
        // itself.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        File document = new File(activity.getFilesDir(), "route.pdf");
        // A small file with a PDF header is written to app storage and returned as the picked
        // document.
        Files.write(document.toPath(), "%PDF-1.4".getBytes(StandardCharsets.UTF_8));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(document)));
        Intent start = until("upload started", () -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        // Robolectric records started services without running them, so the service is built and
        // started here from the recorded intent and kept in upload for closeScreens.
        this.upload = Robolectric.buildService(UploadAttachmentService.class, start).create().startCommand(0, 1);

        until("document sent", () -> last("/chat/create").toString().contains(cdn));
        Rect sent = shownAt(Screens.waitForView(messages, Screens.shownText("route.pdf"), "sent document"));
        // The document lands after the text reply in the list.
        assertTrue("sent document below the reply", shownAt(find(messages, TextView.class, "See you at 5")).bottom <= sent.top);
    }

    /** A notice that someone joined, sent without a modified date, shows its words alone. */
    @Test
    public void joinNoticeWithoutADateShowsItsWordsAlone() throws Exception {
        server.store().route("/chat/messages", request -> TenantStore.ok(JsonParser.parseString(
                "[{_id: 'm1', type: 'INFO', content: 'Bo Kim joined', createdAt: '2026-12-15T06:00:00.000Z',"
                        + " _user: {_id: 'u2', name: 'Bo Kim'}}]")));
        ChatFragment chat = openConversation("Di", "Bo Kim");
        RecyclerView messages = chat.getView().findViewById(ViewIds.chat_recycler_view);

        TextView notice = until("join notice", () -> find(messages, TextView.class, "Bo Kim joined"));
        // The notice has no modifiedAt; its view must hold exactly its content, with no date or
        // sender text added.
        assertEquals("Bo Kim joined", notice.getText().toString());
    }

    /**
     * Scrolled to the top, the conversation shows the earlier page, also when it holds a join notice sent without a
     * modified date beside a dated message. The user's swipe is made as a scroll to the first row.
     */
    @Test
    public void earlierPageWithAnUndatedJoinNoticeShowsItsMessage() throws Exception {
        List<String> latest = new ArrayList<>();
        // Latest page: 20 messages m10 to m29, whose minute field follows the index.
        for (int i = 10; i < 30; i++) {
            latest.add("{_id: 'm" + i + "', text: 'Message " + i + "', createdAt: '2026-12-15T06:" + i + ":00.000Z',"
                    + " modifiedAt: '2026-12-15T06:" + i + ":00.000Z', _user: {_id: 'u2', name: 'Bo Kim'}}");
        }
        // Pages by the request's startId, matched in the request's compact JSON text: start m10
        // returns the earlier page with the undated notice and a dated message, any other startId
        // an empty page, and no startId the latest 20.
        server.store().route("/chat/messages", request -> TenantStore.ok(JsonParser.parseString(
                request.toString().contains("\"startId\":\"m10\"") ? "[{_id: 'm1', type: 'INFO', content: 'Bo Kim joined',"
                        + " createdAt: '2026-12-15T05:00:00.000Z', _user: {_id: 'u2', name: 'Bo Kim'}},"
                        + " {_id: 'm2', text: 'Earlier hello', createdAt: '2026-12-15T05:30:00.000Z', modifiedAt: '2026-12-15T05:30:00.000Z',"
                        + " _user: {_id: 'u2', name: 'Bo Kim'}}]"
                        : request.toString().contains("\"startId\"") ? "[]" : "[" + String.join(",", latest) + "]")));
        ChatFragment chat = openConversation("Di", "Bo Kim");
        RecyclerView messages = chat.getView().findViewById(ViewIds.chat_recycler_view);
        until("latest message", () -> find(messages, TextView.class, "Message 29"));

        // Reaching the first row makes the screen ask for the page before its oldest message, m10.
        messages.scrollToPosition(0);

        // Checks the adapter's data, so the earlier message counts even if its row isn't bound.
        until("earlier message in the list", () -> texts(messages).contains("Earlier hello"));
    }

    /**
     * With auto-translate on, a message from the other user in another language is sent for translation as the
     * conversation opens, without a tap, and its button says that it is translating; the translation then shows in
     * the row, and the rows stop being rebound. The choice is set through the setter the language options' switch
     * calls, since that switch sits in the drawer's settings, far from the chats.
     */
    @Test
    public void messageInAnotherLanguageIsTranslatedWithoutATapWhenAutoTranslateIsOn() throws Exception {
        // Installs on this server the translation route defined by the posts test.
        PostScreensTest.translationService(server);
        server.store().route("/chat/messages", request -> TenantStore.ok(JsonParser.parseString(
                "[{_id: 'm1', text: 'Hello from Bo', lang: 'en', createdAt: '2026-12-15T06:00:00.000Z',"
                        + " modifiedAt: '2026-12-15T06:00:00.000Z', _user: {_id: 'u2', name: 'Bo Kim'}}]")));
        JsonObject spot = server.store().addSpot("Eve's spot");
        // Turns translation on in the spot's preferences and gives the new user fr as language, so
        // the message tagged en counts as another language.
        spot.add("preferences", JsonParser.parseString("{translate_enabled: true}"));
        server.store().addUser("Eve", "Lee", "oauth-Eve", spot).addProperty("language", "fr");
        activity = SpotHome.openSignInLink(server, "oauth-Eve");
        SpotHome.waitForScreen(activity, CyroToFragment.class);
        // The translator is pointed at the server and auto-translate turned on only after the home
        // shows, through the same setter the switch uses.
        AppSettings.putString("translate_url", server.vanityUrl() + "/translate");
        AppSettings.setAutoTranslateEnabled(true);

        ChatTabFragment tab = openChatTab(activity);
        ChatListFragment chats = until("chats list", () -> child(tab, ChatListFragment.class));
        tap((View) until("chat row", () -> find(chats.getView(), TextView.class, "Bo Kim")).getParent().getParent());
        ChatFragment chat = (ChatFragment) SpotHome.waitForScreen(activity, ChatFragment.class);
        RecyclerView messages = chat.getView().findViewById(ViewIds.chat_recycler_view);
        until("their message", () -> find(messages, TextView.class, "Hello from Bo"));

        // The translation request must hold the message text, sent before any tap.
        until("translation asked", () -> server.store().received("/tenant/translate").toString().contains("Hello from Bo"));
        // Read by id: the button is hidden as soon as the translation shows.
        until("button says it is translating", () -> activity.getString(R.string.translateButtonAutoText)
                .equals(((TextView) messages.findViewById(ViewIds.translateButton)).getText().toString()));
        // The row then shows the text the translation route returned.
        until("translation shown", () -> find(messages, TextView.class, "FR Hello from Bo"));
        // Once shown and settled, the rows are left alone: no further rebinding that would ask again.
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            // One second of looper time lets translation and layout work settle before rebinds are
            // counted.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // One-element array so the anonymous observer can change the count.
        int[] rebinds = {0};
        // Counts whole-data changes and payload range changes over the next two seconds; any of
        // them would be a rebind after the translation showed.
        messages.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onChanged() { rebinds[0]++; }
            @Override public void onItemRangeChanged(int start, int count, Object payload) { rebinds[0]++; }
        });
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(0, rebinds[0]);
    }

    /** Forward on one's own message starts the selection for deleting; a tap on another own message adds it. */
    @Test
    public void forwardOnAnOwnMessageStartsASelectionThatATapExtends() throws Exception {
        // Both messages are built per request with the signed-in user's id, so both are my own.
        server.store().route("/chat/messages", request -> TenantStore.ok(JsonParser.parseString(
                "[{_id: 'm1', text: 'First of mine', createdAt: '2026-12-15T06:00:00.000Z', modifiedAt: '2026-12-15T06:00:00.000Z',"
                        + " _user: {_id: '" + UserRepository.getInstance().getUserId() + "', name: 'Em Lee'}},"
                        + " {_id: 'm2', text: 'Second of mine', createdAt: '2026-12-15T06:05:00.000Z', modifiedAt: '2026-12-15T06:05:00.000Z',"
                        + " _user: {_id: '" + UserRepository.getInstance().getUserId() + "', name: 'Em Lee'}}]")));
        ChatFragment chat = openConversation("Em", "Bo Kim");
        RecyclerView messages = chat.getView().findViewById(ViewIds.chat_recycler_view);
        View first = until("first message", () -> find(messages, TextView.class, "First of mine"));
        View second = until("second message", () -> find(messages, TextView.class, "Second of mine"));

        longPress(first);
        // Forward on my own message enters the selection with that message selected.
        Screens.waitForView(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                Screens.shownText(activity.getString(R.string.forward)), "Forward").performClick();
        while (!(second.getParent() instanceof RecyclerView)) second = (View) second.getParent();
        // The loop above climbs to the row under the list, since tap sends the touch to the view's
        // parent.
        tap(second);

        // Selection is read from the adapter's data: exactly two messages flagged selected.
        until("both selected", () -> ((ChatsAdapter) messages.getAdapter()).getChats().stream().filter(Chats::isSelected).count() == 2);
    }

    /** "@" and a name typed in a group chat list the spot's people who match; the one picked is sent as a mention. */
    @Test
    public void mentionTypedInAGroupChatListsThePeopleFoundAndSendsThePickedOne() throws Exception {
        ChatFragment chat = openConversation("Lin", "Runners");
        // Adds the person to the spot the app has open, found by the cached channel id, after the
        // chat is already open.
        JsonObject spot = server.store().spots.get(CyroToUtilsMemoryCache.getInstance().getChannelId());
        String bob = server.store().addUser("Bobby", "Kim", "oauth-bobby", spot).get("_id").getAsString();
        EditText input = until("input", () -> find(chat.getView(), EditText.class, null));

        // Typed one character at a time so the text watcher sees the @ and each letter in turn.
        for (char typed : "Hi @Bob".toCharArray()) input.append(String.valueOf(typed));

        // The search sent to /search/user carries only the letters after the @.
        until("people search", () -> "Bob".equals(TenantStore.field(last("/search/user"), "searchText")));
        // The suggestions are a ListView shown as the content of the latest popup.
        ListView people = (ListView) until("mention list", () -> {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && popup.isShowing() ? popup.getContentView() : null;
        });
        assertEquals("Bobby Kim", ((SpotUser) people.getAdapter().getItem(0)).getName());
        // Picking the first row puts the mention in the text; the sent text carries it as markup
        // with the user's id and full name.
        people.performItemClick(null, 0, 0);
        chat.getView().findViewById(ViewIds.action_button).performClick();
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);

        until("mention sent", () -> String.valueOf(TenantStore.field(last("/chat/create"), "text"))
                .contains("<__sc_user__ id=\"" + bob + "\">Bobby Kim</__sc_user__>"));
    }

    /**
     * The "@" list narrowed to a person with a picture, then, a letter taken back and another typed, to a person without one,
     * shows no picture on that person's row.
     */
    @Test
    public void mentionRowOfAPersonWithoutPictureShowsNoPictureOfThePersonBefore() throws Exception {
        ChatFragment chat = openConversation("Tam", "Runners");
        JsonObject spot = server.store().spots.get(CyroToUtilsMemoryCache.getInstance().getChannelId());
        // One person with a profile picture served by the server and one without, both matching
        // the typed letters.
        server.store().addUser("Marian", "Fox", "oauth-marian", spot).addProperty("profileImage", server.vanityUrl() + "/marian.png");
        server.store().addUser("Mariam", "Ray", "oauth-mariam", spot);
        server.store().route("/tenant/marian.png", request -> {
            TenantStore.Reply picture = TenantStore.ok(new JsonObject());
            // The route's reply carries these decoded bytes as the picture's body.
            picture.file = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
            return picture;
        });
        EditText input = until("input", () -> find(chat.getView(), EditText.class, null));
        for (char typed : "Hi @Mar".toCharArray()) input.append(String.valueOf(typed));
        ListView people = (ListView) until("mention list", () -> {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // Waits until both people are listed, so later typing narrows an existing list.
            return popup != null && popup.isShowing() && popup.getContentView() instanceof ListView
                    && ((ListView) popup.getContentView()).getCount() >= 2 ? popup.getContentView() : null;
        });

        // Narrows to the person with the picture and waits until the single row's photo has a
        // drawable; that ImageView is kept.
        for (char typed : "ian".toCharArray()) input.append(String.valueOf(typed));
        ImageView photo = until("Marian's picture", () -> people.getCount() == 1 && people.getChildCount() == 1
                && ((ImageView) people.getChildAt(0).findViewById(ViewIds.user_photo)).getDrawable() != null
                ? (ImageView) people.getChildAt(0).findViewById(ViewIds.user_photo) : null);
        // Swaps the last letter so the query matches only the person without a picture.
        input.getText().delete(input.length() - 1, input.length());
        input.append("m");

        until("Mariam alone", () -> people.getCount() == 1 && people.getChildCount() == 1
                && "Mariam Ray".equals(((SpotUser) people.getAdapter().getItem(0)).getName()));
        // A second of looper time lets any image load still pending for the earlier person finish.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The row's photo view is the same one reused from before, so the null drawable shows it
        // was cleared, not replaced.
        assertTrue(people.getChildAt(0).findViewById(ViewIds.user_photo) == photo);
        assertNull(photo.getDrawable());
    }

    /**
     * A 1:1 chat's info shows the initial, the name below it, then the Block and Mute tiles, then Clear chat; Mute, Block and
     * Unmute each answer after the other (the chat in the server's list, as the server lists it, under its spot: _channel).
     */
    @Test
    public void chatInfoMutesBlocksAndClearsTheOneToOneChat() throws Exception {
        // The inbox reply echoes the requested _channel, so the chat is listed under the spot the
        // screen asks for.
        server.store().route("/v4/chat_group/list", request -> TenantStore.ok(JsonParser.parseString("{chats: [{_id: 'c1', text: 'See you',"
                + " notify: true, _channel: '" + TenantStore.field(request, "_channel") + "', _user: {_id: 'u2', name: 'Bo Kim'}}]}")));
        server.store().route("/chat/notifications/set", request -> TenantStore.ok(new JsonObject()));
        server.store().route("/chat/blockuser", request -> TenantStore.ok(new JsonObject()));
        server.store().route("/chat/clear", request -> TenantStore.ok(new JsonObject()));
        GroupDetailFragment info = openInfo(openConversation("Ed", "Bo Kim"), "Bo Kim");
        View mute = info.getView().findViewById(ViewIds.row_mute);
        // Mute gets its listener once the screen has loaded the chat, so waiting for it waits for
        // the info.
        until("info shown", mute::hasOnClickListeners);
        View initial = Screens.waitForView(info.getView(), v -> v.getId() == R.id.message_title_text && Screens.shownText("B").test(v), "initial");
        View name = Screens.waitForView(info.getView(), Screens.shownText("Bo Kim"), "name");
        View block = info.getView().findViewById(ViewIds.row_block);
        // On-screen tops: initial above the name, name above the tiles, Block and Mute on one
        // line, Clear chat below them.
        assertTrue("initial, name, then the tiles", top(initial) < top(name) && top(name) + name.getHeight() <= top(block)
                && top(block) == top(mute) && top(mute) + mute.getHeight() <= top(info.getView().findViewById(ViewIds.row_clear_chat)));

        tapRow(info, ViewIds.row_mute, R.string.mute);
        until("mute", () -> "u2".equals(TenantStore.field(last("/chat/notifications/set"), "_target")));
        // Muting sends enable false for the other user.
        assertEquals("false", TenantStore.field(last("/chat/notifications/set"), "enable"));
        Screens.waitForView(mute, Screens.shownText(activity.getString(R.string.unmute)), "Unmute");

        // Block asks for confirmation in a dialog before its request is sent.
        tapRow(info, ViewIds.row_block, R.string.block);
        until("block confirmation", () -> ShadowDialog.getLatestDialog());
        confirm();
        until("block", () -> "u2".equals(TenantStore.field(last("/chat/blockuser"), "_target")));
        Screens.waitForView(block, Screens.shownText(activity.getString(R.string.unblock)), "Unblock");

        tapRow(info, ViewIds.row_mute, R.string.unmute);
        // Unmute after Block still works and sends enable true.
        until("unmute", () -> "true".equals(TenantStore.field(last("/chat/notifications/set"), "enable")));
        Screens.waitForView(mute, Screens.shownText(activity.getString(R.string.mute)), "Mute");

        // Kept so the wait below can tell the new clear confirmation from the block dialog.
        Dialog blocked = ShadowDialog.getLatestDialog();
        tapRow(info, ViewIds.row_clear_chat, R.string.text_clear_chat);
        until("clear confirmation", () -> ShadowDialog.getLatestDialog() != blocked);
        confirm();

        until("clear", () -> "u2".equals(TenantStore.field(last("/chat/clear"), "_target")));
    }

    /** Taps the info screen's row once it is shown, enabled, with a height and its label. */
    private void tapRow(GroupDetailFragment info, int row, int label) throws InterruptedException {
        View shown = info.getView().findViewById(row);
        Screens.waitForView(shown, Screens.shownText(activity.getString(label)), activity.getString(label));
        // A row that isn't enabled or has no listener would ignore the click, so both are awaited.
        until("row enabled", () -> shown.isEnabled() && shown.hasOnClickListeners());
        assertTrue("row has no height", shown.getHeight() > 0);
        shown.performClick();
    }

    private static int top(View view) {
        int[] at = new int[2];
        // On-screen position lets views with different parents be compared on one axis.
        view.getLocationOnScreen(at);
        return at[1];
    }

    /** A group chat's info shows the group's rows (Members, Exit group), not the 1:1 Block tile; its Exit row leaves the group. */
    @Test
    public void groupChatInfoLeavesTheGroup() throws Exception {
        server.store().route("/user/group/leave", request -> {
            JsonObject group = new JsonObject();
            // Echoes the left group's id as the reply's _id.
            group.addProperty("_id", TenantStore.field(request, "_group"));
            return TenantStore.ok(group);
        });
        server.store().route("/v4/chat_group/list", request -> TenantStore.ok(JsonParser.parseString("{chats: [{_id: 'c2', text: 'Go',"
                + " _channel: '" + TenantStore.field(request, "_channel") + "', _group: {_id: 'g1', name: 'Runners'}}]}")));
        GroupDetailFragment info = openInfo(openConversation("Flo", "Runners"), "Runners");
        Screens.waitForView(info.getView().findViewById(ViewIds.row_members), Screens.shownText(activity.getString(R.string.group_members)), "Members");
        // The layout shows both panels until the chat list answers; the group's panel then hides Block.
        until("group panel", () -> !info.getView().findViewById(ViewIds.row_block).isShown());

        // Exit asks for confirmation; once the leave request names the group the app is expected
        // back on the home screen.
        tapRow(info, ViewIds.row_exit_group, R.string.exit_group);
        confirm();

        until("leave", () -> !server.store().received("/user/group/leave").isEmpty()
                && last("/user/group/leave").toString().contains("g1"));
        SpotHome.waitForScreen(activity, CyroToFragment.class);
    }

    @Test
    public void locationPickedOnTheMapIsSentToTheConversation() throws Exception {
        ChatFragment chat = openConversation("Gus", "Bo Kim");
        // The map opens as the chat opens it once the attach sheet's Location row has a fix (ChatFragment.createLocationClient):
        // the host can't give one, its fused location provider (Play services) answering "API not available" (SERVICE_INVALID).
        Bundle place = new Bundle();
        // The keys the map screen reads its place from.
        place.putDouble("BUNDLE_LATITUDE", 52.37);
        place.putDouble("BUNDLE_LONGITUDE", 4.89);
        place.putString("BUNDLE_TITLE", "Dam");
        place.putString("BUNDLE_ADDRESS", "Dam 1, Amsterdam");
        // Opens the map as an added fragment with this place.
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(chat.getActivity(), MapFragment.class, place, true, false);
        MapFragment map = (MapFragment) SpotHome.waitForScreen((HomeActivity) chat.getActivity(), MapFragment.class);

        ((LoadingButton) map.getView().findViewById(ViewIds.map_action_button)).getButton().performClick();

        // The map's LoadingButton wraps the button that sends the place; the sent message is found
        // by its location field and must hold the coordinates and address.
        until("location sent", () -> last("/chat/create").toString().contains("\"location\""));
        String sent = last("/chat/create").toString();
        assertTrue(sent, sent.contains("52.37") && sent.contains("Dam 1, Amsterdam"));
        // The map closes back to the conversation, which then lists the place by its address.
        SpotHome.waitForScreen((HomeActivity) chat.getActivity(), ChatFragment.class);
        shownAt(Screens.waitForView(chat.getView().findViewById(ViewIds.chat_recycler_view), Screens.shownText("Dam 1, Amsterdam"), "sent place"));
    }

    @Test
    public void gifPickedInTheGiphySheetIsSentToTheConversation() throws Exception {
        ChatFragment chat = openConversation("Hal", "Bo Kim");
        View attachments = attachmentSheet(chat);
        // Besides GIF, the sheet must show each of these attachment rows.
        for (int label : new int[] {R.string.camera, R.string.photo, R.string.video, R.string.file, R.string.contact, R.string.location}) {
            Screens.waitForView(attachments, Screens.shownText(activity.getString(label)), activity.getString(label));
        }
        tapSheetRow(attachments, R.string.gif);
        // The GIF sheet is a dialog fragment added with tag giphy_dialog to the chat's parent
        // fragment manager.
        GiphyDialogFragment sheet = until("giphy sheet",
                () -> (GiphyDialogFragment) chat.getParentFragmentManager().findFragmentByTag("giphy_dialog"));
        ShadowLooper.idleMainLooper();
        ((EditText) sheet.getDialog().findViewById(ViewIds.giphy_edit_text)).setText("cats");
        GiphyGridView grid = sheet.getDialog().findViewById(ViewIds.giphy_grid_View);
        // Waits until the grid's content has taken the typed search.
        until("search", () -> grid.getContent() != null && "cats".equals(grid.getContent().getSearchQuery()));

        String url = server.vanityUrl() + "/gifs/cat.gif";
        // Calls the grid's selection callback directly with one image at a server URL, as a pick
        // in the grid would.
        grid.getCallback().didSelectMedia(new Media(new Images(new Image(url, 2048, 200, 150))));
        Intent start = until("upload started", () -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        // The pick starts the upload service, started here by hand from its recorded intent.
        this.upload = Robolectric.buildService(UploadAttachmentService.class, start).create().startCommand(0, 1);

        until("gif sent", () -> last("/chat/create").toString().contains(url));
        // After the pick the sheet is gone or hidden.
        assertTrue(sheet.getDialog() == null || !sheet.getDialog().isShowing());
    }

    /** The device's address book (ContactsContract's provider): one contact with a phone number and its vCard. */
    public static final class DeviceContacts extends ContentProvider {
        /**
         * Served as the file behind any contact the app opens.
         */
        static final String VCARD = "BEGIN:VCARD\nVERSION:3.0\nFN:Cleo Park\nTEL:+15550100\nEND:VCARD\n";

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query gets the same single phone row, whatever the uri, projection or
            // selection.
            MatrixCursor rows = new MatrixCursor(new String[] {ContactsContract.Data.MIMETYPE,
                    ContactsContract.Data.DISPLAY_NAME_PRIMARY, ContactsContract.Data.DATA1,
                    ContactsContract.Data.PHOTO_URI, ContactsContract.Data.LOOKUP_KEY});
            rows.addRow(new Object[] {ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "Cleo Park", "+1 555 0100",
                    null, "cleo"});
            return rows;
        }

        @Override
        public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
            try {
                // Writes a fresh temp file per call and returns a read-only descriptor over all of
                // it; an IOException is rethrown as FileNotFoundException, the checked exception
                // the method may throw.
                File card = File.createTempFile("contact", ".vcf");
                Files.write(card.toPath(), VCARD.getBytes(StandardCharsets.UTF_8));
                ParcelFileDescriptor file = ParcelFileDescriptor.open(card, ParcelFileDescriptor.MODE_READ_ONLY);
                return new AssetFileDescriptor(file, 0, card.length());
            } catch (IOException e) {
                throw new FileNotFoundException(e.getMessage());
            }
        }

        /**
         * Writes and type lookups change and return nothing.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void phoneContactPickedInTheConversationIsSentAsAVCard() throws Exception {
        // Registers the provider under the contacts authority and grants READ_CONTACTS before any
        // screen reads contacts.
        Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        server.store().route("/chat/messages", request -> TenantStore.ok(JsonParser.parseString(
                "[{_id: 'm1', text: 'Hello from Bo'}]")));
        ChatFragment chat = openConversation("Ivy", "Bo Kim");
        RecyclerView messages = chat.getView().findViewById(ViewIds.chat_recycler_view);
        // The messages are awaited before the attachment sheet is opened.
        until("messages", () -> texts(messages).contains("Hello from Bo"));
        tapSheetRow(attachmentSheet(chat), R.string.contact);
        ShareContactFragment contacts =
                (ShareContactFragment) SpotHome.waitForScreen((HomeActivity) chat.getActivity(), ShareContactFragment.class);

        View name = until("contact row", () -> find(contacts.getView(), TextView.class, "Cleo Park"));
        while (!(name.getParent() instanceof RecyclerView)) name = (View) name.getParent();
        // Selects the contact's row, then sends it with the screen's send button.
        name.performClick();
        contacts.getView().findViewById(R.id.btn_send_contact).performClick();

        until("contact sent", () -> last("/chat/create").toString().contains("\"contact\""));
        String sent = last("/chat/create").toString();
        // The sent message must hold the vCard text and the contact's name.
        assertTrue(sent, sent.contains("BEGIN:VCARD") && sent.contains("Cleo Park"));
    }

    /** A tap on the picture of a video the other user sent plays the video. */
    @Test
    public void videoTheOtherUserSentPlaysOnATapOnItsPicture() throws Exception {
        server.store().route("/chat/messages", request -> TenantStore.ok(JsonParser.parseString(
                "[{_id: 'm1', createdAt: '2026-12-15T06:00:00.000Z', modifiedAt: '2026-12-15T06:00:00.000Z',"
                        + " _user: {_id: 'u2', name: 'Bo Kim'}, attachments: [{_id: 'a1', a_type: 'video', a_url: 'https://cdn.example/run.mp4',"
                        + " snapshot_url: 'https://cdn.example/run.png', a_width: '160', a_height: '90'}]}]")));
        ChatFragment chat = openConversation("Jo", "Bo Kim");
        RecyclerView messages = chat.getView().findViewById(ViewIds.chat_recycler_view);
        // The video's picture is the thumbnail inside the message's attachment view.
        View picture = until("their video", () -> find(messages, ChatAttachmentView.class, null)).findViewById(ViewIds.thumbnail_image);
        shownAt(picture);
        while (shadowOf(activity).getNextStartedActivity() != null) ;

        // The loop above drained earlier started activities, so the one read after the tap is the
        // tap's own.
        tap(picture);
        ShadowLooper.idleMainLooper();

        Intent player = shadowOf(activity).getNextStartedActivity();
        assertTrue("no player", player != null);
        assertEquals(VideoExoPlayerActivity.class.getName(), player.getComponent().getClassName());
        // The player gets the attachment's video URL in the video_url extra.
        assertEquals("https://cdn.example/run.mp4", player.getStringExtra("video_url"));
    }

    /** Save contact on a contact card the other user sent, one with a photo, opens the device's new contact with its name and number. */
    @Test
    public void contactWithAPhotoTheOtherUserSentOpensAsANewContact() throws Exception {
        JsonObject contact = new JsonObject();
        contact.addProperty("name", "Ann Lee");
        // The vCard carries a PHOTO line besides name and number; the insert intent is still
        // expected to hold the name and the phone.
        contact.addProperty("vcf", "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Ann Lee\r\nPHOTO;ENCODING=b;TYPE=JPEG:/9j/4AAQ\r\n"
                + "TEL;TYPE=CELL:+15550100\r\nEND:VCARD\r\n");
        JsonObject message = JsonParser.parseString("{_id: 'm1', createdAt: '2026-12-15T06:00:00.000Z', modifiedAt: '2026-12-15T06:00:00.000Z',"
                + " _user: {_id: 'u2', name: 'Bo Kim'}, attachments: [{_id: 'a1', a_type: 'contact'}]}").getAsJsonObject();
        // Attaches the contact object built above to the message's only attachment.
        message.getAsJsonArray("attachments").get(0).getAsJsonObject().add("contact", contact);
        server.store().route("/chat/messages", request -> TenantStore.ok(Screens.list(message)));
        ChatFragment chat = openConversation("Kai", "Bo Kim");
        RecyclerView messages = chat.getView().findViewById(ViewIds.chat_recycler_view);
        View save = until("Save contact", () -> find(messages, TextView.class, activity.getString(R.string.save_contact)));
        while (shadowOf(activity).getNextStartedActivity() != null) ;

        // Save contact opens the system insert screen; the activities drained above leave that
        // intent next.
        save.performClick();

        Intent newContact = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, newContact.getAction());
        assertEquals("Ann Lee", newContact.getStringExtra(ContactsContract.Intents.Insert.NAME));
        // DATA holds ContentValues rows; the first is expected to be the phone number from the
        // vCard.
        ArrayList<ContentValues> data = newContact.getParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA);
        assertEquals("+15550100", data.get(0).getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER));
    }
}
