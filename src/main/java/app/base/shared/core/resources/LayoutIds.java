package app.base.shared.core.resources;

/**
 * Layout resource ids by name. Each is a compile-time constant that res/values/public.xml pins to
 * the same number, so it equals R.layout.<name>.
 */
public final class LayoutIds {
    public static final int order_hot_zone_logo = 2131558512;
    public static final int order_title_layout = 2131558513;
}
