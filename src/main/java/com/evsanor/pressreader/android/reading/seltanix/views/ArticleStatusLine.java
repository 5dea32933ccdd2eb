/*
 * Lays out a row of children, then, after the normal measure pass, walks them from last to first.
 * Any child tagged "unnecessary" whose full width does not fit is collapsed to zero width, and its
 * next sibling is re-measured.
 */
package com.evsanor.pressreader.android.reading.seltanix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import kotlin.jvm.internal.Intrinsics;

public final class ArticleStatusLine extends LinearLayout {

    public ArticleStatusLine(Context context, AttributeSet attrs) {
        super(context, attrs);

        // context and attrs must be non-null; if Intrinsics.checkNotNullParameter returns, throw null still raises a
        // NullPointerException.
        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        }
        if (attrs == null) {
            Intrinsics.checkNotNullParameter(null, "attrs");
            throw null;
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Each visited child is handed to measureUnnecessaryChild with its index, which changes
        // only that child and possibly the one after it.
        for (int i = (getChildCount() - 1); i >= 0; i--) {
            View child = getChildAt(i);
            measureUnnecessaryChild(child, i, heightMeasureSpec);
        }
    }

    /**
     * Collapses a child tagged "unnecessary" to zero width when its natural width
     * is larger than the width it was given, and re-measures the view after it.
     */
    private void measureUnnecessaryChild(final View child, final int index, final int heightMeasureSpec) {

        Object tag = child.getTag();

        if (tag != null && Intrinsics.areEqual(tag, "unnecessary")) {


            int w = child.getMeasuredWidth();

            child.measure(
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    heightMeasureSpec
            );

            // True when the child's unconstrained width exceeds the width the normal pass gave it,
            // for example 120 wanted against 80 given; the child is then measured at exactly 0.
            boolean any_unused_it = w < child.getMeasuredWidth();

            if (any_unused_it) {

                child.measure(
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY),
                        heightMeasureSpec
                );

                // The following sibling is re-measured unconstrained only when it is not the last
                // child.
                if (index + 1 < getChildCount() - 1) {
                    getChildAt(index + 1).measure(
                            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                            heightMeasureSpec
                    );
                }
            }
        }
    }


}
