/*
 * Turns raw touches on a RecyclerView into item tap and long-press callbacks that carry the
 * touched child view and its layout position. Taps are found in onInterceptTouchEvent and long
 * presses inside the gesture detector, and the touch is never intercepted, so scrolling and the
 * children's own handlers still receive the events.
 */
package com.garrivik.milestone.views;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private final ItemClickCallback listener;
    private final GestureDetector gestureDetector;

    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView,
                                     ItemClickCallback listener) {
        this.listener = listener;
        gestureDetector
                = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            // Returning true makes GestureDetector.onTouchEvent return true for the up event of a
            // tap, which is what onInterceptTouchEvent waits for before firing onItemClick.
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && listener != null) {
                    listener.onItemLongClick(child, recyclerView.getChildLayoutPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View childView = view.findChildViewUnder(e.getX(), e.getY());
        // Because of the && order, events over empty space or with no listener are never passed to
        // the detector.
        if (childView != null && listener != null && gestureDetector.onTouchEvent(e)) {
            listener.onItemClick(childView, view.getChildLayoutPosition(childView));
        }
        // Returning false never claims the gesture, so the RecyclerView still scrolls and its
        // children still get the touch.
        return false;
    }
    @Override
    public void onTouchEvent(@NotNull RecyclerView recyclerView, @NotNull MotionEvent event) {}

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    public interface ItemClickCallback {
        void onItemClick(View childView, int position);

        void onItemLongClick(View childView, int position);
    }
}
