/*
 * Opens the user-list dialog for an opinion's followers. OpinionHolder.showUserListDialog receives
 * the supporters title, the profile id, the callbacks, the recentlyJoined list, the stored count
 * and the "followers" key.
 */
package app.campaign.ui;

import android.view.View;

import app.core.StringResourceIds;
import pelridor.settings.FlowBlockListener;

public class FollowersClickListener implements View.OnClickListener {
    public final OpinionHolder holder;
    public final FlowBlockListener callbacks;
    /**
     * The total passed to the dialog, fixed when the listener is created rather than read at click
     * time.
     */
    public final int count;

    public FollowersClickListener(OpinionHolder holder, FlowBlockListener callbacks, int count) {
        this.holder = holder;
        this.callbacks = callbacks;
        this.count = count;
    }

    @Override
    public void onClick(View view) {
        holder.showUserListDialog(
                view.getContext(),
                StringResourceIds.supporters,
                holder.opinion.profile.id,
                callbacks,
                holder.opinion.recentlyJoined,
                count,
                "followers"
        );
    }
}
