/*
 * Drives the group-create screen's picture flow through a signed-in HomeActivity. Tapping the
 * picture area must open the attachment sheet with only the gallery row showing, and the gallery
 * row must ask for a single image. The test then answers that request with one generated PNG and
 * waits for the crop screen to load it. Saving the crop must publish a square bitmap, which a
 * subscriber registered on the shared component collects. Every wait idles the main looper in a
 * polling loop capped at 15 seconds, because screens and results arrive through posted work.
 */
package com.garrivik.milestone.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.events.PickedMedia;
import app.events.SharedComponentHolder;
import app.res.ViewIds;

import attachment.AttachmentPicker;

import com.garrivik.milestone.R;
import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.home.chats.tabs.fragments.ChatOptionsBottomSheet;
import com.garrivik.milestone.home.groups.fragments.GroupCreateFragment;
import com.nguyenhoanglam.imagepicker.model.Asset;
import com.squareup.otto.Subscribe;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;

import tenant.SpotHome;
import tenant.TenantServer;

/** The attachment picker and the crop, as group create uses them for the group's picture: image rows only, one image, cropped to the square around the circle. */
@RunWith(RobolectricTestRunner.class)
public class GroupPictureTest {

    /** The picker's answer for one picked image file. */
    public static final class Picked implements Asset {
        /**
         * Fixed id for the one asset; the test never reads it back.
         */
        long id = 7;
        String name;
        Uri uri;
        String path;

        /**
         * Name, URI and path all come from the same file, so the picker result points at the PNG
         * the test wrote.
         */
        public Picked(File file) { name = file.getName(); uri = Uri.fromFile(file); path = file.getPath(); }
        @Override public long getId() { return id; }
        @Override public void setId(long v) { id = v; }
        @Override public String getName() { return name; }
        @Override public void setName(String v) { name = v; }
        @Override public Uri getUri() { return uri; }
        @Override public void setUri(Uri v) { uri = v; }
        @Override public String getPath() { return path; }
        @Override public void setPath(String v) { path = v; }
        /**
         * The bucket getters return fixed values, and their setters discard what they are given.
         */
        @Override public long getBucketId() { return 0; }
        @Override public void setBucketId(long v) { }
        @Override public String getBucketName() { return ""; }
        @Override public void setBucketName(String v) { }
        @Override public int describeContents() { return 0; }
        @Override public void writeToParcel(Parcel dest, int flags) { }
    }

    /**
     * Collects each PickedMedia event the crop publishes, in arrival order.
     */
    public static final class Crops {
        /**
         * A blocking queue lets the test poll with poll() while the events are added from the
         * subscriber callback.
         */
        final BlockingQueue<PickedMedia> queue = new LinkedBlockingQueue<>();
        @Subscribe public void on(PickedMedia e) { queue.add(e); }
    }

    /**
     * Returns the first top-level fragment of the given type whose view exists, so callers can use
     * requireView at once. It idles the main looper on each 50 ms pass and gives up after 15
     * seconds with an AssertionError that lists the fragments then present. Fragments nested as
     * children of another fragment are not searched.
     */
    private static <T> T await(HomeActivity activity, Class<T> type) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + activity.getSupportFragmentManager().getFragments());
    }

    /** The picker is one per process; a screen of an earlier test in this JVM may still hold it. */
    @Before
    public void newProcessPicker() {
        AttachmentPicker.reset();
    }

    @Test
    public void pickedGroupPictureIsCroppedToTheCropWindow() throws Exception {
        HomeActivity activity = SpotHome.signIn(TenantServer.shared(), "Robin", SpotHome.GROUPS_ALLOWED);
        // The new chat group's form, as the user opens it: the Chat tab, its button, the sheet's create-group row.
        activity.findViewById(17).performClick();
        // Lets the tab switch settle before the floating button is clicked on the new tab.
        ShadowLooper.idleMainLooper();
        activity.findViewById(ViewIds.fab).performClick();
        // The option sheet is shown by a posted transaction, so it has to be awaited before its
        // row can be clicked.
        await(activity, ChatOptionsBottomSheet.class).requireView().findViewById(ViewIds.createGroupOption).performClick();
        GroupCreateFragment create = (GroupCreateFragment) SpotHome.waitForScreen(activity, GroupCreateFragment.class);

        create.requireView().findViewById(R.id.upload_image_layout).performClick();
        BottomSheetFragment sheet = await(activity, BottomSheetFragment.class);
        View rows = sheet.requireView();
        // Gallery visible while documents and contacts are gone is how the sheet limits a group
        // picture to images.
        assertEquals(View.VISIBLE, rows.findViewById(R.id.layout_gallery).getVisibility());
        assertEquals(View.GONE, rows.findViewById(R.id.layout_documents).getVisibility());
        assertEquals(View.GONE, rows.findViewById(R.id.layout_contacts).getVisibility());
        rows.findViewById(R.id.layout_gallery).performClick();
        // The gallery row starts the picker for a result; the shadow keeps that request so the
        // test can answer it below.
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("image/*", pick.intent.getType());
        // The default passed here is true, so an intent with no EXTRA_ALLOW_MULTIPLE extra fails
        // the check; the extra must be set to false.
        assertFalse(pick.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, true));

        File photo = new File(activity.getFilesDir(), "beach.png");
        // Writes a real, decodable 200 by 100 PNG, so the crop view has an actual picture to load.
        ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "png", photo);
        ArrayList<Asset> assets = new ArrayList<>();
        assets.add(new Picked(photo));
        Crops crops = new Crops();
        // Registered before the result is delivered, so no crop event can be published before
        // there is a subscriber.
        SharedComponentHolder.getComponent().register(crops);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("ImagePickerAssets", assets));
        EditSelectedProfilePicFragment crop = await(activity, EditSelectedProfilePicFragment.class);
        // The crop view shows its progress bar until the picture is loaded.
        ViewGroup cropView = crop.requireView().findViewById(R.id.cropImageView);
        // Polls until the third child of the crop view is no longer visible, or until 15 seconds
        // have passed.
        for (long end = System.currentTimeMillis() + 15000; cropView.getChildAt(2).getVisibility() == View.VISIBLE
                && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
        }
        crop.requireView().findViewById(R.id.saveCropButton).performClick();
        PickedMedia cropped = null;
        // idleMainLooper with 100 ms also advances the clock, so delayed posts from the save can
        // run. If no event arrives within 15 seconds, cropped stays null and the size checks below
        // fail.
        for (long end = System.currentTimeMillis() + 15000; cropped == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            cropped = crops.queue.poll();
        }
        // Unregistering before the assertions keeps this subscriber off the shared component even
        // when a check fails.
        SharedComponentHolder.getComponent().unregister(crops);
        // The source is 200 by 100 but the result is 80 by 80, so the saved bitmap is the square
        // crop window and not the whole picture.
        assertEquals(80, cropped.getBitmap().getWidth());
        assertEquals(80, cropped.getBitmap().getHeight());
    }
}
