package tenant;

import app.events.SharedComponentHolder;
import app.prefs.AppSettings;

import device.ManifestProviders;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/**
 * The start of the job tests that call the app's request classes without its screens: the manifest's
 * providers started, the app pointed at the stand-in tenant server, and the test's bus subscriber
 * registered for each test.
 */
public abstract class ServerJobs {

    final EventQueue events;
    TenantServer server;

    ServerJobs(EventQueue events) {
        this.events = events;
    }

    @Before
    public void pointTheAppAtTheServer() throws Exception {
        server = TenantServer.shared();
        ManifestProviders.start(RuntimeEnvironment.getApplication());
        AppSettings.setVanityUrl(server.vanityUrl());
        SharedComponentHolder.getComponent().register(events);
    }

    @After
    public void leaveTheBus() {
        SharedComponentHolder.getComponent().unregister(events);
    }
}
