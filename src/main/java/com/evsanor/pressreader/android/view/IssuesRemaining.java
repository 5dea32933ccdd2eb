/*
 * Linear layout whose content comes entirely from inflating the issues_remaining layout into
 * itself when created with XML attributes.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources2.ViewIds;
import app.main.common.core.resources.LayoutRes;

public class IssuesRemaining extends LinearLayout
{
	public IssuesRemaining(Context context, AttributeSet attributes)
	{
		super(context, attributes);
		LayoutInflater.from(context).inflate(LayoutRes.issues_remaining, this);

		findViewById(ViewIds.issues_remaining_root);

		TextView txtIssuesRemaining1 = (TextView) findViewById(ViewIds.txtIssuesRemaining1);
		TextView txtIssuesRemaining2 = (TextView) findViewById(ViewIds.txtIssuesRemaining2);
		TextView txtIssuesRemaining3 = (TextView) findViewById(ViewIds.txtIssuesRemaining3);
	}
}
