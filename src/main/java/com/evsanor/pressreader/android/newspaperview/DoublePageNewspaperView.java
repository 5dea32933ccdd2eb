/*
 * Displays a newspaper issue two pages at a time, as spreads that scroll horizontally. Three
 * SpreadPair references are kept: the visible spread and a neighbour on each side. setCurrentPage
 * snaps the requested page to the page that opens its spread and loads that spread. Outside
 * fit-to-screen it also preloads the neighbours through onScrollEnabledChanged and
 * onZoomRangeChanged. While dragging, isScrollBounded rotates the three references once a
 * threshold is passed, then calls refreshLayout. Tap and press handlers turn screen points into
 * page coordinates using offsetX, offsetY and zoom, state shared with the base class.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.Animation;

import com.evsanor.pressreader.android.NewspaperView;

import app.core.ScreenNavigator;
import app.issue.page.Page;
import app.stats.reading.IssueStats;
import app.article.util.ArticleUtils;
import app.newspaper.render.PageLayout;
import app.newspaper.render.PageOverlay;
import app.newspaper.render.ResDrawable;
import app.di.providers.PressApp;

import java.lang.ref.WeakReference;
import java.util.List;

public class DoublePageNewspaperView extends BaseRenderView {
    /**
     * Inset used in place of centring for some single-page spreads, also subtracted from the right
     * edge in getRightAlignX and used as a clamp in isScrollBounded.
     */
    public static final float spreadGap = PAGE_GAP + NewspaperView.getNavigationPanelWidth();
    /**
     * Tolerance in pixels (five density units) around the spread's horizontal edges for tap hit
     * tests.
     */
    public static final float edgeTapSlop = 5 * ArticleUtils.density;

    /**
     * Gutter shadow drawn over the seam of two-page PDF spreads; its alpha is set once in the
     * constructor.
     */
    public final Drawable spreadShadow = getResources().getDrawable(ResDrawable.spread_shadow);

    /**
     * The visible spread; nextSpread and prevSpread hold preloaded neighbours. isScrollBounded
     * rotates these references, so two of them can briefly point to the same instance.
     */
    public SpreadPair currentSpread;
    public SpreadPair nextSpread;
    public SpreadPair prevSpread;

    public DoublePageNewspaperView(Context context, AttributeSet attrs) {
        super(context, attrs);

        spreadShadow.setAlpha(180);
        // Installs the gesture, scale and touch listeners; without this call the view reacts to no
        // touch input.
        onScaleSettled();
    }

    @Override
    public boolean isSinglePageLayout() {
        return false;
    }

    @Override
    public PageLayout getDisplayBox() {
        return currentSpread;
    }

    @Override
    public PageLayout getPageDisplayView() {
        return currentSpread;
    }

    @Override
    public void handleLongPress(MotionEvent e) {
        if (currentPage == null || !isTouchAllowed() || !isShown() || !isIdleForRender())
            return;

        float marginTop = getVerticalCenterOffset(currentPage, zoom);

        // Presses outside the spread's horizontal span are ignored; y is first corrected by the
        // vertical centring margin.
        if (!currentSpread.canScrollBy(e.getX(), e.getY() - marginTop))
            return;

        if (getListener() != null) {
            // Starts from the left page, or currentPage when the spread has no left page, with x
            // measured from the spread's left edge.
            Page p = currentSpread.leftPage.page != null ? currentSpread.leftPage.page : currentPage;
            float x = e.getRawX() - offsetX;

            float scale = zoom;
            float scaledWidth = zoom * p.bounds.width;

            // Past the left page's scaled width the press is on the right page, which is drawn
            // scaled to the left page's height, so its scale takes the height ratio. Example: zoom
            // 2, left width 500, x 1200 gives right-page x 200; heights 800 and 400 give scale 4,
            // so page x 50.
            if (currentSpread.rightPage.page != null && x > scaledWidth) {
                p = currentSpread.rightPage.page;
                x -= scaledWidth;
                if (currentSpread.leftPage.page != null) {
                    float ratio = currentSpread.leftPage.page.bounds.height / currentSpread.rightPage.page.bounds.height;
                    scale *= ratio;
                }
            }

            // Padding, scroll offset and centring margin are removed before dividing by the page
            // scale, giving unscaled page coordinates.
            handleTapOnPage(e, p, x / scale, (e.getRawY() - getPaddingTop() - offsetY - marginTop) / scale);
        }
    }

    @Override
    public void onScrollEnabledChanged(boolean settled) {
        // After isScrollBounded moves the current spread into nextSpread the two fields share an
        // instance; a fresh one keeps the load below from overwriting the visible spread.
        if (nextSpread == currentSpread) {
            nextSpread = new SpreadPair();
        }

        // Only a current page that isn't a right page gets a following spread preloaded.
        if (currentPage != null && currentPage.nextPage() != null && !currentPage.isRightPage()) {
            if (rightToLeft) {
                // In right-to-left mode the spread after page 2 holds a single page.
                if (currentPage.number == 2) {
                    SpreadPair.loadSpread(nextSpread, currentPage.nextPage(), null, settled);
                } else {
                    SpreadPair.loadSpread(nextSpread, currentPage.nextPage(), currentPage.nextPage().nextPage(), settled);
                }
            } else {
                // In left-to-right mode a left page is shown alone (see setCurrentPage), so the
                // next spread starts with the page after it; otherwise it starts two pages further
                // on.
                if (currentPage.isLeftPage()) {
                    SpreadPair.loadSpread(nextSpread, currentPage.nextPage(), currentPage.nextPage().nextPage(), settled);
                } else if (currentPage.nextPage().nextPage() != null) {
                    SpreadPair.loadSpread(nextSpread, currentPage.nextPage().nextPage(), currentPage.nextPage().nextPage().nextPage(), settled);
                }
            }
        } else {
            // No neighbour: its tiles are released and an empty spread is left, whose zero width
            // makes onDraw and isScrollBounded skip it.
            nextSpread.releasePages();
            nextSpread = new SpreadPair();
        }
    }

    @Override
    public void onZoomRangeChanged(boolean settled) {
        // Same aliasing guard as in onScrollEnabledChanged, for the spread that isScrollBounded
        // moved into prevSpread.
        if (prevSpread == currentSpread) {
            prevSpread = new SpreadPair();
        }

        // A left page has no previous spread; in right-to-left mode a previous spread also needs
        // two earlier pages.
        if (currentPage != null && !currentPage.isLeftPage() && (!rightToLeft || currentPage.previousPage().previousPage() != null)) {
            if (rightToLeft) {
                if (currentPage.isRightPage()) {
                    SpreadPair.loadSpread(prevSpread, currentPage.previousPage().previousPage(), currentPage.previousPage(), settled);
                } else {
                    SpreadPair.loadSpread(prevSpread, currentPage.previousPage().previousPage().previousPage(), currentPage.previousPage().previousPage(), settled);
                }
            } else {
                // Page 2 follows page 1, which is shown alone on the right side.
                if (currentPage.number == 2) {
                    SpreadPair.loadSpread(prevSpread, null, currentPage.previousPage(), settled);
                } else {
                    SpreadPair.loadSpread(prevSpread, currentPage.previousPage().previousPage(), currentPage.previousPage(), settled);
                }
            }
        } else {
            prevSpread.releasePages();
            prevSpread = new SpreadPair();
        }
    }

    @Override
    public void onFitWidthChanged(boolean fitWidth) {
        // Stored per document under the same key that isFitWidth reads, so the choice persists in
        // the app's preferences.
        PressApp.instance.getSettings().prefs.edit()
                .putBoolean(String.format("Newspaperview_fitwidth_%s", currentPage.spread.document.getId()), fitWidth).apply();
    }

    @Override
    public void onScaleSettled() {
        // Each call builds new detectors and listeners, replacing any set before.
        gestureDetector = new GestureDetector(getContext(), new GestureListener());
        gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float verticalCenterOffset = getVerticalCenterOffset(currentPage, zoom);
                // Double taps outside the spread's horizontal span are ignored.
                if (!currentSpread.canScrollBy(e.getX(), e.getY() - verticalCenterOffset))
                    return false;

                notifyViewportChanged();

                // Taps at or above the top padding are ignored.
                if (e.getRawY() <= getPaddingTop()) {
                    return false;
                }

                if (!hasRenderableContent()) {
                    showNoZoomsDialog();
                    return false;
                }

                // The zoom is centred on the raw tap point, with y corrected by the vertical
                // centring margin.
                return zoomToPoint(currentSpread, fitWidth, null, e.getRawX(), e.getRawY() - verticalCenterOffset, null);
            }


            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (currentPage == null) {
                    return false;
                }

                float x = e.getX();

                // getPageCount is the margin left of a centred spread (0 once zoomed past width
                // fit). A tap left of the spread, beyond the slop, cancels any running view
                // animation and calls animateToNextPage. This is skipped when the spread holds
                // only a right page.
                if (!currentSpread.isAnimating() && x < currentSpread.getPageCount() - edgeTapSlop) {
                    Animation anim = getAnimation();
                    if (anim != null && !anim.hasEnded()) {
                        anim.cancel();
                    }
                    animateToNextPage(0);
                    return false;
                }

                // A tap right of the spread's right edge calls animateToPreviousPage. The edge is
                // measured from spreadGap for a lone right page and from the centring margin
                // otherwise; spreads with only a left page are excluded.
                if (!currentSpread.isZoomed() && x > (currentSpread.getViewportHeight() + (currentSpread.isAnimating() ? spreadGap : currentSpread.getPageCount()) + edgeTapSlop)) {
                    Animation anim = getAnimation();
                    if (anim != null && !anim.hasEnded()) {
                        anim.cancel();
                    }
                    animateToPreviousPage(0);
                    return false;
                }

                // po is the left page, or the right page when the left is empty; the tap is
                // hit-tested against the spread's pages from here.
                PageOverlay po = currentSpread.leftPage.page != null ? currentSpread.leftPage : currentSpread.rightPage;
                if (po.page != null && po.page.bounds != null) {
                    float xLeft = e.getRawX() - offsetX;
                    float scaledWidth = po.page.bounds.width * zoom;
                    boolean isBack = true;

                    PageOverlay pageOverlay = po;
                    // Beyond the left page's scaled width the tap belongs to the right page, and x
                    // is made relative to that page.
                    if (currentSpread.rightPage.page != null && xLeft > scaledWidth) {
                        isBack = true;
                        xLeft -= scaledWidth;
                        pageOverlay = currentSpread.rightPage;
                    } else if (currentSpread.leftPage.page != null && currentSpread.rightPage.page != null) {
                        isBack = true;
                        pageOverlay = po;
                    } else {
                        // With a single page, isBack stays true only if x falls within that page's
                        // scaled bounds. For a lone right page the added viewport width equals
                        // scaledWidth, so the second test checks x itself.
                        RectF bounds = (currentSpread.leftPage.page != null ? currentSpread.leftPage.page : currentSpread.rightPage.page).bounds.scaledBounds(zoom);
                        isBack = currentSpread.leftPage.page == null || bounds.contains(xLeft, bounds.top);
                        isBack = isBack && (currentSpread.rightPage.page == null || bounds.contains(xLeft - scaledWidth + currentSpread.getViewportHeight(), bounds.top));
                        pageOverlay = po;
                    }

                    Rect statusBarRect = new Rect();
                    // The visible display frame's top is subtracted only when the window doesn't
                    // lay out under the status bar; otherwise the rect stays empty and subtracts
                    // nothing.
                    if (fitsSystemWindows || (ScreenNavigator.getActivityFromContext(getContext()).getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) == 0) {
                        ScreenNavigator.getActivityFromContext(getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(statusBarRect);
                    }
                    return handleTap(pageOverlay, xLeft, e.getRawY() - statusBarRect.top - getPaddingTop() - offsetY - getVerticalCenterOffset(currentPage, zoom), PressApp.instance.getSettings().singleTapZoom, isBack);
                }
                return false;
            }
        });
        // An IllegalArgumentException raised while handling a scale event is printed, and the
        // event is reported as unhandled instead of escaping the touch dispatch.
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener()) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                try {
                    return super.onTouchEvent(event);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }

                return false;
            }
        };
        setOnTouchListener(new TouchListener());
    }

    @Override
    public IssueStats.PageView[] getRenderViewAlsaNoData() {
        // Builds one IssueStats.PageView per page of the current spread, describing its on-screen
        // part at the current offsets and zoom.
        IssueStats.PageView[] res;

        if (currentSpread.leftPage.page != null && currentSpread.rightPage.page != null) {
            res = new IssueStats.PageView[2];
            if (isFitToScreen()) {
                // The last float passed is the page's visibilityRate, its share of the view width.
                // Example: view 1000, left page 600, offsetX -200 give 400/1000 = 0.4 for the left
                // page and (1000-600+200)/1000 = 0.6 for the right.
                float leftPageWidth = currentSpread.getLeftPageWidth();
                float rightPageWidth = currentSpread.getRightPageWidth();
                float leftWidthRatio = (offsetX + leftPageWidth) / leftPageWidth;
                float remainingWidth = getViewWidth() - leftPageWidth;

                res[0] = new IssueStats.PageView(-offsetX / leftPageWidth,

                        -offsetY / currentSpread.getCurrentPageHeight(),
                        leftWidthRatio,

                        getViewHeight() / (float) currentSpread.getCurrentPageHeight(),
                        zoom * 100 / ArticleUtils.density,
                        zoom / currentSpread.heightFitScale,
                        Math.min(1, Math.max(0, offsetX + leftPageWidth) / getViewWidth()), currentSpread.leftPage.page.number);

                res[1] = new IssueStats.PageView(Math.max(0, -(offsetX + leftPageWidth) / rightPageWidth),

                        -offsetY / currentSpread.getCurrentPageHeight(),
                        (remainingWidth - offsetX) / rightPageWidth,


                        getViewHeight() / (float) currentSpread.getCurrentPageHeight(),
                        zoom * 100 / ArticleUtils.density,
                        zoom / currentSpread.heightFitScale,
                        Math.min(1, Math.max(0, getViewWidth() - leftPageWidth - offsetX) / getViewWidth()), currentSpread.rightPage.page.number);


                // A page scrolled fully out of view has its slot nulled, so the returned array can
                // hold nulls.
                if (res[0].visibilityRate < 0.00001F) {
                    res[0] = null;
                }

                if (res[1].visibilityRate < 0.00001F) {
                    res[1] = null;
                }
            } else {
                // Outside fit-to-screen both pages are reported at full width with an even 0.5
                // share.
                res[0] = new IssueStats.PageView(0, -offsetY / currentSpread.getCurrentPageHeight(), 1, getViewHeight() / (float) currentSpread.getCurrentPageHeight(),
                        zoom * 100 / ArticleUtils.density, zoom / currentSpread.heightFitScale, 0.5F, currentSpread.leftPage.page.number);
                res[1] = new IssueStats.PageView(0, -offsetY / currentSpread.getCurrentPageHeight(), 1, getViewHeight() / (float) currentSpread.getCurrentPageHeight(),
                        zoom * 100 / ArticleUtils.density, zoom / currentSpread.heightFitScale, 0.5F, currentSpread.rightPage.page.number);
            }

            return res;
        }

        // A single-page spread is reported under currentPage's number with a share of 1.
        res = new IssueStats.PageView[1];
        if (isFitToScreen()) {
            res[0] = new IssueStats.PageView(-offsetX / currentSpread.getViewportHeight(),
                    -offsetY / currentSpread.getCurrentPageHeight(),
                    getViewWidth() / (float) currentSpread.getViewportHeight(),
                    getViewHeight() / (float) currentSpread.getCurrentPageHeight(),
                    zoom * 100 / ArticleUtils.density,
                    zoom / currentSpread.heightFitScale, 1, currentPage.number);
        } else {
            res[0] = new IssueStats.PageView(0, -offsetY / currentSpread.getCurrentPageHeight(), 1, getViewHeight() / (float) currentSpread.getCurrentPageHeight(),
                    zoom * 100 / ArticleUtils.density, zoom / currentSpread.heightFitScale, 1, currentPage.number);
        }

        return res;

    }

    @Override
    public PageLayout getSiblingBoxNext() {
        return nextSpread;
    }

    @Override
    public PageLayout getSiblingBoxPrev() {
        return prevSpread;
    }

    @Override
    public void updateLayout() {
        currentSpread = new SpreadPair();
        nextSpread = new SpreadPair();
        prevSpread = new SpreadPair();
    }

    @Override
    public void clearTiles() {
        if (currentSpread != null) {
            currentSpread.releasePages();
        }

        super.clearTiles();
    }

    @Override
    public boolean isScrollBounded() {
        // No spread switching or clamping happens during pinch scaling.
        if (isScaling) {
            return false;
        }

        // Dragging right past the centring margin plus half the previous spread's width (at its
        // own fit scale) switches to that spread; only the width term is halved. Example: margin
        // 100 and previous width 800 give a threshold of 500.
        if (offsetX > 0 && lastDeltaX > 0 && prevSpread.getViewportHeight() > 0 && offsetX >= (currentSpread.getPageCount() + prevSpread.getPageOffset(prevSpread.getScaleWithMargin(fitWidth)) / 2)) {
            // The new current page is the new spread's first present page in reading order.
            currentPage = rightToLeft ? prevSpread.rightPage.page != null ? prevSpread.rightPage.page : prevSpread.leftPage.page :
                    prevSpread.leftPage.page != null ? prevSpread.leftPage.page : prevSpread.rightPage.page;

            // The old next spread is released and the references shift one step;
            // onZoomRangeChanged then replaces the aliased prevSpread and loads the spread before
            // the new one.
            nextSpread.releasePages();

            nextSpread = currentSpread;
            currentSpread = prevSpread;
            onZoomRangeChanged(false);

            // offsetX is rebased by the new spread's width at its fit scale plus PAGE_GAP, so the
            // drawing continues from the same place.
            offsetX = offsetX - currentSpread.getPageOffset(currentSpread.getScaleWithMargin(fitWidth)) - PAGE_GAP;
            offsetY = 0;

            // Recomputes zoom for the new spread, rebuilds its overlays and notifies the listener.
            refreshLayout();

            return true;
        }

        // Dragging left switches to the next spread once the offset's magnitude passes a
        // threshold. In fit-to-screen that is the current width minus twice the next spread's
        // margin; otherwise it is half the current width minus the next spread's margin.
        if (offsetX < 0 && lastDeltaX < 0 && nextSpread.getViewportHeight() > 0) {
            if (Math.abs(offsetX) > (isFitToScreen() ?
                    currentSpread.getViewportHeight() - (nextSpread.getRowAt(nextSpread.getScaleWithMargin(fitWidth)) << 1) :
                    (currentSpread.getViewportHeight() / 2) - nextSpread.getPageCount())) {

                currentPage = rightToLeft ? (nextSpread.rightPage.page != null ? nextSpread.rightPage.page : nextSpread.leftPage.page) : nextSpread.leftPage.page;

                prevSpread.releasePages();
                prevSpread = currentSpread;
                currentSpread = nextSpread;
                onScrollEnabledChanged(false);
                // getViewportHeight still uses the old zoom here, the zoom the old spread was
                // drawn at, which is why this runs before refreshLayout. Example: previous width
                // 1200 and offsetX -1300 give -100 plus PAGE_GAP.
                offsetX = prevSpread.getViewportHeight() + offsetX + PAGE_GAP;
                offsetY = 0;

                refreshLayout();

                return true;
            }
        }

        // No switch happened, so offsetX is clamped to the spread's edges; the fit-to-screen
        // branch shows an edge glow where it stops the drag.
        if (isFitToScreen()) {
            // A lone right page can't be dragged right of x 0.
            if (currentSpread.isAnimating() && offsetX >= 0) {
                showLeftEdgeGlow();
                offsetX = 0;
            }

            if (currentSpread.isZoomed()) {
                // A lone left page wider than the view can't scroll past its right edge: offsetX
                // is held at viewWidth minus the page width.
                RectF bounds = currentSpread.leftPage.page.bounds.scaledBounds(zoom);

                if (bounds.width() > getViewWidth() && (-offsetX + getViewWidth()) > bounds.width()) {
                    showRightEdgeGlow();
                    offsetX = getViewWidth() - bounds.width();
                }
            }

        } else if (currentSpread.isAnimating()) {
            // Outside fit-to-screen a lone right page stops at spreadGap from the left.
            if (offsetX - spreadGap > 0) {
                offsetX = spreadGap;
            }
        } else if (currentSpread.isZoomed()) {
            // A lone left page gets a lower bound: the right-aligned x in right-to-left mode, else
            // the centring margin.
            float current_max_range = rightToLeft ? getViewWidth() - currentSpread.getViewportHeight() - spreadGap : currentSpread.getPageCount();

            if (offsetX - current_max_range < 0) {
                offsetX = current_max_range;
            }
        }


        return false;

    }

    @Override
    public void onDraw(Canvas canvas) {
        // Logos are cleared before drawSpread shows the ones for this frame.
        getNewspaperRenderView().resetLogos();

        if (currentSpread.leftPage.page == null && currentSpread.rightPage.page == null) {
            return;
        }

        // Highlighting is switched off once no article remains to highlight.
        if (highlightedArticle == null) {
            highlightArticle = false;
        }

        // This local offsetY is the vertical centring margin and this.offsetY is the scroll
        // offset; both are added to the top padding.
        float offsetY = getVerticalCenterOffset(currentSpread.getPrimaryPage(), zoom);
        currentSpread.drawSpread(canvas, offsetX, this.offsetY + getPaddingTop() + offsetY, zoom, true);

        //Draw current highlights
        if (!isScaling && highlightArticle) {
            float hX = offsetX + currentPage.bounds.x * zoom;
            float hY = this.offsetY + getPaddingTop() + currentPage.bounds.y * zoom;

            float scaledHighlightZoom = zoom;

            // For an article on the right page, highlights use the right page's height-matched
            // scale and are shifted past a left-page width taken from currentPage.
            if (currentSpread.rightPage != null && currentSpread.rightPage.page != null && highlightedArticle != null && highlightedArticle.page.number == currentSpread.rightPage.page.number) {
                scaledHighlightZoom = zoom * currentPage.bounds.height / currentSpread.rightPage.page.bounds.height;

                hX = offsetX + currentPage.bounds.width * zoom + scaledHighlightZoom * currentSpread.rightPage.page.bounds.x;
                hY = this.offsetY + getPaddingTop() + zoom * currentSpread.rightPage.page.bounds.y;
            }

            drawHighlights(canvas, hX, hY + offsetY, scaledHighlightZoom);
        }

        // Neighbours are drawn only when loaded (non-zero width), each at its own fit scale and
        // centring margin, at the sibling x positions from the base class.
        if (nextSpread.getViewportHeight() > 0) {
            nextSpread.drawSpread(canvas, getSiblingNextX(), getPaddingTop() + getVerticalCenterOffset(nextSpread.getPrimaryPage(), nextSpread.getScaleWithMargin(fitWidth)),
                    nextSpread.getScaleWithMargin(fitWidth), false);
        }

        if (prevSpread.getViewportHeight() > 0) {
            prevSpread.drawSpread(canvas, getSiblingPrevX(), getPaddingTop() + getVerticalCenterOffset(prevSpread.getPrimaryPage(), prevSpread.getScaleWithMargin(fitWidth)),
                    prevSpread.getScaleWithMargin(fitWidth), false);
        }

        // Base drawing runs last, on top of the spreads.
        super.onDraw(canvas);
    }

    public boolean isFitWidth() {
        // Reads the per-document setting written by onFitWidthChanged; false when there is no
        // current page or no stored value.
        return currentPage != null && PressApp.instance.getSettings().prefs.getBoolean(String.format("Newspaperview_fitwidth_%s", currentPage.spread.document.getId()), false);
    }

    @Override
    public void setCurrentPage(Page p, boolean isSettled) {
        if (p == null)
            return;

        highlightedArticle = null;
        // An odd page number may have to be replaced by the page that opens its spread
        if (p.number != ((p.number >> 1) << 1)) {
            if (rightToLeft) {
                if (!p.isSingleOnSpread()) {
                    p = p.spread.getPages().get(((p.number >> 1) << 1) - 1);
                }
            } else {
                if (!p.isLeftPage()) {
                    p = p.spread.getPages().get(((p.number >> 1) << 1) - 1);
                }
            }
        }

        currentPage = p;

        if (p != null) {
            // Right-to-left spreads are (previous, p) unless p stands alone; in left-to-right mode
            // a left page stands alone on the right side and any other page opens (p, next).
            if (rightToLeft) {
                if (p.isSingleOnSpread()) {
                    SpreadPair.loadSpread(currentSpread, p, null, isSettled);
                } else {
                    SpreadPair.loadSpread(currentSpread, p.previousPage(), p, isSettled);
                }
            } else {
                if (p.isLeftPage()) {
                    SpreadPair.loadSpread(currentSpread, null, p, isSettled);
                } else {
                    SpreadPair.loadSpread(currentSpread, p, p.nextPage(), isSettled);
                }
            }
        }

        // zoom must be set before getPageCount, which measures the centring margin at the current
        // zoom.
        fitWidth = isFitWidth();
        zoom = currentSpread.getScaleWithMargin(fitWidth);

        float pos = currentSpread.getPageCount();

        // In right-to-left mode a right page aligns the spread via getRightAlignX; in
        // left-to-right mode a left page, shown alone, sits spreadGap from the left; other spreads
        // are centred.
        if (rightToLeft ? currentPage.isRightPage() : currentPage.isLeftPage()) {
            pos = rightToLeft ? getRightAlignX() : spreadGap;
        }

        offsetX = pos;
        offsetY = 0;

        // Neighbours are preloaded only outside fit-to-screen; spreads left empty are skipped by
        // onDraw and isScrollBounded.
        if (!isFitToScreen()) {
            onScrollEnabledChanged(isSettled);
            onZoomRangeChanged(isSettled);
        }

        // Overlays, animation timers and tile queues are rebuilt for the newly loaded pages before
        // the redraw is posted.
        currentSpread.leftPage.buildOverlays();
        currentSpread.rightPage.buildOverlays();

        currentSpread.resetView();
        currentSpread.invalidateLayout();

        postInvalidate();

        if (getListener() != null) {
            ((NewspaperView.RenderViewListener)getListener()).onPageChanged(p);
        }
    }

    /**
     * Brings the view up to date after isScrollBounded swaps spreads. It repeats the tail of
     * setCurrentPage but keeps offsetX and reports currentPage.
     */
    public final void refreshLayout() {
        fitWidth = isFitWidth();
        zoom = currentSpread.getScaleWithMargin(fitWidth);
        currentSpread.leftPage.buildOverlays();
        currentSpread.rightPage.buildOverlays();

        currentSpread.resetView();
        currentSpread.invalidateLayout();

        postInvalidate();

        if (getListener() != null) {
            ((NewspaperView.RenderViewListener)getListener()).onPageChanged(currentPage);
        }

    }

    /**
     * Holds one or two pages shown side by side, with the right page scaled to the left page's
     * height; sizes come from page bounds and the owning view's size and zoom.
     */
    public class SpreadPair implements PageLayout {
        public final PageOverlay leftPage = createPageView();
        public final PageOverlay rightPage = createPageView();
        /**
         * Scale at which the spread fills the view width; a single-page spread gets half the
         * width. getOffsetX also returns it.
         */
        public float widthFitScale;
        /**
         * Scale fitting the view height, capped at widthFitScale; 0 until the view has a size.
         */
        public float heightFitScale;

        /**
         * Loads the given pages into the spread unless they are already shown and no reload is forced.
         *
         * @param spread        The spread to load
         * @param left          A left page
         * @param right         A right page
         * @param invalidate    Whether to reload even if the pages are unchanged
         */
        public static void loadSpread(SpreadPair spread, Page left, Page right, boolean invalidate) {
            // Pages are compared by reference; invalidate forces a reload even when they are
            // unchanged.
            if (!invalidate && spread.leftPage.page == left && spread.rightPage.page == right) {
                return;
            }

            spread.leftPage.setPage(left);
            spread.rightPage.setPage(right);

            // Fit scales must be computed before the tile requests below, which use them.
            spread.computeFitScales();
            // Tiles are first requested for a half-width, full-height area at the fit scale.
            // loadSpread is static, so it reaches the view through owner().
            Rect currentView = spread.owner().roundToTileGrid(new Rect(0, 0, spread.owner().getViewWidth() / 2, spread.owner().getViewHeight()));

            if (spread.leftPage.page != null) {
                spread.leftPage.requestTiles(new BaseRenderView.TileRequest(spread.leftPage.page.number, currentView, spread.getScaleWithMargin(spread.owner().fitWidth)));
            }

            if (spread.rightPage.page != null) {
                spread.rightPage.requestTiles(new BaseRenderView.TileRequest(spread.rightPage.page.number, currentView, spread.getScaleWithMargin(spread.owner().fitWidth)));
            }
        }

        @Override
        public int getPageIndexAt(float scale) {
            // Returns the first present page's height at the scale, truncated to pixels; 0 for an
            // empty spread.
            if (leftPage.page == null && rightPage.page == null) {
                return 0;
            } else {
                return (int)(leftPage.page != null ? leftPage.page : rightPage.page).bounds.scaledBounds(scale).height();
            }
        }

        @Override
        public int getPageOffset(float scale) {
            if (leftPage.page == null && rightPage.page == null) {
                return 0;
            } else {
                // Spread width at a scale: the left width plus the right width scaled to the left
                // page's height. A missing page falls back to the other, so a lone left page
                // counts twice in left-to-right mode and once in right-to-left, and a lone right
                // page counts once.
                Page pg =  leftPage.page != null ? leftPage.page : rightPage.page;

                Page right = rightPage.page != null ? rightPage.page : leftPage.page;

                return (int)((leftPage.page != null ? pg.bounds.scaledBounds(scale).width() : 0) +
                        ((rightToLeft && rightPage.page == null )? 0 : (right.bounds.scaledBounds(scale * pg.bounds.height / right.bounds.height).width())));
            }
        }

        @Override
        public int getRowAt(float scale) {
            // Margin that centres the spread in the view, or 0 once the scale exceeds width fit.
            // Example: view 1200 and spread 800 give 200.
            return canZoomTo(scale) ? 0 : (getViewWidth() - getPageOffset(scale)) / 2;
        }

        @Override
        public int getPageCount() {
            return getRowAt(zoom);
        }

        @Override
        public void invalidateLayout() {
            leftPage.initQueue();
            rightPage.initQueue();
        }

        @Override
        public float getOffsetX() {
            return widthFitScale;
        }

        /**
         * Computes both possible scales (height fit and width fit).
         */
        @Override
        public void computeFitScales() {
            // Reset so the max() calls start from zero; widthFitScale keeps its previous value
            // when the view has no size yet.
            heightFitScale = 0;

            final float vHeight = owner().getViewHeight();
            final float vWidth = owner().getViewWidth();

            if (vHeight <= 0 || vWidth <= 0) {
                return;
            }

            if (leftPage.page != null) {
                // Taking the larger ratio makes the shorter page fill the view height.
                heightFitScale = Math.max(heightFitScale, vHeight / leftPage.page.bounds.height);
            }

            if (rightPage.page != null) {
                heightFitScale = Math.max(heightFitScale, vHeight / rightPage.page.bounds.height);
            }

            int pageSpan = getPageOffset(1F);

            // && binds before ||, so the divisor doubles when the left page is missing, or when
            // the right page is missing in right-to-left mode. With getPageOffset this makes every
            // single-page spread fill half the width. Example: view 1200 and page width 400 give
            // 1.5.
            widthFitScale = vWidth / (leftPage.page == null || rightPage.page == null && rightToLeft ? pageSpan << 1 : pageSpan);

            // Height fit never exceeds width fit, so the spread at height fit stays within the
            // view width.
            if (heightFitScale > widthFitScale) {
                heightFitScale = widthFitScale;
            }
        }
        @Override
        public int getCurrentPageHeight() {
            return getPageIndexAt(zoom);
        }

        @Override
        public boolean isWidthFitted() {
            return fitWidth;
        }

        @Override
        public int getViewportHeight() {
            // Returns the spread's width at the current zoom, via getPageOffset.
            return getPageOffset(zoom);
        }

        @Override
        public boolean isAnimating() {
            // Checks the view's current spread, not this instance: true when it holds only a right
            // page.
            return currentSpread.leftPage.page == null && currentSpread.rightPage.page != null;
        }


        public float getLeftPageWidth() {
            return leftPage != null && leftPage.page != null ? leftPage.page.bounds.scaledBounds(zoom).width() : 0;
        }

        public Page getPrimaryPage() {
            return leftPage.page != null ? leftPage.page : rightPage.page;
        }

        public float getRightPageWidth() {
            // When both pages exist the right page is scaled to the left page's height, matching
            // getPageOffset and drawSpread.
            return rightPage != null && rightPage.page != null && leftPage != null && leftPage.page != null ?
                    rightPage.page.bounds.scaledBounds(zoom * leftPage.page.bounds.height / rightPage.page.bounds.height).width()
                    : rightPage != null && rightPage.page != null ? rightPage.page.bounds.scaledBounds(zoom).width() : 0;
        }

        /**
         * Releases both pages.
         */
        public void releasePages() {
            leftPage.release();
            rightPage.release();
        }

        @Override
        public PageOverlay[] getOverlays() {
            return new PageOverlay[] {leftPage, rightPage};
        }

        @Override
        public void resetView() {
            // Timers reference the view weakly; their disposables are added to the view's
            // disposables.
            disposables.addAll(
                    leftPage.startAnimationTimer(new WeakReference<View>(DoublePageNewspaperView.this)),
                    rightPage.startAnimationTimer(new WeakReference<View>(DoublePageNewspaperView.this))
            );
        }

        @Override
        public boolean isZoomed() {
            // Also checks the view's current spread: true when it holds only a left page.
            return currentSpread.leftPage.page != null && currentSpread.rightPage.page == null;
        }

        public void drawSpread(Canvas c, float canvasOffsetX, float canvasOffsetY, float scaleFactor, boolean drawLogos) {
            if (leftPage.page == null && rightPage.page == null) {
                return;
            }

            // With one page present both bounds come from that page, so the right-page scale ratio
            // below is 1.
            RectF leftBounds =      (leftPage.page != null ?    leftPage.page : rightPage.page).bounds.scaledBounds(scaleFactor);
            RectF rightBounds =     (rightPage.page != null ?   rightPage.page : leftPage.page).bounds.scaledBounds(scaleFactor);

            leftPage.drawOverlay(c, scaleFactor, canvasOffsetX, canvasOffsetY, drawLogos);
            if (leftPage.page != null && leftPage.shouldShowOverlay(controller)) {
                getNewspaperRenderView().showLogo(leftPage.page.number, canvasOffsetX + getLeftPageWidth() / 2, leftPage.hasContent(), leftPage.containsPage(controller));
            }

            // Both bounds already include scaleFactor, so the ratio reduces to scaleFactor × left
            // height / right height.
            rightPage.drawOverlay(c, leftBounds.height() * scaleFactor / rightBounds.height(), canvasOffsetX + (leftPage.page != null ? leftBounds.width() : 0), canvasOffsetY, drawLogos);
            if (rightPage.page != null && rightPage.shouldShowOverlay(controller)) {
                getNewspaperRenderView().showLogo(rightPage.page.number, canvasOffsetX + (leftPage.page != null ? leftBounds.width() : 0) + getRightPageWidth() / 2, rightPage.hasContent(), rightPage.containsPage(controller));
            }

            // Two-page PDF spreads get the gutter shadow, 173 units either side of the seam at
            // this scale, spanning vertically from the top offset to the same distance above the
            // bottom.
            if (isPdf && leftPage.page != null && rightPage.page != null) {

                spreadShadow.setBounds(
                        (int)(canvasOffsetX + leftBounds.width() - 173 * scaleFactor),
                        Math.round(canvasOffsetY), (int)(canvasOffsetX + leftBounds.width() + 173 * scaleFactor),
                        getHeight() - Math.round(canvasOffsetY));
                spreadShadow.draw(c);
            }

            int leftPageWidth = leftPage.getPageWidth(scaleFactor);
            int rightPageWidth = rightPage.getPageWidth(scaleFactor);
            int pageSpread = leftPageWidth + rightPageWidth;

            // Icons are drawn only for pages with a width; the last flag marks the right-hand
            // page.
            if (leftPageWidth > 0) {
                leftPage.drawIcon(c, canvasOffsetX, canvasOffsetY, leftPageWidth, pageSpread, false);
            }

            if (rightPageWidth > 0) {
                rightPage.drawIcon(c, canvasOffsetX, canvasOffsetY, rightPageWidth, pageSpread, true);
            }
        }

        @Override
        public float getScaleWithMargin(boolean fitToWidth) {
            return fitToWidth ? widthFitScale : heightFitScale;
        }

        @Override
        public boolean canZoomTo(float requestedZoomLevel) {
            final float widthFit = getScaleWithMargin(true);

            // True only above width fit; 0 for either value, as in an unsized spread, gives false.
            return requestedZoomLevel != 0 && widthFit != 0 &&
                    requestedZoomLevel > widthFit;
        }

        @Override
        public float getScale() {
            return heightFitScale;
        }

        @Override
        public boolean canScrollBy(float x, float y) {
            // Zoomed past width fit, the spread covers the view width, so every point counts.
            if (canZoomTo(zoom)) {
                return true;
            }

            // Page widths are summed at the current zoom without height matching, and y is not
            // used.
            float maxPageWidth = leftPage.page != null ? (int)leftPage.page.bounds.scaledBounds(zoom).width() : 0;
            float sum = maxPageWidth + (rightPage.page != null ? (int)rightPage.page.bounds.scaledBounds(zoom).width() : 0);
            // Spread's left edge: a fixed inset for a lone left page in right-to-left mode or a
            // lone right page in left-to-right, otherwise the centring margin.
            float halfViewportWidth = (rightToLeft ? isZoomed() : isAnimating())
                ? (rightToLeft ? getRightAlignX() : spreadGap)
                : getPageCount();

            // Example: edge 100, width 800 and slop 10 accept x strictly between 90 and 910.
            if (x <= halfViewportWidth - edgeTapSlop || x >= halfViewportWidth + sum + edgeTapSlop) {
                return false;
            }

            return true;
        }

        private DoublePageNewspaperView owner() {
            return DoublePageNewspaperView.this;
        }
    }

    public float getRightAlignX() {
        // Gives the x at which the current spread ends spreadGap from the view's right edge.
        return getViewWidth() - spreadGap - currentSpread.getViewportHeight();
    }

}
