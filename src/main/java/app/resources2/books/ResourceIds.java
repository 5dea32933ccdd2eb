package app.resources2.books;

/**
 * Drawable resource ids by name. Each is a compile-time constant that res/values/public.xml pins to
 * the same number, so it equals R.drawable.<name>.
 */
public final class ResourceIds {
    public static final int blank_cover = 2131230849;
}
