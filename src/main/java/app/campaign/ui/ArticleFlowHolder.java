/*
 * Article view holder whose create factory inflates the article_flow_article layout detached from
 * the parent; all binding behaviour comes from the inherited ArticleHolder.
 */
package app.campaign.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.core.LayoutRes;

public class ArticleFlowHolder extends ArticleHolder {
    public static ArticleFlowHolder create(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.article_flow_article, parent, false);
        return new ArticleFlowHolder(v);
    }

    public ArticleFlowHolder(View itemView) {
        super(itemView);
    }

}
