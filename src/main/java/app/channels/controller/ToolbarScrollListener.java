/*
 * Blends the toolbar background between its normal and scrolled colours on each scroll of the
 * list, weighted by how far the top cell overlaps the toolbar's height. The fraction goes to
 * ArgbEvaluatorCompat, so 0 gives toolbar_bg, 1 gives toolbar_bg_scrolled, and values between mix
 * each ARGB channel; for example, 0.5 lands midway in each channel.
 */
package app.channels.controller;

import android.content.Context;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.animation.ArgbEvaluatorCompat;

import app.article.util.ArticleUtils;
import app.main.startup.ColorIds;

import kotlin.jvm.internal.Intrinsics;

public final class ToolbarScrollListener extends RecyclerView.OnScrollListener {
    public final Toolbar toolbar;

    public ToolbarScrollListener(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        float f;
        if (recyclerView != null) {
            // During item animations the fraction is forced to 0, so the toolbar shows the
            // unscrolled colour until a later scroll event.
            if (recyclerView.isAnimating()) {
                f = 0.0f;
            } else {
                f = ArticleUtils.getTopCellToolbarOverlap(recyclerView, this.toolbar.getHeight());
            }
            Context context = recyclerView.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "recyclerView.context");
            int fromBgColor = ArticleUtils.getColorCompat(context, ColorIds.toolbar_bg);
            int toBgColor = ArticleUtils.getColorCompat(context, ColorIds.toolbar_bg_scrolled);
            Object evaluate = ArgbEvaluatorCompat.getInstance().evaluate(f, Integer.valueOf(fromBgColor), Integer.valueOf(toBgColor));
            Intrinsics.checkExpressionValueIsNotNull(evaluate, "ArgbEvaluatorCompat.getI…, fromBgColor, toBgColor)");
            this.toolbar.setBackgroundColor(((Number) evaluate).intValue());
            return;
        }
        // A null recyclerView fails the not-null check and throws.
        Intrinsics.checkNotNullParameter(null, "recyclerView");
        throw null;
    }
}
