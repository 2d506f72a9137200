/*
 * Adds nothing to the AppCompat image view; each constructor passes its arguments to the matching
 * superclass constructor.
 */
package com.garrivik.milestone.views.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The app's image view.
 */
public class SCImageView extends AppCompatImageView {

    public SCImageView(Context context) {
        super(context);
    }

    public SCImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SCImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
