/*
 * A RecyclerView with an optional gallery mode for overlapping items. In that mode children are
 * drawn in reverse order, and touches are matched against hit rects trimmed by the item padding.
 * It also provides a layout listener that fires only on real size changes, and it prints rather
 * than throws two kinds of layout error.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewEx extends RecyclerView {

    public final Rect childHitRect = new Rect();
    public boolean galleryMode = false;
    public int itemHorizontalPadding;

    public RecyclerViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static abstract class SizeChangeListener implements OnLayoutChangeListener{

        public abstract void onSizeChanged(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom);

        @Override
        public final void onLayoutChange(View v, int left, int top, int right, int bottom,
                             int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Sizes are compared as signed differences, so a view that only moves does not fire,
            // and a new size of zero in either direction is skipped. For example, going from
            // 100x50 to 100x80 fires.
            boolean bHeightChanged = (top - bottom) != (oldTop - oldBottom);
            boolean bWidthChanged = (left - right) != (oldLeft - oldRight);
            boolean bSizeChanged = bHeightChanged || bWidthChanged;
            boolean bLayoutIsValid = ((right - left) > 0) && ((bottom - top) > 0);

            if( bSizeChanged && bLayoutIsValid ) {
                onSizeChanged(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
            }
        }
    }

    public int getItemHorizontalPadding() {
        return itemHorizontalPadding;
    }

    public void setGalleryMode(boolean galleryMode, int itemHorizontalPadding) {
        this.galleryMode = galleryMode;
        this.itemHorizontalPadding = itemHorizontalPadding;
        // Enabling this makes RecyclerView consult getChildDrawingOrder below.
        setChildrenDrawingOrderEnabled(galleryMode);
    }

    @Override
    public int getChildDrawingOrder(int childCount, int i) {
        if (galleryMode && i >= 0) {
            // Reverses the order so the first child is drawn last and ends up on top; with 3
            // children, pass 0 draws child 2.
            return childCount - i - 1;
        }
        return super.getChildDrawingOrder(childCount, i);
    }

    @Override
    public View findChildViewUnder(float x, float y) {
        View result = super.findChildViewUnder(x, y);
        if (galleryMode && result != null && getChildCount() > 1) {
            int index = indexOfChild(result);
            // Reuses the shared rect, so each lookup allocates no Rect.
            Rect hitRect = childHitRect;
            int childCount = getChildCount();

            // The left and right neighbours are tested before the hit child, each with
            // abs(itemHorizontalPadding) trimmed from both sides. The first one containing the
            // point wins; otherwise the default result stands.
            for (int i : new int[]{index - 1, index + 1, index}) {
                if (i >= 0 && i < childCount) {
                    View child = getChildAt(i);
                    if (child.getVisibility() == VISIBLE){
                        child.getHitRect(hitRect);
                        hitRect.left += Math.abs(itemHorizontalPadding);
                        hitRect.right -= Math.abs(itemHorizontalPadding);
                        if (hitRect.contains(((int) x), ((int) y))) {
                            return child;
                        }
                    }
                }
            }
        }
        return result;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // An IndexOutOfBoundsException or NullPointerException from a layout pass is printed and
        // swallowed instead of propagating.
        try {
            super.onLayout(changed, l, t, r, b);
        } catch (IndexOutOfBoundsException | NullPointerException e) {
            e.printStackTrace();
        }
    }
}
