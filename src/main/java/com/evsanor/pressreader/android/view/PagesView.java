/*
 * Shows an issue's pages as a horizontal strip of selectable thumbnails. loadIssue uses the issue
 * from the local library when it is found, and otherwise fetches page info through PageUrlLoader.
 * The result comes back through showIssue or showPageUrls, which post to the UI thread to install
 * an adapter and then call configureLayout. Selections are 1-based page numbers. Each adapter
 * copies selectedPages when it is built, toggles its own copy on taps and hands that live set to
 * the PageSelectionListener.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.core.graphics.glide.PRAppGlideModule;

import app.core.ResourceIds2;
import app.di.providers.PressApp;
import app.notify.ServiceRegistry;
import app.library.item.LibraryItem;
import app.pdf.thumbnail.ImageSizes;
import app.pdf.thumbnail.PageThumbnails;
import app.article.util.ArticleUtils;
import app.publications.flow.BaseFlowAdapter;
import app.publications.flow.PageViewHolder;
import app.feed.decor.AlternatingPaddingDecoration;
import app.media.avatar.PageUrlLoader;
import app.client.mobile.core.ui.pages.contract.PagesViewContract;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import io.reactivex.functions.Consumer;

public class PagesView extends RecyclerViewEx implements PagesViewContract {
    /**
     * Holds the bitmap loads started by IssuePagesAdapter; the page-list request in loadIssue is
     * added to the presenter's own disposables instead.
     */
    public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Holds 1-based page numbers. It is read once by each new adapter and again by
     * scrollToSelectedPage, so a later change does not reach an adapter that is already set.
     */
    public Set<Integer> selectedPages;
    public PageSelectionListener listener;
    public LinearLayoutManager layoutManager;
    /**
     * Set by configureLayout once an adapter and a layout direction are in place.
     */
    public boolean ready;
    public PageUrlLoader presenter;

    public PagesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        presenter = new PageUrlLoader(this);
    }

    /**
     * Returns a fixed horizontal padding of ArticleUtils.scaleToDensity(8) whatever padding was
     * set in XML or code; getPaddingRight below matches it.
     */
    @Override
    public int getPaddingLeft() {
        return ArticleUtils.scaleToDensity(8);

    }

    @Override
    public int getPaddingRight() {
        return ArticleUtils.scaleToDensity(8);

    }

    /**
     * The local lookup is by name. On a miss, the issue info request runs on the io scheduler, its
     * response goes to presenter.onPagesLoaded, and the subscription is added to the presenter's
     * disposables.
     */
    public void loadIssue(String issueId) {
        PageUrlLoader presenter = this.presenter;
        LibraryItem issue = PressApp.instance.getLibrary().findItemByName(issueId);
        if (issue != null) {
            presenter.view.showIssue(issue);
        } else {
            // not available locally, request the page list
            presenter.disposables.add(ArticleUtils.getIssueInfo(ServiceRegistry.getDefaultService(), issueId)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(response -> presenter.onPagesLoaded(issueId, response)));
        }
    }

    public void setListener(PageSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void showIssue(LibraryItem issue) {
        // Posted because the remote response arrives on an io thread, while adapters must be set
        // on the UI thread.
        post(() -> {
            setAdapter(new IssuePagesAdapter(issue));
            configureLayout(issue.reverseLayout);
        });
    }

    public void setSelectedPages(Set<Integer> selectedPages) {
        this.selectedPages = selectedPages;
    }

    @Override
    public void showPageUrls(PagesViewContract.PageUrls pageList) {
        post(() -> {
            setAdapter(new UrlPagesAdapter(pageList.urls));
            configureLayout(pageList.reverseLayout);
        });
    }

    /**
     * Turns the first page number the set yields into a 0-based position, so page 3 scrolls to
     * position 2. For a HashSet this is not necessarily the lowest page. Nothing happens when the
     * set is null or empty.
     */
    public final void scrollToSelectedPage() {
        if (selectedPages != null && selectedPages.size() > 0) {
            scrollToPosition(selectedPages.iterator().next() - 1);
        }
    }

    /**
     * The scroll is posted so it runs after the current message, once the adapter that was just
     * set can lay out its items.
     */
    public final void configureLayout(boolean reverseLayout) {
        layoutManager.setReverseLayout(reverseLayout);
        addItemDecoration(new AlternatingPaddingDecoration(reverseLayout));
        this.ready = true;
        post(this::scrollToSelectedPage);
    }

    /**
     * Called after every toggle with the adapter's own checkedPages set, not a copy.
     */
    public interface PageSelectionListener {
        void onSelectionChanged(Set<Integer> pages);
    }

    /**
     * Base for both adapters. It owns the checked-page set, builds the holder views and wires
     * tap-to-toggle, while subclasses supply the item count and the image loading.
     */
    public abstract class SelectablePagesAdapter extends BaseFlowAdapter {
        public Set<Integer> checkedPages;

        public SelectablePagesAdapter() {
            checkedPages = new HashSet<>();
            if (selectedPages != null) {
                checkedPages.addAll(selectedPages);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final SelectableViewPage imageView = new SelectableViewPage(getContext());
            imageView.setId(ResourceIds2.image);
            RelativeLayout relativeLayout = new RelativeLayout(getContext());
            // Each page is a bottom-aligned image. Its width is ImageSizes.scaleWidth of a
            // density-scaled 140, and its height equals this list's height at the moment the
            // holder is created.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ImageSizes.scaleWidth(ArticleUtils.scaleToDensity(140)), getHeight());
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            relativeLayout.addView(imageView, params);

            return new PageHolder(relativeLayout);
        }

        public class PageHolder extends PageViewHolder {
            public SelectableViewPage pageView;

            public PageHolder(View v) {
                super(v);
                pageView = v.findViewById(ResourceIds2.image);
            }

            @Override
            public void bind() {
                PRAppGlideModule.clear(getContext(), pageView);
            }
        }

        public SelectableViewPage bindPage(PageHolder holder, int position) {
            SelectableViewPage page = holder.pageView;
            final int pageNumber = position + 1;
            page.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // remove reports whether the page was checked, so one call both tests and
                    // unchecks. For example, tapping unchecked page 4 returns false, marks the
                    // view checked and adds 4.
                    boolean removed = checkedPages.remove(pageNumber);
                    page.setChecked(!removed);
                    if (!removed)
                        checkedPages.add(pageNumber);
                    PageSelectionListener listener = getPagesView().listener;
                    if (listener != null) {
                        listener.onSelectionChanged(checkedPages);
                    }
                    page.invalidate();
                }
            });
            page.setChecked(checkedPages.contains(pageNumber));
            // setPageNumber gets the 0-based position, while the selection state uses position + 1.
            page.setPageNumber(position);
            // Clears any image left over from a recycled holder until the subclass loads this
            // page's image.
            page.setImageBitmap(null);
            return page;
        }

        final PagesView getPagesView() {
            return PagesView.this;
        }
    }

    /**
     * Used for a library item already on the device; each page image is composed from its stored
     * page layers.
     */
    public class IssuePagesAdapter extends SelectablePagesAdapter {
        public LibraryItem issue;

        public IssuePagesAdapter(LibraryItem issue) {
            this.issue = issue;
        }

        @Override
        public int getItemCount() {
            return issue.pageCount;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            SelectableViewPage page = bindPage((PageHolder)holder, position);
            final int pageNumber = position + 1;
            io.reactivex.disposables.Disposable disposable = io.reactivex.Single.fromCallable(new Callable<Bitmap>() {
                @Override
                public Bitmap call() throws Exception {
                    // Runs on the io scheduler and looks up the layers by the 1-based page number
                    // in the issue's pages directory.
                    Bitmap[] bitmaps = PageThumbnails.loadPageBitmaps(issue.getPagesDir(), pageNumber);
                    // The first layer must exist because it sets the result's size and config.
                    // Later null entries are skipped, and each layer is drawn at the origin with
                    // an identity matrix, so later layers land over earlier ones.
                    if (bitmaps != null && bitmaps.length != 0 && bitmaps[0] != null) {
                        // draw all page layers onto one bitmap
                        Bitmap result = Bitmap.createBitmap(bitmaps[0].getWidth(), bitmaps[0].getHeight(),
                                bitmaps[0].getConfig());
                        Canvas canvas = new Canvas(result);
                        for (Bitmap bitmap : bitmaps) {
                            if (bitmap != null) {
                                canvas.drawBitmap(bitmap, new Matrix(), null);
                            }
                        }
                        return result;
                    }
                    return null;

                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Bitmap>() {
                        @Override
                        public void accept(Bitmap bitmap) throws Exception {
                            page.setImageBitmap(bitmap);
                        }
                    });
            // Added to the view's disposables, not the presenter's.
            disposables.add(disposable);
        }
    }

    /**
     * Used when the issue is not local. Each item loads its page image from a URL with Glide and
     * scales it with fitCenter.
     */
    public class UrlPagesAdapter extends SelectablePagesAdapter {
        public List<String> pageUrls;

        public UrlPagesAdapter(List<String> pageUrls) {
            this.pageUrls = pageUrls;
        }

        @Override
        public int getItemCount() {
            return pageUrls.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            SelectableViewPage page = bindPage((PageHolder)holder, position);
            com.bumptech.glide.Glide.with(holder.itemView.getContext())
                    .load(pageUrls.get(position))
                    .apply(new com.bumptech.glide.request.RequestOptions().fitCenter())
                    .into(page);

        }
    }
}
