package app.shared.common.core.res;

/**
 * Attribute resource ids by name. Each is a compile-time constant that res/values/public.xml pins
 * to the same number, so it equals R.attr.<name>.
 */
public final class AttrIds {
    public static final int selectableItemBackgroundBorderless = 2130771972;
}
