/*
 * Holds a flat table of named int identifiers, one public static final field per name, with no
 * methods and no instance state. Callers read a field such as DrawableIds.ic_search and pass the
 * int on, and nothing here looks a value up or checks it. Most fields get their value in the
 * declaration and are therefore compile-time constants. Six are blank finals that the static
 * initializer at the bottom fills in, so those six are read at run time rather than copied into
 * callers. Going down the listing, each value is larger than the one declared above it, and the
 * sequence has gaps.
 */
package app.resources;

/**
 * Declared final, so it cannot be subclassed, and every member is static, so no instance is needed
 * to read a value. There are 548 fields. Their values run from 2131230729 to 2131231388, which is
 * 660 integers inclusive. Because no value repeats and the order only rises, 660 minus 548 leaves
 * 112 integers in that range that no field here holds.
 */
public final class DrawableIds {
    /**
     * This is the first and smallest value in the table. A static final int set from a literal in
     * its declaration is a constant variable. The Java compiler copies its value straight into
     * every class that reads it, so changing the number here reaches a caller only after that
     * caller is recompiled. Such a field can also serve as a switch case label.
     */
    public final static int abc_ab_share_pack_mtrl_alpha = 2131230729;
    public final static int abc_action_bar_item_background_material = 2131230730;
    public final static int abc_btn_borderless_material = 2131230731;
    public final static int abc_btn_check_material = 2131230732;
    public final static int abc_btn_check_material_anim = 2131230733;
    /**
     * This field and the next hold adjacent values, 2131230734 and 2131230735, even though their
     * names end in 000 and 015. The numeric step between neighbours says nothing about the
     * suffixes in their names.
     */
    public final static int abc_btn_check_to_on_mtrl_000 = 2131230734;
    public final static int abc_btn_check_to_on_mtrl_015 = 2131230735;
    public final static int abc_btn_colored_material = 2131230736;
    public final static int abc_btn_default_mtrl_shape = 2131230737;
    public final static int abc_btn_radio_material = 2131230738;
    public final static int abc_btn_radio_material_anim = 2131230739;
    public final static int abc_btn_radio_to_on_mtrl_000 = 2131230740;
    public final static int abc_btn_radio_to_on_mtrl_015 = 2131230741;
    public final static int abc_btn_switch_to_on_mtrl_00001 = 2131230742;
    public final static int abc_btn_switch_to_on_mtrl_00012 = 2131230743;
    public final static int abc_cab_background_internal_bg = 2131230744;
    public final static int abc_cab_background_top_material = 2131230745;
    public final static int abc_cab_background_top_mtrl_alpha = 2131230746;
    public final static int abc_control_background_material = 2131230747;
    public final static int abc_dialog_material_background = 2131230748;
    public final static int abc_edit_text_material = 2131230749;
    public final static int abc_ic_ab_back_material = 2131230750;
    public final static int abc_ic_arrow_drop_right_black_24dp = 2131230751;
    public final static int abc_ic_clear_material = 2131230752;
    public final static int abc_ic_commit_search_api_mtrl_alpha = 2131230753;
    public final static int abc_ic_go_search_api_material = 2131230754;
    public final static int abc_ic_menu_copy_mtrl_am_alpha = 2131230755;
    public final static int abc_ic_menu_cut_mtrl_alpha = 2131230756;
    public final static int abc_ic_menu_overflow_material = 2131230757;
    public final static int abc_ic_menu_paste_mtrl_am_alpha = 2131230758;
    public final static int abc_ic_menu_selectall_mtrl_alpha = 2131230759;
    public final static int abc_ic_menu_share_mtrl_alpha = 2131230760;
    public final static int abc_ic_search_api_material = 2131230761;
    public final static int abc_ic_star_black_16dp = 2131230762;
    public final static int abc_ic_star_black_36dp = 2131230763;
    public final static int abc_ic_star_black_48dp = 2131230764;
    public final static int abc_ic_star_half_black_16dp = 2131230765;
    public final static int abc_ic_star_half_black_36dp = 2131230766;
    public final static int abc_ic_star_half_black_48dp = 2131230767;
    public final static int abc_ic_voice_search_api_material = 2131230768;
    public final static int abc_item_background_holo_dark = 2131230769;
    public final static int abc_item_background_holo_light = 2131230770;
    public final static int abc_list_divider_material = 2131230771;
    public final static int abc_list_divider_mtrl_alpha = 2131230772;
    public final static int abc_list_focused_holo = 2131230773;
    public final static int abc_list_longpressed_holo = 2131230774;
    public final static int abc_list_pressed_holo_dark = 2131230775;
    public final static int abc_list_pressed_holo_light = 2131230776;
    public final static int abc_list_selector_background_transition_holo_dark = 2131230777;
    public final static int abc_list_selector_background_transition_holo_light = 2131230778;
    public final static int abc_list_selector_disabled_holo_dark = 2131230779;
    public final static int abc_list_selector_disabled_holo_light = 2131230780;
    public final static int abc_list_selector_holo_dark = 2131230781;
    public final static int abc_list_selector_holo_light = 2131230782;
    public final static int abc_menu_hardkey_panel_mtrl_mult = 2131230783;
    public final static int abc_popup_background_mtrl_mult = 2131230784;
    public final static int abc_ratingbar_indicator_material = 2131230785;
    public final static int abc_ratingbar_material = 2131230786;
    public final static int abc_ratingbar_small_material = 2131230787;
    public final static int abc_scrubber_control_off_mtrl_alpha = 2131230788;
    public final static int abc_scrubber_control_to_pressed_mtrl_000 = 2131230789;
    public final static int abc_scrubber_control_to_pressed_mtrl_005 = 2131230790;
    public final static int abc_scrubber_primary_mtrl_alpha = 2131230791;
    public final static int abc_scrubber_track_mtrl_alpha = 2131230792;
    public final static int abc_seekbar_thumb_material = 2131230793;
    public final static int abc_seekbar_tick_mark_material = 2131230794;
    public final static int abc_seekbar_track_material = 2131230795;
    public final static int abc_spinner_mtrl_am_alpha = 2131230796;
    public final static int abc_spinner_textfield_background_material = 2131230797;
    public final static int abc_switch_thumb_material = 2131230798;
    public final static int abc_switch_track_mtrl_alpha = 2131230799;
    public final static int abc_tab_indicator_material = 2131230800;
    public final static int abc_tab_indicator_mtrl_alpha = 2131230801;
    public final static int abc_text_cursor_material = 2131230802;
    public final static int abc_text_select_handle_left_mtrl_dark = 2131230803;
    public final static int abc_text_select_handle_left_mtrl_light = 2131230804;
    public final static int abc_text_select_handle_middle_mtrl_dark = 2131230805;
    public final static int abc_text_select_handle_middle_mtrl_light = 2131230806;
    public final static int abc_text_select_handle_right_mtrl_dark = 2131230807;
    public final static int abc_text_select_handle_right_mtrl_light = 2131230808;
    public final static int abc_textfield_activated_mtrl_alpha = 2131230809;
    public final static int abc_textfield_default_mtrl_alpha = 2131230810;
    public final static int abc_textfield_search_activated_mtrl_alpha = 2131230811;
    public final static int abc_textfield_search_default_mtrl_alpha = 2131230812;
    public final static int abc_textfield_search_material = 2131230813;
    public final static int abc_vector_test = 2131230814;
    /**
     * The values from the first field down to this one form one unbroken run, 2131230729 through
     * 2131230815. That is 87 consecutive integers for 87 fields, with no value skipped.
     */
    public final static int action_mode_background = 2131230815;
    public final static int am_font = 2131230816;
    public final static int am_font_decrease = 2131230817;
    public final static int am_font_increase = 2131230818;
    /**
     * The sequence jumps here, from 2131230818 on the line above to 2131230823, so 4 integers in
     * between belong to no field. Nearby names therefore cannot be reached by adding a fixed
     * offset to a neighbour's value.
     */
    public final static int am_sleep = 2131230823;
    /**
     * Odd names like this one are kept exactly as declared. Callers refer to the field by name, so
     * renaming it means updating every reference.
     */
    public final static int am_pelridor = 2131230824;
    /**
     * This value follows 2131230824 with one integer skipped. The field after it continues at
     * 2131230827 with no skip.
     */
    public final static int am_sorting_alphabet = 2131230826;
    public final static int am_sorting_popular = 2131230827;
    /**
     * This is another jump, from 2131230827 to 2131230832, leaving 4 integers unassigned between
     * the two neighbouring fields.
     */
    public final static int annotation_background = 2131230832;
    public final static int article_gallery_item_title_bg = 2131230833;
    public final static int article_image_toolbar_tint_bg = 2131230834;
    public final static int article_similar_background = 2131230835;
    public final static int article_tag_bg = 2131230836;
    public final static int article_title_bg = 2131230837;
    public final static int article_toolbar_bg = 2131230838;
    public final static int authorization_bg = 2131230839;
    public final static int avatar_placeholder = 2131230840;
    public final static int avatar_placeholder_white = 2131230841;
    public final static int avd_hide_password = 2131230842;
    public final static int avd_show_password = 2131230843;
    public final static int banner_gradient = 2131230844;
    public final static int banner_gradient_diagonal = 2131230845;
    public final static int bg_dotted_greyborder = 2131230846;
    public final static int bg_mylibitem_selected = 2131230847;
    public final static int black_rounded_background = 2131230848;
    /**
     * One integer, 2131230849, is skipped between the field above and this one.
     */
    public final static int btn_checkbox_checked_mtrl = 2131230850;
    public final static int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230851;
    public final static int btn_checkbox_unchecked_mtrl = 2131230852;
    public final static int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230853;
    public final static int btn_radio_off_mtrl = 2131230854;
    public final static int btn_radio_off_to_on_mtrl_animation = 2131230855;
    public final static int btn_radio_on_mtrl = 2131230856;
    public final static int btn_radio_on_to_off_mtrl_animation = 2131230857;
    public final static int button_bg_green = 2131230858;
    public final static int button_bg_greyborder = 2131230859;
    public final static int cab_background_top_mtrl_alpha = 2131230860;
    public final static int calendar_bg_dark = 2131230861;
    public final static int calendar_bg_light = 2131230862;
    public final static int calendar_date_bg = 2131230863;
    public final static int calendar_toolbar_bg_dark = 2131230864;
    public final static int calendar_toolbar_bg_light = 2131230865;
    /**
     * One integer, 2131230866, is skipped here. The circle_ names that follow then run without
     * gaps up to 2131230874.
     */
    public final static int circle_bg_close = 2131230867;
    public final static int circle_bg_white = 2131230868;
    public final static int circle_border_focused = 2131230869;
    public final static int circle_checked_green = 2131230870;
    public final static int circle_drawable = 2131230871;
    public final static int circle_mask = 2131230872;
    public final static int circle_notification = 2131230873;
    public final static int circle_transparent = 2131230874;
    /**
     * This line starts a run of 19 consecutive values, 2131230877 through 2131230895, after a skip
     * of 2 integers. The run then continues without a break through the next several names up to
     * 2131230925.
     */
    public final static int com_facebook_auth_dialog_background = 2131230877;
    public final static int com_facebook_auth_dialog_cancel_background = 2131230878;
    public final static int com_facebook_auth_dialog_header_background = 2131230879;
    public final static int com_facebook_button_background = 2131230880;
    public final static int com_facebook_button_icon = 2131230881;
    public final static int com_facebook_button_like_background = 2131230882;
    public final static int com_facebook_button_like_icon_selected = 2131230883;
    public final static int com_facebook_close = 2131230884;
    public final static int com_facebook_favicon_blue = 2131230885;
    public final static int com_facebook_profile_picture_blank_portrait = 2131230886;
    public final static int com_facebook_profile_picture_blank_square = 2131230887;
    public final static int com_facebook_tooltip_black_background = 2131230888;
    public final static int com_facebook_tooltip_black_bottomnub = 2131230889;
    public final static int com_facebook_tooltip_black_topnub = 2131230890;
    public final static int com_facebook_tooltip_black_xout = 2131230891;
    public final static int com_facebook_tooltip_blue_background = 2131230892;
    public final static int com_facebook_tooltip_blue_bottomnub = 2131230893;
    public final static int com_facebook_tooltip_blue_topnub = 2131230894;
    public final static int com_facebook_tooltip_blue_xout = 2131230895;
    public final static int comment_triangle9 = 2131230896;
    public final static int comments_header_rounded_bg = 2131230897;
    public final static int comments_preview_rounded_bg = 2131230898;
    public final static int common_full_open_on_phone = 2131230899;
    /**
     * The common_google_signin_btn_ names take 18 consecutive values, from 2131230900 to
     * 2131230917. Their order alternates icon and text groups, each with dark, disabled and light
     * variants.
     */
    public final static int common_google_signin_btn_icon_dark = 2131230900;
    public final static int common_google_signin_btn_icon_dark_focused = 2131230901;
    public final static int common_google_signin_btn_icon_dark_normal = 2131230902;
    public final static int common_google_signin_btn_icon_dark_normal_background = 2131230903;
    public final static int common_google_signin_btn_icon_disabled = 2131230904;
    public final static int common_google_signin_btn_icon_light = 2131230905;
    public final static int common_google_signin_btn_icon_light_focused = 2131230906;
    public final static int common_google_signin_btn_icon_light_normal = 2131230907;
    public final static int common_google_signin_btn_icon_light_normal_background = 2131230908;
    public final static int common_google_signin_btn_text_dark = 2131230909;
    public final static int common_google_signin_btn_text_dark_focused = 2131230910;
    public final static int common_google_signin_btn_text_dark_normal = 2131230911;
    public final static int common_google_signin_btn_text_dark_normal_background = 2131230912;
    public final static int common_google_signin_btn_text_disabled = 2131230913;
    public final static int common_google_signin_btn_text_light = 2131230914;
    public final static int common_google_signin_btn_text_light_focused = 2131230915;
    public final static int common_google_signin_btn_text_light_normal = 2131230916;
    public final static int common_google_signin_btn_text_light_normal_background = 2131230917;
    public final static int common_ic_googleplayservices = 2131230918;
    public final static int design_bottom_navigation_item_background = 2131230919;
    public final static int design_fab_background = 2131230920;
    public final static int design_ic_visibility = 2131230921;
    public final static int design_ic_visibility_off = 2131230922;
    public final static int design_password_eye = 2131230923;
    public final static int design_snackbar_background = 2131230924;
    public final static int dot_pager_indicator = 2131230925;
    /**
     * The sequence skips 3 integers here, from 2131230925 to 2131230929.
     */
    public final static int filter_button_bg_dark = 2131230929;
    public final static int filter_button_bg_light = 2131230930;
    /**
     * One integer, 2131230931, is skipped between filter_button_bg_light and this field.
     */
    public final static int gift_gradient = 2131230932;
    public final static int googleg_disabled_color_18 = 2131230933;
    public final static int googleg_standard_color_18 = 2131230934;
    public final static int gradient_background = 2131230935;
    /**
     * This is one of the wider jumps: 2131230935 on the line above to 2131230945 here leaves 9
     * unassigned integers.
     */
    public final static int i_edit_dark = 2131230945;
    public final static int i_hotspot = 2131230946;
    public final static int i_label = 2131230947;
    /**
     * This value is 3 above the line before, so 2 integers are skipped.
     */
    public final static int i_lc_arrow_down = 2131230950;
    public final static int i_map_current_location = 2131230951;
    public final static int i_openinbrowser_light = 2131230952;
    public final static int i_opinion_activity = 2131230953;
    public final static int i_sorting_growing = 2131230955;
    /**
     * The sequence skips 4 integers, from 2131230955 to 2131230960.
     */
    public final static int ic_9dots = 2131230960;
    public final static int ic_9dots_bookmarked = 2131230961;
    public final static int ic_about_us_black_24dp = 2131230962;
    public final static int ic_account = 2131230963;
    public final static int ic_account_filled = 2131230964;
    public final static int ic_adget_galley = 2131230965;
    public final static int ic_adget_url = 2131230966;
    public final static int ic_adget_video = 2131230967;
    public final static int ic_arrow = 2131230968;
    public final static int ic_arrow_back_black_24dp = 2131230969;
    /**
     * This is a blank final with no initializer. The static block assigns it 2131230970, which
     * sits exactly between its neighbours 2131230969 and 2131230971. Because it is not a constant
     * variable, callers read it at run time after class initialization, and it cannot be used as a
     * switch case label.
     */
    public final static int ic_arrow_back_white_24dp;
    public final static int ic_arrow_down_24dp = 2131230971;
    public final static int ic_arrow_drop_down_24dp = 2131230972;
    public final static int ic_art_filled = 2131230973;
    public final static int ic_bell = 2131230974;
    public final static int ic_bookmark = 2131230975;
    public final static int ic_bookmark_black_24dp = 2131230976;
    public final static int ic_bookmark_delete = 2131230977;
    public final static int ic_bookmark_filled = 2131230978;
    public final static int ic_btn_bell = 2131230979;
    public final static int ic_btn_facebook = 2131230980;
    public final static int ic_btn_instagram = 2131230981;
    public final static int ic_btn_twitter = 2131230982;
    public final static int ic_btn_youtube = 2131230983;
    public final static int ic_bump_filled = 2131230984;
    public final static int ic_bump_filled_small = 2131230985;
    public final static int ic_business = 2131230986;
    public final static int ic_calendar = 2131230987;
    public final static int ic_calendar_black_24dp = 2131230988;
    public final static int ic_call_black_24dp = 2131230989;
    /**
     * Two integers are skipped, from 2131230989 to 2131230992.
     */
    public final static int ic_checked = 2131230992;
    public final static int ic_checked_white_small = 2131230993;
    public final static int ic_chevron_left = 2131230994;
    public final static int ic_chevron_left_black_24dp = 2131230995;
    public final static int ic_chevron_right_black_24dp = 2131230996;
    public final static int ic_clear_black_24dp = 2131230997;
    /**
     * This is a blank final like the ones above. The static block sets it to 2131230998, between
     * 2131230997 on the line above and 2131230999 on the line below, so the rising order holds. It
     * is read at run time, not copied into callers.
     */
    public final static int ic_close;
    public final static int ic_comment = 2131230999;
    public final static int ic_commented_bg = 2131231000;
    public final static int ic_commented_small = 2131231001;
    public final static int ic_contents = 2131231002;
    public final static int ic_contents_black = 2131231003;
    public final static int ic_copy = 2131231004;
    public final static int ic_create_opinion = 2131231005;
    public final static int ic_date_range_black_24dp = 2131231006;
    public final static int ic_delete_black_24dp = 2131231007;
    public final static int ic_download = 2131231008;
    public final static int ic_download_84 = 2131231009;
    public final static int ic_download_cloud = 2131231010;
    public final static int ic_download_filled = 2131231011;
    /**
     * One integer, 2131231012, is skipped before this field.
     */
    public final static int ic_dropdown_arrow_semi = 2131231013;
    public final static int ic_dropdown_arrow_semi_white = 2131231014;
    public final static int ic_dump_filled = 2131231015;
    public final static int ic_dump_filled_small = 2131231016;
    public final static int ic_edit_black_24dp = 2131231017;
    public final static int ic_editorial = 2131231018;
    public final static int ic_email_black_24dp = 2131231019;
    public final static int ic_entertainment = 2131231020;
    public final static int ic_expand = 2131231021;
    public final static int ic_facebook = 2131231022;
    public final static int ic_facebook_icon = 2131231023;
    public final static int ic_favorite_empty_white = 2131231024;
    public final static int ic_favorite_white = 2131231025;
    public final static int ic_feedback = 2131231026;
    public final static int ic_follow_boxed = 2131231027;
    public final static int ic_following_boxed = 2131231028;
    public final static int ic_format_bold_black_24dp = 2131231029;
    /**
     * One integer, 2131231030, is skipped between the bold-format field and this one.
     */
    public final static int ic_google_icon = 2131231031;
    public final static int ic_health_filled = 2131231032;
    public final static int ic_help = 2131231033;
    public final static int ic_help_filled = 2131231034;
    public final static int ic_help_outline_black_24dp = 2131231035;
    public final static int ic_hidden_filled = 2131231036;
    public final static int ic_home = 2131231037;
    public final static int ic_home_filled = 2131231038;
    public final static int ic_homefeed = 2131231039;
    public final static int ic_homefeed_filled = 2131231040;
    /**
     * Single-integer skips appear on both sides of this field: 2131231041 before it and 2131231043
     * after it.
     */
    public final static int ic_info = 2131231042;
    public final static int ic_interests_list = 2131231044;
    public final static int ic_international = 2131231045;
    public final static int ic_keyboard_arrow_left_black_24dp = 2131231046;
    public final static int ic_keyboard_arrow_right_black_24dp = 2131231047;
    /**
     * Two integers are skipped here, from 2131231047 to 2131231050.
     */
    public final static int ic_library = 2131231050;
    public final static int ic_library_id_icon = 2131231051;
    /**
     * Three integers are skipped, from 2131231051 to 2131231055.
     */
    public final static int ic_logo_googleg_48_dp = 2131231055;
    public final static int ic_m_sdk_exit = 2131231056;
    public final static int ic_mail_icon = 2131231058;
    public final static int ic_menu_24dp = 2131231059;
    public final static int ic_menu_arrow_down_black_24dp = 2131231060;
    public final static int ic_menu_arrow_up_black_24dp = 2131231061;
    public final static int ic_more = 2131231063;
    public final static int ic_more_horiz_24dp = 2131231064;
    public final static int ic_more_vert_24dp = 2131231065;
    public final static int ic_mtrl_checked_circle = 2131231066;
    public final static int ic_mtrl_chip_checked_black = 2131231067;
    public final static int ic_mtrl_chip_checked_circle = 2131231068;
    public final static int ic_mtrl_chip_close_circle = 2131231069;
    public final static int ic_my_location_black_24dp = 2131231070;
    public final static int ic_mylibrary = 2131231071;
    public final static int ic_mylibrary_filled = 2131231072;
    public final static int ic_navbar = 2131231073;
    /**
     * One integer, 2131231074, is skipped before this field.
     */
    public final static int ic_opinion = 2131231075;
    public final static int ic_opinion_filled = 2131231076;
    public final static int ic_pageview = 2131231077;
    public final static int ic_pause_circle_filled_black_24dp = 2131231079;
    public final static int ic_people = 2131231080;
    public final static int ic_photo = 2131231081;
    public final static int ic_play = 2131231082;
    public final static int ic_plus_green = 2131231084;
    public final static int ic_plus_one = 2131231085;
    public final static int ic_plus_one_black = 2131231086;
    public final static int ic_plusone_medium_off_client = 2131231087;
    public final static int ic_plusone_small_off_client = 2131231088;
    public final static int ic_plusone_standard_off_client = 2131231089;
    public final static int ic_plusone_tall_off_client = 2131231090;
    public final static int ic_politics_filled = 2131231091;
    public final static int ic_public_black_24dp = 2131231092;
    public final static int ic_publications = 2131231093;
    public final static int ic_publications_filled = 2131231094;
    public final static int ic_readerchoice_filled = 2131231095;
    public final static int ic_reply_small = 2131231096;
    public final static int ic_science = 2131231098;
    public final static int ic_search = 2131231099;
    public final static int ic_search_arrow_back_black_24dp = 2131231100;
    public final static int ic_settings = 2131231101;
    public final static int ic_settings_black_24dp = 2131231102;
    public final static int ic_share_black_24dp = 2131231103;
    /**
     * Four integers are skipped, from 2131231103 to 2131231108.
     */
    public final static int ic_sorting_recent_black_24dp = 2131231108;
    public final static int ic_sports = 2131231109;
    public final static int ic_stop_white_24dp = 2131231111;
    public final static int ic_technology_filled = 2131231112;
    public final static int ic_textview = 2131231113;
    public final static int ic_top_filled = 2131231114;
    public final static int ic_topic_filled = 2131231115;
    public final static int ic_translate_black_24dp = 2131231116;
    public final static int ic_twitter = 2131231117;
    public final static int ic_twitter_icon = 2131231118;
    public final static int ic_user = 2131231119;
    public final static int ic_user_filled = 2131231120;
    public final static int ic_video = 2131231121;
    public final static int ic_volume_up_black_24dp = 2131231122;
    public final static int ic_warning_black_24dp = 2131231123;
    public final static int icons_arrows_end_of_list = 2131231125;
    public final static int image_background = 2131231126;
    public final static int improve_illustration = 2131231127;
    public final static int issue_shadow = 2131231128;
    public final static int lm_blog = 2131231130;
    public final static int lm_opiniontrends = 2131231131;
    public final static int lm_user = 2131231132;
    public final static int local_store_menu_list_item_header_bg = 2131231133;
    /**
     * Four integers are skipped between local_store_menu_list_item_header_bg at 2131231133 and
     * this field at 2131231138.
     */
    public final static int logo_statusbar = 2131231138;
    public final static int logo_toolbar = 2131231139;
    public final static int logo_vertical = 2131231140;
    public final static int logo_vertical_dark = 2131231141;
    public final static int logotype_stack_transparent = 2131231142;
    public final static int m_channel = 2131231143;
    public final static int m_help = 2131231144;
    public final static int mapswitch_bg = 2131231145;
    public final static int menu_list_header_bg_light_top_rounded = 2131231146;
    public final static int menu_list_item_bg_light = 2131231147;
    public final static int menu_list_item_bg_light_rounded_bottom = 2131231148;
    public final static int menu_list_item_bg_light_rounded_top = 2131231149;
    public final static int menu_list_item_count_text_color = 2131231150;
    public final static int menu_list_item_count_text_color_light = 2131231151;
    public final static int menu_list_item_separator = 2131231152;
    public final static int menu_list_item_text = 2131231153;
    public final static int menu_list_item_text_light = 2131231154;
    /**
     * One integer, 2131231155, is skipped before the mtrl_ group. That group then takes
     * consecutive values up to 2131231164.
     */
    public final static int mtrl_dialog_background = 2131231156;
    public final static int mtrl_dropdown_arrow = 2131231157;
    public final static int mtrl_ic_arrow_drop_down = 2131231158;
    public final static int mtrl_ic_arrow_drop_up = 2131231159;
    public final static int mtrl_ic_cancel = 2131231160;
    public final static int mtrl_ic_error = 2131231161;
    public final static int mtrl_popupmenu_background = 2131231162;
    public final static int mtrl_popupmenu_background_dark = 2131231163;
    public final static int mtrl_tabs_default_indicator = 2131231164;
    public final static int navigation_empty_icon = 2131231165;
    public final static int navigation_list_item_selected_text = 2131231166;
    public final static int navigation_list_item_text = 2131231167;
    public final static int navigator_item_selected_line = 2131231168;
    public final static int navigator_popup_bg = 2131231169;
    public final static int newsfeed_recommended_card_image = 2131231170;
    /**
     * Four integers are skipped, from 2131231170 to 2131231175. The notification fields that
     * follow have one further skip, at 2131231182.
     */
    public final static int notification_action_background = 2131231175;
    public final static int notification_bg = 2131231176;
    public final static int notification_bg_low = 2131231177;
    public final static int notification_bg_low_normal = 2131231178;
    public final static int notification_bg_low_pressed = 2131231179;
    public final static int notification_bg_normal = 2131231180;
    public final static int notification_bg_normal_pressed = 2131231181;
    public final static int notification_icon_background = 2131231183;
    public final static int notification_template_icon_bg = 2131231184;
    public final static int notification_template_icon_low_bg = 2131231185;
    public final static int notification_tile_bg = 2131231186;
    public final static int notify_panel_notification_icon_bg = 2131231187;
    /**
     * Two integers are skipped before this field, 2131231188 and 2131231189, and two more right
     * after it, before onboarding_splash_background.
     */
    public final static int onboarding_confirmation_image = 2131231190;
    public final static int onboarding_continue_overlay = 2131231191;
    public final static int onboarding_splash_background = 2131231194;
    public final static int open_onboarding = 2131231195;
    public final static int opinion_trend_bg = 2131231196;
    /**
     * This and the next field are blank finals. The static block gives them 2131231199 and
     * 2131231200, which places them between opinion_trend_bg at 2131231196 and popup_arrow_bottom
     * at 2131231202. That leaves 2131231197, 2131231198 and 2131231201 held by no field.
     */
    public final static int payment_product_bg;
    public final static int payment_product_selected_bg;
    public final static int popup_arrow_bottom = 2131231202;
    public final static int popup_arrow_left = 2131231203;
    public final static int popup_bg_rounded = 2131231204;
    public final static int powered_by_press_reader = 2131231205;
    public final static int pr_logo_toolbar = 2131231206;
    public final static int pr_logo_toolbar_light = 2131231207;
    public final static int pr_logotype_stack_transparent = 2131231208;
    public final static int preference_list_divider_material = 2131231209;
    /**
     * One integer, 2131231210, is skipped before this field.
     */
    public final static int premium_confirmation_logo = 2131231211;
    public final static int profile_gradient = 2131231212;
    public final static int profile_pattern = 2131231213;
    public final static int profile_pattern_bg = 2131231214;
    public final static int progress_background = 2131231215;
    /**
     * This is the widest jump in the table. It goes from 2131231215 on the line above to
     * 2131231233, so the 17 integers from 2131231216 through 2131231232 belong to no field.
     */
    public final static int receipt_payment_product_bg = 2131231233;
    /**
     * Four integers are skipped, from 2131231233 to 2131231238.
     */
    public final static int round_float_dark = 2131231238;
    public final static int rounded_button_red_bg = 2131231239;
    public final static int rounded_button_white_bg = 2131231240;
    public final static int rss_article_background_gradient = 2131231241;
    /**
     * One integer, 2131231242, is skipped before this field.
     */
    public final static int search_list_item_bg = 2131231243;
    public final static int search_newspaperview = 2131231244;
    public final static int search_rounded_dark = 2131231245;
    public final static int search_rounded_green = 2131231246;
    public final static int search_rounded_light = 2131231247;
    public final static int search_rounded_white = 2131231248;
    public final static int search_white_bg = 2131231249;
    public final static int section_background = 2131231250;
    /**
     * This is a blank final set to 2131231251 in the static block. That fits between
     * section_background at 2131231250 and settings_item_text at 2131231252.
     */
    public final static int settings_block_bg;
    public final static int settings_item_text = 2131231252;
    public final static int settings_menu_list_item_bg = 2131231253;
    /**
     * One integer is skipped before this field, and three more come after it, before
     * splash_portrait at 2131231259.
     */
    public final static int shadow2 = 2131231255;
    public final static int splash_portrait = 2131231259;
    public final static int subscriptions_popular_bg = 2131231262;
    public final static int test_custom_background = 2131231263;
    public final static int tool_tips_view_bg = 2131231265;
    public final static int tooltip_arrow = 2131231266;
    public final static int tooltip_frame_dark = 2131231267;
    public final static int tooltip_frame_light = 2131231268;
    /**
     * Eight integers are skipped, from 2131231268 to 2131231277, before the tw__ names begin.
     */
    public final static int tw__action_heart_off_default = 2131231277;
    public final static int tw__action_heart_on_default = 2131231278;
    public final static int tw__bg_media_badge = 2131231279;
    public final static int tw__btn_composer_tweet = 2131231280;
    public final static int tw__call_to_action = 2131231281;
    public final static int tw__composer_close = 2131231282;
    public final static int tw__composer_logo_blue = 2131231283;
    public final static int tw__composer_logo_white = 2131231284;
    public final static int tw__gif_badge = 2131231285;
    /**
     * The 60 heart-animation frame fields, suffixes 00000 to 00059, hold consecutive values. The
     * value of frame n is therefore 2131231286 plus n. For example, frame 00037 is 2131231286 + 37
     * = 2131231323, which matches its declaration below.
     */
    public final static int tw__heart_animation_detail_60fps_00000 = 2131231286;
    public final static int tw__heart_animation_detail_60fps_00001 = 2131231287;
    public final static int tw__heart_animation_detail_60fps_00002 = 2131231288;
    public final static int tw__heart_animation_detail_60fps_00003 = 2131231289;
    public final static int tw__heart_animation_detail_60fps_00004 = 2131231290;
    public final static int tw__heart_animation_detail_60fps_00005 = 2131231291;
    public final static int tw__heart_animation_detail_60fps_00006 = 2131231292;
    public final static int tw__heart_animation_detail_60fps_00007 = 2131231293;
    public final static int tw__heart_animation_detail_60fps_00008 = 2131231294;
    public final static int tw__heart_animation_detail_60fps_00009 = 2131231295;
    public final static int tw__heart_animation_detail_60fps_00010 = 2131231296;
    public final static int tw__heart_animation_detail_60fps_00011 = 2131231297;
    public final static int tw__heart_animation_detail_60fps_00012 = 2131231298;
    public final static int tw__heart_animation_detail_60fps_00013 = 2131231299;
    public final static int tw__heart_animation_detail_60fps_00014 = 2131231300;
    public final static int tw__heart_animation_detail_60fps_00015 = 2131231301;
    public final static int tw__heart_animation_detail_60fps_00016 = 2131231302;
    public final static int tw__heart_animation_detail_60fps_00017 = 2131231303;
    public final static int tw__heart_animation_detail_60fps_00018 = 2131231304;
    public final static int tw__heart_animation_detail_60fps_00019 = 2131231305;
    public final static int tw__heart_animation_detail_60fps_00020 = 2131231306;
    public final static int tw__heart_animation_detail_60fps_00021 = 2131231307;
    public final static int tw__heart_animation_detail_60fps_00022 = 2131231308;
    public final static int tw__heart_animation_detail_60fps_00023 = 2131231309;
    public final static int tw__heart_animation_detail_60fps_00024 = 2131231310;
    public final static int tw__heart_animation_detail_60fps_00025 = 2131231311;
    public final static int tw__heart_animation_detail_60fps_00026 = 2131231312;
    public final static int tw__heart_animation_detail_60fps_00027 = 2131231313;
    public final static int tw__heart_animation_detail_60fps_00028 = 2131231314;
    public final static int tw__heart_animation_detail_60fps_00029 = 2131231315;
    public final static int tw__heart_animation_detail_60fps_00030 = 2131231316;
    public final static int tw__heart_animation_detail_60fps_00031 = 2131231317;
    public final static int tw__heart_animation_detail_60fps_00032 = 2131231318;
    public final static int tw__heart_animation_detail_60fps_00033 = 2131231319;
    public final static int tw__heart_animation_detail_60fps_00034 = 2131231320;
    public final static int tw__heart_animation_detail_60fps_00035 = 2131231321;
    public final static int tw__heart_animation_detail_60fps_00036 = 2131231322;
    public final static int tw__heart_animation_detail_60fps_00037 = 2131231323;
    public final static int tw__heart_animation_detail_60fps_00038 = 2131231324;
    public final static int tw__heart_animation_detail_60fps_00039 = 2131231325;
    public final static int tw__heart_animation_detail_60fps_00040 = 2131231326;
    public final static int tw__heart_animation_detail_60fps_00041 = 2131231327;
    public final static int tw__heart_animation_detail_60fps_00042 = 2131231328;
    public final static int tw__heart_animation_detail_60fps_00043 = 2131231329;
    public final static int tw__heart_animation_detail_60fps_00044 = 2131231330;
    public final static int tw__heart_animation_detail_60fps_00045 = 2131231331;
    public final static int tw__heart_animation_detail_60fps_00046 = 2131231332;
    public final static int tw__heart_animation_detail_60fps_00047 = 2131231333;
    public final static int tw__heart_animation_detail_60fps_00048 = 2131231334;
    public final static int tw__heart_animation_detail_60fps_00049 = 2131231335;
    public final static int tw__heart_animation_detail_60fps_00050 = 2131231336;
    public final static int tw__heart_animation_detail_60fps_00051 = 2131231337;
    public final static int tw__heart_animation_detail_60fps_00052 = 2131231338;
    public final static int tw__heart_animation_detail_60fps_00053 = 2131231339;
    public final static int tw__heart_animation_detail_60fps_00054 = 2131231340;
    public final static int tw__heart_animation_detail_60fps_00055 = 2131231341;
    public final static int tw__heart_animation_detail_60fps_00056 = 2131231342;
    public final static int tw__heart_animation_detail_60fps_00057 = 2131231343;
    public final static int tw__heart_animation_detail_60fps_00058 = 2131231344;
    /**
     * This is the last frame, 2131231286 + 59 = 2131231345. Adding 60 to the first frame's value
     * gives 2131231346, which belongs to tw__ic_gif_badge, not to a frame.
     */
    public final static int tw__heart_animation_detail_60fps_00059 = 2131231345;
    public final static int tw__ic_gif_badge = 2131231346;
    public final static int tw__ic_inline_share = 2131231347;
    public final static int tw__ic_logo_blue = 2131231348;
    public final static int tw__ic_logo_default = 2131231349;
    public final static int tw__ic_logo_white = 2131231350;
    public final static int tw__ic_play_default = 2131231351;
    public final static int tw__ic_play_pressed = 2131231352;
    public final static int tw__ic_retweet_dark = 2131231353;
    public final static int tw__ic_retweet_light = 2131231354;
    public final static int tw__ic_seekbar_bg = 2131231355;
    public final static int tw__ic_seekbar_progress_bg = 2131231356;
    public final static int tw__ic_seekbar_secondary_bg = 2131231357;
    public final static int tw__ic_tweet_photo_error_dark = 2131231358;
    public final static int tw__ic_tweet_photo_error_light = 2131231359;
    public final static int tw__ic_tweet_verified = 2131231360;
    public final static int tw__ic_video_pause = 2131231361;
    public final static int tw__ic_video_pause_pressed = 2131231362;
    public final static int tw__ic_video_play = 2131231363;
    public final static int tw__ic_video_play_pressed = 2131231364;
    public final static int tw__ic_video_replay = 2131231365;
    public final static int tw__ic_video_replay_pressed = 2131231366;
    public final static int tw__ic_vine_badge = 2131231367;
    public final static int tw__like_action = 2131231368;
    public final static int tw__login_btn = 2131231369;
    public final static int tw__login_btn_default = 2131231370;
    public final static int tw__login_btn_disabled = 2131231371;
    public final static int tw__login_btn_pressed = 2131231372;
    public final static int tw__player_overlay = 2131231373;
    public final static int tw__quote_tweet_border = 2131231374;
    public final static int tw__seekbar_thumb = 2131231375;
    public final static int tw__share_action = 2131231376;
    public final static int tw__video_pause_btn = 2131231377;
    public final static int tw__video_play_btn = 2131231378;
    public final static int tw__video_replay_btn = 2131231379;
    public final static int tw__video_seekbar = 2131231380;
    public final static int tw__vine_badge = 2131231381;
    /**
     * This is the last blank final, set to 2131231382 in the static block. It sits between
     * tw__vine_badge at 2131231381 and vertical_shaddow at 2131231383.
     */
    public final static int user_photo;
    public final static int vertical_shaddow = 2131231383;
    public final static int video_view_circle_gb = 2131231384;
    public final static int viewcontroller_dialog_bg = 2131231385;
    public final static int widget_buttons_background_l = 2131231386;
    public final static int widget_buttons_background_r = 2131231387;
    /**
     * This is the last and largest value. Integer.MAX_VALUE minus 2131231388 is 16252259, so int
     * arithmetic that adds more than that to this id overflows into negative numbers.
     */
    public final static int widget_splash_screen = 2131231388;

    static {
        // The static block runs once, when the class is initialized. Reading one of the
        // constant-initialized fields from another class does not trigger that, because the value
        // is already copied into the caller. Reading one of these six fields does trigger it, so
        // the assignments are in place before any read returns.
        ic_arrow_back_white_24dp = 2131230970;
        // Each blank final must be definitely assigned exactly once in this block. Leaving one
        // out, or assigning it twice, is a compile error.
        ic_close = 2131230998;
        // This value and the next are consecutive, 2131231199 and 2131231200, matching the
        // declaration order of the two payment fields.
        payment_product_bg = 2131231199;
        // If this value were moved into the field's declaration, the field would become a constant
        // variable. Callers would then hold copied values that change only when they are
        // recompiled.
        payment_product_selected_bg = 2131231200;
        // None of these assignments reads another field, so their order inside the block does not
        // affect the results.
        settings_block_bg = 2131231251;
        // Once this last assignment completes, the static initializer has finished. All six blank
        // finals then hold the values that keep the table's rising order intact.
        user_photo = 2131231382;
    }
}
