package app.newspaper;

/**
 * String resource ids by name. Each is a compile-time constant that res/values/public.xml pins to
 * the same number, so it equals R.string.<name>.
 */
public final class StringIds {
    public static final int date_format_1 = 2131886351;
}
