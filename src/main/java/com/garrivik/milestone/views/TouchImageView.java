/*
 * Keeps two matrices: fitMatrix fits the drawable's intrinsic size into the view, centred, and
 * touchMatrix collects the user's pinch scales and drags on top of it. Setting a drawable or a
 * scale type, or a size change, resets the zoom and recomputes the fit. Each gesture step changes
 * touchMatrix, and then applyMatrix combines both matrices, pulls the picture back against the
 * view edges and sets the result as the image matrix. Touches are handled here only while the
 * scale type is MATRIX and a drawable is set.
 */
package com.garrivik.milestone.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that, with scale type MATRIX, fits its picture into the view and lets the user
 * pinch to zoom (1x to 4x) and drag the zoomed picture.
 */
public class TouchImageView extends AppCompatImageView {

    private static final float MAX_ZOOM = 4f;

    private final Matrix fitMatrix = new Matrix();
    private final Matrix touchMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    /**
     * Total zoom relative to the fitted size. It moves in step with the scale part of touchMatrix,
     * and onScale keeps it between 1 and MAX_ZOOM.
     */
    private float zoom = 1f;
    private float lastX;
    private float lastY;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the factor so that zoom times factor stays in [1, MAX_ZOOM]. At zoom 3, a
                // gesture factor of 2 becomes min(2, 4/3) = 1.33, which takes zoom to 4. At zoom
                // 1, a factor of 0.5 becomes max(1, 0.5) = 1, so the picture never shrinks below
                // its fitted size.
                float factor = Math.max(1f / zoom, Math.min(detector.getScaleFactor(), MAX_ZOOM / zoom));
                zoom *= factor;
                // Scaling about the pinch focus keeps the point between the fingers fixed on
                // screen; applyMatrix then corrects the edges.
                touchMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetZoom();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        super.setScaleType(scaleType);
        resetZoom();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetZoom();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getScaleType() != ScaleType.MATRIX || getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        // The detector sees every event first, so isInProgress is current when ACTION_MOVE is
        // handled below.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                // Keeps a pager from taking the gesture while the picture is zoomed.
                getParent().requestDisallowInterceptTouchEvent(zoom > 1f);
                break;
            case MotionEvent.ACTION_MOVE:
                // Pans only while zoomed in and not during a pinch, so a pinch's moving focus is
                // not also counted as a drag. The last position is updated either way, so the next
                // drag starts from the current point.
                if (!scaleDetector.isInProgress() && zoom > 1f) {
                    touchMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    applyMatrix();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                // The last position is taken from a finger that is still down (index 1 if pointer
                // 0 lifted, otherwise 0), so the next move delta does not jump by the distance
                // between the fingers.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            }
            default:
                break;
        }
        return true;
    }

    private void resetZoom() {
        // The overridden setters can run while the superclass constructor is still running, before
        // scaleDetector is assigned; this check skips the reset in that case.
        if (scaleDetector == null) {
            return;
        }
        zoom = 1f;
        touchMatrix.reset();
        Drawable drawable = getDrawable();
        // Without a view size or a positive intrinsic size no fit can be computed, so the image
        // matrix is left untouched, although zoom and touchMatrix are already reset.
        if (getScaleType() != ScaleType.MATRIX || drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        // CENTER keeps the aspect ratio. A 2000x1000 picture in a 1000x1000 view scales by 0.5 to
        // 1000x500 and is offset 250 px down.
        fitMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        applyMatrix();
    }

    /** Keeps the zoomed picture covering the view where it is larger than the view, centred where not. */
    private void applyMatrix() {
        // Built fresh from fitMatrix and then touchMatrix, so the user's zoom and pan apply in
        // view coordinates on top of the fit.
        Matrix matrix = new Matrix(fitMatrix);
        matrix.postConcat(touchMatrix);
        Drawable drawable = getDrawable();
        if (drawable != null) {
            RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            matrix.mapRect(bounds);
            float dx = correction(bounds.left, bounds.right, getWidth());
            float dy = correction(bounds.top, bounds.bottom, getHeight());
            // The correction is also written into touchMatrix, so later gestures start from the
            // corrected position.
            touchMatrix.postTranslate(dx, dy);
            matrix.postTranslate(dx, dy);
        }
        setImageMatrix(matrix);
    }

    /**
     * Returns the shift along one axis. A picture that fits is centred: extent 600 starting at 100
     * in size 1000 gives (1000-600)/2-100 = 100. A larger picture closes a gap at the start
     * (-start) or at the end (size-end): start -300 and end 700 in size 1000 give 300.
     */
    private static float correction(float start, float end, float size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2f - start;
        }
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0f;
    }
}
