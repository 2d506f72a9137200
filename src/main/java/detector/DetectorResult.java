package detector;

import java.util.List;

import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;

/**
 * Holds the bit matrix that was searched and the pattern points found in it.
 */
public final class DetectorResult {

  private final BitMatrix bitMatrix;
  private final List<ResultPoint[]> points;

  /**
   * Stores the list as passed; getPoints returns that same list.
   */
  public DetectorResult(BitMatrix bitMatrix, List<ResultPoint[]> points) {
    this.bitMatrix = bitMatrix;
    this.points = points;
  }

  public BitMatrix getBitMatrix() {
    return bitMatrix;
  }

  public List<ResultPoint[]> getPoints() {
    return points;
  }

}
