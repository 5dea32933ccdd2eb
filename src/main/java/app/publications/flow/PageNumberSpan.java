/*
 * A text span that replaces its characters with a horizontal line, lineWidth pixels long, drawn at
 * the top of the text line, while taking up only one pixel of width.
 */
package app.publications.flow;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

public class PageNumberSpan extends ReplacementSpan {
    public int lineWidth;

    public PageNumberSpan(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        float lineTop = (float) top;
        // The line starts at canvas x 0 rather than at the span's own x, and uses the text paint
        // for its colour and stroke.
        canvas.drawLine(0.0f, lineTop, (float) this.lineWidth, lineTop, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Reports a width of 1 and leaves fm unchanged, so the line height follows the surrounding
        // text.
        return 1;
    }
}
