/*
 * Exposes drawable resource ids as static int fields for the login providers' getters. The static
 * initializer copies each id from the app's generated R.drawable class on first use. Since the
 * fields are not final, callers read them at run time instead of compiling the ids in.
 */
package app.login;

// Drawable resource ids used by the login providers; the values come from the generated resources.
public final class Drawables {
    public static int ic_bell;
    public static int ic_btn_bell;
    public static int ic_mail_icon;
    public static int ic_facebook;
    public static int ic_facebook_icon;
    public static int ic_google_icon;
    public static int ic_logo_googleg_48_dp;

    static {
        ic_bell = com.evsanor.pressreader.android.R.drawable.ic_bell;
        ic_btn_bell = com.evsanor.pressreader.android.R.drawable.ic_btn_bell;
        ic_mail_icon = com.evsanor.pressreader.android.R.drawable.ic_mail_icon;
        ic_facebook = com.evsanor.pressreader.android.R.drawable.ic_facebook;
        ic_facebook_icon = com.evsanor.pressreader.android.R.drawable.ic_facebook_icon;
        ic_google_icon = com.evsanor.pressreader.android.R.drawable.ic_google_icon;
        ic_logo_googleg_48_dp = com.evsanor.pressreader.android.R.drawable.ic_logo_googleg_48_dp;
    }
}
