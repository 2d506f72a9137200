package tenant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.ChatsAdapter;
import app.res.ViewIds;

import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.fragments.ChatListFragment;
import com.garrivik.milestone.home.CyroToFragment;
import com.garrivik.milestone.home.chats.ChatFragment;
import com.garrivik.milestone.home.chats.groups.fragments.ChatGroupListFragment;
import com.garrivik.milestone.models.Chats;
import com.garrivik.milestone.home.chats.tabs.fragments.ChatTabFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Chat screens opened from the spot home as the app opens them, against the stand-in tenant server:
 * C1 inbox and its unread badge, C2 conversation.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatScreensTest {

    private TenantServer server;

    @Before
    public void setUp() throws Exception {
        server = TenantServer.shared();
        server.store().route("/v4/chat_group/list", request -> TenantStore.ok(JsonParser.parseString(
                "{chats: [{_id: 'c1', text: 'See you', unreadLabel: '3', notify: true, _user: {_id: 'u2', name: 'Bo Kim'}},"
                        + " {_id: 'c2', text: 'Go', _group: {_id: 'g1', name: 'Runners'}}]}")));
        server.store().route("/chat_group/explore", request -> TenantStore.ok(JsonParser.parseString(
                "{groupsToJoin: [{_id: 'g7', name: 'Hikers', security: 'PUBLIC'}]}")));
        server.store().route("/chat/create", request -> {
            JsonObject chat = request.has("d") ? TenantStore.copy(request.getAsJsonObject("d")) : new JsonObject();
            chat.addProperty("_id", TenantStore.field(request, "_id"));
            return TenantStore.ok(chat);
        });
    }

    /** Runs the main looper until the value is there (non-null, not false); fails after 15 s. */
    static <T> T until(String what, Supplier<T> value) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
            T found = value.get();
            if (found != null && !Boolean.FALSE.equals(found)) return found;
        }
        throw new AssertionError("no " + what);
    }

    static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        for (Fragment fragment : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) return type.cast(fragment);
        }
        return null;
    }

    /** The first view under root of the type whose text (if it has one) contains text. */
    static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && root.isShown()
                && (text == null || root instanceof TextView && ((TextView) root).getText().toString().contains(text))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts of the messages the conversation's list holds. */
    static List<String> texts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (Chats chat : ((ChatsAdapter) list.getAdapter()).getChats()) texts.add(chat.getText());
        return texts;
    }

    static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        ViewGroup list = (ViewGroup) view.getParent();
        int[] listAt = new int[2];
        list.getLocationInWindow(listAt);
        float x = at[0] - listAt[0] + view.getWidth() / 2f;
        float y = at[1] - listAt[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The last request of the path the server got, or an empty one. */
    private JsonObject last(String path) {
        List<JsonObject> all = server.store().received(path);
        return all.isEmpty() ? new JsonObject() : all.get(all.size() - 1);
    }

    /** The spot home's Chat tab, as a tap on its bottom navigation item opens it. */
    private ChatTabFragment openChatTab(HomeActivity activity) throws InterruptedException {
        Fragment home = SpotHome.waitForScreen(activity, CyroToFragment.class);
        ((BottomNavigationView) activity.findViewById(ViewIds.bottom_navigation)).setSelectedItemId(17);
        return until("chat tab", () -> child(home, ChatTabFragment.class));
    }

    /** Signs in, opens the Chat tab and taps the inbox row of the chat titled name. */
    private ChatFragment openConversation(String user, String name) throws Exception {
        HomeActivity activity = SpotHome.signIn(server, user);
        ChatTabFragment tab = openChatTab(activity);
        ChatListFragment chats = until("chats list", () -> child(tab, ChatListFragment.class));
        View title = until("chat row", () -> find(chats.getView(), TextView.class, name));
        tap((View) title.getParent().getParent());
        return (ChatFragment) SpotHome.waitForScreen(activity, ChatFragment.class);
    }

    @Test
    public void chatTabListsTheChatsWithUnreadLabelsAndTheGroupsToJoin() throws Exception {
        HomeActivity activity = SpotHome.signIn(server, "Cy");

        ChatTabFragment tab = openChatTab(activity);

        ChatListFragment chats = until("chats list", () -> child(tab, ChatListFragment.class));
        View row = until("chat row", () -> find(chats.getView(), TextView.class, "Bo Kim"));
        View unread = ((ViewGroup) row.getParent().getParent()).getChildAt(2);
        assertEquals("3", ((TextView) unread).getText().toString());
        until("group chat row", () -> find(chats.getView(), TextView.class, "Runners"));

        ((TabLayout) tab.getView().findViewById(ViewIds.tabLayout)).getTabAt(1).select();

        ChatGroupListFragment groups = until("groups list", () -> child(tab, ChatGroupListFragment.class));
        until("group to join", () -> find(groups.getView(), TextView.class, "Hikers"));
    }

    @Test
    public void unreadBadgeOfTheChatsSubTabShowsOnlyAPositiveCountWhileGroupsIsSelected() throws Exception {
        ChatTabFragment tab = openChatTab(SpotHome.signIn(server, "Jo"));
        TabLayout tabs = tab.getView().findViewById(ViewIds.tabLayout);

        tab.updateBadge("4");
        assertNull(tabs.getTabAt(0).getBadge());

        tabs.getTabAt(1).select();
        tab.updateBadge("4");
        assertEquals(4, tabs.getTabAt(0).getBadge().getNumber());
        tab.updateBadge("none");
        assertNull(tabs.getTabAt(0).getBadge());
    }

    @Test
    public void conversationOpenedFromTheInboxShowsItsMessagesAndSendsText() throws Exception {
        server.store().route("/chat/messages", request -> TenantStore.ok(JsonParser.parseString(
                "[{_id: 'm1', text: 'Hello from Bo'}]")));
        ChatFragment chat = openConversation("Di", "Bo Kim");
        RecyclerView messages = chat.getView().findViewById(ViewIds.chat_recycler_view);
        until("messages", () -> texts(messages).contains("Hello from Bo"));
        assertEquals("u2", TenantStore.field(last("/chat/messages"), "_target"));

        until("input", () -> find(chat.getView(), EditText.class, null)).setText("See you at 5");
        chat.getView().findViewById(ViewIds.action_button).performClick();
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);

        until("sent message", () -> "See you at 5".equals(TenantStore.field(last("/chat/create"), "text")));
        until("message in the list", () -> texts(messages).contains("See you at 5"));
    }
}
