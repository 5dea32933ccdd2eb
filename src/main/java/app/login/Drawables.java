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
}
