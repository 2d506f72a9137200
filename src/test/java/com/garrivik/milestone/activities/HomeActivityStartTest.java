/*
 * Drives the launch flow against the shared TenantServer. setUp adds a spot, and the test adds a
 * user tied to it with an OAuth token, opens the sign-in link and waits for the spot home screen.
 * It then checks that the stored app token is a server session of that user.
 */
package com.garrivik.milestone.activities;

import static org.junit.Assert.assertEquals;

import app.prefs.AppSettings;

import com.garrivik.milestone.home.CyroToFragment;
import com.google.gson.JsonObject;

import device.ManifestProviders;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tenant.SpotHome;
import tenant.TenantServer;

/** The start path from the launcher activity: splash, sign-in through the parent app, spot gate, spot home. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityStartTest {

    private TenantServer server;
    private JsonObject spot;

    @Before
    public void setUp() throws Exception {
        server = TenantServer.shared();
        spot = server.store().addSpot("Riverside");
        ManifestProviders.start(RuntimeEnvironment.getApplication());
    }

    @Test
    public void signInLinkOfTheParentAppOpensTheUsersSpotHome() throws Exception {
        JsonObject user = server.store().addUser("Ann", "Lee", "oauth-ann", spot);

        SpotHome.waitForScreen(SpotHome.openSignInLink(server, "oauth-ann"), CyroToFragment.class);

        // The server resolves the token kept in AppSettings back to a user id, which must be the
        // new user's _id.
        assertEquals(user.get("_id").getAsString(), server.store().userIdOfSession(AppSettings.getAppToken()));
    }
}
