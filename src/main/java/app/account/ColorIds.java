package app.account;

/**
 * Colour resource ids by name. Each is a compile-time constant that res/values/public.xml pins to
 * the same number, so it equals R.color.<name>.
 */
public final class ColorIds {
    public static final int settings_action_red = 2131099673;
}
