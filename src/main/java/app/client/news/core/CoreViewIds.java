package app.client.news.core;

/**
 * View id resource ids by name. Each is a compile-time constant that res/values/public.xml pins to
 * the same number, so it equals R.id.<name>.
 */
public final class CoreViewIds {
    public static final int promo_description = 2131362707;
    public static final int promo_description_date_price = 2131362708;
    public static final int promo_subscribe = 2131362709;
}
