package app.library;

/**
 * Style resource ids by name. Each is a compile-time constant that res/values/public.xml pins to
 * the same number, so it equals R.style.<name>.
 */
public final class StyleRes {
    public static final int Theme_Pressreader_Dark_Dialog_Alert = 2131951628;
}
