package app.radio;

/**
 * View id resource ids by name. Each is a compile-time constant that res/values/public.xml pins to
 * the same number, so it equals R.id.<name>.
 */
public final class RadioIds {
    public static final int page_preview = 2131362601;
    public static final int page_preview_fog = 2131362606;
}
