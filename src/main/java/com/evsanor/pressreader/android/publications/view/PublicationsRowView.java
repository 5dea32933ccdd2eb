/*
 * Each bind sets a new grid layout manager and a fresh PublicationGridAdapter built from the row's
 * two flags, the items and a computed cell size. The row's single CompositeDisposable is passed to
 * every adapter it builds, so clearing it in reset disposes whatever the bound adapter added to
 * it. haveIssues and linkedService are copied into the adapter only during bind, so they must be
 * set before it.
 */
package com.evsanor.pressreader.android.publications.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.publications.adapter.PublicationGridAdapter;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.publications.model.HubItemViewKt;

import java.util.List;

import app.resources2.DimenRes;
import io.reactivex.disposables.CompositeDisposable;

/**
 * One row of a hub grid: up to columnCount publication cells side by side, each a columnCount-th
 * of the content width, with the cell's aspect ratio.
 */
public class PublicationsRowView extends RecyclerView {
    /**
     * Read only by bind; a change after binding does not reach the current adapter.
     */
    public boolean haveIssues;
    public boolean linkedService;
    public final CompositeDisposable subscription = new CompositeDisposable();

    public PublicationsRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(false);
    }

    public final boolean getHaveIssues() {
        return haveIssues;
    }

    public final void setHaveIssues(boolean haveIssues) {
        this.haveIssues = haveIssues;
    }

    public final boolean getLinkedService() {
        return linkedService;
    }

    public final void setLinkedService(boolean linkedService) {
        this.linkedService = linkedService;
    }

    public void bind(int contentWidth, List<HubItem.Newspaper> items, String baseUrl, int columnCount) {
        int cellWidth = getResources().getDimensionPixelOffset(DimenRes.publications_publication_cell_width);
        int cellHeight = getResources().getDimensionPixelOffset(DimenRes.publications_publication_cell_height);
        // Cell width, e.g. contentWidth 1080 with 3 columns gives 360 px; with no measured width
        // (0 or less) the resource cell width is used. columnCount must be above zero.
        int width = contentWidth > 0 ? contentWidth / columnCount : cellWidth;
        // Height keeps the resource cell's aspect ratio: for a 120 by 180 cell and width 360, 360
        // * 180 / 120 = 540. Multiplying before dividing keeps integer rounding to one step.
        Point pageSize = new Point(width, width * cellHeight / cellWidth);
        setLayoutManager(new GridLayoutManager(getContext(), columnCount));
        PublicationGridAdapter adapter = new PublicationGridAdapter(baseUrl, pageSize, false, subscription);
        adapter.haveIssues = haveIssues;
        adapter.isLinkedService = linkedService;
        adapter.setItems(HubItemViewKt.toHubItemViewPublications(items));
        setAdapter(adapter);
    }

    /** Drops the cells and their loads before the row is reused. */
    public void reset() {
        subscription.clear();
        setAdapter(null);
    }
}
