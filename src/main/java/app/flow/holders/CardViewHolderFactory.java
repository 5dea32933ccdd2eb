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
    public ParallaxItemViewHolder<?> createHolder(ViewGroup viewGroup, int i) {
        ParallaxItemViewHolder<?> parallaxItemViewHolder;
        if (i == 101) {
            parallaxItemViewHolder = RelatedStoriesHolder.create(viewGroup);
            parallaxItemViewHolder.bindBookmarked();
            return parallaxItemViewHolder;
        } else if (i == 102) {
            parallaxItemViewHolder = SmallArticleBlock.create(viewGroup);
            parallaxItemViewHolder.bindBookmarked();
            return parallaxItemViewHolder;
        } else if (i == 103) {
            parallaxItemViewHolder = CompactArticleBlock.create(viewGroup);
            parallaxItemViewHolder.bindBookmarked();
            return parallaxItemViewHolder;
        } else if (i == 104) {
            parallaxItemViewHolder = ImageArticleBlock.create(viewGroup);
            parallaxItemViewHolder.bindBookmarked();
            return parallaxItemViewHolder;
        } else if (i == 106) {
            parallaxItemViewHolder = ArticleFlowHolder.create(viewGroup);
            parallaxItemViewHolder.bindBookmarked();
            return parallaxItemViewHolder;
        } else if (i == 2) {
            parallaxItemViewHolder = ArticleHolder.Companion.create(viewGroup);
            parallaxItemViewHolder.bindBookmarked();
            return parallaxItemViewHolder;
        } else {
            ParallaxItemViewHolder<?> parallaxItemViewHolder2 = super.createHolder(viewGroup, i);
            return parallaxItemViewHolder2;
        }
    }
}
