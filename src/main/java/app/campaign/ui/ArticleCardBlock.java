package app.campaign.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.core.R;

/**
 * Article holder that shows the article card inside a raised card; binding is inherited
 * unchanged from ArticleHolder.
 */
public class ArticleCardBlock extends ArticleHolder {

    public static ArticleCardBlock create(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_homefeed_card, parent, false);
        return new ArticleCardBlock(v);
    }

    public ArticleCardBlock(View itemView) {
        super(itemView);
    }
}
