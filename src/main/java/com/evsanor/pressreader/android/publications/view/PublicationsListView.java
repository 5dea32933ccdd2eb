/*
 * Hosts a RecyclerView of publications that can be laid out as a vertical list, a grid or a
 * horizontal strip, and builds a matching adapter for it. The constructor inflates the layout,
 * picks up the recycler and applies the grid mode; setPublications then switches mode and binds
 * the items. Adapters are built only after the view is measured, because the cover size comes from
 * the measured width. The view and its adapters share one CompositeDisposable, which is cleared
 * when the view leaves the window. A Listener is told when scrolling comes within a few cells of
 * the end.
 */
package com.evsanor.pressreader.android.publications.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.publications.R;
import com.evsanor.pressreader.android.publications.model.HubItemView;
import app.publications.details.PublicationAdapter;
import com.evsanor.pressreader.android.publications.adapter.PublicationGridAdapter;
import app.publications.details.PublicationListAdapter;
import app.publications.details.observers.PublicationsListScrollListener;
import app.article.util.ArticleUtils;
import app.feed.decor.LeftEdgeDecoration;
import app.feed.net.ServiceSettings;
import app.feed.decor.ExcludedTypeDecoration;
import app.publications.flow.SafeListAdapter;
import com.evsanor.pressreader.android.extensions.LayoutInflaterProvider;
import app.localstore.list.ViewMode;
import com.evsanor.pressreader.android.util.LayoutMath;

import java.util.HashMap;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

import kotlin.Unit;

public final class PublicationsListView extends FrameLayout {
    /**
     * Copied into an adapter only when one is built in bind or rebuilt in setMode, so changing it
     * later leaves the current adapter as it is.
     */
    public boolean haveIssues;
    /**
     * Nullable; when it is null, scrolling near the end notifies no one.
     */
    public Listener listener;
    /**
     * Handed to each adapter built here, so the adapters' subscriptions are disposed when the view
     * detaches.
     */
    public final CompositeDisposable subscription;
    public final int verticalItemSpacing;
    public final int horizontalItemSpacing;
    /**
     * Raw map from a view id, boxed to Integer, to its found view; created on first use by
     * getRecycler.
     */
    public HashMap viewCache;
    /**
     * Set in the constructor; stays null if inflation returns null, and most methods here
     * dereference it without checking.
     */
    public RecyclerView itemsRecycler;

    public PublicationsListView(Context context) {
        this(context, null);
    }

    // Asks the listener for more items once the end of the list is near
    public static final void handleScroll(PublicationsListView view, RecyclerView recyclerView) {
        // A negative count is ignored. Only counts from 0 to 4 notify, and every call while in
        // that range notifies again.
        int cellsUntilEnd = ArticleUtils.getCellsUntilEnd(recyclerView);
        if (cellsUntilEnd >= 0 && cellsUntilEnd < 5) {
            Listener listener = view.listener;
            if (listener != null) {
                listener.onScrolledNearEnd(view);
            }
        }
    }

    public final boolean getHaveIssues() {
        return this.haveIssues;
    }

    public final int getHorizontalItemSpacing() {
        return this.horizontalItemSpacing;
    }

    public final RecyclerView getItemsRecycler() {
        return this.itemsRecycler;
    }

    public final Listener getListener() {
        return this.listener;
    }

    // Looks the recycler up once and caches it by id
    public final RecyclerView getRecycler() {
        int publications_detailed_items_view = R.id.publications_detailed_items_view;
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = (View) this.viewCache.get(publications_detailed_items_view);
        if (view == null) {
            // A null result from findViewById is also stored, but a stored null fails the null
            // check, so the lookup runs again on the next call.
            view = findViewById(publications_detailed_items_view);
            this.viewCache.put(publications_detailed_items_view, view);
        }
        return (RecyclerView) view;
    }

    public final CompositeDisposable getSubscription() {
        return this.subscription;
    }

    public final int getVerticalItemSpacing() {
        return this.verticalItemSpacing;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // CompositeDisposable.clear disposes every held subscription but keeps the composite
        // usable, so adapters bound after reattaching can still add to it.
        this.subscription.clear();
    }

    public final void setHaveIssues(boolean haveIssues) {
        this.haveIssues = haveIssues;
    }

    public final void setItemsRecycler(RecyclerView recyclerView) {
        this.itemsRecycler = recyclerView;
    }

    public final void setListener(Listener listener) {
        this.listener = listener;
    }

    public final void setTopOffset(int offset) {
        RecyclerView recyclerView = this.itemsRecycler;
        // Only the top padding changes; the left and right padding set by setMode stays as it is.
        recyclerView.setPadding(recyclerView.getPaddingLeft(), offset, recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());
    }

    public final void bind(List<? extends HubItemView<?>> newspapers, String baseUrl) {
        if (newspapers.isEmpty()) {
            // The adapter is cleared at once, but the measured callback below still runs and
            // installs a new adapter with the empty list.
            this.itemsRecycler.setAdapter(null);
        }
        // The item size depends on the measured width, so binding waits for measurement
        LayoutInflaterProvider.whenMeasured(this, it -> {
            RecyclerView.Adapter adapter = this.itemsRecycler.getAdapter();
            // Only a PublicationAdapter is reused; any other adapter counts as none and is
            // replaced.
            SafeListAdapter listAdapter = (PublicationAdapter) (!(adapter instanceof PublicationAdapter) ? null : adapter);
            if (listAdapter == null) {
                int columnCount = getResources().getInteger(R.integer.publications_column_count);
                int availableWidth = getMeasuredWidth() - this.itemsRecycler.getPaddingLeft() - this.itemsRecycler.getPaddingRight();
                // The column count is passed twice, once as columns and once as the span count.
                int itemWidth = LayoutMath.itemWidth(this.horizontalItemSpacing, columnCount, availableWidth, columnCount);
                // The cover height is 1.29 times the width and is truncated, so a width of 200
                // gives a height of 258.
                int itemHeight = (int) (itemWidth * 1.29F);
                RecyclerView recyclerView = this.itemsRecycler;
                PublicationAdapter gridAdapter = new PublicationGridAdapter(baseUrl, new Point(itemWidth, itemHeight), false, this.subscription);
                // The adapter type follows the layout manager already set, so setMode must run
                // before bind, as setPublications does.
                if (!(recyclerView.getLayoutManager() instanceof GridLayoutManager)) {
                    // Any non-grid manager gets the list adapter, which is built around the grid
                    // adapter just made.
                    gridAdapter = new PublicationListAdapter(gridAdapter);
                }
                gridAdapter.haveIssues = this.haveIssues;
                gridAdapter.setItems((List) newspapers);
                recyclerView.setAdapter(gridAdapter);
            } else {
                // An existing adapter keeps its size and issues flag and only takes the new items.
                listAdapter.setItems(newspapers);
            }
            return Unit.INSTANCE;
        });
    }

    /** Shows the publications in the given layout, with covers from the image server. */
    public final void setPublications(List<? extends HubItemView<?>> publications, ViewMode viewMode) {
        setMode(viewMode);
        bind(publications, ServiceSettings.getImageServerUrl());
    }

    public final void setMode(ViewMode viewMode) {
        LinearLayoutManager linearLayoutManager;
        GridLayoutManager gridLayoutManager;
        // All decorations are removed first so that spacing from an earlier mode does not pile up
        // with the new one.
        while (this.itemsRecycler.getItemDecorationCount() > 0) {
            this.itemsRecycler.removeItemDecorationAt(0);
        }
        int ordinal = viewMode.ordinal();
        // For an ordinal other than 0, 2 or 4, the layout manager stays as it was and the view is
        // left without decorations.
        if (ordinal == 0) {
            // The default LinearLayoutManager lays items out vertically.
            linearLayoutManager = new LinearLayoutManager(getContext());
            this.itemsRecycler.setLayoutManager(linearLayoutManager);
            this.itemsRecycler.addItemDecoration(new ExcludedTypeDecoration(this.horizontalItemSpacing));
        } else if (ordinal == 2) {
            int integer = getResources().getInteger(R.integer.publications_column_count);
            gridLayoutManager = new GridLayoutManager(getContext(), integer);
            gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The adapter is read on each call, so the lookup follows whatever adapter is
                    // set later; with no adapter, every item takes one span.
                    RecyclerView.Adapter adapter = PublicationsListView.this.getItemsRecycler().getAdapter();
                    Integer viewType;
                    if (adapter != null) {
                        viewType = adapter.getItemViewType(position);
                    } else {
                        viewType = null;
                    }
                    // Items of view type 16 take the whole row
                    return (viewType != null && viewType.intValue() == 16) ? integer : 1;
                }
            });
            this.itemsRecycler.setLayoutManager(gridLayoutManager);
            this.itemsRecycler.addItemDecoration(new ExcludedTypeDecoration(this.verticalItemSpacing));
            int edgePadding = getResources().getDimensionPixelOffset(R.dimen.publications_edge_padding);
            RecyclerView recyclerView = this.itemsRecycler;
            // The right padding is reduced by the horizontal spacing. With an edge padding of 16
            // and a spacing of 8, the left padding is 16 and the right padding is 8.
            recyclerView.setPadding(edgePadding, recyclerView.getPaddingTop(), edgePadding - this.horizontalItemSpacing, recyclerView.getPaddingBottom());
        } else if (ordinal == 4) {
            // The orientation is 0, which is horizontal, and the layout is not reversed.
            linearLayoutManager = new LinearLayoutManager(getContext(), 0, false);
            this.itemsRecycler.setLayoutManager(linearLayoutManager);
            this.itemsRecycler.addItemDecoration(new LeftEdgeDecoration(this.horizontalItemSpacing));
        }
        // An existing PublicationAdapter is rebuilt to suit the new mode, keeping its items and
        // taking the view's issues flag. Any other adapter, or none, is left untouched.
        RecyclerView.Adapter adapter = this.itemsRecycler.getAdapter();
        if (!(adapter instanceof PublicationAdapter)) {
            adapter = null;
        }
        PublicationAdapter publicationAdapter = (PublicationAdapter) adapter;
        if (publicationAdapter != null) {
            PublicationAdapter publicationGridAdapter;
            if (viewMode.ordinal() != 2) {
                // Every mode other than ordinal 2 gets a list adapter built around the old
                // adapter.
                publicationGridAdapter = new PublicationListAdapter(publicationAdapter);
            } else {
                // The grid adapter reuses the old adapter's base URL, size, layout flag and
                // subscription, so covers keep the size computed in bind.
                publicationGridAdapter = new PublicationGridAdapter(publicationAdapter.getBaseUrl(), publicationAdapter.getPageSize(), publicationAdapter.isLinearLayout(), publicationAdapter.getSubscription());
            }
            publicationGridAdapter.haveIssues = this.haveIssues;
            publicationGridAdapter.setItems(publicationAdapter.getCurrentList());
            this.itemsRecycler.setAdapter(publicationGridAdapter);
        }
    }

    public PublicationsListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // The spacing fields are set before inflation because setMode, called below, reads them.
        this.subscription = new CompositeDisposable();
        this.verticalItemSpacing = getResources().getDimensionPixelOffset(R.dimen.publications_publication_vertical_cell_spacing);
        this.horizontalItemSpacing = getResources().getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing);
        // With this view given as the root, inflate attaches the layout and returns this view, so
        // the recycler is found among its children.
        View inflate = LayoutInflater.from(context).inflate(R.layout.publications_list_view, this);
        if (inflate != null) {
            RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.publications_detailed_items_view);
            this.itemsRecycler = recyclerView;
            // itemsRecycler must be assigned before this call, since setMode changes its layout
            // manager and decorations.
            setMode(ViewMode.Grid);
            this.itemsRecycler.addOnScrollListener(new PublicationsListScrollListener(this));
        }
    }

    /**
     * Callback for paging; it receives this view so that one listener can serve several lists.
     */
    public interface Listener {
        void onScrolledNearEnd(PublicationsListView view);
    }
}
