package app.image;

import android.graphics.Bitmap;

import com.garrivik.milestone.logger.SCLogsManager;

import d3.j_2;

import k2.a_2;

import m2.q_2;

import c3.g_2;

import x2.c_2;

import app.netstats.TrafficStats;

/**
 * Hooks into the receipt of a resource in order to apply custom logic e.g. Network Stats.
 */
public abstract class ResourceLoadListener<R> implements g_2<R> {

    /**
     * Returns false so Glide still hands the resource to the target.
     */
    @Override
    public boolean onResourceReady(R resource, Object model, j_2<R> target, a_2 dataSource, boolean isFirstResource) {
        // Compute the number of bytes in the fetched resource.
        int bytes = Integer.MIN_VALUE;
        // Only Bitmap and c_2 resources are measured.
        if (resource instanceof Bitmap) {
            bytes = ((Bitmap) resource).getAllocationByteCount();
        } else if (resource instanceof c_2) {
            c_2 gifDrawable = (c_2) resource;
            bytes = gifDrawable.e().getAllocationByteCount() * gifDrawable.f();
        }
        // Update the total received resource bytes.
        TrafficStats.getInstance().addReceivedBytes(bytes);
        return false;
    }

    @Override
    public boolean onLoadFailed(q_2 e, Object model, j_2<R> target, boolean isFirstResource) {
        // Failures are only logged. Returning false leaves Glide's own failure handling in place.
        SCLogsManager.getInstance().warnThrowable(e);
        return false;
    }
}
