/*
 * A view that draws a title over the bottom strip of its area. setTitle lays the text out once
 * into a StaticLayout, and onDraw paints a 44dp background band along the bottom edge and centres
 * that layout vertically inside it. Both paints are static and shared by every instance.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import app.article.util.ArticleUtils;
import app.core.ColorRes;
import app.di.providers.PressApp;

public class OrderImageTitle extends View {

	public static final TextPaint textPaint;
	public static final Paint backgroundPaint = new Paint();
	static {
		backgroundPaint.setAntiAlias(true);
		// Built once per process from the application context, so colour and text size (13sp on
		// normal-or-larger screens, 10sp otherwise) are the same for all instances.
		backgroundPaint.setColor(PressApp.instance.appContext.getResources().getColor(ColorRes.newspaper_item_view_title_bg));
		backgroundPaint.setStyle(Paint.Style.FILL);

       	textPaint = new TextPaint();
    	textPaint.setAntiAlias(true);
    	textPaint.setColor(Color.parseColor("#000000"));
    	textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, ArticleUtils.isNormalOrLarger() ? 13 : 10, PressApp.instance.appContext.getResources().getDisplayMetrics()));				
    }
	public StaticLayout layout;
	
	public OrderImageTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedValue tv = new TypedValue();

    	TypedArray a = context.getTheme().obtainStyledAttributes(tv.data, new int[] { android.R.attr.textColorPrimary, android.R.attr.textColorSecondary } );
    	int textColorPrimary = a.getColor(0, Color.WHITE);
    	a.getColor(1, Color.WHITE);
		a.recycle();
		
    	// textPaint is static, so this theme colour applies to every instance, and the last one
    	// constructed sets it.
    	textPaint.setColor(textColorPrimary);
    	
    	setBackgroundColor(0);
	}
	
	private float getTitleHeight() {
		return ArticleUtils.scaleToDensity(44);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (layout != null) {
			// Example: with a 200px-high canvas at density 2, the band is 88px high from y=112 to
			// 200. A 30px-high layout is shifted down to 112 + (88 - 30) / 2 = 141, and 14px in
			// from the left.
			Rect rect = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
			//Draw background
			canvas.drawRect(0, rect.height() - getTitleHeight(), rect.width(), rect.height(), backgroundPaint);
			
			//Draw Text

			int save = canvas.save();
			
			float margin = ArticleUtils.density * 7.0F;
			
			float titleTop = rect.height() - getTitleHeight();
			canvas.translate(margin, titleTop + (getTitleHeight() - layout.getHeight()) / 2);
			layout.draw(canvas);
			canvas.restoreToCount(save);
		}
	}

	/**
	 * An empty or null title clears the layout, so nothing, not even the band, is drawn; the text
	 * wraps at 320dp.
	 */
	public void setTitle(final String title) {
		layout = null;
		if (!TextUtils.isEmpty(title)) {
			layout = new StaticLayout(
		    		title,
		    		textPaint, 
		    		ArticleUtils.scaleToDensity(320), 
		    		Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, false);			
		}
		invalidate();
	}
}
