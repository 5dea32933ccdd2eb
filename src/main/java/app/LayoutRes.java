package app;

/**
 * Layout resource ids by name. Each is a compile-time constant that res/values/public.xml pins to
 * the same number, so it equals R.layout.<name>.
 */
public final class LayoutRes {
    public static final int fragment_gifted_issue_campaign = 2131558556;
}
