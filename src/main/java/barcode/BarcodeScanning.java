package barcode;

import registry.ComponentRegistry;

/**
 * A class for generating {@link BarcodeScanner} instances.
 */
public class BarcodeScanning {

    /**
     * Returns a {@link BarcodeScanner} instance.
     */
    public static BarcodeScanner getClient() {
        // Resolves the scanner through the shared registry on every call.
        return ComponentRegistry.getInstance().get(com.google.mlkit.vision.barcode.internal.d_2.class).a();
    }
}
