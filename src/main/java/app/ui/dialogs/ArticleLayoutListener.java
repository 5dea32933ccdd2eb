/*
 * Builds the styled text of one article for a CopyArticleView once that view has been laid out,
 * then sets it on the view's contentView. It runs on the first global layout and unregisters
 * itself straight away. It then appends the title, the subtitle, an info block and the indented
 * body paragraphs into one SpannableStringBuilder. The info block holds the issue title and byline
 * between two marker spans sized to the view's width. Start and end offsets are recorded along the
 * way so that size and colour spans can be laid over each part.
 */
package app.ui.dialogs;

import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.ViewTreeObserver;

import com.evsanor.pressreader.android.reading.seltanix.dialog.CopyArticleView;

import app.issue.page.Article;
import app.issue.page.Issue;
import app.issue.page.TextBlock;
import app.publications.flow.PageNumberSpan;

public class ArticleLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final CopyArticleView view;
    public final Article article;


    public ArticleLayoutListener(CopyArticleView view, Article article) {
        this.view = view;
        this.article = article;
    }
    @Override
    public void onGlobalLayout() {
        // Removing the listener first means the text is built only once. The layout pass matters
        // because the marker spans below read contentView.getWidth(), which is zero before layout.
        this.view.contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        CopyArticleView view = this.view;
        Article article = this.article;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (article.getTitle() != null && !article.getTitle().isEmpty()) {
            builder.append(article.getTitle().text).append("\n\n");
        }
        // At this point the builder holds only the title, so both spans cover just the title. For
        // example, a title "Ab" gives "Ab\n\n" and spans from 0 to 4. With no title the range is 0
        // to 0.
        builder.setSpan(new StyleSpan(1), 0, builder.length(), 33);
        // applyDimension turns the size into pixels using the screen's display metrics. Every size
        // span below uses the same conversion.
        builder.setSpan(new AbsoluteSizeSpan((int) TypedValue.applyDimension(2, 26.0F,
                view.getResources().getDisplayMetrics())), 0, builder.length(), 33);
        int subtitleStart = builder.length();
        TextBlock subtitle = article.subtitle;
        if (subtitle != null && !subtitle.isEmpty()) {
            builder.append(article.subtitle.text).append("\n\n");
            builder.setSpan(new AbsoluteSizeSpan((int) TypedValue.applyDimension(2, 22.0F,
                    view.getResources().getDisplayMetrics())), subtitleStart, builder.length(), 33);
        }
        int infoStart = builder.length();
        // full-width span before the issue and byline block
        builder.append(" ");
        // The span covers only the single space just appended (from length-1 to length) and is
        // given the content width.
        builder.setSpan(new PageNumberSpan(view.contentView.getWidth()), builder.length() - 1, builder.length(), 33);
        Issue issue = article.issue;
        if (issue != null) {
            // The issue title and the byline are appended back to back with no separator between
            // them.
            builder.append(issue.title);
        }
        TextBlock byline = article.byline;
        if (byline != null && !byline.isEmpty()) {
            builder.append(article.byline.text);
        }
        builder.append("\n");
        // full-width span after the issue and byline block
        builder.append(" ");
        builder.setSpan(new PageNumberSpan(view.contentView.getWidth()), builder.length() - 1, builder.length(), 33);
        builder.append("\n");
        // infoEnd falls after the second marker and its newline. The grey colour and the small
        // size below apply only from infoStart to here.
        int infoEnd = builder.length();
        builder.append("\n");
        builder.append("\n");
        int bodyStart = builder.length();
        // Any exception from getParagraphs or from the loop is swallowed. The title and info still
        // show, along with whatever body text was appended before the failure.
        try {
            for (String paragraph : article.getParagraphs()) {
                builder.append("\t\t").append(paragraph).append("\n");
            }
        } catch (Exception e) {}
        builder.setSpan(new AbsoluteSizeSpan((int) TypedValue.applyDimension(2, 18.0F,
                view.getResources().getDisplayMetrics())), bodyStart, builder.length(), 33);
        // This colour is set over the whole text first. The next colour span is added later and
        // covers only the info range.
        builder.setSpan(new ForegroundColorSpan(-16777216), 0, builder.length(), 33);
        builder.setSpan(new ForegroundColorSpan(-7829368), infoStart, infoEnd, 33);
        builder.setSpan(new AbsoluteSizeSpan((int) TypedValue.applyDimension(2, 12.0F,
                view.getResources().getDisplayMetrics())), infoStart, infoEnd, 33);
        view.contentView.setText(builder);
    }

}
