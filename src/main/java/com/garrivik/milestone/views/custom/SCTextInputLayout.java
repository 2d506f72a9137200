/*
 * Adds no behaviour to the Material TextInputLayout; each constructor hands its arguments to the
 * matching superclass constructor unchanged.
 */
package com.garrivik.milestone.views.custom;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputLayout;

/**
 * The app's text input layout.
 */
public class SCTextInputLayout extends TextInputLayout {

    public SCTextInputLayout(Context context) {
        super(context);
    }

    public SCTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SCTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
