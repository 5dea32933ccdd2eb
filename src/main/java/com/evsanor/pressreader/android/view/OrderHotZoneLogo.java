/*
 * A RelativeLayout that inflates the sponsor logo layout into itself when constructed and adds no
 * further behaviour.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.shared.core.resources.LayoutIds;
import app.resources2.ViewIds;

public class OrderHotZoneLogo extends RelativeLayout {

	public OrderHotZoneLogo(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(LayoutIds.order_hot_zone_logo, this);

		TextView tv = (TextView) findViewById(ViewIds.brought_to_you_by);

		tv = (TextView) findViewById(ViewIds.sponsor_name);
		
		
	}

	
}
