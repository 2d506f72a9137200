/*
 * Draws a QR code matrix into the luma plane of an NV21 byte buffer, wraps the buffer in a Frame
 * and runs it through the scanner client. The test then checks the decoded text and format, and
 * that a blank frame gives an empty result list.
 */
package barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.nio.ByteBuffer;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import vision.frame.Frame;

/** The scanner client reads the QR code in a camera frame (NV21). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BarcodeScanningTest {

    private static Frame frame(BitMatrix code, int width, int height) {
        // NV21 holds a full-size luma plane followed by interleaved chroma at a quarter of the
        // resolution, so a 200x200 frame takes 40000 + 20000 = 60000 bytes.
        byte[] nv21 = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Set modules become black luma 0 and all other pixels white 255; a null matrix
                // leaves the whole frame white.
                nv21[y * width + x] = (byte) (code != null && code.get(x, y) ? 0 : 255);
            }
        }
        // A chroma value of 128 is neutral, so the frame carries no colour.
        for (int i = width * height; i < nv21.length; i++) {
            nv21[i] = (byte) 128;
        }
        return Frame.create(ByteBuffer.wrap(nv21), width, height, 0, 17);
    }

    @Test
    public void readsQrCodeFromFrame() throws Exception {
        BitMatrix code = new QRCodeWriter().encode("https://spot.example/join", BarcodeFormat.QR_CODE, 200, 200);
        List<BarcodeResult> results = BarcodeScanning.getClient().process(frame(code, 200, 200)).getResult();

        assertEquals(1, results.size());
        assertEquals("https://spot.example/join", results.get(0).getRawValue());
        assertEquals(256, results.get(0).getFormat());
    }

    @Test
    public void emptyFrameGivesNoBarcode() {
        assertTrue(BarcodeScanning.getClient().process(frame(null, 120, 120)).getResult().isEmpty());
    }
}
