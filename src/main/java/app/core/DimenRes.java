/*
 * The fields are dimension resource ids, not sizes. A measurement comes from passing one to
 * Resources.getDimension or getDimensionPixelSize, which resolves it for the current screen
 * configuration. As static final ints set from literals, their numbers are copied into each class
 * that reads them at compile time. A changed value takes effect only where those classes are
 * rebuilt.
 */
package app.core;

/**
 * Dimension resource ids by name. Each is a compile-time constant that res/values/public.xml pins
 * to the same number, so it equals R.dimen.<name>.
 */
public final class DimenRes {
    public static final int abc_action_bar_default_height_material = 2131165184;
    public static final int bottom_sheet_width = 2131165186;
    public static final int bubble_text_size = 2131165187;
    public static final int dialog_width = 2131165189;
    public static final int feed_horizontal_margin = 2131165190;
    public static final int feed_item_padding_tablet = 2131165191;
    public static final int feed_related_spacing = 2131165192;
    public static final int feed_source_masthead_height = 2131165193;
    public static final int feed_source_max_icon_width = 2131165194;
    public static final int keyline_1 = 2131165196;
    public static final int menu_list_item_width = 2131165198;
    public static final int newspaper_view_navigation_bottom_height = 2131165200;
    public static final int newspaper_view_navigation_top_height = 2131165201;
    public static final int section_header_font = 2131165219;
    public static final int section_header_font_large = 2131165220;
    public static final int section_header_padding_bottom = 2131165221;
    public static final int slider_item_image_height = 2131165227;
    public static final int slider_item_padding = 2131165228;
}
