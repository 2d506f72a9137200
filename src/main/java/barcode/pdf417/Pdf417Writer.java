/*
 * Renders text as a PDF417 BitMatrix sized toward a requested width and height. encode accepts
 * only PDF_417 and applies any hints to a fresh PDF417 encoder, with margin 30 and error
 * correction 2 as defaults. encodeScaled builds the symbol, rotates it to match the requested
 * orientation and picks the largest whole scale that fits. toBitMatrix then copies the result into
 * a margined BitMatrix with its rows flipped vertically.
 */
package barcode.pdf417;

import com.google.zxing.pdf417.encoder.Compaction;
import com.google.zxing.pdf417.encoder.Dimensions;
import com.google.zxing.pdf417.encoder.PDF417;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;

import java.nio.charset.Charset;
import java.util.Map;

/**
 * This object renders a PDF417 code as a {@link BitMatrix}.
 */
public final class Pdf417Writer implements Writer {

    /**
     * Default error correction level if none was specified.
     */
    private static final int DEFAULT_ERROR_CORRECTION_LEVEL = 2;

    /**
     * Default value for the white space (margin) around the code.
     */
    private static final int WHITE_SPACE = 30;

    private static BitMatrix encodeScaled(PDF417 encoder, String contents, int errorCorrection, int width, int height,
                                          int margin) throws WriterException {
        // The symbol is encoded once, and both getScaledMatrix calls render that same matrix with
        // modules four times taller than wide.
        encoder.generateBarcodeLogic(contents, errorCorrection);
        byte[][] originalBitMatrix = encoder.getBarcodeMatrix().getScaledMatrix(1,4);

        boolean rotated = false;
        // Rotates when the requested box is portrait but the symbol is not, or the reverse. For
        // example, 200 wide by 400 high with a 100 by 40 matrix gives true XOR false, so the
        // matrix is rotated.
        if ((height > width) ^ (originalBitMatrix[0].length < originalBitMatrix.length)) {
            originalBitMatrix = rotate(originalBitMatrix);
            rotated = true;
        }

        // Integer division gives the largest whole factor that fits both sides: a 100 by 40 matrix
        // in a 400 by 200 box gives scaleX 4 and scaleY 5, so scale is 4.
        int scaleX = width / originalBitMatrix[0].length;
        int scaleY = height / originalBitMatrix.length;
        int scale = scaleX < scaleY ? scaleX : scaleY;

        // At scale 0 or 1 the 1-by-4 matrix is kept even if it exceeds the requested size.
        // Otherwise it is rebuilt, for example with getScaledMatrix(4, 16), and rotated again
        // because the rebuild starts unrotated.
        if (scale > 1) {
            originalBitMatrix = encoder.getBarcodeMatrix().getScaledMatrix(scale, scale * 4);
            if (rotated) {
                originalBitMatrix = rotate(originalBitMatrix);
            }
        }

        return toBitMatrix(originalBitMatrix, margin);
    }

    /**
     * Rotates the matrix by 90 degrees.
     */
    private static byte[][] rotate(byte[][] input) {
        // Rotates clockwise: input[y][x] moves to result[x][rows - y - 1], so in a 2-row input the
        // cell at row 0, column 0 lands at row 0, column 1.
        byte[][] result = new byte[input[0].length][input.length];
        for (int y = 0; y < input.length; y++) {
            for (int x = 0; x < input[0].length; x++) {
                result[x][input.length - y - 1] = input[y][x];
            }
        }
        return result;
    }

    private static BitMatrix toBitMatrix(byte[][] input, int margin) {
        // The margin is added on every side, so a 400-wide matrix with margin 30 becomes 460 wide.
        int outputWidth = input[0].length + 2 * margin;
        int outputHeight = input.length + 2 * margin;

        BitMatrix output = new BitMatrix(outputWidth, outputHeight);

        output.clear();
        // Output rows fill from the bottom up, so input row 0 lands at height - margin - 1 and the
        // image is flipped vertically. Only bytes equal to 1 become set bits.
        for (int y = 0, yOutput = output.getHeight() - margin - 1; y < input.length; y++, yOutput--) {
            for (int x = 0; x < input[0].length; x++) {
                if (input[y][x] == 1) {
                    output.set(x + margin, yOutput);
                }
            }
        }
        return output;
    }

    /**
     * @param contents The contents to encode in the barcode
     * @param format The barcode format, which must be PDF_417
     * @param width The preferred width in pixels
     * @param height The preferred height in pixels
     * @param hints Optional encoding hints
     * @return bit matrix representing encoded barcode image.
     * @throws WriterException if the contents cannot be encoded
     */

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) throws WriterException {
        return encode(contents, format, width, height, null);
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType,?> hints)
            throws WriterException {
        if (format != BarcodeFormat.PDF_417) {
            throw new IllegalArgumentException("Can only encode PDF_417, but got " + format);
        }

        PDF417 encoder = new PDF417();
        int margin = WHITE_SPACE;
        int errorCorrection = DEFAULT_ERROR_CORRECTION_LEVEL;

        if (hints != null) {
            // Hint values are read through toString, so strings and typed values both work. Any
            // compact value other than "true" (ignoring case) turns compact mode off.
            if (hints.containsKey(EncodeHintType.PDF417_COMPACT)) {
                encoder.setCompact(Boolean.valueOf(hints.get(EncodeHintType.PDF417_COMPACT).toString()));
            }
            if (hints.containsKey(EncodeHintType.PDF417_COMPACTION)) {
                // Compaction.valueOf needs an exact enum constant name and throws
                // IllegalArgumentException otherwise.
                encoder.setCompaction(Compaction.valueOf(hints.get(EncodeHintType.PDF417_COMPACTION).toString()));
            }
            if (hints.containsKey(EncodeHintType.PDF417_DIMENSIONS)) {
                // Unlike the other hints, this one must be a Dimensions object, whose column and
                // row bounds are passed to the encoder.
                Dimensions dimensions = (Dimensions)hints.get(EncodeHintType.PDF417_DIMENSIONS);
                encoder.setDimensions(dimensions.getMaxCols(), dimensions.getMinCols(),
                        dimensions.getMaxRows(), dimensions.getMinRows());
            }
            if (hints.containsKey(EncodeHintType.MARGIN)) {
                // Both margin and error correction must parse as integers, or
                // NumberFormatException propagates.
                margin = Integer.parseInt(hints.get(EncodeHintType.MARGIN).toString());
            }
            if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
                errorCorrection = Integer.parseInt(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
            }
            if (hints.containsKey(EncodeHintType.CHARACTER_SET)) {
                // Charset.forName throws for unknown or illegal charset names.
                Charset encoding = Charset.forName(hints.get(EncodeHintType.CHARACTER_SET).toString());
                encoder.setEncoding(encoding);
            }
        }

        return encodeScaled(encoder, contents, errorCorrection, width, height, margin);
    }

}
