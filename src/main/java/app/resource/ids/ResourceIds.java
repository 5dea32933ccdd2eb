/*
 * Defines a fixed table of named int constants and nothing more: there are no methods, no instance
 * state and no required order of calls beyond class loading. Most fields are constant variables,
 * and javac copies their hex initializers straight into any class that reads them. A smaller set
 * of blank finals gets its values in the static block at the end, and those fields are read from
 * this class at run time. Every value shares the upper half 0x7f0a, and the lower half climbs as
 * the names run down the file, so the two groups interleave into one sequence with gaps.
 */
package app.resource.ids;

/**
 * Resource Ids
 */
@SuppressWarnings("ALL")
public final class ResourceIds
{
    /**
     * These ten upper-case names take offsets 0x0000 to 0x0009, ahead of every lower-case name,
     * because capital letters sort before small ones by character code. ALT works out to 0x7f0a *
     * 65536 = 2131361792. With a top byte of 0x7f, every value here stays below Integer.MAX_VALUE
     * and is positive, so signed int comparisons keep the hex order.
     */
    public final static int ALT = 0x7f0a0000;
    /**
     * END sorts before START by plain string comparison, which gives BOTTOM_END the lower offset
     * 0x0001 and BOTTOM_START 0x0002. The same rule puts TOP_END at 0x0008 ahead of TOP_START at
     * 0x0009.
     */
    public final static int BOTTOM_END = 0x7f0a0001;
    public final static int BOTTOM_START = 0x7f0a0002;
    public final static int CTRL = 0x7f0a0003;
    public final static int FUNCTION = 0x7f0a0004;
    public final static int META = 0x7f0a0005;
    public final static int SHIFT = 0x7f0a0006;
    public final static int SYM = 0x7f0a0007;
    public final static int TOP_END = 0x7f0a0008;
    public final static int TOP_START = 0x7f0a0009;
    /**
     * Offset 0x000a directly follows TOP_START at 0x0009, so the switch from upper-case to
     * lower-case names leaves no hole in the sequence.
     */
    public final static int accessibility_action_clickable_span = 0x7f0a000a;
    /**
     * The 32 custom action fields, suffixes 0 through 31, fill offsets 0x000b to 0x002a without a
     * gap (0x002a - 0x000b + 1 = 32). They are ordered by the text of their names, not by the
     * numeric value of the suffix.
     */
    public final static int accessibility_custom_action_0 = 0x7f0a000b;
    public final static int accessibility_custom_action_1 = 0x7f0a000c;
    /**
     * Because the suffix is compared as text, _10 lands right after _1 at 0x000d. Code that
     * computed an id as the _0 value plus the suffix, 0x7f0a000b + 10, would get 0x7f0a0015, which
     * here belongs to accessibility_custom_action_18.
     */
    public final static int accessibility_custom_action_10 = 0x7f0a000d;
    public final static int accessibility_custom_action_11 = 0x7f0a000e;
    public final static int accessibility_custom_action_12 = 0x7f0a000f;
    public final static int accessibility_custom_action_13 = 0x7f0a0010;
    public final static int accessibility_custom_action_14 = 0x7f0a0011;
    public final static int accessibility_custom_action_15 = 0x7f0a0012;
    public final static int accessibility_custom_action_16 = 0x7f0a0013;
    public final static int accessibility_custom_action_17 = 0x7f0a0014;
    public final static int accessibility_custom_action_18 = 0x7f0a0015;
    public final static int accessibility_custom_action_19 = 0x7f0a0016;
    /**
     * _2 only comes after _10 through _19, since those all begin with the character 1, so it sits
     * at 0x0017. By the same rule _3 follows _29 at 0x0022, and _9 closes the run at 0x002a.
     */
    public final static int accessibility_custom_action_2 = 0x7f0a0017;
    public final static int accessibility_custom_action_20 = 0x7f0a0018;
    public final static int accessibility_custom_action_21 = 0x7f0a0019;
    public final static int accessibility_custom_action_22 = 0x7f0a001a;
    public final static int accessibility_custom_action_23 = 0x7f0a001b;
    public final static int accessibility_custom_action_24 = 0x7f0a001c;
    public final static int accessibility_custom_action_25 = 0x7f0a001d;
    public final static int accessibility_custom_action_26 = 0x7f0a001e;
    public final static int accessibility_custom_action_27 = 0x7f0a001f;
    public final static int accessibility_custom_action_28 = 0x7f0a0020;
    public final static int accessibility_custom_action_29 = 0x7f0a0021;
    public final static int accessibility_custom_action_3 = 0x7f0a0022;
    public final static int accessibility_custom_action_30 = 0x7f0a0023;
    public final static int accessibility_custom_action_31 = 0x7f0a0024;
    public final static int accessibility_custom_action_4 = 0x7f0a0025;
    public final static int accessibility_custom_action_5 = 0x7f0a0026;
    public final static int accessibility_custom_action_6 = 0x7f0a0027;
    public final static int accessibility_custom_action_7 = 0x7f0a0028;
    public final static int accessibility_custom_action_8 = 0x7f0a0029;
    public final static int accessibility_custom_action_9 = 0x7f0a002a;
    /**
     * action0 takes 0x002b and action_bar takes 0x002d, so 0x002c has no name in this class. The
     * character 0 (0x30) sorts before the underscore (0x5f), which puts action0 first.
     */
    public final static int action0 = 0x7f0a002b;
    public final static int action_bar = 0x7f0a002d;
    public final static int action_bar_activity_content = 0x7f0a002e;
    public final static int action_bar_container = 0x7f0a002f;
    public final static int action_bar_root = 0x7f0a0030;
    public final static int action_bar_spinner = 0x7f0a0031;
    public final static int action_bar_subtitle = 0x7f0a0032;
    public final static int action_bar_title = 0x7f0a0033;
    public final static int action_button = 0x7f0a0034;
    public final static int action_container = 0x7f0a0035;
    public final static int action_context_bar = 0x7f0a0036;
    public final static int action_divider = 0x7f0a0037;
    public final static int action_image = 0x7f0a0038;
    public final static int action_menu_divider = 0x7f0a0039;
    public final static int action_menu_presenter = 0x7f0a003a;
    public final static int action_mode_bar = 0x7f0a003b;
    public final static int action_mode_bar_stub = 0x7f0a003c;
    public final static int action_mode_close_button = 0x7f0a003d;
    public final static int action_text = 0x7f0a003e;
    /**
     * actions at 0x003f comes after every action_ name because the underscore (0x5f) sorts before
     * the letter s (0x73). In this listing, underscores order ahead of lower-case letters.
     */
    public final static int actions = 0x7f0a003f;
    public final static int activity_chooser_view_content = 0x7f0a0040;
    /**
     * The capital C places adContainer (0x0041) before add (0x0042). Comparing the third
     * characters, C (0x43) sorts ahead of d (0x64).
     */
    public final static int adContainer = 0x7f0a0041;
    public final static int add = 0x7f0a0042;
    public final static int add_comment = 0x7f0a0043;
    public final static int add_comment_view = 0x7f0a0044;
    public final static int add_opinion = 0x7f0a0045;
    public final static int add_opinion_icon = 0x7f0a0046;
    public final static int add_opinion_view = 0x7f0a0047;
    public final static int adjust_height = 0x7f0a0048;
    public final static int adjust_width = 0x7f0a0049;
    /**
     * agree jumps from adjust_width's 0x0049 to 0x004c, skipping 0x004a and 0x004b. Holes like
     * this recur throughout the file, and searching these fields for such a number finds no match.
     */
    public final static int agree = 0x7f0a004c;
    public final static int alertTitle = 0x7f0a004d;
    public final static int always = 0x7f0a004f;
    public final static int am_font_current = 0x7f0a0050;
    public final static int am_font_decrease = 0x7f0a0051;
    public final static int am_font_increase = 0x7f0a0052;
    public final static int arrow = 0x7f0a0054;
    public final static int arrowBottom = 0x7f0a0055;
    public final static int arrowIcon = 0x7f0a0056;
    public final static int arrowLeft = 0x7f0a0057;
    public final static int articleFlowSearchView = 0x7f0a0058;
    public final static int articleImages = 0x7f0a0059;
    public final static int articleToolsBlock = 0x7f0a005a;
    public final static int articleViewHTMLRoot = 0x7f0a005b;
    public final static int article_content = 0x7f0a005c;
    public final static int article_flow_appbar = 0x7f0a005d;
    public final static int article_flow_collapsing_toolbar_layout = 0x7f0a005e;
    public final static int article_flow_expanded_toolbar = 0x7f0a005f;
    /**
     * article_html_webView ends at 0x0061, and the next initialized field, article_status_line,
     * starts at 0x0065. The three blank finals between them receive exactly 0x0062, 0x0063 and
     * 0x0064 in the static block, so each field's place in the file and its value still agree.
     */
    public final static int article_html_webView = 0x7f0a0061;
    /**
     * Blank final with no initializer: javac requires the static block to assign it exactly once,
     * and dropping or repeating that assignment stops compilation. Without an initializer it is
     * not a constant variable. It therefore cannot be a switch case label or an annotation
     * element, and a read from another class triggers initialization of this class instead of
     * being inlined.
     */
    public final static int article_preview_image;
    /**
     * Gets 0x7f0a0063 in the static block. Any outside read first forces class initialization, so
     * readers see the assigned value rather than the default 0.
     */
    public final static int article_preview_switcher;
    public final static int article_preview_title;
    /**
     * Resumes the inline constants at 0x0065, immediately after the three-slot hole that the
     * static block fills.
     */
    public final static int article_status_line = 0x7f0a0065;
    public final static int article_title = 0x7f0a0066;
    public final static int articles = 0x7f0a0067;
    public final static int async = 0x7f0a0068;
    public final static int attachment_list = 0x7f0a0069;
    public final static int author = 0x7f0a006c;
    /**
     * auto jumps from author's 0x006c to 0x007f, leaving the 18 offsets 0x006d through 0x007e
     * without a name, the widest skip in this stretch.
     */
    public final static int auto = 0x7f0a007f;
    /**
     * Sits by value between auto (0x007f) and avatar (0x0085), alongside ixnotor_status_view at
     * 0x0083. Offsets 0x0080, 0x0081 and 0x0084 stay unnamed.
     */
    public final static int ixnotor_list = 0x7f0a0082;
    public final static int ixnotor_status_view = 0x7f0a0083;
    public final static int avatar = 0x7f0a0085;
    public final static int avatarCustom = 0x7f0a0086;
    public final static int avatarDefault = 0x7f0a0087;
    public final static int avatar_image = 0x7f0a0089;
    public final static int avatar_image_placeholder = 0x7f0a008a;
    public final static int avatar_placeholder = 0x7f0a008b;
    public final static int back = 0x7f0a008c;
    public final static int background = 0x7f0a0090;
    public final static int backgroundImage = 0x7f0a0091;
    public final static int badge = 0x7f0a0092;
    public final static int beginning = 0x7f0a0093;
    public final static int bgImage = 0x7f0a0099;
    public final static int billing_info_process_button = 0x7f0a009c;
    public final static int blocking = 0x7f0a009f;
    public final static int bookmark_deletetion_view = 0x7f0a00a9;
    public final static int bookmarks = 0x7f0a00aa;
    public final static int bookmarks_container = 0x7f0a00ab;
    public final static int border = 0x7f0a00ac;
    public final static int bottom = 0x7f0a00ad;
    public final static int bottomView = 0x7f0a00b0;
    public final static int bottom_container = 0x7f0a00b1;
    public final static int bottom_divider = 0x7f0a00b2;
    public final static int bottom_panel = 0x7f0a00b3;
    public final static int bottom_toolbar = 0x7f0a00b5;
    public final static int bottom_wrapper = 0x7f0a00b6;
    public final static int browser_actions_header_text = 0x7f0a00b9;
    public final static int browser_actions_menu_item_icon = 0x7f0a00ba;
    public final static int browser_actions_menu_item_text = 0x7f0a00bb;
    public final static int browser_actions_menu_items = 0x7f0a00bc;
    public final static int browser_actions_menu_view = 0x7f0a00bd;
    public final static int btnGreen = 0x7f0a00be;
    public final static int btnWhite = 0x7f0a00c1;
    public final static int btn_no = 0x7f0a00c4;
    public final static int btn_post = 0x7f0a00c5;
    public final static int btn_yes = 0x7f0a00c7;
    public final static int buttonPanel = 0x7f0a00cd;
    public final static int button_facebook = 0x7f0a00d0;
    public final static int button_instagram = 0x7f0a00d2;
    public final static int button_legal = 0x7f0a00d3;
    public final static int button_privacy_policy = 0x7f0a00d5;
    public final static int button_twitter = 0x7f0a00d9;
    public final static int button_youtube = 0x7f0a00da;
    public final static int calendarText = 0x7f0a00de;
    public final static int calendarViewSeparator = 0x7f0a00e0;
    public final static int calendar_root_view = 0x7f0a00e1;
    public final static int cancel = 0x7f0a00e4;
    public final static int cancel_action = 0x7f0a00e5;
    public final static int cancel_button = 0x7f0a00e6;
    public final static int cardRootRelativeLayout = 0x7f0a00e9;
    public final static int center = 0x7f0a00ec;
    public final static int centerLinearLayout = 0x7f0a00ed;
    public final static int center_vertical = 0x7f0a00f0;
    public final static int change_cover = 0x7f0a00f1;
    public final static int channelInfoList = 0x7f0a00f2;
    public final static int channel_address = 0x7f0a00f3;
    public final static int channel_cover = 0x7f0a00f4;
    public final static int channel_name = 0x7f0a00f5;
    public final static int channel_private = 0x7f0a00f6;
    public final static int channel_title = 0x7f0a00f7;
    public final static int channel_top_image = 0x7f0a00f8;
    public final static int checkbox = 0x7f0a00f9;
    public final static int checked = 0x7f0a00fa;
    public final static int child_viewcontroller_container = 0x7f0a00fb;
    public final static int chip = 0x7f0a00fc;
    public final static int chip_group = 0x7f0a00fd;
    public final static int chronometer = 0x7f0a00fe;
    public final static int clear_text = 0x7f0a00ff;
    public final static int clickView = 0x7f0a0100;
    public final static int close_button = 0x7f0a0105;
    public final static int collapseActionView = 0x7f0a0108;
    public final static int collection_view = 0x7f0a0110;
    public final static int collections_count = 0x7f0a0111;
    public final static int collections_list = 0x7f0a0112;
    public final static int collections_see_all = 0x7f0a0114;
    /**
     * From comment_action_frame at 0x011f down to communicate_web at 0x0133, 21 names take 21
     * consecutive offsets with no hole.
     */
    public final static int comment_action_frame = 0x7f0a011f;
    public final static int comment_add_opinion = 0x7f0a0120;
    public final static int comment_add_photo = 0x7f0a0121;
    public final static int comment_add_video = 0x7f0a0122;
    public final static int comment_images = 0x7f0a0123;
    public final static int comment_layout = 0x7f0a0124;
    public final static int comment_layout_header = 0x7f0a0125;
    public final static int comment_text = 0x7f0a0126;
    public final static int comment_triangle = 0x7f0a0127;
    public final static int comment_videos = 0x7f0a0128;
    /**
     * The double underscore is part of the identifier. Because the underscore sorts before a, this
     * name takes 0x0129, ahead of comments_arrow at 0x012a.
     */
    public final static int comments__view_switcher = 0x7f0a0129;
    public final static int comments_arrow = 0x7f0a012a;
    public final static int comments_list = 0x7f0a012b;
    public final static int comments_video_url = 0x7f0a012c;
    public final static int comments_view = 0x7f0a012d;
    public final static int communicate_email = 0x7f0a012e;
    public final static int communicate_facebook = 0x7f0a012f;
    public final static int communicate_google = 0x7f0a0130;
    public final static int communicate_phone = 0x7f0a0131;
    public final static int communicate_twitter = 0x7f0a0132;
    public final static int communicate_web = 0x7f0a0133;
    public final static int confirm_button = 0x7f0a0135;
    public final static int container = 0x7f0a0138;
    public final static int content = 0x7f0a0139;
    public final static int contentPanel = 0x7f0a013a;
    /**
     * contentView (0x013b) and content_view (0x013e) are separate identifiers with different
     * values. Typing one spelling for the other still compiles and silently yields the other
     * number.
     */
    public final static int contentView = 0x7f0a013b;
    public final static int content_container = 0x7f0a013c;
    public final static int content_view = 0x7f0a013e;
    public final static int context_menu = 0x7f0a013f;
    public final static int context_menu_actions = 0x7f0a0140;
    public final static int coordinator = 0x7f0a0143;
    public final static int copyright = 0x7f0a0144;
    public final static int count = 0x7f0a0145;
    public final static int create_label = 0x7f0a014a;
    public final static int create_label_button = 0x7f0a014b;
    public final static int create_opinion = 0x7f0a014c;
    public final static int create_post_root_view = 0x7f0a014d;
    public final static int custom = 0x7f0a0152;
    public final static int customLayout = 0x7f0a0153;
    public final static int customLogo = 0x7f0a0154;
    public final static int customPanel = 0x7f0a0155;
    public final static int customShadow = 0x7f0a0156;
    public final static int cut = 0x7f0a0159;
    public final static int dark = 0x7f0a015a;
    public final static int dataLayout = 0x7f0a015b;
    public final static int date = 0x7f0a015e;
    public final static int date_picker_actions = 0x7f0a015f;
    public final static int decor_content_parent = 0x7f0a0161;
    public final static int defaultLayout = 0x7f0a0162;
    public final static int default_activity_button = 0x7f0a0163;
    public final static int delete = 0x7f0a0165;
    public final static int delete_label_button = 0x7f0a0166;
    public final static int description = 0x7f0a0167;
    public final static int descriptionTextView = 0x7f0a0168;
    public final static int design_bottom_sheet = 0x7f0a016b;
    public final static int design_menu_item_action_area = 0x7f0a016c;
    public final static int design_menu_item_action_area_stub = 0x7f0a016d;
    public final static int design_menu_item_text = 0x7f0a016e;
    public final static int design_navigation_view = 0x7f0a016f;
    public final static int details_tint = 0x7f0a0170;
    public final static int dialog_back = 0x7f0a0171;
    public final static int dialog_button = 0x7f0a0173;
    public final static int dialog_close = 0x7f0a0174;
    public final static int dialog_confirm = 0x7f0a0175;
    public final static int dialog_done = 0x7f0a0176;
    public final static int dialog_prompt_chars_left = 0x7f0a0177;
    public final static int dialog_prompt_editText = 0x7f0a0178;
    public final static int dialog_title = 0x7f0a0179;
    public final static int dialog_toolbar_done = 0x7f0a017a;
    public final static int dialog_viewcontroller_container = 0x7f0a017b;
    public final static int disableHome = 0x7f0a017d;
    public final static int disclaimer = 0x7f0a017e;
    public final static int divider = 0x7f0a0180;
    public final static int dont_ask = 0x7f0a0187;
    /**
     * Blank final that receives 0x7f0a0188 in the static block, the one value between dont_ask at
     * 0x0187 and the next named offset. Unlike the fields around it, it cannot serve as a case
     * label.
     */
    public final static int dotPager;
    /**
     * After dotPager takes 0x0188, double_page at 0x018d leaves 0x0189 through 0x018c unnamed.
     */
    public final static int double_page = 0x7f0a018d;
    public final static int dropdown_menu = 0x7f0a0195;
    public final static int editFrame = 0x7f0a0196;
    public final static int edit_query = 0x7f0a0199;
    public final static int empty_data_placeholder = 0x7f0a019d;
    public final static int end = 0x7f0a019f;
    public final static int end_padder = 0x7f0a01a0;
    public final static int expand_activities_button = 0x7f0a01a7;
    public final static int expanded_menu = 0x7f0a01a8;
    public final static int fade = 0x7f0a01ab;
    public final static int favorite = 0x7f0a01ac;
    public final static int favoriteIcon = 0x7f0a01ad;
    public final static int favoriteProgress = 0x7f0a01ae;
    public final static int favoriteText = 0x7f0a01af;
    public final static int featured_list = 0x7f0a01b1;
    public final static int featured_products = 0x7f0a01b2;
    public final static int fill = 0x7f0a01b3;
    public final static int filled = 0x7f0a01b6;
    public final static int filter = 0x7f0a01b7;
    public final static int filter_chip = 0x7f0a01bd;
    public final static int filter_icon = 0x7f0a01be;
    public final static int fixed = 0x7f0a01c4;
    public final static int follow = 0x7f0a01c7;
    public final static int followDivider = 0x7f0a01c8;
    public final static int follow_button = 0x7f0a01c9;
    public final static int follow_image = 0x7f0a01ca;
    public final static int follow_text = 0x7f0a01cb;
    public final static int font = 0x7f0a01cc;
    public final static int font_icon = 0x7f0a01ce;
    public final static int forever = 0x7f0a01d1;
    public final static int fragment_container = 0x7f0a01d3;
    public final static int fragment_container_view_tag = 0x7f0a01d4;
    public final static int free_trial_caption = 0x7f0a01d6;
    public final static int free_trial_title = 0x7f0a01d7;
    public final static int ghost_view = 0x7f0a01da;
    public final static int ghost_view_holder = 0x7f0a01db;
    public final static int gift_container = 0x7f0a01dc;
    public final static int glide_custom_view_target_tag = 0x7f0a01dd;
    public final static int got_it_button = 0x7f0a01de;
    public final static int gradient_background = 0x7f0a01df;
    public final static int group_divider = 0x7f0a01e2;
    public final static int hashtag = 0x7f0a01e3;
    public final static int hashtag_onimage = 0x7f0a01e4;
    public final static int header = 0x7f0a01e5;
    public final static int headerParent = 0x7f0a01e6;
    public final static int header_containter = 0x7f0a01e7;
    public final static int home = 0x7f0a01f0;
    public final static int homeAsUp = 0x7f0a01f1;
    public final static int homeIcon = 0x7f0a01f2;
    public final static int homeIcon_container = 0x7f0a01f3;
    public final static int homeParent = 0x7f0a01f4;
    public final static int homefeed_logo = 0x7f0a01f7;
    public final static int horizontal = 0x7f0a01f8;
    public final static int horizontalScrollView = 0x7f0a01f9;
    /**
     * icon at 0x0206 follows horizontalScrollView at 0x01f9, so the 12 offsets 0x01fa through
     * 0x0205 carry no name.
     */
    public final static int icon = 0x7f0a0206;
    public final static int icon_frame = 0x7f0a020a;
    public final static int icon_group = 0x7f0a020b;
    public final static int icon_only = 0x7f0a020c;
    public final static int icons = 0x7f0a0210;
    public final static int iconsWithSearch = 0x7f0a0211;
    public final static int ifRoom = 0x7f0a0212;
    public final static int image = 0x7f0a0213;
    public final static int imageBackground = 0x7f0a0215;
    public final static int imageParent = 0x7f0a0216;
    public final static int imageRight = 0x7f0a0218;
    public final static int imageRightParent = 0x7f0a0219;
    public final static int imageTitle = 0x7f0a021b;
    public final static int imageView = 0x7f0a021c;
    public final static int image_container = 0x7f0a021d;
    public final static int image_contextMenu = 0x7f0a021e;
    public final static int image_toolbar_tint = 0x7f0a021f;
    public final static int image_video = 0x7f0a0220;
    public final static int index = 0x7f0a0221;
    public final static int info = 0x7f0a0222;
    public final static int initial_progress = 0x7f0a0225;
    public final static int inlineLayout = 0x7f0a0227;
    public final static int interest_title = 0x7f0a0228;
    public final static int interest_title_container = 0x7f0a0229;
    public final static int is_selected = 0x7f0a022b;
    public final static int issue = 0x7f0a022c;
    public final static int issue_date = 0x7f0a022d;
    public final static int issue_title = 0x7f0a022e;
    public final static int italic = 0x7f0a0231;
    public final static int item_touch_helper_previous_elevation = 0x7f0a0235;
    public final static int join_discussion_list = 0x7f0a0238;
    public final static int label = 0x7f0a0239;
    public final static int label_list = 0x7f0a023a;
    public final static int label_make_public = 0x7f0a023b;
    public final static int label_name = 0x7f0a023c;
    public final static int labeled = 0x7f0a023d;
    public final static int largeLabel = 0x7f0a0240;
    public final static int layout_root = 0x7f0a0242;
    public final static int leader_count = 0x7f0a0243;
    public final static int leader_list = 0x7f0a0244;
    public final static int leader_see_all = 0x7f0a0245;
    public final static int left = 0x7f0a0246;
    public final static int light = 0x7f0a0247;
    /**
     * line1 and line3 hold consecutive offsets 0x0248 and 0x0249. The digit in the name says
     * nothing about the value.
     */
    public final static int line1 = 0x7f0a0248;
    public final static int line3 = 0x7f0a0249;
    public final static int list = 0x7f0a024b;
    public final static int list2 = 0x7f0a024c;
    /**
     * list2Title (0x024d) precedes listMode (0x024e) because the character 2 (0x32) sorts before M
     * (0x4d).
     */
    public final static int list2Title = 0x7f0a024d;
    public final static int listMode = 0x7f0a024e;
    public final static int list_item = 0x7f0a0250;
    public final static int listen = 0x7f0a0251;
    public final static int listen_icon = 0x7f0a0252;
    public final static int loading_indicator = 0x7f0a0253;
    public final static int loading_progressbar = 0x7f0a0254;
    public final static int loading_status_view_button = 0x7f0a0255;
    public final static int loading_status_view_progress = 0x7f0a0256;
    public final static int loading_status_view_text = 0x7f0a0257;
    public final static int location = 0x7f0a025b;
    public final static int logo = 0x7f0a025d;
    public final static int logo1 = 0x7f0a025e;
    public final static int logoImage = 0x7f0a0260;
    public final static int logoProgress = 0x7f0a0261;
    public final static int logoProgress2 = 0x7f0a0262;
    public final static int ltr = 0x7f0a0264;
    public final static int main_frame = 0x7f0a0265;
    public final static int main_root_view = 0x7f0a0267;
    public final static int masked = 0x7f0a026b;
    public final static int media_actions = 0x7f0a0271;
    /**
     * The menu names run from 0x0272 to 0x027e with a single hole at 0x0275, between
     * menu_connectivity and menu_gallery.
     */
    public final static int menu = 0x7f0a0272;
    public final static int menu_actions = 0x7f0a0273;
    public final static int menu_connectivity = 0x7f0a0274;
    public final static int menu_gallery = 0x7f0a0276;
    public final static int menu_more = 0x7f0a0277;
    public final static int menu_my = 0x7f0a0278;
    public final static int menu_next = 0x7f0a0279;
    public final static int menu_open_external = 0x7f0a027a;
    public final static int menu_other = 0x7f0a027b;
    public final static int menu_photo = 0x7f0a027c;
    public final static int menu_prev = 0x7f0a027d;
    public final static int menu_radio = 0x7f0a027e;
    public final static int message = 0x7f0a027f;
    public final static int middle = 0x7f0a0280;
    public final static int mini = 0x7f0a0281;
    public final static int month_grid = 0x7f0a0282;
    public final static int month_navigation_bar = 0x7f0a0283;
    public final static int month_navigation_fragment_toggle = 0x7f0a0284;
    public final static int month_navigation_next = 0x7f0a0285;
    public final static int month_navigation_previous = 0x7f0a0286;
    public final static int month_title = 0x7f0a0287;
    public final static int more = 0x7f0a0288;
    /**
     * The twenty mtrl_ names fill 0x028b through 0x029e without a gap (0x029e - 0x028b + 1 = 20).
     */
    public final static int mtrl_calendar_day_selector_frame = 0x7f0a028b;
    public final static int mtrl_calendar_days_of_week = 0x7f0a028c;
    public final static int mtrl_calendar_frame = 0x7f0a028d;
    public final static int mtrl_calendar_main_pane = 0x7f0a028e;
    public final static int mtrl_calendar_months = 0x7f0a028f;
    public final static int mtrl_calendar_selection_frame = 0x7f0a0290;
    public final static int mtrl_calendar_text_input_frame = 0x7f0a0291;
    public final static int mtrl_calendar_year_selector_frame = 0x7f0a0292;
    public final static int mtrl_card_checked_layer_id = 0x7f0a0293;
    public final static int mtrl_child_content_container = 0x7f0a0294;
    public final static int mtrl_internal_children_alpha_tag = 0x7f0a0295;
    public final static int mtrl_picker_fullscreen = 0x7f0a0296;
    public final static int mtrl_picker_header = 0x7f0a0297;
    public final static int mtrl_picker_header_selection_text = 0x7f0a0298;
    public final static int mtrl_picker_header_title_and_selection = 0x7f0a0299;
    public final static int mtrl_picker_header_toggle = 0x7f0a029a;
    public final static int mtrl_picker_text_input_date = 0x7f0a029b;
    public final static int mtrl_picker_text_input_range_end = 0x7f0a029c;
    public final static int mtrl_picker_text_input_range_start = 0x7f0a029d;
    public final static int mtrl_picker_title_text = 0x7f0a029e;
    public final static int multiply = 0x7f0a029f;
    public final static int my_font = 0x7f0a02a0;
    public final static int my_font_icon = 0x7f0a02a1;
    public final static int my_listen = 0x7f0a02a7;
    public final static int my_listen_icon = 0x7f0a02a8;
    public final static int my_translate = 0x7f0a02a9;
    public final static int my_translate_icon = 0x7f0a02aa;
    public final static int navigate = 0x7f0a02ac;
    public final static int navigation_bar = 0x7f0a02ad;
    public final static int navigation_bar_container = 0x7f0a02ae;
    public final static int navigation_header_container = 0x7f0a02af;
    public final static int navigatorSelectorHorizontal = 0x7f0a02b0;
    public final static int navigatorSelectorVertical = 0x7f0a02b1;
    public final static int never = 0x7f0a02b2;
    public final static int new_post = 0x7f0a02b6;
    public final static int new_post_icon = 0x7f0a02b7;
    public final static int newsfeed_recommended_card_button = 0x7f0a02b9;
    public final static int newsfeed_recommended_card_second_text = 0x7f0a02ba;
    public final static int newsfeed_recommended_card_second_title = 0x7f0a02bb;
    public final static int newspaperListView = 0x7f0a02bc;
    public final static int none = 0x7f0a02c3;
    public final static int normal = 0x7f0a02c4;
    public final static int not_now_button = 0x7f0a02c5;
    public final static int notification_background = 0x7f0a02c6;
    public final static int notification_main_column = 0x7f0a02c7;
    public final static int notification_main_column_container = 0x7f0a02c8;
    /**
     * off at 0x02e7 follows notification_main_column_container at 0x02c8, so 30 offsets (0x02c9 to
     * 0x02e6) have no name here.
     */
    public final static int off = 0x7f0a02e7;
    public final static int on = 0x7f0a02ea;
    public final static int onboarding_finished_container = 0x7f0a02ec;
    public final static int open_button = 0x7f0a02ed;
    /**
     * The opinion_ names run contiguously from 0x02ef to 0x02fb, thirteen values for thirteen
     * fields.
     */
    public final static int opinion_btn_support = 0x7f0a02ef;
    public final static int opinion_count = 0x7f0a02f0;
    public final static int opinion_featured_comment_container = 0x7f0a02f1;
    public final static int opinion_holder = 0x7f0a02f2;
    public final static int opinion_list = 0x7f0a02f3;
    public final static int opinion_map = 0x7f0a02f4;
    public final static int opinion_root_container = 0x7f0a02f5;
    public final static int opinion_search_text = 0x7f0a02f6;
    public final static int opinion_symbols_left = 0x7f0a02f7;
    public final static int opinion_tags = 0x7f0a02f8;
    public final static int opinion_text = 0x7f0a02f9;
    public final static int opinion_title = 0x7f0a02fa;
    public final static int opinion_trends = 0x7f0a02fb;
    public final static int order_but_next = 0x7f0a0303;
    public final static int order_but_prev = 0x7f0a0304;
    public final static int order_but_prev_progress = 0x7f0a0305;
    public final static int order_calendar_header = 0x7f0a0306;
    public final static int order_calendar_switcher = 0x7f0a0307;
    public final static int order_month = 0x7f0a030d;
    public final static int other_font = 0x7f0a0314;
    public final static int other_font_icon = 0x7f0a0315;
    public final static int other_listen = 0x7f0a0316;
    public final static int other_listen_icon = 0x7f0a0317;
    public final static int other_translate = 0x7f0a0318;
    public final static int other_translate_icon = 0x7f0a0319;
    public final static int outline = 0x7f0a031a;
    public final static int owner = 0x7f0a031b;
    public final static int page_holder_frame = 0x7f0a0327;
    public final static int page_holder_frame_scroll = 0x7f0a0328;
    /**
     * Blank final assigned 0x7f0a0329 in the static block, filling the slot between
     * page_holder_frame_scroll (0x0328) and page_preview_1 (0x032a). Its numbered neighbours are
     * ordinary compile-time constants; only this name and page_preview_fog in the group are not.
     */
    public final static int page_preview;
    public final static int page_preview_1 = 0x7f0a032a;
    public final static int page_preview_2 = 0x7f0a032b;
    public final static int page_preview_container_1 = 0x7f0a032c;
    public final static int page_preview_container_2 = 0x7f0a032d;
    /**
     * Blank final assigned 0x032e, the single free slot between page_preview_container_2 (0x032d)
     * and page_set_view (0x032f).
     */
    public final static int page_preview_fog;
    public final static int page_set_view = 0x7f0a032f;
    public final static int page_set_view_frame = 0x7f0a0330;
    public final static int pages = 0x7f0a0332;
    public final static int pages_frame = 0x7f0a0333;
    public final static int paralax_placeholder = 0x7f0a0334;
    public final static int parallax = 0x7f0a0335;
    public final static int parentPanel = 0x7f0a0336;
    public final static int parent_matrix = 0x7f0a0337;
    public final static int password_toggle = 0x7f0a033b;
    /**
     * The payment names climb from 0x033c with holes at 0x033e, 0x033f and 0x0344. From
     * payment_credit_card_expire_year at 0x0346 they run without a break to paywall_button at
     * 0x0354.
     */
    public final static int payment_billing_info = 0x7f0a033c;
    public final static int payment_confirmation_info = 0x7f0a033d;
    public final static int payment_credit_billing_address_label = 0x7f0a0340;
    public final static int payment_credit_card_city = 0x7f0a0341;
    public final static int payment_credit_card_country = 0x7f0a0342;
    public final static int payment_credit_card_country_layout = 0x7f0a0343;
    public final static int payment_credit_card_expire_month = 0x7f0a0345;
    public final static int payment_credit_card_expire_year = 0x7f0a0346;
    public final static int payment_credit_card_holder = 0x7f0a0347;
    public final static int payment_credit_card_number = 0x7f0a0348;
    public final static int payment_credit_card_state = 0x7f0a0349;
    public final static int payment_credit_card_street = 0x7f0a034a;
    public final static int payment_credit_card_type = 0x7f0a034b;
    public final static int payment_credit_card_type_label = 0x7f0a034c;
    public final static int payment_credit_card_zip = 0x7f0a034d;
    public final static int payment_credit_cvv = 0x7f0a034e;
    public final static int payment_issue = 0x7f0a034f;
    public final static int payment_issue_label = 0x7f0a0350;
    public final static int payment_price = 0x7f0a0351;
    public final static int payment_price_label = 0x7f0a0352;
    public final static int payment_total_price = 0x7f0a0353;
    public final static int paywall_button = 0x7f0a0354;
    public final static int pin = 0x7f0a0359;
    /**
     * Six blank finals receive 0x035c through 0x0361, in declaration order, from the static block.
     * They sit between pin (0x0359) and popup (0x0363), leaving 0x035a, 0x035b and 0x0362 unnamed.
     * The first equals 2131362652 in decimal.
     */
    public final static int playback_control_next;
    public final static int playback_control_play;
    public final static int playback_control_prev;
    /**
     * The digits in rewind15 and skip15 are part of the identifiers. Their values, 0x035f and
     * 0x0360, are simply the next offsets in the sequence.
     */
    public final static int playback_control_rewind15;
    public final static int playback_control_skip15;
    /**
     * Worked split of this value: 0x7f0a0361 & 0xffff gives the offset 0x0361 = 865, and
     * 0x7f0a0361 >>> 16 gives 0x7f0a, the shared upper half.
     */
    public final static int playback_control_speed;
    public final static int popup = 0x7f0a0363;
    public final static int popup_viewcontroller_container = 0x7f0a0364;
    public final static int post_author = 0x7f0a0365;
    public final static int post_author_avatar = 0x7f0a0366;
    public final static int post_author_date = 0x7f0a0367;
    public final static int post_author_follow = 0x7f0a0368;
    public final static int post_author_title = 0x7f0a0369;
    public final static int post_date = 0x7f0a036a;
    public final static int posts_header = 0x7f0a036b;
    public final static int pref_chk = 0x7f0a036d;
    public final static int pref_group_header = 0x7f0a036e;
    public final static int pref_group_main = 0x7f0a036f;
    public final static int pref_summary = 0x7f0a0370;
    public final static int pref_title = 0x7f0a0371;
    public final static int preview = 0x7f0a0372;
    public final static int product_compare_pans = 0x7f0a0373;
    public final static int product_description = 0x7f0a0374;
    public final static int product_find_access = 0x7f0a0375;
    public final static int product_find_access_layout = 0x7f0a0376;
    public final static int product_footer = 0x7f0a0377;
    public final static int product_logo = 0x7f0a0378;
    public final static int product_pay_as_you_go = 0x7f0a037a;
    public final static int product_price = 0x7f0a037b;
    public final static int product_sign_in = 0x7f0a037c;
    public final static int product_sign_in_container = 0x7f0a037d;
    public final static int product_title = 0x7f0a037e;
    public final static int products_items_view = 0x7f0a0383;
    public final static int products_loading_view = 0x7f0a0384;
    public final static int products_parent_view = 0x7f0a0385;
    public final static int products_view = 0x7f0a0386;
    public final static int profile_photo = 0x7f0a0388;
    /**
     * progressBar (0x038a), progress_bar (0x038d) and progressbar (0x0392) differ only in case or
     * underscores. Java treats them as three distinct names with three distinct values.
     */
    public final static int progress = 0x7f0a0389;
    public final static int progressBar = 0x7f0a038a;
    public final static int progressMessage = 0x7f0a038c;
    public final static int progress_bar = 0x7f0a038d;
    public final static int progress_circular = 0x7f0a038e;
    public final static int progress_horizontal = 0x7f0a038f;
    public final static int progressbar = 0x7f0a0392;
    public final static int promo_description = 0x7f0a0393;
    public final static int promo_description_date_price = 0x7f0a0394;
    public final static int promo_subscribe = 0x7f0a0395;
    public final static int public_icon = 0x7f0a0396;
    /**
     * radio at 0x03be follows public_icon at 0x0396, leaving 39 unnamed offsets (0x0397 to
     * 0x03bd).
     */
    public final static int radio = 0x7f0a03be;
    /**
     * Eleven blank finals, from radio_loading to radio_toolbar_toc, receive 0x03bf through 0x03c9
     * with no hole. They exactly fill the space between radio (0x03be) and raw_comments_title
     * (0x03ca). radio_loading is 2131362751 in decimal.
     */
    public final static int radio_loading;
    public final static int radio_playback_container;
    public final static int radio_playback_left;
    public final static int radio_playback_played;
    public final static int radio_playback_progress;
    /**
     * A stem precedes its underscore-suffixed extensions: radio_toolbar gets 0x03c4 and
     * radio_toolbar_close gets 0x03c5.
     */
    public final static int radio_toolbar;
    public final static int radio_toolbar_close;
    public final static int radio_toolbar_current_position;
    public final static int radio_toolbar_masthead;
    public final static int radio_toolbar_title;
    public final static int radio_toolbar_toc;
    public final static int raw_comments_title = 0x7f0a03ca;
    public final static int read_more_button = 0x7f0a03cb;
    public final static int receipt_billing_info = 0x7f0a03cc;
    public final static int receipt_done_button = 0x7f0a03cd;
    public final static int receipt_user_info = 0x7f0a03ce;
    public final static int recycler_view = 0x7f0a03d5;
    /**
     * The thirteen related_ names occupy 0x03e6 through 0x03f2 without a gap.
     */
    public final static int related_contextMenu = 0x7f0a03e6;
    public final static int related_count = 0x7f0a03e7;
    public final static int related_description = 0x7f0a03e8;
    public final static int related_list = 0x7f0a03e9;
    public final static int related_opinions = 0x7f0a03ea;
    public final static int related_see_all = 0x7f0a03eb;
    public final static int related_status = 0x7f0a03ec;
    public final static int related_stories = 0x7f0a03ed;
    public final static int related_stories_block = 0x7f0a03ee;
    public final static int related_stories_list = 0x7f0a03ef;
    public final static int related_stories_title = 0x7f0a03f0;
    public final static int related_time = 0x7f0a03f1;
    public final static int related_title = 0x7f0a03f2;
    public final static int remove_boormark = 0x7f0a03f3;
    public final static int remove_opinion = 0x7f0a03f4;
    public final static int reply = 0x7f0a03f5;
    public final static int right = 0x7f0a03f7;
    public final static int right_icon = 0x7f0a03f9;
    public final static int right_side = 0x7f0a03fa;
    public final static int root = 0x7f0a03fb;
    public final static int root_frame_view = 0x7f0a03fc;
    public final static int root_view = 0x7f0a03fe;
    public final static int rounded = 0x7f0a03ff;
    public final static int rtl = 0x7f0a0400;
    public final static int same_level = 0x7f0a0401;
    public final static int save_non_transition_alpha = 0x7f0a0402;
    public final static int save_overlay_view = 0x7f0a0403;
    public final static int scale = 0x7f0a0405;
    public final static int screen = 0x7f0a0406;
    public final static int scrollIndicatorDown = 0x7f0a0408;
    public final static int scrollIndicatorUp = 0x7f0a0409;
    /**
     * scrollView (0x040a) comes before scroll_container (0x040b), which comes before scrollable
     * (0x040c). The order is V (0x56), then the underscore (0x5f), then a (0x61).
     */
    public final static int scrollView = 0x7f0a040a;
    public final static int scroll_container = 0x7f0a040b;
    public final static int scrollable = 0x7f0a040c;
    /**
     * The camel-case search names (0x040e to 0x0415) all precede search_badge (0x0417), because
     * each upper-case letter after search sorts before the underscore.
     */
    public final static int searchBack = 0x7f0a040e;
    public final static int searchBackParent = 0x7f0a040f;
    public final static int searchClose = 0x7f0a0410;
    public final static int searchEdit = 0x7f0a0411;
    public final static int searchIcon = 0x7f0a0412;
    public final static int searchMagIcon = 0x7f0a0413;
    public final static int searchRoot = 0x7f0a0414;
    public final static int searchTintParent = 0x7f0a0415;
    public final static int search_badge = 0x7f0a0417;
    public final static int search_bar = 0x7f0a0418;
    public final static int search_button = 0x7f0a0419;
    public final static int search_close_btn = 0x7f0a041a;
    public final static int search_edit_frame = 0x7f0a041c;
    public final static int search_go_btn = 0x7f0a041d;
    public final static int search_mag_icon = 0x7f0a041f;
    public final static int search_nocontent = 0x7f0a0420;
    public final static int search_plate = 0x7f0a0421;
    public final static int search_src_text = 0x7f0a0425;
    public final static int search_voice_btn = 0x7f0a0427;
    /**
     * Three blank finals assigned in the static block: section_frame gets 0x042f, section_subtitle
     * 0x0431 and section_title 0x0432. 0x0430 between them stays unnamed, and see_all resumes the
     * constants at 0x0433.
     */
    public final static int section_frame;
    public final static int section_subtitle;
    public final static int section_title;
    public final static int see_all = 0x7f0a0433;
    public final static int seekbar = 0x7f0a0434;
    public final static int seekbar_value = 0x7f0a0435;
    public final static int select_all = 0x7f0a0436;
    public final static int select_dialog_listview = 0x7f0a0437;
    public final static int selected = 0x7f0a0439;
    public final static int selection = 0x7f0a043b;
    public final static int selection_delete_button = 0x7f0a043c;
    public final static int settings_fragment_container = 0x7f0a0440;
    public final static int settings_fragment_menu = 0x7f0a0441;
    public final static int share_button = 0x7f0a0442;
    public final static int share_button_not_claimed = 0x7f0a0443;
    public final static int share_description = 0x7f0a0444;
    public final static int share_parent = 0x7f0a0445;
    public final static int shortcut = 0x7f0a0446;
    public final static int showCustom = 0x7f0a0447;
    public final static int showHome = 0x7f0a0448;
    public final static int showTitle = 0x7f0a0449;
    public final static int show_more_button = 0x7f0a044a;
    public final static int show_more_comments = 0x7f0a044b;
    public final static int show_original = 0x7f0a044c;
    public final static int sign_in_button = 0x7f0a044f;
    public final static int single_page = 0x7f0a0456;
    public final static int slide = 0x7f0a045a;
    public final static int smallLabel = 0x7f0a045c;
    public final static int snackbar_action = 0x7f0a045e;
    public final static int snackbar_text = 0x7f0a045f;
    public final static int socialNetworks = 0x7f0a0462;
    public final static int social_info_body = 0x7f0a0465;
    public final static int social_info_icon = 0x7f0a0466;
    public final static int social_info_info = 0x7f0a0467;
    public final static int social_info_text = 0x7f0a0468;
    public final static int source = 0x7f0a0469;
    public final static int source_byline = 0x7f0a046a;
    public final static int source_title = 0x7f0a046b;
    public final static int space = 0x7f0a046c;
    public final static int spacer = 0x7f0a046d;
    public final static int spinner = 0x7f0a046e;
    public final static int split_action_bar = 0x7f0a0472;
    public final static int src_atop = 0x7f0a0474;
    public final static int src_in = 0x7f0a0475;
    public final static int src_over = 0x7f0a0476;
    public final static int standard = 0x7f0a0477;
    public final static int start = 0x7f0a0478;
    public final static int stateParent = 0x7f0a0479;
    public final static int stats_comments = 0x7f0a047a;
    public final static int stats_comments_parent = 0x7f0a047b;
    public final static int stats_container = 0x7f0a047c;
    public final static int stats_more = 0x7f0a047d;
    public final static int stats_more_parent = 0x7f0a047e;
    public final static int stats_separ = 0x7f0a047f;
    public final static int status = 0x7f0a0480;
    public final static int status_avatar = 0x7f0a0482;
    public final static int status_bar_latest_event_content = 0x7f0a0483;
    public final static int status_comments = 0x7f0a0484;
    public final static int status_comments_caption = 0x7f0a0485;
    public final static int status_frame = 0x7f0a0486;
    public final static int status_line2 = 0x7f0a0487;
    public final static int status_progress = 0x7f0a0488;
    public final static int status_similar = 0x7f0a0489;
    public final static int status_similar_caption = 0x7f0a048a;
    public final static int stretch = 0x7f0a048d;
    /**
     * subTitle (0x048e), sub_title (0x048f) and subtitle (0x04a2) are three separate fields. The
     * all-lower-case one sits 19 offsets further on because the underscore and capital T sort
     * ahead of the letter t.
     */
    public final static int subTitle = 0x7f0a048e;
    public final static int sub_title = 0x7f0a048f;
    public final static int submenuarrow = 0x7f0a0492;
    public final static int submit_area = 0x7f0a0493;
    public final static int subtitle = 0x7f0a04a2;
    public final static int supporter_count = 0x7f0a04b4;
    public final static int supporter_list = 0x7f0a04b5;
    public final static int supporter_see_all = 0x7f0a04b6;
    public final static int swipe_container = 0x7f0a04b7;
    public final static int switchWidget = 0x7f0a04b8;
    public final static int switcher = 0x7f0a04ba;
    public final static int tabMode = 0x7f0a04bb;
    /**
     * The fourteen tab_ names fill 0x04bc through 0x04c9 contiguously. The eight tag_ names that
     * follow continue straight on from 0x04ca to 0x04d1.
     */
    public final static int tab_about = 0x7f0a04bc;
    public final static int tab_accounts = 0x7f0a04bd;
    public final static int tab_blog = 0x7f0a04be;
    public final static int tab_bookmarks = 0x7f0a04bf;
    public final static int tab_bookmarks_anon = 0x7f0a04c0;
    public final static int tab_exit = 0x7f0a04c1;
    public final static int tab_help = 0x7f0a04c2;
    public final static int tab_home = 0x7f0a04c3;
    public final static int tab_hotspotmap = 0x7f0a04c4;
    public final static int tab_local_store = 0x7f0a04c5;
    public final static int tab_more = 0x7f0a04c6;
    public final static int tab_my_library = 0x7f0a04c7;
    public final static int tab_settings = 0x7f0a04c8;
    public final static int tab_signin = 0x7f0a04c9;
    public final static int tag_accessibility_actions = 0x7f0a04ca;
    public final static int tag_accessibility_clickable_spans = 0x7f0a04cb;
    public final static int tag_accessibility_heading = 0x7f0a04cc;
    public final static int tag_accessibility_pane_title = 0x7f0a04cd;
    public final static int tag_screen_reader_focusable = 0x7f0a04ce;
    public final static int tag_transition_group = 0x7f0a04cf;
    public final static int tag_unhandled_key_event_manager = 0x7f0a04d0;
    public final static int tag_unhandled_key_listeners = 0x7f0a04d1;
    public final static int tags_panel = 0x7f0a04d2;
    public final static int test_checkbox_android_button_tint = 0x7f0a04d3;
    public final static int test_checkbox_app_button_tint = 0x7f0a04d4;
    /**
     * text (0x04d5) and text2 (0x04d6) are adjacent, but textIcon jumps to 0x04e0, skipping nine
     * offsets.
     */
    public final static int text = 0x7f0a04d5;
    public final static int text2 = 0x7f0a04d6;
    public final static int textIcon = 0x7f0a04e0;
    public final static int textPhone = 0x7f0a04e7;
    public final static int textSpacerNoButtons = 0x7f0a04eb;
    public final static int textSpacerNoTitle = 0x7f0a04ec;
    public final static int textView3 = 0x7f0a04f0;
    public final static int textView4 = 0x7f0a04f1;
    public final static int text_input_end_icon = 0x7f0a04fa;
    public final static int text_input_start_icon = 0x7f0a04fb;
    public final static int text_more = 0x7f0a04fd;
    public final static int textinput_counter = 0x7f0a04fe;
    public final static int textinput_error = 0x7f0a04ff;
    public final static int textinput_helper_text = 0x7f0a0500;
    public final static int thumbnail = 0x7f0a0501;
    public final static int thumbnailTitle = 0x7f0a0502;
    public final static int time = 0x7f0a0507;
    public final static int tint = 0x7f0a0508;
    public final static int tintView = 0x7f0a0509;
    public final static int tipsActionMenu = 0x7f0a050a;
    public final static int tipsExpandGesture = 0x7f0a050e;
    public final static int title = 0x7f0a0514;
    public final static int titleDividerNoCustom = 0x7f0a0518;
    public final static int titleLayout = 0x7f0a0519;
    public final static int titleTextView = 0x7f0a051f;
    public final static int title_container = 0x7f0a0520;
    public final static int title_current_position = 0x7f0a0521;
    public final static int title_frame = 0x7f0a0522;
    public final static int title_icon = 0x7f0a0523;
    public final static int title_onimage = 0x7f0a0529;
    public final static int title_stripe = 0x7f0a052a;
    public final static int title_template = 0x7f0a052b;
    /**
     * The four arrow names take consecutive offsets 0x052d to 0x0530, ending just before the blank
     * final toolbar at 0x0531.
     */
    public final static int toolTipArrowDown = 0x7f0a052d;
    public final static int toolTipArrowLeft = 0x7f0a052e;
    public final static int toolTipArrowRight = 0x7f0a052f;
    public final static int toolTipArrowUp = 0x7f0a0530;
    /**
     * Blank final that receives 0x7f0a0531 (decimal 2131363121) in the static block. It sorts
     * after toolTipArrowUp because T (0x54) comes before b (0x62), and before
     * toolbarBackgroundView at 0x0532 because it is a prefix of that name.
     */
    public final static int toolbar;
    public final static int toolbarBackgroundView = 0x7f0a0532;
    public final static int toolbarTitle = 0x7f0a0533;
    public final static int toolbar_add_image = 0x7f0a0535;
    public final static int toolbar_add_video = 0x7f0a0536;
    public final static int toolbar_btn_next = 0x7f0a053a;
    public final static int toolbar_btn_prev = 0x7f0a053b;
    public final static int toolbar_extender = 0x7f0a053c;
    public final static int toolbar_favourite = 0x7f0a053d;
    public final static int toolbar_fmt_header = 0x7f0a053e;
    /**
     * toolbar_menu_toc at 0x0545 follows toolbar_fmt_header at 0x053e, so 0x053f through 0x0544
     * have no name here.
     */
    public final static int toolbar_menu_toc = 0x7f0a0545;
    public final static int toolbar_spinner = 0x7f0a0546;
    public final static int toolbar_spinner_masthead = 0x7f0a0547;
    public final static int toolbar_text = 0x7f0a0548;
    public final static int toolbar_title = 0x7f0a0549;
    public final static int toolbar_toc = 0x7f0a054c;
    public final static int tools_block = 0x7f0a054e;
    public final static int tools_bookmark_icon = 0x7f0a054f;
    public final static int tools_comment_icon = 0x7f0a0550;
    public final static int tools_font = 0x7f0a0551;
    public final static int tools_font_icon = 0x7f0a0552;
    public final static int tools_listen = 0x7f0a0553;
    public final static int tools_listen_icon = 0x7f0a0554;
    public final static int tools_more_icon = 0x7f0a0556;
    public final static int tools_root = 0x7f0a0557;
    public final static int tools_share_icon = 0x7f0a0558;
    public final static int top = 0x7f0a055b;
    public final static int topPanel = 0x7f0a055c;
    public final static int topView = 0x7f0a0561;
    public final static int top_container = 0x7f0a0562;
    public final static int top_divider = 0x7f0a0563;
    public final static int top_image_copyright = 0x7f0a0564;
    public final static int touch_outside = 0x7f0a0566;
    /**
     * The five transition names hold 0x0567 through 0x056b without a gap.
     */
    public final static int transition_current_scene = 0x7f0a0567;
    public final static int transition_layout_save = 0x7f0a0568;
    public final static int transition_position = 0x7f0a0569;
    public final static int transition_scene_layoutid_cache = 0x7f0a056a;
    public final static int transition_transform = 0x7f0a056b;
    public final static int translate = 0x7f0a056c;
    public final static int translate_icon = 0x7f0a056d;
    public final static int translated_info = 0x7f0a056e;
    public final static int translated_into = 0x7f0a056f;
    public final static int translation_disclaimer = 0x7f0a0570;
    public final static int try_again_button = 0x7f0a0573;
    /**
     * txtCount at 0x0598 follows try_again_button at 0x0573, leaving 36 unnamed offsets (0x0574 to
     * 0x0597).
     */
    public final static int txtCount = 0x7f0a0598;
    public final static int txtEmptyHint = 0x7f0a0599;
    public final static int txtMore = 0x7f0a059d;
    public final static int txtSeeAll = 0x7f0a05a3;
    public final static int txtTip = 0x7f0a05a5;
    public final static int txtTitle = 0x7f0a05a6;
    public final static int unchecked = 0x7f0a05a8;
    public final static int uniform = 0x7f0a05a9;
    public final static int unlabeled = 0x7f0a05ab;
    public final static int up = 0x7f0a05ae;
    public final static int upload_progress = 0x7f0a05af;
    public final static int useLogo = 0x7f0a05b0;
    public final static int user = 0x7f0a05b1;
    public final static int userCustom = 0x7f0a05b2;
    public final static int userCustom1 = 0x7f0a05b3;
    public final static int userCustom2 = 0x7f0a05b4;
    public final static int userDescription = 0x7f0a05b5;
    public final static int userDescriptionCustom = 0x7f0a05b6;
    public final static int user_agree_text = 0x7f0a05b7;
    public final static int user_company = 0x7f0a05b8;
    public final static int user_company_label = 0x7f0a05b9;
    public final static int user_confrim_pwd = 0x7f0a05ba;
    public final static int user_confrim_pwd_label = 0x7f0a05bb;
    public final static int user_credit_card_country = 0x7f0a05bc;
    public final static int user_email = 0x7f0a05be;
    public final static int user_email_communication = 0x7f0a05bf;
    public final static int user_email_label = 0x7f0a05c1;
    public final static int user_email_promo = 0x7f0a05c2;
    public final static int user_email_service = 0x7f0a05c3;
    public final static int user_first_name = 0x7f0a05c4;
    public final static int user_first_name_label = 0x7f0a05c5;
    public final static int user_last_name = 0x7f0a05c6;
    public final static int user_last_name_label = 0x7f0a05c7;
    public final static int user_phone = 0x7f0a05c8;
    public final static int user_phone_label = 0x7f0a05c9;
    public final static int user_promo = 0x7f0a05ca;
    public final static int user_promo_label = 0x7f0a05cb;
    public final static int user_pwd = 0x7f0a05cc;
    public final static int user_pwd_label = 0x7f0a05cd;
    /**
     * username at 0x05ce comes after every user_ name because the underscore (0x5f) sorts before n
     * (0x6e).
     */
    public final static int username = 0x7f0a05ce;
    public final static int version = 0x7f0a05d0;
    public final static int vertical = 0x7f0a05d1;
    public final static int view1 = 0x7f0a05d5;
    public final static int viewRoot = 0x7f0a05d9;
    public final static int view_offset_helper = 0x7f0a05df;
    public final static int viewcontroller_container = 0x7f0a05e1;
    public final static int visible = 0x7f0a05e2;
    public final static int visible_removing_fragment_view_tag = 0x7f0a05e3;
    /**
     * The vote_ names fill 0x05e4 through 0x05f0, thirteen consecutive values.
     */
    public final static int vote_bar = 0x7f0a05e4;
    public final static int vote_bar_down = 0x7f0a05e5;
    public final static int vote_bar_down_text = 0x7f0a05e6;
    public final static int vote_bar_text_layout = 0x7f0a05e7;
    public final static int vote_bar_up = 0x7f0a05e8;
    public final static int vote_bar_up_text = 0x7f0a05e9;
    public final static int vote_down = 0x7f0a05ea;
    public final static int vote_down_count = 0x7f0a05eb;
    public final static int vote_down_image = 0x7f0a05ec;
    public final static int vote_root_view = 0x7f0a05ed;
    public final static int vote_up = 0x7f0a05ee;
    public final static int vote_up_count = 0x7f0a05ef;
    public final static int vote_up_image = 0x7f0a05f0;
    /**
     * webView (0x05f1), web_view (0x05f2) and webview (0x05f4) are distinct fields. Picking the
     * wrong spelling compiles and returns a different number.
     */
    public final static int webView = 0x7f0a05f1;
    public final static int web_view = 0x7f0a05f2;
    public final static int webview = 0x7f0a05f4;
    public final static int wide = 0x7f0a05f5;
    public final static int withText = 0x7f0a05fc;
    public final static int wrap_content = 0x7f0a05fd;
    public final static int write_comment = 0x7f0a05fe;
    /**
     * Closes the declared sequence at offset 0x05ff, which is 1535, or 2131363327 as a full int.
     */
    public final static int write_comment_avatar = 0x7f0a05ff;

    /**
     * Runs once, during class initialization, which the first read of any blank final above
     * triggers. Reads of the inline constants are copied into callers by javac and do not trigger
     * it. Each line targets a different field, so reordering the lines would not change any
     * result.
     */
    static
    {
        // The three preview fields take 0x0062, 0x0063 and 0x0064 in name order: image, switcher,
        // then title. The first is 2131361890 in decimal.
        article_preview_image = 0x7f0a0062;
        article_preview_switcher = 0x7f0a0063;
        article_preview_title = 0x7f0a0064;
        // Gives dotPager 0x0188, offset 392, or 2131362184 as a full int.
        dotPager = 0x7f0a0188;
        // The two page_preview fields get non-adjacent values, 0x0329 and 0x032e. Each fills its
        // own one-slot hole among the numbered page_preview constants.
        page_preview = 0x7f0a0329;
        page_preview_fog = 0x7f0a032e;
        // Six consecutive values, 0x035c to 0x0361, assigned in the same order as the six playback
        // declarations.
        playback_control_next = 0x7f0a035c;
        playback_control_play = 0x7f0a035d;
        playback_control_prev = 0x7f0a035e;
        playback_control_rewind15 = 0x7f0a035f;
        playback_control_skip15 = 0x7f0a0360;
        playback_control_speed = 0x7f0a0361;
        // Eleven consecutive values from 0x03bf to 0x03c9, with no hole; the same order as the
        // radio declarations.
        radio_loading = 0x7f0a03bf;
        radio_playback_container = 0x7f0a03c0;
        radio_playback_left = 0x7f0a03c1;
        radio_playback_played = 0x7f0a03c2;
        radio_playback_progress = 0x7f0a03c3;
        radio_toolbar = 0x7f0a03c4;
        radio_toolbar_close = 0x7f0a03c5;
        radio_toolbar_current_position = 0x7f0a03c6;
        radio_toolbar_masthead = 0x7f0a03c7;
        radio_toolbar_title = 0x7f0a03c8;
        radio_toolbar_toc = 0x7f0a03c9;
        // section_frame gets 0x042f and section_subtitle gets 0x0431, so 0x0430 stays unassigned
        // between them.
        section_frame = 0x7f0a042f;
        section_subtitle = 0x7f0a0431;
        section_title = 0x7f0a0432;
        // The final assignment gives toolbar 0x0531, offset 1329, the largest value set in this
        // block.
        toolbar = 0x7f0a0531;
    }
}
