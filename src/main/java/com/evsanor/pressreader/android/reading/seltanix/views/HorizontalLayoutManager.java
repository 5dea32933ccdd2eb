/*
 * Extends LinearLayoutManager so that RecyclerView always lays out
 * ArticleUtils.scaleToDensity(200) extra pixels beyond the visible area, which builds neighbouring
 * items before they scroll into view.
 */
package com.evsanor.pressreader.android.reading.seltanix.views;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.article.util.ArticleUtils;

public class HorizontalLayoutManager extends LinearLayoutManager {

    public HorizontalLayoutManager(NewspaperListView owner, Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public int getExtraLayoutSpace(RecyclerView.State state) {
        return ArticleUtils.scaleToDensity(200);
    }

}
