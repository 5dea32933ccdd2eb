package app.opinion;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.view.ButtonEx;

import app.core.R;
import app.core.StringResourceIds;

/**
 * Row of one opinion in a list (search results, suggestions, an opinion's related opinions, a
 * comment's opinion): its text, follower count and support button. The binder (OpinionItemBinder)
 * wires the row's clicks.
 */
public class OpinionItemHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final TextView countView;
    public final ButtonEx supportButton;
    /** The row's action area (the support button and its count). */
    public final View actionsView;

    public OpinionItemBinder binder;
    public Opinion opinion;

    public OpinionItemHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.opinion_title);
        countView = itemView.findViewById(R.id.opinion_count);
        supportButton = itemView.findViewById(R.id.opinion_btn_support);
        actionsView = itemView.findViewById(R.id.actions);
    }

    public void bind(Opinion opinion) {
        this.opinion = opinion;
        update(opinion);
    }

    /**
     * Shows the opinion's current text, follower count and whether the reader supports it.
     */
    public void update(Opinion opinion) {
        if (titleView != null) {
            titleView.setText(opinion.text);
        }
        if (countView != null) {
            countView.setText(String.valueOf(opinion.count));
        }
        if (supportButton != null) {
            supportButton.setContent(opinion.followed ? StringResourceIds.supporting : StringResourceIds.support_now, 0, opinion.followed);
        }
    }
}
