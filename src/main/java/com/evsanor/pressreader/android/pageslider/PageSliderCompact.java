/*
 * A compact page slider that supplies its own layout, page adapter, item spacing and strip height
 * to PageSliderView. Its adapter builds label holders from the compact page layout and sizes each
 * page by the compact thumbnail width. On a click, the adapter moves the shared controller to that
 * page, makes the page strip the scrolling view and scrolls to it. The selection is reported even
 * if that work fails.
 */
package com.evsanor.pressreader.android.pageslider;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.core.ScreenNavigator;
import app.issue.page.Page;
import app.article.util.ArticleUtils;
import app.pageslider.PageLabelHolder;
import app.pageslider.PageSliderAdapter;
import app.pageslider.PageViewHolder;
import app.core.render.DimenRes;
import app.core.render.LayoutRes;
import app.newspaper.render.ViewIds;

public class PageSliderCompact extends PageSliderView {

    public PageSliderCompact(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Screen size is checked once, at construction, to decide whether the section area takes
        // up space.
        if (ArticleUtils.isNormalOrLarger()) {
            findViewById(ViewIds.sectionViewParent).setVisibility(View.VISIBLE);
        } else {
            findViewById(ViewIds.sectionViewParent).setVisibility(View.GONE);
        }
    }

    @Override
    public PageSliderAdapter createPageAdapter() {
        return new PageSliderAdapter(ScreenNavigator.getActivityFromContext(getContext()), controller) {
            @Override
            public PageViewHolder createViewHolder() {
                // Inflated with no parent, so the compact layout's root attributes are not turned
                // into layout params here.
                return new PageLabelHolder(LayoutInflater.from(PageSliderCompact.this.getContext()).inflate(LayoutRes.page_slider_compact_pages, null));
            }

            @Override
            public int measurePage(Page page) {
                return PageSliderCompactPageView.measureImageWidth(page);
            }

            @Override
            public void onPageClick(PageSliderPageView page) {
                try {
                    PageSliderCompact.this.controller.setCurrentPage(page.page);
                    // The page strip is recorded as the scrolling view before scrollToCurrentPage
                    // runs.
                    PageSliderCompact.this.scrollingView = PageSliderCompact.this.pageView;
                    PageSliderCompact.this.scrollToCurrentPage(false, false);
                } finally {
                    PageSliderCompact.this.notifyPageSelected(page.page.number);
                }
            }
        };
    }

    /**
     * Brings the current page into view after the reader moved to another page.
     */
    public void refreshPosition() {
        scrollToCurrentPage(false, true);
    }

    @Override
    public int getLayout() {
        return LayoutRes.page_slider_compact;
    }

    @Override
    public RecyclerView.ItemDecoration createPageItemDecoration() {
        return new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each item gets -8dp on both sides, so neighbours overlap by 16dp. The first item
                // gets +8dp at its start and the last gets +8dp at its end. For example, a middle
                // item at position 3 of 10 gets -8dp/-8dp, and a lone item gets +8dp on both
                // sides.
                final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                final int position = layoutParams.getViewLayoutPosition();
                int start = -ArticleUtils.scaleToDensity(8);
                int end = -ArticleUtils.scaleToDensity(8);
                if (position == 0) {
                    start = ArticleUtils.scaleToDensity(8);
                }
                if (position == parent.getAdapter().getItemCount() - 1) {
                    end = ArticleUtils.scaleToDensity(8);
                }
                outRect.set(start, 0, end, 0);
            }
        };
    }

    @Override
    public int getPagesHeight() {
        int h = 0;
        if (pagesVisible) {
            // With pages hidden, the height is 0. Otherwise it is the compact image height plus
            // 40dp scaled to density.
            h = getResources().getDimensionPixelOffset(DimenRes.slider_compact_item_image_height) + ArticleUtils.scaleToDensity(40);
        }
        return h;
    }

    @Override
    public boolean isTablet() {
        // Reports tablet behaviour whatever the device.
        return true;
    }
}
