/*
 * Holds named int constants that other classes read by field name. Every field except one is
 * initialized in its declaration with a constant expression. Those are compile-time constants, so
 * Java inlines their values at each use, and a class that uses them sees the value from when it
 * was built.
 */
package app.resources;

public final class ResourceIds {
    public static final int abc_config_activityDefaultDur = 2131427328;
    public static final int abc_config_activityShortDur = 2131427329;
    public static final int app_bar_elevation_anim_duration = 2131427330;
    /**
     * This field is declared blank final and assigned in the static initializer, so unlike the
     * others it is not a compile-time constant. Each use reads the field at run time, and the
     * first such use initializes this class.
     */
    public static final int authorization_recovery_paing_flag;
    public static final int bottom_sheet_slide_duration = 2131427334;
    public static final int cancel_button_image_alpha = 2131427335;
    public static final int config_tooltipAnimTime = 2131427336;
    public static final int design_snackbar_text_max_lines = 2131427337;
    public static final int design_tab_indicator_anim_duration_ms = 2131427338;
    public static final int google_play_services_version = 2131427340;
    public static final int hide_password_duration = 2131427341;
    public static final int mtrl_badge_max_character_count = 2131427342;
    public static final int mtrl_btn_anim_delay_ms = 2131427343;
    public static final int mtrl_btn_anim_duration_ms = 2131427344;
    public static final int mtrl_calendar_header_orientation = 2131427345;
    public static final int mtrl_calendar_selection_text_lines = 2131427346;
    public static final int mtrl_calendar_year_selector_span = 2131427347;
    public static final int mtrl_card_anim_delay_ms = 2131427348;
    public static final int mtrl_card_anim_duration_ms = 2131427349;
    public static final int mtrl_chip_anim_duration = 2131427350;
    public static final int mtrl_tab_indicator_anim_duration_ms = 2131427351;
    public static final int rss_column_count = 2131427356;
    public static final int show_password_duration = 2131427357;
    public static final int status_bar_notification_info_maxnum = 2131427358;

    static {
        // The static initializer runs once, on the first active use of the class. It must assign
        // this blank final field exactly once, or the class does not compile.
        authorization_recovery_paing_flag = 2131427331;
    }
}
