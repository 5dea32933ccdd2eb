/*
 * Adds nothing to SwipeRefreshLayout; the two constructors let it be built in code or inflated
 * from XML.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** The pull-to-refresh container of the publications hub's section list. */
public class SwipeRefreshLayoutEx extends SwipeRefreshLayout {

    public SwipeRefreshLayoutEx(Context context) {
        super(context);
    }

    public SwipeRefreshLayoutEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
