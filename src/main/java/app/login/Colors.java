/*
 * Exposes colour resource ids as static int fields for the login providers' resource getters. The
 * static initializer copies each id from the app's generated R.color class when Colors is first
 * used. Because these fields are not final, callers read them at run time rather than having the
 * ids compiled into their own classes.
 */
package app.login;

// Colour resource ids used by the login providers; the values come from the generated resources.
public final class Colors {
    public static int white;
    public static int bell_color;
    public static int bell;
    public static int email_color;
    public static int facebook_color;
    public static int fb_color_blue;
    public static int google_plus_signin_text;
    public static int google_color;
    public static int google_plus_signin_border;
    public static int google_plus_signin_bg;

    static {
        // Each field holds an id for a Context or Resources lookup, not a colour value itself.
        white = com.evsanor.pressreader.android.R.color.white;
        bell_color = com.evsanor.pressreader.android.R.color.bell_color;
        bell = com.evsanor.pressreader.android.R.color.bell;
        email_color = com.evsanor.pressreader.android.R.color.email_color;
        facebook_color = com.evsanor.pressreader.android.R.color.facebook_color;
        fb_color_blue = com.evsanor.pressreader.android.R.color.fb_color_blue;
        google_plus_signin_text = com.evsanor.pressreader.android.R.color.google_plus_signin_text;
        google_color = com.evsanor.pressreader.android.R.color.google_color;
        google_plus_signin_border = com.evsanor.pressreader.android.R.color.google_plus_signin_border;
        google_plus_signin_bg = com.evsanor.pressreader.android.R.color.google_plus_signin_bg;
    }
}
