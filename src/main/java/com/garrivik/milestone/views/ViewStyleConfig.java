/*
 * Holds mutable display settings for a view: text, title, gravity, line limits, icon size,
 * margins, an enabled flag and a click listener, behind plain getters and setters that do no
 * checking. enabled and maxLines have no setter, so they always read false and 3.
 */
package com.garrivik.milestone.views;

import android.view.View;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.res.DimenRes;

public final class ViewStyleConfig {

    /**
     * Text starts as an empty string and only non-null values are declared for it, while title
     * starts null and is declared nullable.
     */
    @NotNull
    private String text = "";
    private int gravity;
    private boolean enabled;
    private int iconSize = DimenRes.default_icon_size;
    private int minLines = 1;
    private int maxLines = 3;
    @Nullable
    private String title;
    /**
     * Margins default to 1 at the start and 3 at the end; gravity has no initializer and starts at
     * 0.
     */
    private int startMargin = 1;
    private int endMargin = 3;

    @Nullable
    private View.OnClickListener clickListener;

    public final int getGravity() {
        return this.gravity;
    }

    public final int getEndMargin() {
        return this.endMargin;
    }

    public final int getStartMargin() {
        return this.startMargin;
    }

    @Nullable
    public final String getTitle() {
        return this.title;
    }

    @NotNull
    public final String getText() {
        return this.text;
    }

    @Nullable
    public final View.OnClickListener getClickListener() {
        return this.clickListener;
    }

    public final int getIconSize() {
        return this.iconSize;
    }

    public final int getMaxLines() {
        return this.maxLines;
    }

    public final int getMinLines() {
        return this.minLines;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public final void setEndMargin(int endMargin) {
        this.endMargin = endMargin;
    }

    public final void setStartMargin(int startMargin) {
        this.startMargin = startMargin;
    }

    public final void setTitle(@Nullable String title) {
        this.title = title;
    }

    public final void setText(@NotNull String text) {
        this.text = text;
    }

    public final void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public final void setIconSize(int iconSize) {
        this.iconSize = iconSize;
    }

    /**
     * minLines is not compared with maxLines, which stays at 3, so a minimum above 3 can be
     * stored.
     */
    public final void setMinLines(int minLines) {
        this.minLines = minLines;
    }
}
