/*
 * Takes the combined date-time in milliseconds from the picker chain and logs it with a "start"
 * label. It then writes the value to the activity's start time through the static setter
 * SaveLogToFileActivity.setStartTime, the same path the date callback uses.
 */
package com.garrivik.milestone.logger;

import com.garrivik.milestone.utils.DateTimeUtils;

import java.util.Date;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class StartTimeCallback extends Lambda implements Function1 {
    final SaveLogToFileActivity activity;

    StartTimeCallback(SaveLogToFileActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public Object invoke(Object value) {
        this.onTimeSelected(((Number) value).longValue());
        return Unit.INSTANCE;
    }

    public final void onTimeSelected(long dt) {
        Logger.debugCaller("start " + DateTimeUtils.Companion.getInstance().dateAsString(new Date(dt)));
        SaveLogToFileActivity.setStartTime(activity, dt);
    }
}
