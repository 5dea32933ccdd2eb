/*
 * Base RecyclerView holder for page items. It keeps its item view in a field and leaves bind()
 * abstract, so each subclass fills the view itself.
 */
package app.publications.flow;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class PageViewHolder extends RecyclerView.ViewHolder {
    /** The holder's view (itemView). */
    public final View view;

    public PageViewHolder(View itemView) {
        super(itemView);
        this.view = itemView;
    }

    public abstract void bind();
}
