package app.resources;

/**
 * Dimension resource ids by name. Each is a compile-time constant that res/values/public.xml pins
 * to the same number, so it equals R.dimen.<name>.
 */
public final class DimenRes {
    public static final int publications_title_offset_x = 2131165214;
}
