package app.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.garrivik.milestone.core.spot.SpotRepository;

import device.ManifestProviders;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The sign-in keeps the app token and the last spot where a restart reads them again. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    @Test
    public void tokenAndSpotOutliveARestart() throws Exception {
        ManifestProviders.start(RuntimeEnvironment.getApplication());
        AppSettings.setAppToken("app-token");
        SpotRepository.getInstance().setLastAccessedSpotId("spot1");

        SecurePrefs.initialize(RuntimeEnvironment.getApplication());

        assertEquals("app-token", AppSettings.getAppToken());
        assertEquals("spot1", SpotRepository.getInstance().getLastAccessedSpotId());
    }

    /** A sign-in refused with 15038 clears the session: the token goes, the spot and other settings stay. */
    @Test
    public void clearingTheSessionDropsOnlyTheLoginKeys() throws Exception {
        ManifestProviders.start(RuntimeEnvironment.getApplication());
        AppSettings.setAppToken("app-token");
        AppSettings.setAppId("app1");
        SpotRepository.getInstance().setLastAccessedSpotId("spot1");

        AppSettings.clearSession();

        assertNull(AppSettings.getAppToken());
        assertEquals("app1", AppSettings.getAppId());
        assertEquals("spot1", SpotRepository.getInstance().getLastAccessedSpotId());
    }
}
