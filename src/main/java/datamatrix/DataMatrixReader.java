/*
 * Data Matrix reader that turns a binarized image into a decoded Result. With the PURE_BARCODE
 * hint it skips detection and samples the grid straight from the bounding box of the black pixels,
 * expecting an unrotated code with a white border. Otherwise Detector finds and resamples the
 * symbol and supplies its corner points. Either way the shared Decoder turns the bits into text
 * and raw bytes, and any byte segments or error-correction level are attached as metadata.
 */
package datamatrix;

import java.util.List;
import java.util.Map;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.common.DetectorResult;

import com.google.zxing.datamatrix.decoder.Decoder;

import com.google.zxing.datamatrix.detector.Detector;

import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;

public final class DataMatrixReader implements Reader {

  /**
   * Pure-mode results have no location points, so this one empty array is reused for all of them.
   */
  private static final ResultPoint[] NO_POINTS = new ResultPoint[0];

  /**
   * A Decoder, used by both decode paths; only how the bit grid is obtained differs between them.
   */
  private final Decoder detector = new Decoder();

  public DataMatrixReader() {
  }


  @Override
  public Result decode(BinaryBitmap image, Map<DecodeHintType,?> hints)
      throws NotFoundException, ChecksumException, FormatException {
    DecoderResult decoderResult;
    ResultPoint[] points;
    // Only the presence of the key matters; its value is never read.
    if (hints != null && hints.containsKey(DecodeHintType.PURE_BARCODE)) {
      BitMatrix bits = sampleGrid(image.getBlackMatrix());
      decoderResult = detector.decode(bits);
      points = NO_POINTS;
    } else {
      DetectorResult detectorResult = new Detector(image.getBlackMatrix()).detect();
      decoderResult = detector.decode(detectorResult.getBits());
      points = detectorResult.getPoints();
    }

    Result result = new Result(decoderResult.getText(),
        decoderResult.getRawBytes(), points, BarcodeFormat.DATA_MATRIX);
    List<byte[]> byteSegments = decoderResult.getByteSegments();
    // Each metadata key is added only when the decoder supplied a value, so callers must expect
    // either to be absent.
    if (byteSegments != null) {
      result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
    }
    String ecLevel = decoderResult.getECLevel();
    if (ecLevel != null) {
      result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
    }
    return result;
  }

  @Override
  public Result decode(BinaryBitmap image) throws NotFoundException, ChecksumException, FormatException {
    return decode(image, null);
  }

  @Override
  public void reset() {
  // Intentionally empty
  }

  /**
   * This method detects a code in a "pure" image -- that is, pure monochrome image
   * which contains only an unrotated, unskewed, image of a code, with some white border
   * around it.
   */
  private static BitMatrix sampleGrid(BitMatrix image) throws NotFoundException {
    int[] topLeft  = image.getTopLeftOnBit();
    int[] bottomRight = image.getBottomRightOnBit();
    // Either corner is null when the image has no black pixel at all.
    if (topLeft == null || bottomRight == null) {
      throw NotFoundException.getNotFoundInstance();
    }
    // The black run starting at the top-left pixel is taken as one module wide, which fits a top
    // edge of alternating dark and light modules beginning with dark.
    int moduleSize = moduleSize(topLeft, image);

    int top = topLeft[1];
    int bottom = bottomRight[1];
    int left = topLeft[0];
    int right = bottomRight[0];

    // Example: left 10, right 49 and module 4 give (49 - 10 + 1) / 4 = 10 columns; integer
    // division drops any partial module.
    int matrixWidth = (right - left + 1) / moduleSize;
    int matrixHeight = (bottom - top + 1) / moduleSize;
    if (matrixWidth <= 0 || matrixHeight <= 0) {
      throw NotFoundException.getNotFoundInstance();
    }

    // Push in the "border" by half the module width so that we start
    // sampling in the middle of the module.
    int nudge = moduleSize >> 1;
    // With module 4 and left 10, sampling starts at x 12 and steps by 4: 12, 16, ..., 48, the
    // centre of each module.
    top += nudge;
    left += nudge;

    // Now just read off the bits
    BitMatrix bits = new BitMatrix(matrixWidth, matrixHeight);
    for (int y = 0; y < matrixHeight; y++) {
      int iOffset = top + y * moduleSize;
      for (int x = 0; x < matrixWidth; x++) {
        if (image.get(left + x * moduleSize, iOffset)) {
          bits.set(x, y);
        }
      }
    }
    return bits;
  }

  private static int moduleSize(int[] leftTopBlack, BitMatrix image) throws NotFoundException {
    int width = image.getWidth();
    int x = leftTopBlack[0];
    int y = leftTopBlack[1];
    // Walks right from the top-left black pixel along its row until the first white pixel.
    while (x < width && image.get(x, y)) {
      x++;
    }
    // Reaching the image width means no white pixel ended the run, so no module size can be
    // measured.
    if (x == width) {
      throw NotFoundException.getNotFoundInstance();
    }

    // Example: black from x 10 to 13 and white at 14 gives a module size of 4.
    int moduleSize = x - leftTopBlack[0];
    if (moduleSize == 0) {
      throw NotFoundException.getNotFoundInstance();
    }
    return moduleSize;
  }

}
