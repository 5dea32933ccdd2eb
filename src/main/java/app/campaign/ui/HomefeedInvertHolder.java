/*
 * Article view holder whose create factory inflates the article_homefeed_invert layout detached
 * from the parent; everything else comes from the inherited ArticleHolder.
 */
package app.campaign.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.core.LayoutRes;

public class HomefeedInvertHolder extends ArticleHolder {

    public static HomefeedInvertHolder create(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.article_homefeed_invert, parent, false);
        return new HomefeedInvertHolder(v);
    }

    public HomefeedInvertHolder(View itemView) {
        super(itemView);
    }
}
