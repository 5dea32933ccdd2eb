package app.publications.flow;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class PageViewHolder extends RecyclerView.ViewHolder {
    public PageViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Takes no arguments; subclasses bind from their own fields.
     */
    public abstract void bind();
}
