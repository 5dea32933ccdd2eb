/*
 * Keeps the page-slider state for one library item and supplies its thumbnail bitmaps. openSession
 * must run first: it swaps in a PDF renderer when possible, groups the ordered page list under the
 * entries of the full page list, marks renderable pages as requested, starts opening the item's
 * archive and a delayed prefetch, pairs pages into spreads and builds one SectionItem per
 * full-list entry. loadBitmap and getCachedBitmap serve thumbnails from a small LruCache, falling
 * back to a thumbnail file, PageThumbnails rendering or a blank white page. Every cache access
 * here holds the cache's own monitor, while zipFile is written on the main thread and read from io
 * threads.
 */
package app.pageslider;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

import ep.odyssey.PdfDocument;

import com.viewer.app.main.R;
import app.di.providers.PressApp;
import app.util.io.IoUtils;
import app.notify.TaskExecutor;
import app.article.util.ArticleUtils;
import app.library.item.LibraryItem;
import app.issue.page.ArticleIdList;
import app.issue.page.Page;
import app.pdf.thumbnail.PageThumbnails;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import app.pdf.PdfDocumentController;

import androidx.collection.LruCache;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import org.reactivestreams.Subscription;

public class PageSliderController {
    /**
     * One worker thread fed by an unbounded FIFO queue, so work subscribed on it runs one task at
     * a time; being static, it is shared by every controller instance.
     */
    public static final Scheduler loadScheduler = Schedulers.from(new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, new LinkedBlockingDeque(), new TaskExecutor.NamedThreadFactory("PageSliderController")));
    /**
     * Filled lazily by getCurrentPage from the session's start page; setCurrentPage(null) resets
     * it so the next read resolves the start page again.
     */
    public Page currentPage;
    public PdfDocumentController pdfRenderer;
    /**
     * When true, openSession stops grouping (leaving pageGroups empty or partial) and
     * prefetchPages returns before starting any load.
     */
    public boolean released;
    public LibraryItem session;
    /**
     * Read once at construction, so PressApp.instance and its context must already exist when a
     * controller is created.
     */
    public final int itemImageHeight = PressApp.instance.appContext.getResources().getDimensionPixelOffset(R.dimen.slider_item_image_height);
    /**
     * Holds the archive-opening subscription; openSession clears it so a previous item's archive
     * result never reaches the callback.
     */
    public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Key is the index of an entry in getAllPages, value the run of getPageList(true) pages that
     * openSession matched to it; read by getPageNumbers.
     */
    public HashMap<Integer, List<Page>> pageGroups = new HashMap<>();
    public boolean paused = false;
    /**
     * At most 20 entries (plain LruCache counts each entry as 1), keyed by Page; where locks nest,
     * this one is taken after loadingPages and requestedPages.
     */
    public final LruCache<Page, CachedPage> bitmapCache = new LruCache<>(20);
    /**
     * Page numbers treated as already loading; prefetchPages drops these from its load list.
     */
    public final HashSet<Integer> loadingPages = new HashSet<>();
    /**
     * Page numbers already handed to PDF thumbnail loading; prefetchPages evicts the cached bitmap
     * of a number the first time it adds it here. openSession pre-fills it, so the prefetch it
     * starts finds those numbers already present.
     */
    public final HashSet<Integer> requestedPages = new HashSet<>();
    public final io.reactivex.disposables.CompositeDisposable loadDisposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Written by the openZipFile callback and read once per loadBitmap call; null until an archive
     * opens.
     */
    public ZipFile zipFile = null;
    /**
     * Spreads built by openSession, each a page alone or paired with its next page.
     */
    public List<PageSpread> pageSlots = new ArrayList();
    /**
     * One SectionItem per getAllPages entry, searched in order by findPageInfo.
     */
    public List<SectionItem> pageInfos = new ArrayList();
    public Subscription subscription;

    /**
     * Resets all per-item state for libraryItem. The steps run in this order because the
     * SectionItems read pageGroups and the prefetch reads pdfRenderer and requestedPages set just
     * before; clearing both disposables first stops the previous item's archive open and prefetch.
     */
    public void openSession(LibraryItem libraryItem) {
        this.disposables.clear();
        this.loadDisposables.clear();
        this.session = libraryItem;
        // The old renderer is released only after the new one is stored; without device support or
        // the item's PDF flag, pdfRenderer stays null and no PDF prefetch happens.
        PdfDocumentController oldPdfRenderer = this.pdfRenderer;
        this.pdfRenderer = null;
        if (PdfDocument.isPDFSupported() && libraryItem.hasPdfFlag()) {
            this.pdfRenderer = new PdfDocumentController(libraryItem, false);
        }
        if (oldPdfRenderer != null) {
            oldPdfRenderer.release();
        }
        // Assign the ordered pages to the entry of the full page list they belong to
        HashMap<Integer, List<Page>> groups = new HashMap<>();
        // When already released, the map stays empty, so getPageNumbers returns null for every
        // page.
        if (!this.released) {
            List<Page> pages = this.session.articleIdList.getAllPages();
            List<Page> pagesList = new ArrayList<>(this.session.articleIdList.getPageList(true));
            for (int index = 0; index < pages.size() && !this.released; index++) {
                Page pageAll = pages.get(index);
                groups.put(index, new ArrayList<>());
                // Consumes pages from the front of the ordered list while each matches this entry
                // by equal non-empty section or by equal number; the first non-matching page ends
                // the run and waits for the next entry. Example: entries A(1), B(2) and ordered
                // pages 1/A, 2/A, 3/B give {0:[1,2], 1:[3]}. Pages left after the last entry stay
                // ungrouped.
                while (pagesList.size() > 0 && !this.released) {
                    Page page2 = pagesList.get(0);
                    boolean isChapterMatch = (page2.section == null || page2.section.length() == 0 || !pageAll.section.equals(page2.section)) ? false : true;
                    boolean isPageMatch = page2.number == pageAll.number;
                    if (!isChapterMatch && !isPageMatch) {
                        break;
                    }
                    groups.get(index).add(pagesList.remove(0));
                }
            }
        }
        this.pageGroups = groups;
        if (this.pdfRenderer != null) {
            // Numbers run from 1 to pageCount inclusive; the set is locked because prefetchPages
            // reads and writes it under the same monitor.
            for (int i = 1; i <= libraryItem.pageCount; i++) {
                if (this.pdfRenderer.hasPage(i)) {
                    synchronized (this.requestedPages) {
                        this.requestedPages.add(Integer.valueOf(i));
                    }
                }
            }
        }
        // Opening is asynchronous: until its callback runs, zipFile keeps whatever archive was
        // stored before, and loads started meanwhile use that one.
        this.disposables.add(openZipFile());
        // Runs after requestedPages is filled, so this prefetch finds those page numbers already
        // requested.
        prefetchPages();
        // Pair pages into spreads; the last even page of a double-spread issue stays alone
        this.pageSlots = new ArrayList();
        List<Page> pages = libraryItem.articleIdList.getPageList(true);
        for (int pageIndex = 0; pageIndex < pages.size(); pageIndex++) {
            Page currentPage = pages.get(pageIndex);
            // Page 1 is never paired. Example: five pages give [1], [2,3], [4,5]; four pages in a
            // double-spread issue give [1], [2,3], [4], because page 4 equals the list size and is
            // even.
            Page candidatePage = currentPage.number != 1 ? currentPage.nextPage() : null;
            if (libraryItem.doubleSpread && currentPage.number == pages.size() && currentPage.number % 2 == 0) {
                candidatePage = null;
            }
            PageSpread pageSpread = new PageSpread();
            pageSpread.leftPage = currentPage;
            pageSpread.rightPage = candidatePage;
            this.pageSlots.add(pageSpread);
            if (candidatePage != null) {
                // Skips the next list entry on pairing, so spreads match the list only while
                // nextPage() returns that entry.
                pageIndex++;
            }
        }
        this.pageInfos = new ArrayList();
        for (Page page : libraryItem.articleIdList.getAllPages()) {
            // Must follow the assignment of pageGroups, since getPageNumbers reads that map.
            this.pageInfos.add(new SectionItem(page, getPageNumbers(page)));
        }
    }

    /**
     * Finds the first group containing item (HashMap order, List.contains) and returns the numbers
     * of its first and last pages, low to high, or one number when they are equal. Example: a
     * group of pages 6, 5, 4 gives {4, 6}; a group of page 7 alone gives {7}. Returns null for a
     * null item, an ungrouped page or an empty group; numbers between first and last are not
     * inspected.
     */
    public int[] getPageNumbers(Page item) {
        List<Page> groupMatch = null;
        HashMap<Integer, List<Page>> listHashMap = this.pageGroups;
        if (item != null && listHashMap != null) {
            Iterator<List<Page>> it = this.pageGroups.values().iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                List<Page> next = it.next();
                if (next.contains(item)) {
                    groupMatch = next;
                    break;
                }
            }
        }
        if (groupMatch == null || groupMatch.isEmpty()) {
            return null;
        }
        int min = groupMatch.get(0).number;
        int max = min;
        if (groupMatch.size() > 1) {
            max = groupMatch.get(groupMatch.size() - 1).number;
        }
        int j = Math.min(min, max);
        int i = Math.max(min, max);
        if (j == i) {
            return new int[]{j};
        }
        return new int[]{j, i};
    }

    public PageSpread getSectionSpread(Page page) {
        // The first spread holding a page of the given page's section.
        for (PageSpread spread : this.pageSlots) {
            // TextUtils.equals treats two nulls as equal, so a page without a section matches the
            // first spread page without one; page itself must not be null.
            if ((spread.leftPage != null && TextUtils.equals(spread.leftPage.section, page.section))
                    || (spread.rightPage != null && TextUtils.equals(spread.rightPage.section, page.section))) {
                return spread;
            }
        }
        // Callers get an empty spread, not null, when nothing matches.
        return new PageSpread();
    }

    /**
     * Linear scan in pageInfos order; returns the first SectionItem whose containsPage accepts
     * page, or null for a null page or no match.
     */
    public SectionItem findPageInfo(Page page) {
        if (page == null) {
            return null;
        }
        Iterator<SectionItem> it = this.pageInfos.iterator();
        while (it.hasNext()) {
            SectionItem next = it.next();
            if (next.containsPage(page)) {
                return next;
            }
        }
        return null;
    }

    public void clearCache() {
        // Holds the cache lock for the whole ArticleUtils.cancelQuietly call, so loads cannot put
        // entries while it runs.
        synchronized (this.bitmapCache) {
            ArticleUtils.cancelQuietly(this.bitmapCache);
        }
    }

    /**
     * Removes every blank placeholder so the next loadBitmap for that page builds it again. The
     * snapshot is a copy, so removing entries while iterating it is allowed, and recyclePages runs
     * after the lock is released.
     */
    public final void recycleEvicted() {
        List<Page> pages = new ArrayList<>();
        synchronized (this.bitmapCache) {
            Iterator<CachedPage> it = this.bitmapCache.snapshot().values().iterator();
            while (it.hasNext()) {
                CachedPage next = it.next();
                if (next.blank) {
                    pages.add(next.item);
                    this.bitmapCache.remove(next.item);
                }
            }
        }
        if (!pages.isEmpty()) {
            recyclePages(pages);
        }
    }

    /**
     * Runs on a.c. The callback closes the previous archive before storing the new one (null when
     * none opened: the loader's null reaches it as an error), then handles blank entries so they
     * load again with the archive present.
     */
    public final Disposable openZipFile() {
        // Loading subscribes on the io scheduler and the callback observes on the main thread, so
        // this path writes zipFile only from the main thread.
        return Single.create(new ZipFileLoader(this)).subscribeOn(Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new BiConsumer<ZipFile, Throwable>() {
            @Override
            public void accept(ZipFile zipFile, Throwable error) throws Exception {
                IoUtils.closeQuietly(PageSliderController.this.zipFile);
                PageSliderController.this.zipFile = zipFile;
                PageSliderController.this.recycleEvicted();
            }
        });
    }

    /**
     * A null item clears currentPage without telling the session. Otherwise the previous page
     * comes through getCurrentPage, which may first resolve the start page, and the session is
     * told only when the number changes: start page 3 then setCurrentPage(page 3) writes nothing.
     * session must be set when item is non-null.
     */
    public void setCurrentPage(Page item) {
        if (item == null) {
            this.currentPage = null;
            return;
        }
        Page previousPage = getCurrentPage();
        this.currentPage = item;
        if (previousPage == null || previousPage.number != this.currentPage.number) {
            this.session.setCurrentPageNumber(this.currentPage.number);
        }
    }

    /**
     * Removes the given pages from the cache and recycles only those that had an entry, outside
     * the lock; an empty list returns at once.
     */
    public final void evictPages(List<Page> sourcePages) {
        if (sourcePages.isEmpty()) {
            return;
        }
        List<Page> pagesToRecyle = new ArrayList<>();
        synchronized (this.bitmapCache) {
            for (Page page : sourcePages) {
                if (this.bitmapCache.remove(page) != null) {
                    pagesToRecyle.add(page);
                }
            }
        }
        if (!pagesToRecyle.isEmpty()) {
            recyclePages(pagesToRecyle);
        }
    }

    /**
     * Resolves the session's start page on first read; with no session or article list, or when
     * getPageAt gives null, it stays null and is tried again on the next call.
     */
    public Page getCurrentPage() {
        LibraryItem libraryItem;
        if (this.currentPage == null && (libraryItem = this.session) != null) {
            ArticleIdList articleTable = libraryItem.articleIdList;
            if (articleTable != null) {
                this.currentPage = articleTable.getPageAt(libraryItem.startPage);
            }
        }
        return this.currentPage;
    }

    /**
     * A real thumbnail marked fromDisk is dropped once the renderer has the page, so the caller
     * gets null and loads again. Example: page 3 cached with fromDisk true and hasPage(3) true is
     * removed and null returned. Blank and all other entries come back as stored.
     */
    public CachedPage getCachedBitmap(Page cachePage) {
        synchronized (this.bitmapCache) {
            CachedPage item = this.bitmapCache.get(cachePage);
            if (item != null && !item.blank && item.fromDisk && this.pdfRenderer != null && this.pdfRenderer.hasPage(cachePage.number)) {
                this.bitmapCache.remove(cachePage);
            }
            return this.bitmapCache.get(cachePage);
        }
    }

    /**
     * Serves a cached entry with a live bitmap at once; otherwise returns a Single that builds the
     * page on an io thread from, in order, the thumbnail file, PageThumbnails rendering or a blank
     * white page. The result is cached when it has a bitmap and the subscriber is still there; a
     * failure emits the partial result instead of an error.
     */
    public Single<CachedPage> loadBitmap(final Page thisPage, final int reqHeight) {
        synchronized (this.bitmapCache) {
            CachedPage existsCache = this.bitmapCache.get(thisPage);
            if (existsCache != null && existsCache.bitmap != null && !existsCache.bitmap.isRecycled()) {
                // Mutates the shared cached entry: clearing fromDisk once the renderer has the
                // page makes getCachedBitmap keep it afterwards.
                if (existsCache.fromDisk && !existsCache.blank && this.pdfRenderer != null && this.pdfRenderer.hasPage(thisPage.number)) {
                    existsCache.fromDisk = false;
                }
                return Single.just(existsCache);
            }
        }
        return Single.create(new SingleOnSubscribe<CachedPage>() {
            @Override
            public void subscribe(SingleEmitter<CachedPage> emitter) throws Exception {
                CachedPage result = new CachedPage();
                result.item = thisPage;
                io.reactivex.SingleEmitter<CachedPage> singleEmitter = (io.reactivex.SingleEmitter) emitter;
                try {
                    PageThumbnails.RenderOptions renderOptions = new PageThumbnails.RenderOptions();
                    renderOptions.cacheEnabled = true;
                    ZipFile cZipFile = PageSliderController.this.zipFile;
                    // When the open archive is the session's PDF directory, inSampleSize 0 means
                    // no subsampling, since BitmapFactory treats values below 1 as 1.
                    if (cZipFile != null && PageSliderController.this.session.getPdfDir().getName().equals(new File(cZipFile.getName()).getName())) {
                        renderOptions.decodeOptions.inSampleSize = 0;
                    }
                    if (!singleEmitter.isDisposed()) {
                        // The path for true is tried first; if that file is missing or empty, the
                        // path for false is what gets passed to PageThumbnails.
                        File thumbFile = PageSliderController.this.session.getThumbnailFile(true, thisPage.number, 0, reqHeight);
                        boolean hasThumb = false;
                        Bitmap cacheBitmap = null;
                        // A disposal seen at this or any later checkpoint returns without emitting
                        // or caching anything.
                        if (singleEmitter.isDisposed()) {
                            if (!singleEmitter.isDisposed()) {
                                if (result.bitmap != null) {
                                    synchronized (PageSliderController.this.bitmapCache) {
                                        PageSliderController.this.bitmapCache.put(thisPage, result);
                                    }
                                }
                                singleEmitter.onSuccess(result);
                                return;
                            }
                            return;
                        }
                        if (thumbFile.exists() && thumbFile.length() > 0) {
                            BitmapFactory.Options opt = new BitmapFactory.Options();
                            // RGB_565 uses two bytes per pixel. A decode failure is ignored and
                            // hasThumb is still set, so a null decode falls through to
                            // PageThumbnails with the true path.
                            opt.inPreferredConfig = Bitmap.Config.RGB_565;
                            try {
                                cacheBitmap = BitmapFactory.decodeFile(thumbFile.getAbsolutePath(), opt);
                            } catch (Throwable ignored) {
                            }
                            hasThumb = true;
                        } else {
                            thumbFile = PageSliderController.this.session.getThumbnailFile(false, thisPage.number, 0, reqHeight);
                        }
                        if (singleEmitter.isDisposed()) {
                            if (!singleEmitter.isDisposed()) {
                                if (result.bitmap != null) {
                                    synchronized (PageSliderController.this.bitmapCache) {
                                        PageSliderController.this.bitmapCache.put(thisPage, result);
                                    }
                                }
                                singleEmitter.onSuccess(result);
                                return;
                            }
                            return;
                        }
                        if (cacheBitmap == null) {
                            cacheBitmap = PageThumbnails.getOrRenderThumbnail(thumbFile, PageSliderController.this.session, thisPage.number, cZipFile, 0, reqHeight, renderOptions);
                        }
                        if (singleEmitter.isDisposed()) {
                            if (!singleEmitter.isDisposed()) {
                                if (result.bitmap != null) {
                                    synchronized (PageSliderController.this.bitmapCache) {
                                        PageSliderController.this.bitmapCache.put(thisPage, result);
                                    }
                                }
                                singleEmitter.onSuccess(result);
                                return;
                            }
                            return;
                        }
                        // No thumbnail available: use a blank white page of the page's proportions
                        if (cacheBitmap == null) {
                            int bHeight = reqHeight;
                            // Keeps the page's aspect ratio at reqHeight: reqHeight 200 with
                            // bounds 600 wide and 800 high gives width 150. A width of 0 makes
                            // createBitmap throw, and the catch below then emits a result without
                            // a bitmap, which is not cached.
                            int bWidth = (int) (bHeight * thisPage.bounds.width * 1.0F / thisPage.bounds.height);
                            cacheBitmap = Bitmap.createBitmap(bWidth, bHeight, Bitmap.Config.RGB_565);
                            Canvas canvas = new Canvas(cacheBitmap);
                            canvas.drawColor(Color.WHITE);
                            result.blank = true;
                        }
                        if (singleEmitter.isDisposed()) {
                            if (!singleEmitter.isDisposed()) {
                                if (result.bitmap != null) {
                                    synchronized (PageSliderController.this.bitmapCache) {
                                        PageSliderController.this.bitmapCache.put(thisPage, result);
                                    }
                                }
                                singleEmitter.onSuccess(result);
                                return;
                            }
                            return;
                        }
                        PdfDocumentController curPdf = PageSliderController.this.pdfRenderer;
                        result.bitmap = cacheBitmap;
                        boolean needsReload = false;
                        // Net effect of these steps: a blank page ends with fromDisk true; a real
                        // page ends true only when no thumbnail file was found and a renderer
                        // exists that lacks this page. Example: no thumbnail, renderer without
                        // page 5 gives true; a renderer with page 5 gives false.
                        result.fromDisk = (hasThumb || curPdf == null) ? false : true;
                        CachedPage cachedPage = result;
                        if (cachedPage.fromDisk || result.blank) {
                            needsReload = true;
                        }
                        cachedPage.fromDisk = needsReload;
                        if (curPdf != null && !result.blank && curPdf.hasPage(thisPage.number)) {
                            result.fromDisk = false;
                        }
                    }
                } catch (Throwable thr) {
                    // The failure is printed and the partial result emitted; it is cached only if
                    // a bitmap was already set.
                    try {
                        thr.printStackTrace();
                    } finally {
                        if (!singleEmitter.isDisposed()) {
                            if (result.bitmap != null) {
                                synchronized (PageSliderController.this.bitmapCache) {
                                    PageSliderController.this.bitmapCache.put(thisPage, result);
                                }
                            }
                            singleEmitter.onSuccess(result);
                        }
                    }
                    return;
                }
                if (!singleEmitter.isDisposed()) {
                    if (result.bitmap != null) {
                        synchronized (PageSliderController.this.bitmapCache) {
                            PageSliderController.this.bitmapCache.put(thisPage, result);
                        }
                    }
                    singleEmitter.onSuccess(result);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Restarts PDF thumbnail prefetch: cancels the previous run, lists every page from 1 to
     * pageCount the renderer has, evicts cached bitmaps of numbers not yet requested, skips
     * numbers in loadingPages and loads the rest through PageThumbnailLoader. Nothing starts when
     * released or without session, article list or renderer, and failures are printed, not thrown.
     * Locks nest as loadingPages, then requestedPages, then bitmapCache inside evictPages; keep
     * that order.
     */
    public final void prefetchPages() {
        this.loadDisposables.clear();
        try {
            if (this.released) {
                return;
            }
            final LibraryItem libraryItem = this.session;
            if (libraryItem != null) {
                ArticleIdList articleTable = libraryItem.articleIdList;
                // Captured once, so pages are listed against this renderer even if the field
                // changes; the mapper below reads the field again at load time.
                final PdfDocumentController localRenderer = this.pdfRenderer;
                if (articleTable != null && localRenderer != null) {
                    int pageCount = libraryItem.pageCount;
                    synchronized (this.loadingPages) {
                        ArrayList<Page> loadPages = new ArrayList<>();
                        for (int page = 1; page <= pageCount; page++) {
                            if (localRenderer.hasPage(page)) {
                                Page bitmapPageNumber = articleTable.getPage(page);
                                if (bitmapPageNumber != null) {
                                    loadPages.add(bitmapPageNumber);
                                }
                            }
                        }
                        if (!loadPages.isEmpty()) {
                            synchronized (this.requestedPages) {
                                ArrayList<Page> evictedPages = new ArrayList<>();
                                Iterator it = loadPages.iterator();
                                while (it.hasNext()) {
                                    Page item = (Page) it.next();
                                    if (!this.requestedPages.contains(Integer.valueOf(item.number))) {
                                        this.requestedPages.add(Integer.valueOf(item.number));
                                        evictedPages.add(item);
                                    }
                                }
                                evictPages(evictedPages);
                            }
                        }
                        // Re-entering the same monitor is allowed because Java locks are
                        // reentrant. A removal does not advance i, so the element shifted into
                        // place is checked next.
                        synchronized (this.loadingPages) {
                            int i = 0;
                            while (i < loadPages.size()) {
                                if (this.loadingPages.contains(Integer.valueOf(loadPages.get(i).number))) {
                                    loadPages.remove(i);
                                    continue;
                                }
                                i++;
                            }
                        }
                        if (!loadPages.isEmpty()) {
                            // delay shifts every page by the same one second, so all loads become
                            // ready together rather than one per second.
                            io.reactivex.Observable delayedPages = io.reactivex.Observable.fromIterable(loadPages).delay(1L, TimeUnit.SECONDS);
                            Function mapper = new Function() {
                                @Override
                                public Object apply(Object value) throws Exception {
                                    Page item = (Page) value;
                                    PageSliderController controller = PageSliderController.this;
                                    PdfDocumentController renderer = controller.pdfRenderer;
                                    return Single.create(new PageThumbnailLoader(controller, item, renderer));
                                }
                            };
                            io.reactivex.internal.functions.ObjectHelper.requireNonNull(mapper, "mapper is null");
                            // Errors are not delayed: one failing load ends the whole prefetch and
                            // its error goes to Functions.ERROR_CONSUMER, which passes it to
                            // RxJavaPlugins.onError; successful results are ignored.
                            this.loadDisposables.add(new io.reactivex.internal.operators.observable.ObservableFlatMapSingle<>(delayedPages, mapper, false).subscribeOn(loadScheduler)
                                    .subscribe(io.reactivex.internal.functions.Functions.emptyConsumer(), io.reactivex.internal.functions.Functions.ERROR_CONSUMER, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer()));
                        }
                    }
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Cache entry for one page: blank marks a white placeholder that recycleEvicted drops,
     * fromDisk marks an entry getCachedBitmap drops once the renderer has the page, and item is
     * the key used to remove it.
     */
    public static class CachedPage {
        public Bitmap bitmap;
        public boolean blank;
        public boolean fromDisk;
        public Page item;
    }

    public void recyclePages(List<Page> list) {
        throw null;
    }
}
