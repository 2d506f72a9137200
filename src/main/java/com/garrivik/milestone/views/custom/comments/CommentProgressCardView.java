/*
 * Lays out a horizontal determinate progress bar beside a percent label; bind copies the comment's
 * upload percent into both.
 */
package com.garrivik.milestone.views.custom.comments;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garrivik.milestone.models.Comment;
import com.garrivik.milestone.models.Post;

/**
 * The upload progress of a comment still being sent: a bar and its percent.
 */
public class CommentProgressCardView extends LinearLayout {

    private final ProgressBar progressBar;
    private final TextView percentView;

    public CommentProgressCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // A maximum of 100 lets the upload percent map directly onto the bar: 45 fills 45 percent.
        progressBar.setMax(100);
        percentView = new TextView(context);
        // Zero width with weight 1 gives the bar all the width the label leaves.
        addView(progressBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(percentView);
    }

    public void bind(Comment comment, Post post) {
        progressBar.setProgress(comment.getUploadPercent());
        percentView.setText(comment.getUploadPercent() + "%");
    }
}
