/*
 * Draws a dimmed layer over the whole overlay with a rounded window cut out of it and outlined.
 * The constructor builds the paints and fixes the window rectangle once, from the overlay's size
 * at that moment, so later size changes do not move it. draw reuses one erasing paint and switches
 * it between fill and stroke.
 */
package app.overlay;

import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import androidx.core.content.ContextCompat;

import com.garrivik.milestone.scanner.camera.GraphicOverlay;

import app.res.ColorRes;
import app.res.DimenRes;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public abstract class CutoutOverlay extends GraphicOverlay.Graphic {

    @NotNull
    private final Paint backgroundPaint;
    @NotNull
    private final Paint clearPaint;
    private final float cornerRadius;
    @NotNull
    private final Paint borderPaint;
    @NotNull
    private final RectF cutoutRect;
    @NotNull
    private final Paint strokePaint;

    public CutoutOverlay(@NotNull GraphicOverlay overlay, boolean defaultCropRect) {
        super(overlay);
        Intrinsics.checkNotNullParameter(overlay, "overlay");
        Paint stroke = new Paint();
        stroke.setColor(ContextCompat.getColor(this.getContext(), ColorRes.overlay_stroke));
        stroke.setStyle(Paint.Style.STROKE);
        stroke.setStrokeWidth((float) this.getContext().getResources().getDimensionPixelOffset(DimenRes.overlay_stroke_width));
        this.strokePaint = stroke;
        Paint background = new Paint();
        background.setColor(ContextCompat.getColor(this.getContext(), ColorRes.overlay_background));
        this.backgroundPaint = background;
        // Paint that erases pixels, used to punch the cutout through the background
        Paint clear = new Paint();
        // Matches the outline width so that the stroked erase in draw clears exactly the band the
        // outline will cover.
        clear.setStrokeWidth(this.strokePaint.getStrokeWidth());
        clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        this.clearPaint = clear;
        this.cornerRadius = (float) this.getContext().getResources().getDimensionPixelOffset(DimenRes.overlay_corner_radius);
        Paint border = new Paint();
        // -1 is the colour int with every channel at full, which is opaque white.
        border.setColor(-1);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(this.strokePaint.getStrokeWidth());
        border.setPathEffect(new CornerPathEffect(this.cornerRadius));
        this.borderPaint = border;
        // true picks the fixed-fraction rectangle, false the centred one sized to 60% of each
        // dimension.
        this.cutoutRect = defaultCropRect ? this.createDefaultRect(overlay) : this.createCenteredRect(overlay);
    }

    /**
     * Spans 10% to 90% of the width and 35% to 75% of the height; for a 1000×2000 overlay that is
     * left 100, top 700, right 900, bottom 1500.
     */
    private RectF createDefaultRect(final GraphicOverlay overlay) {
        float width = (float) overlay.getWidth();
        float height = (float) overlay.getHeight();
        return new RectF(width * 0.1F, height * 0.35F, 0.9F * width, 0.75F * height);
    }

    // Dims the whole canvas, clears the cutout area and outlines it
    @Override
    public void draw(@NotNull Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        canvas.drawRect(0.0F, 0.0F, (float) canvas.getWidth(), (float) canvas.getHeight(), this.backgroundPaint);
        // Fill mode erases the window interior; it must come after the background rect, which
        // would otherwise paint over the hole.
        this.clearPaint.setStyle(Paint.Style.FILL);
        RectF rect = this.cutoutRect;
        float radius = this.cornerRadius;
        canvas.drawRoundRect(rect, radius, radius, this.clearPaint);
        // Stroke mode then erases the band centred on the edge, so the outer half of the outline
        // does not sit on dimmed pixels.
        this.clearPaint.setStyle(Paint.Style.STROKE);
        RectF rect1 = this.cutoutRect;
        float radius1 = this.cornerRadius;
        canvas.drawRoundRect(rect1, radius1, radius1, this.clearPaint);
        RectF rect2 = this.cutoutRect;
        float radius2 = this.cornerRadius;
        // Drawn last so the outline sits on the cleared edge instead of being erased.
        canvas.drawRoundRect(rect2, radius2, radius2, this.strokePaint);
    }

    @NotNull
    public final RectF createCenteredRect(@NotNull final GraphicOverlay overlay) {
        Intrinsics.checkNotNullParameter(overlay, "overlay");
        float width = (float) overlay.getWidth();
        float height = (float) overlay.getHeight();
        float centerX = width / 2.0F;
        float centerY = height / 2.0F;
        // Takes 60% of each dimension around the centre: a 1000×2000 overlay gives centre (500,
        // 1000) and half sizes 300 and 600, so the rect is (200, 400, 800, 1600).
        float halfWidth = 0.6F * width / 2.0F;
        float halfHeight = 0.6F * height / 2.0F;
        return new RectF(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
    }

    @NotNull
    public final RectF getCutoutRect() {
        return this.cutoutRect;
    }

    @NotNull
    public final Paint getBorderPaint() {
        return this.borderPaint;
    }
}
