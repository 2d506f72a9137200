/*
 * A SystemWebView that reports vertical scroll changes to at most one listener, set through
 * setOnScrollChangedListener.
 */
package com.garrivik.milestone.home.actions.views;

import android.content.Context;
import android.util.AttributeSet;

import com.garrivik.milestone.utils.ExcludeGenerated;

import org.apache.cordova.engine.SystemWebView;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

@ExcludeGenerated
public final class ObservableWebView extends SystemWebView {
    @Nullable
    private OnScrollChangedCallback scrollListener;

    @Override
    protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
        // After the base handling, only the new and old top offsets are passed on; horizontal
        // offsets are dropped, and nothing is reported while no listener is set.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged2(t, oldt);
        }
    }

    public ObservableWebView(@NotNull Context context, @NotNull AttributeSet attr) {
        super(context, attr);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attr, "attrs");
    }

    public final void setOnScrollChangedListener(@NotNull OnScrollChangedCallback onScrollChangedCallback) {
        Intrinsics.checkNotNullParameter(onScrollChangedCallback, "onScrollChangedCallback");
        // Replaces any previous listener; null is rejected by the check above.
        scrollListener = onScrollChangedCallback;
    }

    public interface OnScrollChangedCallback {
        void onScrollChanged2(int newTop, int oldTop);
    }
}
