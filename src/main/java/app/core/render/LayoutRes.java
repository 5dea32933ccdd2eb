package app.core.render;

/**
 * Layout resource ids by name. Each is a compile-time constant that res/values/public.xml pins to
 * the same number, so it equals R.layout.<name>.
 */
public final class LayoutRes {
    public static final int page_slider_compact = 2131558515;
    public static final int page_slider_compact_pages = 2131558516;
    public static final int page_slider_page = 2131558517;
    public static final int page_slider_page_compact = 2131558518;
}
