package app.core;

/**
 * View id resource ids by name. Each is a compile-time constant that res/values/public.xml pins to
 * the same number, so it equals R.id.<name>.
 */
public final class ViewIds {
    public static final int checkbox = 2131362041;
    public static final int paralax_placeholder = 2131362612;
    public static final int title = 2131363092;
}
