/*
 * Renders one newspaper page at a time, with its neighbours drawn beside it, using three PageBox
 * holders (current, next, previous), each wrapping a PageOverlay renderer and its fit scales.
 * setCurrentPage loads the current box, derives zoom and offsets, and then fills the next and
 * previous boxes through onScrollEnabledChanged and onZoomRangeChanged. During a horizontal drag,
 * isScrollBounded rotates the three boxes once the drag passes a threshold and clamps scrolling at
 * the first and last pages. Gesture handling set up in onScaleSettled maps taps and double taps to
 * page coordinates. The fit-width choice is stored per issue in user preferences.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.evsanor.pressreader.android.NewspaperView;

import app.article.util.ArticleUtils;
import app.di.providers.PressApp;
import app.core.ScreenNavigator;
import app.newspaper.render.PageLayout;
import app.newspaper.render.PageOverlay;
import app.issue.page.Page;
import app.stats.reading.IssueStats;

import java.lang.ref.WeakReference;

public class SinglePageNewspaperView extends BaseRenderView {

    /**
     * Holds one page's renderer with two scales: fitScale fills the view width, and baseScale fits
     * the height but is capped at fitScale.
     */
    public class PageBox implements PageLayout {

        public float baseScale, fitScale;
        public final PageOverlay renderer;

        public PageBox(){
            this.renderer = createPageView();
        }

        /**
         * Does nothing unless forced or the page differs. Otherwise it loads the page, recomputes
         * scales, snaps the full viewport to the tile grid and requests tiles at the fit scale,
         * but only when a page is set.
         */
        public static void setPage(PageBox view, Page page, boolean forced){

            if(forced || view.renderer.page != page){
                
                view.renderer.setPage(page);

                view.updateScales();

                Rect rect = view.outerView().roundToTileGrid(new Rect(0, 0, view.outerView().getViewWidth(), view.outerView().getViewHeight()));
                
                if(view.renderer.page != null)
                    view.renderer.requestTiles(new BaseRenderView.TileRequest(view.renderer.page.number, rect, view.getScale(view.outerView().fitWidth)));
            }
        }

        @Override
        public int getPageIndexAt(float v) {
            // Returns the page's scaled height at scale v, or 0 without a page.
            return renderer.page == null ? 0 : (int) renderer.page.bounds.getScaledRect(v).height();
        }

        @Override
        public int getPageOffset(float v) {
            // Returns the page's scaled width at scale v, or 0 without a page.
            return renderer.page == null ? 0 : (int) renderer.page.bounds.getScaledRect(v).width();
        }

        @Override
        public int getRowAt(float v) {
            // Half the unused width when not zoomed in, else 0: a 1080 view with a 900-wide page
            // gives 90.
            return !isZoomedIn(v) ? (getViewWidth() - getWidthAt(v)) / 2 : 0;
        }

        @Override
        public int getPageCount() {
            // Delegates to the center offset at the outer view's current zoom.
            return getCenterOffsetAt(zoom);
        }

        @Override
        public void invalidateLayout() {
            renderer.initQueue();
        }

        @Override
        public float getOffsetX() {
            return fitScale;
        }

        @Override
        public void computeFitScales() {
            // Example: view 1080x1920, page height 1600 gives baseScale 1.2; a page width of 1000
            // at scale 1 gives fitScale 1.08, so baseScale is capped to 1.08. A landscape view
            // always uses fitScale, and without a page baseScale stays 0 unless the view is
            // landscape.
            baseScale = 0;

            float height =  getViewHeight();
            float width = getViewWidth();

            if(renderer.page != null)
                baseScale = height / renderer.page.bounds.height;

            fitScale = width / getWidthAt(1.0f);

            if(baseScale > fitScale || height < width)
                baseScale = fitScale;
        }

        @Override
        public int getCurrentPageHeight() {
            return getHeightAt(zoom);
        }

        @Override
        public boolean isWidthFitted() {
            return fitWidth;
        }

        @Override
        public int getViewportHeight() {
            return getWidthAt(zoom);
        }

        @Override
        public boolean isAnimating() {
            // Reports whether this box's page is the issue's first page; a page must be set.
            return renderer.page.isFirst();
        }

        @Override
        public PageOverlay[] getOverlays() {
            return renderer != null ? new PageOverlay[] {renderer} : null;
        }

        @Override
        public void resetView() {
            // The observation holds the view only weakly, and its disposable joins the view's
            // others so it can be disposed with them.
            disposables.add(renderer.observe(new WeakReference<View>(SinglePageNewspaperView.this)));
        }

        @Override
        public boolean isZoomed() {
            // Reports whether this box's page is the issue's last page; a page must be set.
            return renderer.page.isLast();
        }

        @Override
        public boolean canScrollBy(float v, float v1) {
            return true;
        }

        @Override
        public float getScaleWithMargin(boolean fitWidth) {
            return fitWidth ? fitScale : baseScale;
        }

        @Override
        public boolean canZoomTo(float scale) {
            // Zooming is allowed only above the fit-width scale, and never while either value is
            // 0.
            return scale != 0 && fitScale != 0 && scale > fitScale;
        }

        @Override
        public float getScale() {
            return baseScale;
        }

        /**
         * Draws the page, then its logo overlay centred on the box when the controller asks for
         * one, then an icon sized as a square of the page width at this scale.
         */
        public void drawBox(Canvas canvas, float offsetX, float offsetY, float scale, boolean drawPageNumber) {

            if(renderer.page == null)
                return;

            renderer.draw(canvas, scale, offsetX, offsetY, drawPageNumber);

            if(controller != null && renderer.shouldShowOverlay(controller))
                getNewspaperRenderView().showLogo(renderer.page.number, offsetX + getScaledWidth() / 2f, renderer.hasContent(), renderer.containsPage(controller));

            int currentWidth = renderer.getPageWidth(scale);
            renderer.drawIcon(canvas, offsetX, offsetY, currentWidth, currentWidth, true);

        }

        private SinglePageNewspaperView outerView() {
            return SinglePageNewspaperView.this;
        }
    }

    /**
     * Neighbour boxes are drawn beside the current one and swapped into place by isScrollBounded.
     */
    public PageBox currentBox, nextBox, previousBox;

    public SinglePageNewspaperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Gesture detectors and the touch listener are created once, here.
        onScaleSettled();
    }

    /**
     * Converts the press to page coordinates by removing offsets, padding and vertical centring,
     * then dividing by zoom: raw x 540, offsetX 40 and zoom 2 give x 250.
     */
    @Override
    public void handleLongPress(MotionEvent event) {
        if (currentPage != null && isTouchAllowed() && isShown() && isIdleForRender() && getListener() != null) {
            Page boxPage = currentBox.renderer.page;
            Page page = boxPage == null ? currentPage : boxPage;
            float relativeX = event.getRawX() - offsetX;
            float scale = zoom;
            handleTapOnPage(event, page, relativeX / scale, (event.getRawY() - getPaddingTop() - offsetY - getVerticalCenterOffset(currentPage, zoom)) / scale);
        }
    }

    @Override
    public void setCurrentPage(Page page, boolean forced) {

        if(page == null)
            return;

        // Any highlight belonged to the previous page.
        highlightedArticle = null;

        currentPage = page;

        // The page is loaded before the scale is read, because the scales depend on its bounds.
        PageBox.setPage(currentBox, currentPage, forced);

        fitWidth = isFitWidth();
        zoom = currentBox.getScale(fitWidth);

        // A new page starts horizontally centred and scrolled to its top.
        offsetX = currentBox.getCenterOffset();
        offsetY = 0f;

        // Neighbour pages are loaded only when the view is not fit to screen.
        if(!isFitToScreen()){
            onScrollEnabledChanged(forced);
            onZoomRangeChanged(forced);
        }

        currentBox.renderer.buildOverlays();

        currentBox.observeTiles();

        currentBox.refreshPage();

        postInvalidate();

        if (getListener() != null)
            ((NewspaperView.RenderListener) getListener()).onPageChanged(currentPage);
    }

    /**
     * Loads the following page into nextBox. If nextBox still aliases currentBox after a rotation,
     * a fresh box is made first so the current page is not overwritten. On the last page the box
     * is released and replaced by an empty one.
     */
    @Override
    public void onScrollEnabledChanged(boolean forced) {
        if (nextBox == currentBox)
            nextBox = new SinglePageNewspaperView.PageBox();

        if (currentPage != null && !currentPage.isLast()) {
            PageBox.setPage(nextBox, currentPage.getNext(), forced);
            return;
        }
        nextBox.renderer.release();
        nextBox = new SinglePageNewspaperView.PageBox();
    }

    /**
     * Mirror of onScrollEnabledChanged for previousBox, using the preceding page and stopping at
     * the first page.
     */
    @Override
    public void onZoomRangeChanged(boolean forced) {
        if (previousBox == currentBox)
            previousBox = new SinglePageNewspaperView.PageBox();

        if (currentPage != null && !currentPage.isFirst()) {
            PageBox.setPage(previousBox, currentPage.getPrevious(), forced);
            return;
        }
        previousBox.renderer.release();
        previousBox = new SinglePageNewspaperView.PageBox();
    }

    @Override
    public void updateLayout() {

        // Creates all three boxes, which drawing and paging expect to exist.
        currentBox = new SinglePageNewspaperView.PageBox();
        nextBox = new SinglePageNewspaperView.PageBox();
        previousBox = new SinglePageNewspaperView.PageBox();
    }

    public boolean isFitWidth(){
        // The key includes the issue id, so each issue keeps its own setting; it defaults to true
        // and is false when no page is set.
        return currentPage != null && PressApp.instance.getUserPreferences().preferences.getBoolean(String.format("Newspaperview_fitwidth_single_%s", currentPage.issue.getId()), true);
    }

    @Override
    public void onFitWidthChanged(boolean b){
        // Requires currentPage to be set, since the key uses its issue id.
        PressApp.instance.getUserPreferences().preferences.edit().putBoolean(String.format("Newspaperview_fitwidth_single_%s", currentPage.issue.getId()), b).apply();
    }

    @Override
    public void onScaleSettled() {

        gestureDetector = new GestureDetector(getContext(), new GestureListener());
        gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {

                if(currentPage == null)
                    return false;

                PageOverlay view = currentBox.renderer;
                Page page = view.page;

                if(page == null || page.bounds == null)
                    return false;

                float relativeX = e.getRawX() - offsetX;
                // the visible frame is only subtracted when the layout is not drawn behind the status bar
                Rect windowDecor = new Rect();
                if(fitsSystemWindows || (ScreenNavigator.getActivityFromContext(SinglePageNewspaperView.this.getContext()).getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) == 0)
                    ScreenNavigator.getActivityFromContext(SinglePageNewspaperView.this.getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(windowDecor);
                
                float relativeY = e.getRawY() - windowDecor.top - getPaddingTop();

                relativeY -= offsetY + getVerticalCenterOffset(currentPage, zoom);

                return handleTap(view, relativeX, relativeY, true, true);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                notifyViewportChanged();
                float yOffset = getVerticalCenterOffset(currentPage, zoom);
                // Taps above the page's top edge, in padding or centring space, are ignored.
                if(e.getRawY() <= getPaddingTop() + yOffset) return false;
                // Pages with nothing renderable show a dialog instead of zooming.
                if(!hasRenderableContent()){
                    showNoZoomsDialog();
                    return false;
                }
                return zoomToPoint(currentBox, fitWidth, null, e.getRawX(), e.getRawY() - yOffset, null);
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }
        });

        // Wraps the scale detector so an IllegalArgumentException from its touch handling is
        // printed and the event reported as unhandled.
        scaleDetector =  new ScaleGestureDetector(getContext(), new ScaleListener()){
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                try {
                    return super.onTouchEvent(event);
                } catch (IllegalArgumentException e){
                    e.printStackTrace();
                }
                return false;
            }
        };

        this.setOnTouchListener(new SinglePageNewspaperView.TouchListener());
    }

    @Override
    public PageLayout getDisplayBox() {
        return currentBox;
    }

    @Override
    public PageLayout getPageDisplayView() {
        return currentBox;
    }

    @Override
    public void onDraw(Canvas canvas) {
        
        // Logos are cleared each frame and re-added by drawBox through showLogo.
        getNewspaperRenderView().resetLogos();
        
        if(currentBox == null || currentBox.renderer.page == null)
            return;

        // The highlight flag is dropped once there is no article to highlight.
        if(highlightedArticle == null)
            highlightArticle = false;
        
        float centerOffset = getVerticalCenterOffset(currentBox.renderer.page, zoom);
        
        currentBox.drawBox(canvas, offsetX + 0, offsetY + getPaddingTop() + centerOffset, zoom, true);

        if(!isScaling && highlightArticle) {
            float articleHighlightOffsetY = offsetY + getPaddingTop();
            articleHighlightOffsetY += currentPage.bounds.y * zoom;
            float articleHighlightZoom = zoom;

            PageOverlay view = currentBox.renderer;

            if (view != null && view.page != null && highlightedArticle != null && highlightedArticle.page.number == view.page.number) {
                // When the highlighted article is on the box's page, zoom is rescaled by the ratio
                // of the two page heights: currentPage height 2000, box page height 1000 and zoom
                // 0.5 give 1.0.
                articleHighlightZoom = zoom * currentPage.bounds.height / view.page.bounds.height;
                float imageHeight = currentBox.renderer.page.bounds.y * zoom;
                articleHighlightOffsetY = offsetY + getPaddingTop() + imageHeight;
            }
            articleHighlightOffsetY += centerOffset;

            drawHighlights(canvas, offsetX, articleHighlightOffsetY, articleHighlightZoom);
        }

        // Neighbours are drawn only when they have a width, each at its own fit scale, vertically
        // centred and without a page number.
        if(nextBox.getScaledWidth() > 0)
            nextBox.drawBox(canvas, getSiblingNextX(), getPaddingTop() + getVerticalCenterOffset(nextBox.renderer.page, nextBox.getScale(fitWidth)), nextBox.getScale(fitWidth), false);

        if(previousBox.getScaledWidth() > 0)
            previousBox.drawBox(canvas, getSiblingPrevX(), getPaddingTop() + getVerticalCenterOffset(previousBox.renderer.page, previousBox.getScale(fitWidth)), previousBox.getScale(fitWidth), false);

        // The base class draws after the pages, so its output lands on top.
        super.onDraw(canvas);
    }

    /**
     * Repeats the tail of setCurrentPage without reloading the box or resetting offsets; used
     * after a rotation has already shifted offsetX.
     */
    public final void applyPageChange(){

        fitWidth = isFitWidth();
        zoom = currentBox.getScale(fitWidth);

        currentBox.renderer.buildOverlays();

        currentBox.observeTiles();

        currentBox.refreshPage();

        postInvalidate();

        if (getListener() != null)
            ((NewspaperView.RenderListener) getListener()).onPageChanged(currentPage);
    }
    
    @Override
    public boolean isScrollBounded() {

       if(isScaling)
           return false;

       Page page = currentBox.renderer.page;

       // dragged far enough to the right: the previous page becomes the current one
       if(offsetX > 0 && lastDeltaX > 0 && previousBox.getScaledWidth() > 0 && offsetX >= currentBox.getCenterOffset() + previousBox.getWidthAt(previousBox.getScale(fitWidth)) / 2) {

            currentPage = previousBox.renderer.page;

            // Rotation: the old next box is released, the current box becomes next, previous
            // becomes current, and a new previous box is loaded.
            nextBox.renderer.release();
            nextBox = currentBox;
            currentBox = previousBox;

            onZoomRangeChanged(false);

            // Shifting by the new page's width plus the gap keeps the content from jumping on
            // screen.
            offsetX -= currentBox.getWidthAt(currentBox.getScale(fitWidth)) + PAGE_GAP;
            offsetY = 0f;

            applyPageChange();
            return true;
        }

        // dragged far enough to the left: the next page becomes the current one
        if(offsetX < 0 && lastDeltaX < 0  && nextBox.getScaledWidth() > 0 && Math.abs(offsetX) > (isFitToScreen() ? currentBox.getScaledWidth() - 2 * nextBox.getCenterOffsetAt(nextBox.getScale(fitWidth)) : currentBox.getScaledWidth() / 2 - nextBox.getCenterOffset())) {

            currentPage = nextBox.renderer.page;

            previousBox.renderer.release();
            previousBox = currentBox;
            currentBox = nextBox;

            onScrollEnabledChanged(false);

            offsetX += previousBox.getScaledWidth() + PAGE_GAP;
            offsetY = 0f;

            applyPageChange();
            return true;
        }
        
        // At the issue's first or last page there is no box to rotate to, so scrolling is clamped
        // there with an edge glow.
        if(page != null && (page.isFirst() || page.isLast())){

            float size = page.bounds.getScaledRect(zoom).width();

            // On the last page, if the right edge falls inside the view, a zoomed page is pinned
            // right-aligned and an unzoomed one is re-centred.
            if(offsetX + size + currentBox.getCenterOffset() < getViewWidth() && page.isLast()){
                showRightEdgeGlow();
                if(currentBox.isZoomedIn(zoom))
                    offsetX = getViewWidth() - size;
                else
                    offsetX = currentBox.getCenterOffset();
            } else if(offsetX > currentBox.getCenterOffset() && page.isFirst()){
                showLeftEdgeGlow();
                // On the first page a zoomed page is pinned at 0, and an unzoomed one re-centres
                // only when the last drag moved right.
                if(currentBox.isZoomedIn(zoom))
                    offsetX = 0;
                else if(lastDeltaX > 0)
                    offsetX = currentBox.getCenterOffset();
            }
        }

        // Returns true only when a page switch took place.
        return false;
    }

    @Override
    public void clearTiles() {

        // The current box's tiles are released before the base class clears its own.
        if(currentBox != null)
		    currentBox.renderer.release();
		super.clearTiles();
    }

    @Override
    public PageLayout getSiblingBoxNext() {
        return nextBox;
    }

    @Override
    public PageLayout getSiblingBoxPrev() {
        return previousBox;
    }

    @Override
    public boolean isSinglePageLayout(){
        return true;
    }
    
    @Override
    public IssueStats.PageView[] getRenderViewAlsaNoData(){
        // Holds one entry, left null when there is no current box. Position and size are given as
        // fractions of the scaled page, so offsetX -270 on a 1080-wide page gives x 0.25. Zoom is
        // given as a percentage relative to screen density and as a ratio to the fit scale.
        IssueStats.PageView[] viewData = new IssueStats.PageView[1];
        if(currentBox != null) {
            viewData[0] = new IssueStats.PageView(-1 * offsetX / currentBox.getScaledWidth(), -1 * offsetY / currentBox.getScaledHeight(), (float) getViewWidth() / currentBox.getScaledWidth(), (float) getViewHeight() / currentBox.getScaledHeight(), 100.0f * zoom / ArticleUtils.density, zoom / currentBox.getScale(fitWidth), 1.0f, currentPage.number);
        }
        return viewData;
    }
}
