/*
 * Event with one allowGallery flag, compared and hashed by value.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LaunchQRCodeScanningEvent {
    private final boolean allowGallery;

    public LaunchQRCodeScanningEvent(boolean allowGallery) {
        this.allowGallery = allowGallery;
    }

    public final boolean isAllowGallery() {
        // Returns the flag fixed in the constructor; the field is final, so it cannot change
        // later.
        return allowGallery;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (!(o instanceof LaunchQRCodeScanningEvent)) return false;
        LaunchQRCodeScanningEvent that = (LaunchQRCodeScanningEvent) o;
        return allowGallery == that.allowGallery;
    }

    @Override
    public int hashCode() {
        // Equal events share a hash: true gives 1 and false gives 0.
        return allowGallery ? 1 : 0;
    }

    @NotNull
    @Override
    public String toString() {
        return "LaunchQRCodeScanningEvent(allowGallery=" + allowGallery + ")";
    }
}
