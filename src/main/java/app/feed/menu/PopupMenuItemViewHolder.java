/*
 * Looks up a popup row's icon, title, count and right-image views once and keeps them in final
 * fields, hiding the count and the right-image container at creation. Any view missing from the
 * layout leaves its field null, so callers must check before use.
 */
package app.feed.menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.ResourceIds2;

public class PopupMenuItemViewHolder {
    public final ImageView iconView;
    public final TextView titleView;
    public final TextView countView;
    public final View rightContainer;
    public final ImageView rightIconView;
    public final View rootView;

    public PopupMenuItemViewHolder(View view) {
        this.rootView = view;

        iconView = view.findViewById(ResourceIds2.image);
        titleView = view.findViewById(ResourceIds2.title);
        countView = view.findViewById(ResourceIds2.count);
        if (countView != null) {
            countView.setVisibility(View.GONE);
        }
        rightIconView = view.findViewById(ResourceIds2.imageRight);
        rightContainer = view.findViewById(ResourceIds2.imageRightParent);
        if (rightContainer != null) {
            rightContainer.setVisibility(View.GONE);
        }
    }
}
