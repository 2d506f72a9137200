/*
 * Lays out action labels in rows of up to three. setActions sorts the actions, clears the old rows
 * and hands each chunk of up to three to addRow. addRow inflates a row layout, fills its labels
 * through ActionRowHolder and appends it to this view. addRow adds to actionRows, which only
 * setActions creates, so setActions must run before any direct addRow call.
 */
package com.garrivik.milestone.bramerio.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.bramerio.models.TeldeRelActionData;
import com.garrivik.milestone.bramerio.models.TeldeRelActions;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.views.custom.SCTextView;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.theme.ThemeColors;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TeldeRelActionHorizontalView extends LinearLayout {

    private final String normalType = "NORMAL";
    private final String inputType = "INPUT";
    private final String selectType = "SELECT";
    /**
     * Holders for the rows now shown; each setActions call replaces this with a new list.
     */
    ArrayList<ActionRowHolder> actionRows;


    public TeldeRelActionHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);


    }


    public void addRow(final List<TeldeRelActionData> actions) {
        try {
            // The row is inflated with attachToRoot false, so it gets this layout's params type
            // but is not attached until the addView below.
            LinearLayout row = (LinearLayout) LayoutInflater.from(getContext()).inflate(LayoutIds.bot_post_action_horizontal_row, this, false);
            ActionRowHolder actionRow = new ActionRowHolder(row, "dummy", actions);
            actionRows.add(actionRow);
            addView(row);
        } catch (Exception e) {
            // An exception in this block is logged and swallowed, and the row is then not added.
            SCLogsManager.getInstance().info("customview", e.getMessage());
            SCLogsManager.getInstance().warnThrowable(e);
        }
    }

    /**
     * Sorts the caller's list in place by TeldeRelActionData's natural order, then rebuilds every
     * row. Example: 7 actions give rows [0,3), [3,6) and [6,7).
     */
    public void setActions(TeldeRelActions actions) {
        Collections.sort(actions.getData());
        // A new holder list and no child views mean repeated calls replace the rows instead of
        // appending to them.
        actionRows = new ArrayList<>();
        removeAllViews();
        int rowCount = rowCount(actions.getData().size());
        for (int i = 0; i < rowCount; i++) {
            int startIndex = i * 3;
            int endIndex = startIndex + 3;
            // subList throws IndexOutOfBoundsException past the list size, so the last chunk is
            // clamped to the size.
            if (endIndex > actions.getData().size()) {
                endIndex = actions.getData().size();
            }
            // subList is a view over the sorted list, and the holder reads the labels from it
            // right away.
            addRow(actions.getData().subList(startIndex, endIndex));
        }
    }

    // Number of rows needed when each row holds up to three actions
    int rowCount(int count) {
        // Ceiling division: 7 gives 7 / 3 + 1 = 3 rows, 6 gives 2, and 0 gives 0, so an empty list
        // builds no rows.
        return (count % 3 == 0 ? count / 3 : (count / 3) + 1);
    }

    /**
     * Finds the three label views in an inflated row, colours them with the theme's primary
     * colour, and gives text to one label per action.
     */
    class ActionRowHolder {
        SCTextView label1;
        SCTextView label2;
        SCTextView label3;

        public ActionRowHolder(LinearLayout row, String title, List<TeldeRelActionData> actions) {
            try {
                label1 = row.findViewById(ViewIds.action_label_first);
                label2 = row.findViewById(ViewIds.action_label_second);
                label3 = row.findViewById(ViewIds.action_label_third);

                ColoriseUtil.coloriseText(label1, ThemeColors.getInstance(getContext()).getPrimaryColor());
                ColoriseUtil.coloriseText(label2, ThemeColors.getInstance(getContext()).getPrimaryColor());
                ColoriseUtil.coloriseText(label3, ThemeColors.getInstance(getContext()).getPrimaryColor());

                // Only the first actions.size() labels get text and become visible, and the rest
                // keep their inflated state. A size of 0, or above 3, fills none, but setActions
                // only passes chunks of 1 to 3.
                if (actions.size() == 1) {
                    label1.setText(actions.get(0).getLabel());
                    label1.setVisibility(View.VISIBLE);
                } else if (actions.size() == 2) {
                    label1.setText(actions.get(0).getLabel());
                    label1.setVisibility(View.VISIBLE);
                    label2.setText(actions.get(1).getLabel());
                    label2.setVisibility(View.VISIBLE);
                } else if (actions.size() == 3) {
                    label1.setText(actions.get(0).getLabel());
                    label1.setVisibility(View.VISIBLE);
                    label2.setText(actions.get(1).getLabel());
                    label2.setVisibility(View.VISIBLE);
                    label3.setText(actions.get(2).getLabel());
                    label3.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                // Errors here are logged and swallowed inside the constructor, so addRow still
                // adds the partly filled row.
                SCLogsManager.getInstance().info("customview", e.getMessage());
                SCLogsManager.getInstance().warnThrowable(e);
            }
        }
    }
}
