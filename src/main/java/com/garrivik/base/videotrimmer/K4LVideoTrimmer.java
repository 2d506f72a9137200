/*
 * Lays out a video view, a range slider, an optional time label and Cancel/OK buttons in one
 * vertical column, and keeps the chosen range in startPosition and endPosition. Nothing can be
 * chosen until the video has prepared: onVideoPrepared reads the duration, applies any preset
 * start, end and length cap, then enables the slider and Save. After that the slider listener
 * holds the range within maxDuration, seeks the preview to a moved start and refreshes the label.
 * Presets and the cap are read when the video prepares, so they are set before setVideoURI.
 */
package com.garrivik.base.videotrimmer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.garrivik.base.videotrimmer.interfaces.OnTrimVideoListener;
import com.google.android.material.slider.RangeSlider;

import java.util.List;
import java.util.Locale;

/**
 * Plays a video and lets the user pick the part to keep, at most maxDuration milliseconds long.
 * It only chooses the range: Save hands start and end (milliseconds) to the listener, with skipTrim
 * true when the whole video is kept; the cutting is done by the uploader.
 */
public class K4LVideoTrimmer extends LinearLayout {

    private final VideoView videoView;
    private final RangeSlider rangeSlider;
    private final TextView infoText;
    private final Button cancelButton;
    private final Button saveButton;
    private OnTrimVideoListener listener;
    private String destinationPath;
    /**
     * Integer.MAX_VALUE leaves the range uncapped, since end minus start can never exceed it.
     */
    private int maxDuration = Integer.MAX_VALUE;
    private int duration;
    private int startPosition;
    private int endPosition;
    /**
     * -1 means no preset; both presets are read only in onVideoPrepared.
     */
    private int presetStart = -1;
    private int presetEnd = -1;

    public K4LVideoTrimmer(Context context) {
        this(context, null);
    }

    public K4LVideoTrimmer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        videoView = new VideoView(context);
        // Height 0 with weight 1 gives the video all the height the other rows leave.
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        rangeSlider = new RangeSlider(context);
        // Disabled, like Save, until onVideoPrepared has a duration to set the slider's bounds
        // from.
        rangeSlider.setEnabled(false);
        addView(rangeSlider, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        infoText = new TextView(context);
        infoText.setGravity(Gravity.CENTER);
        infoText.setVisibility(GONE);
        addView(infoText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout buttons = new LinearLayout(context);
        cancelButton = new Button(context);
        cancelButton.setText(android.R.string.cancel);
        saveButton = new Button(context);
        saveButton.setText(android.R.string.ok);
        saveButton.setEnabled(false);
        buttons.addView(cancelButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(saveButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        cancelButton.setOnClickListener(v -> {
            // stopPlayback releases the player before the listener is told.
            videoView.stopPlayback();
            if (listener != null) listener.cancelAction();
        });
        saveButton.setOnClickListener(v -> {
            videoView.pause();
            if (listener != null) {
                // skipTrim is true only for the range from 0 to the full duration, e.g. 0 to 60000
                // of a 60000 ms video.
                listener.onVideoLengthSelect(startPosition, endPosition, startPosition == 0 && endPosition == duration);
            }
        });
        rangeSlider.addOnChangeListener((slider, value, fromUser) -> {
            List<Float> values = slider.getValues();
            int start = Math.round(values.get(0));
            int end = Math.round(values.get(1));
            // The range never grows past maxDuration: the thumb that was not moved follows.
            if (end - start > maxDuration) {
                // The thumb whose value arrived is taken as the moved one and the other follows:
                // with maxDuration 30000 and start 0, dragging the end to 40000 gives start 10000.
                if (Math.round(value) == start) end = start + maxDuration;
                else start = end - maxDuration;
                slider.setValues((float) start, (float) end);
                // Returns without storing the over-long pair or seeking.
                return;
            }
            // Only a user move that changes the start seeks, so the preview shows the new start;
            // moving the end alone does not seek.
            if (fromUser && start != startPosition) videoView.seekTo(start);
            startPosition = start;
            endPosition = end;
            updateInfo();
        });
        videoView.setOnPreparedListener(this::onVideoPrepared);
        videoView.setOnErrorListener((mp, what, extra) -> {
            if (listener != null) listener.onError("Cannot play the video (" + what + ", " + extra + ")");
            // Returning true marks the error handled, so VideoView shows no error dialog of its
            // own.
            return true;
        });
    }

    private void onVideoPrepared(MediaPlayer mediaPlayer) {
        duration = mediaPlayer.getDuration();
        // With no usable duration the slider and Save stay disabled, so nothing can be saved.
        if (duration <= 0) {
            if (listener != null) listener.onTimeLineError("Unknown video duration");
            return;
        }
        // Example: duration 60000, no preset start, presetEnd 90000 and maxDuration 30000 give
        // start 0, end min(90000, 60000) = 60000, then capped to 30000; a presetEnd not after
        // start falls back to the full duration.
        int start = presetStart >= 0 && presetStart < duration ? presetStart : 0;
        int end = presetEnd > start ? Math.min(presetEnd, duration) : duration;
        if (end - start > maxDuration) end = start + maxDuration;
        startPosition = start;
        endPosition = end;
        // Bounds are set before the values, since the values must lie within them.
        rangeSlider.setValueFrom(0f);
        rangeSlider.setValueTo((float) duration);
        rangeSlider.setValues((float) start, (float) end);
        rangeSlider.setEnabled(true);
        saveButton.setEnabled(true);
        updateInfo();
        videoView.seekTo(start);
    }

    private void updateInfo() {
        // Locale.ROOT keeps ASCII digits whatever the device language.
        infoText.setText(String.format(Locale.ROOT, "%s - %s (%s)", time(startPosition), time(endPosition),
                time(endPosition - startPosition)));
    }

    private static String time(int ms) {
        // Whole seconds, and minutes are not wrapped into hours: 125500 gives 2:05 and 3725000
        // gives 62:05.
        int seconds = ms / 1000;
        return String.format(Locale.ROOT, "%d:%02d", seconds / 60, seconds % 60);
    }

    public void setVideoURI(Uri uri) {
        videoView.setVideoURI(uri);
    }

    public void setStartTime(int startTime) {
        presetStart = startTime;
    }

    public void setEndTime(int endTime) {
        presetEnd = endTime;
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public void setButtonTextColor(int color) {
        cancelButton.setTextColor(color);
        saveButton.setTextColor(color);
    }

    public void setOnTrimVideoListener(OnTrimVideoListener listener) {
        this.listener = listener;
    }

    public void setDestinationPath(String destinationPath) {
        this.destinationPath = destinationPath;
    }

    public void setVideoInformationVisibility(boolean visible) {
        // The label starts hidden, and this is the only place it can be shown.
        infoText.setVisibility(visible ? VISIBLE : GONE);
    }

    public int getStartPosition() {
        // 0 until the video has prepared.
        return startPosition;
    }

    public int getEndPosition() {
        return endPosition;
    }
}
