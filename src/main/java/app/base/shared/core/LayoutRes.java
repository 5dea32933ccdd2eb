package app.base.shared.core;

/**
 * Layout resource ids by name. Each is a compile-time constant that res/values/public.xml pins to
 * the same number, so it equals R.layout.<name>.
 */
public final class LayoutRes {
    public static final int list_layout = 2131558471;
    public static final int logoloader = 2131558483;
    public static final int navigation_bar_button = 2131558495;
}
