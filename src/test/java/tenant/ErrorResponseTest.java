package tenant;

import static org.junit.Assert.assertEquals;

import app.alerts2.AlertsApi;
import app.events.LiteCurrentChannelFailure;
import app.events.SharedComponentHolder;
import app.events.UnauthorizedAccess;
import app.prefs.AppSettings;

import com.squareup.otto.Subscribe;

import device.ManifestProviders;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 5: a failed response of the tenant server becomes the error event, with the server's code and message. */
@RunWith(RobolectricTestRunner.class)
public class ErrorResponseTest {

    public static final class Events {
        final BlockingQueue<Object> queue = new LinkedBlockingQueue<>();

        @Subscribe public void on(LiteCurrentChannelFailure e) { queue.add(e); }
        @Subscribe public void on(UnauthorizedAccess e) { queue.add(e); }
    }

    private final Events events = new Events();
    private TenantServer server;

    @Before
    public void setUp() throws Exception {
        server = TenantServer.shared();
        ManifestProviders.start(RuntimeEnvironment.getApplication());
        AppSettings.setVanityUrl(server.vanityUrl());
        SharedComponentHolder.getComponent().register(events);
    }

    @After
    public void tearDown() {
        SharedComponentHolder.getComponent().unregister(events);
    }

    @Test
    public void serverErrorBecomesTheFailureEvent() throws Exception {
        server.store().route("/current/channel/lite", request -> TenantStore.error(200, 15001, "Spot closed"));

        AlertsApi.getInstance().fetchCurrentChannel("u1");

        assertEquals(new LiteCurrentChannelFailure("Spot closed", 15001), events.queue.poll(15, TimeUnit.SECONDS));
    }

    @Test
    public void unauthorizedStatusBecomesUnauthorizedAccess() throws Exception {
        server.store().route("/current/channel/lite", request -> TenantStore.error(401, 0, "expired"));

        AlertsApi.getInstance().fetchCurrentChannel("u1");

        assertEquals(new UnauthorizedAccess("Unauthorized Access"), events.queue.poll(15, TimeUnit.SECONDS));
    }
}
