package app.publications.flow;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

public class PageNumberSpan extends ReplacementSpan {
    public int lineWidth;

    public PageNumberSpan(int i) {
        this.lineWidth = i;
    }

    /**
     * Draws only a rule from x=0 to lineWidth at the line's top, ignoring the text and the x
     * offset.
     */
    @Override
    public void draw(Canvas canvas, CharSequence charSequence, int i, int i2, float f, int i3, int i4, int i5, Paint paint) {
        float f2 = (float) i3;
        canvas.drawLine(0.0f, f2, (float) this.lineWidth, f2, paint);
    }

    /**
     * Reserves one pixel of width regardless of the text.
     */
    @Override
    public int getSize(Paint paint, CharSequence charSequence, int i, int i2, Paint.FontMetricsInt fontMetricsInt) {
        return 1;
    }
}
