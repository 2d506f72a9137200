package com.garrivik.milestone.views.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ContextThemeWrapper;

import com.garrivik.milestone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Clicks reach the listener set on the button. While loading, the button shows the spinner instead of its label and takes no clicks; a label
 * set meanwhile shows once loading stops.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadingButtonTest {

    @Test
    public void loadingSwapsLabelForSpinnerAndBack() {
        LoadingButton button = new LoadingButton(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        button.setButtonText("Join");
        boolean[] clicked = {false};
        button.setOnClickListener(v -> clicked[0] = true);
        button.getButton().performClick();
        assertTrue(clicked[0]);

        button.startLoading();
        assertTrue(button.isLoading());
        assertEquals("", button.getButton().getText().toString());
        assertFalse(button.getButton().isClickable());

        button.setButtonText("Joined");
        button.stopLoading();
        assertEquals("Joined", button.getButton().getText().toString());
        assertTrue(button.getButton().isClickable());
    }
}
