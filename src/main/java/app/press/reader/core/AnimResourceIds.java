package app.press.reader.core;

/**
 * Animation resource ids by name. Each is a compile-time constant that res/values/public.xml pins
 * to the same number, so it equals R.anim.<name>.
 */
public final class AnimResourceIds {
    public static final int popup_out_scale = 2130968576;
    public static final int slide_left_in = 2130968577;
    public static final int slide_left_out = 2130968578;
    public static final int slide_right_in = 2130968579;
    public static final int slide_right_out = 2130968580;
}
