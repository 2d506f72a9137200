/*
 * Immutable pair of start and end values; the constructor stores both as given, with no ordering
 * check.
 */
package app.media.sample;

/**
 * Time Range
 */
public class TimeRange {

    private final long start;
    private final long end;

    public TimeRange(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public long getEnd() {
        return end;
    }

    public long getStart() {
        return start;
    }
}
