/*
 * Shows the attachment BottomSheetFragment on a signed-in home with argument bundles like the ones
 * callers pass. It checks which extra rows are visible and records the request codes the listener
 * receives when rows are tapped. A sheet shown without a listener must dismiss itself when a row
 * is tapped.
 */
package com.garrivik.milestone.fragments;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garrivik.milestone.R;
import com.garrivik.milestone.activities.HomeActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import tenant.SpotHome;
import tenant.TenantServer;

/** The attachment sheet's extra rows per caller, and the choice of a row that opens no picker. */
@RunWith(RobolectricTestRunner.class)
public class AttachmentSheetTest {

    /**
     * Shows the sheet with the given arguments and a listener that appends each request code to
     * codes; idling the main looper lets the pending show transaction create the view before it is
     * returned.
     */
    private static View show(HomeActivity activity, Bundle args, List<Integer> codes) {
        BottomSheetFragment sheet = new BottomSheetFragment();
        sheet.setArguments(args);
        sheet.setListener((requestCode, resultCode, data, path) -> codes.add(requestCode));
        sheet.show(activity.getSupportFragmentManager(), "sheet");
        ShadowLooper.idleMainLooper();
        return sheet.requireView();
    }

    @Test
    public void chatAddsGifAndContactRowsAndTheProfileARemoveRow() throws Exception {
        HomeActivity activity = SpotHome.signIn(TenantServer.shared(), "Ines");
        List<Integer> codes = new ArrayList<>();
        // As the chat's attach button builds it (ChatFragment.resetSearch).
        Bundle chat = new Bundle();
        chat.putBoolean("INCLUDE_GIFS", true);
        chat.putBoolean("INCLUDE_CONTACT", true);
        View rows = show(activity, chat, codes);
        assertEquals(View.VISIBLE, rows.findViewById(R.id.layout_create_spot).getVisibility());
        assertEquals(View.VISIBLE, rows.findViewById(R.id.layout_shared_contact).getVisibility());
        assertEquals(View.GONE, rows.findViewById(R.id.layout_share_remove).getVisibility());
        rows.findViewById(R.id.layout_create_spot).performClick();
        rows.findViewById(R.id.layout_shared_contact).performClick();
        // Taps arrive as request codes in tap order: the row behind layout_create_spot gives 388
        // and the contact row gives 400.
        assertEquals(List.of(388, 400), codes);

        // As the profile's photo button builds it (CompleteProfileFragment).
        Bundle profile = new Bundle();
        profile.putString("extra_title", "Change photo");
        profile.putBoolean("extra_show_remove", true);
        // The same codes list is reused, so the profile sheet's remove tap lands at index 2.
        rows = show(activity, profile, codes);
        assertEquals("Change photo", ((TextView) rows.findViewById(R.id.txt_title)).getText().toString());
        assertEquals(View.VISIBLE, rows.findViewById(R.id.layout_share_remove).getVisibility());
        rows.findViewById(R.id.layout_share_remove).performClick();
        assertEquals(401, (int) codes.get(2));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aSheetRestoredWithoutItsListenerDismissesOnARowTap() throws Exception {
        HomeActivity activity = SpotHome.signIn(TenantServer.shared(), "Ines");
        // As the fragment manager restores it after a rotation: built anew, with no listener set.
        BottomSheetFragment sheet = new BottomSheetFragment();
        Bundle chat = new Bundle();
        chat.putBoolean("INCLUDE_CONTACT", true);
        sheet.setArguments(chat);
        sheet.show(activity.getSupportFragmentManager(), "sheet");
        ShadowLooper.idleMainLooper();
        sheet.requireView().findViewById(R.id.layout_shared_contact).performClick();
        ShadowLooper.idleMainLooper();
        // After the tap and an idle of the looper, no fragment is left under the sheet tag, so the
        // sheet was dismissed.
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("sheet"));
    }
}
