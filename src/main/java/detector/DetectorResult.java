package detector;

import java.util.List;

import ld.b_2;
import yc.r_2;

/**
 * Holds the bit matrix that was searched and the pattern points found in it.
 */
public final class DetectorResult {

  private final b_2 bitMatrix;
  private final List<r_2[]> points;

  /**
   * Stores the list as passed; getPoints returns that same list.
   */
  public DetectorResult(b_2 bitMatrix, List<r_2[]> points) {
    this.bitMatrix = bitMatrix;
    this.points = points;
  }

  public b_2 getBitMatrix() {
    return bitMatrix;
  }

  public List<r_2[]> getPoints() {
    return points;
  }

}
