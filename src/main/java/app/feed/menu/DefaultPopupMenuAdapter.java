/*
 * A popup menu adapter using the base defaults: the light theme and layouts.
 */
package app.feed.menu;

import android.content.Context;

import java.util.List;

public class DefaultPopupMenuAdapter extends PopupMenuAdapter {
    public DefaultPopupMenuAdapter(Context context, List<PopupMenuItem> items) {
        super(context, items);
    }
}
