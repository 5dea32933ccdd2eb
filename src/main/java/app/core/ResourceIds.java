package app.core;

/**
 * Boolean and view id resource ids by name. Each is a compile-time constant that
 * res/values/public.xml pins to the same number, so it equals R.bool/R.id.<name>.
 */
public final class ResourceIds {
    public static final int avatar = 2131361925;
    public static final int cancel = 2131362020;
    public static final int description = 2131362151;
    public static final int device_id_includes_package = 2131034121;
    public static final int filter = 2131362231;
    public static final int filter_icon = 2131362238;
    public static final int image = 2131362323;
    public static final int progress = 2131362697;
    public static final int title = 2131363092;
    public static final int user_credit_card_country = 2131363260;
    public static final int username = 2131363278;
}
