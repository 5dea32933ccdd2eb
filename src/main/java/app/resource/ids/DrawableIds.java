/*
 * Provides named int constants that other code reads by field name instead of writing the hex
 * value out. The class has no methods and no mutable state. Every value starts with 0x7f08, and
 * the values rise strictly from 0x7f080009 to 0x7f08029c in the order they are listed, so no two
 * names share a value. Each field is a static final int set from a literal, so the Java compiler
 * copies the number into every class that reads it. A changed value therefore reaches those
 * callers only after they are recompiled.
 */
package app.resource.ids;

/**
 * The class is final, so it cannot be subclassed, and its public static fields are read without an
 * instance, for example DrawableIds.ic_close yields 0x7f080116. Because every value is distinct,
 * any group of these fields can serve together as case labels in one switch statement. A new field
 * that repeats an existing value would make a switch naming both fail to compile with a duplicate
 * label.
 */
public final class DrawableIds {
    /**
     * This is the smallest value in the table. Every field keeps 0x7f08 in its upper 16 bits, so
     * value & 0xFFFF isolates the part that changes: 0x0009, or 9, here, and 0x029c, or 668, for
     * the last field. The top byte 0x7f leaves the sign bit clear, so every value is a positive
     * int. Signed comparison or sorting therefore orders them exactly as their hex digits do.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080009;
    public static final int abc_action_bar_item_background_material = 0x7f08000a;
    public static final int abc_btn_borderless_material = 0x7f08000b;
    /**
     * Names that share a stem sit on consecutive values. abc_btn_check_material is 0x0c, the _anim
     * form is 0x0d, and the two _to_on_mtrl_ forms are 0x0e and 0x0f. The radio stem below repeats
     * the pattern from 0x12 to 0x15.
     */
    public static final int abc_btn_check_material = 0x7f08000c;
    public static final int abc_btn_check_material_anim = 0x7f08000d;
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000e;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000f;
    public static final int abc_btn_colored_material = 0x7f080010;
    public static final int abc_btn_default_mtrl_shape = 0x7f080011;
    public static final int abc_btn_radio_material = 0x7f080012;
    public static final int abc_btn_radio_material_anim = 0x7f080013;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080014;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080015;
    /**
     * The two _switch_ entries end in 00001 and 00012. Their values still differ by exactly 1
     * (0x16 and 0x17), so the digits in a name say nothing about the distance between values.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080016;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080017;
    public static final int abc_cab_background_internal_bg = 0x7f080018;
    public static final int abc_cab_background_top_material = 0x7f080019;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f08001a;
    public static final int abc_control_background_material = 0x7f08001b;
    public static final int abc_dialog_material_background = 0x7f08001c;
    public static final int abc_edit_text_material = 0x7f08001d;
    public static final int abc_ic_ab_back_material = 0x7f08001e;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001f;
    public static final int abc_ic_clear_material = 0x7f080020;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080021;
    public static final int abc_ic_go_search_api_material = 0x7f080022;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080023;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080024;
    public static final int abc_ic_menu_overflow_material = 0x7f080025;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080026;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080027;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080028;
    public static final int abc_ic_search_api_material = 0x7f080029;
    public static final int abc_ic_star_black_16dp = 0x7f08002a;
    public static final int abc_ic_star_black_36dp = 0x7f08002b;
    public static final int abc_ic_star_black_48dp = 0x7f08002c;
    public static final int abc_ic_star_half_black_16dp = 0x7f08002d;
    public static final int abc_ic_star_half_black_36dp = 0x7f08002e;
    public static final int abc_ic_star_half_black_48dp = 0x7f08002f;
    public static final int abc_ic_voice_search_api_material = 0x7f080030;
    /**
     * Each _dark and _light pair of one stem is adjacent, with dark first and light one higher:
     * 0x7f080031 and 0x7f080032. The list_pressed, selector_background_transition,
     * selector_disabled and plain selector pairs that follow keep the same order, from 0x37
     * through 0x3e.
     */
    public static final int abc_item_background_holo_dark = 0x7f080031;
    public static final int abc_item_background_holo_light = 0x7f080032;
    public static final int abc_list_divider_material = 0x7f080033;
    public static final int abc_list_divider_mtrl_alpha = 0x7f080034;
    public static final int abc_list_focused_holo = 0x7f080035;
    public static final int abc_list_longpressed_holo = 0x7f080036;
    public static final int abc_list_pressed_holo_dark = 0x7f080037;
    public static final int abc_list_pressed_holo_light = 0x7f080038;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080039;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f08003a;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f08003b;
    public static final int abc_list_selector_disabled_holo_light = 0x7f08003c;
    public static final int abc_list_selector_holo_dark = 0x7f08003d;
    public static final int abc_list_selector_holo_light = 0x7f08003e;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003f;
    public static final int abc_popup_background_mtrl_mult = 0x7f080040;
    public static final int abc_ratingbar_indicator_material = 0x7f080041;
    public static final int abc_ratingbar_material = 0x7f080042;
    public static final int abc_ratingbar_small_material = 0x7f080043;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080044;
    /**
     * The _000 and _005 suffixes on this stem sit on consecutive values, 0x45 and 0x46. The
     * numeric suffix is not added to the value.
     */
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080045;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080046;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080047;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080048;
    public static final int abc_seekbar_thumb_material = 0x7f080049;
    public static final int abc_seekbar_tick_mark_material = 0x7f08004a;
    public static final int abc_seekbar_track_material = 0x7f08004b;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f08004c;
    public static final int abc_spinner_textfield_background_material = 0x7f08004d;
    public static final int abc_switch_thumb_material = 0x7f08004e;
    public static final int abc_switch_track_mtrl_alpha = 0x7f08004f;
    public static final int abc_tab_indicator_material = 0x7f080050;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f080051;
    public static final int abc_text_cursor_material = 0x7f080052;
    /**
     * Six text_select_handle fields run from 0x53 to 0x58 in left, middle, right order. Each
     * position lists dark and then light, so the light form of a position is always its dark value
     * plus 1.
     */
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f080053;
    public static final int abc_text_select_handle_left_mtrl_light = 0x7f080054;
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080055;
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080056;
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080057;
    public static final int abc_text_select_handle_right_mtrl_light = 0x7f080058;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080059;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f08005a;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f08005b;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08005c;
    public static final int abc_textfield_search_material = 0x7f08005d;
    /**
     * This field ends the abc_ prefixed run. Those 86 fields fill 0x7f080009 through 0x7f08005e
     * with no value skipped, since 0x5e − 0x09 + 1 = 86. Past this point the table has gaps, so a
     * value cannot be worked out from a neighbour's value plus an offset.
     */
    public static final int abc_vector_test = 0x7f08005e;
    public static final int action_mode_background = 0x7f08005f;
    public static final int am_font = 0x7f080060;
    public static final int am_font_decrease = 0x7f080061;
    public static final int am_font_increase = 0x7f080062;
    /**
     * The values 0x63 to 0x66 are not used by any field here, so this entry sits 5 above
     * am_font_increase. Declaration order follows numeric value, not spelling: am_sleep (0x67)
     * comes before am_pelridor (0x68).
     */
    public static final int am_sleep = 0x7f080067;
    public static final int am_pelridor = 0x7f080068;
    public static final int am_sorting_alphabet = 0x7f08006a;
    public static final int am_sorting_popular = 0x7f08006b;
    /**
     * Four values, 0x6c to 0x6f, are unassigned between am_sorting_popular and this field.
     */
    public static final int annotation_background = 0x7f080070;
    public static final int article_gallery_item_title_bg = 0x7f080071;
    public static final int article_image_toolbar_tint_bg = 0x7f080072;
    public static final int article_similar_background = 0x7f080073;
    public static final int article_tag_bg = 0x7f080074;
    public static final int article_title_bg = 0x7f080075;
    public static final int article_toolbar_bg = 0x7f080076;
    public static final int authorization_bg = 0x7f080077;
    public static final int avatar_placeholder = 0x7f080078;
    public static final int avatar_placeholder_white = 0x7f080079;
    public static final int avd_hide_password = 0x7f08007a;
    public static final int avd_show_password = 0x7f08007b;
    public static final int banner_gradient = 0x7f08007c;
    public static final int banner_gradient_diagonal = 0x7f08007d;
    public static final int bg_dotted_greyborder = 0x7f08007e;
    public static final int bg_mylibitem_selected = 0x7f08007f;
    public static final int black_rounded_background = 0x7f080080;
    /**
     * The value 0x81 is skipped. The eight btn_ fields from here fill 0x82 to 0x89 without a
     * break: for checkbox and then radio, a resting state, its transition, the other state and its
     * transition.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f080082;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080083;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f080084;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080085;
    public static final int btn_radio_off_mtrl = 0x7f080086;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080087;
    public static final int btn_radio_on_mtrl = 0x7f080088;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080089;
    public static final int button_bg_green = 0x7f08008a;
    public static final int button_bg_greyborder = 0x7f08008b;
    public static final int cab_background_top_mtrl_alpha = 0x7f08008c;
    public static final int calendar_bg_dark = 0x7f08008d;
    public static final int calendar_bg_light = 0x7f08008e;
    public static final int calendar_date_bg = 0x7f08008f;
    public static final int calendar_toolbar_bg_dark = 0x7f080090;
    public static final int calendar_toolbar_bg_light = 0x7f080091;
    /**
     * The value 0x92 is unassigned, so the circle_ run starts at 0x93 and then runs without a gap
     * to 0x9a.
     */
    public static final int circle_bg_close = 0x7f080093;
    public static final int circle_bg_white = 0x7f080094;
    public static final int circle_border_focused = 0x7f080095;
    public static final int circle_checked_green = 0x7f080096;
    public static final int circle_drawable = 0x7f080097;
    public static final int circle_mask = 0x7f080098;
    public static final int circle_notification = 0x7f080099;
    public static final int circle_transparent = 0x7f08009a;
    /**
     * This jump skips 21 values, 0x9b through 0xaf, since 0xaf − 0x9b + 1 = 21. It is the second
     * largest gap in the table.
     */
    public static final int comment_triangle9 = 0x7f0800b0;
    public static final int comments_header_rounded_bg = 0x7f0800b1;
    public static final int comments_preview_rounded_bg = 0x7f0800b2;
    public static final int common_full_open_on_phone = 0x7f0800b3;
    /**
     * The eighteen fields from here through the ..._text_light_normal_background entry are
     * contiguous from 0xb4 to 0xc5. The icon_ group spans 0xb4 to 0xbc and the text_ group spans
     * 0xbd to 0xc5. Matching entries in the two groups therefore differ by 9, for example 0xb4 and
     * 0xbd for the _dark forms.
     */
    public static final int common_google_signin_btn_icon_dark = 0x7f0800b4;
    public static final int common_google_signin_btn_icon_dark_focused = 0x7f0800b5;
    public static final int common_google_signin_btn_icon_dark_normal = 0x7f0800b6;
    public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f0800b7;
    public static final int common_google_signin_btn_icon_disabled = 0x7f0800b8;
    public static final int common_google_signin_btn_icon_light = 0x7f0800b9;
    public static final int common_google_signin_btn_icon_light_focused = 0x7f0800ba;
    public static final int common_google_signin_btn_icon_light_normal = 0x7f0800bb;
    public static final int common_google_signin_btn_icon_light_normal_background = 0x7f0800bc;
    public static final int common_google_signin_btn_text_dark = 0x7f0800bd;
    public static final int common_google_signin_btn_text_dark_focused = 0x7f0800be;
    public static final int common_google_signin_btn_text_dark_normal = 0x7f0800bf;
    public static final int common_google_signin_btn_text_dark_normal_background = 0x7f0800c0;
    public static final int common_google_signin_btn_text_disabled = 0x7f0800c1;
    public static final int common_google_signin_btn_text_light = 0x7f0800c2;
    public static final int common_google_signin_btn_text_light_focused = 0x7f0800c3;
    public static final int common_google_signin_btn_text_light_normal = 0x7f0800c4;
    public static final int common_google_signin_btn_text_light_normal_background = 0x7f0800c5;
    public static final int common_ic_googleplayservices = 0x7f0800c6;
    public static final int design_bottom_navigation_item_background = 0x7f0800c7;
    public static final int design_fab_background = 0x7f0800c8;
    public static final int design_ic_visibility = 0x7f0800c9;
    public static final int design_ic_visibility_off = 0x7f0800ca;
    public static final int design_password_eye = 0x7f0800cb;
    public static final int design_snackbar_background = 0x7f0800cc;
    public static final int dot_pager_indicator = 0x7f0800cd;
    /**
     * The values 0xce to 0xd0 are unassigned before the filter_button pair. The pair itself keeps
     * the dark-then-light order at 0xd1 and 0xd2.
     */
    public static final int filter_button_bg_dark = 0x7f0800d1;
    public static final int filter_button_bg_light = 0x7f0800d2;
    public static final int gift_gradient = 0x7f0800d4;
    public static final int googleg_disabled_color_18 = 0x7f0800d5;
    public static final int googleg_standard_color_18 = 0x7f0800d6;
    public static final int gradient_background = 0x7f0800d7;
    /**
     * Nine values, 0xd8 to 0xe0, are skipped before the i_ prefixed fields begin.
     */
    public static final int i_edit_dark = 0x7f0800e1;
    public static final int i_hotspot = 0x7f0800e2;
    public static final int i_label = 0x7f0800e3;
    public static final int i_lc_arrow_down = 0x7f0800e6;
    public static final int i_map_current_location = 0x7f0800e7;
    public static final int i_openinbrowser_light = 0x7f0800e8;
    public static final int i_opinion_activity = 0x7f0800e9;
    public static final int i_sorting_growing = 0x7f0800eb;
    /**
     * The four ic_ fields from here sit on consecutive values, 0xec to 0xef. Their 05, 10, 15 and
     * 20 suffixes rise in the same order as the values.
     */
    public static final int ic_05x = 0x7f0800ec;
    public static final int ic_10x = 0x7f0800ed;
    public static final int ic_15x = 0x7f0800ee;
    public static final int ic_20x = 0x7f0800ef;
    public static final int ic_9dots = 0x7f0800f0;
    public static final int ic_9dots_bookmarked = 0x7f0800f1;
    public static final int ic_about_us_black_24dp = 0x7f0800f2;
    public static final int ic_account = 0x7f0800f3;
    public static final int ic_account_filled = 0x7f0800f4;
    public static final int ic_adget_galley = 0x7f0800f5;
    public static final int ic_adget_url = 0x7f0800f6;
    public static final int ic_adget_video = 0x7f0800f7;
    public static final int ic_arrow = 0x7f0800f8;
    public static final int ic_arrow_back_black_24dp = 0x7f0800f9;
    public static final int ic_arrow_back_white_24dp = 0x7f0800fa;
    public static final int ic_arrow_down_24dp = 0x7f0800fb;
    public static final int ic_arrow_drop_down_24dp = 0x7f0800fc;
    public static final int ic_art_filled = 0x7f0800fd;
    public static final int ic_bell = 0x7f0800fe;
    public static final int ic_bookmark = 0x7f0800ff;
    public static final int ic_bookmark_black_24dp = 0x7f080100;
    public static final int ic_bookmark_delete = 0x7f080101;
    public static final int ic_bookmark_filled = 0x7f080102;
    public static final int ic_btn_facebook = 0x7f080104;
    public static final int ic_btn_instagram = 0x7f080105;
    public static final int ic_btn_twitter = 0x7f080106;
    public static final int ic_btn_youtube = 0x7f080107;
    public static final int ic_bump_filled = 0x7f080108;
    public static final int ic_bump_filled_small = 0x7f080109;
    public static final int ic_business = 0x7f08010a;
    public static final int ic_calendar = 0x7f08010b;
    public static final int ic_calendar_black_24dp = 0x7f08010c;
    public static final int ic_call_black_24dp = 0x7f08010d;
    /**
     * The values 0x10e and 0x10f are skipped, so ic_checked is 3 above ic_call_black_24dp rather
     * than 1.
     */
    public static final int ic_checked = 0x7f080110;
    public static final int ic_checked_white_small = 0x7f080111;
    public static final int ic_chevron_left = 0x7f080112;
    public static final int ic_chevron_left_black_24dp = 0x7f080113;
    public static final int ic_chevron_right_black_24dp = 0x7f080114;
    public static final int ic_clear_black_24dp = 0x7f080115;
    public static final int ic_close = 0x7f080116;
    public static final int ic_comment = 0x7f080117;
    public static final int ic_commented_bg = 0x7f080118;
    public static final int ic_commented_small = 0x7f080119;
    public static final int ic_contents = 0x7f08011a;
    public static final int ic_contents_black = 0x7f08011b;
    public static final int ic_copy = 0x7f08011c;
    public static final int ic_create_opinion = 0x7f08011d;
    public static final int ic_date_range_black_24dp = 0x7f08011e;
    public static final int ic_delete_black_24dp = 0x7f08011f;
    public static final int ic_download = 0x7f080120;
    public static final int ic_download_84 = 0x7f080121;
    public static final int ic_download_cloud = 0x7f080122;
    public static final int ic_download_filled = 0x7f080123;
    public static final int ic_dropdown_arrow_semi = 0x7f080125;
    public static final int ic_dropdown_arrow_semi_white = 0x7f080126;
    public static final int ic_dump_filled = 0x7f080127;
    public static final int ic_dump_filled_small = 0x7f080128;
    public static final int ic_edit_black_24dp = 0x7f080129;
    public static final int ic_editorial = 0x7f08012a;
    public static final int ic_email_black_24dp = 0x7f08012b;
    public static final int ic_entertainment = 0x7f08012c;
    public static final int ic_expand = 0x7f08012d;
    public static final int ic_facebook = 0x7f08012e;
    public static final int ic_favorite_empty_white = 0x7f080130;
    public static final int ic_favorite_white = 0x7f080131;
    public static final int ic_feedback = 0x7f080132;
    public static final int ic_follow_boxed = 0x7f080133;
    public static final int ic_following_boxed = 0x7f080134;
    public static final int ic_format_bold_black_24dp = 0x7f080135;
    /**
     * Two values, 0x136 and 0x137, are unassigned between ic_format_bold_black_24dp and this
     * field.
     */
    public static final int ic_health_filled = 0x7f080138;
    public static final int ic_help = 0x7f080139;
    public static final int ic_help_filled = 0x7f08013a;
    public static final int ic_help_outline_black_24dp = 0x7f08013b;
    public static final int ic_hidden_filled = 0x7f08013c;
    public static final int ic_home = 0x7f08013d;
    public static final int ic_home_filled = 0x7f08013e;
    public static final int ic_homefeed = 0x7f08013f;
    public static final int ic_homefeed_filled = 0x7f080140;
    public static final int ic_info = 0x7f080142;
    public static final int ic_interests_list = 0x7f080144;
    public static final int ic_international = 0x7f080145;
    public static final int ic_keyboard_arrow_left_black_24dp = 0x7f080146;
    public static final int ic_keyboard_arrow_right_black_24dp = 0x7f080147;
    public static final int ic_library = 0x7f08014a;
    /**
     * The values 0x14b to 0x14e are unassigned, so this field is 5 above ic_library.
     */
    public static final int ic_logo_googleg_48_dp = 0x7f08014f;
    public static final int ic_m_sdk_exit = 0x7f080150;
    public static final int ic_menu_24dp = 0x7f080153;
    public static final int ic_menu_arrow_down_black_24dp = 0x7f080154;
    public static final int ic_menu_arrow_up_black_24dp = 0x7f080155;
    public static final int ic_more = 0x7f080157;
    public static final int ic_more_horiz_24dp = 0x7f080158;
    public static final int ic_more_vert_24dp = 0x7f080159;
    public static final int ic_mtrl_checked_circle = 0x7f08015a;
    public static final int ic_mtrl_chip_checked_black = 0x7f08015b;
    public static final int ic_mtrl_chip_checked_circle = 0x7f08015c;
    public static final int ic_mtrl_chip_close_circle = 0x7f08015d;
    public static final int ic_my_location_black_24dp = 0x7f08015e;
    public static final int ic_mylibrary = 0x7f08015f;
    public static final int ic_mylibrary_filled = 0x7f080160;
    public static final int ic_navbar = 0x7f080161;
    public static final int ic_opinion = 0x7f080163;
    public static final int ic_opinion_filled = 0x7f080164;
    public static final int ic_pageview = 0x7f080165;
    public static final int ic_pause_black_24dp = 0x7f080166;
    public static final int ic_pause_circle_filled_black_24dp = 0x7f080167;
    public static final int ic_people = 0x7f080168;
    public static final int ic_photo = 0x7f080169;
    public static final int ic_play = 0x7f08016a;
    public static final int ic_play_arrow_black_24dp = 0x7f08016b;
    public static final int ic_plus_one = 0x7f08016d;
    public static final int ic_plus_one_black = 0x7f08016e;
    /**
     * The values 0x16f through 0x172 are skipped, so this field is 5 above ic_plus_one_black.
     */
    public static final int ic_politics_filled = 0x7f080173;
    public static final int ic_public_black_24dp = 0x7f080174;
    public static final int ic_publications = 0x7f080175;
    public static final int ic_publications_filled = 0x7f080176;
    public static final int ic_readerchoice_filled = 0x7f080177;
    public static final int ic_reply_small = 0x7f080178;
    public static final int ic_rewind_15 = 0x7f080179;
    public static final int ic_science = 0x7f08017a;
    public static final int ic_search = 0x7f08017b;
    public static final int ic_search_arrow_back_black_24dp = 0x7f08017c;
    public static final int ic_settings = 0x7f08017d;
    public static final int ic_settings_black_24dp = 0x7f08017e;
    public static final int ic_share_black_24dp = 0x7f08017f;
    public static final int ic_skip_15 = 0x7f080180;
    public static final int ic_skip_next_black_24dp = 0x7f080181;
    public static final int ic_skip_previous_black_24dp = 0x7f080182;
    public static final int ic_sorting_recent_black_24dp = 0x7f080184;
    public static final int ic_sports = 0x7f080185;
    public static final int ic_stop_white_24dp = 0x7f080187;
    public static final int ic_technology_filled = 0x7f080188;
    public static final int ic_textview = 0x7f080189;
    public static final int ic_top_filled = 0x7f08018a;
    public static final int ic_topic_filled = 0x7f08018b;
    public static final int ic_translate_black_24dp = 0x7f08018c;
    public static final int ic_twitter = 0x7f08018d;
    public static final int ic_user = 0x7f08018f;
    public static final int ic_user_filled = 0x7f080190;
    public static final int ic_video = 0x7f080191;
    public static final int ic_volume_up_black_24dp = 0x7f080192;
    public static final int ic_warning_black_24dp = 0x7f080193;
    public static final int icons_arrows_end_of_list = 0x7f080195;
    public static final int image_background = 0x7f080196;
    public static final int improve_illustration = 0x7f080197;
    public static final int issue_shadow = 0x7f080198;
    public static final int lm_blog = 0x7f08019a;
    public static final int lm_opiniontrends = 0x7f08019b;
    public static final int lm_user = 0x7f08019c;
    public static final int local_store_menu_list_item_header_bg = 0x7f08019d;
    /**
     * Four values, 0x19e to 0x1a1, are unassigned before logo_statusbar. The logo_ fields that
     * follow rise by 1 each, up to 0x1a6.
     */
    public static final int logo_statusbar = 0x7f0801a2;
    public static final int logo_toolbar = 0x7f0801a3;
    public static final int logo_vertical = 0x7f0801a4;
    public static final int logo_vertical_dark = 0x7f0801a5;
    public static final int logotype_stack_transparent = 0x7f0801a6;
    public static final int m_channel = 0x7f0801a7;
    public static final int m_help = 0x7f0801a8;
    public static final int mapswitch_bg = 0x7f0801a9;
    /**
     * The nine menu_list_ fields from here run without a break from 0x1aa to 0x1b2.
     */
    public static final int menu_list_header_bg_light_top_rounded = 0x7f0801aa;
    public static final int menu_list_item_bg_light = 0x7f0801ab;
    public static final int menu_list_item_bg_light_rounded_bottom = 0x7f0801ac;
    public static final int menu_list_item_bg_light_rounded_top = 0x7f0801ad;
    public static final int menu_list_item_count_text_color = 0x7f0801ae;
    public static final int menu_list_item_count_text_color_light = 0x7f0801af;
    public static final int menu_list_item_separator = 0x7f0801b0;
    public static final int menu_list_item_text = 0x7f0801b1;
    public static final int menu_list_item_text_light = 0x7f0801b2;
    public static final int mtrl_dialog_background = 0x7f0801b4;
    public static final int mtrl_dropdown_arrow = 0x7f0801b5;
    public static final int mtrl_ic_arrow_drop_down = 0x7f0801b6;
    public static final int mtrl_ic_arrow_drop_up = 0x7f0801b7;
    public static final int mtrl_ic_cancel = 0x7f0801b8;
    public static final int mtrl_ic_error = 0x7f0801b9;
    public static final int mtrl_popupmenu_background = 0x7f0801ba;
    public static final int mtrl_popupmenu_background_dark = 0x7f0801bb;
    public static final int mtrl_tabs_default_indicator = 0x7f0801bc;
    public static final int navigation_empty_icon = 0x7f0801bd;
    public static final int navigation_list_item_selected_text = 0x7f0801be;
    public static final int navigation_list_item_text = 0x7f0801bf;
    public static final int navigator_item_selected_line = 0x7f0801c0;
    public static final int navigator_popup_bg = 0x7f0801c1;
    public static final int newsfeed_recommended_card_image = 0x7f0801c2;
    /**
     * The values 0x1c3 to 0x1c6 are unassigned. Within the notification_ run that follows, 0x1ce
     * is also missing, so notification_icon_background (0x1cf) is 2 above
     * notification_bg_normal_pressed.
     */
    public static final int notification_action_background = 0x7f0801c7;
    public static final int notification_bg = 0x7f0801c8;
    public static final int notification_bg_low = 0x7f0801c9;
    public static final int notification_bg_low_normal = 0x7f0801ca;
    public static final int notification_bg_low_pressed = 0x7f0801cb;
    public static final int notification_bg_normal = 0x7f0801cc;
    public static final int notification_bg_normal_pressed = 0x7f0801cd;
    public static final int notification_icon_background = 0x7f0801cf;
    public static final int notification_template_icon_bg = 0x7f0801d0;
    public static final int notification_template_icon_low_bg = 0x7f0801d1;
    public static final int notification_tile_bg = 0x7f0801d2;
    public static final int notify_panel_notification_icon_bg = 0x7f0801d3;
    public static final int onboarding_confirmation_image = 0x7f0801d6;
    public static final int onboarding_continue_overlay = 0x7f0801d7;
    public static final int onboarding_splash_background = 0x7f0801da;
    public static final int open_onboarding = 0x7f0801db;
    public static final int opinion_trend_bg = 0x7f0801dc;
    public static final int payment_product_bg = 0x7f0801df;
    public static final int payment_product_selected_bg = 0x7f0801e0;
    public static final int popup_arrow_bottom = 0x7f0801e2;
    public static final int popup_arrow_left = 0x7f0801e3;
    public static final int popup_bg_rounded = 0x7f0801e4;
    public static final int powered_by_press_reader = 0x7f0801e5;
    public static final int pr_logo_toolbar = 0x7f0801e6;
    public static final int pr_logo_toolbar_light = 0x7f0801e7;
    public static final int pr_logotype_stack_transparent = 0x7f0801e8;
    public static final int preference_list_divider_material = 0x7f0801e9;
    public static final int premium_confirmation_logo = 0x7f0801eb;
    public static final int profile_gradient = 0x7f0801ec;
    public static final int profile_pattern = 0x7f0801ed;
    public static final int profile_pattern_bg = 0x7f0801ee;
    public static final int progress_background = 0x7f0801ef;
    /**
     * Seventeen values, 0x1f0 through 0x201 exclusive, are skipped before this field, since 513 −
     * 495 − 1 = 17. The next field then jumps a further 5, from 0x201 to 0x206.
     */
    public static final int receipt_payment_product_bg = 0x7f080201;
    public static final int round_float_dark = 0x7f080206;
    public static final int rounded_button_red_bg = 0x7f080207;
    public static final int rounded_button_white_bg = 0x7f080208;
    public static final int rss_article_background_gradient = 0x7f080209;
    public static final int search_list_item_bg = 0x7f08020b;
    public static final int search_newspaperview = 0x7f08020c;
    public static final int search_rounded_dark = 0x7f08020d;
    public static final int search_rounded_green = 0x7f08020e;
    public static final int search_rounded_light = 0x7f08020f;
    public static final int search_rounded_white = 0x7f080210;
    public static final int search_white_bg = 0x7f080211;
    public static final int section_background = 0x7f080212;
    public static final int settings_item_text = 0x7f080214;
    public static final int settings_menu_list_item_bg = 0x7f080215;
    /**
     * The neighbours here are spaced irregularly. shadow2 is 0x217, splash_portrait is 0x21b and
     * subscriptions_popular_bg is 0x21e, so three consecutive names span 7 values.
     */
    public static final int shadow2 = 0x7f080217;
    public static final int splash_portrait = 0x7f08021b;
    public static final int subscriptions_popular_bg = 0x7f08021e;
    public static final int test_custom_background = 0x7f08021f;
    public static final int tool_tips_view_bg = 0x7f080221;
    public static final int tooltip_arrow = 0x7f080222;
    public static final int tooltip_frame_dark = 0x7f080223;
    public static final int tooltip_frame_light = 0x7f080224;
    /**
     * This is the largest gap in the table. No field uses 0x225 through 0x295, which is 113 values
     * since 662 − 548 − 1 = 113. The six fields from here then run without a break to 0x29c.
     */
    public static final int user_photo = 0x7f080296;
    public static final int vertical_shaddow = 0x7f080297;
    public static final int video_view_circle_gb = 0x7f080298;
    public static final int viewcontroller_dialog_bg = 0x7f080299;
    public static final int widget_buttons_background_l = 0x7f08029a;
    public static final int widget_buttons_background_r = 0x7f08029b;
    /**
     * This is the largest value. The range 0x7f080009 to 0x7f08029c holds 660 possible values, and
     * 422 fields are declared, so 238 values inside the range belong to no field here. A field
     * appended after this line keeps the table in ascending order only if its value is above
     * 0x7f08029c.
     */
    public static final int widget_splash_screen = 0x7f08029c;
}
