/*
 * A post card for a lost connection. Tapping its "try again" row hides that row, shows a countdown
 * row driven by a RequestCountDownTimer, and calls onRetry on the optional InternetChangeEvents
 * listener. A touch listener dims the row while it is pressed. The timer is cancelled when the
 * view leaves the window and started again on reattach if the countdown row is still visible.
 */
package com.garrivik.milestone.views.custom.postCardViews;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garrivik.milestone.utils.InternetChangeEvents;
import com.garrivik.milestone.utils.RequestCountDownTimer;
import com.garrivik.milestone.views.custom.SCTextView;

import app.res.LayoutIds;
import app.res.ViewIds;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * NoInternetView shows no internet connection
 */
public final class NoInternetView extends BasePostCardView {

    /**
     * These are the countdown length and tick passed to RequestCountDownTimer: 31 seconds with a
     * tick every second.
     */
    private final long timeoutMillis = 31000;
    private final long intervalMillis = 1000;

    /**
     * RelativeLayout view for NoInternetView
     */
    @NotNull
    private RelativeLayout noInternetLayout;

    /**
     * LinearLayout view for "Try again" layout
     */
    @NotNull
    private LinearLayout tryAgainLayout;

    /**
     * LinearLayout view of "Count down timer" layout
     */
    @NotNull
    private LinearLayout timerLayout;

    /**
     * TextView view for timer interval
     */
    @NotNull
    private SCTextView timerIntervalText;

    /**
     * Listener interface for internet connection
     */
    @Nullable
    private InternetChangeEvents listener;

    /**
     * CountDownTimer
     */
    private CountDownTimer countDownTimer;

    public NoInternetView(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(LayoutIds.NO_INTERNET_VIEW, this);

        View v1 = findViewById(ViewIds.NO_INTERNET_RELATIVE_LAYOUT);
        noInternetLayout = (RelativeLayout) v1;

        View v2 = findViewById(ViewIds.TRY_AGAIN_LAYOUT);
        tryAgainLayout = (LinearLayout) v2;

        tryAgainLayout.setOnClickListener(this);
        // Gives pressed feedback through alpha only (0.3 on down, 1 on up or cancel). Returning
        // false leaves the event unconsumed, so the click listener still gets the tap.
        tryAgainLayout.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                tryAgainLayout.setAlpha(0.3f);
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                tryAgainLayout.setAlpha(1f);
            }
            return false;
        });

        View v3 = findViewById(ViewIds.TIMER_INTERVAL_LAYOUT);
        timerLayout = (LinearLayout) v3;

        View v4 = findViewById(ViewIds.TIMER_INTERVAL);
        timerIntervalText = (SCTextView) v4;
    }

    @Nullable
    public final InternetChangeEvents getInternetChangeEvents() {
        return listener;
    }

    public final void setInternetChangeEvents(@Nullable InternetChangeEvents events) {
        listener = events;
    }

    @Override
    public void onClick(@NotNull View v) {
        if (v.equals(tryAgainLayout)) {
            tryAgainLayout.setVisibility(View.GONE);
            timerLayout.setVisibility(View.VISIBLE);
            // Each tap builds a new timer that replaces the field, so the attach and detach
            // callbacks act only on the latest one.
            countDownTimer = new RequestCountDownTimer(timeoutMillis, intervalMillis, timerLayout, tryAgainLayout,
                    timerIntervalText);
            countDownTimer.start();
            if (listener != null) {
                // With no listener set, the countdown still runs but nothing is asked to retry.
                listener.onRetry();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // CountDownTimer.start begins again from the full duration rather than resuming, so a
        // reattached view shows a fresh countdown.
        if (countDownTimer != null && timerLayout.getVisibility() == View.VISIBLE) {
            countDownTimer.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling before super stops pending ticks once the view is off screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDetachedFromWindow();
    }
}
