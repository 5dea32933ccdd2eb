package app.resources;

/**
 * Dimension resource ids by name. Each is a compile-time constant that res/values/public.xml pins
 * to the same number, so it equals R.dimen.<name>.
 */
public final class DimenResources {
    public static final int dialog_width = 2131165189;
    public static final int settings_block_bottom_margin = 2131165222;
    public static final int settings_block_horizontal_padding = 2131165223;
    public static final int settings_property_big_name_size = 2131165224;
}
