/*
 * Draws the page image fitted whole, then the page number centred along the bottom, and, when
 * checked, a translucent blue wash with a blue frame on top. setChecked and setPageNumber only
 * store their values and do not redraw, so a caller must invalidate the view for a change to show.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.appcompat.widget.AppCompatImageView;

import app.article.util.ArticleUtils;

/**
 * One page thumbnail of the page strip: the page image with its number under it, framed and
 * tinted while the page is ticked.
 */
public class SelectableViewPage extends AppCompatImageView {
    public boolean checked;
    /** The 0-based position; the label shows position + 1. */
    public int pageNumber;
    public final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SelectableViewPage(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(ArticleUtils.scaleToDensity(3));
        framePaint.setColor(Color.rgb(0, 122, 204));
        labelPaint.setColor(Color.DKGRAY);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(ArticleUtils.scaleToDensity(12));
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The baseline sits one descent above the bottom, so descenders stay inside the view;
        // pageNumber 0 draws "1".
        canvas.drawText(String.valueOf(pageNumber + 1), getWidth() / 2f, getHeight() - labelPaint.descent(), labelPaint);
        if (checked) {
            // Alpha 48 of 255, about 19%. It is drawn after the label, so the label is tinted too.
            canvas.drawColor(Color.argb(48, 0, 122, 204));
            // A stroke is centred on its path, so insetting by half the width, scaleToDensity(3) /
            // 2, keeps the whole frame inside the view.
            float inset = framePaint.getStrokeWidth() / 2;
            canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, framePaint);
        }
    }
}
