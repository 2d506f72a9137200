/*
 * Turns an installed package's icon into a Bitmap. getAppIcon branches on API level through
 * BuildUtils. On 26 and above it delegates to getAppIcon26, which also flattens adaptive icons by
 * drawing their background and foreground layers. Below 26 it expects a BitmapDrawable. Both
 * return null when the icon can't be turned into a bitmap and log the caught exception through
 * SCLogsManager.
 */
package com.garrivik.milestone.utils;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.garrivik.milestone.logger.SCLogsManager;

@ExcludeGenerated
public class AppIconHelper {

    public static Bitmap getAppIcon(PackageManager packageManager, String packageName) {
        if (BuildUtils.getInstance().is26AndAbove()) {
            return getAppIcon26(packageManager, packageName);
        }

        try {
            // Below API 26 a non-bitmap icon makes this cast throw ClassCastException, which the
            // generic catch logs before null is returned.
            return ((BitmapDrawable) packageManager.getApplicationIcon(packageName)).getBitmap();
        } catch (Exception e) {
            SCLogsManager.getInstance().warnThrowable(e);
        }
        return null;
    }

    public static Bitmap getAppIcon26(PackageManager packageManager, String packageName) {
        try {
            Drawable appIcon = packageManager.getApplicationIcon(packageName);
            // An icon that is neither a BitmapDrawable nor an AdaptiveIconDrawable falls through
            // to return null without anything being logged.
            if (appIcon instanceof BitmapDrawable) {
                //use directly
                return ((BitmapDrawable) appIcon).getBitmap();
            } else if (appIcon instanceof AdaptiveIconDrawable) {
                //processing for Android 8.0 icon shape
                Drawable backgroundDr = ((AdaptiveIconDrawable) appIcon).getBackground();
                Drawable foregroundDr = ((AdaptiveIconDrawable) appIcon).getForeground();

                // Layer order decides draw order: index 0 is drawn first, so the background sits
                // beneath the foreground.
                Drawable[] drr = new Drawable[2];
                drr[0] = backgroundDr;
                drr[1] = foregroundDr;

                LayerDrawable layerDrawable = new LayerDrawable(drr);

                //Get bitmap dimensions
                int width = layerDrawable.getIntrinsicWidth();
                int height = layerDrawable.getIntrinsicHeight();

                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);

                // The bounds must cover the whole canvas, or the layers draw at their default
                // empty bounds and the bitmap stays blank.
                layerDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                layerDrawable.draw(canvas);

                return bitmap;
            }
        } catch (PackageManager.NameNotFoundException e) {
            SCLogsManager.getInstance().warnThrowable(e);
        }
        return null;
    }


}
