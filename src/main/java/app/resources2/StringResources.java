/*
 * Holds a flat table of named int constants and nothing else. Every member is a public static
 * final int set from a literal, so there is no state, no method and no call order to follow. The
 * class declares 1201 fields, from 2131886080 on the first to 2131887339 on the last. That span
 * covers 1260 numbers, so 59 numbers in it go to no field here; the comments at each jump say
 * which ones. Field names mostly follow case-sensitive ordinal string order, and the few places
 * where they do not are marked below. Each field is a constant variable in the Java sense, so
 * javac copies its literal into any class that reads it.
 */
package app.resources2;

/**
 * Final, so it cannot be subclassed. It declares no constructor, so Java supplies a public
 * no-argument one, but an instance holds nothing because every member is static. Reading
 * StringResources.app_name yields 2131886134 at compile time, the same as writing that literal.
 * Because the value is inlined, changing a number here affects only classes compiled after the
 * change; a class compiled earlier keeps the old number until it is rebuilt. Each field is a
 * constant expression, so it can serve as a switch case label or an annotation argument, and that
 * use depends on it keeping a literal initializer.
 */
public final class StringResources {

    /**
     * The only field name here that starts with a capital letter. In ordinal order 'B' (66) sorts
     * before every lowercase letter (97 to 122) and before '_' (95), so Browse comes ahead of
     * abc_action_bar_home_description even though it would fall among the b names if case were
     * ignored. Its value, 2131886080, is the lowest in the class, so name order and value order
     * agree here.
     */
    public static final int Browse = 2131886080;
    public static final int abc_action_bar_home_description = 2131886081;
    public static final int abc_action_bar_up_description = 2131886082;
    public static final int abc_action_menu_overflow_description = 2131886083;
    public static final int abc_action_mode_done = 2131886084;
    public static final int abc_activity_chooser_view_see_all = 2131886085;
    public static final int abc_activitychooserview_choose_application = 2131886086;
    public static final int abc_capital_off = 2131886087;
    public static final int abc_capital_on = 2131886088;
    public static final int abc_menu_alt_shortcut_label = 2131886089;
    public static final int abc_menu_ctrl_shortcut_label = 2131886090;
    public static final int abc_menu_delete_shortcut_label = 2131886091;
    public static final int abc_menu_enter_shortcut_label = 2131886092;
    public static final int abc_menu_function_shortcut_label = 2131886093;
    public static final int abc_menu_meta_shortcut_label = 2131886094;
    public static final int abc_menu_shift_shortcut_label = 2131886095;
    public static final int abc_menu_space_shortcut_label = 2131886096;
    public static final int abc_menu_sym_shortcut_label = 2131886097;
    public static final int abc_prepend_shortcut_label = 2131886098;
    public static final int abc_search_hint = 2131886099;
    public static final int abc_searchview_description_clear = 2131886100;
    public static final int abc_searchview_description_query = 2131886101;
    public static final int abc_searchview_description_search = 2131886102;
    public static final int abc_searchview_description_submit = 2131886103;
    public static final int abc_searchview_description_voice = 2131886104;
    public static final int abc_shareactionprovider_share_with = 2131886105;
    public static final int abc_shareactionprovider_share_with_application = 2131886106;
    public static final int abc_toolbar_collapse_description = 2131886107;
    public static final int about_hotspots = 2131886108;
    public static final int about_trends = 2131886109;
    public static final int about_us = 2131886110;
    public static final int account_created = 2131886111;
    public static final int account_name = 2131886112;
    public static final int account_owner = 2131886113;
    public static final int account_service_name = 2131886114;
    public static final int account_status = 2131886115;
    public static final int account_updated = 2131886116;
    public static final int add_account = 2131886117;
    public static final int add_my_publications = 2131886118;
    /**
     * A name that is a prefix of another sorts first in ordinal order, so add_opinion (2131886119)
     * comes before add_opinion_descr (2131886120) and add_opinion_text_sample (2131886121). The
     * values rise by one with each step, keeping the same order as the names.
     */
    public static final int add_opinion = 2131886119;
    public static final int add_opinion_descr = 2131886120;
    public static final int add_opinion_text_sample = 2131886121;
    public static final int add_to_collection = 2131886122;
    public static final int add_video = 2131886123;
    public static final int advanced_search = 2131886124;
    public static final int advertisement_display_support = 2131886125;
    public static final int affiliation_postloaded = 2131886126;
    public static final int affiliation_preloaded = 2131886127;
    public static final int affiliation_vibe = 2131886128;
    public static final int all = 2131886129;
    public static final int allow_change_server_url = 2131886130;
    public static final int amazon_iap_support = 2131886131;
    public static final int app_id = 2131886132;
    public static final int app_label = 2131886133;
    public static final int app_name = 2131886134;
    public static final int appbar_scrolling_view_behavior = 2131886135;
    public static final int apply_smart_flow_filter = 2131886136;
    public static final int article_comments = 2131886137;
    public static final int article_hashsymbol_in_hashtag_enable = 2131886138;
    public static final int article_online_show_byline = 2131886139;
    /**
     * The value jumps from 2131886139 on the field above to 2131886142. No field in this class
     * holds 2131886140 or 2131886141, so these two names sit next to each other in the file but
     * not in the numbers. From here the values rise by one per line again, up to
     * collections_empty_result at 2131886265.
     */
    public static final int article_toolbar_copy_enable = 2131886142;
    public static final int article_toolbar_listen_button_enable = 2131886143;
    public static final int article_toolbar_pageview_button_enable = 2131886144;
    public static final int article_view_date_format = 2131886145;
    public static final int auth_bell = 2131886146;
    public static final int auth_facebook = 2131886147;
    public static final int auth_google = 2131886148;
    public static final int auth_library = 2131886149;
    public static final int auth_twitter = 2131886150;
    public static final int authorization_btn_recovery_descr = 2131886151;
    public static final int authorization_select_service = 2131886152;
    public static final int authorization_signin_desc = 2131886153;
    public static final int authorization_signup_desc = 2131886154;
    public static final int authorization_social_signin = 2131886155;
    public static final int authorization_text = 2131886156;
    public static final int authorization_user_name_desc = 2131886157;
    public static final int authorization_user_password_desc = 2131886158;
    public static final int authorized_at = 2131886159;
    public static final int auto_download = 2131886160;
    public static final int auto_download_issue_available = 2131886161;
    public static final int auto_download_new_issues = 2131886162;
    public static final int auto_download_new_issues_question = 2131886163;
    public static final int auto_renewed = 2131886164;
    /**
     * Underscore (95) sorts before every lowercase letter, so all the auto_ names come before
     * autodownload_prompt_count. At the fifth character, auto_download has '_' and autodownload
     * has 'd' (100). That puts auto_renewed at 2131886164 just above this field at 2131886165,
     * although a case-folded sort that ignored underscores could place them differently.
     */
    public static final int autodownload_prompt_count = 2131886165;
    public static final int autodownload_prompt_days_delay = 2131886166;
    public static final int be_the_first_one_to_comment = 2131886167;
    public static final int beacons_enabled = 2131886168;
    public static final int bell_banner_sign_in = 2131886169;
    public static final int bell_description_text = 2131886170;
    public static final int bell_landing_description_text = 2131886171;
    public static final int bell_landing_sign_in = 2131886172;
    public static final int bell_landing_title_text = 2131886173;
    public static final int bell_migration_description = 2131886174;
    public static final int bell_migration_renew = 2131886175;
    public static final int bell_migration_title = 2131886176;
    public static final int bell_migration_url = 2131886177;
    public static final int bell_title_text = 2131886178;
    public static final int billing_information = 2131886179;
    public static final int blog = 2131886180;
    public static final int bookmark = 2131886181;
    public static final int bookmarked = 2131886182;
    public static final int bookmarks = 2131886183;
    public static final int bookmarks_dialog_enabled = 2131886184;
    public static final int bookmarks_enabled = 2131886185;
    public static final int bookmarks_pagesets_enabled = 2131886186;
    public static final int books = 2131886187;
    public static final int bottom_sheet_behavior = 2131886188;
    public static final int breaking_news = 2131886189;
    public static final int brought_to_you_by = 2131886190;
    public static final int browse_catalog = 2131886191;
    public static final int btn_allow = 2131886192;
    public static final int btn_back = 2131886193;
    public static final int btn_cancel = 2131886194;
    public static final int btn_confirm = 2131886195;
    public static final int btn_delete = 2131886196;
    public static final int btn_download = 2131886197;
    public static final int btn_downloading = 2131886198;
    public static final int btn_font_size = 2131886199;
    public static final int btn_listen = 2131886200;
    public static final int btn_next = 2131886201;
    public static final int btn_no = 2131886202;
    public static final int btn_ok = 2131886203;
    public static final int btn_page = 2131886204;
    public static final int btn_retry = 2131886205;
    public static final int btn_send = 2131886206;
    public static final int btn_share = 2131886207;
    public static final int btn_text_smart = 2131886208;
    public static final int btn_unsubscribe = 2131886209;
    public static final int btn_yes = 2131886210;
    public static final int bump_it = 2131886211;
    public static final int bump_it_counter = 2131886212;
    public static final int bumped = 2131886213;
    public static final int buncle_purchase_error_already_applied = 2131886214;
    public static final int bundle_all_you_can_read_title = 2131886215;
    public static final int bundle_cell_footer = 2131886216;
    public static final int bundle_cell_subtitle = 2131886217;
    public static final int bundle_empty_result = 2131886218;
    public static final int bundle_footer_text = 2131886219;
    public static final int bundle_price_per_half_year = 2131886220;
    public static final int bundle_price_per_month = 2131886221;
    public static final int bundle_price_per_quarter = 2131886222;
    public static final int bundle_price_per_year = 2131886223;
    public static final int bundle_price_save = 2131886224;
    public static final int bundle_product_cancel = 2131886225;
    public static final int bundle_purchase_error_registration_required = 2131886226;
    public static final int bundle_purchase_error_unknown = 2131886227;
    public static final int bundle_title_subscription_subtitle = 2131886228;
    public static final int bundle_title_subscription_title = 2131886229;
    public static final int bundles_support = 2131886230;
    public static final int business = 2131886231;
    public static final int button_download = 2131886232;
    public static final int button_downloading = 2131886233;
    public static final int button_read = 2131886234;
    public static final int calendar_desc = 2131886235;
    public static final int campaign_all_issues_claimed = 2131886236;
    public static final int campaign_all_issues_claimed_description = 2131886237;
    public static final int catalog_hub_sections_order_phone = 2131886238;
    public static final int catalog_hub_sections_order_table = 2131886239;
    public static final int catalog_title = 2131886240;
    public static final int categories = 2131886241;
    public static final int channel = 2131886242;
    public static final int channel_feed = 2131886243;
    public static final int channel_feed_article_access_mode = 2131886244;
    public static final int channel_full_title = 2131886245;
    public static final int channels = 2131886246;
    public static final int channels_empty_result = 2131886247;
    public static final int channels_other_sources = 2131886248;
    public static final int channels_sources = 2131886249;
    public static final int character_counter_content_description = 2131886250;
    public static final int character_counter_overflowed_content_description = 2131886251;
    public static final int character_counter_pattern = 2131886252;
    public static final int chip_text = 2131886253;
    public static final int choose_publications = 2131886254;
    public static final int choose_your_plan = 2131886255;
    public static final int city = 2131886256;
    public static final int cleanup_never = 2131886257;
    public static final int clear_history = 2131886258;
    public static final int clear_text_end_icon_content_description = 2131886259;
    public static final int client_name_hint = 2131886260;
    public static final int close = 2131886261;
    public static final int collection_options = 2131886262;
    public static final int collection_save = 2131886263;
    public static final int collections = 2131886264;
    public static final int collections_empty_result = 2131886265;
    /**
     * The largest jump in the class. The previous field holds 2131886265 and this one holds
     * 2131886289, a difference of 24, so the 23 numbers 2131886266 through 2131886288 go to no
     * field here. The names stay in order across the jump, with collections_empty_result before
     * comment_post, so nothing in the name sequence marks where the numbers skip.
     */
    public static final int comment_post = 2131886289;
    public static final int comment_post_tip = 2131886290;
    public static final int comment_url_copied_to_clipboard = 2131886291;
    public static final int commented = 2131886292;
    public static final int comments = 2131886293;
    public static final int comments_enabled = 2131886294;
    public static final int common_google_play_services_enable_button = 2131886295;
    public static final int common_google_play_services_enable_text = 2131886296;
    public static final int common_google_play_services_enable_title = 2131886297;
    public static final int common_google_play_services_install_button = 2131886298;
    public static final int common_google_play_services_install_text = 2131886299;
    public static final int common_google_play_services_install_title = 2131886300;
    public static final int common_google_play_services_notification_channel_name = 2131886301;
    public static final int common_google_play_services_notification_ticker = 2131886302;
    public static final int common_google_play_services_unknown_issue = 2131886303;
    public static final int common_google_play_services_unsupported_text = 2131886304;
    public static final int common_google_play_services_update_button = 2131886305;
    public static final int common_google_play_services_update_text = 2131886306;
    public static final int common_google_play_services_update_title = 2131886307;
    public static final int common_google_play_services_updating_text = 2131886308;
    public static final int common_google_play_services_wear_update_text = 2131886309;
    public static final int common_open_on_phone = 2131886310;
    public static final int common_signin_button_text = 2131886311;
    public static final int common_signin_button_text_long = 2131886312;
    public static final int company_address = 2131886313;
    public static final int company_hint = 2131886314;
    public static final int complete_action_faild = 2131886315;
    public static final int confirm_pwd_hint = 2131886316;
    public static final int confirmation = 2131886317;
    public static final int contact_us = 2131886318;
    public static final int continue_reading = 2131886319;
    public static final int continue_with = 2131886320;
    public static final int copied_to_clipboard = 2131886321;
    public static final int copies_left = 2131886322;
    public static final int copy = 2131886323;
    public static final int copy_toast_msg = 2131886324;
    public static final int copyright = 2131886325;
    public static final int copyright_address = 2131886326;
    public static final int copyright_receipt_article = 2131886327;
    public static final int copyright_send_by_article = 2131886328;
    public static final int couldnt_find_any_stories = 2131886329;
    public static final int count_pages = 2131886330;
    public static final int countries = 2131886331;
    public static final int country = 2131886332;
    public static final int crashreport_message = 2131886333;
    public static final int create = 2131886334;
    public static final int create_new_collection = 2131886335;
    public static final int creating_bookmark = 2131886336;
    public static final int credit_billing_address = 2131886337;
    public static final int credit_card_cvv = 2131886338;
    public static final int credit_card_expire_month = 2131886339;
    public static final int credit_card_expire_year = 2131886340;
    public static final int credit_card_holder = 2131886341;
    public static final int credit_card_info = 2131886342;
    public static final int credit_card_number = 2131886343;
    public static final int credit_card_type = 2131886344;
    public static final int credit_card_type_hint = 2131886345;
    public static final int current_location = 2131886346;
    public static final int current_password = 2131886347;
    public static final int customer_service = 2131886348;
    public static final int cut_registration_params = 2131886349;
    public static final int data_storage_path = 2131886350;
    /**
     * The three date_format_ fields hold 2131886351, 2131886352 and 2131886353. The digit suffix
     * is only part of each identifier; the class offers no array or count that ties them together.
     * Reading them in order means naming each field, and the value of date_format_2 is not twice
     * anything in date_format_1.
     */
    public static final int date_format_1 = 2131886351;
    public static final int date_format_2 = 2131886352;
    public static final int date_format_3 = 2131886353;
    public static final int decrease_font = 2131886354;
    public static final int deeplink_host = 2131886355;
    public static final int default_app_panel = 2131886356;
    public static final int default_app_panel_newuser = 2131886357;
    public static final int default_device_name = 2131886358;
    public static final int default_storage = 2131886359;
    public static final int define_catalog_by_type_attribute = 2131886360;
    public static final int delete_comment = 2131886361;
    public static final int delete_post_confirmation = 2131886362;
    public static final int deleted_comment = 2131886363;
    public static final int description = 2131886364;
    public static final int deselect_all = 2131886365;
    public static final int detail_label_pages = 2131886366;
    public static final int dialogs_dlg_confirm_delete_collection = 2131886367;
    public static final int dialogs_dlg_confirm_delete_comment = 2131886368;
    public static final int dialogs_dlg_discard_changes = 2131886369;
    public static final int disable_email_sharing = 2131886370;
    public static final int disable_evernote_sharing = 2131886371;
    public static final int disable_facebook_sharing = 2131886372;
    public static final int disable_instapapper_sharing = 2131886373;
    public static final int disable_twitter_sharing = 2131886374;
    public static final int discover_gift = 2131886375;
    public static final int dlg_article_no_streaming = 2131886376;
    public static final int dlg_article_playback_error = 2131886377;
    public static final int dlg_authorization_required = 2131886378;
    public static final int dlg_bad_connection = 2131886379;
    public static final int dlg_confirm_archived_issue_purchase = 2131886380;
    public static final int dlg_confirm_delete_my_library_selected_items = 2131886381;
    public static final int dlg_confirm_issue_purchase = 2131886382;
    public static final int dlg_confirm_transfer_internal_memory = 2131886383;
    public static final int dlg_confirm_use_internal_memory = 2131886384;
    public static final int dlg_inactive_subscription = 2131886385;
    public static final int dlg_no_email_client = 2131886386;
    public static final int dlg_no_space_on_device = 2131886387;
    public static final int dlg_no_zooms_available_yet = 2131886388;
    public static final int dlg_opening = 2131886389;
    public static final int dlg_processing = 2131886390;
    public static final int dlg_select_annotation_set_title = 2131886391;
    public static final int dlg_show_tips = 2131886392;
    public static final int dlg_title_tip = 2131886393;
    public static final int do_you_want_move_files = 2131886394;
    public static final int dont_ask = 2131886395;
    public static final int dont_show_this_again = 2131886396;
    public static final int download_wifi_only = 2131886397;
    public static final int downloaded = 2131886398;
    public static final int downloading_large_file = 2131886399;
    public static final int downloading_new_issue = 2131886400;
    public static final int dump_it = 2131886401;
    public static final int dump_it_counter = 2131886402;
    public static final int edit = 2131886403;
    /**
     * The only camelCase run among names that are otherwise lower snake case. Ordinal order puts
     * editNewPasswordDesc after edit, because a prefix sorts first, and before editorial, because
     * 'N' (78) is below 'o' (111). editNewPasswordRetypeDesc and editPasswordDesc follow, since
     * "editN" < "editP" ('N' 78 < 'P' 80) and 'P' < 'o'. This gives 2131886404, 2131886405 and
     * 2131886406, with editorial at 2131886407.
     */
    public static final int editNewPasswordDesc = 2131886404;
    public static final int editNewPasswordRetypeDesc = 2131886405;
    public static final int editPasswordDesc = 2131886406;
    public static final int editorial = 2131886407;
    public static final int email = 2131886408;
    public static final int email_address = 2131886409;
    public static final int email_communication = 2131886410;
    public static final int email_communication_account = 2131886411;
    public static final int email_communication_account_description = 2131886412;
    public static final int email_communication_promo = 2131886413;
    public static final int email_communication_promo_description = 2131886414;
    public static final int email_hint = 2131886415;
    public static final int enable_debug_mode = 2131886416;
    public static final int enable_google_analytics = 2131886417;
    public static final int enable_google_analytics_web_id = 2131886418;
    public static final int enable_google_play = 2131886419;
    public static final int enable_google_search = 2131886420;
    public static final int enable_omniture = 2131886421;
    public static final int enable_piano_signin = 2131886422;
    public static final int enable_print_subscriptions = 2131886423;
    public static final int enable_social_signin = 2131886424;
    public static final int enable_sort = 2131886425;
    public static final int enable_update_subscription = 2131886426;
    public static final int enable_watermarks = 2131886427;
    public static final int english = 2131886428;
    public static final int enroll_in_onboarding = 2131886429;
    public static final int enter_billing_info = 2131886430;
    public static final int enter_or_paste_url = 2131886431;
    public static final int entertainment = 2131886432;
    public static final int error_access_account = 2131886433;
    public static final int error_access_not_available = 2131886434;
    public static final int error_access_token_expired = 2131886435;
    public static final int error_access_token_from_diff_account = 2131886436;
    public static final int error_account_is_used_for_singin = 2131886437;
    public static final int error_auhtorize_one_more_time = 2131886438;
    public static final int error_bookmark_limit_exceeded = 2131886439;
    public static final int error_bookmark_limit_per_issue_exceeded = 2131886440;
    public static final int error_cannot_process_purchase = 2131886441;
    public static final int error_collection_name_not_empty = 2131886442;
    public static final int error_connection = 2131886443;
    public static final int error_contacting_server = 2131886444;
    public static final int error_contacting_server_retry = 2131886445;
    public static final int error_credit_card_number_not_match = 2131886446;
    public static final int error_device_authorization = 2131886447;
    public static final int error_device_authorization_signin = 2131886448;
    public static final int error_dialog_title = 2131886449;
    public static final int error_email_exists = 2131886450;
    public static final int error_email_exists_restore_password = 2131886451;
    public static final int error_email_in_use = 2131886452;
    public static final int error_empty_city = 2131886453;
    public static final int error_empty_clientname = 2131886454;
    public static final int error_empty_confirm = 2131886455;
    public static final int error_empty_credit_card_cvv = 2131886456;
    public static final int error_empty_credit_card_holder = 2131886457;
    public static final int error_empty_credit_card_number = 2131886458;
    public static final int error_empty_credit_card_street = 2131886459;
    public static final int error_empty_email = 2131886460;
    public static final int error_empty_first_name = 2131886461;
    public static final int error_empty_last_name = 2131886462;
    public static final int error_empty_password = 2131886463;
    public static final int error_empty_password2 = 2131886464;
    public static final int error_empty_phone_number = 2131886465;
    public static final int error_empty_required = 2131886466;
    public static final int error_empty_state = 2131886467;
    public static final int error_empty_username = 2131886468;
    public static final int error_empty_zipcode = 2131886469;
    public static final int error_expiration_date = 2131886470;
    public static final int error_externalauth_500 = 2131886471;
    public static final int error_icon_content_description = 2131886472;
    public static final int error_invalid_email = 2131886473;
    public static final int error_issue_is_archive = 2131886474;
    public static final int error_linked_to_another_account = 2131886475;
    public static final int error_missing_or_corrupted_files = 2131886476;
    public static final int error_network_error = 2131886477;
    public static final int error_nickname_exists = 2131886478;
    public static final int error_no_internet_connection = 2131886479;
    public static final int error_no_internet_connection_description = 2131886480;
    public static final int error_ordering_issue = 2131886481;
    public static final int error_password_short = 2131886482;
    public static final int error_passwords_not_match = 2131886483;
    public static final int error_please_reset_activation = 2131886484;
    public static final int error_post_empty = 2131886485;
    public static final int error_problem_internet_connection = 2131886486;
    /**
     * The three-digit numbers in these eight names belong to the identifiers alone. The fields
     * hold 2131886487 through 2131886494, one apart in the order the names sort, so
     * error_request_access_result_401 is 2131886489. No arithmetic on the value gets back the 401
     * in its name, and finding one of these constants from that number means a lookup by name
     * rather than by calculation.
     */
    public static final int error_request_access_result_102 = 2131886487;
    public static final int error_request_access_result_103 = 2131886488;
    public static final int error_request_access_result_401 = 2131886489;
    public static final int error_request_access_result_410 = 2131886490;
    public static final int error_request_access_result_411 = 2131886491;
    public static final int error_request_access_result_420 = 2131886492;
    public static final int error_request_access_result_450 = 2131886493;
    public static final int error_request_access_result_451 = 2131886494;
    /**
     * As with the result fields above, the 200 and 201 in these names do not appear in the values:
     * error_response_200 is 2131886495 and error_response_201 is 2131886496. The two are adjacent
     * only because the names sort next to each other and the values rise one per line through this
     * stretch.
     */
    public static final int error_response_200 = 2131886495;
    public static final int error_response_201 = 2131886496;
    public static final int error_storage_not_available = 2131886497;
    public static final int error_try_again = 2131886498;
    public static final int error_tts_not_supported = 2131886499;
    public static final int error_unexpected_error = 2131886500;
    public static final int error_update_subscription_change_billing_info = 2131886501;
    public static final int error_user_authorization = 2131886502;
    public static final int error_user_name_in_use = 2131886503;
    public static final int error_user_name_is_already_activated = 2131886504;
    public static final int error_wrong_promo_code = 2131886505;
    public static final int expand_button_title = 2131886506;
    public static final int expiration_date = 2131886507;
    public static final int expired_redirect = 2131886508;
    /**
     * The value steps from 2131886508 on expired_redirect to 2131886510 here. No field in this
     * class holds 2131886509. The next run of consecutive values is short: it goes only as far as
     * favourites_enabled at 2131886520 before the numbers skip again.
     */
    public static final int exposed_dropdown_menu_content_description = 2131886510;
    public static final int fab_transformation_scrim_behavior = 2131886511;
    public static final int fab_transformation_sheet_behavior = 2131886512;
    public static final int facebook = 2131886513;
    public static final int facebook_app_id = 2131886514;
    public static final int facebook_app_secret = 2131886515;
    public static final int facebook_url = 2131886516;
    public static final int fallback_menu_item_copy_link = 2131886517;
    public static final int fallback_menu_item_open_in_browser = 2131886518;
    public static final int fallback_menu_item_share_link = 2131886519;
    public static final int favourites_enabled = 2131886520;
    public static final int featured = 2131886522;
    public static final int featured_articles = 2131886523;
    public static final int first_name_hint = 2131886524;
    public static final int follow = 2131886525;
    public static final int follow_desc = 2131886526;
    public static final int followers = 2131886527;
    public static final int following = 2131886528;
    public static final int for_hotspot_sponsors_body = 2131886529;
    public static final int for_hotspotsponsors = 2131886530;
    public static final int for_publishers = 2131886531;
    public static final int for_publishers_body = 2131886532;
    public static final int for_you = 2131886533;
    public static final int for_you_as_start_screen = 2131886534;
    public static final int force_debug = 2131886535;
    public static final int force_tts_language = 2131886536;
    /**
     * force_tts_language holds 2131886536 and forgot_password holds 2131886538, so 2131886537 goes
     * to no field in this class. The run that starts here is only six fields long, ending at
     * free_titles_20char_max with 2131886543.
     */
    public static final int forgot_password = 2131886538;
    public static final int free_magazines = 2131886539;
    public static final int free_newspapers = 2131886540;
    public static final int free_of_total = 2131886541;
    public static final int free_registration = 2131886542;
    public static final int free_titles_20char_max = 2131886543;
    /**
     * A four-number jump: free_titles_20char_max is 2131886543 and this field is 2131886548, so
     * 2131886544 through 2131886547 go to no field here. From here the values rise by one per line
     * for 88 fields, through is_free_app at 2131886635.
     */
    public static final int full_sreen_setting = 2131886548;
    public static final int full_sreen_setting_description = 2131886549;
    public static final int general = 2131886550;
    public static final int general_information = 2131886551;
    public static final int genre = 2131886552;
    public static final int genres = 2131886553;
    public static final int get_your_free_copy = 2131886554;
    public static final int gift_campaign_disclaimer = 2131886555;
    public static final int gift_congratulation = 2131886556;
    public static final int gift_start_in = 2131886557;
    public static final int gift_start_reading = 2131886558;
    public static final int gigya_app_id = 2131886559;
    public static final int gigya_enabled = 2131886560;
    public static final int go_premium = 2131886561;
    public static final int go_premium_ad1 = 2131886562;
    public static final int go_premium_ad2 = 2131886563;
    public static final int go_premium_ad2_line2 = 2131886564;
    public static final int go_premium_ad2_notrial = 2131886565;
    public static final int go_premium_ad3 = 2131886566;
    public static final int go_premium_buy_with_pressreader = 2131886567;
    public static final int go_premium_get_this_issue = 2131886568;
    public static final int go_premium_issue_subscription_details_format = 2131886569;
    public static final int go_premium_issue_subscription_payment_period = 2131886570;
    public static final int go_premium_issue_subscription_payment_period_every_days = 2131886571;
    public static final int go_premium_issue_subscription_payment_period_months = 2131886572;
    public static final int go_premium_issue_subscription_payment_period_year = 2131886573;
    public static final int go_premium_price = 2131886574;
    public static final int go_premium_start_free_trial = 2131886575;
    public static final int google_play_iap_enabled = 2131886576;
    public static final int google_play_iap_public_key = 2131886577;
    public static final int gooogle_play_service_api_key = 2131886578;
    public static final int grant_permission = 2131886579;
    public static final int grid = 2131886580;
    public static final int help_center = 2131886581;
    public static final int help_desc = 2131886582;
    public static final int help_enabled = 2131886583;
    public static final int hide_bottom_view_on_scroll_behavior = 2131886584;
    public static final int hide_register = 2131886585;
    public static final int hide_sharing = 2131886586;
    public static final int history = 2131886587;
    public static final int holt_to_select = 2131886588;
    public static final int home_choose_publications_text = 2131886589;
    public static final int home_collection_id = 2131886590;
    public static final int home_collection_name = 2131886591;
    public static final int home_feed_show_placeholder = 2131886592;
    public static final int home_feed_single_cell_is_left = 2131886593;
    public static final int host = 2131886594;
    public static final int hot_zone = 2131886595;
    public static final int hot_zone_description = 2131886596;
    public static final int hotspot_email = 2131886597;
    public static final int hotspot_enable_bluetooth = 2131886598;
    public static final int hotspot_enable_gifts = 2131886599;
    public static final int hotspot_enable_local_services = 2131886600;
    public static final int hotspot_enable_location = 2131886601;
    public static final int hotspot_enable_location_application = 2131886602;
    public static final int hotspot_learnmore_long = 2131886603;
    public static final int hotspot_map_enable = 2131886604;
    public static final int hotspot_nearby_offline = 2131886605;
    public static final int hotspot_novisible = 2131886606;
    public static final int hotspot_off = 2131886607;
    public static final int hotspot_public = 2131886608;
    public static final int hotspot_restricted = 2131886609;
    /**
     * Ordinal order puts every hotspot_ name before hotspothub_, because '_' (95) is below 'h'
     * (104). The hotspothub_ names come before hotspotmap_ ('h' < 'm'), and hotspotmap_ comes
     * before hotspots ('m' < 's'). The values follow the same path, from hotspot_restricted at
     * 2131886609 to this field at 2131886610, and on to hotspots at 2131886616.
     */
    public static final int hotspothub_enabled = 2131886610;
    public static final int hotspothub_title = 2131886611;
    public static final int hotspotmap_distance = 2131886612;
    public static final int hotspotmap_help_about_desc = 2131886613;
    public static final int hotspotmap_more_locations = 2131886614;
    public static final int hotspotmap_sponsor = 2131886615;
    public static final int hotspots = 2131886616;
    public static final int hotspots_enable = 2131886617;
    public static final int hotspots_general = 2131886618;
    public static final int hotspots_listheader = 2131886619;
    public static final int hour_ago = 2131886620;
    public static final int hours_ago = 2131886621;
    public static final int icon_content_description = 2131886622;
    public static final int image_caption_optional = 2131886623;
    public static final int image_desc = 2131886624;
    public static final int imei_required = 2131886625;
    public static final int implicit_activation_remaining_issues = 2131886626;
    public static final int include_supplements = 2131886627;
    public static final int increase_font = 2131886628;
    public static final int information = 2131886629;
    public static final int instagram = 2131886630;
    public static final int instagram_url = 2131886631;
    public static final int install_fullversion = 2131886632;
    public static final int install_fullversion_link = 2131886633;
    public static final int international = 2131886634;
    public static final int is_free_app = 2131886635;
    /**
     * is_free_app holds 2131886635 and issue_balance_alert holds 2131886637, so 2131886636 goes to
     * no field here. Both names start with "is", and '_' sorts before 's'. They are neighbours in
     * name order but two apart in value.
     */
    public static final int issue_balance_alert = 2131886637;
    public static final int issues = 2131886638;
    public static final int janrain_app_id = 2131886639;
    public static final int janrain_enabled = 2131886640;
    public static final int janrain_token_url = 2131886641;
    public static final int joda_time_android_date_time = 2131886642;
    public static final int joda_time_android_preposition_for_date = 2131886643;
    public static final int joda_time_android_preposition_for_time = 2131886644;
    public static final int joda_time_android_relative_time = 2131886645;
    public static final int join_the_discussion = 2131886646;
    public static final int keep_back_issues = 2131886647;
    public static final int label_pause = 2131886648;
    public static final int label_play = 2131886649;
    public static final int language_not_supported = 2131886650;
    public static final int languages = 2131886651;
    public static final int languages_zt = 2131886652;
    public static final int last_account_for_signin = 2131886653;
    public static final int last_name_hint = 2131886654;
    public static final int latest_news = 2131886655;
    public static final int latest_news_support = 2131886656;
    public static final int latest_news_url = 2131886657;
    public static final int leader_header_desc = 2131886658;
    public static final int learn_more = 2131886659;
    public static final int legal = 2131886660;
    public static final int length = 2131886661;
    public static final int list = 2131886662;
    public static final int loading_comments = 2131886663;
    public static final int loading_labels = 2131886664;
    public static final int loading_publications = 2131886665;
    public static final int local_store_nothing_found = 2131886666;
    public static final int local_store_sort_buttons = 2131886667;
    public static final int local_store_sort_by = 2131886668;
    public static final int local_store_title = 2131886669;
    public static final int localized_tips = 2131886670;
    /**
     * Because '_' (95) sorts before 'i' (105) and 's' (115), the four local_store_ fields
     * (2131886666 to 2131886669) come first. localized_tips (2131886670) and then
     * localstore_home_desc (2131886671) follow. So two names that differ only by an underscore,
     * local_store and localstore, are not adjacent in the file or in value.
     */
    public static final int localstore_home_desc = 2131886671;
    public static final int location_desc = 2131886672;
    public static final int location_permission_dialog_title = 2131886673;
    public static final int lock = 2131886674;
    public static final int login_id = 2131886675;
    public static final int magazines = 2131886676;
    public static final int main_search = 2131886677;
    public static final int main_settings = 2131886678;
    public static final int main_title_and_supplements = 2131886679;
    public static final int main_title_only = 2131886680;
    public static final int make_public = 2131886681;
    public static final int manage = 2131886682;
    public static final int manage_devices = 2131886683;
    public static final int manage_devices_url = 2131886684;
    public static final int mandatory_authentication = 2131886685;
    public static final int maybe_later = 2131886686;
    public static final int media_000 = 2131886687;
    public static final int menu_copy = 2131886688;
    public static final int menu_issue_open = 2131886689;
    public static final int menu_issue_open_with_premium = 2131886690;
    public static final int migration_sign_in = 2131886691;
    public static final int min_article_length = 2131886692;
    public static final int minutes = 2131886693;
    public static final int minutes_ago = 2131886694;
    public static final int minutes_one = 2131886695;
    public static final int monitors = 2131886696;
    public static final int monitors_enabled = 2131886697;
    public static final int more = 2131886698;
    public static final int more_about = 2131886699;
    public static final int more_articles = 2131886700;
    public static final int more_send_us_feedback = 2131886701;
    public static final int more_settings = 2131886702;
    public static final int more_toolbar_desc = 2131886703;
    public static final int most_current = 2131886704;
    public static final int most_popular = 2131886705;
    public static final int mtrl_badge_numberless_content_description = 2131886706;
    public static final int mtrl_chip_close_icon_content_description = 2131886707;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131886708;
    public static final int mtrl_picker_a11y_next_month = 2131886709;
    public static final int mtrl_picker_a11y_prev_month = 2131886710;
    public static final int mtrl_picker_announce_current_selection = 2131886711;
    public static final int mtrl_picker_cancel = 2131886712;
    public static final int mtrl_picker_confirm = 2131886713;
    public static final int mtrl_picker_date_header_selected = 2131886714;
    public static final int mtrl_picker_date_header_title = 2131886715;
    public static final int mtrl_picker_date_header_unselected = 2131886716;
    public static final int mtrl_picker_day_of_week_column_header = 2131886717;
    public static final int mtrl_picker_invalid_format = 2131886718;
    public static final int mtrl_picker_invalid_format_example = 2131886719;
    public static final int mtrl_picker_invalid_format_use = 2131886720;
    public static final int mtrl_picker_invalid_range = 2131886721;
    public static final int mtrl_picker_navigate_to_year_description = 2131886722;
    public static final int mtrl_picker_out_of_range = 2131886723;
    public static final int mtrl_picker_range_header_only_end_selected = 2131886724;
    public static final int mtrl_picker_range_header_only_start_selected = 2131886725;
    public static final int mtrl_picker_range_header_selected = 2131886726;
    public static final int mtrl_picker_range_header_title = 2131886727;
    public static final int mtrl_picker_range_header_unselected = 2131886728;
    public static final int mtrl_picker_save = 2131886729;
    public static final int mtrl_picker_text_input_date_hint = 2131886730;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131886731;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131886732;
    public static final int mtrl_picker_text_input_day_abbr = 2131886733;
    public static final int mtrl_picker_text_input_month_abbr = 2131886734;
    public static final int mtrl_picker_text_input_year_abbr = 2131886735;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131886736;
    public static final int mtrl_picker_toggle_to_day_selection = 2131886737;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131886738;
    public static final int mtrl_picker_toggle_to_year_selection = 2131886739;
    public static final int my_account = 2131886740;
    public static final int my_collections = 2131886741;
    public static final int my_downloads = 2131886742;
    public static final int my_downloads_placeholder = 2131886743;
    public static final int my_library_noitems = 2131886744;
    public static final int my_library_show_sort_buttons = 2131886745;
    public static final int my_library_sort = 2131886746;
    public static final int my_opinions = 2131886747;
    public static final int my_profile = 2131886748;
    public static final int my_publication = 2131886749;
    public static final int my_publications = 2131886750;
    /**
     * The '_' after "my" sorts before the 'l' in mylibrary, so every my_ field, from my_account at
     * 2131886740 to my_publications at 2131886750, comes before this one at 2131886751. The values
     * stay consecutive across the change of prefix.
     */
    public static final int mylibrary_sort_mode = 2131886751;
    public static final int name = 2131886752;
    public static final int navigate_external_link = 2131886753;
    public static final int navigation_home = 2131886754;
    public static final int navigation_more = 2131886755;
    public static final int navigation_my_library = 2131886756;
    public static final int nearby_gifts = 2131886757;
    public static final int nearby_gifts_description = 2131886758;
    public static final int new_article_view = 2131886759;
    public static final int new_article_view_description = 2131886760;
    public static final int new_collection_name = 2131886761;
    public static final int new_comment = 2131886762;
    public static final int new_issues_will_be_automatically_downloaded = 2131886763;
    public static final int new_password = 2131886764;
    public static final int new_post = 2131886765;
    public static final int new_post_text_desc = 2131886766;
    public static final int new_post_text_hint = 2131886767;
    public static final int new_post_title_desc = 2131886768;
    public static final int new_post_title_hint = 2131886769;
    public static final int new_user_header = 2131886770;
    public static final int news = 2131886771;
    public static final int newsfeed = 2131886772;
    public static final int newsfeed_api = 2131886773;
    public static final int newsfeed_as_start_screen = 2131886774;
    public static final int newsfeed_enabled = 2131886775;
    public static final int newsfeed_more_stories = 2131886776;
    public static final int newsfeed_recommended_card_empty = 2131886777;
    public static final int newsfeed_recommended_card_empty_description = 2131886778;
    public static final int newsfeed_recommended_card_halfempty = 2131886779;
    public static final int newsfeed_recommended_card_halfempty_action = 2131886780;
    public static final int newsfeed_recommended_card_halfempty_description = 2131886781;
    public static final int newsfeed_recommended_card_subtitle = 2131886782;
    /**
     * newsfeed_recommended_card_subtitle holds 2131886782 and newspaper_details_label holds
     * 2131886784. No field in this class holds 2131886783. Ordinally "newsf" < "newsp" ('f' 102 <
     * 'p' 112), so the names stay in order across the skip.
     */
    public static final int newspaper_details_label = 2131886784;
    public static final int newspaper_details_label_placeholder = 2131886785;
    public static final int newspaper_navigation_panel_enabled = 2131886786;
    public static final int newspaper_view_title_desc = 2131886787;
    public static final int newspapers = 2131886788;
    public static final int newsstand = 2131886789;
    public static final int nickname = 2131886790;
    public static final int no_new_stories = 2131886791;
    public static final int no_password_authorization = 2131886792;
    public static final int no_password_yet = 2131886793;
    public static final int no_radio = 2131886794;
    public static final int no_thanks = 2131886795;
    public static final int no_updates = 2131886796;
    public static final int no_updates_on_opinions = 2131886797;
    public static final int non_contextual_search_enabled = 2131886798;
    public static final int not_posted_yet = 2131886799;
    public static final int not_set = 2131886800;
    public static final int now_on = 2131886801;
    public static final int oem_channels_title = 2131886802;
    public static final int oem_empty_feed = 2131886803;
    public static final int oem_home_choose_publications_text = 2131886804;
    public static final int oem_onboarding_header = 2131886805;
    public static final int oem_recommended_newspaper_header = 2131886806;
    public static final int oem_subscribed_newspapers_header = 2131886807;
    public static final int off = 2131886808;
    public static final int offline_item_click_promt = 2131886809;
    public static final int offline_mode = 2131886810;
    public static final int offline_server_url = 2131886811;
    public static final int omniture_rsid = 2131886812;
    public static final int omniture_tracking_server = 2131886813;
    public static final int on = 2131886814;
    public static final int onboarding_add_interests = 2131886815;
    public static final int onboarding_authorization_agree_text = 2131886816;
    public static final int onboarding_authorization_bell = 2131886817;
    public static final int onboarding_authorization_email = 2131886818;
    public static final int onboarding_authorization_facebook = 2131886819;
    public static final int onboarding_authorization_google = 2131886820;
    public static final int onboarding_authorization_library = 2131886821;
    public static final int onboarding_authorization_or = 2131886822;
    public static final int onboarding_authorization_sign_in_or_create = 2131886823;
    public static final int onboarding_authorization_sign_in_or_create_humanised = 2131886824;
    public static final int onboarding_authorization_sign_in_or_create_short = 2131886825;
    public static final int onboarding_authorization_skip = 2131886826;
    public static final int onboarding_authorization_twitter = 2131886827;
    public static final int onboarding_choose_interests = 2131886828;
    public static final int onboarding_choose_publications = 2131886829;
    public static final int onboarding_continue = 2131886830;
    public static final int onboarding_done = 2131886831;
    public static final int onboarding_edit_interests = 2131886832;
    public static final int onboarding_error_searching_interests = 2131886833;
    public static final int onboarding_error_searching_publications = 2131886834;
    public static final int onboarding_error_text = 2131886835;
    public static final int onboarding_finished_banner_action = 2131886836;
    public static final int onboarding_finished_banner_text = 2131886837;
    public static final int onboarding_finished_banner_title = 2131886838;
    public static final int onboarding_get_started = 2131886839;
    public static final int onboarding_have_an = 2131886840;
    public static final int onboarding_have_an_account_sign_in = 2131886841;
    public static final int onboarding_interest_placeholders_order = 2131886842;
    /**
     * Five separate constants with consecutive values, 2131886843 through 2131886847. The suffixes
     * 1 to 5 are part of the names only: onboarding_interest_search_placeholder_3 is 2131886845,
     * which is the value of _1 plus two, and that holds only because the names sort in that order
     * and no number is skipped between them. The class defines nothing that lists or counts them.
     */
    public static final int onboarding_interest_search_placeholder_1 = 2131886843;
    public static final int onboarding_interest_search_placeholder_2 = 2131886844;
    public static final int onboarding_interest_search_placeholder_3 = 2131886845;
    public static final int onboarding_interest_search_placeholder_4 = 2131886846;
    public static final int onboarding_interest_search_placeholder_5 = 2131886847;
    public static final int onboarding_interests_header = 2131886848;
    public static final int onboarding_intro_choose = 2131886849;
    public static final int onboarding_intro_text = 2131886850;
    public static final int onboarding_intro_title = 2131886851;
    public static final int onboarding_open_banner_text = 2131886852;
    public static final int onboarding_open_banner_text_humanised = 2131886853;
    public static final int onboarding_open_banner_title = 2131886854;
    public static final int onboarding_open_banner_title_humanised = 2131886855;
    public static final int onboarding_publication_placeholders_order = 2131886856;
    /**
     * Same pattern as the interest placeholders: the publication placeholders _1 to _5 hold
     * 2131886857 through 2131886861. The field just before them,
     * onboarding_publication_placeholders_order at 2131886856, sorts first because "placeholders"
     * < "search" ('p' < 's') after the shared onboarding_publication_ prefix.
     */
    public static final int onboarding_publication_search_placeholder_1 = 2131886857;
    public static final int onboarding_publication_search_placeholder_2 = 2131886858;
    public static final int onboarding_publication_search_placeholder_3 = 2131886859;
    public static final int onboarding_publication_search_placeholder_4 = 2131886860;
    public static final int onboarding_publication_search_placeholder_5 = 2131886861;
    public static final int onboarding_publications_header = 2131886862;
    public static final int onboarding_search_for_interests = 2131886863;
    public static final int onboarding_search_for_publications = 2131886864;
    public static final int onboarding_searching_interests = 2131886865;
    public static final int onboarding_searching_publications = 2131886866;
    public static final int onboarding_splash_text = 2131886867;
    public static final int onboarding_you_can_search_for_things = 2131886868;
    public static final int online_help_center = 2131886869;
    public static final int online_help_center_hotspot_path = 2131886870;
    public static final int online_services = 2131886871;
    public static final int online_stories = 2131886872;
    public static final int open_external_browser_hint = 2131886873;
    public static final int opinion_activity = 2131886874;
    public static final int opinion_contributors = 2131886875;
    public static final int opinion_feed = 2131886876;
    public static final int opinion_leader = 2131886877;
    public static final int opinion_leaders = 2131886878;
    public static final int opinion_leaders_empty = 2131886879;
    public static final int opinion_list_empty = 2131886880;
    public static final int opinion_list_header_desc = 2131886881;
    public static final int opinion_trends = 2131886882;
    public static final int opinions = 2131886883;
    public static final int option_leaders_count = 2131886884;
    public static final int order_buy_latest_issue = 2131886885;
    public static final int order_buy_this_issue = 2131886886;
    public static final int order_include_all_supplements = 2131886887;
    public static final int order_latest_issue = 2131886888;
    public static final int order_open_desc = 2131886889;
    public static final int order_open_payment_options = 2131886890;
    public static final int order_subscribe = 2131886891;
    public static final int order_this_issue = 2131886892;
    public static final int other_issues = 2131886893;
    public static final int over_scroll = 2131886894;
    public static final int page_selected = 2131886895;
    public static final int page_set_saved = 2131886896;
    public static final int page_slider_desc = 2131886897;
    public static final int page_view = 2131886898;
    public static final int pages_selected = 2131886899;
    public static final int password_changed = 2131886900;
    public static final int password_hint = 2131886901;
    public static final int password_recovery = 2131886902;
    public static final int password_recovery_description = 2131886903;
    public static final int password_recovery_success = 2131886904;
    /**
     * password_recovery_success holds 2131886904 and password_toggle_content_description holds
     * 2131886906, so 2131886905 goes to no field in this class. The run that starts here continues
     * by one per line through pref_feedback_phone_number at 2131886957.
     */
    public static final int password_toggle_content_description = 2131886906;
    public static final int path_password_eye = 2131886907;
    public static final int path_password_eye_mask_strike_through = 2131886908;
    public static final int path_password_eye_mask_visible = 2131886909;
    public static final int path_password_strike_through = 2131886910;
    public static final int payment_billing_issue = 2131886911;
    public static final int payment_confirmation_header = 2131886912;
    public static final int payment_credit_card_city_hint = 2131886913;
    public static final int payment_credit_card_holder_hint = 2131886914;
    public static final int payment_credit_card_state_hint = 2131886915;
    public static final int payment_credit_card_street_hint = 2131886916;
    public static final int payment_credit_card_zip_hint = 2131886917;
    public static final int payment_half_yearly_fee = 2131886918;
    public static final int payment_issue_price = 2131886919;
    public static final int payment_monthly_fee = 2131886920;
    public static final int payment_months_fee = 2131886921;
    public static final int payment_purchase_details = 2131886922;
    public static final int payment_quarterly_fee = 2131886923;
    public static final int payment_receipt = 2131886924;
    public static final int payment_required = 2131886925;
    public static final int payment_total_amount = 2131886926;
    public static final int payment_update_cc_info = 2131886927;
    public static final int payment_yearly_fee = 2131886928;
    public static final int paywall_text = 2131886929;
    public static final int perf_my_subscriptions = 2131886930;
    public static final int period_daily = 2131886931;
    public static final int period_half_quarterly = 2131886932;
    public static final int period_monthly = 2131886933;
    public static final int period_quarterly = 2131886934;
    public static final int period_weekly = 2131886935;
    public static final int period_yearly = 2131886936;
    public static final int personalize_your_account = 2131886937;
    public static final int personalize_your_account_summary = 2131886938;
    public static final int phone_hint = 2131886939;
    public static final int pick_paper = 2131886940;
    public static final int popular_choice = 2131886941;
    public static final int popular_opinions = 2131886942;
    public static final int popular_tags = 2131886943;
    public static final int post = 2131886944;
    public static final int post_comment_footer = 2131886945;
    public static final int postpone_sleep = 2131886946;
    public static final int postpone_sleep_system = 2131886947;
    public static final int posts = 2131886948;
    /**
     * Name order and value order part here. pref_ixnotor and its _caption and _summary fields
     * (2131886949 to 2131886951) come before pref_cleanup (2131886952), although 'i' (105) sorts
     * after 'c' (99). The values still rise one per line through this block, so the numeric
     * sequence continues while the ordinal sequence of names does not.
     */
    public static final int pref_ixnotor = 2131886949;
    public static final int pref_ixnotor_caption = 2131886950;
    public static final int pref_ixnotor_summary = 2131886951;
    public static final int pref_cleanup = 2131886952;
    public static final int pref_dataaccess = 2131886953;
    public static final int pref_dataaccess_caption = 2131886954;
    public static final int pref_feedback = 2131886955;
    public static final int pref_feedback_email = 2131886956;
    public static final int pref_feedback_phone_number = 2131886957;
    /**
     * pref_feedback_phone_number holds 2131886957 and pref_feedback_subject holds 2131886959, so
     * 2131886958 goes to no field here. The names stay in order across the skip, since "phone" <
     * "subject", and the next run is the longest in the class: 189 fields up to
     * show_register_confirmation at 2131887147.
     */
    public static final int pref_feedback_subject = 2131886959;
    public static final int pref_feedback_summary = 2131886960;
    public static final int pref_feedback_url = 2131886961;
    public static final int pref_storage = 2131886962;
    public static final int pref_storage_summary = 2131886963;
    public static final int pref_subscriptions = 2131886964;
    public static final int pref_tips = 2131886965;
    public static final int pref_tips_summary = 2131886966;
    public static final int pref_use_tts = 2131886967;
    public static final int pref_use_tts_summary = 2131886968;
    public static final int pref_version = 2131886969;
    public static final int pref_version_caption = 2131886970;
    public static final int prefer_local_server = 2131886971;
    public static final int preference_copied = 2131886972;
    public static final int premium_confirmation_continue = 2131886973;
    public static final int premium_confirmation_issue_subscription = 2131886974;
    public static final int premium_confirmation_not_now = 2131886975;
    public static final int premium_confirmation_premium = 2131886976;
    public static final int premium_confirmation_premium_subtitle = 2131886977;
    public static final int premium_confirmation_single_issue = 2131886978;
    public static final int premium_confirmation_subscribing_subtitle_format = 2131886979;
    public static final int premium_content = 2131886980;
    public static final int premium_content_partnered = 2131886981;
    public static final int premium_content_ways = 2131886982;
    public static final int present_issue_as_exemplar = 2131886983;
    public static final int pressreader_7day_trial_2018_BegunBody = 2131886984;
    public static final int pressreader_7day_trial_2018_BegunTitle = 2131886985;
    public static final int pressreader_7day_trial_2018_BillingExplanation = 2131886986;
    public static final int pressreader_7day_trial_2018_ConfirmationBody = 2131886987;
    public static final int pressreader_7day_trial_2018_ConfirmationCancel = 2131886988;
    public static final int pressreader_7day_trial_2018_ConfirmationOK = 2131886989;
    public static final int pressreader_7day_trial_2018_ConfirmationTitle = 2131886990;
    public static final int pressreader_7day_trial_2018_list_description = 2131886991;
    public static final int pressreader_7day_trial_2018_list_description_date_price = 2131886992;
    public static final int pressreader_7day_trial_2018_list_subscribe = 2131886993;
    public static final int pressreader_account = 2131886994;
    public static final int price = 2131886995;
    public static final int priv_sort_cids = 2131886996;
    public static final int priv_sort_string = 2131886997;
    public static final int priv_sort_titles = 2131886998;
    public static final int privacy_policy = 2131886999;
    public static final int privacy_policy_url = 2131887000;
    public static final int proceed = 2131887001;
    public static final int product_buy_with_play = 2131887002;
    public static final int product_compare = 2131887003;
    public static final int product_find_access = 2131887004;
    public static final int product_footer = 2131887005;
    public static final int product_single_issue = 2131887006;
    public static final int product_subscribe_and_save = 2131887007;
    public static final int product_unlimited_access = 2131887008;
    public static final int product_unlimited_issues = 2131887009;
    public static final int products = 2131887010;
    public static final int profile = 2131887011;
    public static final int promo_code_hint = 2131887012;
    public static final int pubhub_banners_order = 2131887013;
    public static final int publication_files_large = 2131887014;
    public static final int publication_types = 2131887015;
    public static final int publications = 2131887016;
    public static final int publications_menu = 2131887017;
    public static final int publisher_channel_id = 2131887018;
    public static final int publisher_push_topic_id = 2131887019;
    public static final int publishing_email = 2131887020;
    public static final int purchase_advice = 2131887021;
    public static final int purchase_advice_expiration_period = 2131887022;
    public static final int purchase_advice_goto_order = 2131887023;
    public static final int radio_next_article = 2131887024;
    public static final int radio_next_section = 2131887025;
    public static final int radio_prev_article = 2131887026;
    public static final int radio_prev_section = 2131887027;
    public static final int radio_support = 2131887028;
    public static final int rate = 2131887029;
    public static final int rate_ask_later = 2131887030;
    public static final int rate_body = 2131887031;
    public static final int rate_do_not_ask_anymore = 2131887032;
    public static final int rate_no_thanks = 2131887033;
    public static final int rate_not_now = 2131887034;
    public static final int rate_us = 2131887035;
    public static final int rate_us_disable = 2131887036;
    public static final int rate_us_later = 2131887037;
    public static final int read_newspaper_by_date = 2131887038;
    public static final int reading = 2131887039;
    public static final int reading_localtts_default = 2131887040;
    public static final int recently_read = 2131887041;
    public static final int recommended = 2131887042;
    public static final int recovery_descr = 2131887043;
    public static final int redownload = 2131887044;
    public static final int redownload_issue = 2131887045;
    public static final int region = 2131887046;
    public static final int register_confirmation_rate = 2131887047;
    public static final int registration_agree_text = 2131887048;
    public static final int registration_plan_access_to_back_issues = 2131887049;
    public static final int registration_plan_access_to_back_issues_format = 2131887050;
    public static final int registration_plan_additional_issues = 2131887051;
    public static final int registration_plan_advalue_report = 2131887052;
    public static final int registration_plan_alerts = 2131887053;
    public static final int registration_plan_auto_downloads = 2131887054;
    public static final int registration_plan_print_subscriptions = 2131887055;
    public static final int registration_plan_summary_fee = 2131887056;
    public static final int registration_summary_price_info = 2131887057;
    public static final int registration_url = 2131887058;
    public static final int related_opinions = 2131887059;
    public static final int related_stories = 2131887060;
    public static final int release = 2131887061;
    public static final int remaining_credits = 2131887062;
    public static final int remaining_credits_format = 2131887063;
    public static final int remaining_issue = 2131887064;
    public static final int remaining_issues = 2131887065;
    public static final int remove_files = 2131887066;
    public static final int reply = 2131887067;
    public static final int report_comment = 2131887068;
    public static final int report_harassment = 2131887069;
    public static final int report_indecent = 2131887070;
    public static final int report_irrelevant = 2131887071;
    public static final int report_reason = 2131887072;
    public static final int report_spam = 2131887073;
    public static final int report_unlawful = 2131887074;
    public static final int reset_activation = 2131887075;
    public static final int retype_new_password = 2131887076;
    public static final int ribbon_free = 2131887077;
    public static final int ribbon_new = 2131887078;
    public static final int ribbon_sample = 2131887079;
    public static final int rss_copyright = 2131887080;
    public static final int rss_support = 2131887081;
    public static final int rss_url = 2131887082;
    public static final int sample_issues_cids = 2131887083;
    public static final int save_to_collection = 2131887084;
    public static final int saved_articles = 2131887085;
    public static final int saved_articles_placeholder = 2131887086;
    public static final int scheme = 2131887087;
    public static final int screenshot_disabled_cid = 2131887088;
    public static final int scroll_back_to_open_menu = 2131887089;
    public static final int sdk_exit_button_text = 2131887090;
    public static final int seach_icon_descr = 2131887091;
    public static final int search_discover = 2131887092;
    public static final int search_hotspots = 2131887093;
    public static final int search_local_store = 2131887094;
    public static final int search_menu_title = 2131887095;
    public static final int search_nocontent_header = 2131887096;
    public static final int search_nocontent_message = 2131887097;
    public static final int search_opinions = 2131887098;
    public static final int search_results = 2131887099;
    public static final int seconds = 2131887100;
    public static final int see_all = 2131887101;
    public static final int select_all = 2131887102;
    public static final int select_from_gallery = 2131887103;
    public static final int select_page = 2131887104;
    public static final int select_product = 2131887105;
    public static final int select_start_screen = 2131887106;
    public static final int selected_pages = 2131887107;
    public static final int server_path = 2131887108;
    public static final int service_name = 2131887109;
    public static final int settings_account_management_enable = 2131887110;
    public static final int settings_autocleanup_default = 2131887111;
    public static final int settings_background_updates_enable = 2131887112;
    public static final int settings_catalog_enable = 2131887113;
    public static final int settings_creditcard_management_enable = 2131887114;
    public static final int settings_data_storage_path_enable = 2131887115;
    public static final int settings_fullscreen_enable = 2131887116;
    public static final int settings_fullscreen_highlights_enable = 2131887117;
    public static final int settings_hotspot_beacon = 2131887118;
    public static final int settings_hotspot_beacon_description = 2131887119;
    public static final int settings_hotspot_location = 2131887120;
    public static final int settings_hotspot_location_description = 2131887121;
    public static final int settings_info_enable = 2131887122;
    public static final int settings_local_tts_available = 2131887123;
    public static final int settings_my_account = 2131887124;
    public static final int settings_postpone_sleep_enable = 2131887125;
    public static final int settings_profile = 2131887126;
    public static final int settings_profile_edit = 2131887127;
    public static final int settings_single_tap_zoom_default = 2131887128;
    public static final int settings_smart_zoom_enable = 2131887129;
    public static final int settings_subscription_change_enable = 2131887130;
    public static final int settings_subscription_management_enable = 2131887131;
    public static final int settings_tips_enable = 2131887132;
    public static final int share_comment = 2131887133;
    public static final int shared = 2131887134;
    /**
     * Another place where the names leave ordinal order. show_ixnotor (2131887135) comes before
     * show_calendar (2131887136) and show_categories_in_store (2131887137), though 'i' sorts after
     * 'c'. The values still climb by one, so a field's position in the file matches its number
     * even where its name is out of sequence.
     */
    public static final int show_ixnotor = 2131887135;
    public static final int show_calendar = 2131887136;
    public static final int show_categories_in_store = 2131887137;
    public static final int show_content_size_warning = 2131887138;
    public static final int show_favorites = 2131887139;
    public static final int show_free_icon = 2131887140;
    public static final int show_highlights_full_screen = 2131887141;
    public static final int show_highlights_full_screen_description = 2131887142;
    public static final int show_login_in_splash = 2131887143;
    public static final int show_more = 2131887144;
    public static final int show_my_library_item_statuses = 2131887145;
    public static final int show_original = 2131887146;
    public static final int show_register_confirmation = 2131887147;
    /**
     * show_register_confirmation holds 2131887147 and show_splash holds 2131887149. No field in
     * this class holds 2131887148. The run that starts here goes on through translate at
     * 2131887253 and includes the one name below that breaks ordinal order.
     */
    public static final int show_splash = 2131887149;
    public static final int show_supplements_in_store = 2131887150;
    public static final int showing_count_total = 2131887151;
    public static final int sign_in = 2131887152;
    public static final int sign_in_caption = 2131887153;
    public static final int sign_in_now = 2131887154;
    public static final int sign_in_to_continue = 2131887155;
    public static final int sign_out = 2131887156;
    public static final int sign_up = 2131887157;
    public static final int sign_up_caption = 2131887158;
    public static final int sign_up_now = 2131887159;
    public static final int sign_up_slogan = 2131887160;
    public static final int similar = 2131887161;
    public static final int similar_stories = 2131887162;
    public static final int sing_in = 2131887163;
    public static final int sing_in_description = 2131887164;
    public static final int single_title_mode = 2131887165;
    public static final int small_grid = 2131887166;
    public static final int smart_edition_name = 2131887167;
    public static final int smart_flow_custom_css = 2131887168;
    public static final int smart_flow_default = 2131887169;
    public static final int smart_flow_enabled = 2131887170;
    public static final int smart_search_enabled = 2131887171;
    public static final int smart_zoom = 2131887172;
    public static final int smart_zoom_description = 2131887173;
    /**
     * This name starts with 'p' but sits among the s names, between smart_zoom_description at
     * 2131887173 and social_and_linked_networks at 2131887175, with value 2131887174. An ordinal
     * sort of the names would move it into the p section, but the values on either side still rise
     * by one.
     */
    public static final int pelridor_desc = 2131887174;
    public static final int social_and_linked_networks = 2131887175;
    public static final int sorry_no_more_filters = 2131887176;
    public static final int sort_alphabet = 2131887177;
    public static final int sort_by_date = 2131887178;
    public static final int sorting = 2131887179;
    public static final int splash_land_support = 2131887180;
    public static final int splash_port_support = 2131887181;
    public static final int splash_screen_background_color = 2131887182;
    public static final int sports = 2131887183;
    public static final int start_screen = 2131887184;
    public static final int start_your_pressreader_trial = 2131887185;
    public static final int state = 2131887186;
    public static final int status_bar_notification_info_overflow = 2131887187;
    public static final int street = 2131887188;
    public static final int subscribe_to_read = 2131887189;
    public static final int subscription_auto_download_header = 2131887190;
    public static final int subscription_billing_date_header = 2131887191;
    public static final int subscription_cancel = 2131887192;
    public static final int subscription_details = 2131887193;
    public static final int subscription_expires_header = 2131887194;
    public static final int subscription_manage = 2131887195;
    public static final int subscription_no_subscriptions = 2131887196;
    public static final int subscription_open_title = 2131887197;
    public static final int subscription_payment_method = 2131887198;
    public static final int subscription_plan = 2131887199;
    public static final int subscription_plan_header = 2131887200;
    public static final int subscription_plans = 2131887201;
    public static final int subscription_titles_header = 2131887202;
    public static final int subscription_trial_subtitle = 2131887203;
    public static final int subscription_unlimited_subtitle = 2131887204;
    public static final int subscriptions_footer = 2131887205;
    public static final int subscriptions_no_subscriptions_title = 2131887206;
    public static final int subscriptions_no_subscriptions_title_summary = 2131887207;
    public static final int suggestions = 2131887208;
    public static final int summary_collapsed_preference_list = 2131887209;
    public static final int supplements = 2131887210;
    public static final int suppliment_count_huge = 2131887211;
    public static final int suppliment_count_one = 2131887212;
    public static final int support_now = 2131887213;
    public static final int supporters = 2131887214;
    public static final int supporting = 2131887215;
    public static final int switch_desc = 2131887216;
    public static final int synopsis = 2131887217;
    public static final int system_sharing = 2131887218;
    public static final int table_of_contents = 2131887219;
    public static final int take_photo = 2131887220;
    public static final int tell_your_friends = 2131887221;
    public static final int terms_of_use_url = 2131887222;
    public static final int text_view = 2131887223;
    public static final int text_view_desc = 2131887224;
    public static final int they_can_get_too = 2131887225;
    public static final int this_channel_is_private = 2131887226;
    public static final int tips_breadcrumbs = 2131887227;
    public static final int tips_experiance_page_view_with_free_titles = 2131887228;
    public static final int tips_my_library_left_panel = 2131887229;
    public static final int tips_my_library_purchase_advice = 2131887230;
    public static final int tips_newspaperview_highlight = 2131887231;
    public static final int tips_newspaperview_long_tap = 2131887232;
    /**
     * tips_order_ixnotor_download_when_available (2131887233) comes before
     * tips_order_favorites_appear_first (2131887234), though "tips_order_f" sorts before
     * "tips_order_i" ordinally. As with the other ixnotor names above, the value keeps the
     * one-per-line rise while the name steps out of order.
     */
    public static final int tips_order_ixnotor_download_when_available = 2131887233;
    public static final int tips_order_favorites_appear_first = 2131887234;
    public static final int tips_sf_action_menu = 2131887235;
    public static final int tips_sf_expand_gestures = 2131887236;
    public static final int title_page = 2131887237;
    public static final int title_page_spread = 2131887238;
    public static final int top_free = 2131887239;
    public static final int top_free_magazines = 2131887240;
    public static final int top_free_newspapers = 2131887241;
    public static final int top_magazines = 2131887242;
    public static final int top_newspapers = 2131887243;
    public static final int topnews_important = 2131887244;
    public static final int topnews_important_locale = 2131887245;
    public static final int topnews_interesting = 2131887246;
    public static final int topnews_morenews = 2131887247;
    public static final int topnews_morenews_locale = 2131887248;
    public static final int topnews_readerschoice = 2131887249;
    public static final int topnews_sections = 2131887250;
    public static final int topnews_sincelastvisit = 2131887251;
    public static final int topnews_subtitle = 2131887252;
    public static final int translate = 2131887253;
    /**
     * translate holds 2131887253 and translated_into holds 2131887255, so 2131887254 goes to no
     * field here. The prefix rule puts translate first, and translated_into comes before
     * translation_disclaimer because 'e' (101) sorts below 'i' (105).
     */
    public static final int translated_into = 2131887255;
    public static final int translation_disclaimer = 2131887256;
    /**
     * The digits 1, 2 and 3 only tell these three names apart. Their values are 2131887257,
     * 2131887258 and 2131887259, and the fields after them, trial_banner_premium and
     * trial_banner_try_trial, continue with 2131887260 and 2131887261.
     */
    public static final int trial_banner_details_description_1 = 2131887257;
    public static final int trial_banner_details_description_2 = 2131887258;
    public static final int trial_banner_details_description_3 = 2131887259;
    public static final int trial_banner_premium = 2131887260;
    public static final int trial_banner_try_trial = 2131887261;
    public static final int trial_error_eligibility = 2131887262;
    public static final int trial_error_eligibility_title = 2131887263;
    public static final int trial_error_eligibility_unlimited = 2131887264;
    public static final int trial_error_eligibility_unlimited_start_exploring = 2131887265;
    public static final int trial_promotion = 2131887266;
    public static final int trial_subscription = 2131887267;
    public static final int trial_try_premium_desc = 2131887268;
    public static final int trial_try_premium_title = 2131887269;
    public static final int try_for_free = 2131887270;
    public static final int try_premium = 2131887271;
    public static final int try_zooming_different_place = 2131887272;
    public static final int tts_language_not_installed = 2131887273;
    public static final int tts_not_installed = 2131887274;
    public static final int tts_playback_rate = 2131887275;
    public static final int tts_playback_rate_summary = 2131887276;
    public static final int tts_use_english = 2131887277;
    /**
     * The second largest jump. tts_use_english holds 2131887277 and this field holds 2131887296, a
     * difference of 19, so the 18 numbers 2131887278 through 2131887295 go to no field in this
     * class. The run that starts here has only three fields before the numbers skip again.
     */
    public static final int tweeter_app_id = 2131887296;
    public static final int tweeter_app_secret = 2131887297;
    public static final int twitter = 2131887298;
    /**
     * The field above holds 2131887298 and this one holds 2131887301, so 2131887299 and 2131887300
     * go to no field here. The names stay ordinal across the skip, because a name sorts before any
     * longer name that starts with it.
     */
    public static final int twitter_tag = 2131887301;
    public static final int twitter_url = 2131887302;
    public static final int types = 2131887303;
    public static final int unexpected_error = 2131887304;
    public static final int unexpected_error_description = 2131887305;
    public static final int unfollow = 2131887306;
    public static final int unlink = 2131887307;
    public static final int unlock = 2131887308;
    public static final int unregistered = 2131887309;
    public static final int update_account = 2131887310;
    public static final int url_about = 2131887311;
    public static final int url_blog = 2131887312;
    public static final int user_channel_enabled = 2131887313;
    public static final int user_firstname_desc = 2131887314;
    public static final int user_id_package_append = 2131887315;
    public static final int user_lastname_desc = 2131887316;
    public static final int userinterests_title = 2131887317;
    public static final int v7_preference_off = 2131887318;
    public static final int v7_preference_on = 2131887319;
    public static final int view = 2131887320;
    public static final int view_full_discussion = 2131887321;
    public static final int vote_enabled = 2131887322;
    public static final int vs = 2131887323;
    public static final int watermark_format = 2131887324;
    public static final int web_registration = 2131887325;
    public static final int web_text_view = 2131887326;
    /**
     * web_text_view holds 2131887326 and web_update_subscription_url holds 2131887328. No field in
     * this class holds 2131887327. The names stay in order, with "web_t" before "web_u", and the
     * last run, twelve fields up to zip, rises by one per line.
     */
    public static final int web_update_subscription_url = 2131887328;
    public static final int welcome_img_url = 2131887329;
    public static final int welcome_to_pressreader = 2131887330;
    public static final int what_is_opinion = 2131887331;
    public static final int whatsapp_sharing_enabled = 2131887332;
    public static final int who_is_opinion_leader = 2131887333;
    public static final int write_comment = 2131887334;
    public static final int you_are_following = 2131887335;
    public static final int you_are_no_longer_following = 2131887336;
    public static final int youtube = 2131887337;
    public static final int youtube_url = 2131887338;
    /**
     * The highest value in the class, 2131887339, and the last field in name order. Like every
     * value here it is a positive int: it is 15596308 below Integer.MAX_VALUE (2147483647), and
     * 1259 above the first field's 2131886080.
     */
    public static final int zip = 2131887339;
}
