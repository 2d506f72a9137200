/*
 * Finds PDF417 symbols in a binary image and returns the first decoded one as a Result. decode
 * calls decodeAll with multiple set to false. FinderPatternDetector supplies a bit matrix and one
 * eight-point array per symbol. For each array, points 4 to 7 plus a minimum and maximum codeword
 * width go to PDF417ScanningDecoder. The class has no fields, so reset has nothing to clear.
 */
package barcode.pdf417;

import detector.DetectorResult;
import detector.FinderPatternDetector;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.pdf417.PDF417ResultMetadata;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.pdf417.decoder.PDF417ScanningDecoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This implementation can detect and decode PDF417 codes in an image.
 */
public final class Pdf417Reader implements Reader {

    @Override
    public Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints)
            throws NotFoundException, FormatException, ChecksumException {
        Result[] result = decodeAll(image, hints, false);
        // An empty array or a null first entry is reported as not found, and any further results
        // are dropped.
        if (result == null || result.length == 0 || result[0] == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        return result[0];
    }

    @Override
    public Result decode(BinaryBitmap image) throws NotFoundException, FormatException, ChecksumException {
        return decode(image, null);
    }

    @Override
    public void reset() {
        // do nothing
    }

    private static Result[] decodeAll(BinaryBitmap image, Map<DecodeHintType,?> hints, boolean multiple)
            throws NotFoundException, FormatException, ChecksumException {
        List<Result> results = new ArrayList<>();
        DetectorResult detectorResult = FinderPatternDetector.detect(image, hints, multiple);
        for (ResultPoint[] points : detectorResult.getPoints()) {
            // Points 4 to 7 are passed as the symbol's corners, and every symbol found is decoded
            // from the same detector bit matrix.
            DecoderResult decoderResult = PDF417ScanningDecoder.decode(detectorResult.getBitMatrix(),
                    points[4], points[5], points[6], points[7], minWidth(points), maxWidth(points));
            // The Result carries all eight detected points, not just the four corners.
            Result result = new Result(decoderResult.getText(), decoderResult.getRawBytes(), points, BarcodeFormat.PDF_417);
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, decoderResult.getECLevel());
            // Extra PDF417 metadata is attached only when the decoder returned some.
            PDF417ResultMetadata pdf417ResultMetadata =
                    (PDF417ResultMetadata) decoderResult.getOther();
            if (pdf417ResultMetadata != null) {
                result.putMetadata(ResultMetadataType.PDF417_EXTRA_METADATA, pdf417ResultMetadata);
            }
            results.add(result);
        }
        return results.toArray(new Result[results.size()]);
    }
    private static int minWidth(ResultPoint[] points) {
        // Takes the smallest of four horizontal gaps. The 6–2 and 7–3 gaps are scaled by 17/18
        // with integer division, so a gap of 36 becomes 36 * 17 / 18 = 34.
        return Math.min(Math.min(distanceOrMax(points[0], points[4]),
                distanceOrMax(points[6], points[2]) * 17 / 18),
                Math.min(distanceOrMax(points[1], points[5]),
                        distanceOrMax(points[7], points[3]) * 17 / 18));
    }
    private static int distanceOrMax(ResultPoint a, ResultPoint b) {
        // A missing point yields Integer.MAX_VALUE instead of a gap. Otherwise the x gap is
        // truncated, so x values 10.7 and 40.2 give 29.
        if (a == null || b == null) {
            return Integer.MAX_VALUE;
        }
        return (int) Math.abs(a.getX() - b.getX());
    }
    private static int distance(ResultPoint a, ResultPoint b) {
        // Unlike distanceOrMax, a missing point yields 0, which can never exceed a real gap in
        // maxWidth.
        if (a == null || b == null) {
            return 0;
        }
        return (int) Math.abs(a.getX() - b.getX());
    }
    private static int maxWidth(ResultPoint[] points) {
        return Math.max(Math.max(distance(points[0], points[4]),
                distance(points[6], points[2]) * 17 / 18),
                Math.max(distance(points[1], points[5]),
                        distance(points[7], points[3]) * 17 / 18));
    }
}
