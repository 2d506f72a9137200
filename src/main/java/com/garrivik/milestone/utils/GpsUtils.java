package com.garrivik.milestone.utils;

/**
 * Holds only the GPS status callback type.
 */
public class GpsUtils {

    /**
     * Receives the new GPS enabled state on each change.
     */
    public interface OnGpsListener {
        /**
         * Interface to get notified of gps status change
         * @param isGPSEnable true if gps is enabled, false if disabled
         */
        void gpsStatus(boolean isGPSEnable);
    }
}
