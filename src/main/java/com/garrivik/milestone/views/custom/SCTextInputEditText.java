/*
 * Adds no behaviour to the Material TextInputEditText; each constructor hands its arguments to the
 * matching superclass constructor, so styling comes from layout and theme.
 */
package com.garrivik.milestone.views.custom;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;

/**
 * The app's edit text inside an {@link SCTextInputLayout}.
 */
public class SCTextInputEditText extends TextInputEditText {

    public SCTextInputEditText(Context context) {
        super(context);
    }

    public SCTextInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SCTextInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
