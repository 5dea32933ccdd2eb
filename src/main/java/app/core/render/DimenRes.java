package app.core.render;

/**
 * Dimension resource ids by name. Each is a compile-time constant that res/values/public.xml pins
 * to the same number, so it equals R.dimen.<name>.
 */
public final class DimenRes {
    public static final int slider_compact_item_image_height = 2131165225;
    public static final int slider_compact_item_width = 2131165226;
    public static final int slider_item_image_height = 2131165227;
    public static final int slider_item_width = 2131165229;
}
