/*
 * Holds a PDF417 symbol's segment index, file id, optional data and last-segment flag, set only
 * through setters; the array is kept as passed.
 */
package barcode.pdf417;

public final class Pdf417ResultMetadata {

  private int segmentIndex;
  private String fileId;
  private int[] optionalData;
  private boolean lastSegment;

  public void setSegmentIndex(int segmentIndex) {
    this.segmentIndex = segmentIndex;
  }

  public void setFileId(String fileId) {
    this.fileId = fileId;
  }

  public void setOptionalData(int[] optionalData) {
    this.optionalData = optionalData;
  }

  public void setLastSegment(boolean lastSegment) {
    this.lastSegment = lastSegment;
  }

}
