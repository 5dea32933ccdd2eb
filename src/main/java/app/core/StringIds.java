package app.core;

/**
 * The texts of the base activity's dialogs, by name (the numbers res/values/public.xml pins).
 */
public final class StringIds {
    public static final int btn_cancel = StringResourceIds.btn_cancel;
    public static final int downloading_large_file = StringResourceIds.downloading_large_file;
    public static final int proceed = StringResourceIds.proceed;
    public static final int postpone_sleep = R.string.postpone_sleep;
}
