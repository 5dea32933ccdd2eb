/*
 * Shows the DownloadedViewModel's items as a horizontal strip of thumbnails. The constructors
 * build an empty horizontal RecyclerView. bind then attaches a fresh DownloadsAdapter and a scroll
 * listener, sizes thumbnails from the screen width, and subscribes to the model's initModel stream
 * on the main thread. The Rx subscriptions go into one CompositeDisposable, which is shared with
 * the adapter and cleared when the view leaves the window.
 */
package com.evsanor.pressreader.android.oem.publications.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.v2.thumbnail.view.MyLibraryThumbnailView;
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView;

import java.util.ArrayList;
import java.util.List;

import app.article.util.ArticleUtils;
import app.downloads.DownloadedCountUpdater;
import app.downloads.ThumbnailBinder;
import app.library.downloaded.model.DownloadedViewModel;
import app.library.item.LibraryItem;
import app.main.startup.ViewIds;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The downloaded issues of My Library as one horizontal row of thumbnails (the home feed's
 * downloaded strip); DownloadedExpandedView shows them as a grid. Thumbnails are bound to the
 * model's items, selection and edit mode.
 */
public class DownloadedView extends FrameLayout {

    /**
     * Cleared rather than disposed on detach, so it still accepts the subscriptions that a later
     * bind adds.
     */
    private final CompositeDisposable subscription = new CompositeDisposable();

    public DownloadedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // No parent is known here, and init does not read its parent argument anyway.
        init(context, null);
    }

    public DownloadedView(Context context, ViewGroup parent) {
        super(context);
        init(context, parent);
    }

    public CompositeDisposable getSubscription() {
        return subscription;
    }

    /** Builds the view's content: here one horizontal list. */
    public void init(Context context, ViewGroup parent) {
        RecyclerView recyclerView = new RecyclerView(context);
        // The id lets bind find this list again through findCachedView.
        recyclerView.setId(ViewIds.downloads_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Full width so the strip spans the view; the height follows the thumbnails.
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void bind(DownloadedViewModel model) {
        Point size = ArticleUtils.getScreenSize(getContext());
        RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.downloads_recycler_view);
        // A new adapter on every bind. It gets the view's disposable container, so anything it
        // adds there is cleared along with the view's own subscriptions on detach.
        DownloadsAdapter adapter = new DownloadsAdapter(model, subscription);
        recyclerView.setAdapter(adapter);
        ListCallback callback = new ListCallback(this, model);
        // Removing the old listeners first keeps repeated binds from stacking ListCallbacks on the
        // same list.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(callback);
        // A row holds about three thumbnails on a phone's width.
        int thumbWidth = size.x / (ArticleUtils.isTablet() ? 5 : 3);
        // For example, a 1080 px wide phone gives 1080 / 3 = 360 px thumbnails, and a 2000 px
        // tablet gives 2000 / 5 = 400. The full screen size goes along too, and ItemsConsumer
        // receives the results on the main thread.
        subscription.add(model.initModel(thumbWidth, size.x, size.y).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ItemsConsumer(adapter)));
    }

    /**
     * This is plain findViewById, so it returns null if no view in this tree has the id.
     */
    public View findCachedView(int id) {
        return findViewById(id);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        subscription.clear();
    }

    /** Recounts the thumbnails on screen after each scroll. */
    public static final class ListCallback extends RecyclerView.OnScrollListener {
        public final DownloadedView downloadedView;
        public final DownloadedViewModel model;

        public ListCallback(DownloadedView downloadedView, DownloadedViewModel model) {
            this.downloadedView = downloadedView;
            this.model = model;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Posting defers the recount until the current scroll callback has finished. The
            // updater gets this callback and, through it, the view and the model.
            recyclerView.post(new DownloadedCountUpdater(this));
        }
    }

    /** The thumbnails of the model's items; expanded (grid) cells take the whole cell width. */
    public static final class DownloadsAdapter extends RecyclerView.Adapter<DownloadsAdapter.ViewHolder> {
        public final DownloadedViewModel model;
        public final CompositeDisposable subscription;
        /**
         * Starts empty, so getItemCount is 0 until a list is assigned.
         */
        public List<LibraryItem> items = new ArrayList<>();
        public boolean expanded;

        public DownloadsAdapter(DownloadedViewModel model, CompositeDisposable subscription) {
            this.model = model;
            this.subscription = subscription;
        }

        /**
         * Read only in onCreateViewHolder, so it affects holders created after the call, not those
         * already on screen.
         */
        public void setExpanded(boolean expanded) {
            this.expanded = expanded;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyLibraryThumbnailView view = new MyLibraryThumbnailView(parent.getContext(), null);
            view.setLayoutParams(new RecyclerView.LayoutParams(
                    expanded ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // A fresh binder per bind gets the adapter, holder and position, plus the model and
            // the current items.
            new ThumbnailBinder(this, holder, position).invoke(model, items);
        }

        @Override
        public void onViewRecycled(ViewHolder holder) {
            // Clears the thumbnail before the holder is reused for another position.
            holder.thumbnailView.clear();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public static final class ViewHolder extends RecyclerView.ViewHolder {
            public final ThumbnailView thumbnailView;

            public ViewHolder(ThumbnailView thumbnailView) {
                super(thumbnailView);
                this.thumbnailView = thumbnailView;
            }
        }
    }
}
