/*
 * Stacks three children: an ImageView that fits the decoded bitmap centred, the inner
 * CropOverlayView that holds the crop window in view coordinates, and a progress spinner.
 * setImageUriAsync decodes on a worker thread, then on the main thread stores and shows the bitmap
 * and has the overlay place its window again. getCroppedImageAsync maps the window back through
 * the image matrix into bitmap pixels and cuts that region on another thread. Both methods report
 * to their listener on the main thread through mainHandler. The outer view and the overlay share
 * the bitmap field, which is only written on the main thread.
 */
package com.garrivik.milestone.views.custom.cropImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.InputStream;

/**
 * Shows a picture with a crop window over it. The window keeps the aspect ratio, can be dragged
 * over the picture, and the part of the picture under it is handed out as the cropped image.
 */
public class CropImageView extends FrameLayout {

    public enum ScaleType {FIT_CENTER, CENTER, CENTER_CROP, CENTER_INSIDE}

    public enum CropShape {RECTANGLE, OVAL}

    public enum Guidelines {OFF, ON_TOUCH, ON}

    public interface OnSetImageUriCompleteListener {
        void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    /** The crop window's share of the picture's shorter side. */
    private static final float WINDOW_FRACTION = 0.8f;

    private final ImageView imageView;
    private final CropOverlayView overlay;
    private final ProgressBar progressBar;
    /**
     * Worker threads post their results through this main-looper handler, because views may be
     * changed only on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Null until the first successful decode; a failed decode leaves the previous picture in
     * place.
     */
    private Bitmap bitmap;
    /**
     * Passed into every crop result as its original uri.
     */
    private Uri imageUri;
    /**
     * Chooses whether the overlay draws an oval or a rectangular window; the cut bitmap is
     * rectangular in both cases.
     */
    private CropShape cropShape = CropShape.OVAL;
    private Guidelines guidelines = Guidelines.ON_TOUCH;
    /**
     * Width-to-height ratio of the crop window; 1:1 gives a square window.
     */
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    private OnSetImageUriCompleteListener onSetImageUriCompleteListener;
    private OnCropImageCompleteListener onCropImageCompleteListener;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        overlay = new CropOverlayView(context);
        addView(overlay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
    }

    /**
     * Always FIT_CENTER, matching the inner ImageView's fixed scale type.
     */
    public ScaleType getScaleType() {
        return ScaleType.FIT_CENTER;
    }

    public CropShape getCropShape() {
        return cropShape;
    }

    public Guidelines getGuidelines() {
        return guidelines;
    }

    public Pair<Integer, Integer> getAspectRatio() {
        return new Pair<>(aspectRatioX, aspectRatioY);
    }

    public boolean isFixAspectRatio() {
        return true;
    }

    public boolean isShowCropOverlay() {
        return true;
    }

    public boolean isShowProgressBar() {
        return true;
    }

    public boolean isAutoZoomEnabled() {
        return false;
    }

    public int getMaxZoom() {
        return 1;
    }

    public void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener listener) {
        onSetImageUriCompleteListener = listener;
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        onCropImageCompleteListener = listener;
    }

    /**
     * Decodes the picture off the main thread, shows it and reports to the set-image listener.
     */
    public void setImageUriAsync(Uri uri) {
        // Recorded at once, so crop results name the most recently requested picture even while
        // its decode is still running.
        imageUri = uri;
        progressBar.setVisibility(VISIBLE);
        Context context = getContext().getApplicationContext();
        new Thread(() -> {
            Bitmap decoded = null;
            Exception error = null;
            try (InputStream stream = context.getContentResolver().openInputStream(uri)) {
                decoded = BitmapFactory.decodeStream(stream);
                // A stream that decodes to no bitmap is reported as an IllegalArgumentException.
                // Any exception from opening or decoding reaches the listener instead of being
                // thrown.
                if (decoded == null) {
                    error = new IllegalArgumentException("Not an image: " + uri);
                }
            } catch (Exception e) {
                error = e;
            }
            // Copied into effectively final locals, because decoded and error are reassigned above
            // and the posted lambda can capture only effectively final variables.
            Bitmap result = decoded;
            Exception failure = error;
            mainHandler.post(() -> {
                progressBar.setVisibility(GONE);
                // On failure the previous bitmap and window stay. The listener runs in both cases,
                // with a null error on success.
                if (result != null) {
                    bitmap = result;
                    imageView.setImageBitmap(result);
                    // The window depends on where the new picture sits in the view, so it is
                    // placed again.
                    overlay.resetWindow();
                }
                if (onSetImageUriCompleteListener != null) {
                    onSetImageUriCompleteListener.onSetImageUriComplete(this, uri, failure);
                }
            });
        }).start();
    }

    /**
     * Cuts the part of the picture under the crop window off the main thread and reports it to
     * the crop listener.
     */
    public void getCroppedImageAsync() {
        // Bitmap and window are read on the main thread before the worker starts, so later drags
        // do not affect this crop.
        Bitmap source = bitmap;
        RectF window = overlay.bitmapWindow();
        progressBar.setVisibility(VISIBLE);
        new Thread(() -> {
            CropResult result;
            try {
                if (source == null || window == null) {
                    throw new IllegalStateException("No image to crop");
                }
                // Rounds the mapped window to whole pixels and clips it to the bitmap. A window
                // from 99.6 to 700.4 in a 650-wide bitmap gives left 100 and width min(650-100,
                // 601) = 550.
                int left = Math.max(0, Math.round(window.left));
                int top = Math.max(0, Math.round(window.top));
                int width = Math.min(source.getWidth() - left, Math.round(window.width()));
                int height = Math.min(source.getHeight() - top, Math.round(window.height()));
                // Only the bitmap is set; the uri stays null because nothing is saved.
                result = new CropResult(imageUri, null, Bitmap.createBitmap(source, left, top, width, height), null);
            } catch (Exception e) {
                // Any failure, whether the missing picture above or an invalid region rejected by
                // createBitmap, becomes a result holding only the original uri and the error.
                result = new CropResult(imageUri, null, null, e);
            }
            CropResult done = result;
            mainHandler.post(() -> {
                progressBar.setVisibility(GONE);
                if (onCropImageCompleteListener != null) {
                    onCropImageCompleteListener.onCropImageComplete(this, done);
                }
            });
        }).start();
    }

    /**
     * The outcome of a crop: the cropped picture as a bitmap or saved at a uri, or the error.
     */
    public static class CropResult implements Parcelable {
        private final Uri originalUri;
        private final Uri uri;
        private final Bitmap bitmap;
        private final Exception error;

        public CropResult(Uri originalUri, Uri uri, Bitmap bitmap, Exception error) {
            this.originalUri = originalUri;
            this.uri = uri;
            this.bitmap = bitmap;
            this.error = error;
        }

        /**
         * Reads the fields in the same order that writeToParcel writes them, so the two methods
         * must change together.
         */
        protected CropResult(Parcel in) {
            originalUri = in.readParcelable(Uri.class.getClassLoader());
            uri = in.readParcelable(Uri.class.getClassLoader());
            bitmap = in.readParcelable(Bitmap.class.getClassLoader());
            // The error travels as a Serializable, so a copy of the exception is read back.
            error = (Exception) in.readSerializable();
        }

        public Uri getOriginalUri() {
            return originalUri;
        }

        public Uri getUri() {
            return uri;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public Exception getError() {
            return error;
        }

        @Override
        public String toString() {
            return "CropResult{uri=" + uri + ", bitmap=" + bitmap + ", error=" + error + "}";
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(originalUri, flags);
            dest.writeParcelable(uri, flags);
            dest.writeParcelable(bitmap, flags);
            dest.writeSerializable(error);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Lets a result be rebuilt from an intent extra, as CropImage.getActivityResult does.
         */
        public static final Creator<CropResult> CREATOR = new Creator<CropResult>() {
            @Override
            public CropResult createFromParcel(Parcel in) {
                return new CropResult(in);
            }

            @Override
            public CropResult[] newArray(int size) {
                return new CropResult[size];
            }
        };
    }

    /**
     * Dims the picture outside the crop window, outlines the window and moves it with a drag.
     */
    private final class CropOverlayView extends View {
        /**
         * Semi-transparent black, with alpha 119 of 255, laid over everything outside the window.
         */
        private final Paint dimPaint = new Paint();
        private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Crop window in this view's coordinates. It stays empty until a picture is shown and
         * placed, and drawing, touch and bitmapWindow all return early while it is empty.
         */
        private final RectF window = new RectF();
        private final Path path = new Path();
        /**
         * Last touch position, used to turn move events into deltas.
         */
        private float lastX;
        private float lastY;

        CropOverlayView(Context context) {
            super(context);
            dimPaint.setColor(Color.argb(119, 0, 0, 0));
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(Color.WHITE);
            borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        }

        /** Where the picture lies in this view. */
        private RectF imageBounds() {
            if (bitmap == null) {
                return null;
            }
            RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            // The image matrix maps bitmap pixels to view pixels, so the mapped rectangle is where
            // the fitted picture appears.
            imageView.getImageMatrix().mapRect(bounds);
            return bounds;
        }

        void resetWindow() {
            // Deferred with post, so it runs after the current main-thread work such as the size
            // or image change that triggered it.
            post(() -> {
                RectF bounds = imageBounds();
                if (bounds == null) {
                    return;
                }
                // With the picture shown at 1000x600 and a 1:1 ratio, scale = min(1000, 600) * 0.8
                // = 480, giving a centred 480x480 window. A 4:3 ratio on the same bounds gives
                // scale = min(250, 200) * 0.8 = 160, so the window is 640x480.
                float scale = Math.min(bounds.width() / aspectRatioX, bounds.height() / aspectRatioY) * WINDOW_FRACTION;
                float width = aspectRatioX * scale;
                float height = aspectRatioY * scale;
                window.set(bounds.centerX() - width / 2, bounds.centerY() - height / 2,
                        bounds.centerX() + width / 2, bounds.centerY() + height / 2);
                invalidate();
            });
        }

        /** The crop window in the picture's own pixels, or null with no picture. */
        RectF bitmapWindow() {
            if (bitmap == null || window.isEmpty()) {
                return null;
            }
            // Inverting the image matrix turns view coordinates back into bitmap pixels. At a fit
            // scale of 0.5, a 480 px window covers 960 bitmap pixels.
            Matrix inverse = new Matrix();
            imageView.getImageMatrix().invert(inverse);
            RectF mapped = new RectF(window);
            inverse.mapRect(mapped);
            return mapped;
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // A new size moves the fitted picture, so the window is placed again and any earlier
            // drag is lost.
            resetWindow();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (window.isEmpty()) {
                return;
            }
            path.reset();
            // With EVEN_ODD, the area inside both the full view rectangle and the window counts as
            // outside the path, so filling it dims everything except the window.
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            if (cropShape == CropShape.OVAL) {
                path.addOval(window, Path.Direction.CW);
                canvas.drawPath(path, dimPaint);
                canvas.drawOval(window, borderPaint);
            } else {
                path.addRect(window, Path.Direction.CW);
                canvas.drawPath(path, dimPaint);
                canvas.drawRect(window, borderPaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            RectF bounds = imageBounds();
            if (bounds == null || window.isEmpty()) {
                return false;
            }
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                // The window stays inside the picture.
                float dx = Math.max(bounds.left - window.left, Math.min(event.getX() - lastX, bounds.right - window.right));
                float dy = Math.max(bounds.top - window.top, Math.min(event.getY() - lastY, bounds.bottom - window.bottom));
                window.offset(dx, dy);
                invalidate();
            }
            // Updated on every event, ACTION_DOWN included, so the first move is measured from
            // where the finger landed.
            lastX = event.getX();
            lastY = event.getY();
            // Takes the whole gesture once a window exists; with no window it returns false above,
            // so touches pass on.
            return true;
        }
    }
}
