package app.radio;

/**
 * Drawable resource ids by name. Each is a compile-time constant that res/values/public.xml pins to
 * the same number, so it equals R.drawable.<name>.
 */
public final class Drawables {
    public static final int ic_05x = 2131230956;
    public static final int ic_10x = 2131230957;
    public static final int ic_15x = 2131230958;
    public static final int ic_20x = 2131230959;
    public static final int ic_pause_black_24dp = 2131231078;
    public static final int ic_play_arrow_black_24dp = 2131231083;
}
