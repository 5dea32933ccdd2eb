/*
 * Holds one page's drawing state: the Page, its bitmap, highlight overlays built from hotspots,
 * cross-links, article text and media links, comment bubbles and the corner icon graphics.
 * Subclasses supply the content check, the document, tile handling and the drawing itself. setPage
 * releases the previous page's state and sets isAvailable; buildOverlays and initQueue then fill
 * highlights and bubbles from the page. drawOverlays draws any Highlightable collection
 * overlapping the canvas and fades items with the five static ANIMATORS, which startAnimationTimer
 * restarts on each 100 ms tick until hasContent is true or the view has been collected.
 */
package app.newspaper.render;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.newspaperview.BaseRenderView;

import app.core.ColorRes;
import app.core.DrawableIds;
import app.core.SleepTimerActivity;
import app.di.providers.PressApp;
import app.issue.page.Article;
import app.issue.page.ImageSize;
import app.issue.page.Hotspot;
import app.issue.page.MediaPage;
import app.issue.page.Page;
import app.issue.page.TextBlock;
import app.article.util.ArticleUtils;
import app.pdf.PdfDocumentController;
import app.pdf.thumbnail.PageThumbnails;
import app.publications.flow.CommentBubble;
import app.util2.AppUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.observable.ObservableHide;
import io.reactivex.internal.operators.observable.ObservableInterval;
import io.reactivex.internal.operators.observable.ObservableTakeUntilPredicate;
import io.reactivex.schedulers.Schedulers;

public abstract class PageOverlay {
    /**
     * Recycled and nulled by release; setPage treats a non-null bitmap for the same page as
     * already loaded and keeps everything.
     */
    public volatile Bitmap bitmap;
    public float bitmapScale;
    /**
     * Null until initQueue runs and again after release; initQueue puts a new queue here on every
     * call.
     */
    public ConcurrentLinkedQueue<NumberBubble> bubbles;
    public abstract void drawOverlay(Canvas canvas, float x, float y, float scale, boolean selected);

    /**
     * Bubbles and type-0 highlights (article text) are hidden unless the highlightFullScreen
     * preference or the document's overlay state is on; every other item is shown. With both off,
     * a type-1 HighlightOverlay gives true, while a type-0 one or a CommentBubble gives false. Any
     * NullPointerException gives false.
     */
    public static boolean canDisplay(SleepTimerActivity document, Highlightable item) {
        try {
            boolean isHighlightOnlyVisible = true;
            if(PressApp.instance.getPreferences().highlightFullScreen || document.getOverlayState().isEnabled()) {
                isHighlightOnlyVisible = false;
            }
            boolean canDisplay = true;
            if(isHighlightOnlyVisible) {
                if((item instanceof CommentBubble)) {
                    return false;
                }
                else if((item instanceof HighlightOverlay) && ((HighlightOverlay) item).type == 0) {
                    canDisplay = false;
                }
            }
            return canDisplay;
        }
        catch(NullPointerException ex) {
        }
        return false;
    }
    /**
     * Static, so shared by every PageOverlay; each counts from 0 to 60. drawOverlays divides the
     * current value by 60 to get an alpha, and startAnimationTimer reconfigures and restarts all
     * five.
     */
    public static final ValueAnimator[] ANIMATORS = {
            ValueAnimator.ofInt(0, 60),
            ValueAnimator.ofInt(0, 60),
            ValueAnimator.ofInt(0, 60),
            ValueAnimator.ofInt(0, 60),
            ValueAnimator.ofInt(0, 60)
    };
    public abstract boolean hasContent();
    /**
     * Runs only while highlights is null and a page is set, so the list is built once per page
     * until release. It is set to an empty list even when the page has nothing to add, which stops
     * later calls from trying again. Type 1 marks hotspots and cross-links, type 0 article text
     * and type 3 media links.
     */
    public void buildOverlays() {
        if(highlights == null && page != null) {
            boolean isNetworkServiceAvailable = PressApp.instance.getServiceReachability().hasConnectedService();
            highlights = new ArrayList<>();
            if((page.articles != null && page.articles.size() > 0)
                    || (page.hotspots != null && page.hotspots.size() > 0)
                    || (page.links != null && page.links.size() > 0)) {
                if(page.hotspots != null && page.hotspots.size() > 0) {
                    for(Hotspot hotspot : page.hotspots) {
                        // While a connected service is reachable, Phone, Email and Url hotspots
                        // are skipped entirely; they are added only when none is found.
                        if(isNetworkServiceAvailable && (hotspot.type.equalsIgnoreCase("Phone") || hotspot.type.equalsIgnoreCase("Email") || hotspot.type.equalsIgnoreCase("Url"))) {
                            continue;
                        }
                        if(hotspot.type.equalsIgnoreCase("Phone")) {
                            // phone links are only useful on devices that can place calls
                            Context context = PressApp.instance.appContext;
                            boolean hasTelephony = false;
                            try {
                                hasTelephony = context.getPackageManager().hasSystemFeature("android.hardware.telephony");
                            } catch(Exception ex) {
                            }
                            if(!hasTelephony) {
                                continue;
                            }
                        }
                        // Each zone becomes its own type-1 overlay pointing at the same hotspot,
                        // so a hotspot with three zones adds three entries.
                        if(hotspot.zones != null && hotspot.zones.size() > 0) {
                            for(ImageSize bounds : hotspot.zones) {
                                highlights.add(new HighlightOverlay(new RectF(bounds.getRect()), 1, hotspot));
                            }
                        }
                    }
                }
                if(page.articles != null) {
                    for(Article article : page.articles) {
                        if(article.toCrossLinkPage != null && article.toCrossLinkPage.bounds != null) {
                            highlights.add(new HighlightOverlay(article.toCrossLinkPage.bounds.getScaledRect(1.0F), 1, article.toCrossLinkPage));
                        }
                        if(article.fromCrossLinkArticle != null && article.fromCrossLinkArticle.bounds != null) {
                            highlights.add(new HighlightOverlay(article.fromCrossLinkArticle.bounds.getScaledRect(1.0F), 1, article.fromCrossLinkArticle));
                        }
                        if(article.toCrossLinkArticle != null && article.toCrossLinkArticle.bounds != null) {
                            highlights.add(new HighlightOverlay(article.toCrossLinkArticle.bounds.getScaledRect(1.0F), 1, article.toCrossLinkArticle));
                        }
                        TextBlock text = article.getTextBlock(false);
                        if(text != null && text.rects != null && text.rects.size() > 0) {
                            for(ImageSize bounds : text.rects) {
                                // Type 0 is the only HighlightOverlay type canDisplay can hide,
                                // and one that drawOverlays spreads across the five animators.
                                highlights.add(new HighlightOverlay(new RectF(bounds.getRect()), 0, article));
                            }
                        }
                    }
                }
                // Media links depend on AppUtils.isNetworkConnected, a separate check from the
                // service reachability read at the top.
                if(AppUtils.isNetworkConnected() && page.links != null) {
                    for(MediaPage mediaPage : page.links) {
                        highlights.add(new HighlightOverlay(new RectF(mediaPage.layoutRect.getRect()), 3, mediaPage));
                    }
                }
            }
        }
    }

    /**
     * Returns the subscription, which the caller disposes to stop ticking early. Because the
     * animators are static, each tick restarts them for every overlay at once.
     */
    public Disposable startAnimationTimer(final WeakReference<View> viewReference) {
        final TimeUnit unit = TimeUnit.MILLISECONDS;
        final Scheduler scheduler = Schedulers.computation();
        ObjectHelper.requireNonNull(unit, "unit is null");
        ObjectHelper.requireNonNull(scheduler, "scheduler is null");
        // The first tick comes at once, then one every 100 ms; ticks are produced on the
        // computation scheduler and delivered on the main thread, so the predicate and hasContent
        // run there. takeUntil still passes on the tick that makes the predicate true, so the
        // animators restart once more before completion.
        final Observable<Long> interval = new ObservableInterval(Math.max(0L, 0L), Math.max(0L, 100L), unit, scheduler)
                .observeOn(AndroidSchedulers.mainThread());
        // ticks stop once the content is ready or the view is gone
        final Predicate<Long> stopPredicate = new Predicate<Long>() {
            public boolean test(final Long aLong) throws Exception {
                return hasContent() || viewReference.get() == null;
            }
        };
        ObjectHelper.requireNonNull(stopPredicate, "stopPredicate is null");
        return new ObservableHide<>(new ObservableTakeUntilPredicate<Long>(interval, stopPredicate))
                .subscribe(given -> {
                    final View view = viewReference.get();
                    if(view != null) {
                        view.post(new Runnable() {
                            public void run() {
                                // Delays step by 300 ms: the five animators start after 500, 800,
                                // 1100, 1400 and 1700 ms, and each then runs for 1000 ms.
                                int startDelay = 500;
                                for(final ValueAnimator valueAnimator : PageOverlay.ANIMATORS) {
                                    // Cancel first, because a shared animator may still be running
                                    // from an earlier tick or another overlay.
                                    valueAnimator.cancel();
                                    valueAnimator.setDuration(1000L);
                                    valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                                    valueAnimator.setStartDelay((long)startDelay);
                                    startDelay += 300;
                                    // The animators are shared and each tick adds a listener:
                                    // earlier ones go first, so they do not pile up.
                                    valueAnimator.removeAllUpdateListeners();
                                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                        public void onAnimationUpdate(final ValueAnimator animation) {
                                            final View view = viewReference.get();
                                            if(view != null) {
                                                view.postInvalidate();
                                            }
                                        }
                                    });
                                    valueAnimator.start();
                                }
                            }
                        });
                    }
                });
    }


    public Page page;
    public List<HighlightOverlay> highlights;
    /**
     * Screen rectangles of the highlights drawn in the last pass (the output list of drawOverlays).
     */
    public final List<RectF> rects = new ArrayList<>();
    /**
     * True only when setPage found the document's service with pendingSync set; release leaves it
     * unchanged, and setPage always assigns it.
     */
    public boolean isAvailable;
    public static final int ICON_SIZE = ArticleUtils.scaleToDensity(24);
    /**
     * Truncated after scaling: an ICON_SIZE of 48 gives (int)100.8, so a 100-pixel corner.
     */
    public static final int CORNER_SIZE = (int)(PageOverlay.ICON_SIZE * 2.1);
    public static final int ICON_MARGIN = ArticleUtils.scaleToDensity(2);
    public Bitmap cornerLeft;
    public Bitmap cornerRight;
    public WordHighlighter wordHighlighter;
    /**
     * drawOverlays compares each drawn item with this using equals to choose the highlighted look;
     * release clears it.
     */
    public Highlightable selectedItem;
    public final List<RectF> overlayRects;
    public volatile float zoom;
    public RectF tapArea;
    public Drawable iconDrawable;
    /**
     * Read from configuration once; when false, drawIcon draws nothing and leaves tapArea as it
     * was.
     */
    public final boolean showButton;

    /**
     * Needs PressApp.instance ready, since it reads resources and configuration. The left corner
     * is a filled right triangle over the top-left of a CORNER_SIZE square, in light grey at alpha
     * 60 of 255, because setAlpha after setColor replaces the color's own alpha. Rotating it 90
     * degrees moves the triangle to the top-right, which gives the right corner.
     */
    public PageOverlay() {
        this.overlayRects = new ArrayList<RectF>();
        this.zoom = 1.0f;
        final PressApp instance = PressApp.instance;
        final int color = instance.appContext.getResources().getColor(ColorRes.grey_light_7);
        this.showButton = instance.getConfiguration().newspaperView.showMoreButton;
        this.tapArea = new RectF();
        this.iconDrawable = instance.appContext.getResources().getDrawable(DrawableIds.ic_more_vert_24dp);
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setAlpha(60);
        this.cornerLeft = Bitmap.createBitmap(PageOverlay.CORNER_SIZE, PageOverlay.CORNER_SIZE, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(this.cornerLeft);
        final Path path = new Path();
        path.moveTo(0.0f, 0.0f);
        path.lineTo(0.0f, (float)PageOverlay.CORNER_SIZE);
        path.lineTo((float)PageOverlay.CORNER_SIZE, 0.0f);
        canvas.drawPath(path, paint);
        final Matrix matrix = new Matrix();
        matrix.postRotate(90.0f);
        this.cornerRight = Bitmap.createBitmap(this.cornerLeft, 0, 0, this.cornerLeft.getWidth(), this.cornerLeft.getHeight(), matrix, true);
    }

    /**
     * The icon is inset by ICON_MARGIN from the chosen edge of width: with x 0, width 1000,
     * ICON_SIZE 48 and a margin of 4, a right-side icon spans 948 to 996. The corner bitmap is
     * drawn against width, but tapArea is placed against boundsWidth, so the tap square matches
     * the drawn corner horizontally only when the two widths are equal.
     */
    public void drawIcon(final Canvas canvas, final float x, final float y, final int boundsWidth, final int width, final boolean rightSide) {
        if (!this.showButton) {
            return;
        }
        final int margin = ICON_MARGIN;
        final int iconLeft = (int)x + (rightSide ? (width - ICON_SIZE - margin) : margin);
        this.iconDrawable.setBounds(iconLeft, (int)y + margin, iconLeft + ICON_SIZE, (int)y + margin + ICON_SIZE);
        this.iconDrawable.draw(canvas);
        final Bitmap bitmap = rightSide ? this.cornerRight : this.cornerLeft;
        if (bitmap != null) {
            float bitmapX;
            if (rightSide) {
                bitmapX = width + x - bitmap.getWidth();
            }
            else {
                bitmapX = x;
            }
            canvas.drawBitmap(bitmap, bitmapX, y, (Paint)null);
            int boundsLeft;
            if (rightSide) {
                boundsLeft = (int)(boundsWidth + x - bitmap.getWidth());
            }
            else {
                boundsLeft = (int)x;
            }
            this.tapArea.set((float)boundsLeft, y, (float)(boundsLeft + bitmap.getWidth()), y + bitmap.getHeight());
        }
    }

    public int getPageWidth(final float scale) {
        if (this.page == null) {
            return 0;
        }
        return (int)this.page.bounds.getScaledRect(scale).width();
    }

    /**
     * Passed to canDisplay for every item drawn; a null document hides every item unless the
     * highlightFullScreen preference is on.
     */
    public abstract SleepTimerActivity getDocument();

    public abstract void handleEvent(final BaseRenderView.TileRequest event);

    public void requestTiles(final BaseRenderView.TileRequest event) {
        handleEvent(event);
    }

    public Disposable observe(final WeakReference<View> viewReference) {
        return startAnimationTimer(viewReference);
    }

    public void draw(Canvas canvas, float scale, float x, float y, boolean selected) {
        drawOverlay(canvas, scale, x, y, selected);
    }

    /**
     * Always replaces bubbles with a new queue, which stays empty without a page. An article gets
     * a bubble only when the document is not in PDF mode, bubbles are enabled in configuration,
     * the article has at least one comment and its first text rectangle exists.
     */
    public void initQueue() {
        this.bubbles = new ConcurrentLinkedQueue<NumberBubble>();
        if (this.page != null) {
            final boolean pdfMode = this.page.spread != null && this.page.spread.document != null && this.page.spread.document.hasPdfFlag();
            if (!pdfMode && PressApp.instance.getConfiguration().comments.bubblesEnabled && this.page.articles != null && this.page.articles.size() > 0) {
                for (final Article article : this.page.articles) {
                    final TextBlock text = article.getTextBlock(false);
                    if (article.commentCount > 0 && text != null && text.rects != null && !text.rects.isEmpty() && text.rects.get(0) != null) {
                        this.bubbles.add(new NumberBubble(article));
                    }
                }
            }
        }
    }

    /**
     * The output list is cleared first, so it holds only this pass's rectangles even on an early
     * return. Items are drawn in collection order and must pass both canDisplay and hitTest.
     */
    public final void drawOverlays(final Collection<? extends Highlightable> collection, final Canvas canvas, final float offsetX, final float offsetY, final float scale, final float zoomLevel, final List<RectF> list) {
        if (list != null) {
            list.clear();
        }
        if (collection == null || collection.isEmpty()) {
            return;
        }
        if (this.page == null) {
            return;
        }
        // Page origin on the canvas: with offsetX 100, page bounds x 50 and scale 2, left is 100 +
        // 50 × 2 = 200.
        final float left = offsetX + this.page.bounds.x * scale;
        final float top = offsetY + this.page.bounds.y * scale;
        final RectF visibleRect = new RectF(0.0f, 0.0f, (float)canvas.getWidth(), (float)canvas.getHeight());
        // Expresses the canvas area relative to the page's top-left, so with left 200 a 1080-wide
        // canvas spans -200 to 880.
        visibleRect.offset(-left, -top);
        int animatedCount = 0;
        for (final Highlightable highlightable : collection) {
            if (PageOverlay.canDisplay(this.getDocument(), highlightable) && highlightable.hitTest(visibleRect, scale)) {
                int animatorIndex = 0;
                // Items that are not HighlightOverlay, and types 1 and 3, use animator 0. The rest
                // advance a counter, so five items in a row share an animator: counts 0 to 4 use
                // animator 0, counts 5 to 9 use animator 1, and so on up to 20 to 24 on animator
                // 4, while count 25 gives 25 / 5 % 5 = 0 again.
                chooseAnimator: {
                    if (highlightable instanceof HighlightOverlay) {
                        final int type = ((HighlightOverlay)highlightable).type;
                        if (type != 1 && type != 3) {
                            animatorIndex = animatedCount / PageOverlay.ANIMATORS.length % PageOverlay.ANIMATORS.length;
                            animatedCount++;
                            break chooseAnimator;
                        }
                    }
                    animatorIndex = 0;
                }
                // Turns the animator's 0 to 60 value into the alpha argument: a value of 30 gives
                // 0.5.
                final float progress = (int)PageOverlay.ANIMATORS[animatorIndex].getAnimatedValue() * 1.0f / 60.0f;
                final RectF drawHighlight = highlightable.drawHighlight(canvas, left, top, scale, zoomLevel, highlightable.equals(this.selectedItem), progress);
                if (list == null || drawHighlight == null) {
                    continue;
                }
                list.add(drawHighlight);
            }
        }
    }

    public final void drawHighlight(final Collection<? extends Highlightable> collection, final Canvas canvas, final float offsetX, final float offsetY, final float scale, final float zoomLevel, final List<RectF> list) {
        drawOverlays(collection, canvas, offsetX, offsetY, scale, zoomLevel, list);
    }

    /**
     * Dereferences pageData.spread.issue, so it needs a page with an issue. Element 0 is converted
     * to RGB_565 and the source is recycled. An OutOfMemoryError is swallowed, and element 0 (or
     * element 1 when element 0 is absent) is returned as it stands at that point.
     */
    public Bitmap loadBitmap(final int pageIndex) {
        final Bitmap[] pageBitmaps = PageThumbnails.loadPageBitmaps(this.page.spread.document.getPagesDir(), pageIndex);
        if (pageBitmaps == null || pageBitmaps.length == 0) {
            return null;
        }
        try {
            // Element 0 is redrawn into an RGB_565 copy with no alpha channel, then the original
            // is recycled and replaced.
            if (pageBitmaps[0] != null && pageBitmaps[0].getConfig() != Bitmap.Config.RGB_565) {
                final Bitmap bitmap = Bitmap.createBitmap(pageBitmaps[0].getWidth(), pageBitmaps[0].getHeight(), Bitmap.Config.RGB_565);
                final Canvas canvas = new Canvas(bitmap);
                final Paint paint = new Paint();
                paint.setColor(Color.BLACK);
                canvas.drawBitmap(pageBitmaps[0], 0.0f, 0.0f, paint);
                pageBitmaps[0].recycle();
                pageBitmaps[0] = bitmap;
            }
            // With both elements present, element 1 is drawn over element 0 and then recycled and
            // cleared, leaving a single bitmap.
            if (pageBitmaps[0] != null && pageBitmaps[1] != null) {
                final Canvas canvas2 = new Canvas((pageBitmaps[0] != null) ? pageBitmaps[0] : pageBitmaps[1]);
                final Matrix matrix = new Matrix();
                if (pageBitmaps[0].getWidth() != pageBitmaps[1].getWidth()) {
                    // Scales element 1 to element 0's width: 1000 over 500 gives a factor of 2.
                    final float scale = (float)pageBitmaps[0].getWidth() / pageBitmaps[1].getWidth();
                    matrix.postScale(scale, scale);
                }
                canvas2.drawBitmap(pageBitmaps[1], matrix, new Paint());
                pageBitmaps[1].recycle();
                pageBitmaps[1] = null;
            }
            else if (pageBitmaps[1] != null && pageBitmaps[1].getConfig() != Bitmap.Config.RGB_565) {
                final Bitmap bitmap = Bitmap.createBitmap(pageBitmaps[1].getWidth(), pageBitmaps[1].getHeight(), Bitmap.Config.RGB_565);
                final Canvas canvas = new Canvas(bitmap);
                final Paint paint = new Paint();
                paint.setColor(Color.BLACK);
                canvas.drawBitmap(pageBitmaps[1], 0.0f, 0.0f, paint);
                pageBitmaps[1].recycle();
                pageBitmaps[1] = bitmap;
            }
        }
        catch (OutOfMemoryError error) {}
        return (pageBitmaps[0] != null) ? pageBitmaps[0] : pageBitmaps[1];
    }

    /**
     * Leaves the instance empty for the next page: highlights and bubbles become null, so
     * buildOverlays rebuilds them and initQueue must run again. The bitmap is recycled, so nothing
     * may draw it afterwards.
     */
    public void release() {
        if (this.wordHighlighter != null) {
            this.wordHighlighter.clear();
        }
        this.wordHighlighter = null;
        this.selectedItem = null;
        if (this.bitmap != null) {
            this.bitmap.recycle();
            this.bitmap = null;
        }
        if (this.highlights != null) {
            this.highlights.clear();
            this.highlights = null;
        }
        if (this.bubbles != null) {
            this.bubbles.clear();
            this.bubbles = null;
        }
        this.page = null;
    }

    /**
     * The same page with a bitmap already set is a no-op; any other call, even for the same page
     * without a bitmap, releases all state first. It builds neither highlights nor bubbles itself.
     */
    public void setPage(final Page page) {
        if (this.page == page && this.bitmap != null) {
            return;
        }
        this.release();
        this.page = page;
        if (this.page != null && this.page.spread != null && this.page.spread.document != null) {
            final Service service = PressApp.instance.getServiceManager().getService(this.page.spread.document.serviceId);
            this.isAvailable = (service != null && service.pendingSync);
        }
        else {
            this.isAvailable = false;
        }
    }

    /**
     * True when there is no page, no content yet, or the service is available and the controller
     * lacks this page number. With content present and isAvailable false, it is always false.
     */
    public boolean shouldShowOverlay(final PdfDocumentController pdfDocumentController) {
        return this.page == null || !this.hasContent() || (this.isAvailable && pdfDocumentController != null && !pdfDocumentController.hasPage(this.page.number));
    }

    /**
     * Dereferences page, so a page must be set whenever the controller is non-null.
     */
    public boolean containsPage(final PdfDocumentController pdfDocumentController) {
        return pdfDocumentController != null && pdfDocumentController.hasPage(this.page.number);
    }
}
