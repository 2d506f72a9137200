/*
 * Hosts a SurfaceView for a camera preview and starts the CameraSource only when two conditions
 * are both met: setCameraSource has requested a start and the surface exists. Whichever of
 * surfaceCreated, setCameraSource or onLayout runs last performs the start through
 * startCameraIfReady. After a start, the GraphicOverlay found by id after inflation receives the
 * camera info and is cleared. Layout sizes every child to the preview's aspect ratio, scaled to
 * the view's width. stop releases the camera and cancels any pending start.
 */
package com.garrivik.milestone.scanner.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import scanning.CameraSource;

import com.google.android.gms.common.images.Size;
import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.utils.DisplayUtils;

import imagepicker.ImagePickerHelper;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resources.R;

public final class CameraSourcePreview extends FrameLayout {
    @Nullable
    private CameraSource cameraSource;
    /**
     * Set by setCameraSource and cleared after the start attempt or by stop, so later layout
     * passes do not start the camera again.
     */
    private boolean startRequested;
    /**
     * Follows the surface lifetime reported by SurfaceCallback, because the camera can only be
     * started on a surface that exists.
     */
    private boolean surfaceReady;
    @NotNull
    private final SurfaceView surfaceView;
    @Nullable
    private GraphicOverlay overlay;
    /**
     * Last non-null preview size reported by the camera; stop does not clear it, so layout keeps
     * these proportions until a new size arrives.
     */
    @Nullable
    private Size previewSize;

    public CameraSourcePreview(@NotNull Context context, @NotNull AttributeSet attrs) {
        super(context, attrs);
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceCallback());
        addView(surfaceView);
        this.surfaceView = surfaceView;
    }

    private final class SurfaceCallback implements android.view.SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(@NotNull SurfaceHolder surface) {
            surfaceReady = true;
            try {
                startCameraIfReady();
            } catch (IOException e) {
                Logger.errorCaller("Could not start camera source.");
            }

        }

        @Override
        public void surfaceDestroyed(@NotNull SurfaceHolder surface) {
            // Only the flag is cleared; the camera keeps running until stop releases it.
            surfaceReady = false;
        }

        @Override
        public void surfaceChanged(@NotNull SurfaceHolder holder, int format, int width, int height) {
        }
    }

    /**
     * Does nothing unless both flags are set; startRequested is cleared even when cameraSource is
     * null, so a later source must be passed through setCameraSource again.
     */
    private final void startCameraIfReady() throws IOException {
        if (startRequested && surfaceReady) {
            CameraSource cameraSource = this.cameraSource;
            if (cameraSource != null) {
                SurfaceHolder holder = surfaceView.getHolder();
                cameraSource.start(holder);
            }
            // Triggers another layout pass, so onLayout can size the children from the started
            // camera's preview size.
            requestLayout();
            GraphicOverlay overlay = this.overlay;
            if (overlay != null) {
                CameraSource cameraSource2 = this.cameraSource;
                if (cameraSource2 != null) {
                    overlay.setCameraInfo(cameraSource2);
                }
                overlay.clear();
            }

            startRequested = false;
        }
    }

    public final void setCameraSource(@NotNull CameraSource cameraSource) throws IOException {
        this.cameraSource = cameraSource;
        startRequested = true;
        startCameraIfReady();
    }

    public final void stop() {
        CameraSource cameraSource = this.cameraSource;
        if (cameraSource != null) {
            cameraSource.release();
            this.cameraSource = null;
            startRequested = false;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        overlay = (GraphicOverlay) findViewById(R.id.graphic_overlay);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        CameraSource cameraSource = this.cameraSource;
        if (cameraSource != null) {
            Size size = cameraSource.getPreviewSize();
            if (size != null) {
                previewSize = size;
            }
        }

        // 320x240 is used until the camera reports a preview size.
        int width = 320;
        int height = 240;
        Size imageSize = previewSize;
        if (imageSize != null) {
            width = imageSize.getWidth();
            height = imageSize.getHeight();
        }
        // In portrait the preview width and height are swapped, so the ratio is computed against
        // the rotated image.
        if (ImagePickerHelper.INSTANCE.isPortraitMode(getContext())) {
            int swap = width;
            width = height;
            height = swap;
        }

        int childWidth = right - left;
        int childHeight = bottom - top;
        // In portrait, a view wider than the display is clamped to the display width.
        if (ImagePickerHelper.INSTANCE.isPortraitMode(getContext()) && DisplayUtils.Companion.getInstance().getDisplayWidth() < (right - left)) {
            childWidth = DisplayUtils.Companion.getInstance().getDisplayWidth();
        }
        // Example: a 1920x1080 landscape view with a 640x480 preview gives a ratio of 3.0 against
        // 1080/480 = 2.25, so childHeight becomes 1440 and the children extend below the view; a
        // 1080x1920 portrait view gives 2.25 against 3.0, so the height stays 1920.
        float previewRatio = (float)childWidth / (float)width;
        // When the width ratio is the larger one, stretch the height by it to keep the preview's aspect ratio.
        if (previewRatio > childHeight / (float)height) {
            childHeight = (int) ((float)height * previewRatio);
        }
        // Every child gets the same box, anchored at the top-left corner.
        for (int i = 0, n = getChildCount(); i < n; i++) {
            getChildAt(i).layout(0, 0, childWidth + 0, childHeight + 0);
        }
        // Layout is the third trigger for a start; unlike surfaceCreated, it also catches the
        // SecurityException thrown when camera permission is missing.
        try {
            startCameraIfReady();
        } catch (IOException e) {
            SCLogsManager.getInstance().errorCaller("Could not start camera source." + e);
            SCLogsManager.getInstance().logException(e);
        } catch (SecurityException se) {
            SCLogsManager.getInstance().errorCaller("Does not have permission to start the camera." + se);
            SCLogsManager.getInstance().logException(se);
        }
    }
}
