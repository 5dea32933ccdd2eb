/*
 * Supplies sizing and an adapter for a featured publications section built on
 * PublicationsSectionView. Width and spacing come straight from dimension resources. Height is the
 * resource value, raised to 40% of the screen's shorter side when ArticleUtils.isNormalOrLarger()
 * is true. createAdapter passes the inherited subscription to a new PublicationGridAdapterImpl.
 */
package com.evsanor.pressreader.android.publications.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;

import app.article.util.ArticleUtils;
import com.evsanor.pressreader.android.publications.R;
import com.evsanor.pressreader.android.publications.adapter.PublicationGridAdapter;
import com.evsanor.pressreader.android.publications.adapter.PublicationGridAdapterImpl;

import kotlin.jvm.internal.Intrinsics;

public final class PublicationsFeaturedView extends PublicationsSectionView {

    public PublicationsFeaturedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context == null) {
            throw null;
        }

    }

    @Override
    public int getItemHeight() {
        Context context = getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        int height = context.getResources().getDimensionPixelOffset(R.dimen.publications_featured_cell_height);
        // When this check is false, the fixed resource height is used unchanged.
        if (!ArticleUtils.isNormalOrLarger()) {
            return height;
        }

        Point screen = ArticleUtils.getRealScreenSize(getContext());
        // For a 1080x1920 screen, 1080 * 0.4 = 432 px, so a 300 px resource height becomes 432,
        // while a 500 px one stays 500.
        return Math.max(height, (int) (Math.min(screen.x, screen.y) * 0.4));
    }

    @Override
    public int getItemSpacing() {
        Context context = getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        return context.getResources().getDimensionPixelOffset(R.dimen.publications_featured_cell_spacing);
    }

    @Override
    public int getItemWidth() {
        Context context = getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        return context.getResources().getDimensionPixelOffset(R.dimen.publications_featured_cell_width);
    }

    @Override
    public PublicationGridAdapter createAdapter(String baseUrl, Point pageSize) {
        if (baseUrl == null) {
            throw null;
        }
        if (pageSize == null) {
            throw null;
        }

        // The adapter gets the base URL, the page size and the subscription this section already
        // holds.
        return new PublicationGridAdapterImpl(baseUrl, pageSize, getSubscription());
    }

}
