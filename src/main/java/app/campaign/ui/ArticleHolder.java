/*
 * Binds one ArticleBlock to a feed card. The article's summary, teaser, masthead, date and best
 * image go into whichever views the inflated layout has, and click listeners route taps to the
 * FlowBlockListener. bind stores the block, sets text and controls, then calls bindLayout with the
 * calculator's chosen image, and finally runs bookmarkBinder. handleArticleAction reads the image
 * that bindLayout stored, so taps report the image of the latest bind. updateParallax separately
 * resizes the image frame.
 */
package app.campaign.ui;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evsanor.pressreader.android.core.Service;

import app.articlehtml.ArticleHtmlController.ViewMode;
import app.core.R;
import app.di.providers.PressApp;
import app.issue.page.Article;
import app.issue.page.Article2;
import app.pdf.PdfDocumentController;
import app.reading.view.PageSizeCalculator;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import pelridor.settings.FlowBlockListener;
import seltanix.blocks.ArticleBlock;

/**
 * Card of one article in a feed: its source masthead and date, title (the summary), teaser, best
 * image, and the comment, featured, share and bookmark controls. A tap on the card opens the
 * article; the subclasses change the layout and how many lines title and teaser share.
 */
public class ArticleHolder extends ParallaxItemViewHolder<ArticleBlock> {

    public static final Companion Companion = new Companion();

    /**
     * Static factory that inflates the plain article card layout without attaching it to the
     * parent.
     */
    public static final class Companion {
        public ArticleHolder create(ViewGroup parent) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_homefeed_article, parent, false);
            return new ArticleHolder(v);
        }
    }

    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView bodyView;
    public final TextView sourceView;
    public final TextView dateView;
    public final ImageView imageView;
    public final View contentView;
    public final View commentButton;
    public final View featuredButton;
    public final View shareButton;
    public final View moreButton;
    public final ImageView bookmarkIcon;
    public final View feedLabel;
    /** The image frame that shrinks with the parallax offset (null in layouts without one). */
    public final View parallaxView;
    public int parallaxStep = -1;

    public ArticleBlock block;
    /** The image chosen for the card by the last bindLayout. */
    public Article2 layout;
    /** Set by bindBookmarked(); draws the bookmark state after each bind. */
    public Function1<? super ArticleHolder, Unit> bookmarkBinder;

    /**
     * Any of these lookups can return null when the layout lacks that id, which is why every use
     * below checks for null first.
     */
    public ArticleHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.title);
        subtitleView = itemView.findViewById(R.id.subtitle);
        bodyView = itemView.findViewById(R.id.article_body);
        sourceView = itemView.findViewById(R.id.source);
        dateView = itemView.findViewById(R.id.date);
        imageView = itemView.findViewById(R.id.image);
        contentView = itemView.findViewById(R.id.content);
        commentButton = itemView.findViewById(R.id.article_comments);
        featuredButton = itemView.findViewById(R.id.article_featured);
        shareButton = itemView.findViewById(R.id.share_button);
        moreButton = itemView.findViewById(R.id.more);
        bookmarkIcon = itemView.findViewById(R.id.bookmark_icon);
        feedLabel = itemView.findViewById(R.id.feed_label);
        parallaxView = itemView.findViewById(R.id.image_container);
    }

    /**
     * Opens the article with the image the card shows.
     */
    public static void handleArticleAction(ArticleHolder holder, Article article, FlowBlockListener listener) {
        // With no listener, a tap does nothing.
        if (listener != null) {
            listener.onArticleBlockAction(article, holder.layout);
        }
    }

    /**
     * Empty on purpose; cards are filled only through the overloads that receive an ArticleBlock.
     */
    @Override
    public void bind() {
    }

    @Override
    public void bind(Service session, ArticleBlock model, FlowBlockListener listener, PdfDocumentController controller,
                     PageSizeCalculator layoutCalculator, ViewMode viewMode) {
        // The session is not needed, so the call drops it and delegates.
        bind(model, listener, controller, layoutCalculator, viewMode);
    }

    public void bind(final ArticleBlock block, final FlowBlockListener listener, PdfDocumentController pdfView,
                     PageSizeCalculator sizeCalculator, ViewMode layout) {
        // The block is stored before anything else so that callbacks and subclasses can read the
        // current block.
        this.block = block;
        final Article article = block.article;
        // Runs on every bind, so a recycled card picks up the current text scale.
        applyTextStyle();

        if (titleView != null) {
            // A missing summary sets the title to null, which clears any text left from the
            // previous article.
            titleView.setText(article.getSummary() != null ? article.getSummary().text : null);
        }
        // When doInitDescription returns false, the subtitle keeps whatever the layout or a
        // subclass put there.
        if (subtitleView != null && doInitDescription()) {
            String teaser = article.getTeaser();
            subtitleView.setText(teaser);
            // A null or empty teaser hides the view with GONE, so it takes no space.
            subtitleView.setVisibility(teaser == null || teaser.isEmpty() ? View.GONE : View.VISIBLE);
        }
        if (sourceView != null && article.issue != null) {
            ArticleViewHelper.Companion.bindSourceImage(article.issue, sourceView, false);
        }
        if (dateView != null && article.issue != null && article.issue.date != null) {
            dateView.setText(ArticleViewHelper.Companion.getIssueDate(itemView.getContext(), article.issue));
        }
        if (commentButton != null) {
            // The button appears only for commentable articles; its tap passes null as the second
            // argument.
            commentButton.setVisibility(article.isCommentable() ? View.VISIBLE : View.GONE);
            commentButton.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onArticleAction(article, null);
                }
            });
        }
        if (featuredButton != null) {
            // The feed label gets its listener only in layouts that also have a featured button.
            featuredButton.setVisibility(article.featured ? View.VISIBLE : View.GONE);
            featuredButton.setOnClickListener(v -> handleArticleAction(this, article, listener));
            if (feedLabel != null) {
                feedLabel.setOnClickListener(new HolderFeaturedClickListener(this, article, listener));
            }
        }
        if (shareButton != null) {
            shareButton.setOnClickListener(new ArticleShareClickListener(this, article, listener));
        }
        if (moreButton != null) {
            moreButton.setOnClickListener(new ArticleActionClickListener(this, article, listener));
        }
        // A tap anywhere on the card opens the article, exactly as the featured button does.
        itemView.setOnClickListener(v -> handleArticleAction(this, article, listener));
        // The long click counts as consumed only when a listener exists; without one it returns
        // false, so the event is not swallowed.
        itemView.setOnLongClickListener(v -> {
            if (listener != null) {
                listener.onArticleLongClickView(article, v);
            }
            return listener != null;
        });

        // With no calculator the image is null, and bindLayout then hides the image view.
        bindLayout(pdfView, sizeCalculator, sizeCalculator != null ? sizeCalculator.selectBestImage(article) : null);

        // Runs last, so the bookmark state is drawn after the block and image for this bind are
        // set.
        if (bookmarkBinder != null) {
            bookmarkBinder.invoke(this);
        }
    }

    /**
     * Whether bind fills the teaser (description) view; a subclass may leave it as its layout has it.
     */
    public boolean doInitDescription() {
        return true;
    }

    /**
     * Sizes the image frame for the chosen image and loads it; without an image the frame is
     * hidden.
     */
    public void bindLayout(PdfDocumentController pdfView, PageSizeCalculator sizeCalculator, Article2 layout) {
        // The image is stored even when the layout has no image view, so handleArticleAction still
        // reports it.
        this.layout = layout;
        if (imageView == null) {
            return;
        }
        if (layout == null || layout.url == null) {
            imageView.setVisibility(View.GONE);
            // The pending or shown Glide load is cleared so a recycled card does not show the
            // previous article's image.
            Glide.with(itemView.getContext()).clear(imageView);
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        // Without a calculator it falls back to the card's own width, which can be 0 if the view
        // has not been laid out yet.
        int width = sizeCalculator != null ? sizeCalculator.width : itemView.getWidth();
        imageView.setLayoutParams(measureLayoutParams(width, layout));
        Glide.with(itemView.getContext()).load(layout.url).into(imageView);
    }

    /**
     * Full width, with the height of the image's own proportions (4:3 when they are unknown).
     */
    public ViewGroup.LayoutParams measureLayoutParams(int measuredWidth, Article2 layout) {
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        // For example, width 1080 with 24 px padding on each side gives 1032.
        int width = measuredWidth - itemView.getPaddingLeft() - itemView.getPaddingRight();
        lp.width = width;
        if (layout.rect != null && layout.rect.width > 0) {
            // The product is computed as a long to avoid int overflow; a 1032 px width and an
            // 800×600 rect give 1032*600/800 = 774.
            lp.height = (int) ((long) width * layout.rect.height / layout.rect.width);
        } else {
            // The 4:3 fallback: 1032*3/4 = 774.
            lp.height = width * 3 / 4;
        }
        return lp;
    }

    /**
     * Text sizes follow the reader's font scale: title 16 sp, teaser 14 sp.
     */
    public void applyTextStyle() {
        if (titleView != null) {
            // The scale is added to the base size, so a scale of 2 gives an 18 sp title and a 16
            // sp teaser.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, PressApp.instance.getUserSettings().getTextViewScale() + 16);
        }
        if (subtitleView != null) {
            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, PressApp.instance.getUserSettings().getTextViewScale() + 14);
        }
    }

    /**
     * Shrinks the image frame by the parallax step; zero or less hides it.
     */
    public void updateParallax(int step) {
        if (parallaxView == null) {
            return;
        }
        ViewGroup.LayoutParams params = parallaxView.getLayoutParams();
        if (step <= 0) {
            parallaxView.setVisibility(View.GONE);
        } else {
            // The step is used directly as the frame height in pixels; for example, step 120 shows
            // a 120 px frame.
            params.height = step;
            parallaxView.setLayoutParams(params);
            parallaxView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This holder and the next two return true here; a subclass can override them.
     */
    public boolean isCollapsible() {
        return true;
    }

    public boolean isExpandable() {
        return true;
    }

    public boolean canSwipe() {
        return true;
    }
}
