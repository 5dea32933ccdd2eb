/*
 * Holds only public static final int constants, one for each named setting or feature, with no
 * methods and no instance state; a caller refers to an option through its constant rather than
 * through the bare number.
 */
package app.core;

/**
 * The values rise by one from the first constant, with a single jump between
 * opinion_trends_enabled and sdk_allow_add_account. They are compile-time constants, so Java
 * copies them into the code that uses them, and changing a value means recompiling those callers.
 * Each value must stay distinct from the others.
 */
public final class DocumentState {
    public static final int abc_action_bar_embed_tabs = 2131034112;
    public static final int abc_allow_stacked_button_bar = 2131034113;
    public static final int abc_config_actionMenuItemAllCaps = 2131034114;
    public static final int article_open_in_separate_viewcontroller = 2131034115;
    public static final int article_show_bookmark_section = 2131034116;
    public static final int article_show_long_tap_menu_for_empty_article = 2131034117;
    public static final int article_show_section = 2131034118;
    public static final int catalog_books_section = 2131034119;
    public static final int config_materialPreferenceIconSpaceReserved = 2131034120;
    public static final int device_id_includes_package = 2131034121;
    public static final int enable_purchase_options = 2131034122;
    public static final int gooogle_play_push_enabled = 2131034123;
    public static final int huawei = 2131034124;
    public static final int mtrl_btn_textappearance_all_caps = 2131034125;
    public static final int new_payment_flow_supported = 2131034126;
    public static final int newsfeed_enabled_phone = 2131034127;
    public static final int newsfeed_expand_injected_article = 2131034128;
    public static final int newspaper_view_fits_system_windows = 2131034129;
    public static final int opinion_enabled = 2131034130;
    public static final int opinion_trends_enabled = 2131034131;
    /**
     * The sequence resumes here after skipping seven numbers, so a new constant cannot be placed
     * by assuming the values are contiguous.
     */
    public static final int sdk_allow_add_account = 2131034139;
    public static final int sdk_disable_suggest_install_pressreader = 2131034140;
    public static final int sdk_exit_button = 2131034141;
    public static final int sdk_mode = 2131034142;
    public static final int settings_toolbar_enabled = 2131034143;
    public static final int show_related_articles = 2131034144;
    public static final int show_trial_alert = 2131034145;
    public static final int smart_edition = 2131034146;
    public static final int smart_flow_module_included = 2131034147;
}
