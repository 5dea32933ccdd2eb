/*
 * Gives Java code layout ids as int constants, usable where a constant expression is required,
 * such as a switch case. The fields are kept in name order, which here also puts their values in
 * ascending order. A value changed here alone would stop matching the entry that public.xml pins
 * for that name.
 */
package app.resources;

/**
 * Layout resource ids by name. Each is a compile-time constant that res/values/public.xml pins to
 * the same number, so it equals R.layout.<name>.
 */
public final class LayoutIds {
    /**
     * The first four ids are consecutive, 2131558400 to 2131558403.
     */
    public static final int account_details = 2131558400;
    public static final int account_line = 2131558401;
    public static final int account_product_line = 2131558402;
    public static final int accounts_list_item = 2131558403;
    public static final int authorization_social_round_button = 2131558440;
    public static final int authorization_text = 2131558441;
    public static final int billing_info = 2131558444;
    public static final int change_password = 2131558450;
    public static final int create_account = 2131558458;
    public static final int create_account_view = 2131558459;
    public static final int labeled_layout = 2131558469;
    public static final int my_subscriptions = 2131558491;
    public static final int settings_property_view = 2131558531;
    public static final int simple_progress = 2131558532;
    public static final int subscription_plan = 2131558536;
    public static final int subscription_plans = 2131558537;
    public static final int subscriptions_plans_view = 2131558538;
}
