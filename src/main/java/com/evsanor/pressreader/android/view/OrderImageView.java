/*
 * An image view that stays invisible until an image arrives through setImageBitmap or
 * setImageResource. Either call notifies the ImageChangeListener at once and again 100ms later
 * after a relayout. The delayed step is skipped once the owning activity is finishing. A
 * placeholder bitmap filled with the theme's window background colour can be shown instead. In
 * MATRIX scale mode, each new frame rescales the drawable to fill the view's width.
 */
package com.evsanor.pressreader.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import app.core.ScreenNavigator;
import app.base.shared.core.resources.Styleables;

public class OrderImageView extends AppCompatImageView {

	public interface ImageChangeListener {
		void onImageUpdated(OrderImageView imageView);
	}
	public Bitmap placeholderBitmap;

	public ImageChangeListener listener;
	

    public OrderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        setVisibility(View.INVISIBLE);
        
		TypedArray arr = context.obtainStyledAttributes(attrs, Styleables.OrderImageView);
		boolean showPlaceholder = arr.getBoolean(Styleables.OrderImageView_showPlaceholder, false);
		if (showPlaceholder) {
			// Uses the superclass call, so the placeholder neither makes the view visible nor
			// notifies a listener.
			super.setImageBitmap(createBackgroundBitmap(200, 200));
		}
		
        arr.recycle();        
	}

    public final Bitmap createBackgroundBitmap(int width, int height) {
		// RGB_565 has no alpha channel, which is enough for a solid fill; the view's background is
		// also set to the same window background resource.
		placeholderBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(placeholderBitmap);
		
		TypedValue ta = new TypedValue();
		getContext().getTheme().resolveAttribute(android.R.attr.windowBackground, ta, true);
		setBackgroundResource(ta.resourceId);
		canvas.drawColor(getContext().getResources().getColor(ta.resourceId));
		return placeholderBitmap;
	}

	@Override
	public void onDetachedFromWindow() {
		// Cleared on detach so the delayed callbacks posted by the setters reach no listener
		// afterwards.
		listener = null;
		super.onDetachedFromWindow();
    }

	@Override
	public void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed) {
			int newWidth = right - left;
		}
	}
	
	public void setEmptyImage(int width, int height) {
		setImageBitmap(createBackgroundBitmap(width, height));
	}
	
	@Override
	public boolean setFrame(int l, int t, int r, int b) {
		// Scales uniformly from the top-left so the width fits. For example, a 400px-wide frame
		// with a 200px-wide drawable gives scale 2; the height follows and may be cropped or leave
		// space.
		if (getScaleType() == ScaleType.MATRIX && getDrawable() != null) {
			if (getDrawable().getIntrinsicWidth() > 0) {
				final Matrix m = getImageMatrix();
				float scale = (float)(r - l) / getDrawable().getIntrinsicWidth();
				m.setScale(scale, scale, 0, 0);
				setImageMatrix(m);
			}
		}
		return super.setFrame(l, t, r, b);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		
		setVisibility(View.VISIBLE);
		
		super.setImageBitmap(bm);
		if (listener != null) {
			listener.onImageUpdated(this);
		}
		
		// Second notification after 100ms with a fresh layout request. It reads listener at run
		// time, so a listener set or cleared in the meantime is respected.
		postDelayed(() -> {
		    Activity ownerActivity = ScreenNavigator.getActivityFromContext(getContext());
            if (ownerActivity==null||ownerActivity.isFinishing()) {
                return;
            }
            requestLayout();
			ImageChangeListener l = listener;
			if (l != null) {
				l.onImageUpdated(OrderImageView.this);
			}
		}, 100L);
	}
	
	@Override
	public void setImageResource(int resId) {

		setVisibility(View.VISIBLE);

		super.setImageResource(resId);
		ImageChangeListener l = listener;
		if (l != null) {
			l.onImageUpdated(OrderImageView.this);
		}

		postDelayed(() -> {
            Activity ownerActivity = ScreenNavigator.getActivityFromContext(getContext());
            if (ownerActivity==null||ownerActivity.isFinishing()) {
                return;
            }
            requestLayout();
            ImageChangeListener currentListener = listener;
            if (currentListener != null) {
                currentListener.onImageUpdated(OrderImageView.this);
            }
        }, 100L);
	}
	
	public void setListener(ImageChangeListener listener) {
		this.listener = listener;
	}

    public OrderImageTitleLayout getOrderImageTitleLayout() {
        return null;
    }
}
