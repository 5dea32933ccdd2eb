package app.resources;

/**
 * String resource ids by name. Each is a compile-time constant that res/values/public.xml pins to
 * the same number, so it equals R.string.<name>.
 */
public final class StringResources {
    public static final int pref_cleanup = 2131886952;
}
