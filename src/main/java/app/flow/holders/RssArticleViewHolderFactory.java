/*
 * Shows every article type with one RSS layout. View types 2 and 101 through 106 each inflate
 * rss_article into an RssArticleViewHolder marked with bindBookmarked, and all other types go to
 * the parent factory.
 */
package app.flow.holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.campaign.ui.ParallaxItemViewHolder;
import app.main.startup.LayoutIds;
import seltanix.blocks.ArticleBlock;

public final class RssArticleViewHolderFactory extends OemHubFlowBlockViewHolderFactory {
    @Override
    public ParallaxItemViewHolder<?> createHolder(ViewGroup viewGroup, int viewType) {
        // Every article view type is shown with the RSS article layout
        switch (viewType) {
            case 2:
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
            case 106:
                LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
                // attachToRoot is false because the parent only supplies layout params and the
                // list attaches the view itself.
                View inflate = from.inflate(LayoutIds.rss_article, viewGroup, false);
                ParallaxItemViewHolder<ArticleBlock> holder = new RssArticleViewHolder(inflate);
                holder.bindBookmarked();
                return holder;
        }
        return super.createHolder(viewGroup, viewType);
    }
}
