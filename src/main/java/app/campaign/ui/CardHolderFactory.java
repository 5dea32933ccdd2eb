/*
 * Builds a new card holder for an integer view type by calling the matching holder's static create
 * method with the parent. Every result is a ParallaxItemViewHolder, so callers bind each card kind
 * through the same interface.
 */
package app.campaign.ui;

import android.view.ViewGroup;

public class CardHolderFactory {
    /**
     * Every view type the adapter reports must have a case here, because any other value,
     * including 0 and -1, reaches the default and throws IllegalArgumentException.
     */
    public ParallaxItemViewHolder createHolder( ViewGroup parent, int viewType) {
        switch (viewType) {
            case 2:
                return ArticleHolder.Companion.create(parent);
            // Types 1, 10 and 12 share one holder, and HomefeedSectionHolder tells the section
            // kinds apart from the bound block, not from the view type.
            case 1:
            case 10:
            case 12:
                return HomefeedSectionHolder.create(parent);
            case 3:
                return ChannelViewHolder.create(parent);
            case 5:
                return SearchEmptyHolder.create(parent);
            case 6:
                return FlowEndHolder.create(parent);
            case 9:
                return FavoriteCardHolder.create(parent);
            case 4:
                return OpinionHolder.create(parent);
            case 11:
                return ContinueSectionHolder.create(parent);
            case 101:
                return SmallArticleBlock.create(parent);
            case 102:
                return CompactArticleBlock.create(parent);
            case 103:
                return ImageArticleBlock.create(parent);
            case 104:
                return ArticleFlowHolder.create(parent);
            case 105:
                return HomefeedInvertHolder.create(parent);
            case 14:
                return RecommendedViewHolder.Companion.create(parent);
            // The two largest int values go to UnknownBlock and DebugStringBlock, well away from
            // the small codes above.
            case 2147483646:
                return UnknownBlock.create(parent);
            case 2147483647:
                return DebugStringBlock.create(parent);
            // Codes -4, -3 and -2 all build a LoadingHolder, each through a different factory
            // method.
            case -4:
                return LoadingHolder.createFullLoading(parent);
            case -3:
                return LoadingHolder.createManualLoading(parent);
            case -2:
                return LoadingHolder.createLoading(parent);
            case 7:
                return CampaignGiftHolder.create(parent);
            case 8:
                return PageSetViewHolder.create(parent);
            case 106:
                return ArticleCardBlock.create(parent);
            default:
                throw new IllegalArgumentException(viewType + " not implemented");
        }
    }
}
