/*
 * Shows each item of a list as one text row and reports taps on it; subclasses supply each item's
 * text and decide what a tap does.
 */
package app.publications.details;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.article.util.ArticleUtils;

/**
 * The lists of the filter popup (countries, languages, regions, genres): one text row per item;
 * a tap on a row reports its item.
 */
public abstract class TextListAdapter<T> extends RecyclerView.Adapter<TextListAdapter.TextHolder> {
    /**
     * Held as passed in, not copied; the row count and the bound rows follow this list.
     */
    public final List<T> items;

    public TextListAdapter(List<T> items) {
        this.items = items;
    }

    public abstract String getText(T item);

    public abstract void onItemClick(T item);

    @Override
    public TextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        // Vertical padding is half the horizontal one, so rows stay compact while the text keeps
        // its side margins.
        int padding = ArticleUtils.scaleToDensity(16);
        view.setPadding(padding, padding / 2, padding, padding / 2);
        view.setTextSize(16);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new TextHolder(view);
    }

    @Override
    public void onBindViewHolder(TextHolder holder, int position) {
        final T item = items.get(position);
        ((TextView) holder.itemView).setText(getText(item));
        // A fresh listener is set on every bind, so a recycled row reports the item now bound to
        // it rather than the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class TextHolder extends RecyclerView.ViewHolder {
        public TextHolder(View view) {
            super(view);
        }
    }
}
