/*
 * Configures SocialAuthProvider for the web-dialog flow under the provider key "bell", taking its
 * title and account-type text from string resources. The getters return fixed ids from Drawables
 * and Colors, and getLogoResId and getDescriptionResId both return the same colour id.
 */
package app.login.providers;

import android.content.Context;

import app.login.Colors;
import app.login.Drawables;
import app.login.Strings;

public class BellAuthProvider extends SocialAuthProvider {
    public BellAuthProvider(Context context) {
        super("bell", context.getString(Strings.auth_bell), context.getString(Strings.onboarding_authorization_bell), false);
    }

    @Override
    public int getPriority() {
        return Drawables.ic_bell;
    }

    @Override
    public int getIconResId() {
        return Drawables.ic_btn_bell;
    }

    @Override
    public int getSortOrder() {
        return Colors.white;
    }

    @Override
    public int getRequestCode() {
        return Colors.bell_color;
    }

    @Override
    public int getLogoResId() {
        return Colors.bell;
    }

    @Override
    public int getDescriptionResId() {
        return Colors.bell;
    }
}
