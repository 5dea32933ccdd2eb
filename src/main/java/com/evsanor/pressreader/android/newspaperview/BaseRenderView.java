/*
 * Abstract Android view that shows newspaper pages and turns touch, pinch and key input into pans,
 * zooms, page swipes and taps on articles or overlay items. Everything moves through the shared
 * offsetX, offsetY and zoom fields: gestures and key presses call scrollBy directly or start one
 * of the inner animations, which step those fields frame by frame, and settleLayout then snaps the
 * result to page edges, article blocks or the next or previous page. Subclasses supply the page
 * layouts and sibling boxes. The two inner PageOverlay kinds draw a page either from image tiles
 * or from PDF renders made on background threads and cached on disk.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.pressreader.android.core.Service;

import ep.odyssey.PdfDocument;

import app.core.SleepTimerActivity;
import app.core.ScreenNavigator;
import app.di.providers.PressApp;
import app.notify.Box;
import app.issue.page.Article;
import app.issue.page.Article2;
import app.issue.page.ImageSize;
import app.issue.page.Page;
import app.issue.page.TextBlock;
import app.issue.page.annotation.Annotation;
import app.stats.reading.IssueStats;
import app.pdf.thumbnail.TileCache;
import app.issue.tiles.TileLoadTask;
import app.article.util.ArticleUtils;
import app.publications.flow.ConfigurationListener;
import app.newspaper.render.PageLayout;
import app.newspaper.render.BackgroundTileLoader;
import app.newspaper.render.HighlightOverlay;
import app.newspaper.render.Highlightable;
import app.newspaper.render.NumberBubble;
import app.newspaper.render.PageLoadMapper;
import app.newspaper.render.PageOverlay;
import app.newspaper.render.PostInvalidateAction;
import app.render.R;
import app.newspaper.render.RegionSelector;
import app.newspaper.render.RendererErrorConsumer;
import app.newspaper.render.TileErrorConsumer;
import app.pdf.thumbnail.TileLoader;
import app.newspaper.render.TileRenderTask;
import app.render.WatermarkTextProvider;
import app.newspaper.render.WordHighlighter;
import app.util.input.KeyCodes;
import app.util.io.IoUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import app.pdf.PdfDocumentController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

/**
 * Subclasses provide the current and sibling layouts, the page kind and the page-change entry
 * point through the abstract methods at the end. Most methods here call getDisplayBox without a
 * null check, so a box must exist before input or drawing starts. TouchListener null-checks
 * gestureDetector and scaleDetector, so with neither set an unconsumed ACTION_UP still reaches
 * settleLayout.
 */
public abstract class BaseRenderView extends View {

    /**
     * Drag distance past the rest position that settleLayout treats as a page turn. settleLayout
     * also caps it at a quarter of the view width, so on a 1000 px wide view the threshold that
     * applies is the smaller of this value and 250.
     */
    public static final int PAGE_TURN_THRESHOLD = ArticleUtils.dpToPx(200);
    /**
     * Upper zoom bound for zoomToPoint and for pinch scaling in ScaleListener. Because it comes
     * from dpToPx(10), the cap grows with screen density, for example 30 at a density of 3 and 20
     * at a density of 2.
     */
    public static final float MAX_ZOOM = ArticleUtils.dpToPx(10);
    /**
     * Gap in pixels between the display box and its sibling boxes. It is added to sibling
     * positions, to the travel distances of animateToNextPage and animateToPreviousPage, and to
     * the page width that PageSwipeAnimation uses to count pages.
     */
    public static final int PAGE_GAP = ArticleUtils.dpToPx(12);
    /**
     * Static, so every instance and every PdfPageView shares one single-threaded scheduler.
     * PdfPageView subscribes its tile request source on it, so the capture of the emitter for each
     * page happens one at a time on that thread rather than on the UI thread.
     */
    public static Scheduler tileScheduler = Schedulers.from(Executors.newSingleThreadExecutor());

    public boolean edgeGlowRight;
    /**
     * Last step passed to scrollBy. Its sign tells settleLayout which way the content was dragged
     * (positive means it moved right or down), and comparing the two magnitudes decides whether an
     * edge glow counts as horizontal or vertical.
     */
    public float lastDeltaX;
    public float lastDeltaY;
    /**
     * Glow thickness, set to plus or minus 100 by the GlowAnimation constructor and shrunk on
     * every frame. onDraw uses half of the X value and the full Y value as the size of the glow it
     * draws.
     */
    public float glowOffsetX;
    public float glowOffsetY;
    /**
     * Screen position of the display box's top-left corner in pixels. Panning into the content
     * makes them negative, and a point in page units maps to the screen as value * zoom + offset.
     */
    public float offsetX;
    public float offsetY;
    public GestureDetector gestureDetector;
    public ScaleGestureDetector scaleDetector;
    /**
     * Chooses between width-fit and page-fit zoom wherever sibling boxes and the edge margin ask
     * getFitZoom. onScaleEnd flips it after a pinch and reports every flip through
     * onFitWidthChanged.
     */
    public boolean fitWidth;
    /**
     * Interpolated by ZoomAnimation towards 10 when zooming out and towards 0 when zooming in or
     * holding the zoom.
     */
    public float zoomBounce;
    public String searchQuery;
    public RenderViewListener listener;
    public AlsaNoListener alsaNoListener;
    /**
     * Time of the last alsaNoListener callback; notifyViewportChanged uses it so that callback
     * fires at most once every 2000 ms, however many scroll frames arrive.
     */
    public long lastAlsaNoTime;
    public File pdfCacheDir;
    /**
     * Previous key event, kept so onKeyDown can treat a second press of up or down within 250 ms
     * as a zoom step instead of a scroll.
     */
    public KeyEvent lastKeyEvent;
    public boolean isPdf;
    public PdfDocumentController controller;
    /**
     * Stamped on every viewport change by notifyViewportChanged; isIdleForRender reports busy
     * until 600 ms have passed since this time.
     */
    public long lastInteractionTime;
    public Page currentPage;
    /**
     * Start time of the last scale, set only by setIsScaling(true); isIdleForRender waits 600 ms
     * after it before reporting idle.
     */
    public long scaleStartTime;
    public boolean isScaling;
    public float zoom;
    /**
     * Right-to-left reading direction. It swaps which neighbour counts in hasPageOnSide, moves the
     * edge margin to the right in getEdgeMarginX and mirrors the snap and clamp rules in
     * computeSnapOffset and zoomToPoint.
     */
    public boolean rightToLeft;
    /**
     * drawHighlights paints the highlighted article only while this flag is true and
     * highlightedArticle is non-null. Key navigation and setHighlightCurrentArticle set the two
     * together; clearTiles resets only the article.
     */
    public boolean highlightArticle;
    public Article highlightedArticle;
    public boolean edgeGlowLeft;
    public boolean edgeGlowTop;
    public boolean edgeGlowBottom;

    public final Paint bitmapPaint = new Paint();
    /**
     * Flag 2 is Paint.FILTER_BITMAP_FLAG, so bitmaps drawn with this paint are filtered when
     * scaled. It is used where the low-resolution page bitmap is stretched in place of missing
     * tiles.
     */
    public final Paint filterPaint = new Paint(2);
    public final Paint watermarkPaint = new Paint();
    public final Paint highlightPaint = new Paint();
    public final Paint backgroundPaint = new Paint();
    public final Paint blankPaint = new Paint();
    /**
     * False from the moment an animation is started on this view until onAnimationEnd or
     * clearAnimation. PdfPageView requests sharp tiles only while it is true.
     */
    public boolean animationIdle = true;
    /** Gesture flags; an offset animation that resets them leaves the view idle (ResetFlagsAnimation). */
    public boolean zooming, scrolling, flinging, dragging;
    public int backgroundColor = Color.WHITE;
    public int placeholderColor = Color.LTGRAY;
    public Paint placeholderPaint = new Paint();
    /**
     * Pending disk writes of tile bitmaps. Every access synchronizes on the list itself, because
     * cacheTileBitmap is reached from render code while releaseTileCache runs on detach and on
     * memory trim.
     */
    public final List<TileCacheEntry> cacheEntries;
    public Boolean fitsSystemWindows;
    /**
     * Registered in onAttachedToWindow and removed in onDetachedFromWindow. On a trim-memory
     * signal it cancels everything in disposables and every pending tile write.
     */
    public final ConfigurationListener memoryCallbacks;
    /**
     * Holds the wall-clock time until which touches and keys are ignored; zooms, long presses and
     * some settles push it forward with blockFor.
     */
    public final TouchDebouncer touchDebouncer;
    /**
     * Subscriptions owned by the view itself. They are cleared rather than disposed in clearTiles,
     * on memory trim and on detach, so the same container keeps accepting new work afterwards.
     */
    public CompositeDisposable disposables;
    public final Drawable edgeDrawable;
    public final Drawable glowDrawable;
    public WatermarkTextProvider watermarkProvider;

    /**
     * The anonymous memory callback reads disposables, which is assigned further down, but the
     * callback can fire only after onAttachedToWindow registers it, by which time construction is
     * complete.
     */
    public BaseRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getClass().getSimpleName();
        cacheEntries = new ArrayList<>();
        fitsSystemWindows = getContext().getResources().getBoolean(R.bool.newspaper_view_fits_system_windows);
        memoryCallbacks = new ConfigurationListener() {
            @Override
            public void onTrimMemory(int level) {
                BaseRenderView.this.disposables.clear();
                BaseRenderView.this.releaseTileCache();
            }
        };
        touchDebouncer = new TouchDebouncer();
        setFocusable(true);
        setFocusableInTouchMode(true);
        disposables = new CompositeDisposable();
        edgeDrawable = getResources().getDrawable(R.drawable.overscroll_edge);
        glowDrawable = getResources().getDrawable(R.drawable.overscroll_glow);
        highlightPaint.setColor(PressApp.instance.context.getResources().getColor(R.color.highlight_article));
        backgroundPaint.setColor(backgroundColor);
        placeholderPaint.setColor(placeholderColor);
        blankPaint.setColor(Color.WHITE);
        watermarkPaint.setColor(Color.BLACK);
        // An alpha of 3 out of 255 makes the 50 px black watermark text nearly invisible while
        // still being drawn into rendered bitmaps whenever the watermark setting is enabled.
        watermarkPaint.setAlpha(3);
        watermarkPaint.setTextSize(50.0F);
        // Built once from the app configuration; the two render methods call format with the
        // document's service on each watermarked render.
        watermarkProvider = new WatermarkTextProvider(PressApp.instance.getAppConfiguration().watermark);
    }

    /**
     * Lazily resolves the pdfcache subdirectory of the controller's source, so setController must
     * have run first. On failure the error is printed and null returned; because the field stays
     * null, the next call tries again.
     */
    private File getPdfCacheDir() {
        if (pdfCacheDir == null) {
            try {
                pdfCacheDir = controller.source.getOrCreateSubDir("/pdfcache/");
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        return pdfCacheDir;
    }

    /**
     * Offset that centres a page shorter than the padded view height. Example: 1000 px of room and
     * a 400-unit page at zoom 2 (800 px) give (1000 - 800) / 2 = 100; a taller page or a null page
     * gives 0.
     */
    public float getVerticalCenterOffset(Page page, float zoom) {
        if (page != null) {
            float v = page.bounds.height * zoom;
            int totalHeight = getMeasuredHeight() - (getPaddingBottom() + getPaddingTop());
            return Math.max(0.0F, (totalHeight - v) / 2.0F);
        }
        return 0.0F;
    }

    /**
     * Converts offsetX into the offset from the box's rest position. The rest position is the edge
     * margin when a neighbour page sits beside a double-page box outside fit mode, and the
     * layout's left margin otherwise.
     */
    public final float getPageOffsetX(PageLayout displayBox) {
        return offsetX - (needsEdgeSpacer(displayBox) ? getEdgeMarginX(displayBox) : displayBox.getLeftMargin());
    }

    /**
     * Picks which overlay counts as visible. Outside fit mode, or with no current page, the answer
     * is currentPage; single-page layouts give the first overlay. Otherwise the first page wins
     * only while the part of it still on screen is wider than max(100, 40% of the view width).
     */
    public Page getVisiblePage(PageLayout displayBox) {
        if (currentPage == null || !isFitToScreen()) {
            return currentPage;
        }

        final int pageOffset = (int) (offsetX - displayBox.getLeftMargin());
        final PageOverlay[] visiblePages = displayBox.getPageViews();
        PageOverlay firstPage = visiblePages[0];
        PageOverlay secondPage = visiblePages.length > 1 ? visiblePages[1] : null;
        if (isSinglePageLayout()) {
            return firstPage.page;
        }

        // Example: zoom 1, first page 600 wide, view 1000 wide. At pageOffset -100 the test is 400
        // + 100 = 500 < 600, so the first page stays; at -300 it is 400 + 300 = 700 >= 600, so the
        // second page is returned.
        boolean isOverlapping = firstPage.page != null && Math.abs(pageOffset) <= firstPage.page.bounds.width * zoom;
        boolean isBeyondBoundary;
        if (firstPage.page != null && isOverlapping) {
            isBeyondBoundary = Math.max(100.0F, getWidth() * 0.4F) + Math.abs(pageOffset) >= firstPage.page.bounds.width * zoom;
        } else {
            isBeyondBoundary = true;
        }

        if (firstPage.page != null && !isBeyondBoundary
                && (isOverlapping || Math.abs(Math.abs(offsetX) - firstPage.page.bounds.width * zoom) < zoom * 75.0F)) {
            return firstPage.page;
        }
        return secondPage.page;
    }

    @Override
    public void clearAnimation() {
        animationIdle = true;
        super.clearAnimation();
    }

    /**
     * The overlay kind follows isPdf at creation time, so setPdf must run before page views are
     * created; overlays already made keep their type.
     */
    public PageOverlay createPageView() {
        return isPdf ? new PdfPageView() : new TiledPageView();
    }

    /**
     * True for a double-page box with a neighbour page on the reading side, outside fit mode.
     * getPageOffsetX and settleLayout then measure from the edge margin instead of the left
     * margin.
     */
    public final boolean needsEdgeSpacer(PageLayout displayBox) {
        return !isSinglePageLayout() && hasPageOnSide(displayBox) && !isFitToScreen();
    }

    /**
     * Starts the right overscroll glow for mostly horizontal drags when no pinch is running. The
     * animation runs on the parent view, and its listener raises edgeGlowRight for the animation's
     * 1000 ms so onDraw paints the glow.
     */
    public void showRightEdgeGlow() {
        if (!isScaling && Math.abs(lastDeltaX) > Math.abs(lastDeltaY)) {
            startParentAnimation(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    BaseRenderView.this.edgeGlowRight = false;
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    BaseRenderView.this.edgeGlowRight = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /**
     * Mirror of showRightEdgeGlow for the left edge, driving edgeGlowLeft with the same conditions
     * and the same parent animation.
     */
    public void showLeftEdgeGlow() {
        if (!isScaling && Math.abs(lastDeltaX) > Math.abs(lastDeltaY)) {
            startParentAnimation(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    BaseRenderView.this.edgeGlowLeft = false;
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    BaseRenderView.this.edgeGlowLeft = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /**
     * Vertical correction that brings offsetY back into [visibleHeight - pageHeight * zoom, 0].
     * Example: 1000 px visible and an 800-unit page at zoom 1.5 (1200 px) allow down to -200;
     * offsetY -350 yields +150 and offsetY 30 yields -30.
     */
    public float getAdjustmentY() {
        if (currentPage == null) {
            return 0;
        }

        final int visibleHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (offsetY > 0) {
            return -offsetY;
        } else if (offsetY < visibleHeight - (currentPage.bounds.height * zoom)) {
            return (visibleHeight - (currentPage.bounds.height * zoom)) - offsetY;
        }

        return 0;
    }

    public float getDisplayBoxHeight() {
        return getDisplayBox().getTotalHeight();
    }

    public float getDisplayBoxWidth() {
        return getDisplayBox().getTotalWidth();
    }

    /**
     * Right edge of the display box plus the gap, which is where the next sibling box starts; it
     * matches getSiblingNextX without that method's sibling check.
     */
    public float getDisplayBoxXRight() {
        return offsetX + PAGE_GAP + getDisplayBox().getScaledWidth(zoom);
    }

    public RenderViewListener getListener() {
        return listener;
    }

    /**
     * The parent must be a NewspaperRenderView; any other parent makes this cast throw
     * ClassCastException.
     */
    public NewspaperRenderView getNewspaperRenderView() {
        return (NewspaperRenderView) getParent();
    }

    /**
     * Snapshot for restoreRenderViewState. Its fitWidth field receives isFitToScreen and its
     * rightToLeft field receives isSinglePageLayout, and restoreRenderViewState reads them back
     * with those meanings.
     */
    public RenderViewState getRenderViewState() {
        RenderViewState state = new RenderViewState();
        state.offsetX = offsetX;
        state.offsetY = offsetY;
        state.zoom = zoom;
        state.fitWidth = isFitToScreen();
        state.rightToLeft = isSinglePageLayout();
        state.displayBoxWidth = getDisplayBoxWidth();
        state.displayBox = getDisplayBox();
        state.viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();

        if (state.displayBox == null) {
            return null;
        }
        PageOverlay[] visiblePages = state.displayBox.getPageViews();
        PageOverlay rightPage = visiblePages[0];
        PageOverlay leftPage = visiblePages.length > 1 ? visiblePages[1] : null;

        // In a double-page box the saved page follows a missing side first, then, in fit mode, how
        // far offsetX has scrolled past the right page, and otherwise the spread's reading
        // direction.
        Page visiblePage;
        if (isSinglePageLayout()) {
            visiblePage = rightPage.page;
        } else if (rightPage.page == null && leftPage != null) {
            visiblePage = leftPage.page;
        } else if (leftPage != null && leftPage.page == null) {
            visiblePage = rightPage.page;
        } else {
            final boolean isLeft = rightPage.page.spread.rightToLeft;

            if (isFitToScreen()) {
                // Example: right page 600 units at zoom 1 on a 1000 px view. |offsetX| >= 600
                // gives the left page; >= 350 (600 - 1000/4) also gives it, and from 433 (600 -
                // 1000/6) the saved offset is snapped to -600 so a restore starts exactly at the
                // left page.
                if (Math.abs(offsetX) >= rightPage.page.bounds.width * zoom) {
                    visiblePage = leftPage.page;
                } else if (Math.abs(offsetX) >= (rightPage.page.bounds.width * zoom) - (getMeasuredWidth() / 4f)) {
                    if (Math.abs(offsetX) >= (rightPage.page.bounds.width * zoom) - (getMeasuredWidth() / 6f)) {
                        state.offsetX = rightPage.page.bounds.width * -1 * zoom;
                    }

                    visiblePage = leftPage.page;
                } else {
                    visiblePage = rightPage.page;
                }
            } else {
                visiblePage = isLeft ? leftPage.page : rightPage.page;
            }
        }

        state.page = visiblePage;
        return state;
    }

    /**
     * Zoom for tap-to-zoom: the value stored under "Zoom" + class name + document id, or density *
     * numbers[0] / 100 when nothing positive is stored. The result must beat the current zoom by
     * 10%: with density 2 and numbers[0] = 150 the default is 3.0, and at zoom 3.0 the method
     * returns 3.3.
     */
    public float getSavedZoom() {
        float defaultZoom = ArticleUtils.density * currentPage.numbers[0] / 100f;
        float savedZoom = PressApp.instance.getUserSettings().preferences.getFloat(
                new StringBuilder("Zoom").append(getClass().getName()).append(currentPage.spread.document.getId()).toString(),
                defaultZoom);
        if (savedZoom > 0) {
            defaultZoom = savedZoom;
        }

        double customZoom = defaultZoom;
        return customZoom < zoom * 1.1 ? 1.1f * zoom : defaultZoom;
    }

    /**
     * Width of the next box at its own fit zoom, or 0 when there is no next box or it is empty;
     * the sibling X methods below use the same emptiness test and also answer 0.
     */
    public float getSiblingNextWidth() {
        if (getSiblingBoxNext() != null && getSiblingBoxNext().getTotalWidth() > 0) {
            return getSiblingBoxNext().getScaledWidth(getSiblingBoxNext().getFitZoom(fitWidth));
        }

        return 0;
    }

    /**
     * Left edge of the next box: past the current box at the current zoom, plus the gap.
     */
    public float getSiblingNextX() {
        if (getSiblingBoxNext() != null && getSiblingBoxNext().getTotalWidth() > 0) {
            return offsetX + PAGE_GAP + getDisplayBox().getScaledWidth(zoom);
        }

        return 0;
    }

    /**
     * Left edge of the previous box: its fit-zoom width plus the gap to the left of offsetX, or 0
     * when that box is absent or empty.
     */
    public float getSiblingPrevX() {
        if (getSiblingBoxPrev() != null && getSiblingBoxPrev().getTotalWidth() > 0) {
            return offsetX - PAGE_GAP - getSiblingBoxPrev().getScaledWidth(getSiblingBoxPrev().getFitZoom(fitWidth));
        }

        return 0;
    }

    /**
     * Usable height: the view's size, or its measured size before layout, unless the orientation
     * disagrees with the aspect ratio, which marks the size as stale and falls back to the display
     * size. Landscape takes the smaller side and portrait the larger, then padding is removed;
     * portrait 1080 x 1920 with 100 px of vertical padding gives 1820.
     */
    public int getViewHeight() {
        int width = (ArticleUtils.usesActualSize() || getWidth() != 0 ? getWidth() : getMeasuredWidth());
        int height = (ArticleUtils.usesActualSize() || getHeight() != 0 ? getHeight() : getMeasuredHeight());
        int config = getResources().getConfiguration().orientation;

        if ((config == Configuration.ORIENTATION_LANDSCAPE && width < height) || (config == Configuration.ORIENTATION_PORTRAIT && width > height)) {
            height = 0;
        }

        if (height == 0) {
            Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            width = display.getWidth();
            height = display.getHeight();
        }

        // Second fallback: the raw display size read through reflection. Any exception leaves the
        // zero size in place, so the result is then just minus the padding.
        if (height == 0) {
            Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            try {
                Method methodWidth = Display.class.getMethod("getRawWidth");
                width = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
                height = (Integer) methodWidth.invoke(display);
            } catch (Exception e) {
                // raw size is not available
            }
        }

        int resultHeight;
        if (config == Configuration.ORIENTATION_LANDSCAPE) {
            resultHeight = Math.min(width, height);
        } else {
            resultHeight = Math.max(width, height);
        }

        return resultHeight - getPaddingTop() - getPaddingBottom();
    }

    /**
     * Usable width, worked out like getViewHeight but keeping the larger side in landscape and the
     * smaller in portrait. A landscape orientation with a taller reported size takes the height as
     * the width unless usesActualSize is set, and a portrait one with a wider size falls back to
     * the display size.
     */
    public int getViewWidth() {
        int width = (ArticleUtils.usesActualSize() || getWidth() != 0 ? getWidth() : getMeasuredWidth());
        int height = (ArticleUtils.usesActualSize() || getHeight() != 0 ? getHeight() : getMeasuredHeight());
        int config = getResources().getConfiguration().orientation;

        if (config == Configuration.ORIENTATION_LANDSCAPE && width < height) {
            width = (ArticleUtils.usesActualSize() ? 0 : height);
        } else if (config == Configuration.ORIENTATION_PORTRAIT && width > height) {
            width = 0;
        }

        if (width == 0) {
            Display mDisplay = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            width = mDisplay.getWidth();
            height = mDisplay.getHeight();
        }

        if (width == 0) {
            Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            try {
                Method methodWidth = Display.class.getMethod("getRawWidth");
                width = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
                height = (Integer) methodWidth.invoke(display);
            } catch (Exception e) {
                // raw size is not available
            }
        }

        int resultWidth;
        if (config == Configuration.ORIENTATION_LANDSCAPE) {
            resultWidth = Math.max(width, height);
        } else {
            resultWidth = Math.min(width, height);
        }

        return resultWidth - getPaddingLeft() - getPaddingRight();
    }

    /**
     * Returns the content offset rather than the framework's translated position, so anything
     * calling View.getX on this view gets offsetX.
     */
    @Override
    public float getX() {
        return offsetX;
    }

    public boolean isFitToScreen() {
        return getDisplayBox().isFitToScreen(zoom);
    }

    /**
     * Input is allowed once the debouncer's expiry has passed, and also when the expiry lies more
     * than 5000 ms away, for example after the system clock moves back. blockFor(600) at time t
     * blocks until t + 600.
     */
    public boolean isTouchAllowed() {
        TouchDebouncer debouncer = touchDebouncer;
        return System.currentTimeMillis() >= debouncer.expiry || Math.abs(System.currentTimeMillis() - debouncer.expiry) > 5000L;
    }

    /**
     * Runs on every scroll and zoom frame. The listener is called without a null check, so it must
     * be set before the first scroll; the optional alsaNo callback is throttled to one call per
     * 2000 ms while onViewportChanged is called every time.
     */
    public void notifyViewportChanged() {
        lastInteractionTime = System.currentTimeMillis();

        if (System.currentTimeMillis() - lastAlsaNoTime > 2000L) {
            final AlsaNoListener mapListener = alsaNoListener;
            if (mapListener != null) {
                mapListener.onAlsaNoChanged();
            }
            lastAlsaNoTime = System.currentTimeMillis();
        }

        listener.onViewportChanged();
    }

    /**
     * Cancels the view's own subscriptions and forgets the highlighted article; the
     * highlightArticle flag itself is left as it was.
     */
    public void clearTiles() {
        disposables.clear();
        highlightedArticle = null;
    }

    /**
     * Shows a tip when zooming is unavailable. The Box flag makes the OK handler act once even if
     * it is clicked twice, and dismissal is skipped once the activity is finishing.
     */
    public void showNoZoomsDialog() {
        final Activity activity = ScreenNavigator.getActivityFromContext(getContext());
        if (activity != null && !activity.isFinishing()) {
            final Box<Boolean> shown = new Box<>(Boolean.valueOf(false));
            final AlertDialog.Builder b = new AlertDialog.Builder(activity);
            b.setTitle(R.string.dlg_title_tip);
            b.setMessage(R.string.dlg_no_zooms_available_yet);
            b.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (shown.value) {
                        return;
                    }

                    shown.value = true;
                    if (activity.isFinishing()) {
                        return;
                    }
                    dialog.dismiss();
                }
            });
            b.show();
        }
    }

    @Override
    public void onAnimationEnd() {
        animationIdle = true;
        super.onAnimationEnd();
        invalidate();
    }

    @Override
    public void onAnimationStart() {
        animationIdle = false;
        super.onAnimationStart();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow, so the trim-memory callback is live
        // only while the view is attached.
        getContext().registerComponentCallbacks(memoryCallbacks);
    }

    @Override
    public void onDetachedFromWindow() {
        // Pending tile writes and subscriptions are cancelled before the callbacks are removed, so
        // no queued work outlives the view's window.
        releaseTileCache();
        disposables.clear();
        getContext().unregisterComponentCallbacks(memoryCallbacks);
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (edgeGlowLeft) {
            canvas.save();
            // Moving the origin to the bottom-left and rotating by -90 degrees turns the
            // drawable's top side onto the view's left edge; its length is the padded height and
            // its thickness half of glowOffsetX.
            canvas.translate(0, getHeight());
            canvas.rotate(-90);
            drawEdgeGlow(canvas, getPaddingTop(), 0, getHeight() - getPaddingTop() - getPaddingBottom(), (int) glowOffsetX / 2);
            canvas.restore();
        } else if (edgeGlowRight) {
            canvas.save();
            canvas.translate(getWidth() + (int) glowOffsetX / 2, 0);
            canvas.rotate(90);
            drawEdgeGlow(canvas, getPaddingTop(), (int) glowOffsetX / 2, getHeight() - getPaddingTop() - getPaddingBottom(), 0);
            canvas.restore();
        }

        if (edgeGlowTop) {
            drawEdgeGlow(canvas, 0, getPaddingTop(), getWidth(), getPaddingTop() + (int) glowOffsetY);
        } else if (edgeGlowBottom) {
            canvas.save();
            // Moving to the bottom-right corner and rotating 180 degrees puts the glow's top side
            // on the bottom edge. An upward drag leaves glowOffsetY at -100 and decaying, which
            // shifts that corner up by the current glow size.
            canvas.translate(getWidth(), getHeight() + (int) glowOffsetY);
            canvas.rotate(-180);
            drawEdgeGlow(canvas, 0, getPaddingBottom() + (int) glowOffsetY, getWidth(), getPaddingBottom());
            canvas.restore();
        }
    }

    /**
     * Key navigation runs in three stages: choose the overlay that owns or should own the keyboard
     * selection, move or toggle that selection among the page's highlight overlays, and when
     * nothing changed fall back to scrolling and zooming by key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While input is blocked the previous key is forgotten, so a press after the block cannot
        // pair with one before it as a repeat.
        if (!isTouchAllowed()) {
            lastKeyEvent = null;
            return super.onKeyDown(keyCode, event);
        }

        final KeyState state = new KeyState();
        state.event = event;
        state.keyCode = KeyCodes.getKeyCode(event);
        KeyEvent previousEvent = lastKeyEvent;
        // Two separate presses of the same up or down key within 250 ms, both with repeat count 0,
        // mark the state as repeating; the repeating press then zooms instead of scrolling in the
        // fallback below.
        if (previousEvent != null && Math.abs(previousEvent.getEventTime() - event.getEventTime()) <= 250L) {
            int code = KeyCodes.getKeyCode(event);
            if (code == KeyEvent.KEYCODE_DPAD_UP || code == KeyEvent.KEYCODE_DPAD_DOWN) {
                state.repeating = event.getKeyCode() == lastKeyEvent.getKeyCode() && event.getRepeatCount() == 0
                        && lastKeyEvent.getRepeatCount() == event.getRepeatCount();
            }
        }
        lastKeyEvent = event;

        // The page that currently holds a keyboard selection, otherwise the visible one
        PageOverlay target = null;
        for (PageOverlay view : getDisplayBox().getPageViews()) {
            if (view.selectedItem != null) {
                target = view;
                break;
            }
        }
        // With no selection anywhere the first overlay is used, or the second when it holds the
        // page that getVisiblePage reports.
        if (target == null) {
            target = getDisplayBox().getPageViews()[0];
            PageOverlay second = getDisplayBox().getPageViews().length > 1 ? getDisplayBox().getPageViews()[1] : null;
            if (second != null) {
                Page page = second.page;
                if (page != null && page == getVisiblePage(getDisplayBox())) {
                    target = second;
                }
            }
        }
        // Only the target overlay may keep a selection; a selection on any other overlay is
        // dropped together with the article highlight, and the view redraws.
        for (PageOverlay view : getDisplayBox().getPageViews()) {
            if (target != view && view.selectedItem != null) {
                view.selectedItem = null;
                highlightArticle = false;
                highlightedArticle = null;
                invalidate();
            }
        }
        state.targetPage = target;
        if (state.handled) {
            return false;
        }

        // A long press of centre or Enter clears every selection, blocks input for 1500 ms and
        // sends a long tap at (-1, -1) to the target overlay through handleTap.
        if (state.event.isLongPress()) {
            int code = KeyCodes.getKeyCode(state.event);
            if (code == KeyEvent.KEYCODE_DPAD_CENTER || code == KeyEvent.KEYCODE_ENTER) {
                for (PageOverlay view : getDisplayBox().getPageViews()) {
                    if (view.selectedItem != null) {
                        view.selectedItem = null;
                        highlightArticle = false;
                        highlightedArticle = null;
                        invalidate();
                    }
                }
                touchDebouncer.blockFor(1500L);
                handleTap(state.targetPage, -1.0F, -1.0F, true, true);
                return true;
            }
        }

        // Selection handling runs only for non-repeating presses; a repeating press goes straight
        // to the scroll and zoom fallback.
        if (!state.repeating) {
            PageOverlay view = state.targetPage;
            Highlightable previous = view.selectedItem;
            KeyEvent keyEvent = state.event;
            PointF scrollTarget = getScrollTarget(view.page);
            float currentZoom = zoom;

            boolean selectionChanged = false;
            if (view.page != null && view.highlights != null && !view.highlights.isEmpty()) {
                int code = KeyCodes.getKeyCode(keyEvent);
                // Centre or Enter toggles the selection. With none, the highlight rect nearest the
                // scroll position from pickBestRect is chosen, or the first region when the view
                // sits at the page's top-left corner; the chosen rect is matched back to its
                // highlight by integer-truncated bounds, with the first region as fallback.
                if (code == KeyEvent.KEYCODE_DPAD_CENTER || code == KeyEvent.KEYCODE_ENTER) {
                    RegionSelector selector = new RegionSelector(view.highlights);
                    if (view.selectedItem == null) {
                        ArrayList<ImageSize> rects = new ArrayList<>();
                        for (Highlightable item : view.highlights) {
                            rects.add(new ImageSize(item.getBounds()));
                        }
                        ImageSize best;
                        if (scrollTarget.x == 0.0F && scrollTarget.y == 0.0F) {
                            best = new ImageSize(selector.first().getBounds());
                        } else {
                            best = view.page.pickBestRect(this, rects, currentZoom, scrollTarget.x, scrollTarget.y);
                        }
                        if (best != null) {
                            for (Highlightable item : view.highlights) {
                                Rect rect = best.toRect();
                                RectF bounds = item.getBounds();
                                if (rect.left == (int) bounds.left && rect.top == (int) bounds.top
                                        && rect.right == (int) bounds.right && rect.bottom == (int) bounds.bottom) {
                                    view.selectedItem = item;
                                    break;
                                }
                            }
                            if (view.selectedItem == null) {
                                view.selectedItem = selector.first();
                            }
                            selectionChanged = true;
                        }
                    } else {
                        view.selectedItem = null;
                        selectionChanged = true;
                    }
                } else if (code != KeyEvent.KEYCODE_ESCAPE) {
                    if (view.selectedItem != null) {
                        Highlightable next = null;
                        switch (KeyCodes.getKeyCode(keyEvent)) {
                            case KeyEvent.KEYCODE_DPAD_UP:
                                next = new RegionSelector(view.highlights).next(view.selectedItem, false, false, true, false);
                                break;
                            case KeyEvent.KEYCODE_DPAD_DOWN:
                                next = new RegionSelector(view.highlights).next(view.selectedItem, false, false, false, true);
                                break;
                            case KeyEvent.KEYCODE_DPAD_LEFT:
                                next = new RegionSelector(view.highlights).next(view.selectedItem, true, false, false, false);
                                break;
                            case KeyEvent.KEYCODE_DPAD_RIGHT:
                                next = new RegionSelector(view.highlights).next(view.selectedItem, false, true, false, false);
                                break;
                            default:
                                break;
                        }
                        if (next != null) {
                            view.selectedItem = next;
                            selectionChanged = true;
                        }
                    }
                } else if (view.selectedItem != null) {
                    view.selectedItem = null;
                    selectionChanged = true;
                }
            }

            // With no selection change, up at offsetY 0 or down at the page bottom counts as a
            // page edge. Example: a 1000-unit page at zoom 2 is 2000 px; at offsetY -1200 with an
            // 800 px view, 2000 <= 1200 + 800 + 10, so down is at the edge.
            boolean atPageEdge = false;
            if (!selectionChanged && listener != null) {
                int code = KeyCodes.getKeyCode(state.event);
                if (code == KeyEvent.KEYCODE_DPAD_UP) {
                    atPageEdge = offsetY == 0.0F;
                } else if (code == KeyEvent.KEYCODE_DPAD_DOWN) {
                    Page page = state.targetPage.page;
                    atPageEdge = page != null && page.bounds.height * zoom <= Math.abs(offsetY) + getViewHeight() + 10.0F;
                }
            }

            boolean consumed;
            // At a page edge the target's selection is dropped and the key is consumed without
            // scrolling.
            if (atPageEdge) {
                PageOverlay targetPage = state.targetPage;
                if (targetPage.selectedItem != null) {
                    targetPage.selectedItem = null;
                    highlightArticle = false;
                    highlightedArticle = null;
                    invalidate();
                }
                consumed = true;
            } else {
                // An arrow that could not move an existing selection hands it to the first
                // highlight of the other visible page, then clears selections on every overlay
                // except that one.
                if (!selectionChanged && previous != null) {
                    switch (KeyCodes.getKeyCode(state.event)) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            // Move the selection to the other visible page
                            for (PageOverlay other : getDisplayBox().getPageViews()) {
                                if (state.targetPage == other || other.page == null) {
                                    continue;
                                }
                                state.targetPage = other;
                                List<HighlightOverlay> highlights = other.highlights;
                                other.selectedItem = highlights != null && !highlights.isEmpty() ? state.targetPage.highlights.get(0) : null;
                                selectionChanged = state.targetPage.selectedItem != null;
                                break;
                            }
                            for (PageOverlay other : getDisplayBox().getPageViews()) {
                                if (state.targetPage != other && other.selectedItem != null) {
                                    other.selectedItem = null;
                                    highlightArticle = false;
                                    highlightedArticle = null;
                                    invalidate();
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }

                if (!selectionChanged) {
                    consumed = false;
                } else {
                    highlightArticle = false;
                    highlightedArticle = null;
                    Highlightable selected = state.targetPage.selectedItem;
                    if (selected != null && selected.getBounds() != null) {
                        if (selected.getTarget() instanceof Article) {
                            highlightArticle = true;
                            highlightedArticle = (Article) selected.getTarget();
                        }
                        // A new selection is scrolled into view so that its top, less 10 units,
                        // meets the view's top. Example: top 300, zoom 2, offsetY -100 give deltaY
                        // = -(290 * 2 - 100) = -480, leaving offsetY at -580 = -290 * 2 after the
                        // 650 ms animation.
                        if (previous == null || !selected.getBounds().equals(previous.getBounds())) {
                            ImageSize rect = new ImageSize(selected.getBounds());
                            float deltaX = computeSnapOffset(getDisplayBox(), state.targetPage.page, rect);
                            float deltaY = (Math.max(0, rect.toRect().top - 10) * zoom + offsetY) * -1.0F;
                            if ((int) deltaX != 0 || (int) deltaY != 0) {
                                clearAnimation();
                                Animation animation = new OffsetAnimation(deltaX, deltaY);
                                animation.setDuration(650);
                                animation.setInterpolator(new DecelerateInterpolator());
                                animationIdle = false;
                                super.startAnimation(animation);
                            }
                        }
                    }
                    // Centre or Enter on an existing selection has already cleared it above; the
                    // previously selected item is then reported to onItemTap through a 300 ms
                    // postDelayed, while the redraw is requested at once.
                    if (listener != null
                            && (KeyCodes.getKeyCode(state.event) == KeyEvent.KEYCODE_ENTER || KeyCodes.getKeyCode(state.event) == KeyEvent.KEYCODE_DPAD_CENTER)
                            && previous != null) {
                        final Object item = previous.getTarget();
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listener.onItemTap(item);
                            }
                        }, 300L);
                    }
                    invalidate();
                    consumed = true;
                }
            }
            if (consumed) {
                return true;
            }
        }

        // Fallback for keys the selection stage did not consume. It runs with no selection, or
        // with one when the press is neither repeating nor a zoom key. Page up and zoom in step
        // zoomToPoint in; page down and zoom out step it out; up and down request a 240 fling or,
        // when repeating, zoom; left and right request a horizontal fling.
        int code = KeyCodes.getKeyCode(state.event);
        boolean zoomKey = code == KeyEvent.KEYCODE_PAGE_UP || code == KeyEvent.KEYCODE_PAGE_DOWN
                || code == KeyEvent.KEYCODE_ZOOM_IN || code == KeyEvent.KEYCODE_ZOOM_OUT;
        boolean result = false;
        if (state.targetPage.selectedItem == null || !(state.repeating || zoomKey)) {
            switch (code) {
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    state.handled = true;
                    result = true;
                    break;
                case KeyEvent.KEYCODE_PAGE_UP:
                case KeyEvent.KEYCODE_ZOOM_IN:
                    state.handled = true;
                    result = zoomToPoint(getDisplayBox(), true, null, getWidth() / 2, getHeight() / 2, "");
                    break;
                case KeyEvent.KEYCODE_PAGE_DOWN:
                case KeyEvent.KEYCODE_ZOOM_OUT:
                    state.handled = true;
                    result = zoomToPoint(getDisplayBox(), true, null, getWidth() / 2, getHeight() / 2, "out");
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    state.handled = true;
                    if (state.repeating) {
                        result = zoomToPoint(getDisplayBox(), true, null, getWidth() / 2, getHeight() / 2, "");
                    } else {
                        result = fling(0.0F, 240.0F, false);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    state.handled = true;
                    if (state.repeating) {
                        result = zoomToPoint(getDisplayBox(), true, null, getWidth() / 2, getHeight() / 2, "out");
                    } else {
                        result = fling(0.0F, -240, false);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    state.handled = true;
                    result = fling(240.0F, 0.0F, false);
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    state.handled = true;
                    result = fling(-240, 0.0F, false);
                    break;
                default:
                    break;
            }
        }

        // Handled keys return the action's result, which is false when a fling was too slow or a
        // zoom found no new level; other keys go to the default handling with the translated key
        // code.
        if (state.handled) {
            return result;
        }
        return super.onKeyDown(state.keyCode, state.event);
    }

    /**
     * Keeps offsetY in range after each scroll. A positive offset, or a box shorter than the room,
     * pins it to 0 and may show the top glow; scrolling past the bottom pins the box's bottom to
     * the room and may show the bottom glow. Example: room 1000, centring 0, a 1500 px tall box
     * allows -500, so -620 becomes -500.
     */
    public void clampVerticalScroll() {
        float minTopScroll = getViewHeight() - getVerticalCenterOffset(currentPage, zoom);
        int displayHeight = getDisplayBox().getScaledHeight(zoom);
        if (!(offsetY > 0) && !(displayHeight < minTopScroll)) {
            if (offsetY < minTopScroll - getDisplayBox().getScaledHeight(zoom)) {
                // Glows appear only for mostly vertical motion while no pinch is running and the
                // box is in fit mode; the clamp itself applies regardless.
                if (!isScaling && Math.abs(lastDeltaY) > Math.abs(lastDeltaX) && isFitToScreen()) {
                    startParentAnimation(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            BaseRenderView.this.edgeGlowBottom = false;
                        }

                        @Override
                        public void onAnimationStart(Animation animation) {
                            BaseRenderView.this.edgeGlowBottom = true;
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                }
                offsetY = minTopScroll - getDisplayBox().getScaledHeight(zoom);
            }
        } else {
            if (!isScaling && Math.abs(lastDeltaY) > Math.abs(lastDeltaX) && isFitToScreen()) {
                startParentAnimation(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        BaseRenderView.this.edgeGlowTop = false;
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                        BaseRenderView.this.edgeGlowTop = true;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
            offsetY = 0;
        }
    }

    /**
     * Only positive ints are accepted; an ARGB int whose alpha byte is 0x80 or more is negative in
     * Java, so such a value leaves backgroundColor and its paint unchanged.
     */
    @Override
    public void setBackgroundColor(int color) {
        if (color > 0) {
            // Gives the opaque RGB value a full alpha channel
            backgroundColor = color - 0x1000000;
            backgroundPaint.setColor(backgroundColor);
        }
    }

    public void setController(PdfDocumentController controller) {
        this.controller = controller;
    }

    public final void setCurrentPage(Page page) {
        setCurrentPage(page, false);
    }

    /**
     * Swipes with PageSwipeAnimation, whose constructor reads the current offset and page, so any
     * running animation is cleared first. When the swipe ends, settleLayout snaps the new position
     * without allowing another page turn.
     */
    public void setCurrentPageAnimated(float velocity) {
        clearAnimation();
        final Animation animation = new PageSwipeAnimation(velocity);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                BaseRenderView view = BaseRenderView.this;
                view.settleLayout(view.getDisplayBox(), new ScrollRequest(false, false));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        animationIdle = false;
        super.startAnimation(animation);
    }

    public void setHighlightCurrentArticle(boolean highlight, Article article) {
        highlightArticle = highlight;
        this.highlightedArticle = article;
        invalidate();
    }

    /**
     * scaleStartTime is refreshed only when scaling starts, so isIdleForRender's 600 ms wait
     * counts from the start of the last pinch or zoom, not from its end.
     */
    public void setIsScaling(boolean isScaling) {
        this.isScaling = isScaling;
        if (isScaling) {
            scaleStartTime = System.currentTimeMillis();
        }
    }

    public void setListener(RenderViewListener ll) {
        this.listener = ll;
    }

    /**
     * Changes top and bottom padding while keeping content still: offsetY moves by the change in
     * top padding when it is scrolled further than the new padding. Example: padding 100 to 40
     * gives delta 60, so offsetY -300 becomes -240. Outside fit mode zoom and offsetX are reset to
     * the box's fit state and offsetY is clamped.
     */
    public void setPaddingTop(int top, int bottom) {
        int delta = getPaddingTop() - top;
        setPadding(0, top, 0, bottom);
        if (Math.abs(offsetY) > Math.abs(getPaddingTop())) {
            offsetY += (float) delta;
        }
        getDisplayBox().relayout();
        if (!isFitToScreen()) {
            zoom = getDisplayBox().getFitZoom(getDisplayBox().isFitWidth());
            offsetX = getDisplayBox().getLeftMargin();
            clampVerticalScroll();
        }
        invalidate();
    }

    public void setPdf(boolean value) {
        isPdf = value;
    }

    public void setAlsaNoListener(AlsaNoListener listener) {
        alsaNoListener = listener;
    }

    public void setRightToLeftOrientation(boolean value) {
        rightToLeft = value;
    }

    /**
     * Animates to a given offset and zoom over 500 ms while blocking input for 600 ms. On
     * completion the scaling flag is cleared, the block lifted by zeroing the expiry and
     * onScaleSettled called.
     */
    public void setScale(ScaleTarget target) {
        setIsScaling(true);
        touchDebouncer.blockFor(600L);
        clearAnimation();
        final Animation animation = new ZoomAnimation(target.x, target.y, target.zoom);
        animation.setDuration(500L);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                BaseRenderView.this.setIsScaling(false);
                BaseRenderView view = BaseRenderView.this;
                view.touchDebouncer.expiry = 0L;
                view.onScaleSettled();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        animationIdle = false;
        super.startAnimation(animation);
    }

    public void setSearchText(String text) {
        this.searchQuery = text;
    }

    /**
     * Animations started on this view either come through here or set animationIdle themselves
     * before calling super.startAnimation, so the flag is false for the whole run.
     */
    @Override
    public void startAnimation(Animation animation) {
        animationIdle = false;
        super.startAnimation(animation);
    }

    /**
     * Starts a swipe towards the next page unless the current page is the first one. The listener
     * hears onPageChangeStarted before the running-animation check, so it can be told of a change
     * that is then refused with false.
     */
    public boolean animateToNextPage(int velocity) {
        Page page = this.currentPage;
        if (page != null && !page.isFirst()) {
            listener.onPageChangeStarted();

            final Animation currentAnimation = getAnimation();
            if (currentAnimation != null && !currentAnimation.hasEnded()) {
                return false;
            }

            onZoomRangeChanged(false);
            float startX = -offsetX;
            float distance;
            // Travel distance: in fit mode one view width, plus the gap when the box fits width;
            // otherwise the box's right edge at rest (left margin, width and gap) plus its page X
            // at fit zoom.
            if (isFitToScreen()) {
                int gap = getDisplayBox().isFitWidth() ? PAGE_GAP : 0;
                distance = getViewWidth() + gap;
            } else {
                int totalWidth = getDisplayBox().getTotalWidth();
                int right = getDisplayBox().getLeftMargin() + totalWidth + PAGE_GAP;
                distance = getDisplayBox().getPageX(getDisplayBox().getFitZoom(getDisplayBox().isFitWidth())) + right;
            }

            float targetX = startX + distance;
            // The velocity is passed on only when |velocity| / zoom / 2 exceeds the target,
            // otherwise the target itself is. Example: offsetX -100, view 1000 and gap 36 give
            // target 1136; a velocity of 3000 at zoom 1 yields 1500, so 3000 is passed.
            setCurrentPageAnimated(Math.abs(velocity) / zoom / 2.0F > targetX ? velocity : targetX);
            return true;
        }
        return false;
    }

    public final boolean hasPageOnSide(PageLayout displayBox) {
        return rightToLeft ? displayBox.hasPreviousPage() : displayBox.hasNextPage();
    }

    /**
     * Hit-tests a tap given in page coordinates, edges inclusive. For each article in list order
     * its title rects, then subtitle rects, then body bounds are tried; image rects are tried only
     * after every article has missed. The first hit reports that article, and a complete miss
     * reports a null article with the same screen point.
     */
    public void handleTapOnPage(MotionEvent e, Page page, float x, float y) {
        List<Article> articles = page.articles;
        if (articles != null && articles.size() > 0) {
            for (Article article : articles) {
                final TextBlock title = article.getTitle(false);
                if (title != null && title.rects != null) {
                    for (ImageSize part : title.rects) {
                        if (x < part.x || x > part.x + part.width) {
                            continue;
                        }

                        if (y < part.y || y > part.y + part.height) {
                            continue;
                        }

                        listener.onArticleTap(article, new PointF(e.getX(), e.getY()), page.number);
                        return;
                    }
                }

                final TextBlock subtitle = article.subtitle;
                if (subtitle != null && subtitle.rects != null) {
                    for (ImageSize part : subtitle.rects) {
                        if (x < part.x || x > part.x + part.width) {
                            continue;
                        }

                        if (y < part.y || y > part.y + part.height) {
                            continue;
                        }

                        listener.onArticleTap(article, new PointF(e.getX(), e.getY()), page.number);
                        return;
                    }
                }

                for (ImageSize part : article.bounds) {
                    if (x < part.x || x > part.x + part.width) {
                        continue;
                    }

                    if (y < part.y || y > part.y + part.height) {
                        continue;
                    }

                    listener.onArticleTap(article, new PointF(e.getX(), e.getY()), page.number);
                    return;
                }
            }

            for (Article article : articles) {
                for (Article2 image : article.getImages()) {
                    final ImageSize part = image.rect;
                    if (part == null) {
                        continue;
                    }

                    if (x < part.x || x > part.x + part.width) {
                        continue;
                    }

                    if (y < part.y || y > part.y + part.height) {
                        continue;
                    }

                    listener.onArticleTap(article, new PointF(e.getX(), e.getY()), page.number);
                    return;
                }
            }
        }

        listener.onArticleTap(null, new PointF(e.getX(), e.getY()), page.number);
    }

    /**
     * With isPdf set the check passes regardless of the page; other pages need a document carrying
     * the layout flag, and zoomToArticle shows the no-zoom dialog when this returns false.
     */
    public boolean hasRenderableContent() {
        final boolean hasText = currentPage != null && currentPage.spread != null && currentPage.spread.document != null
                && currentPage.spread.document.hasLayoutFlag();
        return isPdf || hasText;
    }

    /**
     * Disposing each write cancels it if it has not finished; entry fields are nulled and the list
     * cleared under the same lock cacheTileBitmap uses.
     */
    public final void releaseTileCache() {
        synchronized (cacheEntries) {
            for (TileCacheEntry entry : cacheEntries) {
                Disposable disposable = entry.disposable;
                if (disposable != null) {
                    disposable.dispose();
                }
                entry.disposable = null;
                entry.file = null;
            }
            cacheEntries.clear();
        }
    }

    public static File getPdfCacheDirFor(BaseRenderView view) {
        return view.getPdfCacheDir();
    }

    /**
     * The glow's top is shifted up by the view's top margin, so the layout params must be
     * MarginLayoutParams; the edge line is a 10 px strip at the top of the glow rectangle, drawn
     * over the glow.
     */
    public final void drawEdgeGlow(Canvas canvas, int left, int top, int right, int bottom) {
        int adjustedTop = top - ((ViewGroup.MarginLayoutParams) getLayoutParams()).topMargin;
        glowDrawable.setBounds(left, adjustedTop, right, bottom);
        edgeDrawable.setBounds(left, adjustedTop, right, adjustedTop + 10);
        glowDrawable.draw(canvas);
        edgeDrawable.draw(canvas);
    }

    /**
     * Fills the highlighted article's body bounds and subtitle rects, scaled by the given zoom and
     * moved by the page's screen origin (x, y); nothing is drawn unless the highlight flag is set.
     */
    public void drawHighlights(Canvas canvas, float x, float y, float zoom) {
        if (highlightArticle) {
            final Article article = this.highlightedArticle;
            if (article != null) {
                if (article.bounds != null && article.bounds.size() > 0) {
                    for (ImageSize part : article.bounds) {
                        RectF r = part.toRectF(zoom);
                        r.offset(x, y);
                        canvas.drawRect(r, highlightPaint);
                    }
                }

                final TextBlock subtitle = article.subtitle;
                if (subtitle != null && subtitle.rects != null) {
                    for (ImageSize part : subtitle.rects) {
                        final RectF r = part.toRectF(zoom);
                        r.offset(x, y);
                        canvas.drawRect(r, highlightPaint);
                    }
                }
            }
        }
    }

    /**
     * Tests if this state is suitable for rendering pages.
     * @return true if idle, false otherwise.
     */
    public boolean isIdleForRender() {
        // Idle needs no scale in progress, more than 600 ms since the last scale start and since
        // the last viewport change, and no running animation. The absolute differences also treat
        // timestamps in the future as recent.
        boolean idle = false;
        if (!isScaling && Math.abs(scaleStartTime - System.currentTimeMillis()) > 600L) {
            if (Math.abs(lastInteractionTime - System.currentTimeMillis()) <= 600L) {
                return false;
            }

            final Animation a = getAnimation();
            if (a == null || a.hasEnded()) {
                idle = true;
            }
        }
        return idle;
    }

    /**
     * Skipped while scaling and for queries under 3 characters after trimming. The WordHighlighter
     * is created once per overlay and reused; page rects map to the screen as value * zoom +
     * origin, so left 10 at zoom 2 with x 50 lands at 70.
     */
    public void drawSearchHighlights(PageOverlay overlay, Canvas canvas, Page page, float x, float y, float zoom) {
        if (!isScaling && page != null && !TextUtils.isEmpty(searchQuery)) {
            String query = searchQuery.trim();
            if (query.length() < 3) {
                return;
            }

            if (overlay.wordHighlighter == null) {
                overlay.wordHighlighter = new WordHighlighter();
            }

            List<RectF> highlights = overlay.wordHighlighter.highlight(this, page, query);
            if (highlights != null && !highlights.isEmpty()) {
                final HighlightOverlay o = new HighlightOverlay(2);
                for (RectF part : highlights) {
                    o.drawSelection(canvas,
                            new RectF(part.left * zoom + x, part.top * zoom + y, part.right * zoom + x, part.bottom * zoom + y), zoom,
                            1.0F);
                }
            }
        }
    }

    /**
     * Resolves a tap in page-screen coordinates. A long tap on a page with content tries comment
     * bubbles, then highlight overlays, each filtered by canDisplay; then a tap inside the page's
     * tap area reports an article tap with no article, and finally a single tap is reported.
     * Returns whether a listener call was made.
     */
    public boolean handleTap(PageOverlay target, float x, float y, boolean singleTap, boolean longTap) {
        if (longTap && target.hasContent()) {
            if (listener != null) {
                ConcurrentLinkedQueue<NumberBubble> bubbles = target.bubbles;
                if (bubbles != null) {
                    for (NumberBubble bubble : bubbles) {
                        if (!PageOverlay.canDisplay((SleepTimerActivity) ScreenNavigator.getActivityFromContext(getContext()), bubble)) {
                            continue;
                        }
                        final float scale = zoom;
                        Bitmap icon = bubble.bitmap;
                        // A bubble icon is hit inside a box centred horizontally on the bounds'
                        // right edge and sitting just above its top. Example: right 100, top 50,
                        // scale 2 and a 40 x 40 icon accept x in (180, 220) and y in (60, 100).
                        if (icon != null
                                && x > bubble.bounds.right * scale - icon.getWidth() / 2
                                && x < bubble.bounds.right * scale + bubble.bitmap.getWidth() / 2
                                && y > bubble.bounds.top * scale - bubble.bitmap.getHeight()
                                && y < bubble.bounds.top * scale) {
                            listener.onCommentBubbleTap(bubble.comment);
                            return true;
                        }
                    }
                }
            }

            if (listener != null) {
                List<HighlightOverlay> highlights = target.highlights;
                if (highlights != null) {
                    for (HighlightOverlay overlay : highlights) {
                        if (!PageOverlay.canDisplay((SleepTimerActivity) ScreenNavigator.getActivityFromContext(getContext()), overlay)) {
                            continue;
                        }
                        final float scale = zoom;
                        RectF bounds = overlay.bounds;
                        if (x > bounds.left * scale && x < bounds.right * scale && y > bounds.top * scale && y < bounds.bottom * scale) {
                            listener.onItemTap(overlay.data);
                            return true;
                        }
                    }
                }
            }
        }

        // The tap area is tested in view coordinates, so the content offset, vertical centring and
        // top padding are added back; target.page must be set for the report that follows.
        float tapX = x + offsetX;
        float tapY = getVerticalCenterOffset(currentPage, zoom) + y + getPaddingTop();
        if (listener != null && target.tapArea.contains(tapX, tapY)) {
            listener.onArticleTap(null, new PointF(tapX, tapY), target.page.number);
            return true;
        }

        if (listener != null && singleTap) {
            listener.onSingleTap(target.page);
            return true;
        }

        return false;
    }

    /**
     * Stores the zoom under the same key getSavedZoom reads. Values below the box's default zoom
     * are discarded by the first check, and a non-positive value that passes it removes the key
     * instead of storing it.
     */
    public void saveZoomLevel(float zoom) {
        if (currentPage != null && !(zoom < getDisplayBox().getDefaultZoom())) {
            final SharedPreferences prefs = PressApp.instance.getUserSettings().preferences;
            final String key = new StringBuilder("Zoom").append(getClass().getName()).append(currentPage.spread.document.getId()).toString();
            if (zoom <= 0) {
                prefs.edit().remove(key).apply();
            } else {
                prefs.edit().putFloat(key, zoom).apply();
            }
        }
    }

    /**
     * Settles the view after a gesture or animation: first a possible page turn, then an optional
     * snap to an article block, then the horizontal and vertical corrections run together as one
     * OffsetAnimation. Returns true when an animation was started.
     */
    public boolean settleLayout(PageLayout displayBox, ScrollRequest request) {
        final boolean allowPageTurn = request.allowPageTurn;
        final boolean instant = request.instant;
        int snapOffsetX = (int) getPageOffsetX(displayBox);

        if (!instant) {
            // Scroll to previous/next page if the thresholds are reached
            final int threshold = Math.min(PAGE_TURN_THRESHOLD, getViewWidth() / 4);
            // Example: with a 1000 px view the threshold is at most 250. Dragging right with the
            // box more than that past its rest position asks for the next page; dragging left with
            // more than that free on the right asks for the previous one.
            if (needsEdgeSpacer(displayBox)) {
                snapOffsetX = (int) (getEdgeMarginX(displayBox) + snapOffsetX);
            }

            if (lastDeltaX > 0 && snapOffsetX > threshold) {
                if (animateToNextPage(0)) {
                    return true;
                }
            } else if (lastDeltaX < 0) {
                int viewWidth = getViewWidth();
                int right = displayBox.getTotalWidth() + snapOffsetX;
                if (viewWidth - (displayBox.getLeftMargin() * 2 + right) > threshold && animateToPreviousPage(0)) {
                    return true;
                }
            }
        }

        ImageSize scrollToPart = null;
        Page scrollPage = null;
        // Smart-zoom snapping, only with page turns allowed and in fit mode: all article body
        // blocks of the visible page are ranked by pickBestRect against the current scroll target.
        if (currentPage != null && allowPageTurn && PressApp.instance.getUserSettings().isSmartZoom() && isFitToScreen()) {
            scrollPage = getVisiblePage(displayBox);
            final PointF target = getScrollTarget(scrollPage);
            if (scrollPage != null) {
                ArrayList<ImageSize> parts = new ArrayList<>();
                List<Article> articles = scrollPage.articles;
                if (articles != null) {
                    for (Article article : articles) {
                        List<ImageSize> blocks = article.bounds;
                        if (blocks != null && !blocks.isEmpty()) {
                            parts.addAll(blocks);
                        }
                    }
                }
                ImageSize best = scrollPage.pickBestRect(this, parts, zoom, target.x, target.y);
                if (best != null) {
                    // A fling may reject the best block: a leftward fling (negative velocity)
                    // skips a block starting left of the scroll target, and a rightward one skips
                    // a block starting right of it. Without a velocity the block is accepted.
                    Float velocityX = request.velocityX;
                    if (velocityX == null
                            || (!(velocityX < 0.0F) || !(best.toRect().left < target.x))
                            && (!(request.velocityX > 0.0F) || !(best.toRect().left > target.x))) {
                        scrollToPart = best;
                    }
                } else {
                    scrollToPart = best;
                }
            }
        }

        float snapX = computeSnapOffset(displayBox, scrollPage, scrollToPart);
        float adjustmentY = getAdjustmentY();
        // When both corrections truncate to 0 the view only redraws, and false tells the caller
        // nothing was started.
        if ((int) snapX == 0 && (int) adjustmentY == 0) {
            invalidate();
            return false;
        }

        clearAnimation();
        final Animation a = new OffsetAnimation(snapX, adjustmentY);
        // 500 ms, plus 150 ms when snapping to a block; input is blocked for that long unless the
        // request allows touch.
        int duration = scrollToPart != null ? 150 : 0;
        duration += 500;
        a.setDuration(duration);
        a.setInterpolator(new DecelerateInterpolator());
        if (!request.allowTouch) {
            touchDebouncer.blockFor(a.getDuration());
        }
        animationIdle = false;
        super.startAnimation(a);
        return true;
    }

    /**
     * Top-left of the view in page units. A non-negative offsetX gives x = 0; for the second page
     * of a pair the current page's width is taken off. Example: width 600 at zoom 2 and offsetX
     * -1500 give |(1200 - 1500) / 2| = 150 on the second page.
     */
    public PointF getScrollTarget(Page page) {
        final PageOverlay[] overlays = getDisplayBox().getPageViews();
        if (offsetX >= 0) {
            return new PointF(0, Math.abs(offsetY / zoom));
        }

        final PageOverlay secondPage = (overlays.length > 1 && overlays[0].page != null) ? overlays[1] : null;
        if (page != null && secondPage != null && secondPage.page == page) {
            return new PointF(Math.abs((currentPage.bounds.width * zoom + offsetX) / zoom), Math.abs(offsetY / zoom));
        }

        return new PointF(Math.abs(offsetX / zoom), Math.abs(offsetY / zoom));
    }

    /**
     * Horizontal correction for settleLayout and key selection. A given block is aligned first
     * when the box is neither at rest nor at its right limit; otherwise the offset is pulled back
     * into range, with separate rules for boxes with a neighbour page and for each reading
     * direction. Returns 0 without a current page.
     */
    public float computeSnapOffset(PageLayout displayBox, Page scrollPage, ImageSize scrollToPart) {
        if (currentPage == null) {
            return 0;
        }

        final int viewWidth = getViewWidth();
        final float currentOffsetX = getPageOffsetX(displayBox);

        if (scrollPage != null && scrollToPart != null && currentOffsetX != 0
                && Math.abs(currentOffsetX) != Math.abs(displayBox.getScaledWidth(zoom) - getWidth())) {
            float partLeft = scrollToPart.x;
            float offsetForSide = 0;
            if (scrollPage.spread.rightToLeft) {
                offsetForSide = getWidth() / zoom - scrollToPart.width - 15.0F;
            }

            float snapOffset;
            // Example for a left-to-right single page: block left 105, zoom 2, current offset -100
            // give snap = -((105 - 5) * 2 - 100) = -100, moving the offset to -200 so the block's
            // left lands 5 units (10 px) from the view's left edge.
            if (scrollPage.isPaired() && !isSinglePageLayout() && !hasPageOnSide(displayBox)) {
                snapOffset = offsetForSide * zoom + ((currentPage.bounds.width + partLeft - 10.0F) * zoom + currentOffsetX + 10.0F) * -1.0F;
            } else {
                snapOffset = offsetForSide * zoom + ((partLeft - 5.0F) * zoom + currentOffsetX) * -1.0F;
            }

            final float movedOffset = snapOffset + currentOffsetX;
            // The snap is used only if it keeps the offset non-positive and leaves the view, plus
            // 10 units of slack, inside the scaled box.
            final boolean validMove = 10.0F * zoom + Math.abs(movedOffset) + getWidth() <= displayBox.getScaledWidth(zoom);
            if (snapOffset != 0 && movedOffset <= 0 && validMove) {
                // snap to part
                return snapOffset;
            }
        }

        final int displayWidth = displayBox.getTotalWidth();
        final boolean fitToScreen = isFitToScreen();
        final int padding = displayBox.getLeftMargin();
        final float edgeMargin = getEdgeMarginX(displayBox);

        // Neighbour page present. Right-to-left: a positive offset is removed; outside fit mode a
        // box that fits together with its edge margin goes to -padding. Left-to-right: the right
        // side is pulled in so no gap opens past the box, counting the edge margin outside fit
        // mode.
        if (!isSinglePageLayout() && hasPageOnSide(displayBox)) {
            if (rightToLeft) {
                if (!fitToScreen) {
                    if (offsetX > 0) {
                        return -offsetX;
                    } else if (!(edgeMargin + displayWidth > viewWidth)) {
                        return -padding;
                    }
                    return 0;
                }
                return offsetX > 0 ? -offsetX : 0;
            }

            if (!fitToScreen) {
                float offset = viewWidth - displayWidth - edgeMargin - currentOffsetX;
                return offset > 0 ? offset : 0;
            }
            float centerOffset = viewWidth - displayWidth;
            return currentOffsetX < centerOffset ? centerOffset - currentOffsetX : 0;
        }

        // No neighbour: in fit mode an offset past the right limit (view width minus box width) is
        // pulled back, otherwise the left margin is returned; outside fit mode the offset returns
        // to its rest position.
        if (!(currentOffsetX > 0) && fitToScreen) {
            float centerOffset = viewWidth - displayWidth;
            if (currentOffsetX < centerOffset) {
                return centerOffset - currentOffsetX;
            }
            return padding;
        }
        return -currentOffsetX;
    }

    /**
     * Animated zoom around a point or an article. The mode picks the new zoom; the default target
     * keeps the point at the view's centre, while smart zoom and article zoom align the article
     * heading or the tapped block with the top-left. The result is clamped to the box before a 500
     * ms ZoomAnimation starts; false means no new zoom was found.
     */
    public boolean zoomToPoint(PageLayout displayBox, boolean fitWidthZoom, Article article, float x, float y, String mode) {
        Article tappedArticle = article;
        if (currentPage == null) {
            return true;
        }

        // The tap point in page units, taken before the zoom changes so it can be placed again at
        // the new zoom.
        float pageX = (x - offsetX) / zoom;
        float pageY = (y - offsetY - getPaddingTop()) / zoom;
        if (isFitToScreen()) {
            getDisplayBox().updateClampedHeight();

            // Save current zoom
            float fitZoom = displayBox.getFitZoom(fitWidthZoom);
            float lastZoom = zoom;
            // A fit state more than 1.7 times the fit zoom is saved before leaving it; fit 1.0 and
            // zoom 2.0 store 2.0 for the next tap-to-zoom.
            if (lastZoom / fitZoom > 1.7F) {
                saveZoomLevel(lastZoom);
            }
        }

        float newZoom;
        // Null mode toggles between the saved zoom and the fit zoom. "" zooms in, first to
        // width-fit and then by doubling up to MAX_ZOOM (zoom 1.0 with width-fit 1.5 gives 1.5,
        // then 3.0). "out" halves down to width-fit, or drops to the minimum zoom once within
        // 0.001 of width-fit; other strings give 0.
        if (mode == null) {
            if (!isFitToScreen()) {
                newZoom = getSavedZoom();
            } else {
                newZoom = displayBox.getFitZoom(fitWidthZoom);
            }
        } else if ("".equals(mode)) {
            if (zoom < displayBox.getFitZoom(true)) {
                newZoom = displayBox.getFitZoom(true);
            } else {
                newZoom = Math.min(MAX_ZOOM, zoom * 2.0F);
            }
        } else if ("out".equals(mode)) {
            if (zoom < displayBox.getFitZoom(true) + 0.001F) {
                newZoom = displayBox.getMinZoom();
            } else {
                newZoom = Math.max(displayBox.getFitZoom(true), zoom / 2.0F);
            }
        } else {
            newZoom = 0.0F;
        }

        if (newZoom == 0.0F) {
            return false;
        }

        // The default target keeps the point under the centre. Example: 1000 px wide view, point
        // at 300 units, new zoom 2: targetX = 500 - 600 = -100.
        float halfWidth = getViewWidth() / 2;
        float scaledX = pageX * newZoom;
        float targetX = halfWidth - scaledX;
        float halfHeight = getViewHeight() / 2;
        float scaledY = pageY * newZoom;
        float targetY = halfHeight - scaledY;
        boolean adjustX = true;
        boolean adjustY = true;
        if (article != null || !isFitToScreen() && PressApp.instance.getUserSettings().isSmartZoom()) {
            PageOverlay[] overlays = displayBox.getPageViews();
            PageOverlay left = overlays[0];
            PointF found = null;
            PageOverlay right = overlays.length > 1 ? overlays[1] : null;
            Page page;
            // The page is the article's page, or in a double-page box the left overlay's page
            // unless the point lies beyond that page's width.
            if (article != null) {
                page = article.page;
            } else if (isSinglePageLayout()) {
                page = left.page;
            } else {
                page = left.page;
                if (page == null || !(pageX <= page.bounds.width)) {
                    page = right.page;
                }
            }

            if (page != null) {
                float leftPageWidth;
                // For the right-hand page of a pair, the left page's width (or the current page's
                // when the left is empty) converts the point into that page's own coordinates.
                if (!isSinglePageLayout() && page.isPaired() && !page.isFirst()) {
                    Page leftPage = left.page;
                    leftPageWidth = (leftPage == null ? currentPage : leftPage).bounds.width;
                } else {
                    leftPageWidth = 0.0F;
                }

                float localX = pageX - leftPageWidth;
                PointF saveOffset = new PointF(localX, pageY);
                Article headerArticle;
                if (article == null) {
                    headerArticle = page.findArticleAt(saveOffset.x, saveOffset.y);
                } else {
                    headerArticle = tappedArticle;
                }

                // With a titled article, the anchor is the first title rect grown upward and
                // toward the reading start over every title rect and body block; when the title
                // reaches into the article's content bounds, the content bounds are used as they
                // are.
                if (headerArticle != null && headerArticle.getTitle(false) != null && headerArticle.getTitle(false).rects != null
                        && !headerArticle.getTitle(false).rects.isEmpty()) {
                    Rect headerRect = headerArticle.getTitle(false).rects.get(0).toRect();
                    ArrayList<ImageSize> parts = new ArrayList<>(headerArticle.getTitle(false).rects);
                    List<ImageSize> blocks = headerArticle.bounds;
                    if (blocks != null) {
                        parts.addAll(blocks);
                    }

                    Rect contentRect = headerArticle.getBounds(false);
                    Rect titleRect = Article.unionBounds(headerArticle.getTitle(false).rects);
                    if (contentRect != null && titleRect != null && titleRect.bottom >= contentRect.top) {
                        parts.clear();
                        headerRect = contentRect;
                    }

                    for (ImageSize part : parts) {
                        Rect bounds = part.toRect();
                        headerRect.top = Math.min(headerRect.top, bounds.top);
                        if (page.spread.rightToLeft) {
                            headerRect.right = Math.max(headerRect.right, bounds.right);
                            continue;
                        }
                        headerRect.left = Math.min(headerRect.left, bounds.left);
                    }

                    saveOffset = new PointF(saveOffset.x, saveOffset.y);
                    // Anchor with margins: left-to-right takes left - 10, or 0 when left is under
                    // 35; right-to-left takes right + 10, or the page width when within 70 of it;
                    // the top takes top - 10, or 0 under 30. Example: left 120, top 20 give (110,
                    // 0).
                    if (page.spread.rightToLeft) {
                        int pageWidth = (int) page.bounds.width;
                        int rightEdge = headerRect.right;
                        saveOffset.x = pageWidth - rightEdge >= 70 ? rightEdge + 10 : pageWidth;
                    } else {
                        int leftEdge = headerRect.left;
                        saveOffset.x = leftEdge >= 35 ? leftEdge - 10 : 0.0F;
                    }

                    int top = headerRect.top;
                    saveOffset.y = top >= 30 ? top - 10 : 0.0F;
                }

                // Checks that the tapped point would still be on screen with the anchor at the
                // top-left; if not, the anchor moves to the tapped article's body block.
                int edge = rightToLeft ? -getViewWidth() : getViewWidth();
                float xOverRightEdge = (saveOffset.x + (!isSinglePageLayout() && page.isPaired() ? leftPageWidth : 0.0F)) * newZoom + edge;
                boolean visible = scaledY < saveOffset.y * newZoom + getViewHeight()
                        && (rightToLeft ? scaledX > xOverRightEdge : scaledX < xOverRightEdge);
                if (!visible) {
                    PointF tapPoint = new PointF(localX, pageY);
                    if (article == null) {
                        tappedArticle = page.findArticleAt(tapPoint.x, tapPoint.y);
                    }

                    // Only when the tap is outside the first title rect: with several blocks, the
                    // block holding the tap gives its left edge (right edge for right-to-left) at
                    // the tap's y, moved 10 screen pixels outward; a single block gives its
                    // top-left.
                    if (tappedArticle != null && tappedArticle.getTitle(false) != null && tappedArticle.getTitle(false).rects != null
                            && !tappedArticle.getTitle(false).rects.isEmpty()
                            && !tappedArticle.getTitle(false).rects.get(0).toRect().contains((int) tapPoint.x, (int) tapPoint.y)) {
                        ArrayList<ImageSize> blocks = new ArrayList<>(tappedArticle.bounds);
                        if (blocks.size() != 1) {
                            boolean rightPage = page.spread.rightToLeft;
                            found = null;
                            for (ImageSize part : blocks) {
                                if (!part.contains((int) tapPoint.x, (int) tapPoint.y)) {
                                    continue;
                                }
                                found = new PointF(part.x, tapPoint.y);
                                if (rightPage) {
                                    found.x += part.width;
                                }
                                break;
                            }

                            if (found != null) {
                                float closestDistance = 10.0F / newZoom;
                                found.x += !rightPage ? -closestDistance : closestDistance;
                            }
                        } else {
                            found = new PointF(blocks.get(0).x, blocks.get(0).y);
                        }
                    }

                    if (found != null) {
                        saveOffset = found;
                        visible = true;
                    }
                }

                // Each axis that the anchor moved is aimed at directly and excluded from the
                // default clamps below; the 1e-7 tolerance treats an axis the anchor left in place
                // as unchanged.
                if (visible) {
                    if (Math.abs(localX - saveOffset.x) > 1e-07) {
                        if (!isSinglePageLayout() && page.isPaired()) {
                            saveOffset.x += leftPageWidth;
                        }
                        float partX = saveOffset.x;
                        // For right-to-left spreads the anchor is placed at the view's right edge:
                        // -(x - width / zoom) * zoom equals width - x * zoom.
                        targetX = -(page.spread.rightToLeft ? partX - getWidth() / newZoom : partX) * newZoom;
                        adjustX = false;
                    }

                    if (Math.abs(pageY - saveOffset.y) > 1e-07) {
                        targetY = -saveOffset.y * newZoom;
                        adjustY = false;
                    }
                }
            }
        }

        int displayWidth = displayBox.getScaledWidth(newZoom);
        int displayHeight = displayBox.getScaledHeight(newZoom);
        // Vertical clamp: a box taller than the view keeps its bottom from rising above the view's
        // bottom, and a positive target is reset to 0 unless the anchor set it; a box no taller
        // than the view goes to 0.
        if (getViewHeight() < displayHeight) {
            if (!(targetY > 0.0F)) {
                if (getViewHeight() - targetY > displayHeight) {
                    targetY = -(displayHeight - getViewHeight());
                }
            } else if (adjustY) {
                targetY = 0.0F;
            }
        } else {
            targetY = 0.0F;
        }

        // Horizontal clamp for a box wider than the view outside fit mode: a target past the page
        // X goes to the page X, a target leaving space on the right is pulled to the right limit,
        // and first and last pages of a double-page box get their own edge rules.
        if (getViewWidth() < displayWidth && !isFitToScreen()) {
            int viewWidth = getViewWidth();
            int halfDisplayWidth = displayBox.getScaledWidth(newZoom) / 2;
            if (targetX >= displayBox.getPageX(zoom)) {
                targetX = displayBox.getPageX(newZoom);
            } else {
                float visibleRight = viewWidth - targetX;
                if (!(visibleRight > displayWidth)) {
                    if (!isSinglePageLayout()) {
                        if (rightToLeft && currentPage.isLast() && targetX - getEdgeMarginX(displayBox) < 0.0F
                                || currentPage.isFirst() && targetX - displayBox.getPageX(zoom) < 0.0F
                                || currentPage.isFirst() && targetX - DoublePageNewspaperView.spreadGap < 0.0F) {
                            targetX = 0.0F;
                        } else if (currentPage.isLast() && visibleRight > halfDisplayWidth) {
                            targetX = viewWidth - halfDisplayWidth;
                        }
                    }
                } else {
                    targetX = -(displayWidth - viewWidth);
                }
            }
        } else if (adjustX) {
            targetX = !isSinglePageLayout() && (rightToLeft ? currentPage.isLast() : currentPage.isFirst())
                    ? getEdgeMarginX(displayBox) : displayBox.getPageX(newZoom);
        }

        // Same animation set-up as setScale: input blocked for 600 ms, a 500 ms decelerating
        // ZoomAnimation, and onScaleSettled after the block is lifted at the end.
        setIsScaling(true);
        touchDebouncer.blockFor(600L);
        clearAnimation();
        final Animation a = new ZoomAnimation(targetX, targetY, newZoom);
        a.setDuration(500L);
        a.setInterpolator(new DecelerateInterpolator());
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                BaseRenderView.this.setIsScaling(false);
                BaseRenderView view = BaseRenderView.this;
                view.touchDebouncer.expiry = 0L;
                view.onScaleSettled();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        animationIdle = false;
        super.startAnimation(a);
        return true;
    }

    /**
     * Rest X of a box beside a neighbour page. Left-to-right it is the spread gap; right-to-left
     * the box is pushed against the right side, so view 1000, gap 20 and a 600 px box at fit zoom
     * give 380.
     */
    public final float getEdgeMarginX(PageLayout displayBox) {
        return rightToLeft
                ? getViewWidth() - DoublePageNewspaperView.spreadGap - displayBox.getScaledWidth(displayBox.getFitZoom(fitWidth))
                : DoublePageNewspaperView.spreadGap;
    }

    /**
     * Glows animate on the parent view for 1000 ms; the parent must be a View, and its earlier
     * animation is cleared first so glows do not overlap. GlowAnimation's constructor sets the
     * glow size from the last scroll deltas.
     */
    public final void startParentAnimation(Animation.AnimationListener listener) {
        final View parent = (View) getParent();
        parent.clearAnimation();
        final Animation animation = new GlowAnimation(lastDeltaX, lastDeltaY);
        animation.setDuration(1000L);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setAnimationListener(listener);
        parent.startAnimation(animation);
    }

    /**
     * Starts a swipe towards the previous page unless the current page is the last one (single
     * layout) or in the last spread. As in animateToNextPage, the listener is notified before the
     * running-animation check.
     */
    public boolean animateToPreviousPage(int velocity) {
        Page page = this.currentPage;
        if (page != null && (isSinglePageLayout() ? !this.currentPage.isLast() : !this.currentPage.isLastSpread())) {
            listener.onPageChangeStarted();

            final Animation currentAnimation = getAnimation();
            if (currentAnimation != null && !currentAnimation.hasEnded()) {
                return false;
            }

            onScrollEnabledChanged(false);
            float startX = offsetX;
            float distance;
            if (isFitToScreen()) {
                distance = getDisplayBox().getTotalWidth() + (getDisplayBox().isFitWidth() ? PAGE_GAP : 0);
            } else {
                distance = getViewWidth() + PAGE_GAP - getDisplayBox().getLeftMargin()
                        - getDisplayBox().getPageX(getDisplayBox().getFitZoom(getDisplayBox().isFitWidth()));
            }

            float targetX = startX + distance;
            // Only a velocity above 10000 in magnitude is passed on; otherwise -targetX is.
            // Example: offsetX -50 and a 1200 px fit-width box with a 36 px gap give targetX 1186
            // and a swipe value of -1186.
            setCurrentPageAnimated(Math.abs(velocity) > 10000 ? velocity : -targetX);
            return true;
        }
        return false;
    }

    /**
     * The requested sibling box must exist; its page X at its own fit zoom sizes the one-page
     * swipe in PageSwipeAnimation.
     */
    public int getSiblingPageWidth(boolean next) {
        return next
                ? getSiblingBoxNext().getPageX(getSiblingBoxNext().getFitZoom(fitWidth))
                : getSiblingBoxPrev().getPageX(getSiblingBoxPrev().getFitZoom(fitWidth));
    }

    /**
     * Mutator used by drags, pinches and the offset, fling and swipe animations: the step is
     * applied, recorded as the last delta, checked by isScrollBounded before clamping, clamped
     * vertically, reported and redrawn. The bounded result lets GestureListener turn off fling for
     * the rest of the gesture.
     */
    public boolean scrollBy(float dx, float dy) {
        offsetX += dx;
        offsetY += dy;
        lastDeltaX = dx;
        lastDeltaY = dy;
        boolean changed = isScrollBounded();
        clampVerticalScroll();
        notifyViewportChanged();
        invalidate();
        return changed;
    }

    /**
     * Shows the no-zoom tip when the page cannot be zoomed; otherwise zooms with the article as
     * anchor and the box's current width-fit flag, the point being unused in that path.
     */
    public void zoomToArticle(Article article) {
        if (!hasRenderableContent()) {
            showNoZoomsDialog();
            return;
        }

        if (article != null) {
            zoomToPoint(getDisplayBox(), getDisplayBox().isFitWidth(), article, 0.0F, 0.0F, null);
        }
    }

    /**
     * Restores a snapshot from getRenderViewState. The saved page is shown first if no overlay
     * holds it; offsets and zoom are restored only when the snapshot was taken in fit mode, then
     * adjusted for width changes and layout switches and clamped to the box.
     */
    public void restoreRenderViewState(RenderViewState state) {
        if (state != null && state.page != null) {
            boolean shown = false;
            for (PageOverlay view : getDisplayBox().getPageViews()) {
                Page page = view.page;
                if (page != null && state.page.number == page.number) {
                    shown = true;
                    break;
                }
            }

            if (!shown) {
                setCurrentPage(state.page);
            }

            if (state.fitWidth && state.page != null && state.displayBox != null) {
                float x = state.offsetX;
                float y = state.offsetY;
                float savedZoom = state.zoom;
                // Right-to-left spreads are anchored on the right, so a narrower view shifts x by
                // the difference: saved width 1000 and current 800 turn x -300 into -500.
                if (state.page.spread.rightToLeft) {
                    x -= state.viewWidth - getViewWidth();
                    if (Math.abs(offsetX) + getViewWidth() > getDisplayBoxWidth()) {
                        offsetX = (getDisplayBoxWidth() - getViewWidth()) * -1.0F;
                    }
                }

                if (state.page.isPaired()) {
                    boolean singlePage = isSinglePageLayout();
                    boolean wasSinglePage = state.rightToLeft;
                    // Switching between single and double layouts keeps the same page in view:
                    // from single, x becomes -|offset - saved box width|; from double, it comes
                    // from the first page's scaled width plus the offset, or half the box width
                    // when that page is missing.
                    if (singlePage != wasSinglePage) {
                        float abs;
                        if (wasSinglePage) {
                            abs = Math.abs(state.offsetX - state.displayBoxWidth);
                        } else {
                            PageOverlay[] views = state.displayBox.getPageViews();
                            if (views[0] != null && views[0].page != null) {
                                abs = Math.abs(views[0].page.bounds.width * state.zoom + state.offsetX);
                            } else {
                                abs = Math.abs(state.displayBoxWidth / 2.0F + state.offsetX);
                            }
                        }
                        x = abs * -1.0F;
                    }
                }

                offsetX = x;
                offsetY = y;
                zoom = savedZoom;
                // Final clamps keep the view inside the box: |x| plus the view width may not
                // exceed the box width, and likewise vertically with the view height.
                if (Math.abs(x) + getViewWidth() > getDisplayBoxWidth()) {
                    offsetX = (getDisplayBoxWidth() - getViewWidth()) * -1.0F;
                }

                if (Math.abs(offsetY) + getViewHeight() > getDisplayBoxHeight()) {
                    offsetY = (getDisplayBoxHeight() - getViewHeight()) * -1.0F;
                }

                invalidate();
            }
        }
    }

    /**
     * Turns a fling velocity, divided by density, into motion. Slow flings are ignored and fast
     * ones capped at 2000; depending on mode the result is a settle, a page turn or a 1.5 s
     * FlingAnimation that settles afterwards with the fling's direction.
     */
    public boolean fling(float velocityX, float velocityY, boolean applyStateAfterAnimation) {
        final float density = getContext().getResources().getDisplayMetrics().density;
        float dx = velocityX / density;
        float dy = velocityY / density;

        // In fit mode the weaker axis is dropped when one is at least 3 times the other. Example:
        // 3000 and 400 px/s at density 2 give 1500 and 200; 1500 / 200 = 7.5, so dy becomes 0.
        if (dy != 0.0 && dx != 0.0 && isFitToScreen()) {
            float ratio = 3;
            if (Math.abs(dx / dy) >= ratio) {
                dy = 0.0F;
            } else if (Math.abs(dy / dx) >= ratio) {
                dx = 0.0F;
            }
        }

        // Below 200 on both axes nothing happens, and the false result is what onKeyDown returns
        // for an arrow fling that was too slow.
        if (Math.max(Math.abs(dx), Math.abs(dy)) < 200.0F) {
            return false;
        }

        clearAnimation();
        if (dx > 2000.0F) {
            dx = 2000.0F;
        } else if (dx < -2000.0F) {
            dx = -2000.0F;
        }
        if (dy > 2000.0F) {
            dy = 2000.0F;
        } else if (dy < -2000.0F) {
            dy = -2000.0F;
        }

        // In fit mode a horizontal fling continuing in the direction the box is already past an
        // edge just settles it back.
        if (isFitToScreen() && Math.abs(dx) >= Math.abs(dy)) {
            if (offsetX > 0.0F & dx > 0.0F) {
                settleLayout(getDisplayBox(), new ScrollRequest(false, false));
                return true;
            }
            if (offsetX + getDisplayBox().getTotalWidth() < getViewWidth() & dx < 0.0F) {
                settleLayout(getDisplayBox(), new ScrollRequest(false, false));
                return true;
            }
        }

        // Outside fit mode a horizontal fling turns the page: rightward to the next page, leftward
        // to the previous one, passing the raw velocity.
        if (!isFitToScreen() && Math.abs(dx) >= Math.abs(dy)) {
            if (dx > 0.0F && animateToNextPage((int) velocityX)) {
                return true;
            }
            if (dx < 0.0F && animateToPreviousPage((int) velocityX)) {
                return true;
            }
        }

        // A double-page box no wider than the view has nothing to fling through, so it settles
        // with page turns allowed.
        if (!isSinglePageLayout()) {
            final int viewWidth = getWidth();
            if (getDisplayBoxWidth() <= viewWidth) {
                settleLayout(getDisplayBox(), new ScrollRequest(true, false));
                return true;
            }
        }

        final ScrollRequest request = new ScrollRequest(applyStateAfterAnimation, false);
        request.velocityX = dx;

        final Animation a = new FlingAnimation(dx, dy);
        a.setDuration(1500L);
        a.setInterpolator(new DecelerateInterpolator());
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                BaseRenderView view = BaseRenderView.this;
                view.settleLayout(view.getDisplayBox(), request);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        animationIdle = false;
        super.startAnimation(a);
        return true;
    }

    /**
     * Grows a rect to the 256 px tile grid, with left and top clamped at 0. Example: (100, 300,
     * 700, 513) becomes (0, 256, 768, 768).
     */
    public Rect roundToTileGrid(Rect baseRect) {
        Rect tileRect = new Rect();
        tileRect.left = Math.max(0, baseRect.left / 256 * 256);
        int right = baseRect.right;
        tileRect.right = right / 256 * 256 + (right % 256 != 0 ? 256 : 0);
        tileRect.top = Math.max(0, baseRect.top / 256 * 256);
        int bottom = baseRect.bottom;
        tileRect.bottom = bottom / 256 * 256 + (bottom % 256 == 0 ? 0 : 256);
        return tileRect;
    }

    /**
     * Queues an asynchronous PNG write of a tile when the file is missing or empty and no entry
     * has the same path, compared case-insensitively. The oldest entries are cancelled while more
     * than 5 are queued, so the list holds at most 6 after the add.
     */
    public final void cacheTileBitmap(Bitmap bitmap, final File file) {
        if (bitmap != null && file.length() <= 0L) {
            synchronized (cacheEntries) {
                for (TileCacheEntry entry : cacheEntries) {
                    if (file.getAbsolutePath().equalsIgnoreCase(entry.file.getAbsolutePath())) {
                        return;
                    }
                }

                while (cacheEntries.size() > 5) {
                    TileCacheEntry entry = cacheEntries.remove(0);
                    try {
                        Disposable disposable = entry.disposable;
                        if (disposable != null) {
                            disposable.dispose();
                        }
                        entry.disposable = null;
                        entry.file = null;
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }

                final Bitmap image;
                try {
                    // The write happens later on the IO scheduler, so it works on an RGB_565 copy
                    // that it recycles itself; the caller's bitmap may be recycled or redrawn
                    // meanwhile. A failed or null copy skips caching.
                    image = bitmap.copy(Bitmap.Config.RGB_565, false);
                } catch (Throwable t) {
                    return;
                }
                if (image == null) {
                    return;
                }

                TileCacheEntry entry = new TileCacheEntry();
                entry.file = file;
                entry.disposable = Completable.create(new CompletableOnSubscribe() {
                    @Override
                    public void subscribe(CompletableEmitter emitter) throws Exception {
                        try {
                            file.getParentFile().mkdirs();
                            // Disposal through releaseTileCache or eviction is checked before
                            // opening the file and before compressing, so a cancelled write can
                            // stop early; errors are printed and the copy is recycled in every
                            // case.
                            if (!emitter.isDisposed()) {
                                FileOutputStream output = new FileOutputStream(file);
                                try {
                                    if (!emitter.isDisposed()) {
                                        image.compress(Bitmap.CompressFormat.PNG, 100, output);
                                    }
                                } finally {
                                    IoUtils.closeQuietly(output);
                                }
                            }
                        } catch (Throwable t) {
                            t.printStackTrace();
                        } finally {
                            try {
                                image.recycle();
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        }
                    }
                }).subscribeOn(Schedulers.io()).onErrorComplete().subscribe();
                cacheEntries.add(entry);
            }
        }
    }

    /**
     * Called from GestureListener.onLongPress with the raw event.
     */
    public abstract void handleLongPress(MotionEvent event);

    /**
     * Called with false at the start of animateToPreviousPage, before its travel is worked out.
     */
    public abstract void onScrollEnabledChanged(boolean oldPage);

    /**
     * Called with false at the start of animateToNextPage, before its travel is worked out.
     */
    public abstract void onZoomRangeChanged(boolean oldPage);

    /**
     * Called from onScaleEnd whenever a pinch flips fitWidth.
     */
    public abstract void onFitWidthChanged(boolean fitWidth);

    /** Makes new, empty page boxes for the page kind set (the reader calls it before setting a page). */
    public abstract void updateLayout();

    /**
     * Current layout box; most methods here read it without a null check.
     */
    public abstract PageLayout getDisplayBox();

    public abstract PageLayout getPageDisplayView();

    public abstract IssueStats.PageView[] getRenderViewAlsaNoData();

    /**
     * Sibling position methods treat a null sibling as 0, while getSiblingPageWidth reads it
     * directly.
     */
    public abstract PageLayout getSiblingBoxNext();

    public abstract PageLayout getSiblingBoxPrev();

    /** Runs when a zoom has settled, and once from the constructor: the gesture detectors are set up anew. */
    public abstract void onScaleSettled();

    public abstract boolean isSinglePageLayout();

    /**
     * Its result becomes scrollBy's return value, which GestureListener uses to disable fling for
     * the current gesture.
     */
    public abstract boolean isScrollBounded();

    /**
     * Both shown callers pass false: the one-argument setCurrentPage, used by
     * restoreRenderViewState.
     */
    public abstract void setCurrentPage(Page page, boolean instant);

    /**
     * Gesture callbacks for pans and flings. flingEnabled goes false once a scroll in the gesture
     * hits a bound, after which a fling only settles the view.
     */
    public class GestureListener implements GestureDetector.OnGestureListener {

        public boolean flingEnabled;

        @Override
        public boolean onDown(MotionEvent event) {
            // A new touch re-enables fling and stops a running FlingAnimation, so touching the
            // page halts a fling while other animations keep running.
            flingEnabled = true;
            final Animation a = BaseRenderView.this.getAnimation();
            if (a != null && a instanceof FlingAnimation) {
                BaseRenderView.this.clearAnimation();
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent start, MotionEvent end, float vX, float vY) {
            if (flingEnabled) {
                return BaseRenderView.this.fling(vX, vY, true);
            }

            BaseRenderView view = BaseRenderView.this;
            // After a bounded scroll the fling is replaced by an instant settle that still allows
            // smart snapping.
            view.settleLayout(view.getDisplayBox(), new ScrollRequest(true, true));
            return true;
        }

        @Override
        public void onLongPress(MotionEvent event) {
            BaseRenderView.this.handleLongPress(event);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!BaseRenderView.this.isTouchAllowed()) {
                return false;
            }

            BaseRenderView.this.clearAnimation();

            // Axis lock: a move at least 3 times longer on one axis drops the other. Float
            // division by zero yields infinity, so a purely horizontal move still clears
            // distanceY.
            final float ratio = 3;
            if (Math.abs(distanceX / distanceY) >= ratio) {
                distanceY = 0;
            } else if (Math.abs(distanceY / distanceX) >= ratio) {
                distanceX = 0;
            }

            // GestureDetector reports distances as previous minus current position, hence the
            // negation before scrollBy.
            if (BaseRenderView.this.scrollBy(-distanceX, -distanceY)) {
                flingEnabled = false;
            }

            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            return false;
        }
    }

    /**
     * Touch entry point: blocked touches are dropped, the scale detector sees every remaining
     * event, and an ACTION_UP the gesture detector did not consume settles the view, instantly in
     * fit mode.
     */
    public class TouchListener implements View.OnTouchListener {

        public TouchListener() {
            // Constructing the listener clears the scaling flag without touching scaleStartTime.
            BaseRenderView.this.setIsScaling(false);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (!BaseRenderView.this.isTouchAllowed()) {
                return false;
            }

            ScaleGestureDetector scaleDetector = BaseRenderView.this.scaleDetector;
            if (scaleDetector != null) {
                scaleDetector.onTouchEvent(event);
            }

            GestureDetector gestureDetector = BaseRenderView.this.gestureDetector;
            if (gestureDetector != null && gestureDetector.onTouchEvent(event)) {
                return true;
            }

            if (event.getAction() == MotionEvent.ACTION_UP) {
                BaseRenderView view = BaseRenderView.this;
                return view.settleLayout(view.getDisplayBox(), new ScrollRequest(false, BaseRenderView.this.isFitToScreen()));
            }

            return false;
        }
    }

    /**
     * Pinch handling: zoom follows the gesture within [min zoom, MAX_ZOOM] around its focus, and
     * the end of a pinch settles the view, saves the zoom and may switch to width-fit.
     */
    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float newZoom = detector.getScaleFactor() * BaseRenderView.this.zoom;
            if (newZoom <= getDisplayBox().getMinZoom()) {
                newZoom = getDisplayBox().getMinZoom();
            } else if (newZoom >= MAX_ZOOM) {
                newZoom = MAX_ZOOM;
            }

            // Offsets that keep the focus fixed: new offset = focus - (focus - offset) * new /
            // old. Example: focus 500, offset 0, zoom 1 to 2 give a delta of -500, applied by
            // scrollBy after zoom is updated so clamping sees the new zoom.
            final float totalDeltaX = detector.getFocusX() - (detector.getFocusX() - offsetX) * newZoom / BaseRenderView.this.zoom - offsetX;
            final float totalDeltaY = detector.getFocusY() - (detector.getFocusY() - offsetY) * newZoom / BaseRenderView.this.zoom - offsetY;
            BaseRenderView.this.zoom = newZoom;
            scrollBy(totalDeltaX, totalDeltaY);

            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Pinches starting outside the box are refused, so no scale events follow for that
            // gesture.
            if (!getDisplayBox().contains(detector.getFocusX(), detector.getFocusY())) {
                return false;
            }

            setIsScaling(true);
            return super.onScaleBegin(detector);
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            super.onScaleEnd(detector);
            setIsScaling(false);
            // Settles instantly with allowTouch off, then sets the input block to 128 ms from now
            // (blockFor replaces any earlier expiry) and saves the zoom.
            final ScrollRequest request = new ScrollRequest(false, true);
            request.allowTouch = false;
            settleLayout(getDisplayBox(), request);
            touchDebouncer.blockFor(128L);
            saveZoomLevel(zoom);

            // Auto switch fit-to-page under certain conditions
            if (zoom < getDisplayBox().getDefaultZoom() * 1.1F) {
                boolean fitZoom = false;
                if (!(Math.abs(getDisplayBox().getDefaultZoom() - getDisplayBox().getMinZoom()) / getDisplayBox().getDefaultZoom() < 0.1F)
                        && Math.abs(getDisplayBox().getDefaultZoom() - zoom) / getDisplayBox().getDefaultZoom() < 0.1F) {
                    fitZoom = true;
                }

                if (fitZoom != fitWidth) {
                    fitWidth = fitZoom;
                    onFitWidthChanged(fitZoom);
                }

                if (fitZoom && Math.abs(zoom - getDisplayBox().getDefaultZoom()) < 0.1F) {
                    setIsScaling(true);
                    touchDebouncer.blockFor(600L);
                    clearAnimation();

                    saveZoomLevel(0.0F);
                    final Animation a = new ZoomAnimation(0.0F, offsetY, getDisplayBox().getDefaultZoom());
                    a.setDuration(500L);
                    a.setInterpolator(new DecelerateInterpolator());
                    a.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            BaseRenderView.this.setIsScaling(false);
                            BaseRenderView view = BaseRenderView.this;
                            view.touchDebouncer.expiry = 0L;
                            view.onScaleSettled();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }
                    });
                    startAnimation(a);
                }
            }

            // Exact equality with the fit zoom refreshes the box's clamped height.
            if (zoom == getDisplayBox().getFitZoom(fitWidth)) {
                getDisplayBox().updateClampedHeight();
            }
        }
    }

    /**
     * Page overlay for image pages, drawn in layers of increasing detail: a whole-page bitmap from
     * handleEvent, a 3 x 3 grid of tileBitmaps filled by BackgroundTileLoader, and TileCache tiles
     * loaded one by one on TileCache.EXECUTOR. A missing tile falls back to the matching region of
     * the whole-page bitmap.
     */
    public class TiledPageView extends PageOverlay {
        public final BaseRenderView view = BaseRenderView.this;

        public float pageScale;
        public TileCache tileCache;
        public Disposable tileLoadTask;
        public volatile Bitmap[][] tileBitmaps;
        public volatile int tileHeight;
        public volatile int tileWidth;
        public Disposable loadDisposable;
        /**
         * postInvalidate may be called from any thread, so a tile load can request a redraw
         * through this listener.
         */
        public final TileCache.TileListener tileListener = new TileCache.TileListener() {
            @Override
            public void onBitmapLoaded() {
                BaseRenderView.this.postInvalidate();
            }
        };

        @Override
        public void setPage(Page page) {
            super.setPage(page);

            Page current = this.page;
            if (current != null) {
                // pageScale is numbers[0] as a fraction, so 150 gives 1.5; drawOverlay compares
                // the zoom against it to choose between the detailed and the plain path.
                pageScale = current.numbers[0] / 100.0F;
            }
        }

        @Override
        public SleepTimerActivity getDocument() {
            return (SleepTimerActivity) ScreenNavigator.getActivityFromContext(BaseRenderView.this.getContext());
        }

        @Override
        public boolean hasContent() {
            return bitmap != null || tileBitmaps != null;
        }

        /**
         * Cancels both loads, then marks the cache released and drops its listener before
         * recycling its tiles and closing its zip file; the 3 x 3 grid bitmaps are recycled last.
         */
        @Override
        public void release() {
            super.release();

            Disposable disposable = loadDisposable;
            if (disposable != null) {
                disposable.dispose();
                loadDisposable = null;
            }

            Disposable task = tileLoadTask;
            if (task != null) {
                task.dispose();
                tileLoadTask = null;
            }

            TileCache cache = tileCache;
            if (cache != null) {
                cache.released = true;
                cache.listener = null;
                for (int row = 0; row < cache.rows; row++) {
                    for (int col = 0; col < cache.columns; col++) {
                        TileCache.Tile tile = cache.tiles[col][row];
                        Bitmap tileImage = tile.bitmap;
                        if (tileImage != null) {
                            tileImage.recycle();
                            tile.bitmap = null;
                        }
                    }
                }

                ZipFile zipFile = cache.zipFile;
                if (zipFile != null) {
                    try {
                        zipFile.close();
                    } catch (IOException e) {
                        // ignored
                    }
                    cache.zipFile = null;
                }
                tileCache = null;
            }

            if (this.tileBitmaps != null) {
                Bitmap[][] tiles = this.tileBitmaps;
                for (Bitmap[] row : tiles) {
                    for (Bitmap tileImage : row) {
                        if (tileImage != null) {
                            tileImage.recycle();
                        }
                    }
                }

                this.tileBitmaps = null;
            }
        }

        /**
         * Loads the whole-page bitmap on the computation scheduler, replacing any earlier load.
         * The callable throws when the overlay has moved to another page meanwhile, and the
         * main-thread consumer checks the page again before swapping in the bitmap.
         */
        @Override
        public void handleEvent(final TileRequest request) {
            if (page == null) {
                return;
            }

            Disposable disposable = loadDisposable;
            if (disposable != null) {
                disposable.dispose();
            }

            loadDisposable = Single.fromCallable(new Callable<Bitmap>() {
                @Override
                public Bitmap call() throws Exception {
                    final Bitmap loaded = TiledPageView.this.loadBitmap(request.page);
                    if (TiledPageView.this.page.number != request.page) {
                        throw new RuntimeException();
                    }
                    return loaded;
                }
            }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bitmap>() {
                @Override
                public void accept(Bitmap loaded) throws Exception {
                    if (request != null) {
                        PageOverlay overlay = TiledPageView.this;
                        Page current = overlay.page;
                        if (current != null && request.page == current.number && loaded != null) {
                            final Bitmap old = overlay.bitmap;
                            TiledPageView.this.bitmap = loaded;
                            if (TiledPageView.this.bitmap != null) {
                                PageOverlay view = TiledPageView.this;
                                // bitmapScale is page units per bitmap pixel, so a 1200-unit page
                                // in a 600 px bitmap gives 2; the old bitmap is recycled only
                                // after the new one is installed and a redraw posted.
                                view.bitmapScale = view.page.bounds.width / view.bitmap.getWidth();
                            } else {
                                TiledPageView.this.bitmapScale = 1.0F;
                            }
                            BaseRenderView.this.postInvalidate();
                            if (old != null) {
                                old.recycle();
                            }
                        }
                    }
                }
            });
        }

        /**
         * Paints the page white, then either the detailed path (tiles over the whole-page bitmap)
         * or, when zoomed below half the page scale or while isSlowScaling, just the scaled
         * whole-page bitmap; overlays follow once content exists.
         */
        @Override
        public void drawOverlay(Canvas canvas, float scale, float totalDeltaX, float totalDeltaY, boolean instant) {
            if (page == null) {
                return;
            }

            final boolean isSlowScaling;
            // With instant false the plain path is taken whatever the state; with instant true
            // only while a scaling animation is running.
            if (instant) {
                BaseRenderView view = BaseRenderView.this;
                isSlowScaling = view.isScaling && view.getAnimation() != null && !BaseRenderView.this.getAnimation().hasEnded();
            } else {
                isSlowScaling = true;
            }

            final RectF targetRect = page.bounds.toRectF(scale);
            targetRect.offset(totalDeltaX, totalDeltaY);
            canvas.drawRect(targetRect, BaseRenderView.this.blankPaint);

            boolean hasContent = hasContent();
            final float baseScale = pageScale;
            // Example: pageScale 1.5 takes the detailed path from scale 0.75 upward. The
            // background tile loader is started on the first detailed draw and kept until release.
            if (!(scale < 0.5F * baseScale) && !isSlowScaling) {
                final Paint paint = BaseRenderView.this.bitmapPaint;
                final float currentZoom = scale / baseScale;
                if (tileLoadTask == null) {
                    tileLoadTask = Completable.create(new BackgroundTileLoader(this)).subscribeOn(Schedulers.computation())
                            .subscribe(new PostInvalidateAction(this), new RendererErrorConsumer(this));
                }

                if (tileBitmaps == null && bitmap != null) {
                    Matrix m = new Matrix();
                    float bitmapZoom = bitmapScale * scale;
                    m.postScale(bitmapZoom, bitmapZoom);
                    m.postTranslate(totalDeltaX, totalDeltaY);
                    canvas.drawBitmap(bitmap, m, paint);
                }

                // The 3 x 3 grid is drawn with one matrix stepped one tile right per column, then
                // back three tiles and down one per row; a missing grid tile is replaced by the
                // matching horizontal band of the whole-page bitmap, clipped to the page bottom.
                if (tileBitmaps != null) {
                    Matrix m = new Matrix();
                    m.postScale(currentZoom, currentZoom);
                    m.postTranslate(totalDeltaX, totalDeltaY);
                    for (int row = 0; row < 3; row++) {
                        for (int col = 0; col < 3; col++) {
                            if (tileBitmaps[row][col] != null) {
                                canvas.drawBitmap(tileBitmaps[row][col], m, paint);
                            } else if (bitmap != null) {
                                Rect src = new Rect();
                                src.left = 0;
                                src.right = bitmap.getWidth();
                                // Band rows in bitmap pixels are tileHeight * row / (pageScale *
                                // bitmapScale); tileHeight 512, pageScale 1 and bitmapScale 2 map
                                // row 0 to pixels 0 to 256.
                                src.top = Math.round((float) tileHeight * row / (pageScale * bitmapScale));
                                src.bottom = Math.round((float) tileHeight * (row + 1) / (pageScale * bitmapScale));

                                RectF dest = new RectF();
                                dest.left = totalDeltaX;
                                dest.right = page.bounds.width * scale + totalDeltaX;
                                dest.top = tileHeight * row * currentZoom + totalDeltaY;
                                dest.bottom = tileHeight * (row + 1) * currentZoom + totalDeltaY;

                                float pageBottom = page.bounds.height * scale + totalDeltaY;
                                if (dest.bottom > pageBottom) {
                                    dest.bottom = pageBottom;
                                }

                                canvas.drawBitmap(bitmap, src, dest, null);
                            }

                            m.postTranslate(tileWidth * currentZoom, 0.0F);
                        }

                        m.postTranslate(-(float) tileWidth * 3.0F * currentZoom, tileHeight * currentZoom);
                    }
                }

                if (tileCache == null) {
                    tileCache = new TileCache(page);
                    tileCache.listener = tileListener;
                }

                final TileCache cache = this.tileCache;
                if (cache != null) {
                    // Visible tile range: the screen rect relative to the page origin, divided by
                    // tile size and scale. Example: visible top 1000, tile height 256 and scale 2
                    // give a first row of floor(1000 / 256 / 2) = 1.
                    float tileScale = scale / pageScale;
                    RectF visible = new RectF(-totalDeltaX, -totalDeltaY, BaseRenderView.this.getWidth() - totalDeltaX,
                            BaseRenderView.this.getHeight() - totalDeltaY);

                    int rowStart = (int) Math.floor(visible.top / cache.tileHeight / scale);
                    if (rowStart > cache.columns) {
                        rowStart = cache.columns;
                    }

                    if (rowStart < 0) {
                        rowStart = 0;
                    }

                    int rowEnd = (int) Math.ceil(visible.bottom / cache.tileHeight / scale);
                    if (rowEnd > cache.columns) {
                        rowEnd = cache.columns;
                    }

                    if (rowEnd < 1) {
                        rowStart = 0;
                    }

                    int colStart = (int) Math.floor(visible.left / cache.tileWidth / scale);
                    if (colStart < 0) {
                        colStart = 0;
                    }

                    int colEnd = (int) Math.ceil(visible.right / cache.tileWidth / scale);
                    if (colEnd > cache.rows) {
                        colEnd = cache.rows;
                    }

                    if (colEnd < 0) {
                        colEnd = 0;
                    }

                    int col = colStart;
                    int row = rowStart;
                    // Walks the range row by row. A tile without a bitmap that is not already
                    // loading is queued once; a loaded tile is drawn at scale / pageScale, and an
                    // unloaded one as the matching region of the whole-page bitmap clipped to the
                    // page.
                    while (row < rowEnd && col < colEnd) {
                        TileCache.Tile tile = cache.tiles[row][col];
                        if (++col == colEnd) {
                            row++;
                            col = colStart;
                        }

                        Bitmap pending = tile.bitmap;
                        if (pending == null && !tile.loading) {
                            tile.loading = true;
                            TileCache.EXECUTOR.submit(new TileLoadTask(tile));
                        }

                        Bitmap tileImage = tile.bitmap;
                        if (tileImage != null) {
                            Matrix m = new Matrix();
                            m.postScale(tileScale, tileScale);
                            Rect bounds = tile.bounds;
                            m.postTranslate(bounds.left * scale + totalDeltaX, bounds.top * scale + totalDeltaY);
                            canvas.drawBitmap(tileImage, m, BaseRenderView.this.bitmapPaint);
                            hasContent = true;
                        } else if (bitmap != null) {
                            Rect src = new Rect();
                            src.left = (int) (tile.bounds.left / bitmapScale);
                            src.right = (int) (tile.bounds.right / bitmapScale);
                            src.top = (int) (tile.bounds.top / bitmapScale);
                            src.bottom = (int) (tile.bounds.bottom / bitmapScale);

                            RectF dest = new RectF();
                            dest.left = tile.bounds.left * scale + totalDeltaX;
                            dest.right = tile.bounds.right * scale + totalDeltaX;
                            float pageRight = page.bounds.width * scale + totalDeltaX;
                            if (dest.right > pageRight) {
                                dest.right = pageRight;
                            }

                            dest.top = tile.bounds.top * scale + totalDeltaY;
                            dest.bottom = tile.bounds.bottom * scale + totalDeltaY;
                            float pageBottom = page.bounds.height * scale + totalDeltaY;
                            if (dest.bottom > pageBottom) {
                                dest.bottom = pageBottom;
                            }

                            canvas.drawBitmap(bitmap, src, dest, BaseRenderView.this.filterPaint);
                        }
                    }
                }
            } else {
                Matrix m = new Matrix();
                m.postScale(bitmapScale * scale, bitmapScale * scale);
                m.postTranslate(totalDeltaX, totalDeltaY);
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, m, BaseRenderView.this.bitmapPaint);
                }
            }

            // Highlights, bubbles and search marks are drawn only once some content is there;
            // bubbles are skipped while scaling and drawn with the box's min zoom as their item
            // scale.
            if (hasContent) {
                drawHighlight(highlights, canvas, totalDeltaX, totalDeltaY, scale, 1.0F, this.rects);
                BaseRenderView view = BaseRenderView.this;
                if (!view.isScaling) {
                    float itemScale = view.getDisplayBox().getMinZoom();
                    drawHighlight(bubbles, canvas, totalDeltaX, totalDeltaY, scale, itemScale, null);
                }

                BaseRenderView.this.drawSearchHighlights(this, canvas, page, totalDeltaX, totalDeltaY, scale);
            }
        }
    }

    /**
     * Page overlay for PDF pages. drawOverlay asks for sharp tiles of the visible area by emitting
     * a TileRequest into tileFlowable, where requests are debounced and handed to TileRenderTask;
     * handleEvent renders the whole page through PageLoadMapper, and loadTile cuts that render
     * into 256 px cachedTiles guarded by tileLock.
     */
    public class PdfPageView extends PageOverlay {
        public final BaseRenderView view = BaseRenderView.this;
        public Disposable renderSubscription;
        public Bitmap pageBitmap;
        public volatile TileRequest currentTile;
        public volatile TileRequest pendingTile;
        public TileRequest cachedTiles;
        public volatile TileRequest requestedTile;
        public FlowableEmitter<? super TileRequest> tileEmitter;
        public Disposable sourceSubscription;
        public Object tileLock = new Object();
        public final Flowable<TileRequest> tileFlowable;

        public PdfPageView() {
            // The emitter is captured when tileFlowable is subscribed in setPage, on
            // tileScheduler; until then drawOverlay has nothing to emit into.
            // BackpressureStrategy.LATEST keeps only the newest unconsumed request.
            Flowable<TileRequest> requests = Flowable.create(new FlowableOnSubscribe<TileRequest>() {
                @Override
                public void subscribe(FlowableEmitter<TileRequest> emitter) throws Exception {
                    PdfPageView.this.tileEmitter = emitter;
                }
            }, BackpressureStrategy.LATEST).subscribeOn(BaseRenderView.tileScheduler).observeOn(Schedulers.computation());
            // A 50 ms debounce passes a request on only once requests stop changing, so a scroll
            // yields one render of its final area.
            tileFlowable = requests.onBackpressureBuffer().debounce(50L, TimeUnit.MILLISECONDS);
        }

        /**
         * Cuts one tile out of a rendered bitmap whose top-left lies at targetBounds; tiles on the
         * right or bottom edge are cut to the page, so a page 700 wide and a tile at 512 to 768
         * give width 188. Returns null when the tile falls outside the source or on failure.
         */
        public final Bitmap cropTile(Tile tile, Bitmap source, Rect targetBounds, int pageWidth, int pageHeight) {
            if (targetBounds != null && tile.bounds != null && source != null) {
                try {
                    if (!source.isRecycled()) {
                        final int tileWidth = tile.bounds.right < pageWidth ? tile.bounds.width() : pageWidth - tile.bounds.left;
                        final int tileHeight = tile.bounds.bottom < pageHeight ? tile.bounds.height() : pageHeight - tile.bounds.top;

                        // Crop only when the tile lies within the page bitmap
                        if (tile.bounds.left - targetBounds.left + tileWidth <= source.getWidth()
                                && tile.bounds.top - targetBounds.top + tileHeight <= source.getHeight()
                                && tile.bounds.left >= targetBounds.left
                                && tile.bounds.top >= targetBounds.top) {
                            return Bitmap.createBitmap(source, tile.bounds.left - targetBounds.left, tile.bounds.top - targetBounds.top,
                                    tileWidth, tileHeight);
                        }
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public SleepTimerActivity getDocument() {
            return (SleepTimerActivity) ScreenNavigator.getActivityFromContext(BaseRenderView.this.getContext());
        }

        /**
         * Reads under tileLock because loadTile replaces cachedTiles under the same lock.
         */
        @Override
        public boolean hasContent() {
            synchronized (tileLock) {
                return bitmap != null || cachedTiles != null && !cachedTiles.hasRecycledTiles();
            }
        }

        /**
         * Disposing the source subscription and nulling the emitter stops drawOverlay from
         * emitting; the current and cached tiles are recycled, the cached ones under tileLock.
         */
        @Override
        public void release() {
            super.release();
            Disposable subscription = sourceSubscription;
            if (subscription != null) {
                subscription.dispose();
                tileEmitter = null;
            }

            Disposable render = renderSubscription;
            if (render != null) {
                render.dispose();
                renderSubscription = null;
            }

            if (currentTile != null) {
                currentTile.recycle();
                currentTile = null;
            }

            synchronized (tileLock) {
                if (cachedTiles != null) {
                    cachedTiles.recycle();
                    cachedTiles = null;
                }
            }
        }

        /**
         * Renders one tile request into tileBitmap, synchronized on the overlay so it does not run
         * alongside renderPage. A non-empty cache file for the page and zoom is drawn first;
         * otherwise the slice is rendered, watermarked if enabled, and written to the cache only
         * when rendering took over 1000 ms.
         */
        public final boolean renderTileToBitmap(TileRequest request, Bitmap tileBitmap) {
            synchronized (this) {
                final PdfDocument doc = BaseRenderView.this.controller.openPage(request.page, true);
                if (doc != null && !doc.isReleased()) {
                    Canvas canvas = new Canvas(tileBitmap);
                    canvas.drawColor(Color.WHITE);

                    final Rect tile = request.rect;

                    // Load from cache.
                    final File cacheDir = BaseRenderView.getPdfCacheDirFor(BaseRenderView.this);
                    File cacheFileDir = new File(cacheDir, String.valueOf(request.page));
                    // File name pattern: tile-, then zoom * 100 without decimals, then the rect's
                    // toString, inside a folder named after the page number; zoom 2.5 gives a name
                    // starting tile-250-.
                    File cachedTileFile = new File(cacheFileDir,
                            String.format(Locale.US, "tile-%.0f-%s", Float.valueOf(request.zoom * 100.0F), request.rect));
                    if (cachedTileFile.exists() && cachedTileFile.length() > 0L) {
                        try {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.RGB_565;
                            Bitmap cachedTile = BitmapFactory.decodeFile(cachedTileFile.getAbsolutePath(), options);
                            if (cachedTile != null) {
                                canvas.drawBitmap(cachedTile, 0.0F, 0.0F, null);
                                return true;
                            }
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }

                    boolean result;
                    boolean shouldCache;
                    try {
                        long start = System.currentTimeMillis();
                        result = doc.renderPageSliceToBitmapWithBackground(tileBitmap, request.page, tile.left, tile.top,
                                tile.width(), tile.height(), request.zoom, request.zoom, BaseRenderView.this.backgroundColor);
                        // Only slow renders are worth caching on disk
                        shouldCache = System.currentTimeMillis() - start > 1000L;
                        if (result && PressApp.instance.getAppConfiguration().watermark.enabled) {
                            Service service = PressApp.instance.getServiceManager().getService(BaseRenderView.this.currentPage.spread.document.serviceName);
                            String user = BaseRenderView.this.watermarkProvider.format(service);
                            // Watermark grid with one cell per 512 px plus one in each direction,
                            // so a 1024 px wide bitmap gets 3 columns. Each cell's text moves by a
                            // random amount in [-50, 50) on each axis, or in [0, 50) in the first
                            // column or row.
                            for (int x = 0; x < tileBitmap.getWidth() / 512 + 1; x++) {
                                for (int y = 0; y < tileBitmap.getHeight() / 512 + 1; y++) {
                                    Random random = new Random();
                                    int offset = 50;
                                    float textX = random.nextInt((x == 0 ? 0 : 50) + 50) - (x == 0 ? 0 : 50) + x * 512;
                                    float textY = BaseRenderView.this.watermarkPaint.getTextSize() + y * 512;
                                    int jitter = new Random().nextInt((y == 0 ? 0 : 50) + 50);
                                    if (y == 0) {
                                        offset = 0;
                                    }
                                    canvas.drawText(user, textX, textY + (jitter - offset), BaseRenderView.this.watermarkPaint);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }

                    if (result && shouldCache) {
                        try {
                            BaseRenderView.this.cacheTileBitmap(tileBitmap, cachedTileFile);
                        } catch (Throwable t) {
                            // caching is optional
                        }
                    }
                    return result;
                }
                return false;
            }
        }

        /**
         * Renders a whole page into bitmap for handleEvent's pipeline. Stale requests are dropped
         * both before and after the render; a successful render is watermarked if enabled, and
         * each successful render is queued for the disk cache.
         */
        public final boolean renderPage(FlowableEmitter<?> emitter, TileRequest source, Bitmap bitmap, File cacheFile) {
            synchronized (this) {
                boolean isPageRendered = false;
                if (emitter.isCancelled() || !isCurrent(source, tileEmitter)) {
                    return false;
                }

                final PdfDocument document = BaseRenderView.this.controller.openPage(source.page, true);
                if (document == null || document.isReleased()) {
                    return false;
                }

                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(Color.WHITE);
                try {
                    isPageRendered = document.renderPageToBitmapWithBackground(bitmap, source.page, source.zoom, source.zoom,
                            BaseRenderView.this.backgroundColor);

                    if (emitter.isCancelled() || !isCurrent(source, tileEmitter)) {
                        return false;
                    }
                    if (!isPageRendered) {
                        return isPageRendered;
                    }

                    if (PressApp.instance.getAppConfiguration().watermark.enabled) {
                        Service service = PressApp.instance.getServiceManager().getService(BaseRenderView.this.currentPage.spread.document.serviceName);
                        String user = BaseRenderView.this.watermarkProvider.format(service);
                        // Six watermark copies: columns at 0 and half the width, rows at 0 (plus
                        // the text size), half and full height, each moved by a random amount in
                        // [0, 50) in the first column and [-50, 50) in the second.
                        for (int x = 0; x < 2; x++) {
                            for (int y = 0; y < 3; y++) {
                                int watermarkX = bitmap.getWidth() * x / 2;
                                Random random = new Random();
                                int offset = 50;
                                float textX = random.nextInt((x == 0 ? 0 : 50) + 50) - (x == 0 ? 0 : 50) + watermarkX;
                                float textY = (y == 0 ? BaseRenderView.this.watermarkPaint.getTextSize() : 0.0F) + bitmap.getHeight() * y / 2;
                                int jitter = new Random().nextInt((x == 0 ? 0 : 50) + 50);
                                if (x == 0) {
                                    offset = 0;
                                }
                                canvas.drawText(user, textX, textY + (jitter - offset), BaseRenderView.this.watermarkPaint);
                            }
                        }
                    }

                    try {
                        BaseRenderView.this.cacheTileBitmap(bitmap, cacheFile);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                return isPageRendered;
            }
        }

        /**
         * Subscribes the tile pipeline when no emitter has been captured yet.
         */
        @Override
        public void setPage(Page page) {
            super.setPage(page);
            if (tileEmitter == null) {
                sourceSubscription = tileFlowable.subscribe(new TileRenderTask(this), new TileErrorConsumer(this));
            }
        }

        /**
         * Skips pages fully left or right of the canvas. Without content the page area is filled
         * with the background colour when the page can be opened, or the placeholder colour
         * otherwise; with content, cached tiles or the whole-page bitmap are drawn, then any sharp
         * tiles for this page in fit mode.
         */
        @Override
        public void drawOverlay(Canvas canvas, float scale, float x, float y, boolean currentView) {
            Page current = page;
            if (current == null) {
                return;
            }

            final RectF targetRect = current.bounds.toRectF(scale);
            if (!(targetRect.width() + x < 0.0F) && !(x > canvas.getWidth())) {
                boolean hasContent = hasContent();
                try {
                    if (!hasContent) {
                        targetRect.offset(x, y);
                        canvas.drawRect(targetRect,
                                BaseRenderView.this.controller.openPage(page.number, false) != null ? BaseRenderView.this.backgroundPaint
                                        : BaseRenderView.this.placeholderPaint);
                    } else {
                        boolean renderedTiles;
                        synchronized (tileLock) {
                            if (cachedTiles != null && !cachedTiles.hasRecycledTiles()) {
                                // The tiles were cut at cachedTiles.zoom, so scale / zoom resizes
                                // both their bitmaps and their positions to the current zoom.
                                final float tileScale = scale / cachedTiles.zoom;
                                for (Tile tile : cachedTiles.tiles) {
                                    Bitmap tileImage = tile.bitmap;
                                    if (tileImage != null && !tileImage.isRecycled()) {
                                        Matrix m = new Matrix();
                                        m.postScale(tileScale, tileScale);
                                        m.postTranslate(tile.bounds.left * tileScale + x, tile.bounds.top * tileScale + y);
                                        canvas.drawBitmap(tileImage, m, BaseRenderView.this.bitmapPaint);
                                        hasContent = true;
                                    }
                                }
                                renderedTiles = true;
                            } else {
                                renderedTiles = false;
                            }
                        }

                        if (!renderedTiles) {
                            // No cached tiles, draw the lower resolution page image
                            Matrix m = new Matrix();
                            float bitmapZoom = bitmapScale * scale;
                            m.postScale(bitmapZoom, bitmapZoom);
                            m.postTranslate(x, y);
                            if (bitmap != null && !bitmap.isRecycled()) {
                                canvas.drawBitmap(bitmap, m, BaseRenderView.this.filterPaint);
                            }
                        }
                    }

                    if (BaseRenderView.this.isFitToScreen() && currentTile != null && currentTile.page == page.number) {
                        final float tileScale = scale / currentTile.zoom;
                        for (Tile tile : currentTile.tiles) {
                            Bitmap tileImage = tile.bitmap;
                            if (tileImage != null && !tileImage.isRecycled()) {
                                Matrix m = new Matrix();
                                m.postScale(tileScale, tileScale);
                                m.postTranslate(tile.bounds.left * tileScale + x, tile.bounds.top * tileScale + y);
                                canvas.drawBitmap(tileImage, m, BaseRenderView.this.bitmapPaint);
                                hasContent = true;
                            }
                        }
                    }
                } catch (IllegalArgumentException e) {
                    // ignored
                }

                BaseRenderView view = BaseRenderView.this;
                // Sharp tiles are requested only for the current view, in fit mode, with no
                // scaling and no animation running.
                if (!view.isScaling && currentView && view.animationIdle && view.isFitToScreen()) {
                    final int pageNumber = page.number;
                    final int left = (int) -x;
                    final int top = (int) -y;

                    final PdfDocument doc = BaseRenderView.this.controller.openPage(pageNumber, true);
                    if (doc != null && !BaseRenderView.this.isScaling) {
                        // Example: x -300 and y -100 on a 1000 x 800 view with a 2000 x 3000 px
                        // page give bounds (300, 100, 1300, 900), grown to the grid as (256, 0,
                        // 1536, 1024).
                        int pageWidth = (int) (doc.getWidth(pageNumber) * scale);
                        int pageHeight = (int) (doc.getHeight(pageNumber) * scale);
                        Rect bounds = new Rect(left, top, Math.min(BaseRenderView.this.getWidth() + left, pageWidth),
                                Math.min(BaseRenderView.this.getHeight() + top, pageHeight));
                        Rect gridBounds = BaseRenderView.this.roundToTileGrid(bounds);

                        TileRequest tile = new TileRequest(pageNumber, gridBounds, scale);
                        // A request equal to the current, pending or requested one (same page,
                        // zoom and rect) is not sent again; a different one first stops the page's
                        // running render when one is pending.
                        if (!tile.equals(currentTile) && !tile.equals(pendingTile) && !tile.equals(requestedTile)) {
                            tileRect(bounds, tile.tiles, pageWidth, pageHeight, 256);

                            if (tile.tiles.size() != 0) {
                                if (pendingTile != null) {
                                    // Cancel pending render since a different area is needed
                                    BaseRenderView.this.controller.openPage(tile.page, false).stopRenderBitmap();
                                }

                                FlowableEmitter<? super TileRequest> emitter = tileEmitter;
                                if (emitter != null && !emitter.isCancelled()) {
                                    try {
                                        requestedTile = tile;
                                        tileEmitter.onNext(tile);
                                    } catch (IllegalStateException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }

                // Overlay items and the page's annotations are drawn only once content is visible,
                // using the same page origin and scale as the page image.
                if (hasContent) {
                    drawHighlight(highlights, canvas, x, y, scale, 1.0F, rects);
                    float itemScale = BaseRenderView.this.getDisplayBox().getMinZoom();
                    drawHighlight(bubbles, canvas, x, y, scale, itemScale, null);
                    BaseRenderView.this.drawSearchHighlights(this, canvas, page, x, y, scale);

                    List<Annotation> annotations = page.annotations;
                    if (annotations != null) {
                        for (Annotation annotation : annotations) {
                            ImageSize pageBounds = page.bounds;
                            ArticleUtils.drawCells(annotation, canvas, pageBounds.x * scale + x, pageBounds.y * scale + y, scale);
                        }
                    }
                }
            }
        }

        /**
         * Renders the whole page for a request through PageLoadMapper, replacing any earlier
         * render; the trampoline scheduler runs it on the calling thread, and a successful render
         * redraws from the main thread.
         */
        @Override
        public void handleEvent(TileRequest request) {
            if (page == null) {
                return;
            }

            Disposable render = renderSubscription;
            if (render != null) {
                render.dispose();
            }

            renderSubscription = Flowable.fromArray(request).flatMap(new PageLoadMapper(this)).subscribeOn(Schedulers.trampoline())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean rendered) throws Exception {
                            if (rendered) {
                                BaseRenderView.this.postInvalidate();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    });
        }

        /**
         * Installs a whole-page render for a still-current request. bitmapScale becomes page units
         * per pixel and the request's zoom its inverse, so a 1200-unit page in a 600 px bitmap
         * gives 2 and 0.5. A render over 256 px on a side is cut into 256 px tiles that replace
         * cachedTiles, after which the whole bitmap is recycled and the field set to null.
         */
        public final boolean loadTile(FlowableEmitter<?> emitter, TileRequest tileRequest, Bitmap tileBitmap) {
            if (isCurrent(tileRequest, emitter)) {
                if (tileBitmap != null) {
                    bitmapScale = page.bounds.width / tileBitmap.getWidth();
                    tileRequest.zoom = 1.0F / bitmapScale;
                } else {
                    bitmapScale = 1.0F;
                }

                try {
                    if (isCurrent(tileRequest, emitter) && tileBitmap != null && !tileBitmap.isRecycled()
                            && (tileBitmap.getWidth() > 256 || tileBitmap.getHeight() > 256)) {
                        final TileRequest newTiles = new TileRequest(tileRequest.page,
                                new Rect(0, 0, tileBitmap.getWidth(), tileBitmap.getHeight()), tileRequest.zoom);
                        tileRect(newTiles.rect, newTiles.tiles, tileBitmap.getWidth(), tileBitmap.getHeight(), 256);

                        for (Tile tile : newTiles.tiles) {
                            if (!isCurrent(tileRequest, emitter)) {
                                break;
                            }
                            tile.bitmap = cropTile(tile, tileBitmap, newTiles.rect, tileBitmap.getWidth(), tileBitmap.getHeight());
                        }

                        if (isCurrent(tileRequest, emitter) && !tileRequest.hasRecycledTiles()) {
                            synchronized (tileLock) {
                                cachedTiles = newTiles;
                                for (Tile tile : newTiles.tiles) {
                                    // Tiles are swapped in and converted to ARGB_8888 copies while
                                    // holding tileLock, the lock drawOverlay reads them under.
                                    tile.bitmap = tile.bitmap.copy(Bitmap.Config.ARGB_8888, false);
                                }
                            }

                            tileBitmap.recycle();
                            tileBitmap = null;
                        } else {
                            newTiles.recycle();
                        }
                    }
                } catch (Error e) {
                    e.printStackTrace();
                }

                if (isCurrent(tileRequest, emitter)) {
                    final Bitmap originalBitmap = bitmap;
                    bitmap = tileBitmap;
                    if (originalBitmap != null) {
                        try {
                            if (!originalBitmap.isRecycled()) {
                                originalBitmap.recycle();
                            }
                        } catch (Throwable t) {
                            // ignored
                        }
                    }
                }
            } else if (tileBitmap != null) {
                // A render for a page no longer shown is recycled at once.
                tileBitmap.recycle();
            }

            return isCurrent(tileRequest, emitter);
        }

        /**
         * A request is current while its emitter is absent or not cancelled and it targets the
         * overlay's page.
         */
        public final boolean isCurrent(TileRequest tileRequest, FlowableEmitter<?> emitter) {
            if (emitter != null && emitter.isCancelled()) {
                return false;
            }

            Page current = page;
            return current != null && tileRequest.page == current.number;
        }

        /**
         * Adds tiles of the page grid that intersect the given rect and are not yet in the list,
         * scanning one extra tile around it within the page. Example: rect (300, 100, 1300, 900),
         * size 256 and a 2000 x 3000 page add columns 1 to 5 and rows 0 to 3, 20 tiles.
         */
        public final void tileRect(Rect intersection, List<Tile> tiles, int pageWidth, int pageHeight, int tileSize) {
            int tilesDown = (int) Math.ceil(pageHeight / (float) tileSize);
            int tilesAcross = (int) Math.ceil(pageWidth / (float) tileSize);

            int left = Math.max(intersection.left / tileSize - 1, 0);
            int top = Math.max(intersection.top / tileSize - 1, 0);
            int right = Math.min(intersection.right / tileSize + 1, tilesAcross);
            int bottom = Math.min(intersection.bottom / tileSize + 1, tilesDown);

            List<Tile> exclude = new ArrayList<>();
            exclude.addAll(tiles);
            for (int row = top; row < tilesDown && row < bottom; row++) {
                for (int col = left; col < tilesAcross && col < right; col++) {
                    Rect intersect = new Rect();
                    intersect.left = col * tileSize;
                    intersect.top = row * tileSize;
                    intersect.right = intersect.left + tileSize;
                    intersect.bottom = intersect.top + tileSize;

                    if (Rect.intersects(intersection, intersect)) {
                        boolean include = true;
                        if (!exclude.isEmpty()) {
                            for (Tile tile : exclude) {
                                if (tile.bounds.equals(intersect)) {
                                    include = false;
                                    break;
                                }
                            }
                        }

                        if (include) {
                            tiles.add(new Tile(intersect));
                        }
                    }
                }
            }
        }
    }

    /**
     * Swipe over one or more pages, moving the content by targetX in total through scrollBy. Under
     * 8000 it is one page; faster swipes take velocity / (4 * page width) pages, rounded half away
     * from zero and capped by the pages left. Example: 20000 with 1000 px pages gives 5, capped to
     * 4 at page 8 in a double layout; 4 pages take 1000 ms.
     */
    public class PageSwipeAnimation extends Animation {
        public int pagesPassed;
        public float lastTime = 0.0F;
        public int distance;
        public boolean backwards;
        public int pageWidth;
        public int pageSteps;
        public int steps;
        public float targetX;

        public PageSwipeAnimation(float velocityX) {
            this.distance += Math.abs(offsetX);
            backwards = velocityX < 0.0F;
            pageWidth = getDisplayBox().getTotalWidth() + PAGE_GAP;
            pageSteps = Math.abs(velocityX) < 8000.0F ? (backwards ? -1 : 1) : (int) (velocityX / (pageWidth * 4.0F) + (backwards ? -0.5 : 0.5));
            final boolean isSinglePage = isSinglePageLayout();

            if (backwards) {
                // Backwards counts pages after the current one and forwards those before it;
                // double layouts halve the count and single forward swipes subtract one.
                int remaining = currentPage.spread.getPages().size() - currentPage.number;
                if (!isSinglePage) {
                    remaining /= 2;
                }

                if (Math.abs(pageSteps) > remaining) {
                    pageSteps = -remaining;
                }
            } else {
                int remaining = currentPage.number;
                if (!isSinglePage) {
                    remaining /= 2;
                } else {
                    remaining -= 1;
                }

                if (Math.abs(pageSteps) > remaining) {
                    pageSteps = remaining;
                }
            }

            steps = Math.abs(pageSteps);
            // One-page swipes travel to the sibling box's rest position; longer ones travel a
            // whole number of page widths.
            if (steps < 2) {
                if (!backwards) {
                    targetX = getViewWidth() - offsetX + PAGE_GAP - getSiblingPageWidth(false);
                } else {
                    targetX = -getDisplayBox().getTotalWidth() - offsetX - PAGE_GAP + getSiblingPageWidth(true);
                }
            } else {
                targetX = pageSteps * pageWidth - offsetX + getDisplayBox().getLeftMargin();
            }

            // 500 ms, 750 ms for two pages and 1000 ms for more than three; three pages keep 500
            // ms.
            int duration = 500;
            if (steps == 2) {
                duration = (int) (duration * 1.5);
            } else if (steps > 3) {
                duration = 1000;
            }

            setDuration(duration);
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            // Each frame moves by the share of targetX since the previous frame, so the frames add
            // up to targetX; pagesPassed counts each page width travelled, starting from
            // |offsetX|.
            final float normalizedTime = interpolatedTime - lastTime;
            lastTime = interpolatedTime;

            float deltaX = targetX * normalizedTime;
            distance += Math.abs(deltaX);
            if (distance >= pageWidth) {
                distance = 0;
                pagesPassed++;
            }

            BaseRenderView.this.scrollBy(deltaX, 0.0F);
        }
    }

    /**
     * Moves the view by a fixed total through scrollBy, one interpolation step at a time, so
     * clamping and listeners run on every frame; callers set their own duration over the 500 ms
     * default.
     */
    public class OffsetAnimation extends Animation {

        public final float totalX;
        public final float totalY;
        public float lastProgress;

        public OffsetAnimation(float totalX, float totalY) {
            this.totalX = totalX;
            this.totalY = totalY;
            this.lastProgress = 0;

            setDuration(500L);
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            final float normalizedTime = interpolatedTime - lastProgress;
            lastProgress = interpolatedTime;
            BaseRenderView.this.scrollBy(totalX * normalizedTime, totalY * normalizedTime);
        }
    }

    /**
     * Uses the fling speed as the total travel over the animation. Each frame's share is clamped
     * so the box keeps covering the view, horizontal motion is dropped when the box is no wider
     * than the view, and sub-pixel steps are skipped. Example: velocity 1500 and a frame step of
     * 0.02 give 30 px.
     */
    public class FlingAnimation extends Animation {

        public final float velocityX;
        public final float velocityY;
        public float lastProgress;

        public FlingAnimation(float velocityX, float velocityY) {
            this.velocityX = velocityX;
            this.velocityY = velocityY;
            this.lastProgress = 0;
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            if (currentPage == null) {
                return;
            }

            final float normalizedTime = interpolatedTime - lastProgress;
            this.lastProgress = interpolatedTime;

            final int viewWidth = getWidth();
            final int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
            final float totalWidth = getDisplayBoxWidth();
            final float totalHeight = currentPage.bounds.height * zoom;

            // check horizontal motion
            float deltaX = velocityX * normalizedTime;
            if (totalWidth <= viewWidth) {
                deltaX = 0;
            } else if (offsetX + deltaX > 0) {
                deltaX = -offsetX;
            } else if (offsetX + deltaX < (viewWidth - totalWidth)) {
                deltaX = (viewWidth - totalWidth) - offsetX;
            }

            // check vertical motion
            float deltaY = velocityY * normalizedTime;
            if (offsetY + deltaY > 0) {
                deltaY = -offsetY;
            } else if (offsetY + deltaY < (viewHeight - totalHeight)) {
                deltaY = (viewHeight - totalHeight) - offsetY;
            }

            if ((int) deltaX != 0 || (int) deltaY != 0) {
                BaseRenderView.this.scrollBy(deltaX, deltaY);
            }
        }
    }

    /**
     * Interpolates offset and zoom linearly from the values read at construction, so it must be
     * created right before it starts; the last frame assigns the exact targets. zoomBounce goes
     * towards 10 when zooming out.
     */
    public class ZoomAnimation extends Animation {
        public float startBounce;
        public final float targetX;
        public final float targetY;
        public final float targetZoom;
        public final float startX;
        public final float startY;
        public final float startZoom;
        public final float targetBounce;
        public float pageHeightDelta;
        public boolean needsClamp;

        public ZoomAnimation(float x, float y, float zoom) {
            this.targetX = x;
            this.targetY = y;
            this.targetZoom = zoom;

            this.startX = offsetX;
            this.startY = offsetY;
            this.startZoom = BaseRenderView.this.zoom;
            this.targetBounce = zoom < this.startZoom ? 10.0F : 0.0F;

            // pageHeightDelta is the change in vertical centring between the start and target
            // zoom; needsClamp is set when the target box is at least as tall as the view.
            pageHeightDelta = getVerticalCenterOffset(currentPage, targetZoom)
                    - getVerticalCenterOffset(currentPage, BaseRenderView.this.zoom);
            needsClamp = getDisplayBox().getScaledHeight(targetZoom) >= getViewHeight();
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            BaseRenderView view = BaseRenderView.this;
            if (interpolatedTime == 1.0) {
                view.offsetX = targetX;
                view.offsetY = targetY;
                view.zoom = targetZoom;
                view.zoomBounce = targetBounce;
            } else {
                view.offsetX = (targetX - startX) * interpolatedTime + startX;
                view.offsetY = (targetY - startY) * interpolatedTime + startY;
                float newZoom = view.zoom = (targetZoom - startZoom) * interpolatedTime + startZoom;
                view.zoomBounce = (targetBounce - startBounce) * interpolatedTime + startBounce;
                // While zooming out to a box still taller than the view, offsetY also takes the
                // interpolated centring change and loses the current centring offset.
                if (needsClamp) {
                    final float top = view.getVerticalCenterOffset(view.currentPage, newZoom);
                    if (targetZoom < view.zoom) {
                        view.offsetY = pageHeightDelta * interpolatedTime + view.offsetY;
                        view.offsetY = view.offsetY - top;
                    }
                }
            }

            view.notifyViewportChanged();
            view.invalidate();
        }
    }

    /**
     * Sets the glow to 100 px toward the drag direction on each axis, then scales both offsets by
     * 1 - t on every frame; the factors compound, and the last frame, at t = 1, brings them to 0.
     */
    public class GlowAnimation extends Animation {

        public GlowAnimation(float deltaX, float deltaY) {
            BaseRenderView.this.glowOffsetX = deltaX > 0.0F ? 100.0F : -100.0F;
            BaseRenderView.this.glowOffsetY = !(deltaY > 0.0F) ? -100.0F : 100.0F;
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            final float remaining = 1.0F - interpolatedTime;
            BaseRenderView view = BaseRenderView.this;
            view.glowOffsetX *= remaining;
            view.glowOffsetY *= remaining;
            view.invalidate();
        }
    }

    /**
     * viewWidth is the padded width at save time, used to shift right-to-left offsets when the
     * width changes on restore.
     */
    public static class RenderViewState {
        public float offsetX;
        public float offsetY;
        public float zoom;
        public boolean fitWidth;
        public Page page;
        public boolean rightToLeft;
        public float displayBoxWidth;
        public float viewWidth;
        public PageLayout displayBox;
    }

    /**
     * Per-press scratch state for onKeyDown; targetPage can change during a press when the
     * selection moves to the other page.
     */
    public static class KeyState {
        public KeyEvent event;
        public int keyCode;
        public boolean repeating;
        public PageOverlay targetPage;
        public boolean handled;
    }

    /**
     * Describes one area to render: page number, grid-aligned rect and zoom, with the tiles filled
     * in later. Equality ignores the tiles, which lets drawOverlay skip repeats of an area.
     */
    public static class TileRequest {
        public final List<Tile> tiles = new ArrayList<>();
        public final int page;
        public final Rect rect;
        public float zoom;

        public TileRequest(int page, Rect rect, float zoom) {
            this.page = page;
            this.rect = rect;
            this.zoom = zoom;
        }

        /**
         * True when any tile lacks a live bitmap; an empty list counts as intact.
         */
        public boolean hasRecycledTiles() {
            for (Tile tile : tiles) {
                Bitmap tileImage = tile.bitmap;
                if (tileImage != null && !tileImage.isRecycled()) {
                    continue;
                }
                return true;
            }

            return false;
        }

        /**
         * Recycles every tile bitmap and empties the list, so the request has nothing left to
         * draw.
         */
        public void recycle() {
            for (Tile tile : tiles) {
                Bitmap tileImage = tile.bitmap;
                if (tileImage != null) {
                    tileImage.recycle();
                }
            }

            tiles.clear();
        }

        @Override
        public boolean equals(Object o) {
            if (o == null || !(o instanceof TileRequest)) {
                return false;
            }

            final TileRequest other = (TileRequest) o;
            return page == other.page && zoom == other.zoom && rect.equals(other.rect);
        }

        @Override
        public String toString() {
            return String.format("Page %d %s", Integer.valueOf(page), rect);
        }
    }

    /**
     * Tile bounds are in the pixel space of the render the tile belongs to; the bitmap stays null
     * until one is assigned.
     */
    public static class Tile {
        public Bitmap bitmap;
        public final Rect bounds;

        public Tile(Rect bounds) {
            this.bounds = bounds;
        }
    }

    /**
     * Target offset and zoom for setScale.
     */
    public static class ScaleTarget {
        public float zoom;
        public float x;
        public float y;
    }

    /**
     * Optional; set through setAlsaNoListener and skipped when null.
     */
    public interface AlsaNoListener {
        void onAlsaNoChanged();
    }

    /**
     * notifyViewportChanged, the page-turn starters and handleTapOnPage call it without a null
     * check, so it must be set before input arrives.
     */
    public interface RenderViewListener {
        void onViewportChanged();

        void onPageChangeStarted();

        void onArticleTap(Article article, PointF point, int pageNumber);

        void onCommentBubbleTap(Article article);

        void onItemTap(Object item);

        void onSingleTap(Page page);
    }

    /**
     * Options for settleLayout: allowPageTurn enables smart-zoom snapping, instant skips the
     * page-turn check, allowTouch false blocks input for the settle, and velocityX, set only by
     * fling, filters snap targets against the fling direction.
     */
    public static class ScrollRequest {
        public Float velocityX;
        public boolean allowPageTurn;
        public boolean instant;
        public boolean allowTouch;

        public ScrollRequest(boolean allowPageTurn, boolean instant) {
            this.allowPageTurn = allowPageTurn;
            this.instant = instant;
            allowTouch = true;
        }
    }

    public static class TileCacheEntry {
        public Disposable disposable;
        public File file;

        public TileCacheEntry() {
        }
    }

    /**
     * The expiry is in wall-clock milliseconds; blockFor replaces it rather than extending it, and
     * zero unblocks at once.
     */
    public static class TouchDebouncer {
        public long expiry;

        public TouchDebouncer() {
        }

        public void blockFor(long delay) {
            expiry = System.currentTimeMillis() + delay;
        }
    }
}
