/*
 * Holds three int font identifiers; roboto_medium goes to ResourcesCompat.getFont for thumbnail
 * title text.
 */
package app.resources2;

public final class FontResources {

    public static final int roboto_light = 2131296257;

    public static final int roboto_medium = 2131296258;

    public static final int merriweather_regular = 2131296256;
}
