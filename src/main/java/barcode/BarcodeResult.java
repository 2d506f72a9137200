package barcode;

import androidx.annotation.RecentlyNullable;

import com.google.android.gms.common.internal.Preconditions;

import source.BarcodeSource;

/**
 * A Barcode detected in the image.
 */
public class BarcodeResult {
    private final BarcodeSource delegate;

    public BarcodeResult(BarcodeSource delegate) {
        // A null source is rejected here at construction, so the getters below never check the
        // delegate.
        this.delegate = Preconditions.checkNotNull(delegate);
    }

    /**
     * Returns the raw barcode value, or <code>null</code> if there is none.
     */
    @RecentlyNullable
    public String getRawValue() {
        return delegate.getRawValue();
    }

    /**
     * Returns the barcode format, or -1 when the format is zero or greater than 4096.
     */
    public int getFormat() {
        int format = delegate.getFormat();
        // Zero and anything above 4096 map to -1, while negative values and 1 to 4096 pass through
        // unchanged. For example, 4096 stays 4096 and 8192 becomes -1.
        if (format <= 4096) {
            if (format == 0) {
                return -1;
            }
        } else {
            format = -1;
        }
        return format;
    }

    /**
     * Returns the display value of the barcode, or <code>null</code> if there is none.
     */
    @RecentlyNullable
    public String getDisplayValue() {
        return delegate.getDisplayValue();
    }

    /**
     * The value type which the barcode encodes.
     */
    public int getValueType() {
        return delegate.getValueType();
    }
}
