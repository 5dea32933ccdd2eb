package app.newspaper.render;

/**
 * Page geometry for the render view: offsets, scale, page and row lookup, scroll and zoom limits,
 * and the per-page overlays.
 */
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

    int getCurrentPage();

    PageOverlay[] getOverlays();

    void resetView();

    boolean isScrolling();

    int getRowAt(float offsetY);

    int getPageOffset(float offsetX);

    void updateLayout();

    void invalidateLayout();
}
