package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds the scanned barcodes as one required string. hashCode is that string's own hash, so the
 * event follows the string exactly.
 */
public final class LaunchWebScanningEvent {
    @NotNull
    private final String scannedBarcodes;

    public LaunchWebScanningEvent(@NotNull String scannedBarcodes) {
        wm.l_2.f(scannedBarcodes, "scannedBarcodes");
        this.scannedBarcodes = scannedBarcodes;
    }


    @NotNull
    public final String getScannedBarcodes() {
        return scannedBarcodes;
    }


    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (!(o instanceof LaunchWebScanningEvent)) return false;

        LaunchWebScanningEvent other = (LaunchWebScanningEvent) o;
        if (!wm.l_2.a(scannedBarcodes, other.scannedBarcodes)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return scannedBarcodes.hashCode();
    }


    @Override
    @NotNull
    public String toString() {
        return "LaunchWebScanningEvent(scannedBarcodes=" + scannedBarcodes + ')';
    }
}
