package app;

/**
 * Drawable resource ids by name. Each is a compile-time constant that res/values/public.xml pins to
 * the same number, so it equals R.drawable.<name>.
 */
public final class AppDrawables {
    public static final int issue_shadow = 2131231128;
    public static final int shadow2 = 2131231255;
}
