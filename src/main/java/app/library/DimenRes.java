package app.library;

/**
 * Dimension resource ids by name. Each is a compile-time constant that res/values/public.xml pins
 * to the same number, so it equals R.dimen.<name>.
 */
public final class DimenRes {
    public static final int publications_title_large_font = 2131165213;
    public static final int publications_title_small_font = 2131165217;
}
