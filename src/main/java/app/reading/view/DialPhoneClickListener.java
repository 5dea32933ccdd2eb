/*
 * Opens the phone dialer with a number filled in when a view is clicked; ACTION_DIAL only shows
 * the number and places no call.
 */
package app.reading.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evsanor.pressreader.android.reading.seltanix.views.SocialNetworksView;

public class DialPhoneClickListener implements View.OnClickListener {
    public final SocialNetworksView view;

    public final String phoneNumber;

    public DialPhoneClickListener(SocialNetworksView view, String phoneNumber) {
        this.view = view;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null));

        try {
            // Failures, such as no dialer app being installed, are swallowed, so the click then
            // does nothing.
            view.getContext().startActivity(intent);
        } catch (Exception e) { // ignored
        }
    }
}
