package app.reader.core.main;

/**
 * View id resource ids by name. Each is a compile-time constant that res/values/public.xml pins to
 * the same number, so it equals R.id.<name>.
 */
public final class ResourceIds {
    public static final int avatar = 2131361925;
    public static final int contentView = 2131362107;
    public static final int divider = 2131362176;
    public static final int imageParent = 2131362326;
    public static final int title = 2131363092;
}
