/*
 * Article holder whose layout carries a RelatedStoriesView. bind runs the inherited article
 * binding, then fills that view with the article's related articles and routes story taps and menu
 * taps to the action listener. applyParallaxEffect adds a horizontal slide of the story children
 * on top of a stepped parallax update.
 */
package app.campaign.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.article.util.ArticleUtils;
import app.articlehtml.ArticleHtmlController;
import app.core.LayoutRes;
import app.core.ResourceIds2;
import app.issue.page.Article;
import app.pdf.PdfDocumentController;
import app.reading.view.PageSizeCalculator;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.seltanix.views.RelatedStoriesView;
import seltanix.blocks.ArticleBlock;
import pelridor.settings.FlowBlockListener;

public class RelatedStoriesHolder extends ArticleHolder {

    /**
     * Null when the layout has no related_stories view, in which case bind stops after the
     * inherited binding.
     */
    public RelatedStoriesView relatedStoriesView;

    public static RelatedStoriesHolder create(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.article_homefeed_anchor, parent, false);
        return new RelatedStoriesHolder(v);
    }

    public RelatedStoriesHolder(View itemView) {
        super(itemView);
        relatedStoriesView = itemView.findViewById(ResourceIds2.related_stories);
    }

    /**
     * The step is offset divided by 5, and updateParallax runs only on the first call (step -1) or
     * when the step drops below the stored one; e.g. offsets 50 then 60 give one update, at step
     * 10.
     */
    @Override
    public void applyParallaxEffect(int offset) {
        if (parallaxView != null) {
            int step = offset / 5;
            int currentStep = this.parallaxStep;
            if (currentStep == -1 || currentStep > step) {
                this.parallaxStep = step;
                updateParallax(step);
            }
        }
        RelatedStoriesView view = relatedStoriesView;
        int shift;
        // A positive offset starts the slide at 40% of the container width and adds offset/4 with
        // two children or offset/3 otherwise; e.g. width 1000, three children and offset 90 give
        // 400 + 30 = 430.
        if (offset > 0) {
            int base = (int) (view.storiesContainer.getWidth() / 2.5);
            shift = offset / (view.storiesContainer.getChildCount() == 2 ? 4 : 3) + base;
        } else {
            shift = 0;
        }
        // children further to the left move by a larger step
        int remaining = Math.min(view.storiesContainer.getChildCount(), 3);
        int i = 0;
        while (i < view.storiesContainer.getChildCount()) {
            int spacing = ArticleUtils.scaleToDensity(30);
            int nextRemaining = remaining - 1;
            int translation = shift - spacing * remaining;
            // A child's translation is shift minus 30dp times its remaining count, e.g. 340, 370
            // and 400 for shift 430 at density 1. A result of zero or less, or a child that is not
            // already shifted right, resets to 0.
            if (translation <= 0 || !(view.storiesContainer.getChildAt(i).getTranslationX() > 0.0F)) {
                translation = 0;
            }
            view.storiesContainer.getChildAt(i).setTranslationX(translation);
            i++;
            remaining = nextRemaining;
        }
    }

    @Override
    public void bind(Service service, ArticleBlock article, FlowBlockListener actions, PdfDocumentController documentController, PageSizeCalculator pageSizeCalculator, ArticleHtmlController.ViewMode viewMode) {
        // The inherited binding runs first and still happens when relatedStoriesView is null.
        super.bind(service, article, actions, documentController, pageSizeCalculator, viewMode);
        if (relatedStoriesView == null) {
            return;
        }
        // Stories are laid out against the page width; a story tap calls onArticleClick, and a
        // menu tap calls onArticleMenu with the story and the anchor view.
        relatedStoriesView.bindStories(
                article.article.relatedArticles,
                pageSizeCalculator.width,
                new RelatedStoriesView.StoryListener() {
                    @Override
                    public void onStoryClick(Article story) {
                        actions.onArticleClick(story);
                    }

                    @Override
                    public void onStoryMenuClick(Article story, View anchor) {
                        actions.onArticleMenu(story, anchor);
                    }
                }
        );
    }
}
