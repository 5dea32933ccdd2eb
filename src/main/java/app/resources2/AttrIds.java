package app.resources2;

/**
 * Attribute resource ids by name. Each is a compile-time constant that res/values/public.xml pins
 * to the same number, so it equals R.attr.<name>.
 */
public final class AttrIds {
    public static final int colorTintPrimary = 2130771969;
}
