/*
 * Holds a barcode format and an optional executor as immutable scanner settings. Equality and
 * hashing use both values, so two instances with the same format and the same executor compare
 * equal and hash alike. Instances come from the nested builder.
 */
package barcode;

import androidx.annotation.RecentlyNullable;

import com.google.android.gms.common.internal.Objects;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;

/**
 * A class controlling options for a barcode scanner.
 */
public class ScannerOptions {
    private final int format;

    @Nullable
    private final Executor executor;

    ScannerOptions(int format, Executor executor, OptionsMarker marker) {
        this.format = format;
        this.executor = executor;
    }

    public final int getFormat() {
        return format;
    }

    @RecentlyNullable
    public final Executor getExecutor() {
        return executor;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ScannerOptions)) {
            return false;
        }
        ScannerOptions other = (ScannerOptions) obj;
        // Objects.equal treats two null executors as equal, so options built without an executor
        // match each other.
        return format == other.format && Objects.equal(executor, other.executor);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(format, executor);
    }

    /**
     * Convenience builder class for creating an {@link ScannerOptions} object.
     */
    public static class Builder {

        /**
         * Stays 0 because the builder has no setter for it, so build() always yields format 0 and
         * whatever executor field holds, which is null unless assigned.
         */
        private int format = 0;

        @Nullable
        private Executor executor;

        public ScannerOptions build() {
            return new ScannerOptions(format, executor, null);
        }
    }
}
