/*
 * Maps drawable names to fixed int ids, with one public static final int field per name, so other
 * code can refer to each drawable by field name instead of by raw number. Most fields get their
 * value in their own declaration. The rest are declared blank and filled in by the static
 * initializer at the end of the class, which runs once when the class is first initialized. In
 * declaration order the values rise with gaps, so no two fields share a value and an id cannot be
 * worked out from its neighbours.
 */
package app.resources2;

/**
 * Declared final, so it cannot be subclassed. It declares no constructor, so Java supplies an
 * implicit public one, but an instance would carry no data. Callers read the fields statically,
 * for example DrawableIds.abc_ab_share_pack_mtrl_alpha.
 */
public final class DrawableIds {
  
  /**
   * A field with a literal initializer is a compile-time constant. javac copies its value into
   * every class that reads it, and such a read does not trigger initialization of this class.
   * Changing one of these numbers therefore reaches callers only once they are recompiled too. The
   * first run, from this field to am_font_increase, rises by exactly one per field, from
   * 2131230729 to 2131230818.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230729;
  
  public static final int abc_action_bar_item_background_material = 2131230730;
  
  public static final int abc_btn_borderless_material = 2131230731;
  
  public static final int abc_btn_check_material = 2131230732;
  
  public static final int abc_btn_check_material_anim = 2131230733;
  
  public static final int abc_btn_check_to_on_mtrl_000 = 2131230734;
  
  public static final int abc_btn_check_to_on_mtrl_015 = 2131230735;
  
  public static final int abc_btn_colored_material = 2131230736;
  
  public static final int abc_btn_default_mtrl_shape = 2131230737;
  
  public static final int abc_btn_radio_material = 2131230738;
  
  public static final int abc_btn_radio_material_anim = 2131230739;
  
  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230740;
  
  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230741;
  
  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230742;
  
  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230743;
  
  public static final int abc_cab_background_internal_bg = 2131230744;
  
  public static final int abc_cab_background_top_material = 2131230745;
  
  public static final int abc_cab_background_top_mtrl_alpha = 2131230746;
  
  public static final int abc_control_background_material = 2131230747;
  
  public static final int abc_dialog_material_background = 2131230748;
  
  public static final int abc_edit_text_material = 2131230749;
  
  public static final int abc_ic_ab_back_material = 2131230750;
  
  public static final int abc_ic_arrow_drop_right_black_24dp = 2131230751;
  
  public static final int abc_ic_clear_material = 2131230752;
  
  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230753;
  
  public static final int abc_ic_go_search_api_material = 2131230754;
  
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230755;
  
  public static final int abc_ic_menu_cut_mtrl_alpha = 2131230756;
  
  public static final int abc_ic_menu_overflow_material = 2131230757;
  
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230758;
  
  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230759;
  
  public static final int abc_ic_menu_share_mtrl_alpha = 2131230760;
  
  public static final int abc_ic_search_api_material = 2131230761;
  
  public static final int abc_ic_star_black_16dp = 2131230762;
  
  public static final int abc_ic_star_black_36dp = 2131230763;
  
  public static final int abc_ic_star_black_48dp = 2131230764;
  
  public static final int abc_ic_star_half_black_16dp = 2131230765;
  
  public static final int abc_ic_star_half_black_36dp = 2131230766;
  
  public static final int abc_ic_star_half_black_48dp = 2131230767;
  
  public static final int abc_ic_voice_search_api_material = 2131230768;
  
  public static final int abc_item_background_holo_dark = 2131230769;
  
  public static final int abc_item_background_holo_light = 2131230770;
  
  public static final int abc_list_divider_material = 2131230771;
  
  public static final int abc_list_divider_mtrl_alpha = 2131230772;
  
  public static final int abc_list_focused_holo = 2131230773;
  
  public static final int abc_list_longpressed_holo = 2131230774;
  
  public static final int abc_list_pressed_holo_dark = 2131230775;
  
  public static final int abc_list_pressed_holo_light = 2131230776;
  
  public static final int abc_list_selector_background_transition_holo_dark = 2131230777;
  
  public static final int abc_list_selector_background_transition_holo_light = 2131230778;
  
  public static final int abc_list_selector_disabled_holo_dark = 2131230779;
  
  public static final int abc_list_selector_disabled_holo_light = 2131230780;
  
  public static final int abc_list_selector_holo_dark = 2131230781;
  
  public static final int abc_list_selector_holo_light = 2131230782;
  
  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230783;
  
  public static final int abc_popup_background_mtrl_mult = 2131230784;
  
  public static final int abc_ratingbar_indicator_material = 2131230785;
  
  public static final int abc_ratingbar_material = 2131230786;
  
  public static final int abc_ratingbar_small_material = 2131230787;
  
  public static final int abc_scrubber_control_off_mtrl_alpha = 2131230788;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230789;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230790;
  
  public static final int abc_scrubber_primary_mtrl_alpha = 2131230791;
  
  public static final int abc_scrubber_track_mtrl_alpha = 2131230792;
  
  public static final int abc_seekbar_thumb_material = 2131230793;
  
  public static final int abc_seekbar_tick_mark_material = 2131230794;
  
  public static final int abc_seekbar_track_material = 2131230795;
  
  public static final int abc_spinner_mtrl_am_alpha = 2131230796;
  
  public static final int abc_spinner_textfield_background_material = 2131230797;
  
  public static final int abc_switch_thumb_material = 2131230798;
  
  public static final int abc_switch_track_mtrl_alpha = 2131230799;
  
  public static final int abc_tab_indicator_material = 2131230800;
  
  public static final int abc_tab_indicator_mtrl_alpha = 2131230801;
  
  public static final int abc_text_cursor_material = 2131230802;
  
  public static final int abc_text_select_handle_left_mtrl_dark = 2131230803;
  
  public static final int abc_text_select_handle_left_mtrl_light = 2131230804;
  
  public static final int abc_text_select_handle_middle_mtrl_dark = 2131230805;
  
  public static final int abc_text_select_handle_middle_mtrl_light = 2131230806;
  
  public static final int abc_text_select_handle_right_mtrl_dark = 2131230807;
  
  public static final int abc_text_select_handle_right_mtrl_light = 2131230808;
  
  public static final int abc_textfield_activated_mtrl_alpha = 2131230809;
  
  public static final int abc_textfield_default_mtrl_alpha = 2131230810;
  
  public static final int abc_textfield_search_activated_mtrl_alpha = 2131230811;
  
  public static final int abc_textfield_search_default_mtrl_alpha = 2131230812;
  
  public static final int abc_textfield_search_material = 2131230813;
  
  public static final int abc_vector_test = 2131230814;
  
  public static final int action_mode_background = 2131230815;
  
  public static final int am_font = 2131230816;
  
  public static final int am_font_decrease = 2131230817;
  
  public static final int am_font_increase = 2131230818;
  
  /**
   * Blank final that receives 2131230822 in the static initializer. This skips 2131230819 to
   * 2131230821 after am_font_increase (2131230818). Because its value is not a compile-time
   * constant, it cannot be a switch case label or an annotation element value, and callers read it
   * at run time, not from an inlined copy.
   */
  public static final int am_removeissues;
  
  /**
   * Declaration order follows the numbers, not the alphabet. am_sleep (2131230823) comes before
   * am_pelridor (2131230824), so a new field placed alphabetically could break the ascending order
   * the rest of the class keeps.
   */
  public static final int am_sleep = 2131230823;
  
  public static final int am_pelridor = 2131230824;
  
  /**
   * Together with am_sorting_popular and the four am_view fields below, this receives consecutive
   * values from 2131230826 through 2131230831 in the static initializer, one per field in
   * declaration order. 2131230825, between am_pelridor and this field, is skipped.
   */
  public static final int am_sorting_alphabet;
  
  public static final int am_sorting_popular;
  
  public static final int am_view_grid;
  
  public static final int am_view_list;
  
  public static final int am_view_newsstand;
  
  public static final int am_view_smallgrid;
  
  /**
   * Follows am_view_smallgrid (2131230831) directly. Constant fields and static-initializer fields
   * therefore interleave in one ascending sequence rather than forming two separate ranges.
   */
  public static final int annotation_background = 2131230832;
  
  public static final int article_gallery_item_title_bg = 2131230833;
  
  public static final int article_image_toolbar_tint_bg = 2131230834;
  
  public static final int article_similar_background = 2131230835;
  
  public static final int article_tag_bg = 2131230836;
  
  public static final int article_title_bg = 2131230837;
  
  public static final int article_toolbar_bg = 2131230838;
  
  public static final int authorization_bg = 2131230839;
  
  public static final int avatar_placeholder = 2131230840;
  
  public static final int avatar_placeholder_white = 2131230841;
  
  public static final int avd_hide_password = 2131230842;
  
  public static final int avd_show_password = 2131230843;
  
  public static final int banner_gradient = 2131230844;
  
  public static final int banner_gradient_diagonal = 2131230845;
  
  public static final int bg_dotted_greyborder = 2131230846;
  
  /**
   * Set to 2131230847 at class initialization, between bg_dotted_greyborder (2131230846) and
   * black_rounded_background (2131230848). Code that branches on drawable ids needs an if-else
   * test for this field, because a switch case label would not compile.
   */
  public static final int bg_mylibitem_selected;
  
  public static final int black_rounded_background = 2131230848;
  
  public static final int blank_cover = 2131230849;
  
  public static final int btn_checkbox_checked_mtrl = 2131230850;
  
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230851;
  
  public static final int btn_checkbox_unchecked_mtrl = 2131230852;
  
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230853;
  
  public static final int btn_radio_off_mtrl = 2131230854;
  
  public static final int btn_radio_off_to_on_mtrl_animation = 2131230855;
  
  public static final int btn_radio_on_mtrl = 2131230856;
  
  public static final int btn_radio_on_to_off_mtrl_animation = 2131230857;
  
  public static final int button_bg_green = 2131230858;
  
  public static final int button_bg_greyborder = 2131230859;
  
  public static final int cab_background_top_mtrl_alpha = 2131230860;
  
  public static final int calendar_bg_dark = 2131230861;
  
  public static final int calendar_bg_light = 2131230862;
  
  public static final int calendar_date_bg = 2131230863;
  
  public static final int calendar_toolbar_bg_dark = 2131230864;
  
  public static final int calendar_toolbar_bg_light = 2131230865;
  
  /**
   * Receives 2131230866 in the static initializer, one above calendar_toolbar_bg_light and one
   * below circle_bg_close.
   */
  public static final int carousel_shadow;
  
  public static final int circle_bg_close = 2131230867;
  
  public static final int circle_bg_white = 2131230868;
  
  public static final int circle_border_focused = 2131230869;
  
  public static final int circle_checked_green = 2131230870;
  
  public static final int circle_drawable = 2131230871;
  
  public static final int circle_mask = 2131230872;
  
  public static final int circle_notification = 2131230873;
  
  public static final int circle_transparent = 2131230874;
  
  /**
   * Jumps from circle_transparent (2131230874) to 2131230896, a step of 22. Adding one to a
   * neighbour's value is not a way to get an id.
   */
  public static final int comment_triangle9 = 2131230896;
  
  public static final int comments_header_rounded_bg = 2131230897;
  
  public static final int comments_preview_rounded_bg = 2131230898;
  
  public static final int common_full_open_on_phone = 2131230899;
  
  public static final int common_google_signin_btn_icon_dark = 2131230900;
  
  public static final int common_google_signin_btn_icon_dark_focused = 2131230901;
  
  public static final int common_google_signin_btn_icon_dark_normal = 2131230902;
  
  public static final int common_google_signin_btn_icon_dark_normal_background = 2131230903;
  
  public static final int common_google_signin_btn_icon_disabled = 2131230904;
  
  public static final int common_google_signin_btn_icon_light = 2131230905;
  
  public static final int common_google_signin_btn_icon_light_focused = 2131230906;
  
  public static final int common_google_signin_btn_icon_light_normal = 2131230907;
  
  public static final int common_google_signin_btn_icon_light_normal_background = 2131230908;
  
  public static final int common_google_signin_btn_text_dark = 2131230909;
  
  public static final int common_google_signin_btn_text_dark_focused = 2131230910;
  
  public static final int common_google_signin_btn_text_dark_normal = 2131230911;
  
  public static final int common_google_signin_btn_text_dark_normal_background = 2131230912;
  
  public static final int common_google_signin_btn_text_disabled = 2131230913;
  
  public static final int common_google_signin_btn_text_light = 2131230914;
  
  public static final int common_google_signin_btn_text_light_focused = 2131230915;
  
  public static final int common_google_signin_btn_text_light_normal = 2131230916;
  
  public static final int common_google_signin_btn_text_light_normal_background = 2131230917;
  
  public static final int common_ic_googleplayservices = 2131230918;
  
  public static final int design_bottom_navigation_item_background = 2131230919;
  
  public static final int design_fab_background = 2131230920;
  
  public static final int design_ic_visibility = 2131230921;
  
  public static final int design_ic_visibility_off = 2131230922;
  
  public static final int design_password_eye = 2131230923;
  
  public static final int design_snackbar_background = 2131230924;
  
  public static final int dot_pager_indicator = 2131230925;
  
  public static final int favourite_publications_empty = 2131230926;
  
  public static final int featured_bottom_shadow = 2131230927;
  
  public static final int filter_bg = 2131230928;
  
  public static final int filter_button_bg_dark = 2131230929;
  
  public static final int filter_button_bg_light = 2131230930;
  
  /**
   * 2131230931 is skipped between filter_button_bg_light (2131230930) and this field.
   */
  public static final int gift_gradient = 2131230932;
  
  public static final int googleg_disabled_color_18 = 2131230933;
  
  public static final int googleg_standard_color_18 = 2131230934;
  
  public static final int gradient_background = 2131230935;
  
  public static final int green_pressreader_2 = 2131230936;
  
  /**
   * Follows green_pressreader_2 (2131230936) with a step of six, leaving 2131230937 to 2131230941
   * unused by any field in this class.
   */
  public static final int i_e_deselectall = 2131230942;
  
  public static final int i_e_selectall = 2131230943;
  
  public static final int i_e_unlock = 2131230944;
  
  /**
   * Assigned 2131230945 at class initialization, between i_e_unlock (2131230944) and i_hotspot
   * (2131230946).
   */
  public static final int i_edit_dark;
  
  public static final int i_hotspot = 2131230946;
  
  public static final int i_label = 2131230947;
  
  /**
   * Together with i_label_smart_gray, this receives 2131230948 and 2131230949 in the static
   * initializer. i_label, declared as a constant just above, holds 2131230947.
   */
  public static final int i_label_smart;
  
  public static final int i_label_smart_gray;
  
  public static final int i_lc_arrow_down = 2131230950;
  
  public static final int i_map_current_location = 2131230951;
  
  public static final int i_openinbrowser_light = 2131230952;
  
  public static final int i_opinion_activity = 2131230953;
  
  /**
   * 2131230954 is skipped after i_opinion_activity (2131230953).
   */
  public static final int i_sorting_growing = 2131230955;
  
  /**
   * Steps from 2131230955 to 2131230960, skipping four values.
   */
  public static final int ic_9dots = 2131230960;
  
  public static final int ic_9dots_bookmarked = 2131230961;
  
  public static final int ic_about_us_black_24dp = 2131230962;
  
  public static final int ic_account = 2131230963;
  
  public static final int ic_account_filled = 2131230964;
  
  public static final int ic_adget_galley = 2131230965;
  
  public static final int ic_adget_url = 2131230966;
  
  public static final int ic_adget_video = 2131230967;
  
  public static final int ic_arrow = 2131230968;
  
  /**
   * Together with ic_arrow_back_white_24dp, this receives 2131230969 and 2131230970 at class
   * initialization, between ic_arrow (2131230968) and ic_arrow_down_24dp (2131230971).
   */
  public static final int ic_arrow_back_black_24dp;
  
  public static final int ic_arrow_back_white_24dp;
  
  public static final int ic_arrow_down_24dp = 2131230971;
  
  public static final int ic_arrow_drop_down_24dp = 2131230972;
  
  public static final int ic_art_filled = 2131230973;
  
  /**
   * Assigned 2131230974 in the static initializer.
   */
  public static final int ic_bell;
  
  public static final int ic_bookmark = 2131230975;
  
  public static final int ic_bookmark_black_24dp = 2131230976;
  
  public static final int ic_bookmark_delete = 2131230977;
  
  public static final int ic_bookmark_filled = 2131230978;
  
  /**
   * 2131230979 is skipped after ic_bookmark_filled (2131230978).
   */
  public static final int ic_btn_facebook = 2131230980;
  
  public static final int ic_btn_instagram = 2131230981;
  
  public static final int ic_btn_twitter = 2131230982;
  
  public static final int ic_btn_youtube = 2131230983;
  
  public static final int ic_bump_filled = 2131230984;
  
  public static final int ic_bump_filled_small = 2131230985;
  
  public static final int ic_business = 2131230986;
  
  public static final int ic_calendar = 2131230987;
  
  public static final int ic_calendar_black_24dp = 2131230988;
  
  public static final int ic_call_black_24dp = 2131230989;
  
  public static final int ic_check = 2131230990;
  
  /**
   * Assigned 2131230991 in the static initializer, between ic_check (2131230990) and ic_checked
   * (2131230992). The two neighbours differ from it by a single name fragment, so each needs care
   * when a name is typed.
   */
  public static final int ic_check_filled;
  
  public static final int ic_checked = 2131230992;
  
  public static final int ic_checked_white_small = 2131230993;
  
  /**
   * Assigned 2131230994 at class initialization. ic_chevron_left_black_24dp, just below, is a
   * separate constant field holding 2131230995, so the two names are not interchangeable.
   */
  public static final int ic_chevron_left;
  
  public static final int ic_chevron_left_black_24dp = 2131230995;
  
  public static final int ic_chevron_right_black_24dp = 2131230996;
  
  public static final int ic_clear_black_24dp = 2131230997;
  
  /**
   * Assigned 2131230998 in the static initializer.
   */
  public static final int ic_close;
  
  public static final int ic_comment = 2131230999;
  
  public static final int ic_commented_bg = 2131231000;
  
  public static final int ic_commented_small = 2131231001;
  
  public static final int ic_contents = 2131231002;
  
  public static final int ic_contents_black = 2131231003;
  
  public static final int ic_copy = 2131231004;
  
  public static final int ic_create_opinion = 2131231005;
  
  /**
   * Together with ic_delete_black_24dp, this receives 2131231006 and 2131231007 at class
   * initialization.
   */
  public static final int ic_date_range_black_24dp;
  
  public static final int ic_delete_black_24dp;
  
  /**
   * This field and the next three receive 2131231008 to 2131231011 in the static initializer.
   * ic_download_cloud (2131231010) and the constant ic_downloadcloud (2131231012) differ only by
   * an underscore, and they hold different values.
   */
  public static final int ic_download;
  
  public static final int ic_download_84;
  
  public static final int ic_download_cloud;
  
  public static final int ic_download_filled;
  
  public static final int ic_downloadcloud = 2131231012;
  
  public static final int ic_dropdown_arrow_semi = 2131231013;
  
  public static final int ic_dropdown_arrow_semi_white = 2131231014;
  
  public static final int ic_dump_filled = 2131231015;
  
  public static final int ic_dump_filled_small = 2131231016;
  
  public static final int ic_edit_black_24dp = 2131231017;
  
  public static final int ic_editorial = 2131231018;
  
  public static final int ic_email_black_24dp = 2131231019;
  
  public static final int ic_entertainment = 2131231020;
  
  public static final int ic_expand = 2131231021;
  
  public static final int ic_facebook = 2131231022;
  
  /**
   * 2131231023 is skipped after ic_facebook (2131231022).
   */
  public static final int ic_favorite_empty_white = 2131231024;
  
  public static final int ic_favorite_white = 2131231025;
  
  public static final int ic_feedback = 2131231026;
  
  public static final int ic_follow_boxed = 2131231027;
  
  public static final int ic_following_boxed = 2131231028;
  
  public static final int ic_format_bold_black_24dp = 2131231029;
  
  /**
   * Assigned 2131231030 at class initialization. The next field, ic_health_filled, skips
   * 2131231031.
   */
  public static final int ic_free;
  
  public static final int ic_health_filled = 2131231032;
  
  public static final int ic_help = 2131231033;
  
  public static final int ic_help_filled = 2131231034;
  
  public static final int ic_help_outline_black_24dp = 2131231035;
  
  public static final int ic_hidden_filled = 2131231036;
  
  public static final int ic_home = 2131231037;
  
  public static final int ic_home_filled = 2131231038;
  
  public static final int ic_homefeed = 2131231039;
  
  public static final int ic_homefeed_filled = 2131231040;
  
  /**
   * Assigned 2131231041 in the static initializer, between ic_homefeed_filled (2131231040) and
   * ic_info (2131231042).
   */
  public static final int ic_i_label_new;
  
  public static final int ic_info = 2131231042;
  
  /**
   * 2131231043 is skipped after ic_info (2131231042).
   */
  public static final int ic_interests_list = 2131231044;
  
  public static final int ic_international = 2131231045;
  
  public static final int ic_keyboard_arrow_left_black_24dp = 2131231046;
  
  public static final int ic_keyboard_arrow_right_black_24dp = 2131231047;
  
  public static final int ic_launcher_background = 2131231048;
  
  public static final int ic_launcher_foreground = 2131231049;
  
  public static final int ic_library = 2131231050;
  
  /**
   * Together with ic_lock_filled_24dp, this receives 2131231052 and 2131231053 at class
   * initialization. The following ic_lock_open_24dp is a compile-time constant holding 2131231054.
   */
  public static final int ic_lock_24dp;
  
  public static final int ic_lock_filled_24dp;
  
  public static final int ic_lock_open_24dp = 2131231054;
  
  public static final int ic_logo_googleg_48_dp = 2131231055;
  
  public static final int ic_m_sdk_exit = 2131231056;
  
  /**
   * Assigned 2131231057 in the static initializer. The next field skips 2131231058.
   */
  public static final int ic_magazine;
  
  public static final int ic_menu_24dp = 2131231059;
  
  public static final int ic_menu_arrow_down_black_24dp = 2131231060;
  
  public static final int ic_menu_arrow_up_black_24dp = 2131231061;
  
  public static final int ic_more = 2131231063;
  
  public static final int ic_more_horiz_24dp = 2131231064;
  
  public static final int ic_more_vert_24dp = 2131231065;
  
  public static final int ic_mtrl_checked_circle = 2131231066;
  
  public static final int ic_mtrl_chip_checked_black = 2131231067;
  
  public static final int ic_mtrl_chip_checked_circle = 2131231068;
  
  public static final int ic_mtrl_chip_close_circle = 2131231069;
  
  public static final int ic_my_location_black_24dp = 2131231070;
  
  public static final int ic_mylibrary = 2131231071;
  
  public static final int ic_mylibrary_filled = 2131231072;
  
  public static final int ic_navbar = 2131231073;
  
  /**
   * Assigned 2131231074 at class initialization, between ic_navbar (2131231073) and ic_opinion
   * (2131231075).
   */
  public static final int ic_newspaper;
  
  public static final int ic_opinion = 2131231075;
  
  public static final int ic_opinion_filled = 2131231076;
  
  public static final int ic_pageview = 2131231077;
  
  public static final int ic_pause_circle_filled_black_24dp = 2131231079;
  
  public static final int ic_people = 2131231080;
  
  public static final int ic_photo = 2131231081;
  
  public static final int ic_play = 2131231082;
  
  public static final int ic_plus_one = 2131231085;
  
  public static final int ic_plus_one_black = 2131231086;
  
  public static final int ic_politics_filled = 2131231091;
  
  public static final int ic_public_black_24dp = 2131231092;
  
  public static final int ic_publications = 2131231093;
  
  public static final int ic_publications_filled = 2131231094;
  
  public static final int ic_readerchoice_filled = 2131231095;
  
  public static final int ic_reply_small = 2131231096;
  
  public static final int ic_science = 2131231098;
  
  /**
   * Assigned 2131231099 in the static initializer. ic_search_arrow_back_black_24dp, which follows,
   * is a separate constant holding 2131231100.
   */
  public static final int ic_search;
  
  public static final int ic_search_arrow_back_black_24dp = 2131231100;
  
  public static final int ic_settings = 2131231101;
  
  public static final int ic_settings_black_24dp = 2131231102;
  
  public static final int ic_share_black_24dp = 2131231103;
  
  /**
   * Assigned 2131231108 at class initialization, after a step of five from ic_share_black_24dp
   * (2131231103).
   */
  public static final int ic_sorting_recent_black_24dp;
  
  public static final int ic_sports = 2131231109;
  
  public static final int ic_stop_black_24dp = 2131231110;
  
  /**
   * Assigned 2131231111 in the static initializer. The constant ic_stop_black_24dp just above
   * holds 2131231110, so these two ids differ by one.
   */
  public static final int ic_stop_white_24dp;
  
  public static final int ic_technology_filled = 2131231112;
  
  public static final int ic_textview = 2131231113;
  
  public static final int ic_top_filled = 2131231114;
  
  public static final int ic_topic_filled = 2131231115;
  
  public static final int ic_translate_black_24dp = 2131231116;
  
  public static final int ic_twitter = 2131231117;
  
  public static final int ic_user = 2131231119;
  
  public static final int ic_user_filled = 2131231120;
  
  public static final int ic_video = 2131231121;
  
  public static final int ic_volume_up_black_24dp = 2131231122;
  
  public static final int ic_warning_black_24dp = 2131231123;
  
  public static final int icons_arrows_end_of_list = 2131231125;
  
  public static final int image_background = 2131231126;
  
  public static final int improve_illustration = 2131231127;
  
  /**
   * Assigned 2131231128 at class initialization, between improve_illustration and
   * issues_remaining_count.
   */
  public static final int issue_shadow;
  
  public static final int issues_remaining_count = 2131231129;
  
  public static final int lm_blog = 2131231130;
  
  public static final int lm_opiniontrends = 2131231131;
  
  public static final int lm_user = 2131231132;
  
  public static final int local_store_menu_list_item_header_bg = 2131231133;
  
  public static final int location_services_img;
  
  public static final int logo_statusbar = 2131231138;
  
  public static final int logo_toolbar = 2131231139;
  
  public static final int logo_vertical = 2131231140;
  
  public static final int logo_vertical_dark = 2131231141;
  
  public static final int logotype_stack_transparent;
  
  public static final int m_channel = 2131231143;
  
  public static final int m_help = 2131231144;
  
  public static final int mapswitch_bg = 2131231145;
  
  public static final int menu_list_header_bg_light_top_rounded = 2131231146;
  
  public static final int menu_list_item_bg_light = 2131231147;
  
  public static final int menu_list_item_bg_light_rounded_bottom = 2131231148;
  
  public static final int menu_list_item_bg_light_rounded_top = 2131231149;
  
  public static final int menu_list_item_count_text_color = 2131231150;
  
  public static final int menu_list_item_count_text_color_light = 2131231151;
  
  public static final int menu_list_item_separator = 2131231152;
  
  public static final int menu_list_item_text = 2131231153;
  
  public static final int menu_list_item_text_light = 2131231154;
  
  public static final int more_view_bg = 2131231155;
  
  public static final int mtrl_dialog_background = 2131231156;
  
  public static final int mtrl_dropdown_arrow = 2131231157;
  
  public static final int mtrl_ic_arrow_drop_down = 2131231158;
  
  public static final int mtrl_ic_arrow_drop_up = 2131231159;
  
  public static final int mtrl_ic_cancel = 2131231160;
  
  public static final int mtrl_ic_error = 2131231161;
  
  public static final int mtrl_popupmenu_background = 2131231162;
  
  public static final int mtrl_popupmenu_background_dark = 2131231163;
  
  public static final int mtrl_tabs_default_indicator = 2131231164;
  
  public static final int navigation_empty_icon = 2131231165;
  
  public static final int navigation_list_item_selected_text = 2131231166;
  
  public static final int navigation_list_item_text = 2131231167;
  
  public static final int navigator_item_selected_line = 2131231168;
  
  public static final int navigator_popup_bg = 2131231169;
  
  public static final int newsfeed_recommended_card_image = 2131231170;
  
  public static final int newsstand_base;
  
  public static final int newsstand_gradient;
  
  public static final int newsstand_shadow;
  
  public static final int notification_action_background = 2131231175;
  
  public static final int notification_bg = 2131231176;
  
  public static final int notification_bg_low = 2131231177;
  
  public static final int notification_bg_low_normal = 2131231178;
  
  public static final int notification_bg_low_pressed = 2131231179;
  
  public static final int notification_bg_normal = 2131231180;
  
  public static final int notification_bg_normal_pressed = 2131231181;
  
  public static final int notification_icon_background = 2131231183;
  
  public static final int notification_template_icon_bg = 2131231184;
  
  public static final int notification_template_icon_low_bg = 2131231185;
  
  public static final int notification_tile_bg = 2131231186;
  
  public static final int notify_panel_notification_icon_bg = 2131231187;
  
  public static final int onboarding_confirmation_image = 2131231190;
  
  public static final int onboarding_continue_overlay = 2131231191;
  
  public static final int onboarding_intro_bg;
  
  public static final int onboarding_intro_image;
  
  public static final int onboarding_splash_background = 2131231194;
  
  public static final int open_onboarding = 2131231195;
  
  public static final int opinion_trend_bg = 2131231196;
  
  public static final int payment_product_bg = 2131231199;
  
  public static final int payment_product_selected_bg = 2131231200;
  
  public static final int plasticbag;
  
  public static final int popup_arrow_bottom = 2131231202;
  
  public static final int popup_arrow_left = 2131231203;
  
  public static final int popup_bg_rounded = 2131231204;
  
  public static final int powered_by_press_reader = 2131231205;
  
  public static final int pr_logo_toolbar = 2131231206;
  
  public static final int pr_logo_toolbar_light = 2131231207;
  
  public static final int pr_logotype_stack_transparent = 2131231208;
  
  public static final int preference_list_divider_material = 2131231209;
  
  public static final int premium_card_covers = 2131231210;
  
  public static final int premium_confirmation_logo = 2131231211;
  
  public static final int profile_gradient = 2131231212;
  
  public static final int profile_pattern = 2131231213;
  
  public static final int profile_pattern_bg = 2131231214;
  
  public static final int progress_background = 2131231215;
  
  public static final int progress_circle = 2131231216;
  
  public static final int progress_circle_secondary = 2131231217;
  
  public static final int progress_dot_selected = 2131231218;
  
  public static final int progress_dot_unselected = 2131231219;
  
  public static final int publication_card_add = 2131231220;
  
  public static final int publication_card_added = 2131231221;
  
  public static final int publication_card_animation_default_to_selected = 2131231222;
  
  public static final int publication_card_animation_selected_to_default = 2131231223;
  
  public static final int publication_card_image_overlay = 2131231224;
  
  public static final int publication_card_image_overlay_selector;
  
  public static final int publication_card_selected_overlay = 2131231226;
  
  public static final int publication_subscribe_bg_default = 2131231227;
  
  public static final int publication_subscribe_bg_selected = 2131231228;
  
  public static final int publication_subscribe_bg_selector;
  
  public static final int publication_subscribe_selector;
  
  public static final int publications_autodownload_bg = 2131231231;
  
  public static final int publications_placholder;
  
  public static final int receipt_payment_product_bg = 2131231233;
  
  public static final int ribbon_free;
  
  public static final int ribbon_free_cut;
  
  public static final int ribbon_new;
  
  public static final int ribbon_new_cut;
  
  public static final int round_float_dark = 2131231238;
  
  public static final int rounded_button_red_bg = 2131231239;
  
  public static final int rounded_button_white_bg = 2131231240;
  
  public static final int rss_article_background_gradient = 2131231241;
  
  public static final int search_list_item_bg = 2131231243;
  
  public static final int search_newspaperview = 2131231244;
  
  public static final int search_rounded_dark = 2131231245;
  
  public static final int search_rounded_green = 2131231246;
  
  public static final int search_rounded_light = 2131231247;
  
  public static final int search_rounded_white = 2131231248;
  
  public static final int search_white_bg;
  
  public static final int section_background = 2131231250;
  
  public static final int settings_item_text = 2131231252;
  
  public static final int settings_menu_list_item_bg = 2131231253;
  
  public static final int shadow2;
  
  public static final int splash_portrait = 2131231259;
  
  public static final int subscriptions_popular_bg = 2131231262;
  
  public static final int test_custom_background = 2131231263;
  
  public static final int tool_tips_view_bg = 2131231265;
  
  public static final int tooltip_arrow = 2131231266;
  
  public static final int tooltip_frame_dark = 2131231267;
  
  public static final int tooltip_frame_light = 2131231268;
  
  public static final int trial_banner_background_1;
  
  public static final int trial_banner_background_2;
  
  public static final int trial_banner_background_3;
  
  public static final int trial_banner_image = 2131231272;
  
  public static final int trial_banner_img_orbitingdevice = 2131231273;
  
  public static final int trial_banner_img_trypremiumonbrd_1 = 2131231274;
  
  public static final int trial_banner_img_trypremiumonbrd_2 = 2131231275;
  
  public static final int trial_banner_img_trypremiumonbrd_3 = 2131231276;
  
  /**
   * Jumps from trial_banner_img_trypremiumonbrd_3 (2131231276) to 2131231382, a step of 106 and
   * the widest in the class.
   */
  public static final int user_photo = 2131231382;
  
  public static final int vertical_shaddow = 2131231383;
  
  public static final int video_view_circle_gb = 2131231384;
  
  public static final int viewcontroller_dialog_bg = 2131231385;
  
  public static final int widget_buttons_background_l = 2131231386;
  
  public static final int widget_buttons_background_r = 2131231387;
  
  /**
   * Holds the highest value in the class, 2131231388. A field added after it would follow the
   * ascending order with a larger number.
   */
  public static final int widget_splash_screen = 2131231388;
  
  // These ids are set at class initialization, so they are not compile-time constants.
  static {
    // The block runs once during class initialization, which the first read of any blank final
    // field here from another class triggers. Each line is the single assignment its blank final
    // allows. Omitting a field or assigning it twice fails compilation. The assignments are
    // independent literals, so their order does not matter and the block cannot throw.
    am_removeissues = 2131230822;
    am_sorting_alphabet = 2131230826;
    am_sorting_popular = 2131230827;
    am_view_grid = 2131230828;
    am_view_list = 2131230829;
    am_view_newsstand = 2131230830;
    am_view_smallgrid = 2131230831;
    bg_mylibitem_selected = 2131230847;
    carousel_shadow = 2131230866;
    i_edit_dark = 2131230945;
    i_label_smart = 2131230948;
    i_label_smart_gray = 2131230949;
    ic_arrow_back_black_24dp = 2131230969;
    ic_arrow_back_white_24dp = 2131230970;
    ic_bell = 2131230974;
    ic_check_filled = 2131230991;
    ic_chevron_left = 2131230994;
    ic_close = 2131230998;
    ic_date_range_black_24dp = 2131231006;
    ic_delete_black_24dp = 2131231007;
    ic_download = 2131231008;
    ic_download_84 = 2131231009;
    ic_download_cloud = 2131231010;
    ic_download_filled = 2131231011;
    ic_free = 2131231030;
    ic_i_label_new = 2131231041;
    ic_lock_24dp = 2131231052;
    ic_lock_filled_24dp = 2131231053;
    ic_magazine = 2131231057;
    ic_newspaper = 2131231074;
    ic_search = 2131231099;
    ic_sorting_recent_black_24dp = 2131231108;
    ic_stop_white_24dp = 2131231111;
    issue_shadow = 2131231128;
    // location_services_img gets 2131231134. logo_statusbar, the next declared field, holds
    // 2131231138.
    location_services_img = 2131231134;
    // logotype_stack_transparent gets 2131231142. The constant pr_logotype_stack_transparent is a
    // different field holding 2131231208.
    logotype_stack_transparent = 2131231142;
    // This line and the next two give the three newsstand fields the consecutive values 2131231172
    // to 2131231174, between newsfeed_recommended_card_image (2131231170) and
    // notification_action_background (2131231175).
    newsstand_base = 2131231172;
    newsstand_gradient = 2131231173;
    newsstand_shadow = 2131231174;
    // Together with the next line, this gives the two onboarding_intro fields 2131231192 and
    // 2131231193, between onboarding_continue_overlay (2131231191) and
    // onboarding_splash_background (2131231194).
    onboarding_intro_bg = 2131231192;
    onboarding_intro_image = 2131231193;
    // plasticbag gets 2131231201, between payment_product_selected_bg (2131231200) and
    // popup_arrow_bottom (2131231202).
    plasticbag = 2131231201;
    // 2131231225 sits between the constants publication_card_image_overlay (2131231224) and
    // publication_card_selected_overlay (2131231226).
    publication_card_image_overlay_selector = 2131231225;
    // Together with the next line, this fills 2131231229 and 2131231230.
    // publications_autodownload_bg follows as a constant at 2131231231.
    publication_subscribe_bg_selector = 2131231229;
    publication_subscribe_selector = 2131231230;
    // The field name is spelled publications_placholder, and callers must use that spelling. Its
    // value, 2131231232, falls between two constants.
    publications_placholder = 2131231232;
    // This line and the next three give the four ribbon fields 2131231234 to 2131231237, in
    // declaration order, before round_float_dark (2131231238).
    ribbon_free = 2131231234;
    ribbon_free_cut = 2131231235;
    ribbon_new = 2131231236;
    ribbon_new_cut = 2131231237;
    // search_white_bg gets 2131231249, one above search_rounded_white and one below
    // section_background.
    search_white_bg = 2131231249;
    // shadow2 gets 2131231255, a step of two after settings_menu_list_item_bg (2131231253).
    // splash_portrait follows at 2131231259.
    shadow2 = 2131231255;
    // This line and the last two give the trial_banner_background fields 2131231269 to 2131231271.
    // They fall between tooltip_frame_light (2131231268) and the constant trial_banner_image
    // (2131231272), which keeps the whole class in ascending order.
    trial_banner_background_1 = 2131231269;
    trial_banner_background_2 = 2131231270;
    trial_banner_background_3 = 2131231271;
  }
}
