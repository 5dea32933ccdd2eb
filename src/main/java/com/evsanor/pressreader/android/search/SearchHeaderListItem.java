/*
 * A section header row for the search list that inflates its layout into itself, exposes the title
 * view for callers to fill, and can be neither selected nor clicked.
 */
package com.evsanor.pressreader.android.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.LayoutRes;
import app.reader.core.main.ResourceIds;

public class SearchHeaderListItem extends LinearLayout {

	public final TextView mTitleView;
	
	public SearchHeaderListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Passing this as the root adds the layout's views under this LinearLayout, so the
		// findViewById call below finds the title.
		LayoutInflater.from(context).inflate(LayoutRes.search_header, this);
		mTitleView = (TextView) findViewById(ResourceIds.title);
		// header items can be neither selected nor clicked
		setEnabled(false);
		setClickable(false);
	}
	
}
