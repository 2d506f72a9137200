/*
 * Receives the final date-time in milliseconds as a boxed Number after the time picker is
 * confirmed. It logs the value with a "start" label through Logger.debugCaller and stores it as
 * the activity's start time through SaveLogToFileActivity.setStartTime.
 */
package com.garrivik.milestone.logger;

import com.garrivik.milestone.utils.DateTimeUtils;

import java.util.Date;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class StartDateCallback extends Lambda implements Function1 {
    final SaveLogToFileActivity activity;

    StartDateCallback(SaveLogToFileActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public Object invoke(Object value) {
        this.onDateSelected(((Number) value).longValue());
        return Unit.INSTANCE;
    }

    public final void onDateSelected(long dt) {
        Logger.debugCaller("start " + DateTimeUtils.Companion.getInstance().dateAsString(new Date(dt)));
        SaveLogToFileActivity.setStartTime(activity, dt);
    }
}
