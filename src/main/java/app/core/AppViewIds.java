package app.core;

/**
 * View id resource ids by name. Each is a compile-time constant that res/values/public.xml pins to
 * the same number, so it equals R.id.<name>.
 */
public final class AppViewIds {
    public static final int payment_credit_card_country = 2131362626;
    public static final int payment_credit_card_expire_month = 2131362629;
    public static final int user_confrim_pwd = 2131363258;
    public static final int user_credit_card_country = 2131363260;
}
