/*
 * Homefeed row showing an image beside the text. bind works out textWidth as the row width less
 * the image width, its container's left margin and two feed horizontal margins, then runs the base
 * bind. bindLayout later reads that same field, so it measures at the width left by the latest
 * bind (0 before any bind). Without a subtitle, the image height is set from the measured title
 * height and the title may use five lines. With a subtitle, a five-line budget is split between
 * title and teaser, and an EllipsizeOnLayoutListener is attached with the image height and the
 * subtitle line count.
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
import app.core.DimenRes;
import app.core.LayoutRes;
import app.di.providers.PressApp;
import app.issue.page.Article;
import app.issue.page.Article2;
import app.pdf.PdfDocumentController;
import app.reading.view.PageSizeCalculator;
import seltanix.blocks.ArticleBlock;
import pelridor.settings.FlowBlockListener;

public class ImageArticleBlock extends ArticleHolder {
    /**
     * Width for text measurement, shared from bind to bindLayout; it keeps its old value if a bind
     * finds no image view.
     */
    public int textWidth = 0;

    public static ImageArticleBlock create(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.article_homefeed_compact_image, parent, false);
        return new ImageArticleBlock(itemView);
    }

    public ImageArticleBlock(View itemView) {
        super(itemView);
    }

    @Override
    public void bindLayout(PdfDocumentController pdfView, PageSizeCalculator sizeCalculator, Article2 layout) {
        // Only a row without a subtitle sizes its image to the text. The height is the bottom of
        // the last shown title line, plus the content view's height and bottom margin. For
        // example, 3 lines ending at 180 px, a 40 px container and a 12 px margin give 232 px.
        if (subtitleView == null) {
            // calculate img height
            StaticLayout s = new StaticLayout(titleView.getText(), titleView.getPaint(),
                    textWidth, Layout.Alignment.ALIGN_NORMAL, 1, 1, true);
            // Capped by the title's current max lines, so the image matches what is actually shown
            // rather than the full text.
            int lineCount = Math.min(titleView.getMaxLines(), s.getLineCount());
            ViewGroup.MarginLayoutParams container = (ViewGroup.MarginLayoutParams)contentView.getLayoutParams();
            int imgHeight = s.getLineBottom(lineCount - 1) + container.height + container.bottomMargin;

            imageView.getLayoutParams().height = imgHeight;
        }
        // The base layout runs after the image height is set, so it sees the new height.
        super.bindLayout(pdfView, sizeCalculator, layout);
    }
    @Override
    public void bind(final ArticleBlock block, FlowBlockListener listener, PdfDocumentController pdfView, PageSizeCalculator sizeCalculator, ViewMode layout) {
        final Article article = block.article;
        // For example, a row of 1080 px with a 300 px image, a 24 px left margin and 32 px feed
        // margins gives 1080 - 300 - 24 - 64 = 692.
        if (imageView != null) {
            ViewGroup.MarginLayoutParams container = (ViewGroup.MarginLayoutParams) ((ViewGroup) imageView.getParent()).getLayoutParams();
            ViewGroup.MarginLayoutParams imgContainer = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
            textWidth = block.count - imgContainer.width - container.leftMargin - itemView.getResources().getDimensionPixelOffset(DimenRes.feed_horizontal_margin) * 2;
        }
        // The base bind runs after textWidth is set, so any bindLayout it triggers measures at the
        // new width.
        super.bind(block, listener, pdfView, sizeCalculator, layout);
        if (imageView != null && textWidth > 0) {
            if (subtitleView == null) {
                titleView.setMaxLines(5);
            } else {
                // The image height is read before the split and handed to the layout listener
                // along with the subtitle line count.
                int imgHeight = imageView.getLayoutParams().height;
                StaticLayout s = new StaticLayout(article.getSummary().text, titleView.getPaint(),
                        textWidth, Layout.Alignment.ALIGN_NORMAL, 1, 1, true);
                int lineCount = Math.min(5, s.getLineCount());
                titleView.setMaxLines(lineCount);

                // For example, a 2-line summary gives the title 2 lines and the subtitle 3. Five
                // or more lines hide the subtitle.
                int subtitleLineCount = Math.max(0, 5 - s.getLineCount());
                subtitleView.setVisibility(subtitleLineCount > 0 ? View.VISIBLE : View.GONE);
                subtitleView.setMaxLines(subtitleLineCount);
                subtitleView.setText(subtitleLineCount > 0 ? article.getTeaser() : null);

                // A listener is added on every bind with a subtitle.
                subtitleView.addOnLayoutChangeListener(new EllipsizeOnLayoutListener(this, subtitleView, imgHeight, subtitleLineCount));
            }

        }
    }

    /**
     * Returns the image view's existing layout params unchanged, whatever the measured width.
     */
    @Override
    public ViewGroup.LayoutParams measureLayoutParams(int measuredWidth, Article2 layout) {
        return imageView.getLayoutParams();
    }

    @Override
    public void applyTextStyle() {
        super.applyTextStyle();
        if (titleView != null) {
            // Base size is 18 sp, added to the user settings' getTextViewScale().
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, PressApp.instance.getUserSettings().getTextViewScale() + 18);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    @Override
    public boolean isCollapsible() {
        return false;
    }

    /**
     * Like isCollapsible, the row never expands.
     */
    @Override
    public boolean isExpandable() {
        return false;
    }
}
