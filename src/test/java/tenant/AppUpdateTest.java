/*
 * Checks that the server's minimum app version decides whether AppSettings marks an update as
 * forced. The test signs in, raises the store's minimum, runs the version check and waits for the
 * flag, then lowers the minimum and waits for it to clear. The check does its work asynchronously,
 * so waitForForced polls the flag for up to 15 seconds and drains the main looper each round.
 */
package tenant;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.prefs.AppSettings;
import appcore.AppRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** In-app update: once Play reports an update, the server's version check decides whether it is forced (426) or not. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    private static void waitForForced(boolean forced) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; AppSettings.isAppUpdateForced() != forced; Thread.sleep(50)) {
            assertTrue("update forced is not " + forced, System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void versionTheServerRefusesForcesTheUpdateAndACurrentOneDoesNot() throws Exception {
        TenantServer server = TenantServer.shared();
        SpotHome.signIn(server, "Ines");
        assertFalse(AppSettings.isAppUpdateForced());
        // Set above any app version, so the server refuses the current one.
        server.store().setMinAppVersion("99.0");
        try {
            AppRepository.getInstance().checkAppVersion(false);

            waitForForced(true);
            server.store().setMinAppVersion("1.0");
            AppRepository.getInstance().checkAppVersion(false);
            waitForForced(false);
        } finally {
            // Restores the store's setting even when an assertion fails, because the shared server
            // serves later tests as well.
            server.store().setMinAppVersion("");
        }
    }
}
