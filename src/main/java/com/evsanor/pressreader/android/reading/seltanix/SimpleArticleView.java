/*
 * A simpler ArticleDetailsView with its own layout and no title appearance changes. It shows the
 * translation disclaimer and pads the scroll view when translated, and hides the disclaimer and
 * drops the padding when the original is shown.
 */
package com.evsanor.pressreader.android.reading.seltanix;

import android.content.Context;
import android.util.AttributeSet;

import app.news.client.main.R;
import app.article.util.ArticleUtils;

public class SimpleArticleView extends ArticleDetailsView {
    /**
     * Passes null for the toolbar and bottom toolbar that ArticlesView gives its pages.
     */
    public SimpleArticleView(Context context, AttributeSet attrs) {
        super(context, attrs, null, null);
    }

    @Override
    public void updateTitleAppearance() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.article_flow_layout_simple;
    }

    @Override
    public void onTranslated() {
        translationDisclaimer.setVisibility(VISIBLE);
        // 40dp of bottom padding is kept while the disclaimer is shown; onOriginalShown removes
        // it.
        scrollView.setPadding(scrollView.getPaddingLeft(), scrollView.getPaddingTop(), scrollView.getPaddingRight(), ArticleUtils.scaleToDensity(40));
        scrollView.requestLayout();
    }

    @Override
    public void onOriginalShown() {
        translationDisclaimer.setVisibility(GONE);
        scrollView.setPadding(scrollView.getPaddingLeft(), scrollView.getPaddingTop(), scrollView.getPaddingRight(), 0);
        scrollView.requestLayout();
    }
}
