/*
 * Keeps running totals of bytes sent and received in one lazily created shared instance, and logs
 * each new total after adding to it.
 */
package app.netstats;

import com.garrivik.milestone.logger.Logger;

public class TrafficStats {
    private static TrafficStats instance;

    // Long.MIN_VALUE marks a counter that has not been started yet.
    long sentBytes = Long.MIN_VALUE;
    long receivedBytes = Long.MIN_VALUE;

    private TrafficStats() {
    }

    public static TrafficStats getInstance() {
        if (instance == null) {
            instance = new TrafficStats();
        }
        return instance;
    }

    public void addReceivedBytes(long count) {
        // The first call replaces the sentinel with zero, so a first addReceivedBytes(100) leaves
        // 100 rather than Long.MIN_VALUE + 100.
        if (receivedBytes == Long.MIN_VALUE) {
            receivedBytes = 0;
        }

        receivedBytes += count;
        Logger.debugCaller("Bytes received " + receivedBytes);
    }

    public void addSentBytes(long count) {
        if (sentBytes == Long.MIN_VALUE) {
            sentBytes = 0;
        }

        sentBytes += count;
        Logger.debugCaller("Bytes sent " + sentBytes);
    }
}
