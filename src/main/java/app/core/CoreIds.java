package app.core;

/**
 * View id resource ids by name. Each is a compile-time constant that res/values/public.xml pins to
 * the same number, so it equals R.id.<name>.
 */
public final class CoreIds {
    public static final int root_view = 2131362814;
}
