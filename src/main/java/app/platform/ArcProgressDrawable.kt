/*
 * Draws a circular progress indicator: a stroked circle outline plus a filled pie wedge. The
 * wedge's sweep follows the drawable level, read as a percentage, and starts at twelve o'clock.
 * Bounds changes set the rectangles, level changes set the angle, and draw uses both with the
 * shared paint.
 */
package app.platform

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable

public class ArcProgressDrawable : Drawable() {
    var paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var ovalBounds: RectF? = null
    private var arcBounds: RectF? = null
    private var sweepAngle: Float = 0f

    override fun draw(canvas: Canvas) {
        // Turning the canvas by -90° moves the arc's 0° start from three o'clock to twelve
        // o'clock.
        canvas.rotate(-90F, bounds.centerX().toFloat(), bounds.centerY().toFloat())
        paint.style = Paint.Style.STROKE
        canvas.drawOval(ovalBounds, paint)
        paint.style = Paint.Style.FILL
        canvas.drawArc(arcBounds, 0F, sweepAngle, true, paint)
    }

    override fun getOpacity(): Int {
        return paint.alpha
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        ovalBounds = RectF(bounds)
        arcBounds = ovalBounds
        // Half the stroke width, rounded: a stroke width of 5 gives 2.5 + 0.5 = 3, so 3 pixels on
        // each side.
        val i = (paint.strokeWidth / 2F + 0.5F).toInt()
        arcBounds?.inset(i.toFloat(), i.toFloat())
    }

    override fun onLevelChange(level: Int): Boolean {
        val previousSweepAngle = sweepAngle
        // The level is treated as 0–100, so level 25 gives 90°, a quarter circle.
        sweepAngle = 360F * level / 100F + 0F
        // Returning true only on a real change makes Drawable.setLevel invalidate only when the
        // picture differs.
        return sweepAngle != previousSweepAngle
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }
}
