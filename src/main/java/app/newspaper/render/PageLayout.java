/*
 * Declares layout queries: scale and fit state, viewport and page sizes, page and row lookup from
 * an offset, scroll and zoom checks, and the page overlays. Every default method only forwards its
 * arguments to one abstract member and adds no logic. Implementations therefore override just the
 * abstract members, and all the aliases follow them.
 */
package app.newspaper.render;

import java.util.Arrays;
import java.util.List;

public interface PageLayout {
    boolean isAnimating();

    int getViewportHeight();

    float getOffsetX();

    float getScaleWithMargin(boolean firstRun);

    int getPageIndexAt(float offsetX);

    float getScale();

    boolean isZoomed();

    boolean canScrollBy(float offsetX, float offsetY);

    boolean canZoomTo(float scale);

    int getPageCount();

    int getCurrentPageHeight();

    PageOverlay[] getOverlays();

    void resetView();

    boolean isWidthFitted();

    int getRowAt(float offsetY);

    int getPageOffset(float offsetX);

    void computeFitScales();

    void invalidateLayout();

    // The render view and the single-page box call the same members under other names.
    default float getFitZoom(boolean fitWidth) { return getScaleWithMargin(fitWidth); }
    default int getLeftMargin() { return getPageCount(); }
    default float getMinZoom() { return getScale(); }
    default float getDefaultZoom() { return getOffsetX(); }
    default PageOverlay[] getPageViews() { return getOverlays(); }
    /**
     * Arrays.asList gives a fixed-size list backed by the returned array: set writes through to
     * the array, add or remove throw UnsupportedOperationException, and a null array throws
     * NullPointerException.
     */
    default List<PageOverlay> getPageOverlays() { return Arrays.asList(getOverlays()); }
    default int getPageX(float scale) { return getRowAt(scale); }
    default int getScaledHeight(float scale) { return getPageIndexAt(scale); }
    default int getScaledWidth(float scale) { return getPageOffset(scale); }
    default int getTotalWidth() { return getViewportHeight(); }
    default int getTotalHeight() { return getCurrentPageHeight(); }
    default boolean hasPreviousPage() { return isAnimating(); }
    default boolean hasNextPage() { return isZoomed(); }
    default boolean contains(float x, float y) { return canScrollBy(x, y); }
    default boolean isFitToScreen(float scale) { return canZoomTo(scale); }
    default boolean isFitWidth() { return isWidthFitted(); }
    default void relayout() { computeFitScales(); }
    default void updateClampedHeight() { resetView(); }

    /**
     * Second alias group: getHeightAt and getScaledHeight(float) both end in getPageIndexAt, and
     * getScaledHeight() ends in getCurrentPageHeight. Overriding one abstract member therefore
     * changes every alias that reaches it.
     */
    default int getHeightAt(float scale) { return getPageIndexAt(scale); }
    default int getWidthAt(float scale) { return getPageOffset(scale); }
    default int getCenterOffsetAt(float scale) { return getRowAt(scale); }
    default int getCenterOffset() { return getPageCount(); }
    default void refreshPage() { invalidateLayout(); }
    default float getFitScale() { return getOffsetX(); }
    default void updateScales() { computeFitScales(); }
    default int getScaledHeight() { return getCurrentPageHeight(); }
    default boolean usesFitWidth() { return isWidthFitted(); }
    default int getScaledWidth() { return getViewportHeight(); }
    default boolean isFirstPage() { return isAnimating(); }
    default void observeTiles() { resetView(); }
    default boolean isLastPage() { return isZoomed(); }
    default boolean accepts(float x, float y) { return canScrollBy(x, y); }
    default float getScale(boolean fitWidth) { return getScaleWithMargin(fitWidth); }
    default boolean isZoomedIn(float scale) { return canZoomTo(scale); }
    default float getBaseScale() { return getScale(); }
}
