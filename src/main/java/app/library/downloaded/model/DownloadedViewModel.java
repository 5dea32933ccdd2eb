package app.library.downloaded.model;

import android.app.Application;

import app.notify.ServiceRegistry;
import app.library.item.MyLibraryCatalog;
import app.library.item.LibraryItem;
import i.a.a.a.h1.library.db.MyLibraryItemDbAdapter;
import app.feed.net.ServiceSettings;
import app.issue.page.ImageSize;
import app.issue.page.Page;
import app.article.util.ArticleUtils;
import app.article.util.UserPreferences;
import app.di.providers.PressApp;
import app.events.EventBus;
import app.model.EmptyHolder;
import app.model.SubscriptionItem;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.Metadata;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Observable;
import io.reactivex.Single;

/**
 * View model for Downloaded Newspapers
 */
@Metadata(bv = {1, 0, 3}, d1 = "\0p\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010!\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0010\u000b\n\u0002\b\u0005\n\u0002\u0010 \n\u0002\b\u0002\n\u0002\u0010#\n\0\n\u0002\u0010\"\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0005\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u0018\u0010\u001c\u001a\u00020\u001d2\u0006\u0010\u001e\u001a\u00020\u001f2\u0006\u0010 \u001a\u00020!H\u0016J\u0010\u0010\"\u001a\u00020#2\u0006\u0010$\u001a\u00020\u0007H\u0002J\u0006\u0010%\u001a\u00020#J*\u0010&\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00070\u00100'2\u0006\u0010(\u001a\u00020\u00182\u0006\u0010\u0019\u001a\u00020\u00182\u0006\u0010\u0017\u001a\u00020\u0018J\u000e\u0010)\u001a\u00020#2\u0006\u0010)\u001a\u00020\nJ\u0014\u0010*\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00070\u00100+H\u0002J\u0006\u0010,\u001a\u00020#J\u000e\u0010-\u001a\u00020#2\u0006\u0010.\u001a\u00020\nJ\u0006\u0010/\u001a\u00020#R\u0014\u0010\u0005\u001a\b\u0012\u0004\u0012\u00020\u00070\u0006X\u0082\u0004\u00a2\u0006\u0002\n\0R\u001f\u0010\b\u001a\u0010\u0012\f\u0012\n \u000b*\u0004\u0018\u00010\n0\n0\t\u00a2\u0006\b\n\0\u001a\u0004\b\f\u0010\rR\u000e\u0010\u000e\u001a\u00020\nX\u0082\u000e\u00a2\u0006\u0002\n\0R+\u0010\u000f\u001a\u001c\u0012\u0018\u0012\u0016\u0012\u0004\u0012\u00020\u0007 \u000b*\n\u0012\u0004\u0012\u00020\u0007\u0018\u00010\u00100\u00100\t\u00a2\u0006\b\n\0\u001a\u0004\b\u0011\u0010\rR\u0014\u0010\u0012\u001a\b\u0012\u0004\u0012\u00020\u00070\u0013X\u0082\u0004\u00a2\u0006\u0002\n\0R+\u0010\u0014\u001a\u001c\u0012\u0018\u0012\u0016\u0012\u0004\u0012\u00020\u0007 \u000b*\n\u0012\u0004\u0012\u00020\u0007\u0018\u00010\u00150\u00150\t\u00a2\u0006\b\n\0\u001a\u0004\b\u0016\u0010\rR\u000e\u0010\u0017\u001a\u00020\u0018X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0019\u001a\u00020\u0018X\u0082\u000e\u00a2\u0006\u0002\n\0R\u001f\u0010\u001a\u001a\u0010\u0012\f\u0012\n \u000b*\u0004\u0018\u00010\u00180\u00180\t\u00a2\u0006\b\n\0\u001a\u0004\b\u001b\u0010\r\u00a8\u00060", d2 = {"Lcom/evsanor/pressreader/android/oem/publications/vm/DownloadedViewVM;",
        "Lcom/evsanor/pressreader/android/oem/publications/vm/BaseNewspapersViewVM;", "application",
        "Landroid/app/Application;", "(Landroid/app/Application;)V", "allItems", "",
        "Lcom/evsanor/pressreader/android/core/mylibrary/MyLibraryItem;", "editMode",
        "Lio/reactivex/subjects/BehaviorSubject;", "", "kotlin.jvm.PlatformType", "getEditMode",
        "()Lio/reactivex/subjects/BehaviorSubject;", "isInEditMode", "items", "", "getItems", "selectedItemList", "",
        "selectedItems", "", "getSelectedItems", "totalHeight", "", "totalWidth", "visibleItems", "getVisibleItems",
        "buildThumbnailViewVM", "Lcom/evsanor/pressreader/android/v2/thumbnail/vm/DownloadedNewspaperViewVM;",
        "newspaper", "Lcom/evsanor/pressreader/android/core/NewspaperIssueDescription;", "subscription",
        "Lio/reactivex/disposables/CompositeDisposable;", "calculatePageSizeIfNeeded", "", "item", "deleteSelected",
        "initModel", "Lio/reactivex/Observable;", "preferredWidth", "lock", "reloadItems", "Lio/reactivex/Single;",
        "selectAll", "setEditMode", "value", "unSelectAll", "sdk_oem_release"}, k = 1, mv = {1, 1, 16})
public final class DownloadedViewModel extends DownloadedBaseViewModel {
    public boolean inEditMode;

    public final io.reactivex.subjects.BehaviorSubject<Boolean> editModeSubject;
    /**
     * Emits the currently selected items
     */
    public final io.reactivex.subjects.BehaviorSubject<Set<LibraryItem>> selectedItemsSubject;
    /**
     * Emits the currently loaded items.
     */
    public final io.reactivex.subjects.BehaviorSubject<List<LibraryItem>> itemsSubject;
    public final io.reactivex.subjects.BehaviorSubject<Integer> visibleItemsSubject;
    /**
     * Stores all items loaded from the library catalog
     */
    public final List<LibraryItem> allItems;
    /**
     * Stores the currently selected items
     */
    public final Set<LibraryItem> selectedItems;
    @SuppressWarnings("all")
    public int totalWidth;
    @SuppressWarnings({"all", "unused"})
    public int totalHeight;

    public final Single<List<LibraryItem>> loadItems() {
        Single<List<LibraryItem>> single = Single.fromCallable(new Callable() {
            @Override
            public Object call() {
                synchronized (selectedItems) {
                    selectedItems.clear();
                }
                synchronized (allItems) {
                    allItems.clear();
                }
                PressApp locator = PressApp.instance;
                Intrinsics.checkNotNullExpressionValue(locator, "ServiceLocator.getInstance()");
                MyLibraryCatalog catalog = locator.getMyLibraryCatalog();
                Intrinsics.checkNotNullExpressionValue(catalog, "ServiceLocator.getInstance().myLibraryCatalog");

                List it = catalog.copyItems();
                Intrinsics.checkNotNullExpressionValue(it, "ServiceLocator.getInstan\u2026().myLibraryCatalog.items");
                return CollectionsKt.sortedWith((Iterable) it, (Comparator) (new ItemSortKeyComparator()));
            }
        }).map(new io.reactivex.functions.Function() {
            @Override
            public Object apply(Object o1) {
                List items = (List) o1;
                if (items == null) {
                    Intrinsics.checkNotNullParameter(null, "items");
                    throw null;
                }
                for (LibraryItem item : (List<LibraryItem>) items) {
                    if (item.width == 0 || item.height == 0) {
                        ImageSize pageSize = Page.readPageSize(item);
                        if (pageSize != null) {
                            Intrinsics.checkNotNullExpressionValue(item, "item");
                            item.width = (int) pageSize.width;
                            item.height = (int) pageSize.height;
                        }
                    }
                    if (item.width != 0 && item.height != 0) {
                        DownloadedViewModel model = DownloadedViewModel.this;
                        Intrinsics.checkNotNullExpressionValue(item, "item");
                        if (model.preferredWidth != 0 && model.calculatedHeight != 0) {
                            int totalWidth = model.totalWidth;
                            int totalHeight = model.totalHeight;
                            // Height follows the page aspect ratio, capped to a share of the available height
                            model.calculatedHeight = (int) ((float) item.height / item.width * model.preferredWidth);
                            double maxHeight = totalHeight * (ArticleUtils.isNormalOrLarger() && totalHeight > totalWidth ? 0.33 : 0.5);
                            double height = model.calculatedHeight;
                            if (height > maxHeight) {
                                model.preferredWidth = (int) (maxHeight / height * model.preferredWidth);
                                model.calculatedHeight = (int) maxHeight;
                            }
                            PressApp locator = PressApp.instance;
                            Intrinsics.checkNotNullExpressionValue(locator, "ServiceLocator.getInstance()");
                            UserPreferences userPreferences = locator.getUserPreferences();
                            int calculatedHeight = model.calculatedHeight;
                            userPreferences.preferences.edit().putInt("publications_last_calculated_height", calculatedHeight).apply();
                        }
                    }
                }

                synchronized (allItems) {
                    DownloadedViewModel.this.allItems.clear();
                    DownloadedViewModel.this.allItems.addAll(items);
                }
                return items;
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io());
        Intrinsics.checkNotNullExpressionValue(single, "Single.fromCallable {\n  \u2026scribeOn(Schedulers.io())");
        return single;
    }

    public final Observable<List<LibraryItem>> initModel(final int preferredWidth, int totalWidth, int totalHeight) {
        this.totalWidth = totalWidth;
        this.totalHeight = totalHeight;
        this.preferredWidth = preferredWidth;
        this.calculatedHeight = (int) ((float) preferredWidth * 1.29F);
        Service service = ServiceRegistry.getDefaultService();

        io.reactivex.functions.Consumer itemsConsumer = new io.reactivex.functions.Consumer() {

            public void accept(Object it) {
                List items = (List) it;
                itemsSubject.onNext(items);
            }
        };

        disposables.add(Single.zip(ServiceSettings.getBaseUrl(service), loadItems(), BaseUrlItemsCombiner.instance).map(new io.reactivex.functions.Function() {
            public Object apply(Object o1) {
                kotlin.Pair data = (kotlin.Pair) o1;

                if (data == null) {
                    Intrinsics.checkNotNullParameter(null, "data");
                    throw null;
                } else {
                    baseUrl = (String) data.getFirst();
                    return (List) data.getSecond();
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(itemsConsumer));
        return itemsSubject;
    }

    public final void setEditMode(final boolean value) {
        disposables.add(io.reactivex.Completable.fromAction(new io.reactivex.functions.Action() {
            public final void run() {
                LibraryItem localItem;
                List<LibraryItem> selectedCopy;
                synchronized (selectedItems) {
                    for (Iterator iterator = selectedItems.iterator(); iterator.hasNext(); localItem.preventCleanup = value) {
                        localItem = (LibraryItem) iterator.next();
                    }
                    selectedCopy = CollectionsKt.toList(selectedItems);
                }

                MyLibraryItemDbAdapter.updatePreventCleanup(selectedCopy);
            }
        }).andThen(loadItems()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new io.reactivex.functions.Consumer() {
            public final void accept(Object it) {
                DownloadedViewModel.this.inEditMode = false;
                editModeSubject.onNext((Boolean) false);
                itemsSubject.onNext((List) it);
            }
        }));
    }

    public DownloadedViewModel(Application application) {
        super(application);

        io.reactivex.subjects.BehaviorSubject<Boolean> editMode = io.reactivex.subjects.BehaviorSubject.create();
        Intrinsics.checkNotNullExpressionValue(editMode, "BehaviorSubject.create<Boolean>()");
        this.editModeSubject = editMode;
        io.reactivex.subjects.BehaviorSubject<Set<LibraryItem>> selected = io.reactivex.subjects.BehaviorSubject.create();
        Intrinsics.checkNotNullExpressionValue(selected, "BehaviorSubject.create<Set<MyLibraryItem>>()");
        this.selectedItemsSubject = selected;
        io.reactivex.subjects.BehaviorSubject<List<LibraryItem>> items = io.reactivex.subjects.BehaviorSubject.create();
        Intrinsics.checkNotNullExpressionValue(items, "BehaviorSubject.create<List<MyLibraryItem>>()");
        this.itemsSubject = items;
        io.reactivex.subjects.BehaviorSubject<Integer> visibleItems = io.reactivex.subjects.BehaviorSubject.create();
        Intrinsics.checkNotNullExpressionValue(visibleItems, "BehaviorSubject.create<Int>()");
        this.visibleItemsSubject = visibleItems;
        this.allItems = (List) (new ArrayList());
        this.selectedItems = (Set) (new LinkedHashSet());
        disposables.add(EventBus.instance.observe(EmptyHolder.class).subscribe(new io.reactivex.functions.Consumer() {

            public void accept(Object it) {
                DownloadedViewModel.this.inEditMode = true;
                editModeSubject.onNext((Boolean) (true));
            }
        }));
        disposables.add(EventBus.instance.observe(SubscriptionItem.class).subscribe(new io.reactivex.functions.Consumer() {
            public void accept(Object it) {
                SubscriptionItem event = (SubscriptionItem) it;

                synchronized (selectedItems) {
                    if (event.enabled) {
                        selectedItems.add(event.item);
                    } else {
                        selectedItems.remove(event.item);
                    }
                }

                selectedItemsSubject.onNext(selectedItems);
            }
        }));
        disposables.add(EventBus.instance.observe(MyLibraryCatalog.CatalogChangedEvent.class).subscribe(new io.reactivex.functions.Consumer() {
            public void accept(Object it) {
                Single<List<LibraryItem>> items = loadItems();
                ItemsSubjectUpdater updater = new ItemsSubjectUpdater(DownloadedViewModel.this);
                items.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(updater);
            }
        }));
    }
}
