/*
 * Launches HomeActivity as the launcher would, with no session and a recorded launching app, and
 * polls until the sign-in fragment is on screen. It then taps the fragment's button and checks
 * that the parent app's launcher activity is started.
 */
package com.garrivik.milestone.auth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.prefs.AppSettings;
import app.res.ViewIds;

import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.splash.SplashFragment;
import com.garrivik.milestone.utils.FragmentUtils;

import device.ManifestProviders;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

/** Launched with no session, the app shows sign-in, whose button opens the parent app that launched it. */
@RunWith(RobolectricTestRunner.class)
public class TalkLoginFragmentTest {

    @Test
    public void withoutSessionTheSignInButtonOpensTheParentApp() throws Exception {
        ManifestProviders.start(RuntimeEnvironment.getApplication());
        AppSettings.setLaunchedBy("WFD");
        // SplashFragment.parentAppId maps the recorded launcher name to the parent app's package
        // name, which names the activity registered below.
        String parent = SplashFragment.parentAppId("WFD");
        ComponentName parentMain = new ComponentName(parent, parent + ".Main");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Registering an activity with a MAIN/LAUNCHER filter makes a launch intent for that
        // package resolve to parentMain.
        packages.addActivityIfNotPresent(parentMain);
        IntentFilter launcherFilter = new IntentFilter(Intent.ACTION_MAIN);
        launcherFilter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(parentMain, launcherFilter);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, launcher).setup().get();

        Fragment screen = null;
        // The loop idles the main looper every 50 ms and rereads the current fragment until it is
        // a TalkLoginFragment, for at most 30 seconds.
        for (long end = System.currentTimeMillis() + 30000;
                !(screen instanceof TalkLoginFragment) && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
            screen = FragmentUtils.getInstance().getCurrentFragment(activity);
        }
        TextView button = screen.requireView().findViewById(ViewIds.cardActionButton);
        assertEquals("Sign in", button.getText().toString());
        button.performClick();

        assertEquals(parentMain, shadowOf(activity).getNextStartedActivity().getComponent());
    }
}
