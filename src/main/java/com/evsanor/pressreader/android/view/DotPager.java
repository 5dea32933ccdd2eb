/*
 * Shows a centred horizontal row of dots, one per page, with only the dot for the current page
 * marked selected so the indicator drawable can style it.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import app.article.util.ArticleUtils;
import app.core.DrawableIds;

import java.util.ArrayList;

public class DotPager extends LinearLayout
{
	public ArrayList<View> dots;

	public DotPager(Context context)
	{
		super(context);
	}

	public DotPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Rebuilds every dot from scratch; a count of zero leaves the bar empty with an empty dots
	 * list. Each dot is 8 by 8 dp with 4 dp side margins, taking 16 dp per page.
	 */
	public void setPageCount(int count, int selectedPage)
	{
		removeAllViews();
		dots = new ArrayList<View>();
		if (count == 0)
		{
			return;
		}

		for (int i = 0; i < count; i++)
		{
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.width = ArticleUtils.scaleToDensity(8);
			lp.height = ArticleUtils.scaleToDensity(8);
			lp.leftMargin = ArticleUtils.scaleToDensity(4);
			lp.rightMargin = ArticleUtils.scaleToDensity(4);
			View view = new View(getContext());
			view.setLayoutParams(lp);
			view.setBackgroundResource(DrawableIds.dot_pager_indicator);
			dots.add(view);
			addView(view);
		}
		setGravity(Gravity.CENTER);
		setOrientation(HORIZONTAL);
		setCurrentItem(selectedPage);
		requestLayout();
	}

	/**
	 * Returns unchanged when there are no dots or item exceeds the count; otherwise only the child
	 * at index item is selected, and an item equal to the count or negative deselects every dot.
	 */
	public void setCurrentItem(int item)
	{
		int childCount = getChildCount();
		if (childCount == 0 || childCount < item) return;

		for (int i = 0; i < childCount; i++)
		{
			View view = getChildAt(i);
			view.setSelected(i == item);
		}
	}
}
