/*
 * Copies a URL span's URL into a span drawn with the usual link styling but no underline.
 */
package com.garrivik.milestone.views.span;

import android.text.TextPaint;
import android.text.style.URLSpan;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

/**
 * URL span drawn without an underline.
 */
public final class NoUnderlineSpan extends URLSpan {

    public NoUnderlineSpan(@NotNull URLSpan src) {
        super(src.getURL());
        Intrinsics.checkNotNullParameter(src, "src");
    }
    
    @Override
    public void updateDrawState(@NotNull TextPaint ds) {
        Intrinsics.checkNotNullParameter(ds, "ds");
        // The parent call turns the underline on, so clearing it must come after that call.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
    
}
