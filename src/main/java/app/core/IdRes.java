/*
 * Holds fixed integer identifiers, one constant per named entry, whose values ascend in
 * declaration order for lookups elsewhere.
 */
package app.core;

public final class IdRes {
    public static final int accounts_pick_photo = 2131623936;
    public static final int article_menu = 2131623937;
    public static final int article_view = 2131623938;
    public static final int article_view_9dots = 2131623939;
    public static final int base_menu = 2131623940;
    public static final int web_viewer = 2131623943;
}
