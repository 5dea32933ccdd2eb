package app.resources;

/**
 * Animation resource ids by name. Each is a compile-time constant that res/values/public.xml pins
 * to the same number, so it equals R.anim.<name>.
 */
public final class AnimIds {
    public static final int slide_left_in = 2130968577;
    public static final int slide_left_out = 2130968578;
}
