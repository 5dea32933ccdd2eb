/*
 * Contract for page items that PageOverlay.drawOverlays hit-tests against the visible area and
 * then draws with a highlight flag and alpha.
 */
package app.newspaper.render;

import android.graphics.Canvas;
import android.graphics.RectF;

public interface Highlightable {
    boolean hitTest(RectF rect, float scale);
    RectF drawHighlight(Canvas canvas, float x, float y, float scale, float zoomLevel, boolean isHighlighted, float alpha);
    Object getTarget();
    RectF getBounds();
}
