/*
 * Covers the log-sharing screen from two sides. The first test checks that signing in publishes a
 * dynamic shortcut with the id "troubleshoot", and that the shortcut's final intent opens this
 * activity without it finishing. The second test writes one log line and sets a range from 00:00
 * to 23:59 today through the Material date and time pickers. It enters the same PIN twice and
 * answers the create-document request with a content URI whose output stream the test captures. It
 * then decrypts every line after the header with AES-GCM, using a key derived from the PIN and the
 * header's salt. The check passes only if no line holds the plain text and one decrypted line
 * holds the message.
 */
package com.garrivik.milestone.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import app.logger.CryptoHelper;
import app.res.ViewIds;

import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.pintextview.PinTextView;

import com.google.android.material.R;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.timepicker.MaterialTimePicker;

import device.ManifestProviders;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import tenant.SpotHome;
import tenant.TenantServer;

/** Share logs: today's range and a PIN give a file of the logs in range, each line encrypted with the PIN. */
@RunWith(RobolectricTestRunner.class)
public class SaveLogToFileActivityTest {

    /** Taps the field, types today's date into the date picker, then sets the clock to hour:minute. */
    private static void pickToday(SaveLogToFileActivity activity, int fieldId, int hour, int minute) {
        // The date picker must be confirmed first, because the time picker tagged TIME_PICKER is
        // looked up only after that confirm.
        activity.findViewById(fieldId).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment date = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DATE_PICKER");
        // The header toggle switches the date picker to its text-input mode, so the date can be
        // typed in instead of picked from the calendar.
        date.requireDialog().findViewById(R.id.mtrl_picker_header_toggle).performClick();
        ShadowLooper.idleMainLooper();
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        // The Material date picker works in UTC, so today's date is also formatted in UTC to match
        // the day it selects.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        EditText input = ((TextInputLayout) date.requireDialog().findViewById(R.id.mtrl_picker_text_input_date)).getEditText();
        input.setText(format.format(new Date()));
        ShadowLooper.idleMainLooper();
        date.requireDialog().findViewById(R.id.confirm_button).performClick();
        ShadowLooper.idleMainLooper();
        MaterialTimePicker time = (MaterialTimePicker) activity.getSupportFragmentManager().findFragmentByTag("TIME_PICKER");
        // For 23:59 the PM button is clicked before the hour is set. For 0:00 the period is left
        // as it is.
        if (hour >= 12) time.requireDialog().findViewById(R.id.material_clock_period_pm_button).performClick();
        time.setHour(hour);
        time.setMinute(minute);
        time.requireDialog().findViewById(R.id.material_timepicker_ok_button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** From the launcher: once the app has started, its long-press shortcut opens this screen. */
    @Test
    public void troubleshootShortcutIsPublishedAtTheStartAndOpensTheScreen() throws Exception {
        SpotHome.signIn(TenantServer.shared(), "Ida");

        ShortcutManager launcher = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class);
        ShortcutInfo shortcut = launcher.getDynamicShortcuts().stream()
                .filter(s -> s.getId().equals("troubleshoot")).findFirst().get();
        assertEquals("Share Logs", shortcut.getShortLabel().toString());
        Intent[] intents = shortcut.getIntents();
        // The launcher opens the last intent of a shortcut, and any earlier intents only form the
        // back stack, so the last one is the one that has to reach this activity.
        Intent open = intents[intents.length - 1];
        assertEquals(SaveLogToFileActivity.class.getName(), open.getComponent().getClassName());
        // The activity is built from the shortcut's own intent, so a screen that finished itself
        // at once for that intent would fail this check.
        assertFalse(Robolectric.buildActivity(SaveLogToFileActivity.class, open).setup().get().isFinishing());
    }

    @Test
    public void logsOfTheRangeAreWrittenEncryptedWithThePin() throws Exception {
        ManifestProviders.start(RuntimeEnvironment.getApplication());
        SCLogsManager.getInstance().info("TroubleshootTest", "the line to share");
        // The sleep leaves time for the logged line to be stored before the screen collects the
        // range.
        Thread.sleep(500);
        SaveLogToFileActivity activity = Robolectric.buildActivity(SaveLogToFileActivity.class).setup().get();
        // The start and end fields are the views with ids et_login_email and et_password. They get
        // 00:00 and 23:59 today, a range that covers the line logged above.
        pickToday(activity, ViewIds.et_login_email, 0, 0);
        pickToday(activity, ViewIds.et_password, 23, 59);
        activity.<PinTextView>findViewById(ViewIds.pin_input).getEditText().setText("2468");
        activity.<PinTextView>findViewById(ViewIds.confirm_pin_input).getEditText().setText("2468");

        // The click goes to the inner button of LoadingButton, because the wrapper itself does not
        // receive the tap.
        activity.<LoadingButton>findViewById(ViewIds.set_pin_submit_button).getButton().performClick();

        Intent create = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.getAction());
        Uri file = Uri.parse("content://documents/traces.txt");
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // Any write to this URI through the activity's content resolver now lands in the written
        // buffer.
        shadowOf(activity.getContentResolver()).registerOutputStream(file, written);
        shadowOf(activity).receiveResult(create, Activity.RESULT_OK, new Intent().setData(file));

        String[] lines = written.toString(StandardCharsets.UTF_8.name()).split("\n");
        // The header line holds the base64 IV, then " *** ", then the base64 salt.
        String[] header = lines[0].split(" \\*\\*\\* ");
        byte[] salt = Base64.getDecoder().decode(header[1].trim());
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // doFinal leaves the cipher initialised, so this single init with the header's IV and the
        // PIN-derived key decrypts every later line. The tag length is 128 bits.
        cipher.init(Cipher.DECRYPT_MODE, CryptoHelper.getInstance().deriveKey("2468", salt),
                new GCMParameterSpec(128, Base64.getDecoder().decode(header[0].trim())));
        boolean found = false;
        for (int i = 1; i < lines.length; i++) {
            // Each line must be ciphertext only, so the plain message must not appear in any of
            // them.
            assertFalse(lines[i].contains("the line to share"));
            String line = new String(cipher.doFinal(Base64.getDecoder().decode(lines[i].trim())), StandardCharsets.UTF_8);
            // A decrypted line carries the log tag, a space and then the message, which is why the
            // tag is part of the search text.
            found |= line.contains("TroubleshootTest the line to share");
        }
        assertTrue("logged line not in the file", found);
    }
}
