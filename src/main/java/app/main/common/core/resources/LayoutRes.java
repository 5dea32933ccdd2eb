package app.main.common.core.resources;

/**
 * Layout resource ids by name. Each is a compile-time constant that res/values/public.xml pins to
 * the same number, so it equals R.layout.<name>.
 */
public final class LayoutRes {
    public static final int issues_remaining = 2131558467;
}
