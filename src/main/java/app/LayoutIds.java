package app;

/**
 * Layout resource ids by name. Each is a compile-time constant that res/values/public.xml pins to
 * the same number, so it equals R.layout.<name>.
 */
public final class LayoutIds {
    public static final int opinion_listview_item = 2131558509;
}
