/*
 * A menu item for saving to a collection. It uses a two-line layout that adds a subtitle, and its
 * icon and tint follow a checked state.
 */
package app.feed.menu;

import android.util.TypedValue;

import app.core.AttrRes;
import app.core.ColorRes;
import app.core.DrawableIds;
import app.core.LayoutRes;
import app.core.StringResourceIds;
import app.di.providers.PressApp;

public class BookmarkMenuItem extends PopupMenuItem {
    public String subtitle;

    public BookmarkMenuItem(int type, int iconRes, String title, String subtitle, PopupAction action) {
        super(type, iconRes, title, action);
        this.layoutRes = LayoutRes.menu_list_item_two_line;
        this.tintColor = ColorRes.menu_list_tint_light;
        this.subtitle = subtitle;
        // Read from the app-wide context, so the app instance must be set up before an item is
        // built.
        this.contentDescription = PressApp.instance.context.getResources().getString(StringResourceIds.save_to_collection);
    }

    public void updateBookmarkState(boolean checked) {
        TypedValue themeColor = new TypedValue();
        // If the theme attribute holds a literal color instead of a resource reference, resourceId
        // is 0, and PopupMenuAdapter then skips the custom tint for unchecked items.
        PressApp.instance.context.getTheme().resolveAttribute(AttrRes.colorTintPrimary, themeColor, true);
        iconRes = checked ? DrawableIds.ic_bookmark_filled : DrawableIds.ic_bookmark;
        // Unchecked uses the resource id of colorTintPrimary resolved from the app theme.
        tintColor = checked ? ColorRes.pressreader_main_green : themeColor.resourceId;
    }
}
