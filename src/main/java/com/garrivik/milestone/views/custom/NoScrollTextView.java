package com.garrivik.milestone.views.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A text view that keeps its text in place: links and selection never scroll its content.
 */
public class NoScrollTextView extends SCTextView {

    public NoScrollTextView(Context context) {
        super(context);
    }

    public NoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void scrollTo(int x, int y) {
        // The content never scrolls.
    }
}
