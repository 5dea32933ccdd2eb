/*
 * Holds a flat table of public static final int constants and nothing else: no methods, no mutable
 * state, and no order of calls to respect. The values rise strictly down the list, from 0x7f0a0000
 * to 0x7f0a05ff, so no two constants share a value. Apart from the two ixnotor entries, the names
 * appear in code-point order: uppercase letters come before the underscore, and the underscore
 * comes before lowercase letters. Runs of consecutive values alternate with skipped offsets, so a
 * constant's value can't be worked out from its position or from its neighbours. It has to be read
 * by name.
 */
package app.core;

/**
 * The class is final, so it can't be extended. It declares no constructor, so Java supplies a
 * public no-argument one, but an instance holds nothing because every member is static. Each
 * member is a compile-time constant, so it can serve as a switch case label. Because every value
 * is distinct, a switch over any of them never fails with a duplicate-label error. Java copies
 * constant values into the classes that use them, so a changed value here only reaches those
 * classes once they are recompiled.
 */
public final class ResourceIds2 {


    /**
     * The base value 0x7f0a0000 is 2131361792 in decimal. With the top bit clear, it and every
     * later constant are positive and nonzero. So 0 and -1 never match any ID in this set.
     */
    public static final int ALT = 0x7f0a0000;
    /**
     * The ten uppercase names take offsets 0 through 9 because A to Z precede both the underscore
     * and every lowercase letter in code-point order. BOTTOM_END (offset 1) comes before
     * BOTTOM_START (offset 2) only because E sorts before S.
     */
    public static final int BOTTOM_END = 0x7f0a0001;
    public static final int BOTTOM_START = 0x7f0a0002;
    /**
     * CTRL, FUNCTION, META, SHIFT and SYM fill offsets 3 to 7 in alphabetical order. Each one's
     * offset equals its rank among the uppercase names counted from zero, so CTRL at 0x7f0a0003 is
     * the fourth.
     */
    public static final int CTRL = 0x7f0a0003;
    public static final int FUNCTION = 0x7f0a0004;
    public static final int META = 0x7f0a0005;
    public static final int SHIFT = 0x7f0a0006;
    public static final int SYM = 0x7f0a0007;
    /**
     * TOP_END at offset 8 and TOP_START at offset 9 close the uppercase block, keeping the same
     * END-before-START order as the BOTTOM pair.
     */
    public static final int TOP_END = 0x7f0a0008;
    public static final int TOP_START = 0x7f0a0009;
    /**
     * At offset 10 this entry follows TOP_START directly. It also comes before every custom-action
     * entry, because right after the shared accessibility_ prefix its a sorts below their c.
     */
    public static final int accessibility_action_clickable_span = 0x7f0a000a;
    /**
     * The numbered entries run from _0 to _31 and are ordered as strings, not as numbers. So the
     * suffix does not give the offset. _0 is 0x7f0a000b, _1 is 0x7f0a000c, _10 is 0x7f0a000d, and
     * _2 only comes at 0x7f0a0017.
     */
    public static final int accessibility_custom_action_0 = 0x7f0a000b;
    /**
     * Take suffix 5 as an example. Arithmetic on _0 gives 0x7f0a000b + 5 = 0x7f0a0010, but that
     * value belongs to _13, and _5 is really 0x7f0a0026. Always use the named constant.
     */
    public static final int accessibility_custom_action_1 = 0x7f0a000c;
    /**
     * _10 through _19 sit between _1 and _2 because "10" sorts before "2" character by character.
     * As a result, _10 is only one above _1 (0x7f0a000d against 0x7f0a000c).
     */
    public static final int accessibility_custom_action_10 = 0x7f0a000d;
    public static final int accessibility_custom_action_11 = 0x7f0a000e;
    public static final int accessibility_custom_action_12 = 0x7f0a000f;
    public static final int accessibility_custom_action_13 = 0x7f0a0010;
    public static final int accessibility_custom_action_14 = 0x7f0a0011;
    /**
     * Inside the _10 to _19 run, the last digit of the suffix equals the distance from _10. For
     * example, _15 at 0x7f0a0012 minus _10 at 0x7f0a000d gives 5. That rule stops at _19.
     */
    public static final int accessibility_custom_action_15 = 0x7f0a0012;
    public static final int accessibility_custom_action_16 = 0x7f0a0013;
    public static final int accessibility_custom_action_17 = 0x7f0a0014;
    public static final int accessibility_custom_action_18 = 0x7f0a0015;
    public static final int accessibility_custom_action_19 = 0x7f0a0016;
    /**
     * _2 lands at 0x7f0a0017, twelve places after _1, because the ten entries _10 through _19 sort
     * in between. Computing "_0 plus N" would give 0x7f0a000d here, which is _10.
     */
    public static final int accessibility_custom_action_2 = 0x7f0a0017;
    /**
     * _20 follows _2 directly, by the same string ordering. _20 through _29 take 0x7f0a0018 to
     * 0x7f0a0021, and _3 follows at 0x7f0a0022.
     */
    public static final int accessibility_custom_action_20 = 0x7f0a0018;
    /**
     * The same rule holds for _20 through _29: _21 is _20 plus one, and _25 at 0x7f0a001d is _20
     * plus five. It does not carry over to _2 or _3.
     */
    public static final int accessibility_custom_action_21 = 0x7f0a0019;
    public static final int accessibility_custom_action_22 = 0x7f0a001a;
    public static final int accessibility_custom_action_23 = 0x7f0a001b;
    public static final int accessibility_custom_action_24 = 0x7f0a001c;
    public static final int accessibility_custom_action_25 = 0x7f0a001d;
    public static final int accessibility_custom_action_26 = 0x7f0a001e;
    public static final int accessibility_custom_action_27 = 0x7f0a001f;
    public static final int accessibility_custom_action_28 = 0x7f0a0020;
    public static final int accessibility_custom_action_29 = 0x7f0a0021;
    /**
     * _3 sits at 0x7f0a0022, which is 23 above _0 rather than 3. _30 follows it directly at
     * 0x7f0a0023, because "3" is a prefix of "30".
     */
    public static final int accessibility_custom_action_3 = 0x7f0a0022;
    public static final int accessibility_custom_action_30 = 0x7f0a0023;
    /**
     * _31 is the highest suffix present. It is followed by _4 at 0x7f0a0025 rather than by any
     * _32.
     */
    public static final int accessibility_custom_action_31 = 0x7f0a0024;
    /**
     * _4 through _9 run without a break from 0x7f0a0025 to 0x7f0a002a. Here the suffix difference
     * matches the value difference, so _8 minus _4 is 0x7f0a0029 minus 0x7f0a0025, which is 4.
     */
    public static final int accessibility_custom_action_4 = 0x7f0a0025;
    public static final int accessibility_custom_action_5 = 0x7f0a0026;
    public static final int accessibility_custom_action_6 = 0x7f0a0027;
    public static final int accessibility_custom_action_7 = 0x7f0a0028;
    public static final int accessibility_custom_action_8 = 0x7f0a0029;
    /**
     * _9 ends the run at 0x7f0a002a. It is the last numbered entry in value order even though 31
     * is the largest suffix.
     */
    public static final int accessibility_custom_action_9 = 0x7f0a002a;
    /**
     * action0 at offset 43 (0x2b) comes right after the 32 custom-action entries, _0 through _31,
     * which hold 0x0b to 0x2a. Its trailing digit 0 (code point 48) sorts before the underscore
     * (95), so it comes ahead of action_bar.
     */
    public static final int action0 = 0x7f0a002b;
    /**
     * The value jumps from action0 (0x7f0a002b) to 0x7f0a002d, leaving 0x7f0a002c unassigned. This
     * is the first gap in the sequence.
     */
    public static final int action_bar = 0x7f0a002d;
    /**
     * From action_bar at 0x7f0a002d through adjust_width at 0x7f0a0049, the values run without a
     * break: 29 consecutive IDs, each exactly one above the name before it.
     */
    public static final int action_bar_activity_content = 0x7f0a002e;
    public static final int action_bar_container = 0x7f0a002f;
    public static final int action_bar_root = 0x7f0a0030;
    public static final int action_bar_spinner = 0x7f0a0031;
    public static final int action_bar_subtitle = 0x7f0a0032;
    public static final int action_bar_title = 0x7f0a0033;
    public static final int action_button = 0x7f0a0034;
    public static final int action_container = 0x7f0a0035;
    public static final int action_context_bar = 0x7f0a0036;
    public static final int action_divider = 0x7f0a0037;
    public static final int action_image = 0x7f0a0038;
    public static final int action_menu_divider = 0x7f0a0039;
    public static final int action_menu_presenter = 0x7f0a003a;
    public static final int action_mode_bar = 0x7f0a003b;
    public static final int action_mode_bar_stub = 0x7f0a003c;
    public static final int action_mode_close_button = 0x7f0a003d;
    public static final int action_text = 0x7f0a003e;
    public static final int actions = 0x7f0a003f;
    public static final int activity_chooser_view_content = 0x7f0a0040;
    /**
     * adContainer sorts ahead of add because at the third character the uppercase C (67) is lower
     * than the lowercase d (100).
     */
    public static final int adContainer = 0x7f0a0041;
    public static final int add = 0x7f0a0042;
    public static final int add_comment = 0x7f0a0043;
    public static final int add_comment_view = 0x7f0a0044;
    public static final int add_opinion = 0x7f0a0045;
    public static final int add_opinion_icon = 0x7f0a0046;
    public static final int add_opinion_view = 0x7f0a0047;
    public static final int adjust_height = 0x7f0a0048;
    public static final int adjust_width = 0x7f0a0049;
    /**
     * agree at 0x7f0a004c is three above adjust_width at 0x7f0a0049, so offsets 0x4a and 0x4b
     * carry no name in this class. alertTitle follows directly, and always skips one more offset,
     * to 0x4f.
     */
    public static final int agree = 0x7f0a004c;
    public static final int alertTitle = 0x7f0a004d;
    public static final int always = 0x7f0a004f;
    /**
     * The three am_font entries are consecutive (0x50 to 0x52), in the order current, decrease,
     * increase, which is plain alphabetical order of the last word.
     */
    public static final int am_font_current = 0x7f0a0050;
    public static final int am_font_decrease = 0x7f0a0051;
    public static final int am_font_increase = 0x7f0a0052;
    public static final int arrow = 0x7f0a0054;
    public static final int arrowBottom = 0x7f0a0055;
    public static final int arrowIcon = 0x7f0a0056;
    public static final int arrowLeft = 0x7f0a0057;
    /**
     * articleFlowSearchView and the other camel-case article names come before article_content
     * because uppercase letters such as F (70) sort below the underscore (95).
     */
    public static final int articleFlowSearchView = 0x7f0a0058;
    public static final int articleImages = 0x7f0a0059;
    public static final int articleToolsBlock = 0x7f0a005a;
    public static final int articleViewHTMLRoot = 0x7f0a005b;
    public static final int article_content = 0x7f0a005c;
    public static final int article_flow_appbar = 0x7f0a005d;
    public static final int article_flow_collapsing_toolbar_layout = 0x7f0a005e;
    public static final int article_flow_expanded_toolbar = 0x7f0a005f;
    /**
     * article_html_webView at 0x61 leaves 0x60 unused after article_flow_expanded_toolbar.
     * article_status_line then jumps three offsets further, to 0x65.
     */
    public static final int article_html_webView = 0x7f0a0061;
    public static final int article_status_line = 0x7f0a0065;
    public static final int article_title = 0x7f0a0066;
    /**
     * articles (0x67) comes after article_title (0x66) because the underscore (95) sorts below s
     * (115).
     */
    public static final int articles = 0x7f0a0067;
    public static final int async = 0x7f0a0068;
    public static final int attachment_list = 0x7f0a0069;
    public static final int author = 0x7f0a006c;
    /**
     * auto is at 0x7f0a007f, eighteen above author at 0x7f0a006c. This is one of the wider gaps in
     * the first part of the range.
     */
    public static final int auto = 0x7f0a007f;
    /**
     * ixnotor_list and ixnotor_status_view take 0x7f0a0082 and 0x7f0a0083, between auto and
     * avatar. Their names do not follow the alphabetical order around them, so they can't be found
     * by searching the list alphabetically.
     */
    public static final int ixnotor_list = 0x7f0a0082;
    public static final int ixnotor_status_view = 0x7f0a0083;
    /**
     * avatar, avatarCustom and avatarDefault are consecutive at 0x85 to 0x87. The camel-case names
     * come before avatar_image at 0x89 because C and D sort below the underscore.
     */
    public static final int avatar = 0x7f0a0085;
    public static final int avatarCustom = 0x7f0a0086;
    public static final int avatarDefault = 0x7f0a0087;
    public static final int avatar_image = 0x7f0a0089;
    public static final int avatar_image_placeholder = 0x7f0a008a;
    public static final int avatar_placeholder = 0x7f0a008b;
    public static final int back = 0x7f0a008c;
    /**
     * background at 0x90 is four above back at 0x8c. backgroundImage, badge and beginning then
     * follow one apart, up to 0x93.
     */
    public static final int background = 0x7f0a0090;
    public static final int backgroundImage = 0x7f0a0091;
    public static final int badge = 0x7f0a0092;
    public static final int beginning = 0x7f0a0093;
    /**
     * bgImage at 0x99 is six above beginning at 0x93, so offsets 0x94 through 0x98 have no name
     * here.
     */
    public static final int bgImage = 0x7f0a0099;
    public static final int billing_info_process_button = 0x7f0a009c;
    public static final int blocking = 0x7f0a009f;
    /**
     * bookmark_deletetion_view at 0xa9 is ten above blocking at 0x9f. It starts a five-value run
     * through bottom at 0xad.
     */
    public static final int bookmark_deletetion_view = 0x7f0a00a9;
    public static final int bookmarks = 0x7f0a00aa;
    public static final int bookmarks_container = 0x7f0a00ab;
    public static final int border = 0x7f0a00ac;
    public static final int bottom = 0x7f0a00ad;
    /**
     * bottomView (0xb0) comes before bottom_container (0xb1) because V sorts below the underscore.
     * bottom_toolbar at 0xb5 skips 0xb4.
     */
    public static final int bottomView = 0x7f0a00b0;
    public static final int bottom_container = 0x7f0a00b1;
    public static final int bottom_divider = 0x7f0a00b2;
    public static final int bottom_panel = 0x7f0a00b3;
    public static final int bottom_toolbar = 0x7f0a00b5;
    public static final int bottom_wrapper = 0x7f0a00b6;
    /**
     * The five browser_actions entries run from 0xb9 to 0xbd, and btnGreen continues the run at
     * 0xbe.
     */
    public static final int browser_actions_header_text = 0x7f0a00b9;
    public static final int browser_actions_menu_item_icon = 0x7f0a00ba;
    public static final int browser_actions_menu_item_text = 0x7f0a00bb;
    public static final int browser_actions_menu_items = 0x7f0a00bc;
    public static final int browser_actions_menu_view = 0x7f0a00bd;
    /**
     * btnGreen and btnWhite come before btn_no because G and W sort below the underscore. btn_no,
     * btn_post and btn_yes keep alphabetical order at 0xc4, 0xc5 and 0xc7.
     */
    public static final int btnGreen = 0x7f0a00be;
    public static final int btnWhite = 0x7f0a00c1;
    public static final int btn_no = 0x7f0a00c4;
    public static final int btn_post = 0x7f0a00c5;
    public static final int btn_yes = 0x7f0a00c7;
    public static final int buttonPanel = 0x7f0a00cd;
    /**
     * The button_ entries are spaced unevenly (0xd0, 0xd2, 0xd3, 0xd5, 0xd9, 0xda), so no button
     * ID can be derived from another.
     */
    public static final int button_facebook = 0x7f0a00d0;
    public static final int button_instagram = 0x7f0a00d2;
    public static final int button_legal = 0x7f0a00d3;
    public static final int button_privacy_policy = 0x7f0a00d5;
    public static final int button_twitter = 0x7f0a00d9;
    public static final int button_youtube = 0x7f0a00da;
    /**
     * calendarText (0xde) comes before calendarViewSeparator (0xe0) because T sorts below V. Both
     * come before calendar_root_view (0xe1) because uppercase sorts below the underscore.
     */
    public static final int calendarText = 0x7f0a00de;
    public static final int calendarViewSeparator = 0x7f0a00e0;
    public static final int calendar_root_view = 0x7f0a00e1;
    /**
     * cancel, cancel_action and cancel_button are consecutive at 0xe4 to 0xe6, with the bare name
     * first because it is a prefix of the others.
     */
    public static final int cancel = 0x7f0a00e4;
    public static final int cancel_action = 0x7f0a00e5;
    public static final int cancel_button = 0x7f0a00e6;
    public static final int cardRootRelativeLayout = 0x7f0a00e9;
    public static final int center = 0x7f0a00ec;
    public static final int centerLinearLayout = 0x7f0a00ed;
    /**
     * From center_vertical at 0xf0 through clickView at 0x100, seventeen values run without a gap.
     * The sequence covers the change_, channel_ and chip entries.
     */
    public static final int center_vertical = 0x7f0a00f0;
    public static final int change_cover = 0x7f0a00f1;
    public static final int channelInfoList = 0x7f0a00f2;
    public static final int channel_address = 0x7f0a00f3;
    public static final int channel_cover = 0x7f0a00f4;
    public static final int channel_name = 0x7f0a00f5;
    public static final int channel_private = 0x7f0a00f6;
    public static final int channel_title = 0x7f0a00f7;
    public static final int channel_top_image = 0x7f0a00f8;
    public static final int checkbox = 0x7f0a00f9;
    public static final int checked = 0x7f0a00fa;
    public static final int child_viewcontroller_container = 0x7f0a00fb;
    public static final int chip = 0x7f0a00fc;
    public static final int chip_group = 0x7f0a00fd;
    public static final int chronometer = 0x7f0a00fe;
    public static final int clear_text = 0x7f0a00ff;
    public static final int clickView = 0x7f0a0100;
    /**
     * close_button at 0x105 is five above clickView, and collection_view at 0x110 is eight above
     * collapseActionView at 0x108.
     */
    public static final int close_button = 0x7f0a0105;
    public static final int collapseActionView = 0x7f0a0108;
    public static final int collection_view = 0x7f0a0110;
    public static final int collections_count = 0x7f0a0111;
    public static final int collections_list = 0x7f0a0112;
    public static final int collections_see_all = 0x7f0a0114;
    /**
     * From comment_action_frame at 0x11f through communicate_web at 0x133, 21 values run without a
     * gap across the comment_, comments and communicate_ names.
     */
    public static final int comment_action_frame = 0x7f0a011f;
    public static final int comment_add_opinion = 0x7f0a0120;
    public static final int comment_add_photo = 0x7f0a0121;
    public static final int comment_add_video = 0x7f0a0122;
    public static final int comment_images = 0x7f0a0123;
    public static final int comment_layout = 0x7f0a0124;
    public static final int comment_layout_header = 0x7f0a0125;
    public static final int comment_text = 0x7f0a0126;
    public static final int comment_triangle = 0x7f0a0127;
    public static final int comment_videos = 0x7f0a0128;
    /**
     * The double underscore in comments__view_switcher puts it before comments_arrow, because the
     * second underscore (95) sorts below a (97).
     */
    public static final int comments__view_switcher = 0x7f0a0129;
    public static final int comments_arrow = 0x7f0a012a;
    public static final int comments_list = 0x7f0a012b;
    public static final int comments_video_url = 0x7f0a012c;
    public static final int comments_view = 0x7f0a012d;
    public static final int communicate_email = 0x7f0a012e;
    public static final int communicate_facebook = 0x7f0a012f;
    public static final int communicate_google = 0x7f0a0130;
    public static final int communicate_phone = 0x7f0a0131;
    public static final int communicate_twitter = 0x7f0a0132;
    public static final int communicate_web = 0x7f0a0133;
    public static final int confirm_button = 0x7f0a0135;
    /**
     * content comes first among its neighbours as a prefix. contentPanel and contentView follow
     * because P and V sort below the underscore of content_container. content_view at 0x13e skips
     * 0x13d.
     */
    public static final int container = 0x7f0a0138;
    public static final int content = 0x7f0a0139;
    public static final int contentPanel = 0x7f0a013a;
    public static final int contentView = 0x7f0a013b;
    public static final int content_container = 0x7f0a013c;
    public static final int content_view = 0x7f0a013e;
    public static final int context_menu = 0x7f0a013f;
    public static final int context_menu_actions = 0x7f0a0140;
    public static final int coordinator = 0x7f0a0143;
    public static final int copyright = 0x7f0a0144;
    public static final int count = 0x7f0a0145;
    /**
     * create_label, create_label_button, create_opinion and create_post_root_view are consecutive
     * at 0x14a to 0x14d.
     */
    public static final int create_label = 0x7f0a014a;
    public static final int create_label_button = 0x7f0a014b;
    public static final int create_opinion = 0x7f0a014c;
    public static final int create_post_root_view = 0x7f0a014d;
    /**
     * custom and its four camel-case extensions run from 0x152 to 0x156. The bare name is first,
     * and the others follow in the order L, L, P, S.
     */
    public static final int custom = 0x7f0a0152;
    public static final int customLayout = 0x7f0a0153;
    public static final int customLogo = 0x7f0a0154;
    public static final int customPanel = 0x7f0a0155;
    public static final int customShadow = 0x7f0a0156;
    public static final int cut = 0x7f0a0159;
    public static final int dark = 0x7f0a015a;
    public static final int dataLayout = 0x7f0a015b;
    /**
     * date at 0x15e and date_picker_actions at 0x15f are consecutive. decor_content_parent at
     * 0x161 skips 0x160.
     */
    public static final int date = 0x7f0a015e;
    public static final int date_picker_actions = 0x7f0a015f;
    public static final int decor_content_parent = 0x7f0a0161;
    public static final int defaultLayout = 0x7f0a0162;
    public static final int default_activity_button = 0x7f0a0163;
    public static final int delete = 0x7f0a0165;
    public static final int delete_label_button = 0x7f0a0166;
    public static final int description = 0x7f0a0167;
    public static final int descriptionTextView = 0x7f0a0168;
    /**
     * design_bottom_sheet at 0x16b starts a run through dialog_back at 0x171. dialog_button at
     * 0x173 skips 0x172.
     */
    public static final int design_bottom_sheet = 0x7f0a016b;
    public static final int design_menu_item_action_area = 0x7f0a016c;
    public static final int design_menu_item_action_area_stub = 0x7f0a016d;
    public static final int design_menu_item_text = 0x7f0a016e;
    public static final int design_navigation_view = 0x7f0a016f;
    public static final int details_tint = 0x7f0a0170;
    public static final int dialog_back = 0x7f0a0171;
    /**
     * dialog_button through dialog_viewcontroller_container are nine consecutive values, 0x173 to
     * 0x17b.
     */
    public static final int dialog_button = 0x7f0a0173;
    public static final int dialog_close = 0x7f0a0174;
    public static final int dialog_confirm = 0x7f0a0175;
    public static final int dialog_done = 0x7f0a0176;
    public static final int dialog_prompt_chars_left = 0x7f0a0177;
    public static final int dialog_prompt_editText = 0x7f0a0178;
    public static final int dialog_title = 0x7f0a0179;
    public static final int dialog_toolbar_done = 0x7f0a017a;
    public static final int dialog_viewcontroller_container = 0x7f0a017b;
    public static final int disableHome = 0x7f0a017d;
    public static final int disclaimer = 0x7f0a017e;
    /**
     * The spacing widens here: divider 0x180, dont_ask 0x187, double_page 0x18d and dropdown_menu
     * 0x195 are 7, 6 and 8 apart.
     */
    public static final int divider = 0x7f0a0180;
    public static final int dont_ask = 0x7f0a0187;
    public static final int double_page = 0x7f0a018d;
    public static final int dropdown_menu = 0x7f0a0195;
    public static final int editFrame = 0x7f0a0196;
    public static final int edit_query = 0x7f0a0199;
    public static final int empty_data_placeholder = 0x7f0a019d;
    /**
     * end at 0x19f and end_padder at 0x1a0 are consecutive. expand_activities_button jumps to
     * 0x1a7.
     */
    public static final int end = 0x7f0a019f;
    public static final int end_padder = 0x7f0a01a0;
    public static final int expand_activities_button = 0x7f0a01a7;
    public static final int expanded_menu = 0x7f0a01a8;
    /**
     * fade and the four favorite entries run from 0x1ab to 0x1af. featured_list at 0x1b1 skips
     * 0x1b0.
     */
    public static final int fade = 0x7f0a01ab;
    public static final int favorite = 0x7f0a01ac;
    /**
     * favoriteIcon, favoriteProgress and favoriteText follow the order of their capitals, I, P and
     * T, and all of them come after the bare favorite.
     */
    public static final int favoriteIcon = 0x7f0a01ad;
    public static final int favoriteProgress = 0x7f0a01ae;
    public static final int favoriteText = 0x7f0a01af;
    public static final int featured_list = 0x7f0a01b1;
    public static final int featured_products = 0x7f0a01b2;
    public static final int fill = 0x7f0a01b3;
    public static final int filled = 0x7f0a01b6;
    public static final int filter = 0x7f0a01b7;
    public static final int filter_chip = 0x7f0a01bd;
    public static final int filter_icon = 0x7f0a01be;
    /**
     * fixed is at 0x1c4. follow through font then run without a gap from 0x1c7 to 0x1cc, and
     * font_icon at 0x1ce skips one offset.
     */
    public static final int fixed = 0x7f0a01c4;
    public static final int follow = 0x7f0a01c7;
    public static final int followDivider = 0x7f0a01c8;
    public static final int follow_button = 0x7f0a01c9;
    public static final int follow_image = 0x7f0a01ca;
    public static final int follow_text = 0x7f0a01cb;
    public static final int font = 0x7f0a01cc;
    public static final int font_icon = 0x7f0a01ce;
    /**
     * forever at 0x1d1 and fragment_container at 0x1d3 are two apart. fragment_container_view_tag
     * follows directly at 0x1d4.
     */
    public static final int forever = 0x7f0a01d1;
    public static final int fragment_container = 0x7f0a01d3;
    public static final int fragment_container_view_tag = 0x7f0a01d4;
    public static final int free_trial_caption = 0x7f0a01d6;
    public static final int free_trial_title = 0x7f0a01d7;
    /**
     * ghost_view through gradient_background run from 0x1da to 0x1df. group_divider at 0x1e2 skips
     * two offsets.
     */
    public static final int ghost_view = 0x7f0a01da;
    public static final int ghost_view_holder = 0x7f0a01db;
    public static final int gift_container = 0x7f0a01dc;
    public static final int glide_custom_view_target_tag = 0x7f0a01dd;
    public static final int got_it_button = 0x7f0a01de;
    public static final int gradient_background = 0x7f0a01df;
    /**
     * group_divider through header_containter are six consecutive values, 0x1e2 to 0x1e7.
     */
    public static final int group_divider = 0x7f0a01e2;
    public static final int hashtag = 0x7f0a01e3;
    public static final int hashtag_onimage = 0x7f0a01e4;
    public static final int header = 0x7f0a01e5;
    public static final int headerParent = 0x7f0a01e6;
    public static final int header_containter = 0x7f0a01e7;
    /**
     * home at 0x1f0 is nine above header_containter at 0x1e7. It starts a five-value run through
     * homeParent at 0x1f4.
     */
    public static final int home = 0x7f0a01f0;
    public static final int homeAsUp = 0x7f0a01f1;
    public static final int homeIcon = 0x7f0a01f2;
    public static final int homeIcon_container = 0x7f0a01f3;
    public static final int homeParent = 0x7f0a01f4;
    /**
     * homefeed_logo (0x1f7) comes after homeParent (0x1f4) because the lowercase f sorts above the
     * uppercase P.
     */
    public static final int homefeed_logo = 0x7f0a01f7;
    public static final int horizontal = 0x7f0a01f8;
    public static final int horizontalScrollView = 0x7f0a01f9;
    /**
     * icon at 0x206 is thirteen above horizontalScrollView at 0x1f9, and icon_frame at 0x20a is
     * four above icon.
     */
    public static final int icon = 0x7f0a0206;
    public static final int icon_frame = 0x7f0a020a;
    public static final int icon_group = 0x7f0a020b;
    public static final int icon_only = 0x7f0a020c;
    /**
     * icons, iconsWithSearch, ifRoom and image are consecutive at 0x210 to 0x213. imageBackground
     * at 0x215 skips 0x214.
     */
    public static final int icons = 0x7f0a0210;
    public static final int iconsWithSearch = 0x7f0a0211;
    public static final int ifRoom = 0x7f0a0212;
    public static final int image = 0x7f0a0213;
    public static final int imageBackground = 0x7f0a0215;
    public static final int imageParent = 0x7f0a0216;
    public static final int imageRight = 0x7f0a0218;
    public static final int imageRightParent = 0x7f0a0219;
    public static final int imageTitle = 0x7f0a021b;
    public static final int imageView = 0x7f0a021c;
    /**
     * image_container through info run without a break from 0x21d to 0x222. The underscore names
     * follow the camel-case image names because uppercase sorts below the underscore.
     */
    public static final int image_container = 0x7f0a021d;
    public static final int image_contextMenu = 0x7f0a021e;
    public static final int image_toolbar_tint = 0x7f0a021f;
    public static final int image_video = 0x7f0a0220;
    public static final int index = 0x7f0a0221;
    public static final int info = 0x7f0a0222;
    public static final int initial_progress = 0x7f0a0225;
    public static final int inlineLayout = 0x7f0a0227;
    public static final int interest_title = 0x7f0a0228;
    public static final int interest_title_container = 0x7f0a0229;
    /**
     * is_selected (0x22b) comes before issue (0x22c) because the underscore sorts below s.
     */
    public static final int is_selected = 0x7f0a022b;
    public static final int issue = 0x7f0a022c;
    public static final int issue_date = 0x7f0a022d;
    public static final int issue_title = 0x7f0a022e;
    public static final int italic = 0x7f0a0231;
    public static final int item_touch_helper_previous_elevation = 0x7f0a0235;
    public static final int join_discussion_list = 0x7f0a0238;
    /**
     * label through labeled run from 0x239 to 0x23d. labeled comes after label_name because the
     * underscore sorts below e.
     */
    public static final int label = 0x7f0a0239;
    public static final int label_list = 0x7f0a023a;
    public static final int label_make_public = 0x7f0a023b;
    public static final int label_name = 0x7f0a023c;
    public static final int labeled = 0x7f0a023d;
    public static final int largeLabel = 0x7f0a0240;
    public static final int layout_root = 0x7f0a0242;
    public static final int leader_count = 0x7f0a0243;
    public static final int leader_list = 0x7f0a0244;
    public static final int leader_see_all = 0x7f0a0245;
    /**
     * left, light, line1 and line3 are consecutive at 0x246 to 0x249, so line3 sits exactly one
     * above line1.
     */
    public static final int left = 0x7f0a0246;
    public static final int light = 0x7f0a0247;
    public static final int line1 = 0x7f0a0248;
    public static final int line3 = 0x7f0a0249;
    /**
     * list, list2, list2Title and listMode are consecutive at 0x24b to 0x24e. The digit 2 (50)
     * sorts below M (77), so list2 comes before listMode.
     */
    public static final int list = 0x7f0a024b;
    public static final int list2 = 0x7f0a024c;
    public static final int list2Title = 0x7f0a024d;
    public static final int listMode = 0x7f0a024e;
    public static final int list_item = 0x7f0a0250;
    public static final int listen = 0x7f0a0251;
    public static final int listen_icon = 0x7f0a0252;
    /**
     * The five loading_ entries run without a gap from 0x253 to 0x257.
     */
    public static final int loading_indicator = 0x7f0a0253;
    public static final int loading_progressbar = 0x7f0a0254;
    public static final int loading_status_view_button = 0x7f0a0255;
    public static final int loading_status_view_progress = 0x7f0a0256;
    public static final int loading_status_view_text = 0x7f0a0257;
    public static final int location = 0x7f0a025b;
    /**
     * logo1 (0x25e) comes before logoImage (0x260) because the digit 1 sorts below I. 0x25f has no
     * name here.
     */
    public static final int logo = 0x7f0a025d;
    public static final int logo1 = 0x7f0a025e;
    public static final int logoImage = 0x7f0a0260;
    public static final int logoProgress = 0x7f0a0261;
    public static final int logoProgress2 = 0x7f0a0262;
    /**
     * ltr at 0x264 and rtl at 0x400 lie 412 apart. Names that read alike can sit far apart in
     * value, because placement follows name order only.
     */
    public static final int ltr = 0x7f0a0264;
    public static final int main_frame = 0x7f0a0265;
    public static final int main_root_view = 0x7f0a0267;
    public static final int masked = 0x7f0a026b;
    /**
     * media_actions and menu through menu_connectivity fill 0x271 to 0x274. menu_gallery at 0x276
     * skips 0x275, and from there the values run unbroken through more at 0x288.
     */
    public static final int media_actions = 0x7f0a0271;
    public static final int menu = 0x7f0a0272;
    public static final int menu_actions = 0x7f0a0273;
    public static final int menu_connectivity = 0x7f0a0274;
    public static final int menu_gallery = 0x7f0a0276;
    public static final int menu_more = 0x7f0a0277;
    public static final int menu_my = 0x7f0a0278;
    public static final int menu_next = 0x7f0a0279;
    public static final int menu_open_external = 0x7f0a027a;
    public static final int menu_other = 0x7f0a027b;
    public static final int menu_photo = 0x7f0a027c;
    public static final int menu_prev = 0x7f0a027d;
    public static final int menu_radio = 0x7f0a027e;
    public static final int message = 0x7f0a027f;
    public static final int middle = 0x7f0a0280;
    public static final int mini = 0x7f0a0281;
    public static final int month_grid = 0x7f0a0282;
    public static final int month_navigation_bar = 0x7f0a0283;
    public static final int month_navigation_fragment_toggle = 0x7f0a0284;
    public static final int month_navigation_next = 0x7f0a0285;
    public static final int month_navigation_previous = 0x7f0a0286;
    public static final int month_title = 0x7f0a0287;
    public static final int more = 0x7f0a0288;
    /**
     * From mtrl_calendar_day_selector_frame at 0x28b through my_font_icon at 0x2a1, 23 values run
     * with no gap.
     */
    public static final int mtrl_calendar_day_selector_frame = 0x7f0a028b;
    public static final int mtrl_calendar_days_of_week = 0x7f0a028c;
    public static final int mtrl_calendar_frame = 0x7f0a028d;
    public static final int mtrl_calendar_main_pane = 0x7f0a028e;
    public static final int mtrl_calendar_months = 0x7f0a028f;
    public static final int mtrl_calendar_selection_frame = 0x7f0a0290;
    public static final int mtrl_calendar_text_input_frame = 0x7f0a0291;
    public static final int mtrl_calendar_year_selector_frame = 0x7f0a0292;
    public static final int mtrl_card_checked_layer_id = 0x7f0a0293;
    public static final int mtrl_child_content_container = 0x7f0a0294;
    public static final int mtrl_internal_children_alpha_tag = 0x7f0a0295;
    public static final int mtrl_picker_fullscreen = 0x7f0a0296;
    public static final int mtrl_picker_header = 0x7f0a0297;
    public static final int mtrl_picker_header_selection_text = 0x7f0a0298;
    public static final int mtrl_picker_header_title_and_selection = 0x7f0a0299;
    public static final int mtrl_picker_header_toggle = 0x7f0a029a;
    public static final int mtrl_picker_text_input_date = 0x7f0a029b;
    /**
     * mtrl_picker_text_input_range_end (0x7f0a029c) comes before range_start (0x7f0a029d) only
     * because "end" sorts before "start". The values say nothing about which field comes first on
     * screen.
     */
    public static final int mtrl_picker_text_input_range_end = 0x7f0a029c;
    public static final int mtrl_picker_text_input_range_start = 0x7f0a029d;
    public static final int mtrl_picker_title_text = 0x7f0a029e;
    public static final int multiply = 0x7f0a029f;
    public static final int my_font = 0x7f0a02a0;
    public static final int my_font_icon = 0x7f0a02a1;
    /**
     * my_listen at 0x2a7 is six above my_font_icon. The my_listen and my_translate pairs then take
     * 0x2a7 to 0x2aa.
     */
    public static final int my_listen = 0x7f0a02a7;
    public static final int my_listen_icon = 0x7f0a02a8;
    public static final int my_translate = 0x7f0a02a9;
    public static final int my_translate_icon = 0x7f0a02aa;
    /**
     * navigate through never are seven consecutive values, 0x2ac to 0x2b2.
     * navigatorSelectorHorizontal comes before navigatorSelectorVertical because H sorts below V.
     */
    public static final int navigate = 0x7f0a02ac;
    public static final int navigation_bar = 0x7f0a02ad;
    public static final int navigation_bar_container = 0x7f0a02ae;
    public static final int navigation_header_container = 0x7f0a02af;
    public static final int navigatorSelectorHorizontal = 0x7f0a02b0;
    public static final int navigatorSelectorVertical = 0x7f0a02b1;
    public static final int never = 0x7f0a02b2;
    public static final int new_post = 0x7f0a02b6;
    public static final int new_post_icon = 0x7f0a02b7;
    /**
     * The three newsfeed_recommended_card entries are consecutive at 0x2b9 to 0x2bb, with
     * second_text before second_title because e sorts below i.
     */
    public static final int newsfeed_recommended_card_button = 0x7f0a02b9;
    public static final int newsfeed_recommended_card_second_text = 0x7f0a02ba;
    public static final int newsfeed_recommended_card_second_title = 0x7f0a02bb;
    public static final int newspaperListView = 0x7f0a02bc;
    /**
     * none through notification_main_column_container are six consecutive values, 0x2c3 to 0x2c8.
     */
    public static final int none = 0x7f0a02c3;
    public static final int normal = 0x7f0a02c4;
    public static final int not_now_button = 0x7f0a02c5;
    public static final int notification_background = 0x7f0a02c6;
    public static final int notification_main_column = 0x7f0a02c7;
    public static final int notification_main_column_container = 0x7f0a02c8;
    /**
     * off is at 0x7f0a02e7, thirty-one above notification_main_column_container at 0x7f0a02c8. The
     * offsets in between are unassigned.
     */
    public static final int off = 0x7f0a02e7;
    /**
     * on at 0x2ea comes after off at 0x2e7 because f sorts below n. The two values are three
     * apart, not one.
     */
    public static final int on = 0x7f0a02ea;
    public static final int onboarding_finished_container = 0x7f0a02ec;
    public static final int open_button = 0x7f0a02ed;
    /**
     * The opinion_ entries from opinion_btn_support to opinion_trends are thirteen consecutive
     * values, 0x2ef to 0x2fb.
     */
    public static final int opinion_btn_support = 0x7f0a02ef;
    public static final int opinion_count = 0x7f0a02f0;
    public static final int opinion_featured_comment_container = 0x7f0a02f1;
    public static final int opinion_holder = 0x7f0a02f2;
    public static final int opinion_list = 0x7f0a02f3;
    public static final int opinion_map = 0x7f0a02f4;
    public static final int opinion_root_container = 0x7f0a02f5;
    public static final int opinion_search_text = 0x7f0a02f6;
    public static final int opinion_symbols_left = 0x7f0a02f7;
    public static final int opinion_tags = 0x7f0a02f8;
    public static final int opinion_text = 0x7f0a02f9;
    public static final int opinion_title = 0x7f0a02fa;
    public static final int opinion_trends = 0x7f0a02fb;
    /**
     * order_but_next (0x303) comes before order_but_prev (0x304) only because n sorts below p.
     * order_but_prev_progress follows at 0x305.
     */
    public static final int order_but_next = 0x7f0a0303;
    public static final int order_but_prev = 0x7f0a0304;
    public static final int order_but_prev_progress = 0x7f0a0305;
    public static final int order_calendar_header = 0x7f0a0306;
    public static final int order_calendar_switcher = 0x7f0a0307;
    /**
     * order_month at 0x30d is six above order_calendar_switcher at 0x307.
     */
    public static final int order_month = 0x7f0a030d;
    /**
     * The six other_ entries, together with outline and owner, form eight consecutive values,
     * 0x314 to 0x31b.
     */
    public static final int other_font = 0x7f0a0314;
    public static final int other_font_icon = 0x7f0a0315;
    public static final int other_listen = 0x7f0a0316;
    public static final int other_listen_icon = 0x7f0a0317;
    public static final int other_translate = 0x7f0a0318;
    public static final int other_translate_icon = 0x7f0a0319;
    public static final int outline = 0x7f0a031a;
    public static final int owner = 0x7f0a031b;
    /**
     * page_holder_frame at 0x327 is twelve above owner at 0x31b.
     */
    public static final int page_holder_frame = 0x7f0a0327;
    public static final int page_holder_frame_scroll = 0x7f0a0328;
    public static final int page_preview = 0x7f0a0329;
    /**
     * page_preview_1 and page_preview_2 are consecutive (0x7f0a032a and 0x7f0a032b), as are
     * page_preview_container_1 and _2. With single-digit suffixes, string order and numeric order
     * agree.
     */
    public static final int page_preview_1 = 0x7f0a032a;
    public static final int page_preview_2 = 0x7f0a032b;
    public static final int page_preview_container_1 = 0x7f0a032c;
    public static final int page_preview_container_2 = 0x7f0a032d;
    /**
     * page_set_view at 0x32f skips 0x32e after page_preview_container_2.
     */
    public static final int page_set_view = 0x7f0a032f;
    public static final int page_set_view_frame = 0x7f0a0330;
    public static final int pages = 0x7f0a0332;
    public static final int pages_frame = 0x7f0a0333;
    public static final int paralax_placeholder = 0x7f0a0334;
    /**
     * paralax_placeholder (0x334) and parallax (0x335) differ by one letter and are two separate
     * IDs. The first sorts earlier because a sorts below l at the sixth character.
     */
    public static final int parallax = 0x7f0a0335;
    public static final int parentPanel = 0x7f0a0336;
    public static final int parent_matrix = 0x7f0a0337;
    /**
     * password_toggle, payment_billing_info and payment_confirmation_info are consecutive at 0x33b
     * to 0x33d.
     */
    public static final int password_toggle = 0x7f0a033b;
    public static final int payment_billing_info = 0x7f0a033c;
    public static final int payment_confirmation_info = 0x7f0a033d;
    /**
     * The payment_credit entries start at 0x340 and break once: payment_credit_card_country_layout
     * is 0x343, and expire_month is 0x345.
     */
    public static final int payment_credit_billing_address_label = 0x7f0a0340;
    public static final int payment_credit_card_city = 0x7f0a0341;
    public static final int payment_credit_card_country = 0x7f0a0342;
    public static final int payment_credit_card_country_layout = 0x7f0a0343;
    /**
     * From payment_credit_card_expire_month at 0x345 through paywall_button at 0x354, sixteen
     * values run without a gap. expire_month comes before expire_year in alphabetical order.
     */
    public static final int payment_credit_card_expire_month = 0x7f0a0345;
    public static final int payment_credit_card_expire_year = 0x7f0a0346;
    public static final int payment_credit_card_holder = 0x7f0a0347;
    public static final int payment_credit_card_number = 0x7f0a0348;
    public static final int payment_credit_card_state = 0x7f0a0349;
    public static final int payment_credit_card_street = 0x7f0a034a;
    public static final int payment_credit_card_type = 0x7f0a034b;
    public static final int payment_credit_card_type_label = 0x7f0a034c;
    public static final int payment_credit_card_zip = 0x7f0a034d;
    /**
     * payment_credit_cvv comes after every payment_credit_card entry because a in card sorts below
     * v in cvv.
     */
    public static final int payment_credit_cvv = 0x7f0a034e;
    public static final int payment_issue = 0x7f0a034f;
    public static final int payment_issue_label = 0x7f0a0350;
    public static final int payment_price = 0x7f0a0351;
    public static final int payment_price_label = 0x7f0a0352;
    public static final int payment_total_price = 0x7f0a0353;
    public static final int paywall_button = 0x7f0a0354;
    /**
     * pin at 0x359 and popup at 0x363 are ten apart. popup_viewcontroller_container then begins a
     * run through posts_header at 0x36b.
     */
    public static final int pin = 0x7f0a0359;
    public static final int popup = 0x7f0a0363;
    public static final int popup_viewcontroller_container = 0x7f0a0364;
    public static final int post_author = 0x7f0a0365;
    public static final int post_author_avatar = 0x7f0a0366;
    public static final int post_author_date = 0x7f0a0367;
    public static final int post_author_follow = 0x7f0a0368;
    public static final int post_author_title = 0x7f0a0369;
    public static final int post_date = 0x7f0a036a;
    /**
     * posts_header (0x36b) comes after post_date (0x36a) because the underscore sorts below s.
     */
    public static final int posts_header = 0x7f0a036b;
    /**
     * pref_chk through product_logo are twelve consecutive values, 0x36d to 0x378.
     */
    public static final int pref_chk = 0x7f0a036d;
    public static final int pref_group_header = 0x7f0a036e;
    public static final int pref_group_main = 0x7f0a036f;
    public static final int pref_summary = 0x7f0a0370;
    public static final int pref_title = 0x7f0a0371;
    public static final int preview = 0x7f0a0372;
    public static final int product_compare_pans = 0x7f0a0373;
    public static final int product_description = 0x7f0a0374;
    public static final int product_find_access = 0x7f0a0375;
    public static final int product_find_access_layout = 0x7f0a0376;
    public static final int product_footer = 0x7f0a0377;
    public static final int product_logo = 0x7f0a0378;
    /**
     * product_pay_as_you_go at 0x37a skips 0x379. The products_ entries begin at 0x383, five above
     * product_title.
     */
    public static final int product_pay_as_you_go = 0x7f0a037a;
    public static final int product_price = 0x7f0a037b;
    public static final int product_sign_in = 0x7f0a037c;
    public static final int product_sign_in_container = 0x7f0a037d;
    public static final int product_title = 0x7f0a037e;
    public static final int products_items_view = 0x7f0a0383;
    public static final int products_loading_view = 0x7f0a0384;
    public static final int products_parent_view = 0x7f0a0385;
    public static final int products_view = 0x7f0a0386;
    /**
     * profile_photo, progress and progressBar are consecutive at 0x388 to 0x38a, while
     * progressMessage at 0x38c skips one offset.
     */
    public static final int profile_photo = 0x7f0a0388;
    public static final int progress = 0x7f0a0389;
    /**
     * progress_bar (0x7f0a038d) and progressbar (0x7f0a0392) are separate constants with different
     * values from progressBar. Names that differ only in case or an underscore refer to different
     * IDs, so they can't be swapped for one another.
     */
    public static final int progressBar = 0x7f0a038a;
    public static final int progressMessage = 0x7f0a038c;
    public static final int progress_bar = 0x7f0a038d;
    /**
     * progress_circular and progress_horizontal are consecutive at 0x38e and 0x38f, and then
     * progressbar jumps to 0x392.
     */
    public static final int progress_circular = 0x7f0a038e;
    public static final int progress_horizontal = 0x7f0a038f;
    public static final int progressbar = 0x7f0a0392;
    /**
     * The three promo_ entries and public_icon run without a gap from 0x393 to 0x396.
     */
    public static final int promo_description = 0x7f0a0393;
    public static final int promo_description_date_price = 0x7f0a0394;
    public static final int promo_subscribe = 0x7f0a0395;
    public static final int public_icon = 0x7f0a0396;
    /**
     * radio is at 0x7f0a03be, forty above public_icon at 0x7f0a0396. The largest unassigned
     * stretch so far lies between these two.
     */
    public static final int radio = 0x7f0a03be;
    /**
     * raw_comments_title at 0x3ca is twelve above radio at 0x3be.
     */
    public static final int raw_comments_title = 0x7f0a03ca;
    public static final int read_more_button = 0x7f0a03cb;
    /**
     * The three receipt_ entries are consecutive at 0x3cc to 0x3ce. recycler_view jumps to 0x3d5.
     */
    public static final int receipt_billing_info = 0x7f0a03cc;
    public static final int receipt_done_button = 0x7f0a03cd;
    public static final int receipt_user_info = 0x7f0a03ce;
    public static final int recycler_view = 0x7f0a03d5;
    /**
     * related_contextMenu at 0x3e6 is seventeen above recycler_view. It starts a sixteen-value run
     * through reply at 0x3f5.
     */
    public static final int related_contextMenu = 0x7f0a03e6;
    public static final int related_count = 0x7f0a03e7;
    public static final int related_description = 0x7f0a03e8;
    public static final int related_list = 0x7f0a03e9;
    public static final int related_opinions = 0x7f0a03ea;
    public static final int related_see_all = 0x7f0a03eb;
    public static final int related_status = 0x7f0a03ec;
    public static final int related_stories = 0x7f0a03ed;
    /**
     * related_stories comes first among its siblings as a prefix. Then block, list and title
     * follow in the order b, l, t.
     */
    public static final int related_stories_block = 0x7f0a03ee;
    public static final int related_stories_list = 0x7f0a03ef;
    public static final int related_stories_title = 0x7f0a03f0;
    public static final int related_time = 0x7f0a03f1;
    public static final int related_title = 0x7f0a03f2;
    /**
     * remove_boormark and remove_opinion are consecutive at 0x3f3 and 0x3f4.
     */
    public static final int remove_boormark = 0x7f0a03f3;
    public static final int remove_opinion = 0x7f0a03f4;
    public static final int reply = 0x7f0a03f5;
    /**
     * right, right_icon, right_side and the root entries step unevenly: 0x3f7, 0x3f9, 0x3fa,
     * 0x3fb, 0x3fc, then root_view at 0x3fe.
     */
    public static final int right = 0x7f0a03f7;
    public static final int right_icon = 0x7f0a03f9;
    public static final int right_side = 0x7f0a03fa;
    public static final int root = 0x7f0a03fb;
    public static final int root_frame_view = 0x7f0a03fc;
    public static final int root_view = 0x7f0a03fe;
    public static final int rounded = 0x7f0a03ff;
    /**
     * rtl at 0x400 begins four consecutive values through save_overlay_view at 0x403.
     */
    public static final int rtl = 0x7f0a0400;
    public static final int same_level = 0x7f0a0401;
    public static final int save_non_transition_alpha = 0x7f0a0402;
    public static final int save_overlay_view = 0x7f0a0403;
    /**
     * scale at 0x405 and screen at 0x406 are consecutive, and scrollIndicatorDown at 0x408 skips
     * 0x407.
     */
    public static final int scale = 0x7f0a0405;
    public static final int screen = 0x7f0a0406;
    /**
     * scrollIndicatorDown through scrollable run from 0x408 to 0x40c in the order I, V,
     * underscore, a, which is the code-point order 73, 86, 95, 97.
     */
    public static final int scrollIndicatorDown = 0x7f0a0408;
    public static final int scrollIndicatorUp = 0x7f0a0409;
    public static final int scrollView = 0x7f0a040a;
    public static final int scroll_container = 0x7f0a040b;
    public static final int scrollable = 0x7f0a040c;
    /**
     * searchBack through searchTintParent are eight consecutive values, 0x40e to 0x415. They all
     * come before search_badge because uppercase sorts below the underscore.
     */
    public static final int searchBack = 0x7f0a040e;
    public static final int searchBackParent = 0x7f0a040f;
    public static final int searchClose = 0x7f0a0410;
    public static final int searchEdit = 0x7f0a0411;
    public static final int searchIcon = 0x7f0a0412;
    /**
     * search_mag_icon, further down at 0x7f0a041f, is a separate value from searchMagIcon. Code
     * that looks up one will not match the other.
     */
    public static final int searchMagIcon = 0x7f0a0413;
    public static final int searchRoot = 0x7f0a0414;
    public static final int searchTintParent = 0x7f0a0415;
    public static final int search_badge = 0x7f0a0417;
    public static final int search_bar = 0x7f0a0418;
    public static final int search_button = 0x7f0a0419;
    public static final int search_close_btn = 0x7f0a041a;
    public static final int search_edit_frame = 0x7f0a041c;
    public static final int search_go_btn = 0x7f0a041d;
    /**
     * Distinct from searchMagIcon at 0x7f0a0413, even though the two names differ only in case and
     * underscores.
     */
    public static final int search_mag_icon = 0x7f0a041f;
    public static final int search_nocontent = 0x7f0a0420;
    public static final int search_plate = 0x7f0a0421;
    /**
     * search_src_text at 0x425 and search_voice_btn at 0x427 are two apart.
     */
    public static final int search_src_text = 0x7f0a0425;
    public static final int search_voice_btn = 0x7f0a0427;
    /**
     * see_all at 0x433 is twelve above search_voice_btn at 0x427.
     */
    public static final int see_all = 0x7f0a0433;
    public static final int seekbar = 0x7f0a0434;
    public static final int seekbar_value = 0x7f0a0435;
    /**
     * select_all (0x436) and select_dialog_listview (0x437) come before selected (0x439) because
     * the underscore sorts below e.
     */
    public static final int select_all = 0x7f0a0436;
    public static final int select_dialog_listview = 0x7f0a0437;
    public static final int selected = 0x7f0a0439;
    public static final int selection = 0x7f0a043b;
    public static final int selection_delete_button = 0x7f0a043c;
    /**
     * settings_fragment_container through show_original run without a gap from 0x440 to 0x44c,
     * thirteen values.
     */
    public static final int settings_fragment_container = 0x7f0a0440;
    public static final int settings_fragment_menu = 0x7f0a0441;
    public static final int share_button = 0x7f0a0442;
    public static final int share_button_not_claimed = 0x7f0a0443;
    public static final int share_description = 0x7f0a0444;
    public static final int share_parent = 0x7f0a0445;
    public static final int shortcut = 0x7f0a0446;
    /**
     * showCustom, showHome and showTitle come before show_more_button because uppercase sorts
     * below the underscore.
     */
    public static final int showCustom = 0x7f0a0447;
    public static final int showHome = 0x7f0a0448;
    public static final int showTitle = 0x7f0a0449;
    public static final int show_more_button = 0x7f0a044a;
    public static final int show_more_comments = 0x7f0a044b;
    public static final int show_original = 0x7f0a044c;
    /**
     * sign_in_button at 0x44f and single_page at 0x456 are seven apart. slide follows at 0x45a.
     */
    public static final int sign_in_button = 0x7f0a044f;
    public static final int single_page = 0x7f0a0456;
    public static final int slide = 0x7f0a045a;
    public static final int smallLabel = 0x7f0a045c;
    /**
     * snackbar_action at 0x45e and snackbar_text at 0x45f are consecutive, in alphabetical order.
     */
    public static final int snackbar_action = 0x7f0a045e;
    public static final int snackbar_text = 0x7f0a045f;
    /**
     * socialNetworks (0x462) comes before social_info_body (0x465) because N sorts below the
     * underscore.
     */
    public static final int socialNetworks = 0x7f0a0462;
    public static final int social_info_body = 0x7f0a0465;
    public static final int social_info_icon = 0x7f0a0466;
    public static final int social_info_info = 0x7f0a0467;
    public static final int social_info_text = 0x7f0a0468;
    /**
     * source through spinner are six consecutive values, 0x469 to 0x46e.
     */
    public static final int source = 0x7f0a0469;
    public static final int source_byline = 0x7f0a046a;
    public static final int source_title = 0x7f0a046b;
    public static final int space = 0x7f0a046c;
    public static final int spacer = 0x7f0a046d;
    public static final int spinner = 0x7f0a046e;
    /**
     * split_action_bar is at 0x472, four above spinner.
     */
    public static final int split_action_bar = 0x7f0a0472;
    /**
     * src_atop through status run without a break from 0x474 to 0x480, thirteen values. src_atop,
     * src_in and src_over follow the order a, i, o.
     */
    public static final int src_atop = 0x7f0a0474;
    public static final int src_in = 0x7f0a0475;
    public static final int src_over = 0x7f0a0476;
    public static final int standard = 0x7f0a0477;
    public static final int start = 0x7f0a0478;
    public static final int stateParent = 0x7f0a0479;
    public static final int stats_comments = 0x7f0a047a;
    public static final int stats_comments_parent = 0x7f0a047b;
    public static final int stats_container = 0x7f0a047c;
    public static final int stats_more = 0x7f0a047d;
    public static final int stats_more_parent = 0x7f0a047e;
    public static final int stats_separ = 0x7f0a047f;
    public static final int status = 0x7f0a0480;
    /**
     * status_avatar through status_similar_caption are nine consecutive values, 0x482 to 0x48a.
     */
    public static final int status_avatar = 0x7f0a0482;
    public static final int status_bar_latest_event_content = 0x7f0a0483;
    public static final int status_comments = 0x7f0a0484;
    public static final int status_comments_caption = 0x7f0a0485;
    public static final int status_frame = 0x7f0a0486;
    public static final int status_line2 = 0x7f0a0487;
    public static final int status_progress = 0x7f0a0488;
    public static final int status_similar = 0x7f0a0489;
    public static final int status_similar_caption = 0x7f0a048a;
    /**
     * stretch is at 0x48d, three above status_similar_caption.
     */
    public static final int stretch = 0x7f0a048d;
    /**
     * subTitle, sub_title and subtitle are three different values: 0x7f0a048e, 0x7f0a048f and
     * 0x7f0a04a2. A typo between them still compiles, but it names a different ID.
     */
    public static final int subTitle = 0x7f0a048e;
    public static final int sub_title = 0x7f0a048f;
    /**
     * submenuarrow at 0x492 and submit_area at 0x493 are consecutive.
     */
    public static final int submenuarrow = 0x7f0a0492;
    public static final int submit_area = 0x7f0a0493;
    /**
     * subtitle is at 0x7f0a04a2, fifteen above submit_area at 0x7f0a0493. The offsets between them
     * are unassigned.
     */
    public static final int subtitle = 0x7f0a04a2;
    /**
     * supporter_count is at 0x7f0a04b4, eighteen above subtitle. This is another wide gap.
     */
    public static final int supporter_count = 0x7f0a04b4;
    /**
     * supporter_list through switchWidget continue one apart from supporter_count, up to 0x4b8.
     */
    public static final int supporter_list = 0x7f0a04b5;
    public static final int supporter_see_all = 0x7f0a04b6;
    public static final int swipe_container = 0x7f0a04b7;
    /**
     * switchWidget (0x4b8) comes before switcher (0x4ba) because W sorts below e.
     */
    public static final int switchWidget = 0x7f0a04b8;
    public static final int switcher = 0x7f0a04ba;
    /**
     * From switcher at 0x4ba through text2 at 0x4d6, 29 values run without a gap. tabMode comes
     * before tab_about because M sorts below the underscore.
     */
    public static final int tabMode = 0x7f0a04bb;
    public static final int tab_about = 0x7f0a04bc;
    public static final int tab_accounts = 0x7f0a04bd;
    public static final int tab_blog = 0x7f0a04be;
    public static final int tab_bookmarks = 0x7f0a04bf;
    public static final int tab_bookmarks_anon = 0x7f0a04c0;
    public static final int tab_exit = 0x7f0a04c1;
    public static final int tab_help = 0x7f0a04c2;
    public static final int tab_home = 0x7f0a04c3;
    public static final int tab_hotspotmap = 0x7f0a04c4;
    public static final int tab_local_store = 0x7f0a04c5;
    public static final int tab_more = 0x7f0a04c6;
    public static final int tab_my_library = 0x7f0a04c7;
    public static final int tab_settings = 0x7f0a04c8;
    public static final int tab_signin = 0x7f0a04c9;
    /**
     * The tag_ entries at 0x4ca to 0x4d1 come before tags_panel at 0x4d2 because the underscore
     * sorts below s.
     */
    public static final int tag_accessibility_actions = 0x7f0a04ca;
    public static final int tag_accessibility_clickable_spans = 0x7f0a04cb;
    public static final int tag_accessibility_heading = 0x7f0a04cc;
    public static final int tag_accessibility_pane_title = 0x7f0a04cd;
    public static final int tag_screen_reader_focusable = 0x7f0a04ce;
    public static final int tag_transition_group = 0x7f0a04cf;
    public static final int tag_unhandled_key_event_manager = 0x7f0a04d0;
    public static final int tag_unhandled_key_listeners = 0x7f0a04d1;
    public static final int tags_panel = 0x7f0a04d2;
    /**
     * test_checkbox_android_button_tint comes before test_checkbox_app_button_tint because n sorts
     * below p at the third letter of that word.
     */
    public static final int test_checkbox_android_button_tint = 0x7f0a04d3;
    public static final int test_checkbox_app_button_tint = 0x7f0a04d4;
    public static final int text = 0x7f0a04d5;
    public static final int text2 = 0x7f0a04d6;
    /**
     * textIcon at 0x4e0 is ten above text2 at 0x4d6, and textPhone at 0x4e7 is seven above
     * textIcon.
     */
    public static final int textIcon = 0x7f0a04e0;
    public static final int textPhone = 0x7f0a04e7;
    public static final int textSpacerNoButtons = 0x7f0a04eb;
    public static final int textSpacerNoTitle = 0x7f0a04ec;
    /**
     * textView3 and textView4 are consecutive at 0x4f0 and 0x4f1.
     */
    public static final int textView3 = 0x7f0a04f0;
    public static final int textView4 = 0x7f0a04f1;
    /**
     * text_input_end_icon and text_input_start_icon are consecutive at 0x4fa and 0x4fb, with end
     * before start by alphabetical order.
     */
    public static final int text_input_end_icon = 0x7f0a04fa;
    public static final int text_input_start_icon = 0x7f0a04fb;
    public static final int text_more = 0x7f0a04fd;
    /**
     * textinput_counter comes after text_more because the underscore in text_ sorts below the i in
     * texti. From text_more at 0x4fd through thumbnailTitle at 0x502, the values are unbroken.
     */
    public static final int textinput_counter = 0x7f0a04fe;
    public static final int textinput_error = 0x7f0a04ff;
    public static final int textinput_helper_text = 0x7f0a0500;
    public static final int thumbnail = 0x7f0a0501;
    public static final int thumbnailTitle = 0x7f0a0502;
    /**
     * time through tipsActionMenu are consecutive at 0x507 to 0x50a. tipsExpandGesture jumps to
     * 0x50e.
     */
    public static final int time = 0x7f0a0507;
    public static final int tint = 0x7f0a0508;
    public static final int tintView = 0x7f0a0509;
    public static final int tipsActionMenu = 0x7f0a050a;
    public static final int tipsExpandGesture = 0x7f0a050e;
    /**
     * title at 0x514 and its camel-case forms are spread out: titleDividerNoCustom 0x518,
     * titleLayout 0x519, titleTextView 0x51f.
     */
    public static final int title = 0x7f0a0514;
    public static final int titleDividerNoCustom = 0x7f0a0518;
    public static final int titleLayout = 0x7f0a0519;
    public static final int titleTextView = 0x7f0a051f;
    /**
     * title_container through title_icon are four consecutive values, 0x520 to 0x523.
     */
    public static final int title_container = 0x7f0a0520;
    public static final int title_current_position = 0x7f0a0521;
    public static final int title_frame = 0x7f0a0522;
    public static final int title_icon = 0x7f0a0523;
    public static final int title_onimage = 0x7f0a0529;
    public static final int title_stripe = 0x7f0a052a;
    public static final int title_template = 0x7f0a052b;
    /**
     * The toolTipArrow entries come before toolbar because uppercase T sorts below lowercase b.
     * Together with toolbar, toolbarBackgroundView and toolbarTitle they run from 0x52d to 0x533.
     */
    public static final int toolTipArrowDown = 0x7f0a052d;
    public static final int toolTipArrowLeft = 0x7f0a052e;
    public static final int toolTipArrowRight = 0x7f0a052f;
    public static final int toolTipArrowUp = 0x7f0a0530;
    public static final int toolbar = 0x7f0a0531;
    /**
     * toolbarBackgroundView and toolbarTitle come before toolbar_add_image because B and T sort
     * below the underscore.
     */
    public static final int toolbarBackgroundView = 0x7f0a0532;
    public static final int toolbarTitle = 0x7f0a0533;
    public static final int toolbar_add_image = 0x7f0a0535;
    public static final int toolbar_add_video = 0x7f0a0536;
    /**
     * toolbar_btn_next at 0x53a is four above toolbar_add_video at 0x536. The run continues to
     * toolbar_fmt_header at 0x53e.
     */
    public static final int toolbar_btn_next = 0x7f0a053a;
    public static final int toolbar_btn_prev = 0x7f0a053b;
    public static final int toolbar_extender = 0x7f0a053c;
    public static final int toolbar_favourite = 0x7f0a053d;
    public static final int toolbar_fmt_header = 0x7f0a053e;
    /**
     * toolbar_menu_toc at 0x545 is seven above toolbar_fmt_header. toolbar_toc at 0x54c is three
     * above toolbar_title.
     */
    public static final int toolbar_menu_toc = 0x7f0a0545;
    public static final int toolbar_spinner = 0x7f0a0546;
    public static final int toolbar_spinner_masthead = 0x7f0a0547;
    public static final int toolbar_text = 0x7f0a0548;
    public static final int toolbar_title = 0x7f0a0549;
    public static final int toolbar_toc = 0x7f0a054c;
    /**
     * tools_block through tools_listen_icon run from 0x54e to 0x554. tools_more_icon at 0x556
     * skips one offset.
     */
    public static final int tools_block = 0x7f0a054e;
    public static final int tools_bookmark_icon = 0x7f0a054f;
    public static final int tools_comment_icon = 0x7f0a0550;
    public static final int tools_font = 0x7f0a0551;
    public static final int tools_font_icon = 0x7f0a0552;
    public static final int tools_listen = 0x7f0a0553;
    public static final int tools_listen_icon = 0x7f0a0554;
    public static final int tools_more_icon = 0x7f0a0556;
    public static final int tools_root = 0x7f0a0557;
    public static final int tools_share_icon = 0x7f0a0558;
    /**
     * top at 0x55b and topPanel at 0x55c are consecutive. topView is at 0x561, and top_container
     * through top_image_copyright follow at 0x562 to 0x564.
     */
    public static final int top = 0x7f0a055b;
    public static final int topPanel = 0x7f0a055c;
    public static final int topView = 0x7f0a0561;
    public static final int top_container = 0x7f0a0562;
    public static final int top_divider = 0x7f0a0563;
    public static final int top_image_copyright = 0x7f0a0564;
    /**
     * touch_outside through translation_disclaimer are eleven consecutive values, 0x566 to 0x570.
     */
    public static final int touch_outside = 0x7f0a0566;
    public static final int transition_current_scene = 0x7f0a0567;
    public static final int transition_layout_save = 0x7f0a0568;
    public static final int transition_position = 0x7f0a0569;
    public static final int transition_scene_layoutid_cache = 0x7f0a056a;
    public static final int transition_transform = 0x7f0a056b;
    public static final int translate = 0x7f0a056c;
    public static final int translate_icon = 0x7f0a056d;
    public static final int translated_info = 0x7f0a056e;
    public static final int translated_into = 0x7f0a056f;
    public static final int translation_disclaimer = 0x7f0a0570;
    /**
     * try_again_button is at 0x573, three above translation_disclaimer.
     */
    public static final int try_again_button = 0x7f0a0573;
    /**
     * txtCount is at 0x7f0a0598, thirty-seven above try_again_button at 0x7f0a0573. Nothing in
     * this range lies between them.
     */
    public static final int txtCount = 0x7f0a0598;
    public static final int txtEmptyHint = 0x7f0a0599;
    /**
     * txtMore (0x59d), txtSeeAll (0x5a3) and txtTip (0x5a5) are spaced unevenly. txtTitle follows
     * txtTip directly at 0x5a6.
     */
    public static final int txtMore = 0x7f0a059d;
    public static final int txtSeeAll = 0x7f0a05a3;
    public static final int txtTip = 0x7f0a05a5;
    public static final int txtTitle = 0x7f0a05a6;
    /**
     * unchecked and uniform are consecutive at 0x5a8 and 0x5a9. unlabeled is at 0x5ab, and up is
     * at 0x5ae.
     */
    public static final int unchecked = 0x7f0a05a8;
    public static final int uniform = 0x7f0a05a9;
    public static final int unlabeled = 0x7f0a05ab;
    /**
     * From up at 0x5ae through user_credit_card_country at 0x5bc, fifteen values run without a
     * gap.
     */
    public static final int up = 0x7f0a05ae;
    public static final int upload_progress = 0x7f0a05af;
    /**
     * useLogo (0x5b0) comes before user (0x5b1) because L sorts below r.
     */
    public static final int useLogo = 0x7f0a05b0;
    public static final int user = 0x7f0a05b1;
    public static final int userCustom = 0x7f0a05b2;
    public static final int userCustom1 = 0x7f0a05b3;
    public static final int userCustom2 = 0x7f0a05b4;
    public static final int userDescription = 0x7f0a05b5;
    public static final int userDescriptionCustom = 0x7f0a05b6;
    public static final int user_agree_text = 0x7f0a05b7;
    public static final int user_company = 0x7f0a05b8;
    public static final int user_company_label = 0x7f0a05b9;
    /**
     * For user_company, user_confrim_pwd, user_first_name, user_last_name, user_phone, user_promo
     * and user_pwd, the _label constant is exactly one above the field. For example, user_phone is
     * 0x5c8 and user_phone_label is 0x5c9.
     */
    public static final int user_confrim_pwd = 0x7f0a05ba;
    public static final int user_confrim_pwd_label = 0x7f0a05bb;
    public static final int user_credit_card_country = 0x7f0a05bc;
    /**
     * user_email does not follow that pattern. It is 0x5be, while user_email_label is 0x5c1, three
     * above, because user_email_communication (0x5bf) sorts in between and 0x5c0 has no name here.
     */
    public static final int user_email = 0x7f0a05be;
    public static final int user_email_communication = 0x7f0a05bf;
    public static final int user_email_label = 0x7f0a05c1;
    public static final int user_email_promo = 0x7f0a05c2;
    public static final int user_email_service = 0x7f0a05c3;
    /**
     * user_first_name through username are eleven consecutive values, 0x5c4 to 0x5ce, with each
     * field followed by its label.
     */
    public static final int user_first_name = 0x7f0a05c4;
    public static final int user_first_name_label = 0x7f0a05c5;
    public static final int user_last_name = 0x7f0a05c6;
    public static final int user_last_name_label = 0x7f0a05c7;
    public static final int user_phone = 0x7f0a05c8;
    public static final int user_phone_label = 0x7f0a05c9;
    public static final int user_promo = 0x7f0a05ca;
    public static final int user_promo_label = 0x7f0a05cb;
    public static final int user_pwd = 0x7f0a05cc;
    public static final int user_pwd_label = 0x7f0a05cd;
    public static final int username = 0x7f0a05ce;
    /**
     * version and vertical are consecutive at 0x5d0 and 0x5d1, two above username.
     */
    public static final int version = 0x7f0a05d0;
    public static final int vertical = 0x7f0a05d1;
    /**
     * view1 (0x5d5), viewRoot (0x5d9) and view_offset_helper (0x5df) follow the order 1, R,
     * underscore, which is code points 49, 82, 95.
     */
    public static final int view1 = 0x7f0a05d5;
    public static final int viewRoot = 0x7f0a05d9;
    public static final int view_offset_helper = 0x7f0a05df;
    /**
     * From viewcontroller_container at 0x5e1 through web_view at 0x5f2, eighteen values run
     * without a gap.
     */
    public static final int viewcontroller_container = 0x7f0a05e1;
    public static final int visible = 0x7f0a05e2;
    public static final int visible_removing_fragment_view_tag = 0x7f0a05e3;
    /**
     * vote_bar through vote_up_image are thirteen consecutive values, 0x5e4 to 0x5f0. Every down
     * entry comes before the matching up entry because d sorts below u.
     */
    public static final int vote_bar = 0x7f0a05e4;
    public static final int vote_bar_down = 0x7f0a05e5;
    public static final int vote_bar_down_text = 0x7f0a05e6;
    public static final int vote_bar_text_layout = 0x7f0a05e7;
    public static final int vote_bar_up = 0x7f0a05e8;
    public static final int vote_bar_up_text = 0x7f0a05e9;
    public static final int vote_down = 0x7f0a05ea;
    public static final int vote_down_count = 0x7f0a05eb;
    public static final int vote_down_image = 0x7f0a05ec;
    public static final int vote_root_view = 0x7f0a05ed;
    public static final int vote_up = 0x7f0a05ee;
    public static final int vote_up_count = 0x7f0a05ef;
    public static final int vote_up_image = 0x7f0a05f0;
    /**
     * webView, web_view and webview are three distinct values: 0x7f0a05f1, 0x7f0a05f2 and
     * 0x7f0a05f4. Any lookup has to use the exact name that belongs to the element it means.
     */
    public static final int webView = 0x7f0a05f1;
    public static final int web_view = 0x7f0a05f2;
    public static final int webview = 0x7f0a05f4;
    /**
     * wide is at 0x5f5, one above webview. withText at 0x5fc is seven above wide.
     */
    public static final int wide = 0x7f0a05f5;
    public static final int withText = 0x7f0a05fc;
    /**
     * wrap_content and write_comment are consecutive at 0x5fd and 0x5fe, which completes the last
     * run up to the highest value.
     */
    public static final int wrap_content = 0x7f0a05fd;
    public static final int write_comment = 0x7f0a05fe;
    /**
     * This is the highest value, 0x7f0a05ff, which is offset 1535 or 2131363327 in decimal. Every
     * constant lies between 0x7f0a0000 and this value, and the offsets fit in the low 16 bits with
     * room to spare.
     */
    public static final int write_comment_avatar = 0x7f0a05ff;
}
