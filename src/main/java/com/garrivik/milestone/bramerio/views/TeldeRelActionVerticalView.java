/*
 * Builds a vertical list of action items, one inflated item per sorted action. A tap validates and
 * gathers input from a companion form, then posts an event on a shared bus. setActions stores the
 * card and the post that addAction and the click handler read later, so it must run before either.
 * Each ActionButtonHolder owns its label, applies normal or selected styling and handles its own
 * click.
 */
package com.garrivik.milestone.bramerio.views;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.bramerio.models.TeldeRelActionData;
import com.garrivik.milestone.bramerio.models.TeldeRelActions;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.custom.SCTextView;

import app.telderel.TeldeRelAction;
import app.events.SharedComponentHolder;
import app.res.LayoutIds;
import res.StringIds;
import app.res.ViewIds;
import app.theme.ThemeColors;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows one tappable label per action, stacked vertically. A click checks and collects input from
 * inputController's verticalCustomData, then posts a TeldeRelAction event.
 */
public class TeldeRelActionVerticalView extends LinearLayout {

    private final String normalType = "NORMAL";
    private final String inputType = "INPUT";
    private final String selectType = "SELECT";
    /**
     * Holders for the current items; each setActions call recreates this list.
     */
    ArrayList<ActionButtonHolder> actionRows;
    /**
     * Card whose verticalCustomData form is checked, locked and read when an item is tapped; set
     * by setActions.
     */
    TeldeRelCardView inputController;

    /**
     * Post whose server-created flag decides whether newly added items start disabled.
     */
    Post post;


    public TeldeRelActionVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void addAction(final TeldeRelActionData action) {
        try {
            // The item is inflated with attachToRoot false and attached by the addView below. If
            // anything in this block throws, the error is logged and the item may be missing.
            LinearLayout row = (LinearLayout) LayoutInflater.from(getContext()).inflate(LayoutIds.bot_post_action_vertical_item, this, false);
            ActionButtonHolder actionRow = new ActionButtonHolder(row, "dummy", action);
            actionRows.add(actionRow);
            addView(row);

            // Items for a post already created on the server are shown but cannot be tapped. The
            // 0.4 alpha matches the dimming applied after input is submitted.
            if (post.isPostCreatedToServer()) {
                actionRow.textView.setEnabled(false);
                actionRow.textView.setAlpha(0.4f);
            }
        } catch (Exception e) {
            SCLogsManager.getInstance().info("customview", e.getMessage());
            SCLogsManager.getInstance().warnThrowable(e);
        }
    }

    public void setActions(TeldeRelActions actions, TeldeRelCardView inputController, Post post) {
        List<TeldeRelActionData> data = actions.getData();
        // Sorts the caller's list in place by TeldeRelActionData's natural order, so the items
        // appear in that order.
        Collections.sort(data);
        // These are stored before the loop because addAction reads post, and the click handlers
        // later read inputController.
        this.inputController = inputController;
        this.post = post;
        actionRows = new ArrayList<>();
        removeAllViews();
        for (TeldeRelActionData action : data) {
            addAction(action);
            Logger.debugChunked("customview", "Row added " + action.toString());
        }
    }

    /**
     * Binds one item: label text from the action's normal-state text, theme colouring, the normal
     * style, the divider colour and a click handler.
     */
    class ActionButtonHolder {
        SCTextView textView;
        View divider;

        public ActionButtonHolder(LinearLayout row, String title, TeldeRelActionData data) {
            try {
                textView = row.findViewById(ViewIds.action_label);

                ColoriseUtil.coloriseText(textView, ThemeColors.getInstance(getContext()).getPrimaryColor());
                textView.setText(data.getNormalState());
                textView.setTag(title);
                // The style is applied after the theme colouring and only adjusts size, typeface
                // or underline, so the colour set above stays.
                applyNormalStyle(textView, data);

                divider = row.findViewById(ViewIds.divider);
                ColoriseUtil.coloriseBackgroundView(divider, ThemeColors.getInstance(getContext()).getPrimaryColor());


                // The lambda captures this action's data, so each item reports its own action.
                textView.setOnClickListener(v -> onActionClicked(data, v));
            } catch (Exception e) {
                SCLogsManager.getInstance().info("customview", e.getMessage());
                SCLogsManager.getInstance().warnThrowable(e);
            }
        }

        /**
         * Applies the style only when both the style and its normal part are present. Size is used
         * only when positive. Weight matches BOLD, ITALIC or UNDERLINE ignoring case, and other
         * values are ignored. The underline flag is ORed in and never cleared here, so once set it
         * stays through later style calls.
         */
        private void applyNormalStyle(final SCTextView label, final TeldeRelActionData data) {
            if (!ObjectHelper.isEmpty(data.getStyle()) && !ObjectHelper.isEmpty(data.getStyle().getNormal())) {

                if (data.getStyle().getNormal().getSize() > 0) {
                    label.setTextSize(data.getStyle().getNormal().getSize());
                }

                if (!ObjectHelper.isEmpty(data.getStyle().getNormal().getWeight())) {
                    if ("BOLD".equalsIgnoreCase(data.getStyle().getNormal().getWeight())) {
                        label.setTypeface(null, Typeface.BOLD);
                    } else if ("ITALIC".equalsIgnoreCase(data.getStyle().getNormal().getWeight())) {
                        label.setTypeface(null, Typeface.ITALIC);
                    } else if ("UNDERLINE".equalsIgnoreCase(data.getStyle().getNormal().getWeight())) {
                        label.setPaintFlags(label.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    }
                }
            }
        }

        /**
         * Same rules as applyNormalStyle, but it reads the selected part of the style.
         */
        private void applySelectedStyle(final SCTextView label, final TeldeRelActionData data) {
            if (!ObjectHelper.isEmpty(data.getStyle()) && !ObjectHelper.isEmpty(data.getStyle().getSelected())) {

                if (data.getStyle().getSelected().getSize() > 0) {
                    label.setTextSize(data.getStyle().getSelected().getSize());
                }

                if (!ObjectHelper.isEmpty(data.getStyle().getSelected().getWeight())) {
                    if ("BOLD".equalsIgnoreCase(data.getStyle().getSelected().getWeight())) {
                        label.setTypeface(null, Typeface.BOLD);
                    } else if ("ITALIC".equalsIgnoreCase(data.getStyle().getSelected().getWeight())) {
                        label.setTypeface(null, Typeface.ITALIC);
                    } else if ("UNDERLINE".equalsIgnoreCase(data.getStyle().getSelected().getWeight())) {
                        label.setPaintFlags(label.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    }
                }
            }
        }

        /**
         * The steps run in order: style the label from its selected state, move focus off the form
         * and show its errors. Then one of three things happens: post with no inputs if the form
         * is hidden, stop with a toast if it is invalid, or lock the form, gather the inputs and
         * post them.
         */
        private void onActionClicked(TeldeRelActionData data, View v) {
            textView.requestFocus();
            // Nothing in this method changes the selected state, so the branch follows whatever
            // state the view already has.
            if (textView.isSelected()) {
                applySelectedStyle(textView, data);
            } else {
                applyNormalStyle(textView, data);
            }

            // requestFocus above and clearFocus here move focus from the form fields to the tapped
            // label before errors are shown and the form is checked.
            inputController.verticalCustomData.clearFocus();
            inputController.verticalCustomData.showValidationErrors();

            // With no input fields, the event is posted with no inputs and nothing is checked.
            boolean isInputControllerShown = inputController.verticalCustomData.isShown();
            if (!isInputControllerShown) {
                SharedComponentHolder.getComponent().post(new TeldeRelAction(data, new HashMap<String, Object>()));
                return;
            }

            // An invalid form stops here with a toast. The form stays editable, so the user can
            // correct it and tap again.
            if (!inputController.verticalCustomData.isFormValid()) {
                Toast.makeText(getContext(), getContext().getString(StringIds.input_error_message), Toast.LENGTH_SHORT).show();
                return;
            }
            // The form is locked before the inputs are read, so it stays disabled even when no
            // inputs come back.
            inputController.verticalCustomData.disableForm();
            HashMap<String, Object> inputs = inputController.verticalCustomData.getInputFromUser();
            // The label is disabled and dimmed only when at least one input was gathered. With an
            // empty map it stays tappable, although the form is already locked.
            if (inputs.size() >= 1) {
                textView.setEnabled(false);
                textView.setAlpha(0.4f);
            }

            for (Map.Entry<String, Object> entry : inputs.entrySet()) {
                Logger.debugChunked("input", "input from user" + entry.getKey() + " : " + entry.getValue());
            }

            // The event is posted last, after the form and label states have been updated.
            SharedComponentHolder.getComponent().post(new TeldeRelAction(data, inputs));
        }

    }
}
