package app.core;

/**
 * Attribute resource ids by name. Each is a compile-time constant that res/values/public.xml pins
 * to the same number, so it equals R.attr.<name>.
 */
public final class AttrRes {
    public static final int colorPrimary = 2130771968;
    public static final int colorTintPrimary = 2130771969;
    public static final int listPopupWindowStyle = 2130771970;
    public static final int secondaryWindowBackground = 2130771971;
}
