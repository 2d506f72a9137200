package app.scanner

import com.garrivik.milestone.scanner.camera.GraphicOverlay

/**
 * The graphics a barcode processor draws on the scanner overlay; clear removes them.
 */
class ScanOverlayGraphic(private val overlay: GraphicOverlay) {

    fun clear() {
        overlay.clear()
    }
}
