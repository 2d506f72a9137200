/*
 * Makes a floating action button draggable inside its parent while short taps still click it. A
 * touch-down records the finger position and its offset from the button, each move places the
 * button at finger plus offset clamped to the parent's bounds less margins, and a release within
 * 10 pixels of the start counts as a click.
 */
package com.garrivik.milestone.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class MovableFloatingActionButton extends FloatingActionButton implements View.OnTouchListener {

    private float downRawX;
    private float downRawY;
    private float offsetX;
    private float offsetY;

    public MovableFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupTouchListener();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The cast assumes the layout params carry margins; any other kind throws
        // ClassCastException.
        ViewGroup.MarginLayoutParams lParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                // Example: a button at x 100 touched at raw x 250 gives an offset of -150, so
                // moving the finger to 300 places the button at 150.
                offsetX = view.getX() - downRawX;
                offsetY = view.getY() - downRawY;
                return true; // Consumed

            case MotionEvent.ACTION_MOVE:
                int viewWidth = view.getWidth();
                int viewHeight = view.getHeight();
                View viewParent = (View) view.getParent();
                int parentWidth = viewParent.getWidth();
                int parentHeight = viewParent.getHeight();
                float newX = event.getRawX() + offsetX;
                newX = Math.max(lParams.leftMargin, newX); // Don't allow the FAB past the left hand side of the parent
                // Example: a parent 1080 wide, a button 160 wide and a right margin of 16 give a
                // largest x of 904.
                newX = Math.min(parentWidth - viewWidth - lParams.rightMargin, newX); // Don't allow the FAB past the right hand side of the parent
                float newY = event.getRawY() + offsetY;
                newY = Math.max(lParams.topMargin, newY); // Don't allow the FAB past the top of the parent
                newY = Math.min(parentHeight - viewHeight - lParams.bottomMargin, newY); // Don't allow the FAB past the bottom of the parent
                // A zero-duration animation moves the button at once, so it tracks the finger.
                view.animate()
                        .x(newX)
                        .y(newY)
                        .setDuration(0)
                        .start();

                return true; // Consumed

            case MotionEvent.ACTION_UP:

                float upRawX = event.getRawX();
                float upRawY = event.getRawY();
                float upDX = upRawX - downRawX;
                float upDY = upRawY - downRawY;
                // Example: down at 200 and up at 207 is 7 pixels, so a click fires; up at 215
                // counts as a drag and no click fires.
                if (Math.abs(upDX) < 10 && Math.abs(upDY) < 10) {
                    return performClick();
                } else {
                    // A drag occurred, do nothing
                    return true;
                }

            default:
                // Other actions, such as cancel, fall through to the button's normal touch
                // handling.
                return super.onTouchEvent(event);
        }
    }

    private void setupTouchListener() {
        this.setOnTouchListener(this);
    }
}
