/*
 * Detection records one found row segment: an index, its bits, and two ResultPoints that mark the
 * segment's start and end x on row y. Equality and hashCode use the index alone, so detections
 * that share an index compare equal.
 */
package vision.pattern;

import com.google.zxing.ResultPoint;

public final class Detection
{
    private final int[] bits;
    private final ResultPoint[] points;
    private final int index;
    
    public Detection(final int index, final int[] bits, final int startX, final int endX, final int y) {
        this.index = index;
        this.bits = bits;
        // For startX 10, endX 40 and y 5, the points are (10,5) then (40,5).
        this.points = new ResultPoint[] { new ResultPoint((float)startX, (float)y), new ResultPoint((float)endX, (float)y) };
    }
    
    @Override
    public boolean equals(final Object obj) {
        return obj instanceof Detection && this.index == ((Detection)obj).index;
    }
    
    public ResultPoint[] getPoints() {
        return this.points;
    }
    
    public int[] getBits() {
        return this.bits;
    }
    
    public int getIndex() {
        return this.index;
    }
    
    @Override
    public int hashCode() {
        return this.index;
    }
}
