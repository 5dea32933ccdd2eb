/*
 * Row holder for a user profile that shows the nickname and avatar and enables the row with a
 * click handler only when the profile has an id. The no-argument bind clears any avatar image
 * loaded through the Glide module.
 */
package app.ui.dialogs;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evsanor.pressreader.android.core.graphics.glide.PRAppGlideModule;
import com.evsanor.pressreader.android.view.AvatarView;

import app.core.ResourceIds;
import app.profile.UserProfile;
import app.publications.flow.PageViewHolder;

public class UserViewHolder2 extends PageViewHolder {

    public interface UserClickListener {
        void onUserClick(String id);
    }

    public final AvatarView avatar;
    public final TextView username;

    public UserViewHolder2(View itemView) {
        super(itemView);

        avatar = itemView.findViewById(ResourceIds.avatar);
        username = itemView.findViewById(ResourceIds.username);
    }

    public void bind(UserProfile user, UserClickListener listener) {
        String name = user.nickname;
        String photoUrl = user.photoUrl;
        final String profileId = user.profileId;
        username.setText(name);
        avatar.setAvatar(name, photoUrl);

        // Rows whose profile id is null or empty are disabled and get no new click handler.
        if (TextUtils.isEmpty(profileId)) {
            itemView.setEnabled(false);
        }
        else {
            itemView.setEnabled(true);
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onUserClick(profileId);
                }
            });
        }
    }

    @Override
    public void bind() {
        Context context = itemView.getContext();
        // Clears the avatar's Glide request for this view's context.
        PRAppGlideModule.clear(context, avatar);
    }
}
