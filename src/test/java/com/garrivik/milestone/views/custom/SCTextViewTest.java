/*
 * Builds SCTextView from an attribute set with themeColor "primary", in two states of the
 * ThemeColors singleton. After a reset the text colour must be the app's primary colour resource.
 * After a server theme is set, it must be that theme's primary value. The singleton is reset after
 * each test so the theme does not carry over.
 */
package com.garrivik.milestone.views.custom;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.garrivik.milestone.R;
import com.garrivik.milestone.models.SpotTheme;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.res.ColorRes;
import app.theme.ThemeColors;

/**
 * A text view with app:themeColor shows the spot theme's colour: the server theme's, else the
 * app's colour resource.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SCTextViewTest {

    @After
    public void resetTheme() {
        // ThemeColors is shared across tests in this JVM, so a server theme set here must not
        // carry into later tests.
        ThemeColors.resetTheme();
    }

    @Test
    public void themeColorComesFromServerThemeThenFallback() {
        Context context = RuntimeEnvironment.getApplication();
        // The "primary" value of themeColor selects which theme entry the view takes its colour
        // from.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.themeColor, "primary").build();

        // Clears any theme left from before, so the first view has to use the colour resource.
        ThemeColors.resetTheme();
        assertEquals(context.getColor(ColorRes.primary), new SCTextView(context, attrs).getCurrentTextColor());

        SpotTheme theme = new SpotTheme();
        theme.setPrimary("#123456");
        theme.setTertiary("#654321");
        theme.setText_Dark("#000000");
        // Only the primary value is asserted; tertiary and text dark are set but never checked.
        ThemeColors.getInstance(context).setTheme(theme);
        // A new view is built after setTheme because the colour is read when the view is
        // constructed.
        assertEquals(Color.parseColor("#123456"), new SCTextView(context, attrs).getCurrentTextColor());
    }
}
