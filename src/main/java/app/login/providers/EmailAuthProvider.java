/*
 * Configures SocialAuthProvider for the web-dialog flow under the key "email", using one string
 * resource for both title and account-type description. All sign-in behaviour is inherited. The
 * overrides only return fixed ids: getPriority and getIconResId share one drawable, and the last
 * three getters share one colour.
 */
package app.login.providers;

import android.content.Context;

import app.login.Colors;
import app.login.Drawables;
import app.login.Strings;

public class EmailAuthProvider extends SocialAuthProvider {
    public EmailAuthProvider(Context context) {
        super("email", context.getString(Strings.onboarding_authorization_email), context.getString(Strings.onboarding_authorization_email), false);
    }

    @Override
    public int getPriority() {
        return Drawables.ic_mail_icon;
    }

    @Override
    public int getIconResId() {
        return Drawables.ic_mail_icon;
    }

    @Override
    public int getSortOrder() {
        return Colors.white;
    }

    @Override
    public int getRequestCode() {
        return Colors.email_color;
    }

    @Override
    public int getLogoResId() {
        return Colors.email_color;
    }

    @Override
    public int getDescriptionResId() {
        return Colors.email_color;
    }
}
