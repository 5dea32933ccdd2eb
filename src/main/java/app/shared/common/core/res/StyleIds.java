package app.shared.common.core.res;

/**
 * Style resource ids by name. Each is a compile-time constant that res/values/public.xml pins to
 * the same number, so it equals R.style.<name>.
 */
public final class StyleIds {
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Title = 2131951621;
}
