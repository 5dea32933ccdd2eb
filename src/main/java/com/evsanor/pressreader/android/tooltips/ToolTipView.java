/*
 * Tooltip bubble with one pointer arrow, placed beside a target rectangle without overlapping
 * regions already taken. positionAround tries each Placement in turn: it shows the matching arrow,
 * which remeasures the view, then builds a rectangle of the measured size next to the target. It
 * keeps the first rectangle that lies inside the parent and intersects no taken region. That
 * rectangle is added to the shared regions list and applied as left and top margins, so
 * positioning several tooltips against one list keeps them apart.
 */
package com.evsanor.pressreader.android.tooltips;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.ColorRes;
import app.news.reader.core.LayoutRes;
import app.core.ResourceIds2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ToolTipView extends RelativeLayout {

    public enum Placement {
        TopStart,
        TopEnd,
        BottomStart,
        BottomEnd,
        Left,
        Right
    }

    public final ImageView[] arrows;
    public ImageView arrowUp;
    public ImageView arrowDown;
    public ImageView arrowLeft;
    public ImageView arrowRight;
    public TextView text;

    public ToolTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(LayoutRes.tool_tip_view, this);

        arrowUp = (ImageView) findViewById(ResourceIds2.toolTipArrowUp);
        arrowDown = (ImageView) findViewById(ResourceIds2.toolTipArrowDown);
        arrowLeft = (ImageView) findViewById(ResourceIds2.toolTipArrowLeft);
        arrowRight = (ImageView) findViewById(ResourceIds2.toolTipArrowRight);
        text = (TextView) findViewById(ResourceIds2.txtTip);

        arrows = new ImageView[]{
                arrowUp,
                arrowDown,
                arrowLeft,
                arrowRight
        };

        // Every arrow is tinted by multiplying with the white color resource and then hidden;
        // setArrowVisibility later shows at most one.
        int arrowColor = getContext().getResources().getColor(ColorRes.white);
        for (ImageView arrow : arrows) {
            arrow.setColorFilter(arrowColor, PorterDuff.Mode.MULTIPLY);
            arrow.setVisibility(GONE);
        }
    }

    public void positionAround(List<Rect> regions, Rect target, Rect parent, Placement[] placements) {
        // A hidden tooltip, including one hidden by an earlier failed call, is not repositioned.
        if (getVisibility() != VISIBLE || target == null) {
            return;
        }

        // preferred placements first, then all remaining ones
        List<Placement> placementList = new ArrayList<>();
        // The caller's order comes first and the remaining placements follow in enum order, so
        // every placement is tried; a duplicate in placements is tried twice.
        Collections.addAll(placementList, placements);

        for (Placement placement : Placement.values()) {
            if (!placementList.contains(placement)) {
                placementList.add(placement);
            }
        }

        Rect anchor = null;
        Placement[] placementArray = placementList.toArray(new Placement[placementList.size()]);
        for (Placement placement : placementArray) {
            anchor = null;

            if (Placement.TopStart.equals(placement)) {
                // Arrows point toward the target: a tooltip above shows the down arrow, one below
                // shows up, one to the left shows right, and one to the right shows left. End
                // placements align the arrow right to match a box aligned to target.right.
                setArrowVisibility(false, false, false, true);
                // Width and height must be read after setArrowVisibility, because its measure call
                // gives the size with this arrow shown.
                anchor = new Rect(target.left,
                        target.top - getMeasuredHeight(),
                        target.left + getMeasuredWidth(),
                        target.top);
            } else if (Placement.TopEnd.equals(placement)) {
                setArrowVisibility(false, false, false, true, Gravity.RIGHT);
                anchor = new Rect(target.right - getMeasuredWidth(),
                        target.top - getMeasuredHeight(),
                        target.right,
                        target.top);
            } else if (Placement.BottomStart.equals(placement)) {
                setArrowVisibility(false, true, false, false);
                anchor = new Rect(target.left,
                        target.bottom,
                        target.left + getMeasuredWidth(),
                        target.bottom + getMeasuredHeight());
            } else if (Placement.BottomEnd.equals(placement)) {
                setArrowVisibility(false, true, false, false, Gravity.RIGHT);
                anchor = new Rect(target.right - getMeasuredWidth(),
                        target.bottom,
                        target.right,
                        target.bottom + getMeasuredHeight());
            } else if (Placement.Left.equals(placement)) {
                setArrowVisibility(false, false, true, false);
                anchor = new Rect(target.left - getMeasuredWidth(),
                        target.top,
                        target.left,
                        target.top + getMeasuredHeight());
            } else if (Placement.Right.equals(placement)) {
                setArrowVisibility(true, false, false, false);
                anchor = new Rect(target.right,
                        target.top,
                        target.right + getMeasuredWidth(),
                        target.top + getMeasuredHeight());
            }

            if (!collidesWithAny(regions, anchor, parent)) {
                break;
            }
            anchor = null;
        }

        if (anchor == null) {
            // The fallback uses the BottomEnd box and slides it down one pixel per step while it
            // stays in the parent. For example, with target.bottom 100 and height 40, it tries 101
            // to 141, then 102 to 142, and takes the first free one.
            setArrowVisibility(false, true, false, false, Gravity.RIGHT);
            Rect shifted = new Rect(target.right - getMeasuredWidth(),
                    target.bottom,
                    target.right,
                    target.bottom + getMeasuredHeight());

            // slide down below the target until a free spot inside the parent is found
            while (parent.contains(shifted)) {
                shifted.top++;
                shifted.bottom++;

                if (!collidesWithAny(regions, shifted, parent)) {
                    anchor = shifted;
                    break;
                }
            }
        }

        if (anchor != null) {
            // regions must be mutable; adding the anchor keeps later tooltips off this one. The
            // cast needs RelativeLayout layout params.
            regions.add(anchor);

            LayoutParams layoutParams = (LayoutParams) this.getLayoutParams();
            layoutParams.leftMargin = anchor.left;
            layoutParams.topMargin = anchor.top;
        } else {
            // No free spot was found, so the tooltip is hidden rather than left overlapping.
            setVisibility(GONE);
        }
    }

    public TextView getTextView() {
        return text;
    }

    public void setArrowVisibility(boolean left, boolean up, boolean right, boolean down) {
        setArrowVisibility(left, up, right, down, 0);
    }

    public void setArrowVisibility(boolean left, boolean up, boolean right, boolean down, int gravity) {
        // All arrows are hidden and their gravity reset first, so only the chosen arrow carries
        // gravity; the cast requires the arrows to sit in a LinearLayout.
        for (View view : arrows) {
            view.setVisibility(GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.gravity = 0;
        }

        // At most one arrow shows: up wins over down, then left, then right.
        if (up) {
            arrowUp.setVisibility(VISIBLE);
        } else if (down) {
            arrowDown.setVisibility(VISIBLE);
        } else if (left) {
            arrowLeft.setVisibility(VISIBLE);
        } else if (right) {
            arrowRight.setVisibility(VISIBLE);
        }

        for (View view : arrows) {
            if (view.getVisibility() == VISIBLE) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                layoutParams.gravity = gravity;
            }
        }

        // Spec 0 is MeasureSpec.UNSPECIFIED, so the view takes its natural size with the new
        // arrow; positionAround reads that size through getMeasuredWidth and getMeasuredHeight.
        measure(0, 0);
    }

    public final boolean collidesWithAny(List<Rect> allRect, Rect current, Rect parent) {
        // Leaving the parent counts as a collision. Rect.intersects is strict, so rectangles that
        // only share an edge do not collide and tooltips can sit flush; an empty list checks the
        // parent alone.
        if (!parent.contains(current)) {
            return true;
        }
        for (Rect rect : allRect) {
            if (Rect.intersects(rect, current)) {
                return true;
            }
        }

        return false;
    }
}
