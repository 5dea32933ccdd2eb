/*
 * A single search result row that inflates its layout into itself and keeps its child views in
 * fields so callers can bind data without further lookups. Its avatar is reset each time the row
 * is temporarily detached.
 */
package com.evsanor.pressreader.android.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsanor.pressreader.android.view.AvatarView;

import app.core.LayoutRes;
import app.reader.core.main.ResourceIds;

public class SearchListItem extends RelativeLayout {
	public final View imageContainer;
	public final TextView titleView;
	public final AvatarView avatarView;
	public View contentView;
	public View dividerView;

	public SearchListItem(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The lookups below depend on these ids being in the inflated layout; any id not found
		// leaves its field null.
		LayoutInflater.from(context).inflate(LayoutRes.search_list_item, this);		
		imageContainer = findViewById(ResourceIds.imageParent);
		titleView = (TextView) findViewById(ResourceIds.title);
		avatarView = (AvatarView) findViewById(ResourceIds.avatar);
		contentView = findViewById(ResourceIds.contentView);
		dividerView = findViewById(ResourceIds.divider);
	}

	@Override
	public void onStartTemporaryDetach() {
		// The avatar is reset before the superclass runs, so a reused row does not show the
		// previous item's avatar.
		avatarView.reset();		
		super.onStartTemporaryDetach();
	}
}
