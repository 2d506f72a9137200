/*
 * Helpers for RecyclerView item clicks and View visibility. addOnItemClickListener sets a click
 * listener on each child when it attaches to the window and removes it on detach. Each click hides
 * the soft keyboard and then reports the holder's adapter position with the clicked view.
 */
package app.extensions;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

public final class RecyclerViewExtKt {
    public static final void addOnItemClickListener(@NotNull RecyclerView recyclerView,
                                                    @NotNull final OnItemClickListener onClickListener) {
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            private static final void onViewClicked(View view, RecyclerView recyclerView, OnItemClickListener onClickListener, View it) {
                InputMethodManager input = (InputMethodManager) view.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (input != null) {
                    // 0 for no hidden flags
                    input.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the holder's item
                // is being removed or layout is pending, so the callback can receive -1.
                onClickListener.onItemClick(recyclerView.getChildViewHolder(view)
                        .getAdapterPosition(), view);
            }

            @Override
            public void onChildViewDetachedFromWindow(@NotNull View view) {
                // Clearing the listener on detach means a recycled view keeps no handler from its
                // earlier attachment; the next attach sets a fresh one.
                view.setOnClickListener(null);
            }

            @Override
            public void onChildViewAttachedToWindow(@NotNull final View view) {
                view.setOnClickListener(v -> onViewClicked(view, recyclerView, onClickListener, v));
            }
        });
    }

    /**
     * false maps to GONE, which frees the view's layout space, unlike setInvisible, which keeps
     * it.
     */
    public static final void setVisibleOrGone(@NotNull View this_, boolean visible) {
        if (visible) {
            setVisible(this_);
        } else {
            setGone(this_);
        }
    }

    public static final void setGone(@NotNull View this_) {
        this_.setVisibility(View.GONE);
    }

    public static final void setInvisible(@NotNull View this_) {
        this_.setVisibility(View.INVISIBLE);
    }

    public static final void setVisible(@NotNull View this_) {
        this_.setVisibility(View.VISIBLE);
    }
}
