/*
 * A horizontal carousel of publication cells that inflates its layout, sets up the inner
 * RecyclerView as a left-to-right list with edge spacing, and fills it through bind. Flags set
 * through setters are copied onto each adapter when it is created, so they must be set before bind
 * to take effect. Every adapter shares the view's CompositeDisposable. The layout manager state
 * from getRecyclerState can be passed back into bind to restore the scroll position, and
 * handleScroll tells the registered ScrollListener when the end is near.
 */
package com.evsanor.pressreader.android.publications.view;

import android.content.Context;
import android.graphics.Point;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.publications.model.HubItemView;

import app.article.util.ArticleUtils;
import app.publications.flow.SafeListAdapter;
import app.feed.decor.LeftEdgeDecoration;
import app.resources2.DimenRes;
import app.resources2.LayoutRes;
import app.resources2.ViewIds;
import com.evsanor.pressreader.android.publications.adapter.PublicationGridAdapter;
import app.publications.details.observers.PublicationsSectionScrollListener;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

public class PublicationsSectionView extends FrameLayout {
    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    public Object idObject;
    public boolean haveIssues;
    public boolean linkedService;
    public ScrollListener scrollListener;
    /**
     * Final, so one container lasts for the view's lifetime and is handed to every adapter that
     * createAdapter builds.
     */
    public final CompositeDisposable subscription = new CompositeDisposable();
    public RecyclerView itemsRecycler;

    /**
     * The listener receives the section itself, so one listener can serve several carousels.
     */
    public interface ScrollListener {
        void onScrolled(PublicationsSectionView view);
    }

    public PublicationsSectionView(Context context) {
        this(context, null);
    }

    public PublicationsSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this frame as root attaches the layout under it and returns the frame, so
        // the following lookup searches the inflated children.
        View view = LayoutInflater.from(context).inflate(getLayoutId(), this);
        if (view != null) {
            RecyclerView recyclerView = (RecyclerView) view.findViewById(ViewIds.publications_carousel_items_view);
            this.itemsRecycler = recyclerView;
            recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            RecyclerView recyclerView2 = this.itemsRecycler;
            recyclerView2.addItemDecoration(new LeftEdgeDecoration(getItemSpacing()));
            RecyclerView recyclerView3 = this.itemsRecycler;
            // Keeps the carousel's scrolling from being coordinated with an enclosing
            // nested-scrolling parent.
            recyclerView3.setNestedScrollingEnabled(false);
            RecyclerView recyclerView4 = this.itemsRecycler;
            recyclerView4.addOnScrollListener(new PublicationsSectionScrollListener(this));
        }
    }

    /**
     * These sizes are pixel offsets truncated to int, and they are non-final so subclasses can
     * change cell geometry used by bind.
     */
    public int getItemHeight() {
        Context context = getContext();
        return context.getResources().getDimensionPixelOffset(DimenRes.publications_publication_cell_height);
    }

    public int getItemSpacing() {
        Context context = getContext();
        return context.getResources().getDimensionPixelOffset(DimenRes.publications_publication_cell_spacing);
    }

    public int getItemWidth() {
        Context context = getContext();
        return context.getResources().getDimensionPixelOffset(DimenRes.publications_publication_cell_width);
    }

    public final boolean getHaveIssues() {
        return this.haveIssues;
    }

    public final Object getIdObject() {
        return this.idObject;
    }

    public final RecyclerView getItemsRecycler() {
        return this.itemsRecycler;
    }

    /**
     * An override must still supply a RecyclerView with the carousel items id, because the
     * constructor uses it without a null check.
     */
    public int getLayoutId() {
        return LayoutRes.publications_carousel_view;
    }

    /**
     * Returns null when no layout manager is set; otherwise the state can be fed back into bind.
     */
    public final Parcelable getRecyclerState() {
        Parcelable parcelable;
        RecyclerView recyclerView = this.itemsRecycler;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager != null) {
            parcelable = layoutManager.onSaveInstanceState();
        } else {
            parcelable = null;
        }
        return parcelable;
    }

    public final ScrollListener getScrollListener() {
        return this.scrollListener;
    }

    public final CompositeDisposable getSubscription() {
        return this.subscription;
    }

    public final void setHaveIssues(boolean haveIssues) {
        this.haveIssues = haveIssues;
    }

    public final void setIdObject(Object idObject) {
        this.idObject = idObject;
    }

    public final void setItemsRecycler(RecyclerView recyclerView) {
        this.itemsRecycler = recyclerView;
    }

    public final void setLinkedService(boolean linkedService) {
        this.linkedService = linkedService;
    }

    public final void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void bind(List<? extends HubItemView<?>> list, String baseUrl, Parcelable parcelable) {
        int itemWidth = getItemWidth();
        if (!ArticleUtils.isNormalOrLarger()) {
            // Fit two cells across the shorter screen side
            Point realScreenSize = ArticleUtils.getRealScreenSize(getContext());
            // For example, on a 720x1280 screen with 8px spacing this gives (720 - 32) / 2 = 344,
            // and the configured width is used if it is smaller.
            itemWidth = Math.min(itemWidth, (Math.min(realScreenSize.x, realScreenSize.y) - (getItemSpacing() * 4)) / 2);
        }
        // The Point carries the cell width in x and the height in y.
        SafeListAdapter createAdapter = createAdapter(baseUrl, new Point(itemWidth, getItemHeight()));
        createAdapter.setItems(list);
        RecyclerView recyclerView = this.itemsRecycler;
        // A fresh adapter replaces the previous one on each bind, so old items are not kept.
        recyclerView.setAdapter(createAdapter);
        RecyclerView recyclerView2 = this.itemsRecycler;
        RecyclerView.LayoutManager layoutManager = recyclerView2.getLayoutManager();
        if (layoutManager != null) {
            // Restoring after the adapter is set lets the saved position apply to the new items.
            layoutManager.onRestoreInstanceState(parcelable);
        }
    }

    public PublicationGridAdapter createAdapter(String baseUrl, Point pageSize) {
        PublicationGridAdapter publicationGridAdapter = new PublicationGridAdapter(baseUrl, pageSize, true, this.subscription);
        // Copied at creation; later setter calls do not reach an adapter that already exists.
        publicationGridAdapter.haveIssues = this.haveIssues;
        publicationGridAdapter.isLinkedService = this.linkedService;
        return publicationGridAdapter;
    }

    // Notifies the scroll listener once fewer than five cells remain
    public static final void handleScroll(PublicationsSectionView publicationsSectionView, RecyclerView recyclerView) {
        // Negative counts are ignored. With 3 cells left the listener fires, but with 5 it does
        // not; every call inside the range fires again, so the listener must tolerate repeats.
        int cellsUntilEnd = ArticleUtils.getCellsUntilEnd(recyclerView);
        if (cellsUntilEnd >= 0 && cellsUntilEnd < 5) {
            ScrollListener scrollListener = publicationsSectionView.scrollListener;
            if (scrollListener != null) {
                scrollListener.onScrolled(publicationsSectionView);
            }
        }
    }
}
