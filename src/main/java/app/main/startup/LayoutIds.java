package app.main.startup;

/**
 * Layout resource ids by name. Each is a compile-time constant that res/values/public.xml pins to
 * the same number, so it equals R.layout.<name>.
 */
public final class LayoutIds {
    public static final int authorization_piano = 2131558439;
    public static final int bundles_payment_options = 2131558445;
    public static final int collections_popup = 2131558456;
    public static final int empty_feed = 2131558463;
    public static final int menu_list_item_light = 2131558486;
    public static final int my_library_view_expanded = 2131558490;
    public static final int mylibrary_toolbar = 2131558493;
    public static final int no_bookmarks = 2131558499;
    public static final int oem_channels = 2131558500;
    public static final int oem_payment_options_bundle_cell = 2131558501;
    public static final int oem_payment_options_privacy_policy = 2131558502;
    public static final int oem_payment_options_single_issue_cell = 2131558503;
    public static final int rss_article = 2131558524;
    public static final int viewcontroller_mylibrary_see_all = 2131558547;
}
