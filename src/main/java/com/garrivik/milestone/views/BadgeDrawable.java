/*
 * Draws the standard hamburger/arrow navigation icon and paints a filled circle badge over its
 * top-right corner, with optional centred text. The two setters only change state and call
 * invalidateSelf when the new value differs, so setting the same value again causes no redraw.
 */
package com.garrivik.milestone.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;

public class BadgeDrawable extends DrawerArrowDrawable {
    private boolean badgeVisible = true;
    private Paint circlePaint;
    private Paint textPaint;
    private String badgeText;

    public BadgeDrawable(@NonNull Context context) {
        super(context);

        circlePaint = new Paint();
        circlePaint.setColor(Color.RED);
        circlePaint.setAntiAlias(true);
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Text size is 20% of the icon's intrinsic height, so a 48 px icon gives 9.6 px text.
        textPaint.setTextSize(getIntrinsicHeight() * 0.2f);
    }
    @Override
    public void draw(@NonNull Canvas canvas) {
        // The arrow is drawn first so the badge paints over it.
        super.draw(canvas);
        if (!badgeVisible) {
            return;
        }
        Rect bounds = getBounds();
        // The badge centre sits at 90% of the width and 10% of the height, and the radius is 20%
        // of the width. For 100x100 bounds that is centre (90, 10) and radius 20, so the circle
        // reaches 10 px past the top and right edges.
        float cx = bounds.width() * 0.9f;
        float cy = bounds.height() * 0.1f;
        canvas.drawCircle(cx, cy, bounds.width() * 0.2f, circlePaint);
        if (badgeText != null && badgeText.length() != 0) {
            Rect textBounds = new Rect();
            textPaint.getTextBounds(badgeText, 0, badgeText.length(), textBounds);
            // drawText takes a baseline y, so adding half the measured text height (integer
            // division, e.g. 11 becomes 5) moves the glyphs down to sit roughly centred on cy.
            canvas.drawText(badgeText, cx, cy + (textBounds.height() / 2), textPaint);
        }
    }
    public void setBadgeColor(@ColorInt int color) {
        if (circlePaint.getColor() != color) {
            circlePaint.setColor(color);
            invalidateSelf();
        }
    }
    public void setBadgeVisible(boolean visible) {
        if (badgeVisible != visible) {
            badgeVisible = visible;
            invalidateSelf();
        }
    }
}
