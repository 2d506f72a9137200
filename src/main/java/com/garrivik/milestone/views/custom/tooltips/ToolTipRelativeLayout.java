/*
 * A RelativeLayout with a single constructor, the one XML inflation uses when passing attributes.
 */
package com.garrivik.milestone.views.custom.tooltips;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Layout to support Tooltip view.
 */
public class ToolTipRelativeLayout extends RelativeLayout {

    public ToolTipRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
