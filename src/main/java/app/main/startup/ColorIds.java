package app.main.startup;

/**
 * Colour resource ids by name. Each is a compile-time constant that res/values/public.xml pins to
 * the same number, so it equals R.color.<name>.
 */
public final class ColorIds {
    public static final int navigation_text_color_disabled = 2131099666;
    public static final int pressreader_main_green = 2131099671;
    public static final int toolbar_bg = 2131099675;
    public static final int toolbar_bg_scrolled = 2131099676;
}
