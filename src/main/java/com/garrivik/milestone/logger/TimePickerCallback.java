/*
 * Second stage of the picker chain: receives the day picked in the date picker and opens a time
 * picker. On confirmation it merges the chosen hour and minute into that day, shows the result in
 * the target field and passes the millisecond value to the start or end callback. Start pickers
 * default to 00:00; end pickers default to the hour and minute held in calendar.
 */
package com.garrivik.milestone.logger;

import android.view.View;
import android.widget.AutoCompleteTextView;

import com.google.android.material.timepicker.MaterialTimePicker;
import com.garrivik.milestone.utils.DateTimeUtils;

import java.util.Calendar;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import res.R;

/**
 * A shared callback to handle date/time picker interactions.
 */
final class TimePickerCallback extends Lambda implements Function1 {
    final String timeTitle;
    final boolean isStart;
    /**
     * Read only for its hour and minute, as the end picker's default time.
     */
    final Calendar calendar;
    final SaveLogToFileActivity activity;
    final AutoCompleteTextView view;
    final Function1<Long, Unit> callback;

    TimePickerCallback(String timeTitle, boolean isStart, Calendar calendar,
                       SaveLogToFileActivity activity,
                       AutoCompleteTextView view,
                       Function1<Long, Unit> callback) {
        super(1);
        this.timeTitle = timeTitle;
        this.isStart = isStart;
        this.calendar = calendar;
        this.activity = activity;
        this.view = view;
        this.callback = callback;
    }

    @Override
    public Object invoke(Object date) {
        // The date picker's selection arrives boxed as a Long.
        this.showTimePicker((Long) date);
        return Unit.INSTANCE;
    }

    public final void showTimePicker(Long date) {
        MaterialTimePicker.Builder timeBuilder = new MaterialTimePicker.Builder()
                .setTitleText(this.timeTitle)
                .setTheme(R.style.timePickerTheme)
                .setTimeFormat(0)
                .setHour(this.isStart ? 0 : this.calendar.get(Calendar.HOUR_OF_DAY))
                .setMinute(this.isStart ? 0 : this.calendar.get(Calendar.MINUTE))
                .setInputMode(MaterialTimePicker.INPUT_MODE_CLOCK);

        MaterialTimePicker picker = timeBuilder.build();
        picker.show(activity.getSupportFragmentManager(), "TIME_PICKER");
        // Only a positive click finishes the chain; dismissing the time picker leaves the field
        // text and the stored bound as they were.
        picker.addOnPositiveButtonClickListener((View v) -> {
            onTimeSelected(date, picker, view, callback, v);
        });
    }

    // Combines the picked date with the picked time, shows it and reports it
    private static void onTimeSelected(Long date, MaterialTimePicker timePicker,
                                       AutoCompleteTextView autoCompleteTextView,
                                       Function1 callback, View view) {
        // Seconds and milliseconds come from the date value; only the hour and minute are
        // replaced.
        Calendar selected = Calendar.getInstance();
        selected.setTimeInMillis(date);
        selected.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
        selected.set(Calendar.MINUTE, timePicker.getMinute());
        autoCompleteTextView.setText(DateTimeUtils.Companion.getInstance()
                .timeAndDateFormatter(selected.getTimeInMillis()));
        callback.invoke(selected.getTimeInMillis());
    }
}
