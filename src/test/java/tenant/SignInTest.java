/*
 * Exercises the app's own request singletons against the shared tenant server without any screen.
 * ServerJobs registers Events on the bus before each test; each test triggers a request and takes
 * the resulting event with events.next. Sign-in follows a fixed order: it fetches the CSRF token
 * and waits for ClearEvent before logging in. The socket test feeds the app token from that
 * sign-in into the socket connection.
 */
package tenant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.alerts2.AlertsApi;
import app.events.ClearEvent;
import app.events.FetchChannelById;
import app.events.OnCustomLoginFailure;
import app.events.OnCustomLoginSuccess;
import app.events.OnSpotAdminDetailFailureEvent;
import app.prefs.AppSettings;
import app.socket.SocketManager;
import app.socket.SocketStateEvent;
import app.user.api.UserRequestManager;

import com.google.gson.JsonObject;
import com.squareup.otto.Subscribe;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's own request classes sign in against the stand-in tenant server, over REST and the socket. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends ServerJobs {

    /**
     * Subscribes to each event type these tests wait on; an event type not listed here is never
     * queued.
     */
    public static final class Events extends EventQueue {
        @Subscribe public void on(ClearEvent e) { queue.add(e); }
        @Subscribe public void on(OnCustomLoginSuccess e) { queue.add(e); }
        @Subscribe public void on(OnCustomLoginFailure e) { queue.add(e); }
        @Subscribe public void on(SocketStateEvent e) { queue.add(e); }
        @Subscribe public void on(FetchChannelById e) { queue.add(e); }
        @Subscribe public void on(OnSpotAdminDetailFailureEvent e) { queue.add(e); }
    }

    private JsonObject spot;

    public SignInTest() {
        super(new Events());
    }

    @Before
    public void addTheSpot() {
        spot = server.store().addSpot("Riverside");
    }

    /**
     * Waits for the ClearEvent that follows the CSRF fetch before logging in, so the fetch has
     * finished first. Returns the success event, whose token names the server session.
     */
    private OnCustomLoginSuccess signIn(String accessToken) throws InterruptedException {
        UserRequestManager.getInstance().fetchCsrfToken();
        events.next(ClearEvent.class);
        AlertsApi.getInstance().login(accessToken);
        return events.next(OnCustomLoginSuccess.class);
    }

    @Test
    public void accessTokenOfTheSignInServiceGivesAnAppTokenOfThatUser() throws Exception {
        JsonObject user = server.store().addUser("Ann", "Lee", "oauth-ann", spot);

        OnCustomLoginSuccess login = signIn("oauth-ann");

        // The server maps the returned token back to a user, which shows the app token belongs to
        // Ann.
        assertEquals(user.get("_id").getAsString(), server.store().userIdOfSession(login.getToken()));
        assertEquals(spot.get("_id").getAsString(), login.getChannelId());
        assertTrue(AppSettings.getXsrfToken().length() > 0);
    }

    @Test
    public void unknownAccessTokenIsRefusedWithTheSessionCode() throws Exception {
        UserRequestManager.getInstance().fetchCsrfToken();
        events.next(ClearEvent.class);
        AlertsApi.getInstance().login("oauth-nobody");

        // 15038 is the failure code the app receives for an access token the server has no user
        // for.
        assertEquals(15038, events.next(OnCustomLoginFailure.class).getCode());
    }

    @Test
    public void spotComesOverTheSocketWithTheUsersMembership() throws Exception {
        server.store().addUser("Bo", "Kim", "oauth-bo", spot);
        AppSettings.setAppToken(signIn("oauth-bo").getToken());
        SocketManager.getInstance().connectSocket();
        // Discards socket state events until one reports state 1, the state this test waits for
        // before fetching the spot.
        while (events.next(SocketStateEvent.class).getState() != 1) { }

        AlertsApi.getInstance().fetchChannel(spot.get("_id").getAsString());

        FetchChannelById loaded = events.next(FetchChannelById.class);
        assertEquals("Riverside", loaded.getSpotInfo().getName());
        assertEquals("JOINED", loaded.getSpotInfo().getUserStatus());
        // The last message the server received on /v6/channel must carry a "d" field.
        List<JsonObject> sent = server.store().received("/v6/channel");
        assertNotNull(sent.get(sent.size() - 1).get("d"));
    }

    @Test
    public void unknownPathComesBackAsTheAppsErrorEvent() throws Exception {
        AlertsApi.getInstance().fetchSpotAdminDetails(spot.get("_id").getAsString(), "u1");

        // A path with no route yields a 404 whose message names the path. The app turns it into
        // its own failure event, and assertEquals compares it through that event's equals.
        assertEquals(new OnSpotAdminDetailFailureEvent("No such path: /spot/admin/details", 404),
                events.next(OnSpotAdminDetailFailureEvent.class));
    }
}
