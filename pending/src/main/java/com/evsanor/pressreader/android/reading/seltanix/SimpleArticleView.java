package com.evsanor.pressreader.android.reading.seltanix;

import android.content.Context;
import android.util.AttributeSet;

import app.news.client.main.R;
import app.article.util.ArticleUtils;

/**
 * Variant with its own layout, no header updates and no shared toolbars.
 */
public class SimpleArticleView extends ArticleDetailsView {
    public SimpleArticleView(Context context, AttributeSet attrs) {
        super(context, attrs, null, null);
    }

    @Override
    public void updateHeaderViews() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.article_flow_layout_simple;
    }

    @Override
    public void onTranslationChanged() {
        translationDisclaimer.setVisibility(VISIBLE);
        // 40dp of bottom padding is kept while the disclaimer is shown; onContentUpdated removes
        // it.
        scrollView.setPadding(scrollView.getPaddingLeft(), scrollView.getPaddingTop(), scrollView.getPaddingRight(), ArticleUtils.scaleToDensity(40));
        scrollView.requestLayout();
    }

    @Override
    public void onContentUpdated() {
        translationDisclaimer.setVisibility(GONE);
        scrollView.setPadding(scrollView.getPaddingLeft(), scrollView.getPaddingTop(), scrollView.getPaddingRight(), 0);
        scrollView.requestLayout();
    }
}
