/*
 * A row view that inflates the trends layout into itself, applies the search list item background,
 * and exposes the layout's flow list so callers can fill it with trend entries.
 */
package com.evsanor.pressreader.android.opinion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.evsanor.pressreader.android.view.HorizontalFlowLayout;

import app.core.DrawableIds;
import app.core.LayoutRes;
import app.core.ResourceIds2;

public class TrendsSuggestionItem extends LinearLayout {

    public final HorizontalFlowLayout list;

    public TrendsSuggestionItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(LayoutRes.opinion_trends_trends, this);
        // The lookup runs after inflation, so the list exists; the cast requires the inflated view
        // with this id to be a HorizontalFlowLayout.
        list = (HorizontalFlowLayout) findViewById(ResourceIds2.list);
        setBackgroundResource(DrawableIds.search_list_item_bg);
    }

}
