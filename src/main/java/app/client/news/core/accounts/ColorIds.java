package app.client.news.core.accounts;

/**
 * Colour resource ids by name. Each is a compile-time constant that res/values/public.xml pins to
 * the same number, so it equals R.color.<name>.
 */
public final class ColorIds {
    public static final int pressreader_main_green = 2131099671;
    public static final int white = 2131099679;
}
