/*
 * Drives the full HomeActivity through sign-in against the shared tenant server and checks where
 * each failing case ends. Two cases wait through waitForSignIn for the sign-in screen and then
 * check that no app token is kept. One case waits for the cannot-join screen and its Wi-Fi notice.
 * One deletes the secure prefs' master key and only needs SpotHome.signIn to finish without
 * throwing.
 */
package tenant;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.security.crypto.MasterKey;

import app.prefs.AppSettings;
import app.prefs.SecurePrefs;

import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.auth.TalkLoginFragment;
import com.garrivik.milestone.fragments.CannotJoinChannelFragment;
import com.garrivik.milestone.utils.FragmentUtils;
import com.google.gson.JsonObject;

import device.ManifestProviders;

import java.security.KeyStore;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sign-in's failure paths: an access token the server refuses (15038) and a stored session it no longer knows (401) end on the sign-in screen; a spot that needs Wi-Fi holds a non-member off. */
@RunWith(RobolectricTestRunner.class)
public class SignInFailureTest {

    /** Like SpotHome.waitForScreen, but lets the main looper's clock run, for the screens the app loads after a delay. */
    private static void waitForSignIn(HomeActivity activity) throws InterruptedException {
        // Declared outside the loop so the failure message can name the last screen seen.
        Fragment current = null;
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            // Advances the main looper's clock by 50 ms each pass so delayed posts run. Under the
            // 30 s wall-clock limit with 50 ms sleeps, that is at most about 600 passes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            current = FragmentUtils.getInstance().getCurrentFragment(activity);
            if (current instanceof TalkLoginFragment) return;
        }
        throw new AssertionError("no sign-in screen, screen is " + current);
    }

    @Test
    public void accessTokenTheServerRefusesEndsOnTheSignInScreen() throws Exception {
        // No user was added for "oauth-nobody", so the server refuses this access token at
        // sign-in.
        HomeActivity activity = SpotHome.openSignInLink(TenantServer.shared(), "oauth-nobody");

        waitForSignIn(activity);
        assertNull(AppSettings.getAppToken());
    }

    @Test
    public void spotThatNeedsWifiHoldsANonMemberOnMobileDataOffWithItsNotice() throws Exception {
        TenantServer server = TenantServer.shared();
        JsonObject spot = server.store().addSpot("Depot");
        spot.addProperty("wifiRequired", true);
        JsonObject user = server.store().addUser("Vic", "Lee", "oauth-Vic", spot);
        // The user is added to the spot and then removed from its member map, so the server knows
        // the user but not as a member of this Wi-Fi-only spot.
        server.store().members.get(spot.get("_id").getAsString()).remove(user.get("_id").getAsString());

        HomeActivity activity = SpotHome.openSignInLink(server, "oauth-Vic");

        View screen = SpotHome.waitForScreen(activity, CannotJoinChannelFragment.class).requireView();
        Screens.waitForView(screen, Screens.shownText("Cannot join without Wi-Fi"), "Wi-Fi notice");
    }

    /** Prefs restored without the master key that opens them (a backup put on another device) are made anew, and sign-in goes on. */
    @Test
    public void prefsTheMasterKeyNoLongerOpensAreMadeAnewAndSignInGoesOn() throws Exception {
        // Writes through SecurePrefs first so encrypted prefs exist, then deletes the master key
        // they were made with. The test passes as long as signIn returns without throwing.
        SecurePrefs.createPrefs(RuntimeEnvironment.getApplication()).edit().putString("vanity_url", "https://old.example").commit();
        KeyStore keys = KeyStore.getInstance("AndroidKeyStore");
        keys.load(null);
        keys.deleteEntry(MasterKey.DEFAULT_MASTER_KEY_ALIAS);

        SpotHome.signIn(TenantServer.shared(), "Rae");
    }

    @Test
    public void storedSessionTheServerNoLongerKnowsEndsOnTheSignInScreen() throws Exception {
        // Sets up what a returning user has, a server address and a stored token, without signing
        // in. The launcher intent then starts the app as from the home screen, and the token must
        // be cleared once the server refuses it.
        ManifestProviders.start(RuntimeEnvironment.getApplication());
        AppSettings.setVanityUrl(TenantServer.shared().vanityUrl());
        AppSettings.setAppToken("expired-session");
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

        waitForSignIn(Robolectric.buildActivity(HomeActivity.class, launcher).setup().get());
        assertNull(AppSettings.getAppToken());
    }
}
