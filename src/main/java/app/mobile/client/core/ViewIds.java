/*
 * Because each id is a static final int set from a literal, Java inlines it into every class that
 * reads it, and it can serve as a switch case label. A class built against one number keeps that
 * number until it is recompiled, so a change to the matching entry in res/values/public.xml has to
 * go together with a rebuild of every class that uses these names.
 */
package app.mobile.client.core;

/**
 * View id resource ids by name. Each is a compile-time constant that res/values/public.xml pins to
 * the same number, so it equals R.id.<name>.
 */
public final class ViewIds {
    public static final int add_opinion_icon = 2131361862;
    public static final int articleFlowSearchView = 2131361880;
    public static final int bottom = 2131361965;
    public static final int description = 2131362151;
    public static final int homeIcon = 2131362290;
    public static final int list = 2131362379;
    public static final int menu = 2131362418;
    public static final int page_preview_2 = 2131362603;
    public static final int searchTintParent = 2131362837;
    public static final int show_original = 2131362892;
    public static final int swipe_container = 2131362999;
    public static final int title_current_position = 2131363105;
    public static final int toolbar = 2131363121;
    public static final int toolbarBackgroundView = 2131363122;
    public static final int toolbar_spinner = 2131363142;
    public static final int toolbar_text = 2131363144;
    public static final int toolbar_toc = 2131363148;
    public static final int tools_font = 2131363153;
    public static final int tools_listen = 2131363155;
    public static final int translated_info = 2131363182;
    public static final int translated_into = 2131363183;
    public static final int translation_disclaimer = 2131363184;
}
