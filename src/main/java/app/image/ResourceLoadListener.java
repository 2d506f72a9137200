package app.image;

import android.graphics.Bitmap;

import com.garrivik.milestone.logger.SCLogsManager;

import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.load.DataSource;

import com.bumptech.glide.load.engine.GlideException;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import app.netstats.TrafficStats;

/**
 * Hooks into the receipt of a resource in order to apply custom logic e.g. Network Stats.
 */
public abstract class ResourceLoadListener<R> implements RequestListener<R> {

    /**
     * Returns false so Glide still hands the resource to the target.
     */
    @Override
    public boolean onResourceReady(R resource, Object model, Target<R> target, DataSource dataSource, boolean isFirstResource) {
        // Compute the number of bytes in the fetched resource.
        int bytes = Integer.MIN_VALUE;
        // Only Bitmap and GifDrawable resources are measured.
        if (resource instanceof Bitmap) {
            bytes = ((Bitmap) resource).getAllocationByteCount();
        } else if (resource instanceof GifDrawable) {
            GifDrawable gifDrawable = (GifDrawable) resource;
            bytes = gifDrawable.getFirstFrame().getAllocationByteCount() * gifDrawable.getFrameCount();
        }
        // Update the total received resource bytes.
        TrafficStats.getInstance().addReceivedBytes(bytes);
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<R> target, boolean isFirstResource) {
        // Failures are only logged. Returning false leaves Glide's own failure handling in place.
        SCLogsManager.getInstance().warnThrowable(e);
        return false;
    }
}
