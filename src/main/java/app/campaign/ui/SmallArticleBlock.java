/*
 * Small homefeed card that, after the base bind, tags the row with the block's read flag and
 * splits a four-line budget between the title and teaser. The split comes from measuring the
 * summary at the row width less 24 density-scaled units. measureLayoutParams gives the image a 3:2
 * box, taking the laid-out image width if it has one, or otherwise half of the row's measured
 * width after padding.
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
import app.core.StringResourceIds;
import app.di.providers.PressApp;
import app.issue.page.Article2;
import app.pdf.PdfDocumentController;
import app.reading.view.PageSizeCalculator;
import seltanix.blocks.ArticleBlock;
import pelridor.settings.FlowBlockListener;

public class SmallArticleBlock extends ArticleHolder {
    public static SmallArticleBlock create(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.article_homefeed_small, parent, false);
        return new SmallArticleBlock(itemView);
    }

    public SmallArticleBlock(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(final ArticleBlock block, FlowBlockListener listener, PdfDocumentController pdfView, PageSizeCalculator sizeCalculator, ViewMode layout) {
        super.bind(block, listener, pdfView, sizeCalculator, layout);

        int padding = ArticleUtils.scaleToDensity(24);
        int textWidth = block.count - padding;
        // A width of zero or less skips both the tag and the line split.
        if (textWidth > 0) {
            // The row stores block.isRead under the home_feed_single_cell_is_left tag key for code
            // that reads the view's tags.
            itemView.setTag(StringResourceIds.home_feed_single_cell_is_left, block.isRead);

            String summary = block.article.getSummary().text;
            StaticLayout s = new StaticLayout(summary, titleView.getPaint(),
                    textWidth, Layout.Alignment.ALIGN_NORMAL, 1, 1, true);
            int lineCount = Math.min(4, s.getLineCount());
            titleView.setMaxLines(lineCount);
            if (subtitleView != null) {
                // The teaser text is set even when no lines remain; in that case the view is GONE
                // with zero max lines.
                int subtitleLineCount = Math.max(0, 4 - s.getLineCount());
                subtitleView.setVisibility(subtitleLineCount > 0 ? View.VISIBLE : View.GONE);
                subtitleView.setMaxLines(subtitleLineCount);
                subtitleView.setText(block.article.getTeaser());
            }
        }
    }

    @Override
    public ViewGroup.LayoutParams measureLayoutParams(int measuredWidth, Article2 layout) {
        int imgWidth;
        // The width already laid out wins; before layout, it is half of the measured width after
        // three left paddings. For example, 1080 px with 24 px padding gives (1080 - 72) / 2 =
        // 504.
        if (imageView.getWidth() > 0) {
            imgWidth = imageView.getWidth();
        } else {
            imgWidth = (measuredWidth - itemView.getPaddingLeft() * 3) / 2;
        }
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.width = imgWidth;
        // Integer math gives two thirds of the width, so 504 becomes 336.
        lp.height = imgWidth * 2 / 3;
        return lp;
    }

    @Override
    public void applyTextStyle() {
        super.applyTextStyle();
        if (titleView != null) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, PressApp.instance.getUserSettings().getTextViewScale() + 18);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }


    @Override
    public boolean isCollapsible() {
        return false;
    }

    /**
     * Small cards cannot be swiped.
     */
    @Override
    public boolean canSwipe() {
        return false;
    }
}
