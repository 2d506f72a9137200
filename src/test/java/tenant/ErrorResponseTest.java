/*
 * Tests that error replies from the server for the lite current channel path come back to the app
 * as bus events. Each test routes the path to an error, calls AlertsApi.fetchCurrentChannel, and
 * waits up to 15 s for the event the Events subscriber queued. The server and events fields come
 * from ServerJobs, which takes the subscriber through its constructor.
 */
package tenant;

import static org.junit.Assert.assertEquals;

import app.alerts2.AlertsApi;
import app.events.LiteCurrentChannelFailure;
import app.events.UnauthorizedAccess;

import com.squareup.otto.Subscribe;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A failed response of the tenant server becomes the error event, with the server's code and message. */
@RunWith(RobolectricTestRunner.class)
public class ErrorResponseTest extends ServerJobs {

    /**
     * Subscribes to just the two event types these tests expect; others posted to the bus are not
     * queued.
     */
    public static final class Events extends EventQueue {
        @Subscribe public void on(LiteCurrentChannelFailure e) { queue.add(e); }
        @Subscribe public void on(UnauthorizedAccess e) { queue.add(e); }
    }

    public ErrorResponseTest() {
        super(new Events());
    }

    @Test
    public void serverErrorBecomesTheFailureEvent() throws Exception {
        // HTTP 200 with error code 15001 in the body: the failure event must carry that code and
        // the server's message.
        server.store().route("/current/channel/lite", request -> TenantStore.error(200, 15001, "Spot closed"));

        AlertsApi.getInstance().fetchCurrentChannel("u1");

        // poll returns null after 15 s, and null does not equal the expected event, so a missing
        // event fails here.
        assertEquals(new LiteCurrentChannelFailure("Spot closed", 15001), events.queue.poll(15, TimeUnit.SECONDS));
    }

    @Test
    public void unauthorizedStatusBecomesUnauthorizedAccess() throws Exception {
        // Status 401 leads to UnauthorizedAccess with a fixed message, whatever message the body
        // holds.
        server.store().route("/current/channel/lite", request -> TenantStore.error(401, 0, "expired"));

        AlertsApi.getInstance().fetchCurrentChannel("u1");

        assertEquals(new UnauthorizedAccess("Unauthorized Access"), events.queue.poll(15, TimeUnit.SECONDS));
    }
}
