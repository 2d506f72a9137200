package app.overlay

import android.animation.ValueAnimator
import app.camera.InputInfo
import app.scanner.ScanOverlayGraphic
import app.scanner.ScannerViewModel
import app.scanner.VisionProcessorBase
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.scanner.camera.GraphicOverlay
import java.io.IOException

/** A processor to run the barcode detector.  */
class BarcodeProcessor(
    graphicOverlay: GraphicOverlay,
    private val workflowModel: ScannerViewModel,
    private val animationEnabled: Boolean
) :
    VisionProcessorBase<List<tc.a_2>>() {

    private val barcodeScanner: tc.b_2 =
        tc.d_2.a()
    private val overlayGraphic: ScanOverlayGraphic

    init {
        overlayGraphic = ScanOverlayGraphic(graphicOverlay)
    }

    override fun detectInImage(image: vc.a_2): ba.l_2<List<tc.a_2>> {
        return barcodeScanner.L(image)
    }

    override fun onSuccess(
        inputInfo: InputInfo,
        results: List<tc.a_2>,
        graphicOverlay: GraphicOverlay
    ) {
        // The overlay is cleared on every frame, so an empty result also removes the previous
        // frame's graphics.
        graphicOverlay.clear()

        if (results.isNotEmpty()) {
            Logger.debugCaller("Barcode result size: ${results.size}")

            overlayGraphic.clear()

            // Animation
            val valueAnimator = createAnimator(graphicOverlay, results[0])
            valueAnimator.start()
            val animatedBorderGraphic = AnimatedBorderGraphic(graphicOverlay, valueAnimator, animationEnabled)
            graphicOverlay.add(animatedBorderGraphic)

            // The model stays in SEARCHING while the border animation plays.
            workflowModel.setState(ScannerViewModel.WorkflowState.SEARCHING)
        }
        graphicOverlay.invalidate()
    }

    private fun createAnimator(
        graphicOverlay: GraphicOverlay,
        barcodeResult: tc.a_2
    ): ValueAnimator {
        // The end value 1.1 is the completion signal in onAnimationUpdate, and the overshoot past
        // 1 lets the border wrap 10% further.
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

    private fun onAnimationUpdate(valueAnimator: ValueAnimator, maxFloatValue: Float, graphicOverlay: GraphicOverlay, barcodeResult: tc.a_2) {
        // The last frame reaches exactly 1.1. It clears the overlay, sets SEARCHED and publishes
        // the barcode. Earlier frames only redraw.
        if ((valueAnimator.animatedValue as Float) >= maxFloatValue) {
            graphicOverlay.clear()
            workflowModel.setState(ScannerViewModel.WorkflowState.SEARCHED)
            workflowModel.detectedBarcode.o(barcodeResult)
        } else {
            graphicOverlay.invalidate()
        }
    }

    override fun onFailure(e: Exception) {
        Logger.errorCaller("Barcode detection failed!")
    }

    override fun stop() {
        super.stop()
        // Only an IOException on close is caught, and it is only logged.
        try {
            barcodeScanner.close()
        } catch (e: IOException) {
            Logger.errorCaller("Failed to close barcode detector!" )
        }
    }
}
