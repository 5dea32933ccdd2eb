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
}
