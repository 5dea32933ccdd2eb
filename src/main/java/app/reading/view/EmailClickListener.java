package app.reading.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evsanor.pressreader.android.reading.seltanix.views.SocialNetworksView;

public class EmailClickListener implements View.OnClickListener {
    public final SocialNetworksView view;

    public final String email;

    public EmailClickListener(SocialNetworksView view, String email) {
        this.view = view;
        this.email = email;
    }

    @Override
    public void onClick(View v) {
        // ACTION_SENDTO with a mailto address opens a new message to it in the mail app.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));

        // Failures such as no app handling the intent are swallowed, so the click does nothing.
        try {
            view.getContext().startActivity(intent);
        } catch (Exception e) { // ignored
        }
    }
}
