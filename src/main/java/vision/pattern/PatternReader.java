/*
 * PatternReader is an abstract OneDReader base that owns reusable scratch arrays for start and
 * loop counts, weights and buffers. Its static helpers nudge a count up or down by weight, test
 * whether four counts form an acceptable ratio, and pick the first pattern that matches a counter
 * array.
 */
package vision.pattern;

import com.google.zxing.oned.OneDReader;

import com.google.zxing.NotFoundException;

public abstract class PatternReader extends OneDReader
{
    private final int[] startCounts;
    private final int[] loopCounts;
    private final float[] startWeights;
    private final float[] loopWeights;
    private final int[] startBuffer;
    private final int[] loopBuffer;
    
    protected PatternReader() {
        this.startCounts = new int[4];
        this.loopCounts = new int[8];
        this.startWeights = new float[4];
        this.loopWeights = new float[4];
        // Both buffers get half the loop count length, so each holds four ints.
        this.startBuffer = new int[this.loopCounts.length / 2];
        this.loopBuffer = new int[this.loopCounts.length / 2];
    }
    
    /**
     * Decrements the count with the smallest weight; on a tie the lowest index wins, because only
     * a strictly smaller weight moves it. weights must be at least as long as counts.
     */
    protected static void decrementMin(final int[] counts, final float[] weights) {
        int index = 0;
        float min = weights[0];
        for (int i = 1; i < counts.length; ++i) {
            if (weights[i] < min) {
                index = i;
                min = weights[i];
            }
        }
        --counts[index];
    }
    
    /**
     * Mirrors decrementMin: increments the count with the largest weight, the first one on ties.
     */
    protected static void incrementMax(final int[] counts, final float[] weights) {
        int index = 0;
        float max = weights[0];
        for (int i = 1; i < counts.length; ++i) {
            if (weights[i] > max) {
                index = i;
                max = weights[i];
            }
        }
        ++counts[index];
    }
    
    protected static boolean isFinderPattern(final int[] counts) {
        // Expects four counts, and the first two must make up between 0.7916667 and 0.89285713 of
        // the total. For {4,4,1,1} the ratio is 8/10 = 0.8, and max 4 is under ten times min 1, so
        // the result is true.
        final int firstTwo = counts[0] + counts[1];
        final float ratio = firstTwo / (float)(firstTwo + counts[2] + counts[3]);
        boolean result = false;
        if (ratio >= 0.7916667f) {
            if (ratio <= 0.89285713f) {
                int min = Integer.MAX_VALUE;
                int max = Integer.MIN_VALUE;
                for (final int count : counts) {
                    if (count > max) {
                        max = count;
                    }
                    if (count < min) {
                        min = count;
                    }
                }
                // A zero count makes min*10 zero, so it fails here; an all-zero array fails
                // earlier, because 0/0 is NaN and both ratio tests are false.
                if (max < min * 10) {
                    result = true;
                }
            }
        }
        return result;
    }
    
    /**
     * Returns the first pattern whose variance is under 0.2, so the order of patterns decides
     * ties. When nothing matches, it throws what NotFoundException.getNotFoundInstance() returns.
     */
    protected static int findBestMatch(final int[] counters, final int[][] patterns) throws NotFoundException {
        for (int i = 0; i < patterns.length; i++)
        {
            // 0.45f bounds each single element's variance inside patternMatchVariance, while 0.2f
            // bounds the total.
            if (OneDReader.patternMatchVariance(counters, patterns[i], 0.45f) < 0.2f)
            {
                return i;
            }
        }
        throw NotFoundException.getNotFoundInstance();
    }
    
    /**
     * These getters hand out the internal arrays themselves, so values a caller writes persist
     * into later calls on the same reader.
     */
    protected final int[] getLoopCounts() {
        return this.loopCounts;
    }
    
    protected final int[] getStartCounts() {
        return this.startCounts;
    }
    
    protected final int[] getLoopBuffer() {
        return this.loopBuffer;
    }
    
    protected final float[] getLoopWeights() {
        return this.loopWeights;
    }
    
    protected final int[] getStartBuffer() {
        return this.startBuffer;
    }
    
    protected final float[] getStartWeights() {
        return this.startWeights;
    }
}
