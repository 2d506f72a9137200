// Part of the ML Kit barcode stand-in (see d_2): reads the barcode in a camera frame (NV21/YV12, whose
// first width x height bytes are the luminance plane) with ZXing and reports it with ML Kit's format
// and value-type numbers.
package com.google.mlkit.vision.barcode.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import barcode.BarcodeResult;
import barcode.BarcodeScanner;
import source.BarcodeSource;
import vision.frame.Frame;

/**
 * Decodes at most one barcode per frame, while ML Kit's scanner can return several from one image,
 * and the returned task is already complete.
 */
final class ZxingBarcodeScanner implements BarcodeScanner {

    private final MultiFormatReader reader = new MultiFormatReader();

    @Override
    public Task<List<BarcodeResult>> process(Frame frame) {
        List<BarcodeResult> results = new ArrayList<>();
        ByteBuffer buffer = frame.getBuffer().duplicate();
        buffer.rewind();
        byte[] data = new byte[buffer.remaining()];
        buffer.get(data);
        PlanarYUVLuminanceSource luminance = new PlanarYUVLuminanceSource(data, frame.getWidth(),
                frame.getHeight(), 0, 0, frame.getWidth(), frame.getHeight(), false);
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(luminance)));
            results.add(new BarcodeResult(new ZxingBarcodeSource(result)));
        } catch (NotFoundException e) {
            // no barcode in this frame
        } finally {
            reader.reset();
        }
        return Tasks.forResult(results);
    }

    @Override
    public void close() {
    }

    private static final class ZxingBarcodeSource implements BarcodeSource {
        private final Result result;

        ZxingBarcodeSource(Result result) {
            this.result = result;
        }

        @Override
        public String getRawValue() {
            return result.getText();
        }

        @Override
        public String getDisplayValue() {
            return result.getText();
        }

        @Override
        public int getFormat() {
            switch (result.getBarcodeFormat()) {
                case CODE_128: return 1;
                case CODE_39: return 2;
                case CODE_93: return 4;
                case CODABAR: return 8;
                case DATA_MATRIX: return 16;
                case EAN_13: return 32;
                case EAN_8: return 64;
                case ITF: return 128;
                case QR_CODE: return 256;
                case UPC_A: return 512;
                case UPC_E: return 1024;
                case PDF_417: return 2048;
                case AZTEC: return 4096;
                default: return -1;
            }
        }

        @Override
        public int getValueType() {
            // Only URL (8) or plain text (7) comes back, while ML Kit also recognises types such
            // as email, phone, Wi-Fi and contact details.
            String text = result.getText();
            // 8 is a URL, 7 plain text
            return text.startsWith("http://") || text.startsWith("https://") ? 8 : 7;
        }
    }
}
