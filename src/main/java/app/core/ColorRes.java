/*
 * The fields are colour resource ids, not ARGB values. A colour comes from passing one to
 * Resources.getColor or ContextCompat.getColor, so transparent is an id and not zero. Because each
 * field is a static final int set from a literal, javac copies the number into every class that
 * reads it. A changed value only reaches classes that are recompiled. The literals also let the
 * ids serve as switch case labels. pressreader_main_green and white hold the same numbers as the
 * fields of the same names in the accounts ColorIds.
 */
package app.core;

/**
 * Colour resource ids by name. Each is a compile-time constant that res/values/public.xml pins to
 * the same number, so it equals R.color.<name>.
 */
public final class ColorRes {
    public static final int black = 2131099648;
    public static final int comment_bubble_hate = 2131099649;
    public static final int comment_bubble_like = 2131099650;
    public static final int comment_hate = 2131099651;
    public static final int comment_like = 2131099652;
    public static final int green = 2131099653;
    public static final int grey_1 = 2131099654;
    public static final int grey_10 = 2131099655;
    public static final int grey_15 = 2131099656;
    public static final int grey_2 = 2131099657;
    public static final int grey_9 = 2131099658;
    public static final int grey_light = 2131099660;
    public static final int grey_light_7 = 2131099661;
    public static final int menu_list_tint_light = 2131099663;
    public static final int navigation_bar_button_active = 2131099664;
    public static final int navigation_bar_button_inactive = 2131099665;
    public static final int newspaper_item_view_title_bg = 2131099668;
    public static final int premium_confirmation_logo_color_filter = 2131099670;
    public static final int pressreader_main_green = 2131099671;
    public static final int red = 2131099672;
    public static final int tags_panel_text_color = 2131099674;
    public static final int transparent = 2131099677;
    public static final int white = 2131099679;
}
