/*
 * A plain full-width, vertically centred text row built in code, with no layout resource.
 */
package app.opinion;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.article.util.ArticleUtils;
import app.publications.flow.PageViewHolder;

/**
 * "More..." row under a list of search results; the adapter sets its text and click.
 */
public class MoreViewHolder extends PageViewHolder {
    public final TextView titleView;

    public MoreViewHolder(Context context) {
        super(new TextView(context));
        titleView = (TextView) itemView;
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        // The same padding goes on all four sides: 14 scaled to the screen density.
        int padding = ArticleUtils.scaleToDensity(14);
        titleView.setPadding(padding, padding, padding, padding);
        // The row fills the list's width and grows to fit its text.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void bind() {
        // A recycled row drops the previous click here, so any click set before bind is lost.
        itemView.setOnClickListener(null);
    }
}
