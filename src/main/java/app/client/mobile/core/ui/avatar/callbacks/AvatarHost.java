package app.client.mobile.core.ui.avatar.callbacks;

import android.content.Intent;
import android.widget.ImageView;

/**
 * The screen that hosts an AvatarEditor: it shows the avatar and starts the pickers for a result.
 */
public interface AvatarHost {

    ImageView getAvatarView();

    void startActivityForResult(Intent intent, int requestCode);
}
