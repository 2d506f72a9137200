// Stand-in for ML Kit's internal barcode scanner component (ML Kit is not served; the copied
// barcode.BarcodeScanning asks the registry for it): a() hands out a scanner that reads codes with
// ZXing (com.google.zxing:core, served).
package com.google.mlkit.vision.barcode.internal;

import barcode.BarcodeScanner;

public final class d_2 {

    public BarcodeScanner a() {
        return new ZxingBarcodeScanner();
    }
}
