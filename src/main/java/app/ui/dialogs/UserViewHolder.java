/*
 * Row holder for a user list that keeps the username text view and hides the avatar view once,
 * when the holder is created.
 */
package app.ui.dialogs;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.client.mobile.main.ViewIds;

public class UserViewHolder extends RecyclerView.ViewHolder {

    public final TextView usernameView;

    public UserViewHolder(View view) {
        super(view);
        this.usernameView = (TextView) view.findViewById(ViewIds.username);

        view.findViewById(ViewIds.avatar).setVisibility(View.GONE);
    }
}
