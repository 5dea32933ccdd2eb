/*
 * Inflates the compact homefeed article row and, after the ArticleHolder base binding, shares a
 * four-line text budget between the title and the optional subtitle. The split comes from
 * measuring the article summary with a StaticLayout at the available width. The title keeps up to
 * four lines, and the subtitle gets whatever is left. The title style is bold, sized from the
 * user's text scale plus a base of 18 sp.
 */
package app.campaign.ui;

import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.articlehtml.ArticleHtmlController.ViewMode;
import app.article.util.ArticleUtils;
import app.core.LayoutRes;
import app.di.providers.PressApp;
import app.issue.page.Article;
import app.pdf.PdfDocumentController;
import app.reading.view.PageSizeCalculator;
import seltanix.blocks.ArticleBlock;
import pelridor.settings.FlowBlockListener;

public class CompactArticleBlock extends ArticleHolder {
    public static CompactArticleBlock create(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.article_homefeed_compact, parent, false);
        return new CompactArticleBlock(itemView);
    }

    public CompactArticleBlock(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(ArticleBlock block, FlowBlockListener listener, PdfDocumentController pdfView, PageSizeCalculator sizeCalculator, ViewMode layout) {
        super.bind(block, listener, pdfView, sizeCalculator, layout);

        final Article article = block.article;
        // The available width is block.count less the padding returned by scaleToDensity(32). A
        // width of zero or less skips the split entirely, leaving the max lines the base bind set.
        int padding = ArticleUtils.scaleToDensity(32);
        int textWidth = block.count - padding;


        if (textWidth > 0) {
            String summary = article.getSummary().text;
            // Measures the summary text, not the current title text, using the title's own paint.
            // Line spacing multiplier 1, extra 0 and includepad true, so the count reflects how
            // that paint wraps at this width.
            StaticLayout s = new StaticLayout(summary, titleView.getPaint(),
                    textWidth,
                    Layout.Alignment.ALIGN_NORMAL, 1, 0f, true);
            int lineCount = Math.min(4, s.getLineCount());
            titleView.setMaxLines(lineCount);

            if (subtitleView != null) {
                // Whatever part of the four-line budget the summary leaves goes to the teaser. For
                // example, a 3-line summary gives the title 3 lines and the subtitle 1. A 6-line
                // summary caps the title at 4 and gives the subtitle 0, so it is GONE with null
                // text.
                int subtitleLineCount = Math.max(0, 4 - s.getLineCount());
                subtitleView.setVisibility(subtitleLineCount > 0 ? View.VISIBLE : View.GONE);
                subtitleView.setMaxLines(subtitleLineCount);
                subtitleView.setText(subtitleLineCount > 0 ? article.getTeaser() : null);
            }
        }
    }

    @Override
    public void applyTextStyle() {
        super.applyTextStyle();
        if (titleView != null) {
            // The size is the stored text scale plus 18 sp, so a scale of 2 gives 20 sp and -3
            // gives 15 sp.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, PressApp.instance.getUserSettings().getTextViewScale() + 18);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    /**
     * Compact rows never collapse.
     */
    @Override
    public boolean isCollapsible() {
        return false;
    }
}
