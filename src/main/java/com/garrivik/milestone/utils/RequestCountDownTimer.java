/*
 * Counts down a request wait, showing the remaining whole seconds in a text view, and at the end
 * hides the timer view and shows the try-again view.
 */
package com.garrivik.milestone.utils;

import android.os.CountDownTimer;
import android.view.View;

import com.garrivik.milestone.views.custom.SCTextView;

import res.StringIds;

public class RequestCountDownTimer extends CountDownTimer {
    SCTextView textView;
    private final View viewTryAgain;
    private final View viewTimer;

    public RequestCountDownTimer(long millisInFuture, long countDownInterval, View viewTimer, View viewTryAgain, SCTextView textView) {
        super(millisInFuture, countDownInterval);
        this.viewTryAgain = viewTryAgain;
        this.viewTimer = viewTimer;
        this.textView = textView;
    }

    @Override
    public void onFinish() {
        viewTimer.setVisibility(View.GONE);
        viewTryAgain.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division floors the value: 4999 ms left shows 4 and 999 ms shows 0, formatted
        // through the countdownFormat string.
        textView.setText(String.format(textView.getContext().getString(StringIds.countdownFormat), millisUntilFinished / 1000));
    }
}
