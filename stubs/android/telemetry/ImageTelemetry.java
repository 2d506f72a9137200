// Stand-in for ML Kit's internal image-creation telemetry (ML Kit is not served; the reports go to the
// maker's servers, which are not rebuilt): the record is dropped.
package telemetry;

public final class ImageTelemetry {

    private ImageTelemetry() {
    }

    public static void record(ComponentLogger logger, int format, int inputType, long startTime,
                              int height, int width, int size, int rotation) {
    }
}
