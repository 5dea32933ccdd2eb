/*
 * Gives Java code dimension ids as int constants, usable where a constant expression is required,
 * such as a switch case or an annotation value. The fields are in name order and their values
 * ascend, from 2131165184 to 2131165235.
 */
package app.resources2;

/**
 * Dimension resource ids by name. Each is a compile-time constant that res/values/public.xml pins
 * to the same number, so it equals R.dimen.<name>.
 */
public final class DimenRes {
    public static final int abc_action_bar_default_height_material = 2131165184;
    public static final int bookmark_thumbnail_date_size = 2131165185;
    public static final int default_padding = 2131165188;
    public static final int footer_button_container_height = 2131165195;
    public static final int publication_details_publication_cell_spacing = 2131165205;
    public static final int publication_details_publications_edge_padding = 2131165206;
    public static final int publication_details_publications_top_padding = 2131165207;
    /**
     * The publications_* entries from here to publications_title_small_font take consecutive ids,
     * 2131165208 through 2131165217.
     */
    public static final int publications_cell_corner_radius = 2131165208;
    public static final int publications_edge_padding = 2131165209;
    public static final int publications_publication_cell_height = 2131165210;
    public static final int publications_publication_cell_spacing = 2131165211;
    public static final int publications_publication_cell_width = 2131165212;
    public static final int publications_title_large_font = 2131165213;
    /**
     * This has the same value as app.resources.DimenRes.publications_title_offset_x, so the two
     * must change together to keep naming one resource.
     */
    public static final int publications_title_offset_x = 2131165214;
    public static final int publications_title_offset_y = 2131165215;
    public static final int publications_title_padding_right = 2131165216;
    public static final int publications_title_small_font = 2131165217;
    public static final int search_header_list_item_height = 2131165218;
    public static final int thumbnail_control_bar_height = 2131165230;
    public static final int thumbnail_control_bar_title_only_height = 2131165231;
    public static final int thumbnail_control_bar_top_margin = 2131165232;
    public static final int thumbnail_date_only_text_height = 2131165233;
    public static final int trial_banner_item_width = 2131165235;
}
