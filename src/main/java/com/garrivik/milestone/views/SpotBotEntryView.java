/*
 * Inflates a tappable tile whose background and title are tinted with theme colours. Tapping the
 * tile adds SpotBotListFragment through FragmentUtils. The click listener is only attached inside
 * applyColors, so the tile does not respond to taps until applyColors has been called.
 */
package com.garrivik.milestone.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.garrivik.milestone.bramerio.fragments.SpotBotListFragment;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.views.custom.SCTextView;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.theme.ThemeColors;

import java.util.HashMap;
import java.util.Map;

public class SpotBotEntryView extends PostListBase implements View.OnClickListener {

    public LinearLayout container;
    SCTextView titleText;
    Map<String, String> extras = new HashMap<>();

    public SpotBotEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(LayoutIds.spot_bot_entry, this);
        container = findViewById(ViewIds.spot_bot_container);
        titleText = findViewById(ViewIds.spot_bot_title);
    }

    public void applyColors() {
        // Expects the container's background to be a GradientDrawable; any other drawable type
        // fails the cast.
        ColoriseUtil.coloriseDrawable((GradientDrawable) container.getBackground(), ThemeColors.getInstance(getContext()).getPrimaryColor());
        ColoriseUtil.coloriseText(titleText, ThemeColors.getInstance(getContext()).getTextLightColor());
        // Registering here ties clickability to the tinting step, so a caller that skips
        // applyColors gets a tile that ignores taps.
        container.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only clicks from the container view open the list.
        if (v.getId() == ViewIds.spot_bot_container) {
            // The view's context is cast to Activity, so the view must have been created with an
            // Activity context.
            FragmentUtils.getInstance().loadFragmentWithTagForAdd((Activity) getContext(),
                    SpotBotListFragment.class, null, true, false);
        }
    }
}
