/*
 * Moves a selection among highlight regions by direction. nearestItem picks a starting region by
 * its distance to a unit square at the origin. neighborOf keeps only the regions that lie in the
 * requested direction, then ranks them by overlap on the cross axis, by gap distance and by
 * alignment. overlapsOnAxis and distanceBetween are the geometric helpers behind both, and each
 * applies a tolerance of 1 unit.
 */
package app.newspaper.render;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class RegionSelector {

    public final List<HighlightOverlay> items;

    public RegionSelector(List<HighlightOverlay> regions) {
        items = regions;
    }

    /**
     * Returns null for a null or empty list. On equal distances the earlier item wins, because
     * only a strictly smaller distance replaces the current pick.
     */
    public Highlightable nearestItem() {
        if (items == null || items.isEmpty()) {
            return null;
        }
        Highlightable nearest = null;
        double nearestDistance = 0.0d;
        for (Highlightable r : items) {
            double distance = distanceBetween(r.getBounds(), new RectF(0, 0, 1, 1));
            if (nearest == null || nearestDistance > distance) {
                nearest = r;
                nearestDistance = distance;
            }
        }

        return nearest;
    }

    public Highlightable first() {
        return nearestItem();
    }

    public Highlightable next(Highlightable region, boolean isLeft, boolean isRight, boolean isUp, boolean isDown) {
        return neighborOf(region, isLeft, isRight, isUp, isDown);
    }

    /**
     * Several direction flags can be set at once, and a region passes if it matches any of them.
     * The region itself is skipped by identity. The result is null when nothing passes the filter.
     */
    public Highlightable neighborOf(Highlightable region, boolean isLeft, boolean isRight, boolean isUp, boolean isDown) {
        List<Highlightable> filteredItems = new ArrayList<>();
        for (Highlightable r : items) {
            if (r == region) {
                continue;
            }
            boolean isFiltered = false;
            if (isRight) {
                // Moving right keeps regions whose right edge is not left of the current right
                // edge and whose left edge is strictly further right. The other three directions
                // mirror this.
                isFiltered = isFiltered
                        || r.getBounds().right >= region.getBounds().right
                        && r.getBounds().left > region.getBounds().left;
            }
            if (isLeft) {
                isFiltered = isFiltered
                        || r.getBounds().right < region.getBounds().right
                        && r.getBounds().left <= region.getBounds().left;
            }
            if (isUp) {
                isFiltered = isFiltered
                        || region.getBounds().bottom >= r.getBounds().bottom
                        && region.getBounds().top > r.getBounds().top;
            }
            if (isDown) {
                isFiltered = isFiltered
                        || region.getBounds().bottom <= r.getBounds().bottom
                        && region.getBounds().top < r.getBounds().top;
            }
            if (isFiltered) {
                filteredItems.add(r);
            }
        }

        Highlightable selectedRegion = null;

        for (Highlightable r : filteredItems) {
            // Vertical moves compare overlap on the X axis, horizontal moves on the Y axis
            boolean useXAxis = isUp || isDown;
            // If exactly one of the two candidates overlaps the current region on the cross axis,
            // the overlapping one is kept. If both or neither overlap, gap distance and then
            // alignment decide.
            if (selectedRegion != null) {
                boolean overlaysOnSelectedRegion = overlapsOnAxis(useXAxis, selectedRegion.getBounds(), region.getBounds());
                boolean overlayOnCurrentRegion = overlapsOnAxis(useXAxis, r.getBounds(), region.getBounds());

                if (overlaysOnSelectedRegion != overlayOnCurrentRegion) {
                    if (overlaysOnSelectedRegion) {
                        continue;
                    }
                } else {
                    double distance = distanceBetween(r.getBounds(), region.getBounds());
                    double distanceSelected = distanceBetween(selectedRegion.getBounds(), region.getBounds());

                    // Gaps within 1 of each other count as a tie. A candidate whose left edge
                    // (vertical moves) or top edge (horizontal moves) is within 1 of the current
                    // region's wins outright. Otherwise the candidate wins only if it is strictly
                    // better aligned than the one already selected.
                    if (Math.abs(distance - distanceSelected) <= 1) {
                        if (useXAxis && Math.abs(region.getBounds().left - r.getBounds().left) <= 1) {
                            // do nothing
                        } else if (!useXAxis && Math.abs(region.getBounds().top - r.getBounds().top) <= 1) {
                            // do nothing
                        } else if (useXAxis && Math.abs(region.getBounds().left - r.getBounds().left) <= 1) {
                            // do nothing
                        } else if (!useXAxis && Math.abs(region.getBounds().top - r.getBounds().top) <= 1) {
                            // do nothing
                        } else {
                            double deltaX1;
                            double deltaX2;
                            if (useXAxis) {
                                deltaX2 = Math.abs(r.getBounds().left - region.getBounds().left);
                                deltaX1 = Math.abs(selectedRegion.getBounds().left - region.getBounds().left);
                            } else {
                                deltaX2 = Math.abs(r.getBounds().top - region.getBounds().top);
                                deltaX1 = Math.abs(selectedRegion.getBounds().top - region.getBounds().top);
                            }
                            if (deltaX1 <= deltaX2) {
                                continue;
                            }
                        }
                    } else if (distance != 0 && (distanceSelected == 0 || distance > distanceSelected)) {
                        continue;
                    }
                }
            }


            selectedRegion = r;
        }
        return selectedRegion;
    }

    /**
     * Both deltas must be non-negative, meaning the spans meet. Spans that only touch on one side
     * are rejected: for X spans [0,10] and [10,20], delta1 is 0 and delta2 is 20, so one delta is
     * ≤1 and the other is not, and the result is false.
     */
    public final boolean overlapsOnAxis(boolean isX, RectF rect1, RectF rect2) {
        float delta1, delta2;
        if (isX) {
            delta1 = rect1.right - rect2.left;
            delta2 = rect2.right - rect1.left;
        } else {
            delta1 = rect1.bottom - rect2.top;
            delta2 = rect2.bottom - rect1.top;
        }

        if (!(delta1 >= 0 && delta2 >= 0)) {
            return false;
        }
        if (Math.abs(delta1 - delta2) <= 1) {
            return true;
        }
        return delta1 <= 1 == delta2 <= 1;
    }

    public final double distanceBetween(RectF rect1, RectF rect2) {
        // RectF.intersects is strict, so rectangles that only share an edge are not caught by it.
        // The corner test that follows catches some of those cases through contains.
        boolean isOverlay = RectF.intersects(rect1, rect2);
        if (!isOverlay) {
            for (PointF point : cornerPoints(rect2)) {
                if (rect1.contains(point.x, point.y)) {
                    isOverlay = true;
                    break;
                }
            }
        }

        if (isOverlay) {
            return 0.0;
        }

        // When the spans overlap on X, the result is the vertical gap. When they overlap on Y, it
        // is the horizontal gap.
        if (overlapsOnAxis(true, rect1, rect2)) {
            if (rect1.top > rect2.bottom) {
                return rect1.top - rect2.bottom;
            }
            if (rect2.top > rect1.bottom) {
                return rect2.top - rect1.bottom;
            }
        }

        if (overlapsOnAxis(false, rect1, rect2)) {
            if (rect1.left > rect2.right) {
                return rect1.left - rect2.right;
            }
            if (rect2.left > rect1.right) {
                return rect2.left - rect1.right;
            }
        }


        // Otherwise the result is the smallest distance between corners. For [0,0,10,10] and
        // [20,20,30,30] that is √200 ≈ 14.14. A shared corner returns 0.
        double result = 0;
        for (PointF point1 : cornerPoints(rect2)) {
            for (PointF point2 : cornerPoints(rect1)) {
                double distance = Math.sqrt(Math.pow(point1.x - point2.x, 2) + Math.pow(point1.y - point2.y, 2));
                if (distance > 0) {
                    result = result == 0 ? distance : Math.min(distance, result);
                } else {
                    return 0.0;
                }
            }
        }

        return result;
    }

    public final PointF[] cornerPoints(RectF rect) {
        return new PointF[]{new PointF(rect.left, rect.top),
                new PointF(rect.right, rect.top),
                new PointF(rect.left, rect.bottom),
                new PointF(rect.right, rect.bottom)};
    }
}
