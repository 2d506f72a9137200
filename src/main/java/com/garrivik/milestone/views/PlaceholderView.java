/*
 * Frame that inflates the placeholder layout into itself on construction and forces the inflated
 * content view visible, so the placeholder shows whatever that layout defines.
 */
package com.garrivik.milestone.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import app.res.LayoutIds;
import app.res.ViewIds;

public class PlaceholderView extends FrameLayout {
    View contentView;

    public PlaceholderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(LayoutIds.placeholder_view, this);
        contentView = findViewById(ViewIds.content_view);
        contentView.setVisibility(VISIBLE);
    }
}
