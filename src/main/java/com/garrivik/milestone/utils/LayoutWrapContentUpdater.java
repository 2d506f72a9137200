package com.garrivik.milestone.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * Re-measures a layout whose wrap_content size must follow children that were added or removed
 * after it was laid out.
 */
public final class LayoutWrapContentUpdater {

    private static LayoutWrapContentUpdater instance;

    private LayoutWrapContentUpdater() {
    }

    public static synchronized LayoutWrapContentUpdater getInstance() {
        if (instance == null) {
            instance = new LayoutWrapContentUpdater();
        }
        return instance;
    }

    public static synchronized void clearInstance() {
        instance = null;
    }

    /**
     * Measures the layout again, wrap_content sides with no limit, keeps its position and applies
     * the new size at once, then asks for a full layout pass.
     */
    public void wrapContentAgain(ViewGroup subTreeRoot) {
        ViewGroup.LayoutParams params = subTreeRoot.getLayoutParams();
        if (params == null) {
            subTreeRoot.requestLayout();
            return;
        }
        int widthSpec = spec(params.width, subTreeRoot.getWidth());
        int heightSpec = spec(params.height, subTreeRoot.getHeight());
        subTreeRoot.measure(widthSpec, heightSpec);
        subTreeRoot.layout(subTreeRoot.getLeft(), subTreeRoot.getTop(),
                subTreeRoot.getLeft() + subTreeRoot.getMeasuredWidth(),
                subTreeRoot.getTop() + subTreeRoot.getMeasuredHeight());
        subTreeRoot.requestLayout();
    }

    private static int spec(int size, int current) {
        if (size == ViewGroup.LayoutParams.WRAP_CONTENT) {
            return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        if (size == ViewGroup.LayoutParams.MATCH_PARENT) {
            return View.MeasureSpec.makeMeasureSpec(current, View.MeasureSpec.EXACTLY);
        }
        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
    }
}
