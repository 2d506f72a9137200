/*
 * Feeds three spots with registration "ON" through SpotLoadingUtil on a single HomeActivity. After
 * each one the test reads the fragment FragmentUtils reports as current. A pending user gets no
 * fragment, a blocked user gets the login screen flagged as blocked, and a non-member of a
 * Wi-Fi-only spot gets the cannot-join screen.
 */
package com.garrivik.milestone.utils;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.auth.TalkLoginFragment;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.fragments.CannotJoinChannelFragment;

import device.ManifestProviders;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The spot gate: who is held off a spot that needs registration or Wi-Fi (the host's network is mobile data). */
@RunWith(RobolectricTestRunner.class)
public class SpotLoadingUtilTest {

    /**
     * Builds the spot, loads it and idles the main looper, so the fragment that loading placed is
     * the current one when it is read.
     */
    private Fragment gate(HomeActivity activity, String userStatus, boolean wifiRequired) {
        Spot spot = new Spot();
        spot.setId("spot-1");
        spot.setRegistration("ON");
        spot.setUserStatus(userStatus);
        spot.setWifiRequired(wifiRequired);
        SpotLoadingUtil.getInstance().loadSpot(spot, activity);
        ShadowLooper.idleMainLooper();
        return FragmentUtils.getInstance().getCurrentFragment(activity);
    }

    @Test
    public void pendingUserStaysBlockedUserIsSignedOutNonMemberNeedsWifi() throws Exception {
        ManifestProviders.start(RuntimeEnvironment.getApplication());
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();

        // Must run first: later calls leave fragments in the container, and after them a pending
        // user could not show up as null.
        assertNull(gate(activity, "PENDING_REGISTRATION", false));

        Fragment blocked = gate(activity, "BLOCKED", false);
        assertTrue(blocked instanceof TalkLoginFragment);
        // The login screen is told through its extra_user_blocked argument that the user is
        // blocked.
        assertTrue(blocked.getArguments().getBoolean("extra_user_blocked"));

        // An empty user status means no membership, so the Wi-Fi requirement decides the outcome.
        assertTrue(gate(activity, "", true) instanceof CannotJoinChannelFragment);
    }
}
