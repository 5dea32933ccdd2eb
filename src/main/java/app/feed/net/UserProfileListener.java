package app.feed.net;

import android.sax.StartElementListener;

import com.evsanor.pressreader.android.core.Service;

import app.profile.UserProfile;

import org.xml.sax.Attributes;

/**
 * Reads the account-status element of get-user-profile into the profile: user name, e-mail and
 * account number. Missing attributes give null.
 */
public final class UserProfileListener implements StartElementListener {
    public final UserProfile profile;
    public final Service service;

    public UserProfileListener(UserProfile profile, Service service) {
        this.profile = profile;
        this.service = service;
    }

    @Override
    public void start(Attributes attributes) {
        profile.userName = attributes.getValue("user-name");
        profile.userEmail = attributes.getValue("email");
        profile.accountNumber = attributes.getValue("account-number");
    }
}
