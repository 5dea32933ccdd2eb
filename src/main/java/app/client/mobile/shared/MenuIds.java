package app.client.mobile.shared;

/**
 * Menu resource ids by name. Each is a compile-time constant that res/values/public.xml pins to
 * the same number, so it equals R.menu.<name>.
 */
public final class MenuIds {
    public static final int accounts_pick_photo = 2131623936;
}
