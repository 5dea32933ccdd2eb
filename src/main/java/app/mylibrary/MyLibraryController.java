/*
 * Coordinates a library view: it binds a download service client, sends catalog sync and change
 * events from the event bus to onReload on the main thread, and runs the edit-mode action bar's
 * lock, delete and selection items. Opening a newspaper or an issue builds an IssueRequest and
 * hands it to ArticleUtils.fetchNewspaperInfo, while toggleIssueDownload changes an item's busy
 * state after a Wi-Fi check. ItemCache holds weak references to thumbnail owners and is registered
 * as the service client's progress listener. release disposes both subscriptions and unbinds the
 * service, after which libraryService is null.
 */
package app.mylibrary;

import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Message;
import android.os.RemoteException;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import app.article.util.ArticleUtils;
import app.catalog.Publication;
import app.core.SleepTimerActivity;
import app.di.providers.PressApp;
import app.download.DownloadJob;
import app.download.DownloadServiceClient;
import app.events.EventBus;
import app.library.item.LibraryItem;
import app.library.item.MyLibraryCatalog;
import app.notify.log.Logger;
import app.resources2.AttrIds;
import app.resources2.ColorRes;
import app.resources2.DrawableIds;
import app.resources2.ViewIds;
import app.thumbnail.paint.MyLibraryGroupItemOwner;
import app.mylibrary.IssueOpener.IssueRequest;
import app.util2.AppUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyLibraryController implements LibraryAdapterListener {

    /**
     * Read once when the class loads, from the application context rather than the activity, and
     * used to grey out disabled edit-toolbar icons.
     */
    public static int disabledTextColor =
            PressApp.instance.appContext.getResources().getColor(ColorRes.menu_list_item_text_disabled);

    public SleepTimerActivity activity;

    public DownloadServiceClient libraryService;

    public io.reactivex.disposables.Disposable eventSubscription;
    /**
     * Kept so that release can dispose both event-bus subscriptions.
     */
    public io.reactivex.disposables.Disposable refreshSubscription;
    public ItemCache itemCache;
    public androidx.collection.LruCache<String, Bitmap> bitmapCache;

    public boolean editing;

    /**
     * Theme tint resolved in the constructor and applied to edit-toolbar icons when they are
     * enabled.
     */
    public int defaultTint;

    public MyLibraryController(SleepTimerActivity activity) {
        this.activity = activity;

        // Capacity 20 counts entries because no sizeOf override is given, so each bitmap weighs 1
        // whatever its pixel size.
        bitmapCache = new androidx.collection.LruCache<>(20);

        libraryService = new DownloadServiceClient(activity);
        itemCache = new ItemCache();
        // Set before bind; release clears it again before unbinding.
        libraryService.progressListener = itemCache;
        libraryService.bind();

        // A finished sync reloads with true and a catalog change with false, and observeOn
        // delivers both on the main thread.
        refreshSubscription = EventBus.instance.listen(MyLibraryCatalog.SyncCompletedEvent.class)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(e -> {
                    // The try/catch keeps an exception thrown by onReload away from RxJava, where
                    // it would end the subscription and stop later reloads.
                    try {
                        onReload(true);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }, e -> Logger.instance.error("MyLibraryController", e));

        eventSubscription = EventBus.instance.listen(MyLibraryCatalog.CatalogChangedEvent.class)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(e -> {
                    try {
                        onReload(false);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }, e -> Logger.instance.error("MyLibraryController", e));

        // Looks up colorTintPrimary in the activity theme, with black as the fallback when it is
        // not defined; the TypedArray is recycled once read.
        int[] attributes = {AttrIds.colorTintPrimary};
        TypedArray typedArray = activity.getTheme().obtainStyledAttributes(attributes);
        defaultTint = typedArray.getColor(0, Color.BLACK);
        typedArray.recycle();
    }

    public void onReload(boolean isSyncComplete) {
    }

    /**
     * A second call finds libraryService null and only disposes the subscriptions again, which has
     * no further effect on a Disposable that is already disposed.
     */
    public void release() {
        if (eventSubscription != null) {
            eventSubscription.dispose();
        }

        if (refreshSubscription != null) {
            refreshSubscription.dispose();
        }

        if (libraryService != null) {
            // Detached first so that no progress reaches the item cache during teardown.
            libraryService.progressListener = null;
            if (libraryService.bound) {
                // The message with code 2 goes out while still bound, with replyMessenger as
                // replyTo; a RemoteException is printed and unbinding still goes ahead.
                if (libraryService.messenger != null) {
                    try {
                        Message message = Message.obtain(null, 2);
                        message.replyTo = libraryService.replyMessenger;
                        libraryService.messenger.send(message);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                // An unbinding error is printed rather than thrown, so bound is still reset and
                // libraryService is still dropped.
                try {
                    libraryService.context.unbindService(libraryService.connection);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                libraryService.bound = false;
            }
            libraryService = null;
        }
    }


    public void refresh() {

    }

    @Override
    public void onStateChanged(DownloadState result) {
    }

    @Override
    public void onSelectionModeChanged(boolean enabled) {
    }

    /**
     * Entries are keyed by the owner's hashCode and hold owners weakly, so a cache entry never
     * keeps a thumbnail owner alive.
     */
    public class ItemCache implements DownloadServiceClient.ProgressListener {

        /**
         * Putting a key that already exists replaces the earlier entry.
         */
        public final SparseArray<CacheEntry> entries = new SparseArray<>();

        public class CacheEntry {

            public final WeakReference<MyLibraryGroupItemOwner> reference;

            public CacheEntry(MyLibraryGroupItemOwner target) {
                reference = new WeakReference<>(target);
            }
        }
    }

    /**
     * Non-null only while edit mode is active, from startEditMode onward.
     */
    public EditToolbar editToolbar;

    /**
     * Does nothing when editToolbar is null, that is outside edit mode.
     */
    public void updateEditToolbar(List<MyLibraryGroupItem> mSelectedItems) {
        if (editToolbar != null) {
            List<MyLibraryGroupItem> blockedItems = new ArrayList<>();
            for (MyLibraryGroupItem issue : mSelectedItems) {
                if (issue.issue.preventCleanup) {
                    blockedItems.add(issue);
                }
            }
            // Delete and lock are disabled only when every selected item has preventCleanup set.
            // For example, 3 blocked out of 3 selected disables them, while 2 out of 3 enables
            // them and turns the delete icon red. An empty selection counts as all blocked, since
            // 0 equals 0.
            boolean everyIssueDeleteBlocked = blockedItems.size() == mSelectedItems.size();
            if (everyIssueDeleteBlocked) {
                editToolbar.deleteItem.setIcon(DrawableIds.ic_delete_black_24dp);
                ArticleUtils.tintMenuIcon(editToolbar.deleteItem, disabledTextColor);
                editToolbar.deleteItem.setEnabled(false);
                ArticleUtils.tintMenuIcon(editToolbar.lockItem, disabledTextColor);
                editToolbar.lockItem.setEnabled(false);
            } else {
                editToolbar.deleteItem.setIcon(DrawableIds.ic_delete_black_24dp);
                editToolbar.deleteItem.setEnabled(true);
                ArticleUtils.tintMenuIcon(editToolbar.deleteItem, Color.RED);
                ArticleUtils.tintMenuIcon(editToolbar.lockItem, defaultTint);
                editToolbar.lockItem.setEnabled(true);
            }
        }
    }

    public class EditToolbar {
        public androidx.appcompat.view.ActionMode actionMode;
        public MenuItem lockItem;
        public MenuItem unlockItem;
        public MenuItem selectAllItem;
        public MenuItem selectNoneItem;
        public MenuItem deleteItem;
    }

    /**
     * editToolbar is reset first, so a null mode leaves the controller out of edit mode and
     * getActionMode then returns null. Otherwise each menu item is found by id and tinted with the
     * default theme tint.
     */
    public void startEditMode(androidx.appcompat.view.ActionMode mode, Menu menu) {
        editToolbar = null;
        if (mode != null) {
            EditToolbar toolbar = new EditToolbar();
            editToolbar = toolbar;
            toolbar.actionMode = mode;
            toolbar.lockItem = menu.findItem(ViewIds.my_library_edit_toolbar_lock);
            toolbar.unlockItem = menu.findItem(ViewIds.my_library_edit_toolbar_unlock);
            toolbar.selectAllItem = menu.findItem(ViewIds.my_library_edit_toolbar_all);
            toolbar.selectNoneItem = menu.findItem(ViewIds.my_library_edit_toolbar_none);
            toolbar.deleteItem = menu.findItem(ViewIds.my_library_edit_toolbar_delete);

            ArticleUtils.tintMenuIcon(editToolbar.lockItem, defaultTint);
            ArticleUtils.tintMenuIcon(editToolbar.unlockItem, defaultTint);
            ArticleUtils.tintMenuIcon(editToolbar.selectAllItem, defaultTint);
            ArticleUtils.tintMenuIcon(editToolbar.selectNoneItem, defaultTint);
            ArticleUtils.tintMenuIcon(editToolbar.deleteItem, defaultTint);
        }
    }

    /**
     * Mode 0 asks for a selected, downloaded issue, mode 1 for a selected issue without download,
     * and mode 2 for neither. Mode 2 first tries to start a download of a matching library item
     * and returns if it can.
     */
    public void openNewspaper(View v, Publication publication, Date date, Service issueListService, int newspaperMode) {
        final boolean isSelected = newspaperMode != 2;
        // Looked up only when a date is given, because the match is by publication name and date.
        final LibraryItem managedItem = date != null ? PressApp.instance.getSSource()
                .findItemByNameAndDate(publication.name, date) : null;
        if (newspaperMode == 2) {
            // A download starts only for an item with a nonzero id that is not a preview, not
            // blocked and not yet downloaded; every other case falls through to the request path
            // below.
            if (managedItem != null && managedItem.libraryItemId != 0 && !managedItem.isPreview()
                    && !managedItem.isBlocked && !managedItem.isDownloaded()) {
                toggleIssueDownload(managedItem, true);
                if (v != null) {
                    v.invalidate();
                }
                return;
            }
        }
        // No request can be built without a date, so a null date ends the call here after the mode
        // 2 check.
        if (date == null) {
            return;
        }
        NewspaperInfo info = new NewspaperInfo();
        info.title = publication.name;
        info.issueDate = date;
        // The region is the issue list service host, or null when no service is passed.
        info.region = issueListService != null ? issueListService.host : null;
        info.kind = publication.getPeriod();
        IssueRequest request = new IssueRequest(info);
        request.isSelected = isSelected && newspaperMode != 2;
        request.isDownloaded = newspaperMode == 0;
        request.isArchived = false;
        ArticleUtils.fetchNewspaperInfo(activity, request, null);

        if (v != null) {
            v.invalidate();
        }
    }

    public androidx.appcompat.view.ActionMode getActionMode() {
        return editToolbar != null ? editToolbar.actionMode : null;
    }

    /**
     * Registers the owner only while its item is neither downloaded nor busy, so later refreshes
     * can find it through its entry.
     */
    public void cacheIssueBitmap(MyLibraryGroupItem item, MyLibraryGroupItemOwner owner) {
        if (item != null) {
            LibraryItem libraryItem = item.issue;
            if (libraryItem != null && !libraryItem.isDownloaded() && !libraryItem.isBusy()) {
                itemCache.entries.put(owner.hashCode(), itemCache.new CacheEntry(owner));
            }
        }
    }

    /**
     * Always opens the issue as selected and downloaded, unlike openNewspaper, whose flags depend
     * on the mode.
     */
    public void openIssue(MyLibraryGroupItem issueInfo) {
        NewspaperInfo newspaperInfo = NewspaperInfo.fromIssue(issueInfo.issue);
        IssueRequest request = new IssueRequest(newspaperInfo);
        request.isSelected = true;
        request.isDownloaded = true;
        ArticleUtils.fetchNewspaperInfo(activity, request, null);
    }

    /**
     * An item already flagged for download only has its busy state cleared, and only on a manual
     * call. Otherwise the Wi-Fi check runs the callback, which marks the item busy when mobile
     * data is allowed and it is not busy already; if not, it marks the item not downloaded and
     * resets DownloadJob.retryCount.
     */
    public void toggleIssueDownload(final LibraryItem item, boolean isManual) {
        if (item.hasDownloadFlag()) {
            if (isManual) {
                item.setBusy(false);
            }
        } else {
            activity.checkWifiBeforeDownload(new Runnable() {
                @Override
                public void run() {
                    if (AppUtils.isMobileDataAllowed() && !item.isBusy()) {
                        item.setBusy(true);
                    } else {
                        item.markNotDownloaded();
                        DownloadJob.retryCount = 0;
                    }
                    refresh();
                }
            }, item);
        }
        // Runs on both paths without waiting for the Wi-Fi callback, which calls refresh again
        // itself.
        refresh();
    }
}
