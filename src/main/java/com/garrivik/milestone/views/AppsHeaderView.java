package com.garrivik.milestone.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import app.res.LayoutIds;

/**
 * Sticky header of the apps list: inflates the apps header layout (title, update container and
 * info action) into itself; WebAppsAdapter binds its views.
 */
public class AppsHeaderView extends FrameLayout {

    public AppsHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(LayoutIds.apps_header_view, this);
    }
}
