/*
 * On click, reports the stored name as a user click through the FlowBlockListener cast to
 * UserViewHolder2.UserClickListener. The OpinionHolder argument is not kept.
 */
package app.campaign.ui;

import android.view.View;

import app.ui.dialogs.UserViewHolder2;
import pelridor.settings.FlowBlockListener;

public class NameClickListener implements View.OnClickListener {
    public final FlowBlockListener callbacks;
    public final String name;

    public NameClickListener(OpinionHolder holder, FlowBlockListener callbacks, String name) {
        this.callbacks = callbacks;
        this.name = name;
    }

    @Override
    public void onClick(View v) {
        // A null listener passes the cast and is caught by the check below, making the click a
        // no-op. A listener that is not a UserClickListener throws ClassCastException here.
        UserViewHolder2.UserClickListener listener = (UserViewHolder2.UserClickListener)callbacks;
        if (listener != null){
            listener.onUserClick(name);
        }
    }
}
