/*
 * Gives Java code a second set of layout ids as int constants, in name order with ascending
 * values. Its values fall in the same range as app.resources.LayoutIds and interleave with them,
 * but no value appears in both classes.
 */
package app.resources2;

/**
 * Layout resource ids by name. Each is a compile-time constant that res/values/public.xml pins to
 * the same number, so it equals R.layout.<name>.
 */
public final class LayoutRes {
    public static final int bell_landing_page = 2131558443;
    public static final int filter_button = 2131558464;
    public static final int local_store_detailed = 2131558475;
    public static final int local_store_hub = 2131558477;
    /**
     * The ids from local_store_menu_list_item through local_store_toolbar are consecutive,
     * 2131558478 to 2131558482.
     */
    public static final int local_store_menu_list_item = 2131558478;
    public static final int local_store_menu_list_item_category = 2131558479;
    public static final int local_store_menu_list_item_header = 2131558480;
    public static final int local_store_menu_list_item_header_simple = 2131558481;
    public static final int local_store_toolbar = 2131558482;
    public static final int menu_list_item_light = 2131558486;
    public static final int my_library_filter_list_item = 2131558489;
    public static final int mylibrary_newspaper_item = 2131558492;
    public static final int publication_toolbar = 2131558522;
    public static final int publications_carousel_view = 2131558523;
    public static final int thumbnail_view = 2131558539;
    public static final int tooltip_mylibrary = 2131558541;
    public static final int trial_banner_details = 2131558542;
    /**
     * The three trial_details_step_* ids are consecutive, 2131558543 to 2131558545, and follow
     * trial_banner_details at 2131558542.
     */
    public static final int trial_details_step_1 = 2131558543;
    public static final int trial_details_step_2 = 2131558544;
    public static final int trial_details_step_3 = 2131558545;
}
