/*
 * Adds nothing to the AppCompat edit text; each constructor passes its arguments to the matching
 * superclass constructor.
 */
package com.garrivik.milestone.views.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The app's edit text.
 */
public class SCEditText extends AppCompatEditText {

    public SCEditText(Context context) {
        super(context);
    }

    public SCEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SCEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
