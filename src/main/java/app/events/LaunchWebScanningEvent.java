/*
 * Carries scanned barcode data as one required string. Equality, hash and text form derive from
 * that string, and the constructor's null check keeps it non-null.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class LaunchWebScanningEvent {
    @NotNull
    private final String scannedBarcodes;

    public LaunchWebScanningEvent(@NotNull String scannedBarcodes) {
        Intrinsics.checkNotNullParameter(scannedBarcodes, "scannedBarcodes");
        // Stored after the null check, so getScannedBarcodes never returns null.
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
        if (!Intrinsics.areEqual(scannedBarcodes, other.scannedBarcodes)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return scannedBarcodes.hashCode();
    }


    @Override
    @NotNull
    public String toString() {
        // Embeds the whole barcode string, so the output grows with the scanned data.
        return "LaunchWebScanningEvent(scannedBarcodes=" + scannedBarcodes + ')';
    }
}
