/*
 * Holds eight named int identifiers using each value from 2131623936 to 2131623943 once; base_menu
 * and my_library_edit_mode appear in reverse value order.
 */
package app.resources2;

public final class ViewIdResources {

    public static final int accounts_pick_photo = 2131623936;

    public static final int article_menu = 2131623937;
    public static final int article_view = 2131623938;
    public static final int article_view_9dots = 2131623939;

    public static final int my_library_edit_mode = 2131623941;
    public static final int base_menu = 2131623940;
    public static final int order = 2131623942;
    public static final int web_viewer = 2131623943;
}
