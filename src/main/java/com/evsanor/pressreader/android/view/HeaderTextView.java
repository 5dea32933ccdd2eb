/*
 * Header text that draws a grey horizontal rule on each side of its text at the view's vertical
 * centre, leaving the compound-drawable padding as a gap around the text.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.core.ColorRes;

public class HeaderTextView extends AppCompatTextView
{

	public Paint paint;

	public HeaderTextView(Context context)
	{
		super(context);
		initPaint();
	}

	public HeaderTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initPaint();
	}

	public HeaderTextView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initPaint();
	}

	public final void initPaint()
	{
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(getResources().getColor(ColorRes.grey_1));
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		int padding = getCompoundDrawablePadding();
		// Width of the first text line, which the rules are placed around. Example: view 400, text
		// 100, padding 8 gives a left rule ending at 142 and a right rule starting at 258.
		int width = (int) getLayout().getLineMax(0);
		int y = getHeight() / 2;
		float startX = getPaddingLeft();
		canvas.drawLine(startX, y, getWidth() / 2 - width / 2 - padding, y, paint);
		canvas.drawLine(getWidth() / 2 + width / 2 + padding, y, getWidth() - getPaddingRight(), y, paint);
		canvas.save();
	}
}
