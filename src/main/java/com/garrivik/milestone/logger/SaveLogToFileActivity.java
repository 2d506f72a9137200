/*
 * Lets the user pick a start and an end date-time plus a PIN entered twice, then exports the logs
 * from that range as an encrypted text file and offers to email it. Each field tap resets one
 * bound and opens a date picker whose allowed days depend on the other bound, then a time picker;
 * the chosen value reaches startTime or endTime through the callback classes. Export validates the
 * inputs and asks the system to create a document. onActivityResult then reads the logs between
 * the two times, writes them and builds the email intent. startTime and endTime are the shared
 * state, with 0 meaning not chosen.
 */
package com.garrivik.milestone.logger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.CompositeDateValidator;
import com.google.android.material.datepicker.DateValidatorPointBackward;
import com.google.android.material.datepicker.DateValidatorPointForward;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.garrivik.milestone.BaseApplication;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.home.CyroToUtilsMemoryCache;
import com.garrivik.milestone.models.SpotPreferences;
import com.garrivik.milestone.models.SpotTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.ObjectHelper;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import app.logger.CryptoHelper;
import app.logger.DateRangeViewModel;
import app.logger.DateRangeViewModelFactory;
import app.logger.ExtLogger;
import app.logger.LogStore;

import res.R;
import app.binding.PinEntryBinding;
import app.config2.AppContext;
import app.prefs.SecurePrefs;
import app.theme.GenericSpotTheme;
import app.theme.ThemeColors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Save the log to file.
 */
public final class SaveLogToFileActivity extends AppCompatActivity {
    @NotNull
    public static final Companion Companion = new Companion();
    /**
     * Request code passed to startActivityForResult in createDocument; onActivityResult acts only
     * on results carrying this code.
     */
    private static final int CREATE_FILE = 1;
    private PinEntryBinding binding;
    public CryptoHelper logAESutil;
    public DateRangeViewModel saveLogToFileViewModel;
    /**
     * Start of the export range in epoch milliseconds, 0 when unset; written by the start
     * callbacks through setStartTime and reset to 0 whenever a start field is tapped.
     */
    private long startTime;
    /**
     * End of the export range in epoch milliseconds, 0 when unset; written by the end callbacks
     * through setEndTime and reset to 0 whenever an end field is tapped.
     */
    private long endTime;
    @Nullable
    private Uri logFileUri;
    public LogStore logRepository;

    //*****************************************************************************************************************************
    // METHOD : onCreate
    //*****************************************************************************************************************************

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding must be inflated and set as content before initDependencies and the listener
        // setup below, which read its views.
        binding = PinEntryBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initDependencies();

        // Set up toolbar
        Toolbar toolbar = binding.toolbar;
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);

        // Apply the theme of the current spot, if it has one
        Spot spot = CyroToUtilsMemoryCache.Companion.getInstance().getSpot();
        // The spot theme goes into ThemeColors first so the action colors and toolbar text colors
        // read below come from it; a null spot, preferences or theme leaves ThemeColors as it was.
        if (spot != null) {
            SpotPreferences preferences = spot.getPreferences();
            if (preferences != null) {
                SpotTheme spotTheme = preferences.getSpotTheme();
                if (spotTheme != null) {
                    ThemeColors.getInstance(binding.getRoot().getContext()).setTheme(spotTheme);
                }
            }
        }

        GenericSpotTheme.Companion.obtain(binding.getRoot().getContext())
                .applyActionColors(binding.getRoot());

        toolbar.setTitleTextColor(ThemeColors.getInstance(toolbar.getContext()).getTextLightColor());
        toolbar.setSubtitleTextColor(ThemeColors.getInstance(toolbar.getContext()).getTextLightColor());

        // TYPE_NULL keeps the soft keyboard from opening, so both fields are filled only by the
        // pickers: etLoginEmail holds the start date-time and etPassword the end.
        binding.etLoginEmail.setInputType(InputType.TYPE_NULL);
        binding.etPassword.setInputType(InputType.TYPE_NULL);

        // Tapping a field and tapping its end icon both run the date picker and then the time
        // picker; they differ only in which callback class receives the result.
        binding.etLoginEmail.setOnClickListener(this::onStartDateClick);
        binding.tilLoginEmail.setEndIconOnClickListener(this::onStartTimeClick);
        binding.etPassword.setOnClickListener(this::onEndDateClick);
        binding.tilPassword.setEndIconOnClickListener(this::onEndTimeClick);
        binding.setPinSubmitButton.setButtonOnClickListener(this::onExportClick);
    }


    //*****************************************************************************************************************************
    // METHOD : initDependencies
    //*****************************************************************************************************************************

    private void initDependencies() {
        // Runs from onCreate before any listener is set, so the helpers and view model exist
        // before a click can use them; ViewModelProvider returns the same DateRangeViewModel
        // across configuration changes of this activity.
        this.logAESutil = CryptoHelper.Companion.getInstance();
        this.logRepository = LogStore.obtain();
        saveLogToFileViewModel = new ViewModelProvider(SaveLogToFileActivity.this, new DateRangeViewModelFactory()).get(DateRangeViewModel.class);
    }

    /**
     * Moves ts to the following calendar day in the default time zone and clears hour, minute and
     * second, so 15:42:10 on one day becomes 00:00:00 on the next; Calendar.add rolls over month
     * and year ends.
     */
    private long nextDayStart(long ts) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ts);
        c.add(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * Keeps the day of ts in the default time zone and clears hour, minute and second, so 15:42:10
     * becomes 00:00:00 of the same day.
     */
    private long startOfDay(long ts) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ts);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        return c.getTimeInMillis();
    }

    //*****************************************************************************************************************************
    // METHOD CLICKLISTENERS
    //*****************************************************************************************************************************
    private void onStartDateClick(View view) {
        // reset

        startTime = 0L;
        // Because startTime was cleared just above, showDateTimePicker takes its lower bound from
        // today minus three days rather than the previous start, while a chosen endTime still caps
        // the upper bound.
        AutoCompleteTextView dateInput = binding.etLoginEmail;
        String dateTitle = getString(R.string.start_date_select);
        String timeTitle = getString(R.string.start_time_select);

        showDateTimePicker(dateInput, dateTitle, timeTitle, true, new StartDateCallback(this));
    }

    private void onEndDateClick(View view) {
        // Clearing endTime makes the picker's upper bound fall back to the start of tomorrow,
        // while a chosen startTime still sets the lower bound.
        endTime = 0L;

        AutoCompleteTextView dateInput = binding.etPassword;
        String dateTitle = getString(R.string.end_date_select);
        String timeTitle = getString(R.string.end_time_select);

        showDateTimePicker(dateInput, dateTitle, timeTitle, false, new EndDateCallback(this));
    }

    private void onStartTimeClick(View view) {
        // reset

        startTime = 0L;
        // Same flow as onStartDateClick: the date picker opens first and the time picker follows;
        // only the callback class differs.
        AutoCompleteTextView timeInput = binding.etLoginEmail;
        String dateTitle = getString(R.string.start_date_select);
        String timeTitle = getString(R.string.start_time_select);

        showDateTimePicker(timeInput, dateTitle, timeTitle, true, new StartTimeCallback(this));
    }

    private void onEndTimeClick(View view) {
        endTime = 0L;

        // Same flow as onEndDateClick through the date picker and then the time picker, reporting
        // through EndTimeCallback.
        AutoCompleteTextView timeInput = binding.etPassword;
        String dateTitle = getString(R.string.end_date_select);
        String timeTitle = getString(R.string.end_time_select);

        showDateTimePicker(timeInput, dateTitle, timeTitle, false, new EndTimeCallback(this));
    }

    /**
     * The checks run in order and the first failure shows its own toast and stops: input validity
     * of both texts and both PINs, PIN match, distinct start and end texts, then the order of the
     * stored millisecond values as judged by isDateOrderValid. The file dialog opens only when
     * every check passes.
     */
    private void onExportClick(View view) {
        // Validate the entered dates and pins
        if (!saveLogToFileViewModel.isValidDateRange(
                binding.etLoginEmail.getText().toString(),
                binding.etPassword.getText().toString(),
                binding.confirmPinInput.getPin(),
                binding.pinInput.getPin()
        )) {
            Toast.makeText(this, getString(R.string.log_input_invalid), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!saveLogToFileViewModel.areValuesEqual(binding.confirmPinInput.getPin(), binding.pinInput.getPin())) {
            Toast.makeText(this, getString(R.string.pin_mismatch), Toast.LENGTH_SHORT).show();
            return;
        }
        if (saveLogToFileViewModel.areDatesEqual(binding.etLoginEmail.getText().toString(), binding.etPassword.getText().toString())) {
            Toast.makeText(this, getString(R.string.start_end_same), Toast.LENGTH_SHORT).show();
            return;
        }

        // This check uses the stored millisecond fields rather than the displayed texts, so it
        // depends on the callbacks having set both.
        if (!saveLogToFileViewModel.isDateOrderValid(startTime, endTime)) {
            Toast.makeText(this, getString(R.string.invalid_date_order), Toast.LENGTH_SHORT).show();
            return;
        }

        // Continue to file saving
        createDocument();
    }

    /**
     * Called from the delayed Runnable in sendLogByEmail; the chooser lets the user pick among the
     * apps that accept the send intent.
     */
    private void launchEmailChooser(SaveLogToFileActivity saveLogToFileActivity, Intent emailIntent) {
        startActivity(Intent.createChooser(emailIntent, saveLogToFileActivity.getResources().getString(R.string.send_email)));
    }

    /**
     * Write log file.
     */
    private void writeLogFile(Uri fileUri, List<ExtLogger> allLogList) throws Exception {

        // Declared outside the try so the finally block can flush and close whatever stream was
        // opened.
        OutputStream os = null;
        try {
            // Show progress bar
            ColoriseUtil.coloriseProgressDrawable(binding.progressBar, ThemeColors.getInstance(this).getPrimaryColor());
            binding.progressBar.setVisibility(View.VISIBLE);

            os = getContentResolver().openOutputStream(fileUri);

            // OutputStreamWriter without a charset encodes with the platform default charset.
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os));
            // Each log timestamp is formatted with this pattern in the device's time zone, with
            // the zone offset appended, such as 14:05:09 +0100.
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault());
            dateFormat.setTimeZone(TimeZone.getDefault());
            String dateTime = dateFormat.format(new Date());
            StringBuilder sb = new StringBuilder();

            // Get pin and salt info
            String pin = binding.pinInput.getPin();
            // A fresh random salt of getKeyLength bytes is drawn for each export and the key is
            // derived from the PIN and this salt, so reading the file back needs both the PIN and
            // the salt from the header.
            byte[] salt = this.logAESutil.randomBytes(this.logAESutil.getKeyLength(), logAESutil.getPrngAlgorithm());
            SecretKey key = null;
            if (pin != null) {
                key = this.logAESutil.deriveKey(pin, salt);
            }
            GCMParameterSpec gcmSpec = this.logAESutil.createGcmSpec();
            // Header line: IV and salt
            writer.write(this.logAESutil.encodeToBase64String(gcmSpec.getIV()));
            writer.write(" *** ");
            writer.write(this.logAESutil.encodeToBase64String(salt) + " *** ");
            writer.write(System.getProperty("line.separator"));

            // Log info
            for (ExtLogger log : allLogList) {
                // The builder is reused across iterations and cleared first so that each line
                // holds exactly one log: formatted timestamp, type, tag and text, separated by
                // spaces.
                StringsKt.clear(sb);
                sb.append(dateFormat.format(new Date(log.getTimestamp())));
                sb.append(" ");
                sb.append(log.getType());
                sb.append(" ");
                sb.append(log.getTag());
                sb.append(" ");
                sb.append(log.getText());
                // Each line is encrypted on its own with the key and the GCM spec whose IV is in
                // the header, and is written as encryptSafely returns it, followed by a line
                // separator.
                String enc = this.logAESutil.encryptSafely(sb.toString(), key, gcmSpec);
                writer.write(enc);
                writer.write(System.getProperty("line.separator"));
            }
            // Pushes the buffered text into the stream before the finally block flushes and closes
            // the stream itself.
            writer.flush();
        }
        finally {
            // This block runs whether or not writing succeeded. The progress bar is hidden even
            // after an exception.
            if (os != null) {
                os.flush();
            }
            if (os != null) {
                os.close();
            }

            // Hide progress bar
            binding.progressBar.setVisibility(View.GONE);
        }

        // Reached only when the try block finishes normally; an exception passes through finally
        // to the caller and skips the email.
        sendLogByEmail(fileUri);
    }

    /**
     * Opens the system dialog to create a plain-text document with a suggested name; the chosen
     * URI comes back in onActivityResult under CREATE_FILE.
     */
    private void createDocument() {

        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TITLE, "traces.txt");
        startActivityForResult(intent, CREATE_FILE);
    }

    /**
     * Shows a date picker limited to the days between minDateMs and maxDateMs, then hands the
     * picked day to TimePickerCallback. That class opens the time picker and finally calls
     * callback with the combined value; isStart selects the time picker's default hour and minute.
     */
    private void showDateTimePicker(AutoCompleteTextView autoCompleteTextView,
                                    String dateTitle,
                                    String timeTitle,
                                    boolean isStart,
                                    Function1<Long, Unit> callback) {
        Calendar calendar = Calendar.getInstance();
        Calendar timePickerCalendar = Calendar.getInstance();
        // ---- maxDate: next day 00:00:00 ----
        long base = (endTime != 0L) ? endTime : calendar.getTimeInMillis();
        long maxDateMs = nextDayStart(base);

        // ---- minDate: (today - 3) normalized to 00:00:00 ----
        calendar.add(Calendar.DAY_OF_MONTH, -3);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        // Lower bound: the start of the chosen start day, or of the day three days back when
        // startTime is 0.
        long minBase = (startTime != 0L) ? startTime : calendar.getTimeInMillis();
        long minDateMs = startOfDay(minBase);

        // Only dates between minDate and maxDate can be picked
        CalendarConstraints.Builder calendarConstraintsBuilderRange = new CalendarConstraints.Builder();
        DateValidatorPointForward minDate = DateValidatorPointForward.from(minDateMs);
        DateValidatorPointBackward maxDate = DateValidatorPointBackward.before(maxDateMs);
        ArrayList<CalendarConstraints.DateValidator> listValidators = new ArrayList<>();
        listValidators.add(minDate);
        listValidators.add(maxDate);
        // allOf accepts a day only when both validators accept it, which gives one range between
        // the two bounds.
        CalendarConstraints.DateValidator validators = CompositeDateValidator.allOf(listValidators);
        calendarConstraintsBuilderRange.setValidator(validators);
        MaterialDatePicker.Builder<Long> datePickerBuilder =
                MaterialDatePicker.Builder.datePicker()
                        .setTheme(R.style.datePickerTheme)
                        .setInputMode(MaterialDatePicker.INPUT_MODE_CALENDAR)
                        .setTitleText(dateTitle)
                        .setCalendarConstraints(calendarConstraintsBuilderRange.build());
        MaterialDatePicker<Long> picker = datePickerBuilder.build();
        picker.show(getSupportFragmentManager(), "DATE_PICKER");
        // timePickerCalendar holds the moment this method ran; an end time picker starts at that
        // hour and minute, a start time picker at 00:00.
        Function1 onDatePicked = new TimePickerCallback(timeTitle, isStart, timePickerCalendar, this, autoCompleteTextView, callback);

        // Only a positive click continues to the time picker; dismissing the date picker leaves
        // the field text unchanged while the bound stays 0 from the click.
        picker.addOnPositiveButtonClickListener(o -> onDatePicked.invoke(o));
    }

    /**
     * Builds the footer at the end of the email body: a title line with the app name, blank lines,
     * then device details with the manufacturer's first letter capitalized ("samsung" becomes
     * "Samsung"), followed by the model.
     */
    private String buildDeviceInfo(Context ctx) {
        String manufacturername = Build.MANUFACTURER;
        String manufacturerfirstLetter = manufacturername.substring(0, 1);
        Locale getDefault = Locale.getDefault();
        String manufacturerfirstLetterCap = manufacturerfirstLetter.toUpperCase(getDefault);
        manufacturername = manufacturerfirstLetterCap + manufacturername.substring(1);

        return MessageFormat.format("{0}{1} {2} {3}{4}{5} {6} {7}",
                "----\n", ctx.getString(R.string.device_info_title), ctx.getString(R.string.app_name), "Android App\n----",
                "\n\n\n",
                ctx.getString(R.string.device_details),
                manufacturername,
                Build.MODEL);
    }

    /**
     * Builds the email text: the appVersion argument, blank lines, then one label and value line
     * each for device, network type, OS version, app version, the two bundle versions from
     * SecurePrefs, network strength and network provider, then the buildDeviceInfo footer. Missing
     * preference values fall back to 0 and the empty string.
     */
    private String buildEmailBody(Context ctx, String appVersion) {
        String manufacturername = Build.MANUFACTURER;
        String manufacturerfirstLetter = manufacturername.substring(0, 1);
        Locale getDefault = Locale.getDefault();
        String manufacturerfirstLetterCap = manufacturerfirstLetter.toUpperCase(getDefault);
        manufacturername = manufacturerfirstLetterCap + manufacturername.substring(1);

        return MessageFormat.format("{0}{1}{2} {3} {4}{5}{6} {7}{8}{9} {10}{11}{12} {13}{14}{15} {16}{17} {18}{19}{20}{21} {22}{23}{24} {25}{26}{27}",
                appVersion,
                "\n\n\n",
                ctx.getString(R.string.device),
                manufacturername,
                Build.MODEL,
                "\n",
                ctx.getString(R.string.network_type),
                NetworkUtils.Companion.getInstance().getNetworkTypeInfo(),
                "\n",
                ctx.getString(R.string.os_version),
                Build.VERSION.RELEASE,
                "\n",
                ctx.getString(R.string.app_version),
                BaseApplication.Companion.getAppVersion(),
                "\n",
                "Task Bundle Version:",
                String.valueOf(SecurePrefs.getLong("actions-MANIFEST_DEPLOYED_VERSION", 0L)),
                "\n",
                "Micro Apps Bundle Version:",
                SecurePrefs.getString("WEB_APP_BUNDLE_MANIFEST_VERSION", "").toString(),
                "\n",
                ctx.getString(R.string.network_strength),
                NetworkUtils.Companion.getInstance().getNetworkStrength(),
                "\n",
                ctx.getString(R.string.network_provider),
                NetworkUtils.Companion.getInstance().getNetworkProviderName(),
                "\n",
                buildDeviceInfo(ctx));
    }

    /* Can be invoked after log info is written into the file to send log by email */
    public void sendLogByEmail(@Nullable Uri logFilePathToEmail) {
        String appVersion = "";

        String subject = getString(R.string.log_email_subject) + getString(R.string.app_name) + " Android App";

        String toEmail = "dev@company.example";

        // The support recipient is chosen only for release builds whose flavor contains "prod" in
        // any letter case; any other build type or flavor gets the development recipient.
        if (Intrinsics.areEqual(BaseApplication.Companion.getBuildType(), "release")) {
            if (StringsKt.contains(BaseApplication.Companion.getFlavor().toLowerCase(), "prod", false)) {
                toEmail = "support@company.example";
            } else {
                toEmail = "dev@company.example";
            }
        }

        // appVersion is still empty here, so the body starts directly with the blank lines that
        // follow it.
        appVersion = buildEmailBody(this, appVersion);

        Intent selectorIntent = new Intent(Intent.ACTION_SENDTO);
        selectorIntent.setData(Uri.parse("mailto:"));

        // ACTION_SEND carries the subject, body and attachment, while the mailto selector limits
        // the offered apps to those that handle email; the read grant lets the chosen app open the
        // document URI.
        final Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setSelector(selectorIntent);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{toEmail});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, appVersion);
        emailIntent.putExtra(Intent.EXTRA_STREAM, logFilePathToEmail);
        emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // If no app handles mailto, nothing is launched and no message appears; otherwise the
        // chooser opens 500 ms later on the main thread.
        if (selectorIntent.resolveActivity(getPackageManager()) != null) {
            SaveLogToFileActivity saveLogToFileActivity = SaveLogToFileActivity.this;
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> launchEmailChooser(saveLogToFileActivity, emailIntent), 500);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NotNull MenuItem item) {
        // The toolbar's up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    //*****************************************************************************************************************************
    // METHOD : onActivityResult
    //*****************************************************************************************************************************

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent resultData) {
        // Only CREATE_FILE results are handled here; a cancelled dialog does nothing, and other
        // request codes go to the superclass.
        if (requestCode == CREATE_FILE) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // Get log info
                    List<ExtLogger> allLogList = LogStore.obtain().getLogsBetween(startTime, endTime);
                    logFileUri = resultData != null ? resultData.getData() : null;
                    Integer takeFlags = (resultData != null ? resultData.getFlags() : null);

                    if (takeFlags != null) {
                        // Masks the result flags down to the read and write grant bits, so flags
                        // holding the read bit plus unrelated bits keep only the read bit before
                        // they reach takePersistableUriPermission.
                        takeFlags = takeFlags & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }
                    if (this.logFileUri != null && takeFlags != null) {
                        // A persisted grant keeps access to the document across app restarts.
                        AppContext.get().getContentResolver().takePersistableUriPermission(this.logFileUri, takeFlags);
                    }

                    // An empty result shows a toast and writes nothing, so no email follows; the
                    // email is sent only from writeLogFile.
                    if (ObjectHelper.getSize(allLogList) == 0) {
                        Toast.makeText(this, getString(R.string.no_logs_found), Toast.LENGTH_SHORT).show();
                    }
                    else if (allLogList != null) {
                        // -------------------------------------------------- Send log file --------------------------------------------------
                        writeLogFile(this.logFileUri, allLogList);
                    }
                }
                catch (FileNotFoundException e) {
                    // I/O failures are logged and the export is abandoned.
                    Log.e("SaveLogToFileActivity", "Log export failed", e);
                }
                catch (IOException e) {
                    Log.e("SaveLogToFileActivity", "Log export failed", e);
                }
                catch (Exception e) {
                    Log.e("SaveLogToFileActivity", "Log export failed", e);
                }
            }
        }
        else {
            super.onActivityResult(requestCode, resultCode, resultData);
        }
    }

    /**
     * Static setters let the callback classes, which live outside the activity, write the private
     * range fields.
     */
    public static void setEndTime(SaveLogToFileActivity activity, long endTime) {
        activity.endTime = endTime;
    }

    public static void setStartTime(SaveLogToFileActivity activity, long startTime) {
        activity.startTime = startTime;
    }

    @NotNull
    public final CryptoHelper getLogAESutil() {
        return this.logAESutil;
    }

    @NotNull
    public final DateRangeViewModel getSaveLogToFileViewModel() {
        return this.saveLogToFileViewModel;
    }

    public final void setLogRepository(@NotNull LogStore logRepository) {
        this.logRepository = logRepository;
    }

    public final void setLogAESutil(@NotNull CryptoHelper logAESutil) {
        this.logAESutil = logAESutil;
    }

    public final void setSaveLogToFileViewModel(@NotNull DateRangeViewModel saveLogToFileViewModel) {
        this.saveLogToFileViewModel = saveLogToFileViewModel;
    }

    public static final class Companion {

        private Companion() {
        }
    }
}
