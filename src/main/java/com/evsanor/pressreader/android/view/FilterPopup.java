/*
 * Slide-up panel holding a title and a vertical list, hidden until setShowPopup(true) animates it
 * up from one screen height below. Tapping the title bar slides it back down, and it turns itself
 * GONE once that animation ends.
 */
package com.evsanor.pressreader.android.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.core.ResourceIds2;
import app.main.common.core.LayoutRes;

public class FilterPopup extends RelativeLayout
{
	public boolean showing;
	public TextView titleView;
	public ListLayoutRecyclerView list;
	public ObjectAnimator animator;

	public FilterPopup(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		LayoutInflater.from(context).inflate(LayoutRes.local_store_filter_popup, this);
		setVisibility(View.GONE);
		titleView = (TextView) findViewById(ResourceIds2.txtTitle);
		list = (ListLayoutRecyclerView) findViewById(ResourceIds2.list);
		
		// The inner recycler needs a vertical linear layout manager before it can lay out any
		// rows.
		list.getCurrentList().setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
		findViewById(ResourceIds2.titleLayout).setOnClickListener(v -> setShowPopup(false));
		// An empty click handler makes the panel consume taps so they do not reach views behind
		// it.
		setOnClickListener(v -> {});
	}

	public void setTitle(String title)
	{
		titleView.setText(title);
	}

	public ListLayoutRecyclerView getList()
	{
		return list;
	}

	/**
	 * Show animates translationY from the display height in pixels to 0; hide animates from the
	 * current offset back to the display height. On Android, cancel also calls onAnimationEnd, so
	 * cancelling a running hide sets GONE. That is why the cancel comes first and the show branch
	 * sets VISIBLE afterwards.
	 */
	public void setShowPopup(boolean show)
	{
		if (animator != null)
		{
			animator.cancel();
			animator = null;
		}
		showing = show;
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);

		if (show)
		{
			setVisibility(View.VISIBLE);
			animator = ObjectAnimator.ofFloat(this, "translationY", metrics.heightPixels, 0);
		}
		else
		{
			animator = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), metrics.heightPixels);
			animator.addListener(new Animator.AnimatorListener()
			{
				@Override
				public void onAnimationStart(Animator animation)
				{
				}

				@Override
				public void onAnimationEnd(Animator animation)
				{
					setVisibility(View.GONE);
				}

				@Override
				public void onAnimationCancel(Animator animation)
				{
				}

				@Override
				public void onAnimationRepeat(Animator animation)
				{
				}
			});
		}
		animator.setInterpolator(new AccelerateDecelerateInterpolator());
		animator.setDuration(300);
		animator.start();
	}
}
