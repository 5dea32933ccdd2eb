package app.library;

/**
 * Drawable resource ids by name. Each is a compile-time constant that res/values/public.xml pins
 * to the same number, so it equals R.drawable.<name>.
 */
public final class DrawableRes {
    public static final int am_removeissues = 2131230822;
    public static final int i_edit_dark = 2131230945;
}
