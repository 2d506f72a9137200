/*
 * Drives ChatManager's calls for sending a message, paging the inbox and a conversation, counting
 * unread chats and blocking a user, each against a route the test installs on the shared tenant
 * server, and checks the bus event the manager posts in reply. Each test routes a path on
 * server.store(), makes one ChatManager call, then reads the queued event of the expected type
 * through events.next. The @Before step first caches a spot with id spot-1, so channel spot-1 is
 * the current spot in every test.
 */
package tenant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.events.FetchChatListEvent;
import app.events.FetchSenderChatEvent;
import app.events.GroupChatPageEvent;
import app.events.UnreadCountApiEvent;
import app.socket.SocketManager;

import chat.ChatManager;

import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.home.CyroToUtilsMemoryCache;
import com.garrivik.milestone.models.ChatGenericRequest;
import com.garrivik.milestone.models.request.ChatOptionRequest;
import com.garrivik.milestone.models.request.ChatRequest;
import com.garrivik.milestone.utils.NetworkUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.squareup.otto.Subscribe;

import events.ChatsRefreshEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Chat jobs (inbox, conversation, chat controls) through ChatManager and the stand-in tenant server's socket. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest extends ServerJobs {

    /**
     * Subscriber handed to the superclass: each handler only appends its event to the inherited
     * queue, so the tests can read only these five event types through events.next.
     */
    public static final class Events extends EventQueue {
        @Subscribe public void on(FetchSenderChatEvent e) { queue.add(e); }
        @Subscribe public void on(GroupChatPageEvent e) { queue.add(e); }
        @Subscribe public void on(FetchChatListEvent e) { queue.add(e); }
        @Subscribe public void on(UnreadCountApiEvent e) { queue.add(e); }
        @Subscribe public void on(ChatsRefreshEvent e) { queue.add(e); }
    }

    /**
     * The server and events fields the tests read come from the superclass, which receives this
     * subscriber.
     */
    public ChatJobsTest() {
        super(new Events());
    }

    @Before
    public void openTheSpot() {
        Spot spot = new Spot();
        spot.setId("spot-1");
        // Makes spot-1 the cached spot before each test; the requests below use spot-1 as their
        // channel so they belong to the current spot.
        CyroToUtilsMemoryCache.getInstance().updateSpot(spot);
    }

    @Test
    public void messageSentOverTheSocketComesBackAsTheSendersChatOfTheCurrentSpotOnly() throws Exception {
        // Only the send test needs the live socket: it connects, then polls the socket state every
        // 50 ms for up to 15 s, and the assertion fails if it never connects.
        SocketManager.getInstance().connectSocket();
        for (long end = System.currentTimeMillis() + 15000; !NetworkUtils.getInstance().isSocketConnected()
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
        }
        assertTrue(NetworkUtils.getInstance().isSocketConnected());
        // Echoes the request's _id, _channel and text back as the created chat, so a reply can be
        // matched to the request that sent it.
        server.store().route("/chat/create", request -> {
            JsonObject chat = new JsonObject();
            chat.addProperty("_id", TenantStore.field(request, "_id"));
            chat.addProperty("_channel", TenantStore.field(request, "_channel"));
            chat.addProperty("text", TenantStore.field(request, "text"));
            return TenantStore.ok(chat);
        });
        // Two messages: one to another spot's channel, sent first, and one to the current spot;
        // the test expects the first FetchSenderChatEvent to be the current spot's, so the spot-9
        // reply must not come out as the sender's chat.
        ChatGenericRequest elsewhere = new ChatGenericRequest();
        elsewhere.setChannel("spot-9");
        elsewhere.setText("Other spot");
        ChatGenericRequest message = new ChatGenericRequest();
        message.setChannel("spot-1");
        // The text is sent with an HTML entity and is expected back decoded, so &amp; arrives as a
        // plain ampersand.
        message.setText("Tom &amp; Jerry");

        ChatManager.getInstance().createChat(elsewhere);
        ChatManager.getInstance().createChat(message);

        FetchSenderChatEvent sent = events.next(FetchSenderChatEvent.class);
        assertEquals(message.getId(), sent.getChats().getId());
        assertEquals("Tom & Jerry", sent.getChats().getText());
    }

    @Test
    public void groupChatsOfTheInboxComeBackWithTheRequestedPage() throws Exception {
        server.store().route("/v4/chat_group/list", request -> {
            JsonObject chat = new JsonObject();
            chat.addProperty("_id", "g1");
            chat.addProperty("_channel", TenantStore.field(request, "_channel"));
            JsonArray chats = new JsonArray();
            chats.add(chat);
            JsonObject result = new JsonObject();
            result.add("chats", chats);
            return TenantStore.ok(result);
        });

        // Asks for page 2 of the spot's group chats; the event has to carry that page number back
        // beside the one chat the route returns.
        ChatManager.getInstance().fetchGroupChats("spot-1", 2);

        GroupChatPageEvent page = events.next(GroupChatPageEvent.class);
        assertEquals(2, page.getPageNumber());
        assertEquals("g1", page.getGroupChatListModelList().getChats().get(0).getId());
    }

    @Test
    public void messageTheServerRefusesComesBackAsTheSendersError() throws Exception {
        // The route answers HTTP 403 with the app error code 4030, so the send fails.
        server.store().route("/chat/create", request -> TenantStore.error(403, 4030, "You are blocked"));
        ChatGenericRequest message = new ChatGenericRequest();
        message.setChannel("spot-1");
        message.setText("Hi");

        ChatManager.getInstance().createChat(message);

        FetchSenderChatEvent refused = events.next(FetchSenderChatEvent.class);
        // A refusal still arrives as a FetchSenderChatEvent, with no chats and the server's error
        // code.
        assertNull(refused.getChats());
        assertEquals(4030, refused.getScError().getCode());
    }

    @Test
    public void earlierMessagesOfAConversationComeBackAsThePageBeforeTheStart() throws Exception {
        server.store().route("/chat/messages", request -> {
            JsonObject chat = new JsonObject();
            chat.addProperty("_id", "m8");
            chat.addProperty("text", "older");
            JsonArray chats = new JsonArray();
            chats.add(chat);
            return TenantStore.ok(chats);
        });
        ChatOptionRequest options = new ChatOptionRequest();
        // Options with start id m9 and before 20; the event is expected to report the direction as
        // before and echo the start id, so a listener can tell an earlier page from a newer one.
        options.setStartId("m9");
        options.setBefore(20);
        ChatRequest request = new ChatRequest();
        request.set_channel("spot-1");
        request.set_target("u2");
        request.setOptions(options);

        ChatManager.getInstance().fetchMessages(request);

        FetchChatListEvent page = events.next(FetchChatListEvent.class);
        assertEquals("before", page.getDirection());
        assertEquals("m9", page.getStartId());
        assertEquals("older", page.getChatsList().get(0).getText());
    }

    @Test
    public void unreadCountOfTheSpotsChatsComesBack() throws Exception {
        server.store().route("/chats/unreadCount", request -> {
            JsonObject result = new JsonObject();
            // Counts 5 only when the request's _channel is spot-1, so the expected 5 also checks
            // that the manager sent the spot it was given.
            result.addProperty("count", "spot-1".equals(TenantStore.field(request, "_channel")) ? 5 : 0);
            return TenantStore.ok(result);
        });

        ChatManager.getInstance().fetchUnreadCount("spot-1");

        assertEquals(5, events.next(UnreadCountApiEvent.class).getUnreadCount());
    }

    @Test
    public void blockingTheOtherUserOfAChatRefreshesTheChats() throws Exception {
        server.store().route("/chat/blockuser", request -> TenantStore.ok(new JsonObject()));
        ChatGenericRequest block = new ChatGenericRequest();
        block.setChannel("spot-1");
        block.setTarget("u3");

        ChatManager.getInstance().blockUser(block);

        // Waiting for ChatsRefreshEvent is the check that blocking refreshes the chats; the
        // recorded request then shows which user was sent as the target.
        events.next(ChatsRefreshEvent.class);
        assertEquals("u3", TenantStore.field(server.store().received("/chat/blockuser").get(0), "_target"));
    }
}
