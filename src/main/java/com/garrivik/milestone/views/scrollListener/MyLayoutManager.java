package com.garrivik.milestone.views.scrollListener;

import android.os.Parcelable;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

/**
 * Linear layout manager that applies a pending scroll position on the next layout.
 */
public final class MyLayoutManager extends LinearLayoutManager {
    
    private int pendingPosition = -1;
    private int pendingOffset;
    
    /**
     * Scrolls to the pending position, if any, before laying out the children.
     */
    @Override
    public void onLayoutChildren(@Nullable RecyclerView.Recycler recycler, @NotNull RecyclerView.State state) {
        Intrinsics.checkNotNullParameter(state, "state");
        // Pending values are applied once and then reset to -1, the value this class treats as
        // nothing pending.
        if (this.pendingPosition != -1 && state.getItemCount() > 0) {
            this.scrollToPositionWithOffset(this.pendingPosition, this.pendingOffset);
            this.pendingPosition = -1;
            this.pendingOffset = -1;
        }
        super.onLayoutChildren(recycler, state);
    }
    
    /**
     * Clears the pending position before restoring the saved state.
     */
    @Override
    public void onRestoreInstanceState(@Nullable Parcelable state) {
        // Cleared so an earlier pending scroll does not override the restored position on the next
        // layout.
        this.pendingPosition = -1;
        this.pendingOffset = -1;
        super.onRestoreInstanceState(state);
    }
    
    protected MyLayoutManager() {
        super(null);
    }
    
}
