/*
 * Declares 868 named int constants and nothing else: there are no methods, no instance fields and
 * no mutable state, so there is no call order to respect. Every field is public static final with
 * a literal initializer, which makes each one a compile-time constant that javac copies into any
 * class that reads it. Changing a value here therefore reaches those classes only after they are
 * recompiled. Values span 2131361792 to 2131363327 and, in the runs traced below, rise with the
 * ASCII order of the field names rather than with declaration order or meaning.
 */
package app.res.strings;

/**
 * Being final, the class cannot be subclassed. Callers reach the ids as ViewIds.NAME or through a
 * static import. The plain int type means a parameter that expects one of these ids accepts any
 * int at compile time, including an unrelated count or index.
 */
public final class ViewIds {
    /**
     * The ten upper-case names come first because upper-case letters sort before lower-case ones
     * in ASCII. Their values step by one from ALT = 2131361792 to TOP_START = 2131361801, and
     * BOTTOM_END (…793) precedes BOTTOM_START (…794) because 'E' sorts before 'S'. The position
     * reflects name order, not any relation between the keys or corners the names suggest.
     */
    public static final int ALT = 2131361792;
    public static final int BOTTOM_END = 2131361793;
    public static final int BOTTOM_START = 2131361794;
    public static final int CTRL = 2131361795;
    public static final int FUNCTION = 2131361796;
    public static final int META = 2131361797;
    public static final int SHIFT = 2131361798;
    public static final int SYM = 2131361799;
    public static final int TOP_END = 2131361800;
    public static final int TOP_START = 2131361801;
    /**
     * The lower-case block starts at 2131361802, one past TOP_START, because 'a' sorts after every
     * upper-case letter.
     */
    public static final int accessibility_action_clickable_span = 2131361802;
    /**
     * The indexed names sort as text, not as numbers, so _10 follows _1 directly. The values are
     * _0 = 2131361803, _1 = 2131361804, _10 = 2131361805 and _2 = 2131361815. Computing base + n
     * gives the wrong field: 2131361803 + 2 = 2131361805, which is _10, not _2. Code that maps an
     * index to one of these 32 ids must name each field, for example through a lookup array
     * written in numeric order.
     */
    public static final int accessibility_custom_action_0 = 2131361803;
    public static final int accessibility_custom_action_1 = 2131361804;
    public static final int accessibility_custom_action_10 = 2131361805;
    public static final int accessibility_custom_action_11 = 2131361806;
    public static final int accessibility_custom_action_12 = 2131361807;
    public static final int accessibility_custom_action_13 = 2131361808;
    public static final int accessibility_custom_action_14 = 2131361809;
    public static final int accessibility_custom_action_15 = 2131361810;
    public static final int accessibility_custom_action_16 = 2131361811;
    public static final int accessibility_custom_action_17 = 2131361812;
    public static final int accessibility_custom_action_18 = 2131361813;
    public static final int accessibility_custom_action_19 = 2131361814;
    public static final int accessibility_custom_action_2 = 2131361815;
    public static final int accessibility_custom_action_20 = 2131361816;
    public static final int accessibility_custom_action_21 = 2131361817;
    public static final int accessibility_custom_action_22 = 2131361818;
    public static final int accessibility_custom_action_23 = 2131361819;
    public static final int accessibility_custom_action_24 = 2131361820;
    public static final int accessibility_custom_action_25 = 2131361821;
    public static final int accessibility_custom_action_26 = 2131361822;
    public static final int accessibility_custom_action_27 = 2131361823;
    public static final int accessibility_custom_action_28 = 2131361824;
    public static final int accessibility_custom_action_29 = 2131361825;
    public static final int accessibility_custom_action_3 = 2131361826;
    public static final int accessibility_custom_action_30 = 2131361827;
    public static final int accessibility_custom_action_31 = 2131361828;
    public static final int accessibility_custom_action_4 = 2131361829;
    public static final int accessibility_custom_action_5 = 2131361830;
    public static final int accessibility_custom_action_6 = 2131361831;
    public static final int accessibility_custom_action_7 = 2131361832;
    public static final int accessibility_custom_action_8 = 2131361833;
    public static final int accessibility_custom_action_9 = 2131361834;
    /**
     * action0 = 2131361835 is followed by action_bar = 2131361837, a gap of two. '0' (0x30) sorts
     * before '_' (0x5F), which explains the order but not the gap, so no id should be derived from
     * a neighbour by adding an offset. As constant variables, any of these fields can be a case
     * label in an int switch. A switch that lists two fields holding the same value fails to
     * compile with a duplicate case label.
     */
    public static final int action0 = 2131361835;
    public static final int action_bar = 2131361837;
    public static final int action_bar_activity_content = 2131361838;
    public static final int action_bar_container = 2131361839;
    public static final int action_bar_root = 2131361840;
    public static final int action_bar_spinner = 2131361841;
    public static final int action_bar_subtitle = 2131361842;
    public static final int action_bar_title = 2131361843;
    public static final int action_button = 2131361844;
    public static final int action_container = 2131361845;
    public static final int action_context_bar = 2131361846;
    public static final int action_divider = 2131361847;
    public static final int action_image = 2131361848;
    public static final int action_menu_divider = 2131361849;
    public static final int action_menu_presenter = 2131361850;
    public static final int action_mode_bar = 2131361851;
    public static final int action_mode_bar_stub = 2131361852;
    public static final int action_mode_close_button = 2131361853;
    public static final int action_text = 2131361854;
    public static final int actions = 2131361855;
    public static final int activity_chooser_view_content = 2131361856;
    /**
     * adContainer (…857) precedes add (…858) because 'C' (0x43) sorts before 'd' (0x64) in ASCII.
     * The same byte-order rule decides every camelCase versus lower-case neighbour in the file.
     */
    public static final int adContainer = 2131361857;
    public static final int add = 2131361858;
    public static final int add_comment = 2131361859;
    public static final int add_comment_view = 2131361860;
    public static final int add_opinion = 2131361861;
    public static final int add_opinion_icon = 2131361862;
    public static final int add_opinion_view = 2131361863;
    public static final int adjust_height = 2131361864;
    public static final int adjust_width = 2131361865;
    public static final int agree = 2131361868;
    public static final int alertTitle = 2131361869;
    public static final int always = 2131361871;
    public static final int am_font_current = 2131361872;
    public static final int am_font_decrease = 2131361873;
    public static final int am_font_increase = 2131361874;
    public static final int arrow = 2131361876;
    public static final int arrowBottom = 2131361877;
    public static final int arrowIcon = 2131361878;
    public static final int arrowLeft = 2131361879;
    public static final int articleFlowSearchView = 2131361880;
    public static final int articleImages = 2131361881;
    public static final int articleToolsBlock = 2131361882;
    public static final int articleViewHTMLRoot = 2131361883;
    public static final int article_content = 2131361884;
    public static final int article_flow_appbar = 2131361885;
    public static final int article_flow_collapsing_toolbar_layout = 2131361886;
    public static final int article_flow_expanded_toolbar = 2131361887;
    public static final int article_html_webView = 2131361889;
    public static final int article_status_line = 2131361893;
    public static final int article_title = 2131361894;
    public static final int articles = 2131361895;
    public static final int async = 2131361896;
    public static final int attachment_list = 2131361897;
    public static final int author = 2131361900;
    public static final int auto = 2131361919;
    /**
     * These two fields are declared among the a-names, but their values 2131361922 and 2131361923
     * fall between auto (…919) and avatar (…925), consistent with their own names' place in ASCII
     * order. Scanning declarations to find an id by position would mislead; always refer to the
     * field by name.
     */
    public static final int ixnotor_list = 2131361922;
    public static final int ixnotor_status_view = 2131361923;
    public static final int avatar = 2131361925;
    public static final int avatarCustom = 2131361926;
    public static final int avatarDefault = 2131361927;
    public static final int avatar_image = 2131361929;
    public static final int avatar_image_placeholder = 2131361930;
    public static final int avatar_placeholder = 2131361931;
    public static final int back = 2131361932;
    /**
     * background (…936) and backgroundImage (…937) differ only by a suffix, yet they are separate
     * ids. A view looked up with the wrong one simply does not match, and no compiler check
     * catches that.
     */
    public static final int background = 2131361936;
    public static final int backgroundImage = 2131361937;
    public static final int badge = 2131361938;
    public static final int beginning = 2131361939;
    public static final int bgImage = 2131361945;
    public static final int billing_info_process_button = 2131361948;
    public static final int blocking = 2131361951;
    public static final int book_cell_cover_view = 2131361952;
    public static final int book_cell_title_view = 2131361953;
    public static final int book_details_author = 2131361954;
    public static final int book_details_button_read = 2131361955;
    public static final int book_details_thumbnail = 2131361956;
    public static final int book_details_title = 2131361957;
    public static final int book_reader_container = 2131361958;
    /**
     * The next/prev pairs recur across the file (book_reader, menu, order_but, toolbar_btn), and
     * "next" always receives the lower value because 'n' sorts before 'p'. Here next = 2131361959
     * and prev = 2131361960. Numeric order says nothing about forward or backward navigation.
     */
    public static final int book_reader_next = 2131361959;
    public static final int book_reader_prev = 2131361960;
    public static final int bookmark_deletetion_view = 2131361961;
    public static final int bookmarks = 2131361962;
    public static final int bookmarks_container = 2131361963;
    public static final int border = 2131361964;
    public static final int bottom = 2131361965;
    public static final int bottomView = 2131361968;
    public static final int bottom_container = 2131361969;
    public static final int bottom_divider = 2131361970;
    public static final int bottom_panel = 2131361971;
    public static final int bottom_toolbar = 2131361973;
    public static final int bottom_wrapper = 2131361974;
    public static final int browser_actions_header_text = 2131361977;
    public static final int browser_actions_menu_item_icon = 2131361978;
    public static final int browser_actions_menu_item_text = 2131361979;
    public static final int browser_actions_menu_items = 2131361980;
    public static final int browser_actions_menu_view = 2131361981;
    public static final int btnGreen = 2131361982;
    public static final int btnWhite = 2131361985;
    public static final int btn_no = 2131361988;
    public static final int btn_post = 2131361989;
    public static final int btn_yes = 2131361991;
    public static final int buttonPanel = 2131361997;
    /**
     * The social-button ids are not consecutive: facebook = 2131362000, instagram = 2131362002,
     * legal = 2131362003, privacy_policy = 2131362005, twitter = 2131362009 and youtube =
     * 2131362010. Iterating over them needs an explicit list of the fields, not a range.
     */
    public static final int button_facebook = 2131362000;
    public static final int button_instagram = 2131362002;
    public static final int button_legal = 2131362003;
    public static final int button_privacy_policy = 2131362005;
    public static final int button_twitter = 2131362009;
    public static final int button_youtube = 2131362010;
    public static final int calendarText = 2131362014;
    public static final int calendarViewSeparator = 2131362016;
    public static final int calendar_root_view = 2131362017;
    public static final int cancel = 2131362020;
    public static final int cancel_action = 2131362021;
    public static final int cancel_button = 2131362022;
    public static final int cardRootRelativeLayout = 2131362025;
    public static final int center = 2131362028;
    public static final int centerLinearLayout = 2131362029;
    public static final int center_vertical = 2131362032;
    public static final int change_cover = 2131362033;
    public static final int channelInfoList = 2131362034;
    public static final int channel_address = 2131362035;
    public static final int channel_cover = 2131362036;
    public static final int channel_name = 2131362037;
    public static final int channel_private = 2131362038;
    public static final int channel_title = 2131362039;
    public static final int channel_top_image = 2131362040;
    public static final int checkbox = 2131362041;
    /**
     * checked = 2131362042 while its opposite unchecked = 2131363240, more than a thousand apart.
     * Paired opposites such as checked and unchecked, light and dark, left and right, ltr and rtl,
     * top and bottom, and on and off have no numeric relation. Toggling between them needs an
     * explicit mapping.
     */
    public static final int checked = 2131362042;
    public static final int child_viewcontroller_container = 2131362043;
    public static final int chip = 2131362044;
    public static final int chip_group = 2131362045;
    public static final int chronometer = 2131362046;
    public static final int clear_text = 2131362047;
    public static final int clickView = 2131362048;
    public static final int close_button = 2131362053;
    public static final int collapseActionView = 2131362056;
    public static final int collection_view = 2131362064;
    public static final int collections_count = 2131362065;
    public static final int collections_list = 2131362066;
    public static final int collections_see_all = 2131362068;
    public static final int comment_action_frame = 2131362079;
    public static final int comment_add_opinion = 2131362080;
    public static final int comment_add_photo = 2131362081;
    public static final int comment_add_video = 2131362082;
    public static final int comment_images = 2131362083;
    public static final int comment_layout = 2131362084;
    public static final int comment_layout_header = 2131362085;
    public static final int comment_text = 2131362086;
    public static final int comment_triangle = 2131362087;
    public static final int comment_videos = 2131362088;
    public static final int comments__view_switcher = 2131362089;
    public static final int comments_arrow = 2131362090;
    public static final int comments_list = 2131362091;
    public static final int comments_video_url = 2131362092;
    public static final int comments_view = 2131362093;
    public static final int communicate_email = 2131362094;
    public static final int communicate_facebook = 2131362095;
    public static final int communicate_google = 2131362096;
    public static final int communicate_phone = 2131362097;
    public static final int communicate_twitter = 2131362098;
    public static final int communicate_web = 2131362099;
    public static final int confirm_button = 2131362101;
    public static final int container = 2131362104;
    public static final int content = 2131362105;
    public static final int contentPanel = 2131362106;
    public static final int contentView = 2131362107;
    public static final int content_container = 2131362108;
    public static final int content_view = 2131362110;
    public static final int context_menu = 2131362111;
    public static final int context_menu_actions = 2131362112;
    public static final int coordinator = 2131362115;
    public static final int copyright = 2131362116;
    public static final int count = 2131362117;
    public static final int create_label = 2131362122;
    public static final int create_label_button = 2131362123;
    public static final int create_opinion = 2131362124;
    public static final int create_post_root_view = 2131362125;
    public static final int custom = 2131362130;
    public static final int customLayout = 2131362131;
    public static final int customLogo = 2131362132;
    public static final int customPanel = 2131362133;
    public static final int customShadow = 2131362134;
    public static final int cut = 2131362137;
    /**
     * dark = 2131362138 sits far below light = 2131362375, because ids follow name spelling and
     * not any grouping of related states.
     */
    public static final int dark = 2131362138;
    public static final int dataLayout = 2131362139;
    public static final int date = 2131362142;
    public static final int date_picker_actions = 2131362143;
    public static final int decor_content_parent = 2131362145;
    public static final int defaultLayout = 2131362146;
    public static final int default_activity_button = 2131362147;
    public static final int delete = 2131362149;
    public static final int delete_label_button = 2131362150;
    public static final int description = 2131362151;
    public static final int descriptionTextView = 2131362152;
    public static final int design_bottom_sheet = 2131362155;
    public static final int design_menu_item_action_area = 2131362156;
    public static final int design_menu_item_action_area_stub = 2131362157;
    public static final int design_menu_item_text = 2131362158;
    public static final int design_navigation_view = 2131362159;
    public static final int details_tint = 2131362160;
    public static final int dialog_back = 2131362161;
    public static final int dialog_button = 2131362163;
    public static final int dialog_close = 2131362164;
    public static final int dialog_confirm = 2131362165;
    public static final int dialog_done = 2131362166;
    public static final int dialog_prompt_chars_left = 2131362167;
    public static final int dialog_prompt_editText = 2131362168;
    public static final int dialog_title = 2131362169;
    public static final int dialog_toolbar_done = 2131362170;
    public static final int dialog_viewcontroller_container = 2131362171;
    public static final int disableHome = 2131362173;
    public static final int disclaimer = 2131362174;
    public static final int divider = 2131362176;
    public static final int dont_ask = 2131362183;
    /**
     * double_page (…189) and single_page (…902) are unrelated numerically, so a two-way mode
     * switch should compare against both fields explicitly rather than test a range or parity.
     */
    public static final int double_page = 2131362189;
    public static final int dropdown_menu = 2131362197;
    public static final int editFrame = 2131362198;
    public static final int edit_query = 2131362201;
    public static final int empty_data_placeholder = 2131362205;
    public static final int end = 2131362207;
    public static final int end_padder = 2131362208;
    public static final int expand_activities_button = 2131362215;
    public static final int expanded_menu = 2131362216;
    public static final int fade = 2131362219;
    public static final int favorite = 2131362220;
    public static final int favoriteIcon = 2131362221;
    public static final int favoriteProgress = 2131362222;
    public static final int favoriteText = 2131362223;
    public static final int featured_list = 2131362225;
    public static final int featured_products = 2131362226;
    public static final int fill = 2131362227;
    public static final int filled = 2131362230;
    public static final int filter = 2131362231;
    public static final int filter_chip = 2131362237;
    public static final int filter_icon = 2131362238;
    public static final int fixed = 2131362244;
    public static final int follow = 2131362247;
    public static final int followDivider = 2131362248;
    public static final int follow_button = 2131362249;
    public static final int follow_image = 2131362250;
    public static final int follow_text = 2131362251;
    public static final int font = 2131362252;
    public static final int font_icon = 2131362254;
    public static final int forever = 2131362257;
    public static final int fragment_container = 2131362259;
    public static final int fragment_container_view_tag = 2131362260;
    public static final int free_trial_caption = 2131362262;
    public static final int free_trial_title = 2131362263;
    public static final int ghost_view = 2131362266;
    public static final int ghost_view_holder = 2131362267;
    public static final int gift_container = 2131362268;
    public static final int glide_custom_view_target_tag = 2131362269;
    public static final int got_it_button = 2131362270;
    public static final int gradient_background = 2131362271;
    public static final int group_divider = 2131362274;
    /**
     * hashtag (…275) and hashtag_onimage (…276) are adjacent only because one name is a prefix of
     * the other. A shorter name always sorts just before its extensions when nothing else shares
     * the prefix.
     */
    public static final int hashtag = 2131362275;
    public static final int hashtag_onimage = 2131362276;
    public static final int header = 2131362277;
    public static final int headerParent = 2131362278;
    public static final int header_containter = 2131362279;
    public static final int home = 2131362288;
    public static final int homeAsUp = 2131362289;
    public static final int homeIcon = 2131362290;
    public static final int homeIcon_container = 2131362291;
    public static final int homeParent = 2131362292;
    public static final int homefeed_logo = 2131362295;
    public static final int horizontal = 2131362296;
    public static final int horizontalScrollView = 2131362297;
    public static final int icon = 2131362310;
    public static final int icon_frame = 2131362314;
    public static final int icon_group = 2131362315;
    public static final int icon_only = 2131362316;
    public static final int icons = 2131362320;
    public static final int iconsWithSearch = 2131362321;
    public static final int ifRoom = 2131362322;
    public static final int image = 2131362323;
    public static final int imageBackground = 2131362325;
    public static final int imageParent = 2131362326;
    public static final int imageRight = 2131362328;
    public static final int imageRightParent = 2131362329;
    public static final int imageTitle = 2131362331;
    public static final int imageView = 2131362332;
    public static final int image_container = 2131362333;
    public static final int image_contextMenu = 2131362334;
    public static final int image_toolbar_tint = 2131362335;
    public static final int image_video = 2131362336;
    public static final int index = 2131362337;
    public static final int info = 2131362338;
    public static final int initial_progress = 2131362341;
    public static final int inlineLayout = 2131362343;
    public static final int interest_title = 2131362344;
    public static final int interest_title_container = 2131362345;
    public static final int is_selected = 2131362347;
    public static final int issue = 2131362348;
    public static final int issue_date = 2131362349;
    public static final int issue_title = 2131362350;
    public static final int italic = 2131362353;
    public static final int item_touch_helper_previous_elevation = 2131362357;
    public static final int join_discussion_list = 2131362360;
    public static final int label = 2131362361;
    public static final int label_list = 2131362362;
    public static final int label_make_public = 2131362363;
    public static final int label_name = 2131362364;
    public static final int labeled = 2131362365;
    public static final int largeLabel = 2131362368;
    public static final int layout_root = 2131362370;
    public static final int leader_count = 2131362371;
    public static final int leader_list = 2131362372;
    public static final int leader_see_all = 2131362373;
    public static final int left = 2131362374;
    public static final int light = 2131362375;
    public static final int line1 = 2131362376;
    public static final int line3 = 2131362377;
    /**
     * list, list2, list2Title and listMode take 2131362379 to 2131362382, consecutive values in
     * ASCII order ('2' before 'M'). Keeping that order is a property of the names, not a grouping
     * that other code may rely on.
     */
    public static final int list = 2131362379;
    public static final int list2 = 2131362380;
    public static final int list2Title = 2131362381;
    public static final int listMode = 2131362382;
    public static final int list_item = 2131362384;
    public static final int listen = 2131362385;
    public static final int listen_icon = 2131362386;
    public static final int loading_indicator = 2131362387;
    public static final int loading_progressbar = 2131362388;
    public static final int loading_status_view_button = 2131362389;
    public static final int loading_status_view_progress = 2131362390;
    public static final int loading_status_view_text = 2131362391;
    public static final int location = 2131362395;
    public static final int logo = 2131362397;
    public static final int logo1 = 2131362398;
    public static final int logoImage = 2131362400;
    public static final int logoProgress = 2131362401;
    public static final int logoProgress2 = 2131362402;
    public static final int ltr = 2131362404;
    public static final int main_frame = 2131362405;
    public static final int main_root_view = 2131362407;
    public static final int masked = 2131362411;
    public static final int media_actions = 2131362417;
    public static final int menu = 2131362418;
    public static final int menu_actions = 2131362419;
    public static final int menu_connectivity = 2131362420;
    public static final int menu_gallery = 2131362422;
    public static final int menu_more = 2131362423;
    public static final int menu_my = 2131362424;
    public static final int menu_next = 2131362425;
    public static final int menu_open_external = 2131362426;
    public static final int menu_other = 2131362427;
    public static final int menu_photo = 2131362428;
    public static final int menu_prev = 2131362429;
    public static final int menu_radio = 2131362430;
    public static final int message = 2131362431;
    public static final int middle = 2131362432;
    public static final int mini = 2131362433;
    /**
     * The six month_ ids run consecutively from month_grid = 2131362434 to month_title =
     * 2131362439.
     */
    public static final int month_grid = 2131362434;
    public static final int month_navigation_bar = 2131362435;
    public static final int month_navigation_fragment_toggle = 2131362436;
    public static final int month_navigation_next = 2131362437;
    public static final int month_navigation_previous = 2131362438;
    public static final int month_title = 2131362439;
    public static final int more = 2131362440;
    /**
     * The twenty mtrl_ ids run without a gap from 2131362443 to mtrl_picker_title_text =
     * 2131362462. Even so, each should be referenced by its own field, since contiguity here is a
     * result of name order alone.
     */
    public static final int mtrl_calendar_day_selector_frame = 2131362443;
    public static final int mtrl_calendar_days_of_week = 2131362444;
    public static final int mtrl_calendar_frame = 2131362445;
    public static final int mtrl_calendar_main_pane = 2131362446;
    public static final int mtrl_calendar_months = 2131362447;
    public static final int mtrl_calendar_selection_frame = 2131362448;
    public static final int mtrl_calendar_text_input_frame = 2131362449;
    public static final int mtrl_calendar_year_selector_frame = 2131362450;
    public static final int mtrl_card_checked_layer_id = 2131362451;
    public static final int mtrl_child_content_container = 2131362452;
    public static final int mtrl_internal_children_alpha_tag = 2131362453;
    public static final int mtrl_picker_fullscreen = 2131362454;
    public static final int mtrl_picker_header = 2131362455;
    public static final int mtrl_picker_header_selection_text = 2131362456;
    public static final int mtrl_picker_header_title_and_selection = 2131362457;
    public static final int mtrl_picker_header_toggle = 2131362458;
    public static final int mtrl_picker_text_input_date = 2131362459;
    public static final int mtrl_picker_text_input_range_end = 2131362460;
    public static final int mtrl_picker_text_input_range_start = 2131362461;
    public static final int mtrl_picker_title_text = 2131362462;
    public static final int multiply = 2131362463;
    /**
     * The my_ ids have a gap: my_font = 2131362464 and my_font_icon = 2131362465, then my_listen =
     * 2131362471 through my_translate_icon = 2131362474. The matching other_ ids run 2131362580 to
     * 2131362585 with no gap. The distance from a my_ field to its other_ twin is therefore not
     * constant: other_font − my_font = 116, but other_listen − my_listen = 111.
     */
    public static final int my_font = 2131362464;
    public static final int my_font_icon = 2131362465;
    public static final int my_listen = 2131362471;
    public static final int my_listen_icon = 2131362472;
    public static final int my_translate = 2131362473;
    public static final int my_translate_icon = 2131362474;
    public static final int navigate = 2131362476;
    public static final int navigation_bar = 2131362477;
    public static final int navigation_bar_container = 2131362478;
    public static final int navigation_header_container = 2131362479;
    public static final int navigatorSelectorHorizontal = 2131362480;
    public static final int navigatorSelectorVertical = 2131362481;
    public static final int never = 2131362482;
    public static final int new_post = 2131362486;
    public static final int new_post_icon = 2131362487;
    public static final int newsfeed_recommended_card_button = 2131362489;
    public static final int newsfeed_recommended_card_second_text = 2131362490;
    public static final int newsfeed_recommended_card_second_title = 2131362491;
    public static final int newspaperListView = 2131362492;
    public static final int none = 2131362499;
    public static final int normal = 2131362500;
    public static final int not_now_button = 2131362501;
    public static final int notification_background = 2131362502;
    public static final int notification_main_column = 2131362503;
    public static final int notification_main_column_container = 2131362504;
    /**
     * off = 2131362535 comes before on = 2131362538 because "of" sorts before "on". A boolean
     * cannot be turned into one of these ids arithmetically.
     */
    public static final int off = 2131362535;
    public static final int on = 2131362538;
    public static final int onboarding_finished_container = 2131362540;
    public static final int open_button = 2131362541;
    public static final int opinion_btn_support = 2131362543;
    public static final int opinion_count = 2131362544;
    public static final int opinion_featured_comment_container = 2131362545;
    public static final int opinion_holder = 2131362546;
    public static final int opinion_list = 2131362547;
    public static final int opinion_map = 2131362548;
    public static final int opinion_root_container = 2131362549;
    public static final int opinion_search_text = 2131362550;
    public static final int opinion_symbols_left = 2131362551;
    public static final int opinion_tags = 2131362552;
    public static final int opinion_text = 2131362553;
    public static final int opinion_title = 2131362554;
    public static final int opinion_trends = 2131362555;
    public static final int order_but_next = 2131362563;
    public static final int order_but_prev = 2131362564;
    public static final int order_but_prev_progress = 2131362565;
    public static final int order_calendar_header = 2131362566;
    public static final int order_calendar_switcher = 2131362567;
    public static final int order_month = 2131362573;
    /**
     * other_font through other_translate_icon are six consecutive values, 2131362580 to
     * 2131362585, in the same relative order as the my_ and tools_ ids with the same suffixes. As
     * traced at my_font, their offsets still differ.
     */
    public static final int other_font = 2131362580;
    public static final int other_font_icon = 2131362581;
    public static final int other_listen = 2131362582;
    public static final int other_listen_icon = 2131362583;
    public static final int other_translate = 2131362584;
    public static final int other_translate_icon = 2131362585;
    public static final int outline = 2131362586;
    public static final int owner = 2131362587;
    public static final int page_holder_frame = 2131362599;
    public static final int page_holder_frame_scroll = 2131362600;
    public static final int page_preview = 2131362601;
    /**
     * page_preview (…601), page_preview_1 (…602), page_preview_2 (…603), page_preview_container_1
     * (…604) and page_preview_container_2 (…605) are consecutive. The digit suffixes sort before
     * "_container" because digits sort before 'c', so the two previews come before both
     * containers.
     */
    public static final int page_preview_1 = 2131362602;
    public static final int page_preview_2 = 2131362603;
    public static final int page_preview_container_1 = 2131362604;
    public static final int page_preview_container_2 = 2131362605;
    public static final int page_set_view = 2131362607;
    public static final int page_set_view_frame = 2131362608;
    public static final int pages = 2131362610;
    public static final int pages_frame = 2131362611;
    public static final int paralax_placeholder = 2131362612;
    public static final int parallax = 2131362613;
    public static final int parentPanel = 2131362614;
    public static final int parent_matrix = 2131362615;
    public static final int password_toggle = 2131362619;
    public static final int payment_billing_info = 2131362620;
    public static final int payment_confirmation_info = 2131362621;
    /**
     * Within the payment_credit_card_ ids, country_layout = 2131362627 is followed by expire_month
     * = 2131362629, a gap of one. Form code that walks these fields in order must list them
     * explicitly.
     */
    public static final int payment_credit_billing_address_label = 2131362624;
    public static final int payment_credit_card_city = 2131362625;
    public static final int payment_credit_card_country = 2131362626;
    public static final int payment_credit_card_country_layout = 2131362627;
    public static final int payment_credit_card_expire_month = 2131362629;
    public static final int payment_credit_card_expire_year = 2131362630;
    public static final int payment_credit_card_holder = 2131362631;
    public static final int payment_credit_card_number = 2131362632;
    public static final int payment_credit_card_state = 2131362633;
    public static final int payment_credit_card_street = 2131362634;
    public static final int payment_credit_card_type = 2131362635;
    public static final int payment_credit_card_type_label = 2131362636;
    public static final int payment_credit_card_zip = 2131362637;
    public static final int payment_credit_cvv = 2131362638;
    public static final int payment_issue = 2131362639;
    public static final int payment_issue_label = 2131362640;
    public static final int payment_price = 2131362641;
    public static final int payment_price_label = 2131362642;
    public static final int payment_total_price = 2131362643;
    public static final int paywall_button = 2131362644;
    public static final int pin = 2131362649;
    public static final int popup = 2131362659;
    public static final int popup_viewcontroller_container = 2131362660;
    public static final int post_author = 2131362661;
    public static final int post_author_avatar = 2131362662;
    public static final int post_author_date = 2131362663;
    public static final int post_author_follow = 2131362664;
    public static final int post_author_title = 2131362665;
    public static final int post_date = 2131362666;
    public static final int posts_header = 2131362667;
    public static final int pref_chk = 2131362669;
    public static final int pref_group_header = 2131362670;
    public static final int pref_group_main = 2131362671;
    public static final int pref_summary = 2131362672;
    public static final int pref_title = 2131362673;
    public static final int preview = 2131362674;
    public static final int product_compare_pans = 2131362675;
    public static final int product_description = 2131362676;
    public static final int product_find_access = 2131362677;
    public static final int product_find_access_layout = 2131362678;
    public static final int product_footer = 2131362679;
    public static final int product_logo = 2131362680;
    public static final int product_pay_as_you_go = 2131362682;
    public static final int product_price = 2131362683;
    public static final int product_sign_in = 2131362684;
    public static final int product_sign_in_container = 2131362685;
    public static final int product_title = 2131362686;
    public static final int products_items_view = 2131362691;
    public static final int products_loading_view = 2131362692;
    public static final int products_parent_view = 2131362693;
    public static final int products_view = 2131362694;
    public static final int profile_photo = 2131362696;
    /**
     * Seven distinct ids share the progress stem: progress (…697), progressBar (…698),
     * progressMessage (…700), progress_bar (…701), progress_circular (…702), progress_horizontal
     * (…703) and progressbar (…706). progressBar, progress_bar and progressbar are three different
     * values. Case and underscores must match exactly when choosing which one a layout uses.
     */
    public static final int progress = 2131362697;
    public static final int progressBar = 2131362698;
    public static final int progressMessage = 2131362700;
    public static final int progress_bar = 2131362701;
    public static final int progress_circular = 2131362702;
    public static final int progress_horizontal = 2131362703;
    public static final int progressbar = 2131362706;
    public static final int promo_description = 2131362707;
    public static final int promo_description_date_price = 2131362708;
    public static final int promo_subscribe = 2131362709;
    public static final int public_icon = 2131362710;
    public static final int radio = 2131362750;
    public static final int raw_comments_title = 2131362762;
    public static final int read_more_button = 2131362763;
    public static final int receipt_billing_info = 2131362764;
    public static final int receipt_done_button = 2131362765;
    public static final int receipt_user_info = 2131362766;
    public static final int recycler_view = 2131362773;
    public static final int related_contextMenu = 2131362790;
    public static final int related_count = 2131362791;
    public static final int related_description = 2131362792;
    public static final int related_list = 2131362793;
    public static final int related_opinions = 2131362794;
    public static final int related_see_all = 2131362795;
    public static final int related_status = 2131362796;
    public static final int related_stories = 2131362797;
    public static final int related_stories_block = 2131362798;
    public static final int related_stories_list = 2131362799;
    public static final int related_stories_title = 2131362800;
    public static final int related_time = 2131362801;
    public static final int related_title = 2131362802;
    public static final int remove_boormark = 2131362803;
    public static final int remove_opinion = 2131362804;
    public static final int reply = 2131362805;
    public static final int right = 2131362807;
    public static final int right_icon = 2131362809;
    public static final int right_side = 2131362810;
    public static final int root = 2131362811;
    public static final int root_frame_view = 2131362812;
    public static final int root_view = 2131362814;
    public static final int rounded = 2131362815;
    public static final int rtl = 2131362816;
    public static final int same_level = 2131362817;
    public static final int save_non_transition_alpha = 2131362818;
    public static final int save_overlay_view = 2131362819;
    public static final int scale = 2131362821;
    public static final int screen = 2131362822;
    public static final int scrollIndicatorDown = 2131362824;
    public static final int scrollIndicatorUp = 2131362825;
    public static final int scrollView = 2131362826;
    public static final int scroll_container = 2131362827;
    public static final int scrollable = 2131362828;
    public static final int searchBack = 2131362830;
    public static final int searchBackParent = 2131362831;
    public static final int searchClose = 2131362832;
    public static final int searchEdit = 2131362833;
    public static final int searchIcon = 2131362834;
    public static final int searchMagIcon = 2131362835;
    public static final int searchRoot = 2131362836;
    public static final int searchTintParent = 2131362837;
    public static final int search_badge = 2131362839;
    public static final int search_bar = 2131362840;
    public static final int search_button = 2131362841;
    public static final int search_close_btn = 2131362842;
    public static final int search_edit_frame = 2131362844;
    public static final int search_go_btn = 2131362845;
    public static final int search_mag_icon = 2131362847;
    public static final int search_nocontent = 2131362848;
    public static final int search_plate = 2131362849;
    public static final int search_src_text = 2131362853;
    public static final int search_voice_btn = 2131362855;
    public static final int see_all = 2131362867;
    public static final int seekbar = 2131362868;
    public static final int seekbar_value = 2131362869;
    public static final int select_all = 2131362870;
    public static final int select_dialog_listview = 2131362871;
    public static final int selected = 2131362873;
    public static final int selection = 2131362875;
    public static final int selection_delete_button = 2131362876;
    public static final int settings_fragment_container = 2131362880;
    public static final int settings_fragment_menu = 2131362881;
    public static final int share_button = 2131362882;
    public static final int share_button_not_claimed = 2131362883;
    public static final int share_description = 2131362884;
    public static final int share_parent = 2131362885;
    public static final int shortcut = 2131362886;
    public static final int showCustom = 2131362887;
    public static final int showHome = 2131362888;
    public static final int showTitle = 2131362889;
    public static final int show_more_button = 2131362890;
    public static final int show_more_comments = 2131362891;
    public static final int show_original = 2131362892;
    public static final int sign_in_button = 2131362895;
    public static final int single_page = 2131362902;
    public static final int slide = 2131362906;
    public static final int smallLabel = 2131362908;
    public static final int snackbar_action = 2131362910;
    public static final int snackbar_text = 2131362911;
    public static final int socialNetworks = 2131362914;
    public static final int social_info_body = 2131362917;
    public static final int social_info_icon = 2131362918;
    public static final int social_info_info = 2131362919;
    public static final int social_info_text = 2131362920;
    public static final int source = 2131362921;
    public static final int source_byline = 2131362922;
    public static final int source_title = 2131362923;
    public static final int space = 2131362924;
    public static final int spacer = 2131362925;
    public static final int spinner = 2131362926;
    public static final int split_action_bar = 2131362930;
    /**
     * src_atop, src_in and src_over take the consecutive values 2131362932 to 2131362934. They are
     * plain ids like the rest of the file, and their order comes only from spelling.
     */
    public static final int src_atop = 2131362932;
    public static final int src_in = 2131362933;
    public static final int src_over = 2131362934;
    public static final int standard = 2131362935;
    public static final int start = 2131362936;
    public static final int stateParent = 2131362937;
    public static final int stats_comments = 2131362938;
    public static final int stats_comments_parent = 2131362939;
    public static final int stats_container = 2131362940;
    public static final int stats_more = 2131362941;
    public static final int stats_more_parent = 2131362942;
    public static final int stats_separ = 2131362943;
    public static final int status = 2131362944;
    public static final int status_avatar = 2131362946;
    public static final int status_bar_latest_event_content = 2131362947;
    public static final int status_comments = 2131362948;
    public static final int status_comments_caption = 2131362949;
    public static final int status_frame = 2131362950;
    public static final int status_line2 = 2131362951;
    public static final int status_progress = 2131362952;
    public static final int status_similar = 2131362953;
    public static final int status_similar_caption = 2131362954;
    public static final int stretch = 2131362957;
    /**
     * subTitle (…958), sub_title (…959) and subtitle (…978) are three separate ids, ordered 'T' <
     * '_' < 't'. Swapping one for another compiles but refers to a different view.
     */
    public static final int subTitle = 2131362958;
    public static final int sub_title = 2131362959;
    public static final int submenuarrow = 2131362962;
    public static final int submit_area = 2131362963;
    public static final int subtitle = 2131362978;
    public static final int supporter_count = 2131362996;
    public static final int supporter_list = 2131362997;
    public static final int supporter_see_all = 2131362998;
    public static final int swipe_container = 2131362999;
    public static final int switchWidget = 2131363000;
    public static final int switcher = 2131363002;
    public static final int tabMode = 2131363003;
    /**
     * The fourteen tab_ ids run consecutively from tab_about = 2131363004 to tab_signin =
     * 2131363017. tab_bookmarks_anon (…008) directly follows tab_bookmarks (…007) because a name
     * sorts right after its own prefix.
     */
    public static final int tab_about = 2131363004;
    public static final int tab_accounts = 2131363005;
    public static final int tab_blog = 2131363006;
    public static final int tab_bookmarks = 2131363007;
    public static final int tab_bookmarks_anon = 2131363008;
    public static final int tab_exit = 2131363009;
    public static final int tab_help = 2131363010;
    public static final int tab_home = 2131363011;
    public static final int tab_hotspotmap = 2131363012;
    public static final int tab_local_store = 2131363013;
    public static final int tab_more = 2131363014;
    public static final int tab_my_library = 2131363015;
    public static final int tab_settings = 2131363016;
    public static final int tab_signin = 2131363017;
    /**
     * The eight tag_ ids run consecutively from 2131363018 to tag_unhandled_key_listeners =
     * 2131363025.
     */
    public static final int tag_accessibility_actions = 2131363018;
    public static final int tag_accessibility_clickable_spans = 2131363019;
    public static final int tag_accessibility_heading = 2131363020;
    public static final int tag_accessibility_pane_title = 2131363021;
    public static final int tag_screen_reader_focusable = 2131363022;
    public static final int tag_transition_group = 2131363023;
    public static final int tag_unhandled_key_event_manager = 2131363024;
    public static final int tag_unhandled_key_listeners = 2131363025;
    public static final int tags_panel = 2131363026;
    public static final int test_checkbox_android_button_tint = 2131363027;
    public static final int test_checkbox_app_button_tint = 2131363028;
    public static final int text = 2131363029;
    public static final int text2 = 2131363030;
    public static final int textIcon = 2131363040;
    public static final int textPhone = 2131363047;
    public static final int textSpacerNoButtons = 2131363051;
    public static final int textSpacerNoTitle = 2131363052;
    /**
     * textView3 = 2131363056 and textView4 = 2131363057 are adjacent, but this comes from name
     * order. The digit in a name does not set its value, as the accessibility_custom_action_ ids
     * show.
     */
    public static final int textView3 = 2131363056;
    public static final int textView4 = 2131363057;
    public static final int text_input_end_icon = 2131363066;
    public static final int text_input_start_icon = 2131363067;
    public static final int text_more = 2131363069;
    public static final int textinput_counter = 2131363070;
    public static final int textinput_error = 2131363071;
    public static final int textinput_helper_text = 2131363072;
    public static final int thumbnail = 2131363073;
    public static final int thumbnailTitle = 2131363074;
    /**
     * title is declared between thumbnailTitle (…074) and time (…079), but its value 2131363092
     * belongs between tipsExpandGesture (…086) and titleDividerNoCustom (…096), in line with where
     * "title" sorts. Declaration order breaks its rising pattern here: …074, …092, …079. Before
     * adding a field, check both by name and by value that it does not repeat an existing number.
     */
    public static final int title = 2131363092;
    public static final int time = 2131363079;
    public static final int tint = 2131363080;
    public static final int tintView = 2131363081;
    public static final int tipsActionMenu = 2131363082;
    public static final int tipsExpandGesture = 2131363086;
    public static final int titleDividerNoCustom = 2131363096;
    public static final int titleLayout = 2131363097;
    /**
     * toolbarTitle is declared among the title names, but its value 2131363123 lies between
     * toolbarBackgroundView (…122) and toolbar_add_image (…125), following ASCII order, where 'T'
     * sorts before '_'. As with title, the declaration position is not a reliable guide to the
     * value.
     */
    public static final int toolbarTitle = 2131363123;
    public static final int titleTextView = 2131363103;
    public static final int title_container = 2131363104;
    public static final int title_current_position = 2131363105;
    public static final int title_frame = 2131363106;
    public static final int title_icon = 2131363107;
    public static final int title_onimage = 2131363113;
    public static final int title_stripe = 2131363114;
    public static final int title_template = 2131363115;
    /**
     * The four arrow ids run Down, Left, Right, Up (2131363117 to 2131363120), which is
     * alphabetical order, not a rotation. Code that maps a direction to one of them must name each
     * field.
     */
    public static final int toolTipArrowDown = 2131363117;
    public static final int toolTipArrowLeft = 2131363118;
    public static final int toolTipArrowRight = 2131363119;
    public static final int toolTipArrowUp = 2131363120;
    public static final int toolbar = 2131363121;
    public static final int toolbarBackgroundView = 2131363122;
    public static final int toolbar_add_image = 2131363125;
    public static final int toolbar_add_video = 2131363126;
    public static final int toolbar_btn_next = 2131363130;
    public static final int toolbar_btn_prev = 2131363131;
    public static final int toolbar_extender = 2131363132;
    public static final int toolbar_favourite = 2131363133;
    public static final int toolbar_fmt_header = 2131363134;
    public static final int toolbar_menu_toc = 2131363141;
    public static final int toolbar_spinner = 2131363142;
    public static final int toolbar_spinner_masthead = 2131363143;
    public static final int toolbar_text = 2131363144;
    public static final int toolbar_title = 2131363145;
    public static final int toolbar_toc = 2131363148;
    /**
     * The tools_ ids have a gap: tools_listen_icon = 2131363156 is followed by tools_more_icon =
     * 2131363158. tools_root (…159) and tools_share_icon (…160) follow in name order.
     */
    public static final int tools_block = 2131363150;
    public static final int tools_bookmark_icon = 2131363151;
    public static final int tools_comment_icon = 2131363152;
    public static final int tools_font = 2131363153;
    public static final int tools_font_icon = 2131363154;
    public static final int tools_listen = 2131363155;
    public static final int tools_listen_icon = 2131363156;
    public static final int tools_more_icon = 2131363158;
    public static final int tools_root = 2131363159;
    public static final int tools_share_icon = 2131363160;
    public static final int top = 2131363163;
    public static final int topPanel = 2131363164;
    public static final int topView = 2131363169;
    public static final int top_container = 2131363170;
    public static final int top_divider = 2131363171;
    public static final int top_image_copyright = 2131363172;
    public static final int touch_outside = 2131363174;
    public static final int transition_current_scene = 2131363175;
    public static final int transition_layout_save = 2131363176;
    public static final int transition_position = 2131363177;
    public static final int transition_scene_layoutid_cache = 2131363178;
    public static final int transition_transform = 2131363179;
    public static final int translate = 2131363180;
    public static final int translate_icon = 2131363181;
    public static final int translated_info = 2131363182;
    public static final int translated_into = 2131363183;
    public static final int translation_disclaimer = 2131363184;
    public static final int try_again_button = 2131363187;
    public static final int txtCount = 2131363224;
    public static final int txtEmptyHint = 2131363225;
    public static final int txtMore = 2131363229;
    public static final int txtSeeAll = 2131363235;
    public static final int txtTip = 2131363237;
    public static final int txtTitle = 2131363238;
    public static final int unchecked = 2131363240;
    public static final int uniform = 2131363241;
    public static final int unlabeled = 2131363243;
    public static final int up = 2131363246;
    public static final int upload_progress = 2131363247;
    public static final int useLogo = 2131363248;
    public static final int user = 2131363249;
    public static final int userCustom = 2131363250;
    public static final int userCustom1 = 2131363251;
    public static final int userCustom2 = 2131363252;
    public static final int userDescription = 2131363253;
    public static final int userDescriptionCustom = 2131363254;
    /**
     * The user_ form ids are not contiguous. For example, user_credit_card_country = 2131363260 is
     * followed by user_email = 2131363262, and user_email_communication = 2131363263 by
     * user_email_label = 2131363265. Validation or focus order over these fields needs an explicit
     * sequence.
     */
    public static final int user_agree_text = 2131363255;
    public static final int user_company = 2131363256;
    public static final int user_company_label = 2131363257;
    public static final int user_confrim_pwd = 2131363258;
    public static final int user_confrim_pwd_label = 2131363259;
    public static final int user_credit_card_country = 2131363260;
    public static final int user_email = 2131363262;
    public static final int user_email_communication = 2131363263;
    public static final int user_email_label = 2131363265;
    public static final int user_email_promo = 2131363266;
    public static final int user_email_service = 2131363267;
    public static final int user_first_name = 2131363268;
    public static final int user_first_name_label = 2131363269;
    public static final int user_last_name = 2131363270;
    public static final int user_last_name_label = 2131363271;
    public static final int user_phone = 2131363272;
    public static final int user_phone_label = 2131363273;
    public static final int user_promo = 2131363274;
    public static final int user_promo_label = 2131363275;
    public static final int user_pwd = 2131363276;
    public static final int user_pwd_label = 2131363277;
    public static final int username = 2131363278;
    public static final int version = 2131363280;
    public static final int vertical = 2131363281;
    public static final int view1 = 2131363285;
    public static final int viewRoot = 2131363289;
    public static final int view_offset_helper = 2131363295;
    public static final int viewcontroller_container = 2131363297;
    public static final int visible = 2131363298;
    public static final int visible_removing_fragment_view_tag = 2131363299;
    /**
     * The thirteen vote_ ids run without a gap from vote_bar = 2131363300 to vote_up_image =
     * 2131363312. vote_bar_down (…301) precedes vote_down (…306) because "vote_b" sorts before
     * "vote_d".
     */
    public static final int vote_bar = 2131363300;
    public static final int vote_bar_down = 2131363301;
    public static final int vote_bar_down_text = 2131363302;
    public static final int vote_bar_text_layout = 2131363303;
    public static final int vote_bar_up = 2131363304;
    public static final int vote_bar_up_text = 2131363305;
    public static final int vote_down = 2131363306;
    public static final int vote_down_count = 2131363307;
    public static final int vote_down_image = 2131363308;
    public static final int vote_root_view = 2131363309;
    public static final int vote_up = 2131363310;
    public static final int vote_up_count = 2131363311;
    public static final int vote_up_image = 2131363312;
    /**
     * webView (…313), web_view (…314) and webview (…316) are three distinct ids, ordered 'V' < '_'
     * < 'v'. A lookup with the wrong spelling compiles but targets another view.
     */
    public static final int webView = 2131363313;
    public static final int web_view = 2131363314;
    public static final int webview = 2131363316;
    public static final int wide = 2131363317;
    public static final int withText = 2131363324;
    public static final int wrap_content = 2131363325;
    public static final int write_comment = 2131363326;
    /**
     * This is the largest value in the file, 2131363327. The full band from ALT (2131361792) spans
     * 1535. All values are positive and leave 2147483647 − 2131363327 = 16120320 of headroom below
     * Integer.MAX_VALUE, so arithmetic that adds more than that to an id would overflow int. New
     * constants must be compile-time literals to keep the inlining and switch-label behaviour
     * described above.
     */
    public static final int write_comment_avatar = 2131363327;
}
