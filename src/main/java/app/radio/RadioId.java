package app.radio;

/**
 * View id resource ids by name. Each is a compile-time constant that res/values/public.xml pins to
 * the same number, so it equals R.id.<name>.
 */
public final class RadioId {
    public static final int article_preview_image = 2131361890;
}
