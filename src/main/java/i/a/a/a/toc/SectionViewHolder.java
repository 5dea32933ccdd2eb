package i.a.a.a.toc;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.newspaper.render.ViewIds;

/**
 * One row of the table of contents: the section's title and its page range.
 */
public final class SectionViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final TextView pagesView;

    public SectionViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(ViewIds.title);
        pagesView = itemView.findViewById(ViewIds.pages);
    }
}
