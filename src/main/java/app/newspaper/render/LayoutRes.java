package app.newspaper.render;

/**
 * Layout resource ids by name. Each is a compile-time constant that res/values/public.xml pins to
 * the same number, so it equals R.layout.<name>.
 */
public final class LayoutRes {
    public static final int newspaper_view_navigation_panel = 2131558549;
    public static final int page_slider = 2131558550;
    public static final int page_slider_pages = 2131558551;
    public static final int page_view_toolbar = 2131558552;
    public static final int toc_popup = 2131558553;
    public static final int video_view = 2131558554;
    public static final int webview_video_view = 2131558555;
}
