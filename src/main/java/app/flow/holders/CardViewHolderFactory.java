/*
 * Builds the list holder for a flow row's view type. Six article types each get their own holder,
 * created from the parent ViewGroup and marked with bindBookmarked before it is returned. Every
 * other type goes to OemHubFlowBlockViewHolderFactory.
 */
package app.flow.holders;

import android.view.ViewGroup;

import app.campaign.ui.ArticleFlowHolder;
import app.campaign.ui.ArticleHolder;
import app.campaign.ui.CompactArticleBlock;
import app.campaign.ui.ImageArticleBlock;
import app.campaign.ui.ParallaxItemViewHolder;
import app.campaign.ui.RelatedStoriesHolder;
import app.campaign.ui.SmallArticleBlock;

public final class CardViewHolderFactory extends OemHubFlowBlockViewHolderFactory {
    @Override
    public ParallaxItemViewHolder<?> createHolder(ViewGroup viewGroup, int viewType) {
        ParallaxItemViewHolder<?> parallaxItemViewHolder;
        // Mapping: viewType 101 gives RelatedStoriesHolder, 102 SmallArticleBlock, 103
        // CompactArticleBlock, 104 ImageArticleBlock, 106 ArticleFlowHolder, and 2 gives
        // ArticleHolder through its Companion. There is no branch for 105.
        if (viewType == 101) {
            parallaxItemViewHolder = RelatedStoriesHolder.create(viewGroup);
            parallaxItemViewHolder.bindBookmarked();
            return parallaxItemViewHolder;
        } else if (viewType == 102) {
            parallaxItemViewHolder = SmallArticleBlock.create(viewGroup);
            parallaxItemViewHolder.bindBookmarked();
            return parallaxItemViewHolder;
        } else if (viewType == 103) {
            parallaxItemViewHolder = CompactArticleBlock.create(viewGroup);
            parallaxItemViewHolder.bindBookmarked();
            return parallaxItemViewHolder;
        } else if (viewType == 104) {
            parallaxItemViewHolder = ImageArticleBlock.create(viewGroup);
            parallaxItemViewHolder.bindBookmarked();
            return parallaxItemViewHolder;
        } else if (viewType == 106) {
            parallaxItemViewHolder = ArticleFlowHolder.create(viewGroup);
            parallaxItemViewHolder.bindBookmarked();
            return parallaxItemViewHolder;
        } else if (viewType == 2) {
            parallaxItemViewHolder = ArticleHolder.Companion.create(viewGroup);
            parallaxItemViewHolder.bindBookmarked();
            return parallaxItemViewHolder;
        } else {
            // Any type not matched above, 105 included, gets whatever the parent factory builds,
            // and this method does not call bindBookmarked on it.
            return super.createHolder(viewGroup, viewType);
        }
    }
}
