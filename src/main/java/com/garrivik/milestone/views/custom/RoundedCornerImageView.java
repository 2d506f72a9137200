/*
 * Rounds all four corners of the Material shapeable image view with an 8 dp radius, converted to
 * pixels once at construction; at density 2 that is 16 px.
 */
package com.garrivik.milestone.views.custom;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.CornerFamily;

/**
 * An image view whose picture is clipped to rounded corners.
 */
public class RoundedCornerImageView extends ShapeableImageView {

    private static final float CORNER_RADIUS_DP = 8f;

    public RoundedCornerImageView(Context context) {
        this(context, null);
    }

    public RoundedCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float radius = CORNER_RADIUS_DP * getResources().getDisplayMetrics().density;
        // Builds on the current shape model, so only the corners change and other shape settings
        // are kept.
        setShapeAppearanceModel(getShapeAppearanceModel().toBuilder().setAllCorners(CornerFamily.ROUNDED, radius).build());
    }
}
