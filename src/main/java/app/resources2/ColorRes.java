package app.resources2;

/**
 * Colour resource ids by name. Each is a compile-time constant that res/values/public.xml pins to
 * the same number, so it equals R.color.<name>.
 */
public final class ColorRes {
    public static final int grey_1 = 2131099654;
    public static final int grey_dark = 2131099659;
    public static final int menu_list_item_text_disabled = 2131099662;
    public static final int newspaper_item_tint = 2131099667;
    public static final int newspaper_item_view_title_bg = 2131099668;
    public static final int newspaper_item_view_title_bg_border = 2131099669;
    public static final int pressreader_main_green = 2131099671;
    public static final int viewcontroller_bg = 2131099678;
}
