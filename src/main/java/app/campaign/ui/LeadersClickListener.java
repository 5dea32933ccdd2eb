/*
 * Opens the user-list dialog for an opinion's leaders. It passes the opinion_leaders title, the
 * profile id, the callbacks, the holder's leaders list and the "leaders" key. The count is the
 * size of the JsonArray given at construction.
 */
package app.campaign.ui;

import android.view.View;

import app.core.StringResourceIds;
import com.google.gson.JsonArray;
import pelridor.settings.FlowBlockListener;

public class LeadersClickListener implements View.OnClickListener {
    public final OpinionHolder holder;
    public final FlowBlockListener callbacks;
    public final JsonArray leaders;

    public LeadersClickListener(OpinionHolder holder, FlowBlockListener callbacks, JsonArray leaders) {
        this.holder = holder;
        this.callbacks = callbacks;
        this.leaders = leaders;
    }

    @Override
    public void onClick(View view) {
        // Both leaders.size() and holder.opinion.leaders are read on each click, not captured at
        // construction.
        holder.showUserListDialog(
                view.getContext(),
                StringResourceIds.opinion_leaders,
                holder.opinion.profile.id,
                callbacks,
                holder.opinion.leaders,
                leaders.size(),
                "leaders"
        );
    }
}
