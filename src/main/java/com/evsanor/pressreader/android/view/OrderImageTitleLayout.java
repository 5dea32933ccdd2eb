/*
 * A RelativeLayout that inflates the title overlay layout and forwards setData to the
 * OrderImageTitle inside it, which lays out and redraws the text.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import app.base.shared.core.resources.LayoutIds;
import app.resources2.ViewIds;

public class OrderImageTitleLayout extends RelativeLayout {

	public OrderImageTitle titleView;

	public OrderImageTitleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(LayoutIds.order_title_layout, this);

		titleView = (OrderImageTitle) findViewById(ViewIds.thumbnailTitle);
	}

	public void setData(String title) {
		titleView.setTitle(title);
	}

}
