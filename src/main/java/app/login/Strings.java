/*
 * Exposes string resource ids as static int fields. The static initializer copies each id from the
 * app's generated R.string class on first use. The providers pass these ids to Context.getString,
 * either in their constructors or on each title and account-type call, so the text comes from that
 * context's resources.
 */
package app.login;

// String resource ids used by the login providers; the values come from the generated resources.
public final class Strings {
    public static int auth_bell;
    public static int onboarding_authorization_bell;
    public static int onboarding_authorization_email;
    public static int onboarding_authorization_facebook;
    public static int auth_facebook;
    public static int onboarding_authorization_google;
    public static int auth_google;

    static {
        auth_bell = com.evsanor.pressreader.android.R.string.auth_bell;
        onboarding_authorization_bell = com.evsanor.pressreader.android.R.string.onboarding_authorization_bell;
        onboarding_authorization_email = com.evsanor.pressreader.android.R.string.onboarding_authorization_email;
        onboarding_authorization_facebook = com.evsanor.pressreader.android.R.string.onboarding_authorization_facebook;
        auth_facebook = com.evsanor.pressreader.android.R.string.auth_facebook;
        onboarding_authorization_google = com.evsanor.pressreader.android.R.string.onboarding_authorization_google;
        auth_google = com.evsanor.pressreader.android.R.string.auth_google;
    }
}
