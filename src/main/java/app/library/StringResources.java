package app.library;

/**
 * String resource ids by name. Each is a compile-time constant that res/values/public.xml pins to
 * the same number, so it equals R.string.<name>.
 */
public final class StringResources {
    public static final int btn_cancel = 2131886194;
    public static final int cleanup_never = 2131886257;
    public static final int edit = 2131886403;
    public static final int keep_back_issues = 2131886647;
    public static final int pref_cleanup = 2131886952;
}
