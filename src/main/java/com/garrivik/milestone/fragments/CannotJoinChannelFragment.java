/*
 * Shows a screen saying the channel cannot be joined. It inflates its layout and tints the
 * background with the colour that app settings store for the channel id passed in the arguments.
 * With no stored colour, the layout keeps its own background.
 */
package com.garrivik.milestone.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.views.custom.SCTextView;

import app.res.LayoutIds;
import app.res.ViewIds;

import app.prefs.AppSettings;

public class CannotJoinChannelFragment extends BaseFragment {

    RelativeLayout rootLayout;
    SCTextView titleText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.fragmentCannotJoinChannel, container, false);
        titleText = rootView.findViewById(ViewIds.cannotJoinChannelText);
        rootLayout = rootView.findViewById(ViewIds.cannotJoinChannelLayout);
        onFragmentResumed();
        getArguments().getString("channelname");
        // The arguments must be non-null. Any stored string reaches Color.parseColor, which throws
        // IllegalArgumentException for text it cannot parse.
        String channelColorHex = AppSettings.getChannelColor(getArguments().getString("channelId"));
        if (channelColorHex != null) {
            rootLayout.setBackgroundColor(Color.parseColor(channelColorHex));
        }

        return rootView;
    }

    @Override
    public void onFragmentResumed() {
        super.onFragmentResumed();
    }

}
