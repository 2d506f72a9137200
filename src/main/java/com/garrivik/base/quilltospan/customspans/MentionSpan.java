/*
 * Marks a mention in text: it draws the span in a given colour with fake bold and, when tapped,
 * passes the mention's id and name to an optional SpanListener.
 */
package com.garrivik.base.quilltospan.customspans;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.garrivik.base.quilltospan.listener.SpanListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MentionSpan extends ClickableSpan {
    private final int mentionColor;
    @NotNull
    private final String id;
    @NotNull
    private final String name;
    @Nullable
    private final SpanListener spanListener;
    public MentionSpan(String id, String name, SpanListener spanListener, int mentionColor, int mask, DefaultConstructorMarker marker){
        // Kotlin default-argument constructor: bit 4 of mask makes the listener null. No other bit
        // changes any argument here.
        this(id, name, (mask & 4) != 0 ? null : spanListener, mentionColor);
    }
    @Override
    public void updateDrawState(@NotNull TextPaint ds) {
        Intrinsics.checkNotNullParameter(ds, "ds");
        // super is not called, so the ClickableSpan default underline and link colour are not
        // applied; only this colour and fake bold are.
        ds.setColor(mentionColor);
        ds.setFakeBoldText(true);
    }

    public MentionSpan(@NotNull String id, @NotNull String name, @Nullable SpanListener spanListener, int mentionColor) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(name, "name");
        this.id = id;
        this.name = name;
        this.spanListener = spanListener;
        this.mentionColor = mentionColor;
    }

    @Override
    public void onClick(@NotNull View widget) {
        Intrinsics.checkNotNullParameter(widget, "widget");
        SpanListener spanListener = this.spanListener;
        // With no listener, a tap on the mention does nothing.
        if (spanListener != null) {
            spanListener.onMentionClick(this.id, this.name);
        }
    }


}
