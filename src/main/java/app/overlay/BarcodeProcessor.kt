/*
 * Runs barcode detection on camera frames and, when a frame yields results, plays a border
 * animation before handing the first barcode to the scanner view model. Frames go through
 * detectInImage, and detections arrive in onSuccess. There the workflow state moves to SEARCHING
 * and an animator starts, drawn by AnimatedBorderGraphic. The animator's final update clears the
 * overlay, sets SEARCHED and publishes the barcode result. stop closes the scanner client.
 */
package app.overlay

import android.animation.ValueAnimator
import app.camera.InputInfo
import barcode.BarcodeResult
import barcode.BarcodeScanner
import barcode.BarcodeScanning
import com.google.android.gms.tasks.Task
import vision.frame.Frame
import app.scanner.ScanOverlayGraphic
import app.scanner.VisionProcessorBase
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.scanner.camera.GraphicOverlay
import java.io.IOException
import scanning.ScannerViewModel

/** A processor to run the barcode detector.  */
class BarcodeProcessor(
    graphicOverlay: GraphicOverlay,
    private val workflowModel: ScannerViewModel,
    private val animationEnabled: Boolean
) :
    VisionProcessorBase<List<BarcodeResult>>() {

    private val barcodeScanner: BarcodeScanner =
        BarcodeScanning.getClient()
    private val overlayGraphic: ScanOverlayGraphic

    init {
        overlayGraphic = ScanOverlayGraphic(graphicOverlay)
    }

    override fun detectInImage(image: Frame): Task<List<BarcodeResult>> {
        return barcodeScanner.process(image)
    }

    override fun onSuccess(
        inputInfo: InputInfo,
        results: List<BarcodeResult>,
        graphicOverlay: GraphicOverlay
    ) {
        // Cleared on every frame so graphics do not pile up; the invalidate below redraws even
        // when nothing was found.
        graphicOverlay.clear()

        if (results.isNotEmpty()) {
            Logger.debugCaller("Barcode result size: ${results.size}")

            overlayGraphic.clear()

            // Animation
            val valueAnimator = createAnimator(graphicOverlay, results[0])
            valueAnimator.start()
            val animatedBorderGraphic = AnimatedBorderGraphic(graphicOverlay, valueAnimator, animationEnabled)
            graphicOverlay.add(animatedBorderGraphic)

            workflowModel.setWorkflowState(ScannerViewModel.WorkflowState.SEARCHING)
        }
        graphicOverlay.invalidate()
    }

    private fun createAnimator(
        graphicOverlay: GraphicOverlay,
        barcodeResult: BarcodeResult
    ): ValueAnimator {
        // The value runs from 0 to 1.1 over 2000 ms. AnimatedBorderGraphic takes the value times
        // the perimeter, modulo the perimeter, so 1.05 wraps to a start 5% of the way along the
        // perimeter. The 1.1 end value is what onAnimationUpdate detects as completion.
        val valueAnimator = ValueAnimator.ofFloat(0f, 1.1f)
        valueAnimator.duration = 2000
        valueAnimator.addUpdateListener {
            onAnimationUpdate(valueAnimator = valueAnimator,
                maxFloatValue = 1.1f,
                graphicOverlay = graphicOverlay,
                barcodeResult = barcodeResult
            )
        }
        return valueAnimator
    }

    private fun onAnimationUpdate(valueAnimator: ValueAnimator, maxFloatValue: Float, graphicOverlay: GraphicOverlay, barcodeResult: BarcodeResult) {
        // On the last update the animated value equals the 1.1 end value, so the overlay is
        // cleared and the result is published. Every earlier update just redraws.
        if ((valueAnimator.animatedValue as Float) >= maxFloatValue) {
            graphicOverlay.clear()
            workflowModel.setWorkflowState(ScannerViewModel.WorkflowState.SEARCHED)
            workflowModel.barcodeResult.setValue(barcodeResult)
        } else {
            graphicOverlay.invalidate()
        }
    }

    override fun onFailure(e: Exception) {
        Logger.errorCaller("Barcode detection failed!")
    }

    override fun stop() {
        super.stop()
        // Only IOException is caught and logged; any other exception from close propagates.
        try {
            barcodeScanner.close()
        } catch (e: IOException) {
            Logger.errorCaller("Failed to close barcode detector!" )
        }
    }
}
