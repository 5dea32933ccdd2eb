/*
 * One-shot layout listener that trims a line of text. On its first callback it compares
 * originalLines with the holder's body height plus this text view's height minus 5dp. If that sum
 * is larger, one line is taken from the text view's limit, or, when maxLines is below 1, from the
 * holder's body view instead.
 */
package app.campaign.ui;

import android.view.View;
import android.widget.TextView;

import app.article.util.ArticleUtils;

public class EllipsizeOnLayoutListener implements View.OnLayoutChangeListener {

    public final ImageArticleBlock holder;
    public final TextView textView;
    public final int originalLines;
    public final int maxLines;

    public EllipsizeOnLayoutListener(ImageArticleBlock holder, TextView textView, int originalLines, int maxLines) {
        this.holder = holder;
        this.textView = textView;
        this.originalLines = originalLines;
        this.maxLines = maxLines;
    }

    @Override
    public void onLayoutChange(final View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Removed first, so the setMaxLines calls below, which change layout, cannot run this
        // listener again.
        textView.removeOnLayoutChangeListener(this);
        final int padding = ArticleUtils.scaleToDensity(5);
        int textHeight = textView.getHeight();
        if (this.originalLines < holder.bodyView.getHeight() + textHeight - padding) {
            if (maxLines >= 1) {
                textView.setMaxLines(maxLines - 1);
                // When the new limit is 0, for example maxLines of 1 becoming 0, the text is
                // cleared instead of kept.
                textView.setText(textView.getMaxLines() > 0 ? textView.getText() : null);
            } else {
                holder.bodyView.setMaxLines(holder.bodyView.getMaxLines() - 1);
            }
        }
    }
}
