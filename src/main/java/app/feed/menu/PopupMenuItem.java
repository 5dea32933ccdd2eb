/*
 * Plain data for one popup menu row, read by PopupMenuAdapter to pick a layout, bind text and
 * icons, and wire clicks. type selects the row kind: 1 is a header, 2 is a spacer, and other
 * values are regular rows, with 0 being the value the checked adapter styles. The constructors
 * fill the common fields for rows driven by a listener or by an action.
 */
package app.feed.menu;

import android.graphics.Bitmap;
import android.view.View;

public class PopupMenuItem {

    public int type;
    public String title;
    public String contentDescription;
    public int iconRes;
    public String countText;
    public PopupAction action;
    public ActionListener actionListener;
    public RowClickListener rowClickListener;
    public RowClickListener rightClickListener;
    public boolean checked = false;
    public boolean enabled = true;
    public boolean highlighted = false;
    /**
     * Applied by the adapter only when greater than zero.
     */
    public int backgroundRes;
    /**
     * Zero means the adapter's default item layout is used.
     */
    public int layoutRes;
    public Bitmap iconBitmap;
    public boolean clearTint;
    /**
     * A color resource id. Zero keeps the default white or grey icon color.
     */
    public int tintColor;
    public Object tag;

    public PopupMenuItem() {
    }

    public PopupMenuItem(int type, int iconRes, String title, String countText,
                         RowClickListener rowClickListener) {
        this.type = type;
        this.iconRes = iconRes;
        this.title = title;
        this.countText = countText;
        this.rowClickListener = rowClickListener;
    }

    public PopupMenuItem(int type, int iconRes, String title, PopupAction action) {
        this.type = type;
        this.iconRes = iconRes;
        this.title = title;
        this.action = action;
    }

    public PopupMenuItem(int type, int iconRes, String title, String countText, boolean checked,
                         RowClickListener rowClickListener) {
        // Delegates to the listener constructor, then sets the checked flag that the adapter uses
        // for the row's activated state.
        this(type, iconRes, title, countText, rowClickListener);
        this.checked = checked;
    }

    public interface RowClickListener {
        public void onClick(View view, PopupMenuItem item, int index);
    }

    public interface ActionListener {
        public void onClick(View view);
    }

}
