/*
 * Reports the stored section string as a user click. On click, the FlowBlockListener is cast to
 * UserViewHolder2.UserClickListener and, if it is not null, onUserClick receives the section. The
 * OpinionHolder argument is not kept.
 */
package app.campaign.ui;

import android.view.View;

import app.ui.dialogs.UserViewHolder2;
import pelridor.settings.FlowBlockListener;

public class SectionClickListener implements View.OnClickListener {
    public final FlowBlockListener callbacks;
    public final String section;

    public SectionClickListener(OpinionHolder holder, FlowBlockListener callbacks, String section) {
        this.callbacks = callbacks;
        this.section = section;
    }

    @Override
    public void onClick(View v) {
        UserViewHolder2.UserClickListener listener = (UserViewHolder2.UserClickListener)callbacks;
        if (listener != null) {
            listener.onUserClick(section);
        }
    }
}
