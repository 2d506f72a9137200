/*
 * A bottom-sheet menu that, when started, tints its close label, menu labels and title with the
 * theme's dark text colour, and that dismisses itself when close is tapped. onCreateView stores
 * the root view and the close view that onStart uses, so onStart depends on onCreateView having
 * run first.
 */
package com.garrivik.milestone.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.views.custom.SCTextView;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.theme.ThemeColors;

public class AppMenuSelectorFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    View rootView;
    SCTextView closeView;

    /**
     * Each label looks up ThemeColors through its own context. rootView must already be inflated,
     * so this works only after onCreateView.
     */
    public void colorizeMenuTexts() {
        ColoriseUtil.coloriseText((TextView) rootView.findViewById(ViewIds.close), ThemeColors.getInstance(rootView.findViewById(ViewIds.close).getContext()).getTextDarkColor());
        ColoriseUtil.coloriseText((TextView) rootView.findViewById(ViewIds.archived_spot_list_tv), ThemeColors.getInstance(rootView.findViewById(ViewIds.archived_spot_list_tv).getContext()).getTextDarkColor());
        ColoriseUtil.coloriseText((TextView) rootView.findViewById(ViewIds.spot_summary_tv), ThemeColors.getInstance(rootView.findViewById(ViewIds.spot_summary_tv).getContext()).getTextDarkColor());
        ColoriseUtil.coloriseText((TextView) rootView.findViewById(ViewIds.demo_spot_tv), ThemeColors.getInstance(rootView.findViewById(ViewIds.demo_spot_tv).getContext()).getTextDarkColor());
        ColoriseUtil.coloriseText((TextView) rootView.findViewById(ViewIds.txt_title), ThemeColors.getInstance(rootView.findViewById(ViewIds.txt_title).getContext()).getTextDarkColor());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with no parent, so the layout's root layout parameters are not resolved against
        // the sheet's container.
        rootView = View.inflate(getContext(), LayoutIds.app_menu_list, null);
        closeView = (SCTextView) rootView.findViewById(ViewIds.close);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener is set again on each start. onClick dismisses for any view, but only the
        // close view is registered.
        closeView.setOnClickListener(this);
        colorizeMenuTexts();
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
