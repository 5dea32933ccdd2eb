/*
 * A ScrollView whose descendants never take focus through focus requests on the scroll view, so
 * requesting focus on it does not move focus into its children.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class OrderScrollView extends ScrollView {

	public OrderScrollView(Context context) {
		super(context);
	}
	
	public OrderScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);		
	}
	
	public OrderScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onRequestFocusInDescendants(int direction,	Rect previouslyFocusedRect) {
		return false;
	}
}
