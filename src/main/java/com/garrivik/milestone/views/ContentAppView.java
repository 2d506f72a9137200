/*
 * Builds the tile in code with no layout file. The constructor creates both children at fixed
 * sizes and adds them. setViewData only fills them from a ContentApp, so calling it again with
 * another app repaints the same tile.
 */
package com.garrivik.milestone.views;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garrivik.milestone.models.ContentApp;
import com.garrivik.milestone.utils.DisplayUtils;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.views.custom.SCTextView;

/**
 * One content-creation web app in the composer's list: its icon above its name.
 */
public class ContentAppView extends LinearLayout {

    private static final float ICON_SIZE_DP = 48f;

    private final ImageView iconView;
    private final SCTextView nameView;

    public ContentAppView(Context context, ViewGroup parent) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The 48dp size is converted to pixels once and used for both width and height, so the
        // icon is always square whatever image is loaded into it.
        int iconSize = DisplayUtils.Companion.getInstance().convertDpToPixel(ICON_SIZE_DP);
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(iconSize, iconSize));
        nameView = new SCTextView(context);
        // This centers the text inside the label, while the horizontal gravity set on this layout
        // centers the label itself under the icon.
        nameView.setGravity(Gravity.CENTER);
        addView(nameView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setViewData(ContentApp contentApp) {
        nameView.setText(contentApp.getName());
        GlideUtils.loadImage(contentApp.getIcon(), iconView);
    }
}
