/*
 * Shows a DatePickerDialog preset from the arguments that newInstance builds, or from today's date
 * when no arguments are set, and forwards the picked date to a listener. The caller must call
 * setOnDateSetListener with a request code before the user picks a date, and the code lets one
 * listener tell several pickers apart. The minimum and maximum dates are optional
 * epoch-millisecond bounds in which 0 means no bound. The listener and code are plain fields that
 * the arguments do not hold, so they must be set again after the fragment is recreated.
 */
package com.garrivik.milestone.dialogs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import app.theme.ThemeColors;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    private DateSetListener dateSetListener;
    /**
     * Integer.MIN_VALUE marks that no request code has been set, and onDateSet reports nothing
     * while it stays.
     */
    private int requestCode = Integer.MIN_VALUE;

    /**
     * month is zero-based, as in Calendar and DatePickerDialog, so 0 means January.
     */
    private static Bundle buildArguments(final int day, final int month, final int year, final long minDate, final long maxDate) {
        Bundle bundle = new Bundle();
        bundle.putInt("extra_day", day);
        bundle.putInt("extra_month", month);
        bundle.putInt("extra_year", year);
        bundle.putLong("extra_min_date", minDate);
        bundle.putLong("extra_max_date", maxDate);
        return bundle;
    }

    public static DatePickerFragment newInstance(final int day, final int month, final int year, final long minDate, final long maxDate) {
        DatePickerFragment datePickerFragment = new DatePickerFragment();
        datePickerFragment.setArguments(buildArguments(day, month, year, minDate, maxDate));
        return datePickerFragment;
    }

    public void setOnDateSetListener(final int requestCode, final DateSetListener dateSetListener) {
        this.requestCode = requestCode;
        this.dateSetListener = dateSetListener;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        int year;
        int month;
        int day;
        // Use the current date as the default date in the picker
        if (getArguments() == null) {
            final Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
        } else {
            year = getArguments().getInt("extra_year");
            month = getArguments().getInt("extra_month");
            day = getArguments().getInt("extra_day");
        }

        // Create a new instance of DatePickerDialog and return it
        final DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);

        // A stored bound of 0 counts as unset. Bounds are applied only when arguments exist, so
        // the today default never has a minimum or maximum.
        if (getArguments() != null && getArguments().getLong("extra_min_date", 0) != 0) {
            datePickerDialog.getDatePicker().setMinDate(getArguments().getLong("extra_min_date"));
        }
        if (getArguments() != null && getArguments().getLong("extra_max_date", 0) != 0) {
            datePickerDialog.getDatePicker().setMaxDate(getArguments().getLong("extra_max_date"));
        }

        return datePickerDialog;
    }

    @Override
    public void onDateSet(final DatePicker view, final int year, final int month, final int day) {
        // A listener and a request code must both be set, so a listener registered with
        // Integer.MIN_VALUE as its code is never called.
        if (dateSetListener != null && requestCode != Integer.MIN_VALUE) {
            dateSetListener.onDateSelected(requestCode, view, year, month, day);
        }
    }

    @Override
    public void onStart() {
        // super.onStart shows the dialog, and that creates its buttons. The two lines after it
        // tint the cancel and OK buttons, which do not exist before the dialog is shown.
        super.onStart();
        ((DatePickerDialog) getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ThemeColors.getInstance(getActivity()).getTextDarkGrayColor());
        ((DatePickerDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ThemeColors.getInstance(getActivity()).getPrimaryColor());
    }

    /**
     * Receives the request code given to setOnDateSetListener, together with the picked year,
     * zero-based month and day.
     */
    public interface DateSetListener {
        void onDateSelected(int requestCode, DatePicker view, int year, int month, int day);
    }
}
