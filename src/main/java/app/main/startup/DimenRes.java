package app.main.startup;

/**
 * Dimension resource ids by name. Each is a compile-time constant that res/values/public.xml pins
 * to the same number, so it equals R.dimen.<name>.
 */
public final class DimenRes {
    public static final int dialog_width = 2131165189;
    public static final int keyline_1 = 2131165196;
    public static final int main_side_padding = 2131165197;
    public static final int nav_bar_side_fixed_size = 2131165199;
    public static final int oem_bundle_payment_options_padding = 2131165202;
    public static final int oem_bundle_payment_options_publication_height = 2131165203;
    public static final int oem_bundle_payment_options_publication_width = 2131165204;
    public static final int toolbar_height = 2131165234;
}
