package app.overlay

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.Point
import android.graphics.PointF
import com.garrivik.milestone.scanner.camera.GraphicOverlay
import kotlin.math.abs

class AnimatedBorderGraphic constructor(
    overlay: GraphicOverlay,
    private val loadingAnimator: ValueAnimator,
    centered: Boolean
) : CutoutOverlay(overlay, centered) {

    private val currentPoint = PointF()

    /**
     * Corners run clockwise, and directions[i] is the step from corners[i] toward corners[i + 1].
     * Both arrays must keep this order.
     */
    private val corners = arrayOf(
        PointF(cutoutRect.left, cutoutRect.top), // Top-left
        PointF(cutoutRect.right, cutoutRect.top), // Top-right
        PointF(cutoutRect.right, cutoutRect.bottom), // Bottom-right
        PointF(cutoutRect.left, cutoutRect.bottom) // Bottom-left
    )

    // Describes the direction in which the line goes from each corner
    private val directions = arrayOf(
        Point(1, 0), // Top-left going right
        Point(0, 1), // Top-right going down
        Point(-1, 0), // Bottom-right going left
        Point(0, -1) // Bottom-left going up
    )

    override fun draw(canvas: Canvas) {
        super.draw(canvas)

        // For example, a 200x100 cutout gives a perimeter of 600.
        val boxPerimeter = (cutoutRect.width() + cutoutRect.height()) * 2

        val path = Path()
        val gradient = (loadingAnimator.animatedValue as Float) * boxPerimeter
        // The animator can run past 1, so the modulo wraps the start back around: 1.1 × 600 = 660,
        // and 660 % 600 = 60.
        var remainingGradient = gradient % boxPerimeter
        var index = 0
        // Remaining gradient needs to be less than width/height.
        while (index < 4) {
            // remaining length needs to be less than the width or height of the corner being checked
            if (remainingGradient <= if (index % 2 == 0) cutoutRect.width() else cutoutRect.height() ) {
                currentPoint.x = corners[index].x + remainingGradient * directions[index].x
                currentPoint.y = corners[index].y + remainingGradient * directions[index].y
                path.moveTo(currentPoint.x, currentPoint.y)
                break
            }
            remainingGradient -= if (index % 2 == 0) cutoutRect.width() else cutoutRect.height()
            index++
        }

        val startIndex = index
        index = 0
        // The tail is 30% of the perimeter, for example 180 of 600.
        var remainingLineLength = boxPerimeter * 0.3f
        // Follow the edges from the start point until 30% of the perimeter is drawn.
        while (index < 4) {
            val cornerIndex = (startIndex + index) % 4
            val nextCornerIndex = (startIndex + index + 1) % 4
            val lengthToNextCorner =
                abs(corners[nextCornerIndex].x - currentPoint.x) + abs(corners[nextCornerIndex].y - currentPoint.y)
            if (lengthToNextCorner < remainingLineLength) {
                currentPoint.x = corners[nextCornerIndex].x
                currentPoint.y = corners[nextCornerIndex].y
                path.lineTo(currentPoint.x, currentPoint.y)
                remainingLineLength -= lengthToNextCorner
            }
            else {
                // We have less than the lengthToNextCorner left to draw.
                val pt = currentPoint.x + remainingLineLength * directions[cornerIndex].x
                val py = currentPoint.y + remainingLineLength * directions[cornerIndex].y
                path.lineTo(pt, py)
                break
            }
            index++
        }

        canvas.drawPath(path, borderPaint)
    }
}
