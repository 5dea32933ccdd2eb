package app.client.mobile.core;

/**
 * Animation resource ids by name. Each is a compile-time constant that res/values/public.xml pins
 * to the same number, so it equals R.anim.<name>.
 */
public final class AnimRes {
    public static final int popup_out_scale = 2130968576;
}
