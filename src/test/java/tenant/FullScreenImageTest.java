/*
 * Drives the full-screen image screen through a signed-in HomeActivity under Robolectric. Each
 * test builds a FullScreenImageDetails list, opens it with
 * FragmentUtils.loadFullScreenImageActivity and waits for FullScreenImageFragment before checking
 * the pager, menu and requested orientation. The download tests pick the download menu item and
 * then poll the shadow ContentResolver, idling the main looper, until an update statement is
 * recorded or fifteen seconds pass. Remote image addresses are answered by routes on the shared
 * TenantServer's store, each returning a JSON string as its body.
 */
package tenant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.viewpager.widget.ViewPager;

import com.garrivik.milestone.R;
import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.fragments.FullScreenImageFragment;
import com.garrivik.milestone.home.CyroToFragment;
import com.garrivik.milestone.models.FullScreenImageDetails;
import com.garrivik.milestone.utils.FragmentUtils;

import com.google.gson.JsonPrimitive;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;


/** A post's images full-screen, paged from the tapped one, in any orientation until closed, the one shown downloaded; none from the device. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenImageTest {

    @Test
    public void imagesArePagedFromTheTappedOneAndTheShownOneIsDownloaded() throws Exception {
        TenantServer server = TenantServer.shared();
        // Registers the png extension with Robolectric's MimeTypeMap, so an extension-to-type
        // lookup can yield the image/png that the saved row is checked for below.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");
        HomeActivity activity = SpotHome.signIn(server, "Kim");
        String media = server.vanityUrl() + "/media/";
        for (String name : new String[] {"a", "b", "c"}) {
            // Each of a, b and c gets its own route whose body is its own name, so every page has
            // something to download.
            server.store().route("/tenant/media/" + name + ".png", request -> TenantStore.ok(new JsonPrimitive(name)));
        }
        FullScreenImageDetails details = new FullScreenImageDetails();
        details.setImageList(Arrays.asList(media + "a.png", media + "b.png", media + "c.png"));
        // Position 1 is the tapped image, b.png, so the pager must open on the middle of the three
        // pages.
        details.setPosition(1);

        FragmentUtils.getInstance().loadFullScreenImageActivity(activity, details, null);
        FullScreenImageFragment screen = (FullScreenImageFragment) SpotHome.waitForScreen(activity, FullScreenImageFragment.class);

        ViewPager pager = screen.requireView().findViewById(R.id.imageViewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The menu shows here because every address is remote; compare the last test, where one
        // address is a file path and the menu is hidden.
        assertTrue(screen.isMenuVisible());
        // While the screen is shown it asks for FULL_USER orientation; after back it must return
        // to PORTRAIT.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_FULL_USER, activity.getRequestedOrientation());
        // Switches to the last page before the click, so the download runs for a page other than
        // the tapped one.
        pager.setCurrentItem(2);
        shadowOf(activity).clickMenuItem(R.id.downloadImageAction);
        ShadowContentResolver storage = shadowOf(activity.getContentResolver());
        // Polls every 50 ms for up to 15 s, idling the main looper each round so posted callbacks
        // run; the loop stops once the content resolver has recorded an update statement.
        for (long end = System.currentTimeMillis() + 15000; storage.getUpdateStatements().isEmpty()
                && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper(); // the download's report
        // The first insert is the media row the download created; its values carry the MIME type
        // and relative path.
        ContentValues saved = storage.getInsertStatements().get(0).getContentValues();
        assertEquals("image/png", saved.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        // Only the first path segment is compared, so any subfolder under Pictures passes.
        assertEquals(Environment.DIRECTORY_PICTURES, saved.getAsString(MediaStore.MediaColumns.RELATIVE_PATH).split("/")[0]);

        activity.getOnBackPressedDispatcher().onBackPressed();
        SpotHome.waitForScreen(activity, CyroToFragment.class);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    /** The shown image is downloaded also when its address names no file type. */
    @Test
    public void imageWhoseAddressNamesNoTypeIsDownloaded() throws Exception {
        // This test registers no extension mapping and the address ends in no extension, so the
        // save cannot take its type from the name.
        TenantServer server = TenantServer.shared();
        HomeActivity activity = SpotHome.signIn(server, "Ros");
        server.store().route("/tenant/media/photo", request -> TenantStore.ok(new JsonPrimitive("d")));
        FullScreenImageDetails details = new FullScreenImageDetails();
        details.setImageList(Arrays.asList(server.vanityUrl() + "/media/photo"));

        FragmentUtils.getInstance().loadFullScreenImageActivity(activity, details, null);
        SpotHome.waitForScreen(activity, FullScreenImageFragment.class);
        shadowOf(activity).clickMenuItem(R.id.downloadImageAction);
        ShadowContentResolver storage = shadowOf(activity.getContentResolver());
        for (long end = System.currentTimeMillis() + 15000; storage.getUpdateStatements().isEmpty()
                && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
        }

        // Passes only if the polling loop ended on an update rather than on the 15 s limit.
        assertFalse("the image is not saved", storage.getUpdateStatements().isEmpty());
    }

    @Test
    public void imageOnTheDeviceOffersNoDownload() throws Exception {
        HomeActivity activity = SpotHome.signIn(TenantServer.shared(), "Lou");
        FullScreenImageDetails details = new FullScreenImageDetails();
        // One remote address and one path inside the app's files directory; a device file in the
        // list is what hides the download menu.
        details.setImageList(Arrays.asList("https://cdn.example/a.png", activity.getFilesDir() + "/b.png"));

        FragmentUtils.getInstance().loadFullScreenImageActivity(activity, details, null);

        FullScreenImageFragment screen = (FullScreenImageFragment) SpotHome.waitForScreen(activity, FullScreenImageFragment.class);
        assertFalse(screen.isMenuVisible());
    }
}
