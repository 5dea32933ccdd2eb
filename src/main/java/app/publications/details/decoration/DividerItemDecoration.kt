/*
 * Draws a line under every list item except the last, and reserves a matching gap below each of
 * those items so the line sits in the gap. The stroke width is converted from dp once, at
 * construction, and sets both the gap and the line thickness.
 */
package app.publications.details.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView

class DividerItemDecoration(private val context: Context, @ColorInt color: Int, width: Float) : RecyclerView.ItemDecoration() {
    private val paint = Paint()

    init {
        paint.color = color
        // The width is in dp: 1dp on a 3x-density screen gives a 3px stroke, and so a 3px gap.
        paint.strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, context.resources.displayMetrics)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if ((view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition < state.itemCount - 1) {
            // This sets left, top and right to 0 and bottom to the stroke width, using Rect.set
            // through Kotlin's indexed assignment.
            outRect[0, 0, 0] = paint.strokeWidth.toInt()
        } else {
            outRect.setEmpty()
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val strokeWidth = paint.strokeWidth / 2
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val view = parent.getChildAt(i)
            if ((view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition < state.itemCount - 1) {
                // The line is centred in the bottom gap: a 3px stroke drawn at bottom + 1.5 covers
                // bottom to bottom + 3.
                c.drawLine(view.left.toFloat(), view.bottom + strokeWidth, view.right.toFloat(), view.bottom + strokeWidth, paint)
            }
        }
    }
}
