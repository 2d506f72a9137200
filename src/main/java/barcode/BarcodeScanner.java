package barcode;

import androidx.annotation.RecentlyNonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.tasks.Task;

import java.io.Closeable;
import java.util.List;

import vision.frame.Frame;

/**
 * Base interface for scanning barcodes.
 */
public interface BarcodeScanner extends Closeable, LifecycleObserver {

    /**
     * Detects barcodes in the input image.
     */
    Task<List<BarcodeResult>> process(@RecentlyNonNull Frame frame);

    /**
     * Closes the scanner; also called when the observed lifecycle is destroyed.
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void close();
}
