package tenant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ViewIds;
import app.theme.ThemeColors;

import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.bramerio.BotActionWebFragment;
import com.garrivik.milestone.bramerio.BotChatFragment;
import com.garrivik.milestone.bramerio.fragments.SpotBotListFragment;
import com.garrivik.milestone.bramerio.views.TeldeRelCustomDataVerticalView;
import com.garrivik.milestone.home.CyroToFragment;
import com.garrivik.milestone.home.webapp.fragment.WebappListFragment;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Bots list and bot conversation, from the spot home against the stand-in tenant server. */
@RunWith(RobolectricTestRunner.class)
public class BotJobsTest {

    private HomeActivity activity;

    static JsonArray bots(String... names) {
        JsonArray bots = new JsonArray();
        for (String name : names) {
            JsonObject bot = new JsonObject();
            bot.addProperty("_id", TenantStore.newId());
            bot.addProperty("name", name);
            bot.add("actionData", JsonParser.parseString("[{\"key\":\"intent\",\"value\":\"start\"}]"));
            JsonObject spotBot = new JsonObject();
            spotBot.addProperty("_id", TenantStore.newId());
            spotBot.add("_bot", bot);
            bots.add(spotBot);
        }
        return bots;
    }

    public static void until(String what, BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean(); Thread.sleep(50)) {
            if (System.currentTimeMillis() > end) throw new AssertionError(what);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Removes the activity's screens, so they leave the bus (a test's activity is never paused or
     * destroyed); the back stack goes first, screen by screen, as a screen it holds is only stopped
     * when removed.
     */
    public static void closeScreens(HomeActivity activity) {
        if (activity == null) return;
        while (activity.getSupportFragmentManager().popBackStackImmediate()) ShadowLooper.idleMainLooper();
        FragmentTransaction removal = activity.getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) removal.remove(fragment);
        removal.commitNowAllowingStateLoss();
    }

    @After
    public void tearDown() {
        closeScreens(activity);
    }

    /**
     * A member of a spot with bots and the MICROAPPS appearance taps the Bots row of the apps home, its one tab. (The
     * app builds no Bots tab (TabBuilder), and the feed's ask-bot card stays off while
     * CyroToUtilsMemoryCache.isBotsFeatureEnabled is false.)
     */
    private HomeActivity openBots(TenantServer server, String user) throws Exception {
        // The apps home shows its rows (Feed, Bots, the apps) once the server's app list arrives.
        server.store().route("/v3/channel/apps/list", request -> TenantStore.ok(WebAppsHomeTest.appList("Timesheet")));
        activity = SpotHome.signIn(server, user, "{number_of_bots: 2, preferences: {appearance_type: 'MICROAPPS'}}");
        CyroToFragment home = (CyroToFragment) SpotHome.waitForScreen(activity, CyroToFragment.class);
        WebappListFragment apps = ChatScreensTest.until("apps home", () -> ChatScreensTest.child(home, WebappListFragment.class));
        // The Bots tile's label shows whole within the screen, as do the Grid and List toggles; the user taps the tile.
        View bots = Screens.waitForView(apps.requireView(), Screens.shownText("Bots"), "the Bots tile");
        assertEquals("the Bots label is cut by the screen", bots.getHeight(), ChatScreensTest.shownAt(bots).height());
        ChatScreensTest.shownAt(Screens.waitForView(apps.requireView(), Screens.shownText("Grid"), "the Grid toggle"));
        ChatScreensTest.shownAt(Screens.waitForView(apps.requireView(), Screens.shownText("List"), "the List toggle"));
        ((View) bots.getParent()).performClick();
        return activity;
    }

    @Test
    public void botsOfTheSpotAreListed() throws Exception {
        TenantServer server = TenantServer.shared();
        server.store().route("/channel/user/channelbot", request -> TenantStore.ok(bots("Helpdesk", "Payroll")));
        HomeActivity activity = openBots(server, "Bea");

        SpotBotListFragment screen = (SpotBotListFragment) SpotHome.waitForScreen(activity, SpotBotListFragment.class);
        RecyclerView list = screen.requireView().findViewById(ViewIds.botListView);
        until("no bots listed; server got " + server.store().received("/channel/user/channelbot").size(), () -> list.getAdapter().getItemCount() == 2);
        Toolbar toolbar = activity.findViewById(res.R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(ViewIds.actionSearch).getActionView()).setQuery("pay", false);
        until("search kept " + list.getAdapter().getItemCount(), () -> list.getAdapter().getItemCount() == 1);
        // A search that matches no bot says so.
        ((SearchView) toolbar.getMenu().findItem(ViewIds.actionSearch).getActionView()).setQuery("zz", false);
        Screens.waitForView(screen.requireView(), Screens.shownText("No bots found"), "empty list's text");
    }

    /**
     * On a small phone the last row of a MICROAPPS home's grid (Feed, Bots and three apps) scrolls whole onto the screen. The
     * host can't drag, so the list is scrolled to its end as a user's drag reaches it.
     */
    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void theLastAppOfTheAppsHomeScrollsOntoASmallScreen() throws Exception {
        TenantServer server = TenantServer.shared();
        server.store().route("/v3/channel/apps/list", request -> TenantStore.ok(WebAppsHomeTest.appList("Timesheet", "Rota", "Dock Schedule")));
        activity = SpotHome.signIn(server, "Ivo", "{number_of_bots: 2, preferences: {appearance_type: 'MICROAPPS'}}");
        CyroToFragment home = (CyroToFragment) SpotHome.waitForScreen(activity, CyroToFragment.class);
        WebappListFragment apps = ChatScreensTest.until("apps home", () -> ChatScreensTest.child(home, WebappListFragment.class));
        View dock = Screens.waitForView(apps.requireView(), Screens.shownText("Dock Schedule"), "the Dock Schedule tile");
        apps.getRecyclerView().scrollBy(0, 10000);
        ShadowLooper.idleMainLooper();
        assertEquals("the last app's label is cut by the screen", dock.getHeight(), ChatScreensTest.shownAt(dock).height());
    }

    /**
     * The bot's card of a note field and two buttons: "Yes" (POSTBACK, sent to the bot) and "Help page" (WEB, opens its
     * url). The text, the note and Yes are styled bold with no size.
     */
    private static JsonObject choiceCard() {
        return JsonParser.parseString("{\"_id\":\"" + TenantStore.newId() + "\",\"type\":\"NORMAL\",\"template\":\"GENERIC\","
                + "\"genericFeedData\":{\"name\":\"Helpdesk\",\"data\":[{"
                + "\"content\":[{\"type\":\"TEXT\",\"textContent\":\"Shall we start?\",\"order\":1,\"style\":{\"weight\":\"BOLD\"}}],"
                + "\"customData\":{\"orientation\":\"VERTICAL\",\"data\":[{\"key\":\"note\",\"type\":\"INPUT\",\"label\":\"A note\",\"order\":1,"
                + "\"controlData\":{\"style\":{\"weight\":\"BOLD\"}}}]},"
                + "\"actions\":{\"orientation\":\"VERTICAL\",\"data\":[{\"controlType\":\"POSTBACK\",\"normalState\":\"Yes\","
                + "\"style\":{\"normal\":{\"weight\":\"BOLD\"}},\"order\":1,\"actionData\":[{\"key\":\"answer\",\"value\":\"yes\"}]},"
                + "{\"controlType\":\"WEB\",\"normalState\":\"Help page\",\"setState\":\"https://help.example/faq\",\"order\":2}]}}]}}")
                .getAsJsonObject();
    }

    @Test
    public void aSingleBotOpensItsChatWhereATappedActionGetsTheBotsReply() throws Exception {
        TenantServer server = TenantServer.shared();
        server.store().route("/channel/user/channelbot", request -> TenantStore.ok(bots("Helpdesk")));
        server.store().route("/bot/action", request -> {
            // A server's answer takes a moment: the chat asks in onCreateView and listens from onResume.
            LockSupport.parkNanos(300_000_000L);
            JsonArray actions = JsonParser.parseString(TenantStore.field(request, "actionData")).getAsJsonArray();
            String said = actions.get(0).getAsJsonObject().get("value").getAsString();
            if ("start".equals(said)) return TenantStore.ok(Screens.list(choiceCard()));
            JsonObject post = new JsonObject();
            post.addProperty("_id", TenantStore.newId());
            post.addProperty("type", "NORMAL");
            post.addProperty("template", "GENERICTEXT");
            post.addProperty("text", "You said " + said);
            return TenantStore.ok(Screens.list(post));
        });
        HomeActivity activity = openBots(server, "Cy");
        View chat = SpotHome.waitForScreen(activity, BotChatFragment.class).requireView();
        // A bold style without a size leaves the text readable, at the card's own sizes.
        TextView text = (TextView) Screens.waitForView(chat, Screens.shownText("Shall we start?"), "card's text");
        TextView yes = (TextView) Screens.waitForView(chat, Screens.shownText("Yes"), "Yes button");
        EditText note = (EditText) Screens.waitForView(chat, v -> v instanceof EditText && v.isShown(), "note field");
        assertTrue(text.getTextSize() > 0 && yes.getTextSize() > 0 && note.getTextSize() > 0);
        yes.performClick();

        until("no reply", () -> BotChatFragment.posts.size() == 3 && !"TYPING".equals(BotChatFragment.posts.get(2).getTemplate()));
        Thread.sleep(200); // the reply thread's last adapter update
        ShadowLooper.idleMainLooper();
        Screens.waitForView(chat, Screens.shownText("You said yes"), "the bot's reply");
        RecyclerView rows = chat.findViewById(res.R.id.recycler_view);
        Screens.waitForView(rows.findViewHolderForAdapterPosition(1).itemView, Screens.shownText("Yes"), "the user's Yes");

        // A WEB action opens its page and sends nothing to the bot.
        int sent = server.store().received("/bot/action").size();
        Screens.waitForView(chat, Screens.shownText("Help page"), "Help page button").performClick();
        BotActionWebFragment page = (BotActionWebFragment) SpotHome.waitForScreen(activity, BotActionWebFragment.class);
        assertEquals("https://help.example/faq", page.getArguments().getString("url"));
        assertEquals(sent, server.store().received("/bot/action").size());
    }

    /** A card of a text and one button, no fields: a tap on the button sends its action to the bot. */
    @Test
    public void aButtonOfACardWithoutFieldsSendsItsActionToTheBot() throws Exception {
        TenantServer server = TenantServer.shared();
        server.store().route("/channel/user/channelbot", request -> TenantStore.ok(bots("Helpdesk")));
        server.store().route("/bot/action", request -> {
            LockSupport.parkNanos(300_000_000L); // the chat listens from onResume
            return TenantStore.ok(Screens.list(JsonParser.parseString("{\"_id\":\""
                    + TenantStore.newId() + "\",\"type\":\"NORMAL\",\"template\":\"GENERIC\",\"genericFeedData\":{\"name\":\"Helpdesk\","
                    + "\"data\":[{\"content\":[{\"type\":\"TEXT\",\"textContent\":\"Talk to a person?\",\"order\":1}],"
                    + "\"actions\":{\"orientation\":\"VERTICAL\",\"data\":[{\"controlType\":\"POSTBACK\",\"normalState\":\"Agent\","
                    + "\"order\":1,\"actionData\":[{\"key\":\"intent\",\"value\":\"agent\"}]}]}}]}}").getAsJsonObject()));
        });
        View chat = SpotHome.waitForScreen(openBots(server, "Eve"), BotChatFragment.class).requireView();
        int sent = server.store().received("/bot/action").size();
        Screens.waitForView(chat, Screens.shownText("Agent"), "Agent button").performClick();

        until("the tap sent nothing", () -> server.store().received("/bot/action").size() == sent + 1);
        assertTrue(String.valueOf(TenantStore.field(Screens.lastSent(server, "/bot/action"), "actionData")).contains("\"agent\""));
        // The bot's reply replaces the typing row (and its thread is done before the next test's chat).
        until("no reply", () -> BotChatFragment.posts.size() == 3 && !"TYPING".equals(BotChatFragment.posts.get(2).getTemplate()));
        Thread.sleep(200); // the reply thread's last adapter update
        ShadowLooper.idleMainLooper();
    }

    /** The bot's text reply (a GENERICTEXT post, without actions) shows on its card, in the spot's dark text colour. */
    @Test
    public void aBotsTextReplyShowsOnItsCardInTheThemesTextColour() throws Exception {
        TenantServer server = TenantServer.shared();
        server.store().route("/channel/user/channelbot", request -> TenantStore.ok(bots("Helpdesk")));
        server.store().route("/bot/action", request -> {
            LockSupport.parkNanos(300_000_000L); // the chat listens from onResume
            return TenantStore.ok(Screens.list(JsonParser.parseString("{\"_id\":\"" + TenantStore.newId()
                    + "\",\"type\":\"NORMAL\",\"template\":\"GENERICTEXT\",\"text\":\"Hello, Fay\"}").getAsJsonObject()));
        });
        View chat = SpotHome.waitForScreen(openBots(server, "Fay"), BotChatFragment.class).requireView();
        TextView text = (TextView) Screens.waitForView(chat, Screens.shownText("Hello, Fay"), "the bot's text");
        assertNotNull("the text's card has no background", ((View) text.getParent()).findViewById(ViewIds.merchant_card_layout).getBackground());
        assertEquals(ThemeColors.getInstance(activity).getTextDarkColor(), text.getCurrentTextColor());
    }

    /** The bot's greeting card: a text, a required question field, a file row and an "Ask" button. */
    private static JsonObject greetingCard() {
        return JsonParser.parseString("{\"_id\":\"" + TenantStore.newId() + "\",\"type\":\"NORMAL\",\"template\":\"GENERIC\","
                + "\"genericFeedData\":{\"name\":\"Helpdesk\",\"data\":[{"
                + "\"content\":[{\"type\":\"TEXT\",\"textContent\":\"How can we help?\",\"order\":1}],"
                + "\"customData\":{\"orientation\":\"VERTICAL\",\"data\":[{\"key\":\"question\",\"type\":\"INPUT\","
                + "\"label\":\"Your question\",\"required\":true,\"r_err_msg\":\"Type a question\",\"order\":1},"
                + "{\"key\":\"screenshot\",\"type\":\"FILES\",\"label\":\"A screenshot\",\"order\":2}]},"
                + "\"actions\":{\"orientation\":\"VERTICAL\",\"data\":[{\"controlType\":\"POSTBACK\",\"normalState\":\"Ask\","
                + "\"order\":1,\"actionData\":[{\"key\":\"intent\",\"value\":\"ask\"}]}]}}]}}").getAsJsonObject();
    }

    /** The bot's answer: a card of two offers (two elements of its data). */
    private static JsonObject offersCard() {
        return JsonParser.parseString("{\"_id\":\"" + TenantStore.newId() + "\",\"type\":\"NORMAL\",\"template\":\"GENERIC\","
                + "\"genericFeedData\":{\"name\":\"Helpdesk\",\"data\":["
                + "{\"content\":[{\"type\":\"TEXT\",\"textContent\":\"Book 11:30\",\"order\":1}]},"
                + "{\"content\":[{\"type\":\"TEXT\",\"textContent\":\"Book 12:15\",\"order\":1}]}]}}").getAsJsonObject();
    }

    @Test
    public void aBotOpenedFromItsRowGreetsWithACardWhoseButtonSendsTheTypedQuestion() throws Exception {
        TenantServer server = TenantServer.shared();
        server.store().route("/channel/user/channelbot", request -> TenantStore.ok(bots("Helpdesk", "Payroll")));
        server.store().route("/bot/action", request -> TenantStore.ok(Screens.list(
                String.valueOf(TenantStore.field(request, "actionData")).contains("\"ask\"") ? offersCard() : greetingCard())));
        HomeActivity activity = openBots(server, "Dot");
        SpotBotListFragment bots = (SpotBotListFragment) SpotHome.waitForScreen(activity, SpotBotListFragment.class);
        Screens.tapRow(bots.requireView(), "Helpdesk");

        View chat = SpotHome.waitForScreen(activity, BotChatFragment.class).requireView();
        TextView greeting = (TextView) Screens.waitForView(chat, Screens.shownText("How can we help?"), "greeting card");
        EditText question = (EditText) Screens.waitForView(chat, v -> v instanceof EditText && v.isShown(), "question field");
        View ask = Screens.waitForView(chat, Screens.shownText("Ask"), "Ask button");
        // The card reads: its text (drawn at a size), the question, then its Ask button.
        assertTrue("greeting's text has no size", greeting.getTextSize() > 0);
        DrawerJobsTest.assertReadsInOrder(greeting, question, ask);
        // The upload button shows on the file row only, not on the question's row.
        Screens.waitForView(chat, Screens.shownText("Upload"), "file row's Upload button");
        Screens.waitForView(chat, Screens.shownText("A screenshot"), "file row's label");
        View questionRow = question;
        while (!(questionRow.getParent() instanceof TeldeRelCustomDataVerticalView)) questionRow = (View) questionRow.getParent();
        assertFalse("the question's row shows an upload button", questionRow.findViewById(ViewIds.uploadButton).isShown());
        int sent = server.store().received("/bot/action").size();

        // Empty: the field shows its error, a toast asks for input, nothing is sent.
        ask.performClick();
        Screens.waitForToast(activity.getString(res.R.string.input_error_message));
        View field = question;
        while (!(field instanceof TextInputLayout)) field = (View) field.getParent();
        assertEquals("Type a question", String.valueOf(((TextInputLayout) field).getError()));
        assertEquals(sent, server.store().received("/bot/action").size());

        question.setText("Where is my payslip?");
        ask.performClick();
        until("no bot action sent", () -> server.store().received("/bot/action").size() == sent + 1);
        JsonObject customData = Screens.lastSent(server, "/bot/action").getAsJsonObject("d").getAsJsonObject("customData");
        assertEquals("Where is my payslip?", customData.get("question").getAsString());
        assertFalse("the field stays editable", question.isEnabled());
        // The bot's reply replaces the typing row (and its thread is done before the next test's chat).
        until("no reply", () -> BotChatFragment.posts.size() == 3 && !"TYPING".equals(BotChatFragment.posts.get(2).getTemplate()));
        Thread.sleep(200); // the reply thread's last adapter update
        ShadowLooper.idleMainLooper();
        // The reply of two offers arrives whole, and its card shows the first: the chat's card
        // (TeldeRelCardView.bindPost, as first written) binds a reply's first element only and the
        // chat has no pager over the others, so a user cannot reach "Book 12:15" in the chat.
        Screens.waitForView(chat, Screens.shownText("Book 11:30"), "the first offer");
        assertEquals(2, BotChatFragment.posts.get(2).getGenericFeedData().getData().size());
    }
}
