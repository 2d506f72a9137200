package app.scanner

import app.camera.InputInfo
import com.garrivik.milestone.scanner.camera.GraphicOverlay
import com.google.android.gms.tasks.Task
import vision.frame.Frame

/**
 * Runs a detector over camera frames and hands each result, or failure, to the subclass together
 * with the overlay to draw on.
 */
abstract class VisionProcessorBase<T> {

    fun process(frame: Frame, graphicOverlay: GraphicOverlay) {
        val inputInfo = InputInfo(frame.width, frame.height, frame.rotation)
        detectInImage(frame)
            .addOnSuccessListener { results -> onSuccess(inputInfo, results, graphicOverlay) }
            .addOnFailureListener { e -> onFailure(e) }
    }

    protected abstract fun detectInImage(image: Frame): Task<T>

    protected abstract fun onSuccess(inputInfo: InputInfo, results: T, graphicOverlay: GraphicOverlay)

    protected abstract fun onFailure(e: Exception)

    open fun stop() {
    }
}
