/*
 * Feeds the My Library list. reloadItems builds rows from the library filtered by the sort
 * settings and sorted by IssueComparator, optionally headed by the publication's latest issue, and
 * keeps check marks across reloads. refresh redraws, then loads that latest issue in a background
 * task and reloads if its id or date changed. Each bound row wires clicks for opening,
 * downloading, details and selection, with one debounce shared by the row's click targets.
 * Selection lives on the group items, and getFilteredItems is the query used for summaries, bulk
 * flags and deletion.
 */
package app.mylibrary;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.thumbnail.NewspaperItemView;

import app.core.ScreenNavigator;
import app.notify.Box;
import app.library.item.MyLibraryCatalog;
import app.library.item.LibraryItem;
import i.a.a.a.h1.library.db.MyLibraryItemDbAdapter;
import app.pdf.thumbnail.MyLibraryRequest;
import app.article.util.ArticleUtils;
import app.di.providers.PressApp;
import app.publications.flow.SafeScaleDetector;
import app.publications.flow.ScaleEndListener;
import app.publications.flow.ScaleTouchListener;
import app.localstore.list.BaseIssueAdapter;
import app.localstore.list.IssueGridLayout;
import app.localstore.list.ViewMode;
import app.resources2.LayoutRes;
import app.resources2.StringResources;
import app.resources2.ViewIds;
import app.util.io.IoUtils;
import app.util2.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Adapter for My Library list view
 *
 */
public abstract class LibraryListAdapter extends BaseIssueAdapter {
    public final MyLibraryController callbacks;
    public final SortSettings filter;
    /**
     * Rows being shown. reloadItems refills it in place and RemoveItemRunnable shrinks it, so
     * adapter positions index straight into it.
     */
    public List<MyLibraryGroupItem> items;
    public final LibraryAdapterListener listener;
    /**
     * Background lookup of the latest issue, started by refresh and cancelled by refresh and
     * clearBitmapCache.
     */
    public AsyncTask<Void, Void, LibraryItem> loadTask;
    /**
     * Latest issue of the filtered publication. It goes at the head of items only when no library
     * copy of it is as new.
     */
    public LibraryItem pinnedIssue;

    /**
     * pinnedIssue is loaded before reloadItems because reloadItems reads it; both run on the
     * calling thread.
     */
    public LibraryListAdapter(Context context, RecyclerView itemGrid, IssueGridLayout gridManager, SortSettings catalogFilter, MyLibraryController callbacks, ViewMode mode) {
        super(context, itemGrid, gridManager, 10, mode);
        this.items = new ArrayList<>();
        this.callbacks = callbacks;
        this.listener = callbacks;
        this.filter = catalogFilter;
        pinnedIssue = loadLatestIssue();
        reloadItems();
    }

    /**
     * Builds a MyLibraryRequest, binds the view and attaches the click, long-click and pinch
     * listeners. Each listener works on the item captured at bind time.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemHolder<NewspaperItemView> imageHolder = (ItemHolder<NewspaperItemView>) holder;
        MyLibraryGroupItem item = items.get(position);
        final NewspaperItemView newspaperItem = imageHolder.thumbnail;

        newspaperItem.setViewMode(viewMode);
        newspaperItem.setShadow(getPlaceholderIcon(viewMode));
        MyLibraryRequest request = new MyLibraryRequest();
        request.paper = item;
        // The next-issue date is considered only while a text filter is active and the row is
        // catalog-only.
        boolean isLatestIssueSingleItem = !TextUtils.isEmpty(filter.filterText)
                && item.issue.catalogOnly;
        request.showNextIssueDate = isLatestIssueSingleItem && item.issue.getDate() != null;
        if (request.showNextIssueDate) {
            // The date is shown only when another row follows this one.
            MyLibraryGroupItem next = (position + 1) < items.size() ? items.get(position + 1) : null;
            if ((next == null) || (item.issue.getDate() == null)) {
                request.showNextIssueDate = false;
            } else {
                // Adds one calendar day to the issue date, so day 5 becomes day 6. The check below
                // keeps the flag only when that day is later than the issue date.
                Calendar cal = Calendar.getInstance();
                cal.setTime(item.issue.getDate());
                cal.add(Calendar.DATE,1);
                if (item.issue.getDate().getTime() >= cal.getTime().getTime()) {
                    request.showNextIssueDate = false;
                } else {
                    request.nextIssueDate = cal.getTime();
                }
            }
        }
        newspaperItem.setIsLastItemInRow(isLastColumn(position));
        applyLayoutParams(request, viewMode);
        ((ItemViewBinder) newspaperItem).bind(request.width, request.index, request, callbacks, filter);
        newspaperItem.requestLayout();

        // A long press on the thumbnail enters or changes selection instead of opening.
        newspaperItem.setOnLongClickListener(view -> {
            toggleSelection(item, newspaperItem);
            return true;
        });

        // One timestamp per bound row, shared by the progress, info and thumbnail clicks. A tap
        // within 1000 ms of the last accepted one is dropped: taps at 0 and 800 ms give one
        // action, and a third at 1500 ms is accepted.
        final Box lastClick = new Box<>(Long.valueOf(0L));
        newspaperItem.getDownloadProgress().setOnClickListener(view -> {
            // The difference is in milliseconds; abs also rejects taps if the clock has moved
            // back.
            long secondsAfterLastOpen = Math.abs(((Long) lastClick.value).longValue() - System.currentTimeMillis());
            if (secondsAfterLastOpen <= 1000) {
                return;
            }
            lastClick.value = System.currentTimeMillis();
            if (listener != null) {
                // A row neither downloaded nor started begins its download; otherwise the progress
                // control opens the newspaper.
                if (!item.issue.isDownloaded() && !item.issue.downloadStarted) {
                    ((MyLibraryController)listener).toggleIssueDownload(item.issue, true);
                } else {
                    ArticleUtils.openNewspaper(((MyLibraryController)listener).activity, NewspaperInfo.fromIssue(item.issue));
                }
            }
            newspaperItem.invalidate();
        });
        newspaperItem.getItemInfo().setOnClickListener(view -> {
            long secondsAfterLastOpen = Math.abs(((Long) lastClick.value).longValue() - System.currentTimeMillis());
            if (secondsAfterLastOpen <= 1000) {
                return;
            }
            lastClick.value = System.currentTimeMillis();
            // In edit mode the info area flips the check mark. Otherwise list mode opens the issue
            // and other modes open the issue details.
            if (callbacks.editing) {
                item.checked ^= true;
                updateSummary();
            } else {
                if (viewMode.equals(ViewMode.List)) {
                    ((MyLibraryController) listener).openIssue(item);
                } else {
                    // Locale.US keeps the digits of the yyyyMMdd date ASCII whatever the device
                    // locale. An issue without a date opens the details without one.
                    String date = item.issue.getDate() == null ? null : new SimpleDateFormat("yyyyMMdd", Locale.US).format(item.issue.getDate());
                    PressApp.instance.appSettings.openIssueDetails(ScreenNavigator.getCurrentRouter(context), item.issue.getId(), item.issue.version, date, -1);
                }
            }
            newspaperItem.invalidate();
        });
        newspaperItem.getItemInfo().setOnLongClickListener(view -> {
            toggleSelection(item, newspaperItem);
            return true;
        });
        newspaperItem.setOnClickListener(view -> {
            long secondsAfterLastOpen = Math.abs(((Long) lastClick.value).longValue() - System.currentTimeMillis());
            // In edit mode the debounce is bypassed so quick taps can check and uncheck, but each
            // tap still resets the shared timestamp.
            if (secondsAfterLastOpen <= 1000 && !callbacks.editing) {
                return;
            }
            lastClick.value = System.currentTimeMillis();
            if (callbacks.editing) {
                item.checked ^= true;
                updateSummary();
            } else {
                ((MyLibraryController)listener).openIssue(item);
            }
            newspaperItem.invalidate();
        });
        // Pinch gestures on the thumbnail go through a scale detector wired as its touch listener.
        SafeScaleDetector scaleDetector = new SafeScaleDetector(newspaperItem.getContext(), new ScaleEndListener(newspaperItem));
        newspaperItem.setOnTouchListener(new ScaleTouchListener(scaleDetector));
        if (this.listener != null) {
            ((MyLibraryController)this.listener).cacheIssueBitmap(item, imageHolder.thumbnail);
        }
        imageHolder.itemView.requestLayout();
    }

    /**
     * Cancels pending work in both the adapter's and the controller's bitmap caches.
     */
    @Override
    public void onDetach() {
        ArticleUtils.cancelQuietly(bitmapCache);
        ArticleUtils.cancelQuietly(callbacks.bitmapCache);
    }

    /**
     * Unlike onDetach, also cancels the latest-issue task, and it cancels only the adapter's own
     * cache.
     */
    @Override
    public void clearBitmapCache() {
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
        }
        this.loadTask = null;
        ArticleUtils.cancelQuietly(bitmapCache);
    }

    /**
     * A non-empty filter text is returned as is. Otherwise the filtered library is scanned until
     * two distinct ids appear. Exactly one id means a single publication and that id is returned;
     * none or several return the filter text. For ids A, A, B the scan stops at B and returns the
     * filter text.
     */
    public final String getPublicationTitle() {
        String filterText;
        if (TextUtils.isEmpty(this.filter.filterText)) {
            HashSet text = new HashSet();
            Iterator it = ArticleUtils.fillAndFilterArticles(this.filter, PressApp.instance.getLibrary().getAllItems()).iterator();
            LibraryItem item;
            do {
                if (!it.hasNext()) {
                    break;
                }
                item = (LibraryItem) it.next();
                text.add(item.getId());
            } while (text.size() <= 1);
            filterText = text.size() == 1 ? (String) text.iterator().next() : this.filter.filterText;
        } else {
            filterText = this.filter.filterText;
        }
        return filterText;
    }

    /**
     * Rebuilds items on the calling thread without notifying the view; callers notify themselves.
     */
    public final void reloadItems() {
        List<LibraryItem> originalItems = ArticleUtils.fillAndFilterArticles(filter, PressApp.instance.getLibrary().getAllItems());
        Collections.sort(originalItems, new IssueComparator());
        //inject last edition in the list
        if (pinnedIssue != null && AppUtils.isNetworkConnected() && !originalItems.isEmpty()) {
            boolean doInject = true;
            for (LibraryItem item : originalItems) {
                if (item.getId().equals(pinnedIssue.getId())) {
                    if (item.getDate() != null && (item.getDate().equals(pinnedIssue.getDate()) || item.getDate().after(pinnedIssue.getDate()))) {
                        doInject = false;
                        break;
                    }
                }
            }
            if (doInject) {
                originalItems.add(0, pinnedIssue);
            }
        }
        // Check marks carry over by issueId, so a rebuilt row for the same issue stays checked and
        // new rows start unchecked.
        HashSet checkedIds = new HashSet();
        for (MyLibraryGroupItem item : this.items) {
            if (item.checked) {
                checkedIds.add(item.issue.issueId);
            }
        }
        this.items.clear();
        for (LibraryItem issue : originalItems) {
            MyLibraryGroupItem item = new MyLibraryGroupItem(issue);
            item.checked = checkedIds.contains(item.issue.issueId);
            this.items.add(item);
        }
    }

    /**
     * Returns null when there is no single publication title or no services. Otherwise it builds
     * an item from an all-filter narrowed to that id and the current services. It runs both from
     * the constructor and in refresh's background task.
     */
    public LibraryItem loadLatestIssue() {
        LibraryItem issue = null;
        String publication = getPublicationTitle();
        if (!TextUtils.isEmpty(publication)) {
            List<Service> filteredService = PressApp.instance.getServiceManager().getServices();
            if (!filteredService.isEmpty()) {
                NewspaperFilter latestFilter = AppUtils.createAllFilter();
                latestFilter.cid = publication;
                latestFilter.services = filteredService;
                issue = MyLibraryCatalog.createItemFromFilter(latestFilter);
            }
        }
        return issue;
    }

    /**
     * Cancels the earlier lookup, redraws, updates the summary and tells the listener whether the
     * list is empty. It then starts a new lookup when there is a title or a pinned issue.
     */
    public void refresh() {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = null;
        super.notifyDataSetChanged();
        updateSummary();

        if (listener != null) {
            listener.onSelectionModeChanged(getItemCount() == 0);
        }
        if (!TextUtils.isEmpty(getPublicationTitle()) || pinnedIssue != null) {
            // Captures the pinned issue at start so the result can be compared by id and date key.
            final LibraryItem latestIssue = pinnedIssue;
            loadTask = new AsyncTask<Void, Void, LibraryItem>() {
                protected LibraryItem doInBackground(Void... voids) {
                    if (isCancelled() || ScreenNavigator.getActivityFromContext(context).isFinishing()) {
                        return null;
                    }
                    return loadLatestIssue();
                }

                protected void onPostExecute(LibraryItem issue) {
                    // Skips when cancelled, when the activity is finishing, or when the key is
                    // unchanged. A null result differs from an existing pin, so it clears the pin
                    // and reloads.
                    if (!(isCancelled() || ScreenNavigator.getActivityFromContext(context).isFinishing() || LibraryListAdapter.getIssueKey(issue).equals(LibraryListAdapter.getIssueKey(latestIssue)))) {
                        LibraryListAdapter.this.pinnedIssue = issue;
                        LibraryListAdapter.this.reloadItems();
                        LibraryListAdapter.this.notifyDataSetChanged();

                    }
                }
            };
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }

    /**
     * Joins the id with the date's text form. Null gives an empty key, so two nulls compare equal.
     */
    public static String getIssueKey(LibraryItem issue) {
        String key = "";
        if (issue != null) {
            key = new StringBuilder(key).append(issue.getId()).append(issue.getDate()).toString();
        }
        return key;
    }

    /**
     * Hash of issueId, id and layoutVersion joined by underscores; a new layout version gives a
     * new id.
     */
    @Override
    public long getItemId(int pos) {
        LibraryItem issue = items.get(pos).issue;
        return (issue.issueId + "_" + issue.getId() + "_" + issue.layoutVersion).hashCode();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Catalog-only rows cannot be selected. Outside edit mode the row is checked and
     * onSelectionChanged(true) is called; inside edit mode the check flips. It always returns
     * true, so the long click is consumed.
     */
    public final boolean toggleSelection(MyLibraryGroupItem itemView, View thumbnailView) {
        if (itemView.issue.catalogOnly) {
            return true;
        }
        if (!callbacks.editing) {
            itemView.checked = true;
            onSelectionChanged(true);
        } else {
            itemView.checked ^= true;
        }
        thumbnailView.invalidate();
        updateSummary();
        return true;
    }

    /**
     * Empty hook. ProcessItemsTask calls it with false after deleting, and updateSummary calls it
     * with false when items is empty.
     */
    public void onSelectionChanged(boolean completely) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutRes.mylibrary_newspaper_item, null);
        NewspaperItemView thumbnail = (NewspaperItemView) view.findViewById(ViewIds.viewItem);
        thumbnail.init(view);
        thumbnail.setImageCache(callbacks.bitmapCache);
        thumbnail.setViewMode(viewMode);
        return new ItemHolder<>(view, thumbnail);
    }

    @Override
    public void sortItems(List itemList, NewspaperFilter.Sort sort) {
        throw new kotlin.NotImplementedError();
    }

    /**
     * Acts only in edit mode while an action mode exists. The toolbar gets the checked rows,
     * protected ones included. The subtitle shows their count and total cache size, or is cleared
     * when nothing is checked.
     */
    public final void updateSummary() {
        if (this.callbacks.editing && this.callbacks.getActionMode() != null) {
            List<MyLibraryGroupItem> list;
            if (this.items.isEmpty()) {
                this.onSelectionChanged(false);
            } else {
                list = this.getFilteredItems(true, false);
                if (this.callbacks.editToolbar != null) {
                    this.callbacks.updateEditToolbar(list);
                    long totalSize = 0;

                    MyLibraryGroupItem item;
                    // Each item's cache size is added in the loop header after the item is read.
                    for (Iterator iterator = ((ArrayList) list).iterator(); iterator.hasNext(); totalSize += item.issue.getCacheSize()) {
                        item = (MyLibraryGroupItem) iterator.next();
                    }

                    String summaryText = null;
                    if (!((ArrayList) list).isEmpty()) {
                        summaryText = String.format("%d / %s", ((ArrayList) list).size(), IoUtils.formatFileSize(totalSize));
                    }

                    this.callbacks.editToolbar.actionMode.setSubtitle(summaryText);
                }
            }
        }
    }

    @Override
    public String toString() {
        String str = new StringBuilder(" Adapter ").append(this.getClass().getName()).append(" MyLibraryListAdapter").toString();
        str = str + " Count " + this.getItemCount() + " OriginalCount=" + this.items.size();
        str = str + " Filter  " + this.filter.toString();
        str = str + " ViewMode  " + this.viewMode.toString();
        return str + " ThumbnailSize = " + this.layout;
    }

    /**
     * Catalog-only rows are left unchanged, since getFilteredItems still drops them.
     */
    public void setAllChecked(boolean checked) {
        Iterator itemIterator = ((ArrayList) this.getFilteredItems(false, false)).iterator();
        while (itemIterator.hasNext()) {
            ((MyLibraryGroupItem) itemIterator.next()).checked = checked;
        }
        this.updateSummary();
        this.notifyDataSetChanged();
    }

    /**
     * onlyChecked keeps checked rows, preventCleanup drops protected rows, and catalog-only rows
     * are always dropped. The result is a new list, so callers can change it without touching
     * items.
     */
    public final List<MyLibraryGroupItem> getFilteredItems(boolean onlyChecked, boolean preventCleanup) {
        ArrayList result = new ArrayList();
        for (MyLibraryGroupItem item : items) {
            if (!onlyChecked || item.checked) {
                if (!preventCleanup || !item.issue.preventCleanup) {
                    if (!item.issue.catalogOnly) {
                        result.add(item);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Only checked rows whose flag differs are changed and collected. If none changed, only the
     * toolbar refreshes. Otherwise the changed items are written to the database off the main
     * thread under a processing dialog. The in-memory flags change before that write completes.
     */
    public void setIssuesFlag(final boolean preventCleanup) {
        ArrayList selectedItems = new ArrayList();

        for (Iterator iterator = this.getFilteredItems(true, false).iterator(); iterator.hasNext(); ) {
            MyLibraryGroupItem groupItem = (MyLibraryGroupItem) iterator.next();
            LibraryItem issue = groupItem.issue;
            if (preventCleanup != issue.preventCleanup) {
                issue.preventCleanup = preventCleanup;
                selectedItems.add(issue);
            }
        }

        if (selectedItems.isEmpty()) {
            this.callbacks.updateEditToolbar(this.getFilteredItems(true, false));
        } else {
            final ProgressDialog dialog = ProgressDialog.show(this.context, "", this.context.getString(StringResources.dlg_processing));
            AsyncTask<Void, Void, Void> task2 = new AsyncTask<Void, Void, Void>() {
                protected Void doInBackground(Void... voids) {
                    MyLibraryItemDbAdapter.updatePreventCleanup(selectedItems);
                    return null;
                }

                protected void onPostExecute(Void aVoid) {
                    // The dialog is dismissed only while the activity lives, but the toolbar and
                    // list still refresh.
                    if (!ScreenNavigator.getActivityFromContext(LibraryListAdapter.this.context).isFinishing() && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    LibraryListAdapter.this.callbacks.updateEditToolbar(LibraryListAdapter.this.getFilteredItems(true, false));
                    LibraryListAdapter.this.notifyDataSetChanged();
                }
            };
            task2.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
