/*
 * Uses a bare FragmentActivity that supplies a container id to check how FragmentUtils places two
 * empty BaseFragment subclasses. A replace without a back-stack entry must tag the fragment with
 * its simple class name. An add that goes on the back stack must hide the fragment under it and
 * name the entry after the new class. Popping that entry must show the first fragment again.
 */
package com.garrivik.milestone.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.garrivik.milestone.base.BaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import device.ManifestProviders;

import ui.ToolbarListener;

/**
 * Fragments open in the host's container under their class name, as tag and back-stack entry.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentUtilsTest {

    /**
     * Gives FragmentUtils the container through getContainerId from ToolbarListener. The toolbar
     * callbacks do nothing.
     */
    public static class HostActivity extends FragmentActivity implements ToolbarListener {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            // A generated id makes the FrameLayout findable as a fragment container.
            container.setId(View.generateViewId());
            setContentView(container);
            containerId = container.getId();
        }

        /**
         * Holds 0 until onCreate has set it, so the container id is valid only after the activity
         * is created.
         */
        int containerId;

        @Override
        public int getContainerId() {
            return containerId;
        }

        @Override
        public void onSubtitleUpdated(boolean success, String subtitle, Drawable drawable) {
        }

        @Override
        public void onImageUpdated(boolean success, View avatarView) {
        }
    }

    /**
     * The two pages differ only by class, which gives them distinct simple names as tags and
     * back-stack names.
     */
    public static class ListPage extends BaseFragment {
    }

    public static class DetailPage extends BaseFragment {
    }

    @Test
    public void replaceAndAddUseClassNameAsTagAndBackStack() throws Exception {
        ManifestProviders.start(RuntimeEnvironment.getApplication());
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentUtils utils = FragmentUtils.Companion.getInstance();

        utils.loadFragmentWithTagForReplace(activity, ListPage.class, null, false);
        // Fragment transactions run on the main looper, so it is idled before the result is read.
        ShadowLooper.idleMainLooper();
        BaseFragment list = utils.getCurrentFragment(activity);
        assertTrue(list instanceof ListPage);
        assertSame(list, manager.findFragmentByTag("ListPage"));
        // A replace with false as the last argument left no back-stack entry.
        assertEquals(0, manager.getBackStackEntryCount());

        utils.loadFragmentWithTagForAdd(activity, DetailPage.class, null, true, false);
        ShadowLooper.idleMainLooper();
        assertTrue(manager.findFragmentByTag("DetailPage").isAdded());
        // The add kept the list in the container but hidden, so the list was not replaced.
        assertTrue(list.isHidden());
        assertEquals(1, manager.getBackStackEntryCount());
        assertEquals("DetailPage", manager.getBackStackEntryAt(0).getName());

        // The immediate pop runs synchronously and reverses the add, so the list is visible
        // without idling.
        manager.popBackStackImmediate();
        assertFalse(list.isHidden());
    }
}
