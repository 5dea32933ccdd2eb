package app.newspaper.render;

/**
 * Colour resource ids by name. Each is a compile-time constant that res/values/public.xml pins to
 * the same number, so it equals R.color.<name>.
 */
public final class DrawableRes {
    public static final int black = 2131099648;
    public static final int grey_3 = 2131099680;
}
