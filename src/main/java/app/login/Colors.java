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
}
