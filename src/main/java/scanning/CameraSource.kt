/*
 * Owns one camera between start and release. start opens it, takes previewSize from the camera's
 * current parameters, binds the preview to the surface and installs a callback that wraps each
 * byte array as an NV21 Frame for whichever processor is set when the frame arrives.
 * setMachineLearningFrameProcessor stops the old processor before swapping in the new one. release
 * stops the processor and frees the camera, so start can run again.
 */
package scanning

import android.graphics.ImageFormat
import android.hardware.Camera
import android.view.SurfaceHolder
import app.scanner.VisionProcessorBase
import com.garrivik.milestone.scanner.camera.GraphicOverlay
import com.google.android.gms.common.images.Size
import vision.frame.Frame
import java.io.IOException
import java.nio.ByteBuffer

/**
 * Runs the device camera's preview on a surface and hands every preview frame (NV21) to the
 * frame processor, which draws its results on the overlay.
 */
@Suppress("DEPRECATION")
class CameraSource(private val graphicOverlay: GraphicOverlay) {

    private var camera: Camera? = null
    private var frameProcessor: VisionProcessorBase<*>? = null

    var previewSize: Size? = null
        private set

    fun setMachineLearningFrameProcessor(processor: VisionProcessorBase<*>) {
        frameProcessor?.stop()
        frameProcessor = processor
    }

    @Throws(IOException::class)
    fun start(surfaceHolder: SurfaceHolder) {
        // A second start while the camera is open is ignored, so the first surface and callback
        // stay.
        if (camera != null) {
            return
        }
        // Camera.open() with no id opens the first back-facing camera and returns null when there
        // is none.
        val device = Camera.open() ?: throw IOException("No camera found")
        val size = device.parameters.previewSize
        previewSize = Size(size.width, size.height)
        try {
            device.setPreviewDisplay(surfaceHolder)
        } catch (e: IOException) {
            // Frees the camera when the surface can't be bound, so a failed start leaves camera
            // null and can be retried.
            device.release()
            throw e
        }
        // The frame size is the one read above, and rotation is always passed as 0.
        device.setPreviewCallback { data, _ ->
            frameProcessor?.process(
                Frame.create(ByteBuffer.wrap(data), size.width, size.height, 0, ImageFormat.NV21),
                graphicOverlay
            )
        }
        device.startPreview()
        camera = device
    }

    /**
     * Does nothing before start or after release.
     */
    fun setFlashMode(mode: String) {
        camera?.let {
            val parameters = it.parameters
            parameters.flashMode = mode
            it.parameters = parameters
        }
    }

    fun release() {
        frameProcessor?.stop()
        camera?.let {
            // The callback is removed before the preview stops and the camera is released.
            it.setPreviewCallback(null)
            it.stopPreview()
            it.release()
        }
        camera = null
    }
}
