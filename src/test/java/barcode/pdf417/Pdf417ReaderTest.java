/*
 * Turns encoder output into a ZXing BinaryBitmap and feeds it to the app's PDF417 and Data Matrix
 * readers. It checks that the encoded text comes back and that an all-white image raises
 * NotFoundException.
 */
package barcode.pdf417;

import static org.junit.Assert.assertEquals;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;

import datamatrix.DataMatrixReader;
import datamatrix.DataMatrixWriter;

import java.util.Collections;

import org.junit.Test;

/** A code in a still image is found and read by the app's own reader pieces. */
public class Pdf417ReaderTest {

    /**
     * Each set bit becomes an opaque black ARGB pixel and each clear bit an opaque white one;
     * HybridBinarizer then turns the luminance back into bits for the readers.
     */
    private static BinaryBitmap image(BitMatrix matrix) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        return new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
    }

    @Test
    public void readsPdf417FromImage() throws Exception {
        BitMatrix code = new Pdf417Writer().encode("spot-4711", BarcodeFormat.PDF_417, 400, 120);
        assertEquals("spot-4711", new Pdf417Reader().decode(image(code)).getText());
    }

    @Test
    public void readsPureDataMatrix() throws Exception {
        BitMatrix code = new DataMatrixWriter().encode("bot:42", BarcodeFormat.DATA_MATRIX, 0, 0);
        // Each module is enlarged to 4x4 pixels and shifted by 4, which leaves a 4-pixel white
        // border on every side, so a 10x10 symbol becomes 48x48.
        BitMatrix scaled = new BitMatrix(code.getWidth() * 4 + 8, code.getHeight() * 4 + 8);
        for (int y = 0; y < code.getHeight() * 4; y++) {
            for (int x = 0; x < code.getWidth() * 4; x++) {
                if (code.get(x / 4, y / 4)) {
                    scaled.set(x + 4, y + 4);
                }
            }
        }
        // PURE_BARCODE tells the reader that the image holds only the upright code and its border,
        // so the reader does not have to search for the code.
        assertEquals("bot:42", new DataMatrixReader().decode(image(scaled),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText());
    }

    @Test(expected = NotFoundException.class)
    public void blankImageIsNotFound() throws Exception {
        new Pdf417Reader().decode(image(new BitMatrix(200, 80)));
    }
}
