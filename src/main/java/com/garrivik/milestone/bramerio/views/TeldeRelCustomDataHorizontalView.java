/*
 * Shows key-value pairs side by side in one strip that scrolls horizontally. setData builds a new
 * horizontal container and fills it with one inflated row per pair from createDataRow. It then
 * removes the old container and attaches the new one as the scroll view's single child.
 */
package com.garrivik.milestone.bramerio.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.bramerio.models.TeldeRelInnerCustomData;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.views.custom.SCTextView;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.theme.ThemeColors;

import java.util.List;

public class TeldeRelCustomDataHorizontalView extends HorizontalScrollView {

    public TeldeRelCustomDataHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the inflated row with the key in the theme primary colour and the value in the dark
     * text colour. If an exception comes after inflation, the partly filled row is returned; if
     * inflation itself fails, null is returned.
     */
    public LinearLayout createDataRow(final TeldeRelInnerCustomData data) {
        LinearLayout row = null;
        try {
            row = (LinearLayout) LayoutInflater.from(getContext()).inflate(LayoutIds.bot_post_custom_data_item, null);

            SCTextView label = row.findViewById(ViewIds.custom_data_key);
            SCTextView value = row.findViewById(ViewIds.custom_data_value);
            ColoriseUtil.coloriseText(value, ThemeColors.getInstance(getContext()).getTextDarkColor());
            ColoriseUtil.coloriseText(label, ThemeColors.getInstance(getContext()).getPrimaryColor());

            label.setText(data.getKey());
            value.setText(data.getValue());
            return row;
        } catch (Exception e) {
            SCLogsManager.getInstance().warnThrowable(e);
            return row;
        }
    }

    public void setData(final List<TeldeRelInnerCustomData> customDatas) {
        final LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);
        // A HorizontalScrollView accepts only one direct child, so the old content is removed
        // before the new container is added.
        removeAllViews();

        try {
            for (TeldeRelInnerCustomData data : customDatas) {
                container.addView(createDataRow(data));
            }
            // The container is attached only after every row is added. If adding any row throws,
            // the error is logged, the container is never attached and the strip stays empty.
            addView(container);
        } catch (Exception e) {
            SCLogsManager.getInstance().warnThrowable(e);
        }
    }
}
