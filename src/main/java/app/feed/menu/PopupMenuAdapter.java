/*
 * Builds popup menu rows from PopupMenuItem objects, binding each one to views looked up by id.
 * getView picks a row kind by item.type: 1 inflates a header, 2 returns a small spacer, and any
 * other value is a regular row. A regular row reuses convertView when its id matches the needed
 * layout. It either hands the view to the item's actionListener or gets its icon, title, count and
 * right icon bound here, then receives click handlers, enabled state and a content description.
 * Subclasses can change the theme and the two default layouts and post-process the returned view.
 */
package app.feed.menu;

import android.content.Context;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.article.util.ArticleUtils;
import app.core.ColorRes;
import app.core.LayoutRes;
import app.core.ResourceIds2;
import app.core.StyleRes;
import app.util.StringUtils;

import java.util.List;

public class PopupMenuAdapter extends BaseAdapter {

    public final Context themedContext;
    /**
     * May be null, in which case getCount reports 0. getItem and getView assume a valid index.
     */
    public List<? extends PopupMenuItem> items;
    /**
     * Defaults for header and regular rows, which subclasses replace after construction.
     */
    public int headerLayoutRes = LayoutRes.menu_list_item_header_light;
    public int itemLayoutRes = LayoutRes.menu_list_item_light;

    public PopupMenuAdapter(Context context, List<PopupMenuItem> items) {
        this.themedContext = new ContextThemeWrapper(context, StyleRes.Theme_Pressreader_Light);
        this.items = items;
    }

    public PopupMenuAdapter(Context context, List<PopupMenuItem> items, int styleId) {
        this.themedContext = new ContextThemeWrapper(context, styleId);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PopupMenuItem item = items.get(position);

        // Clears the description from an earlier binding, since the view may be reused below.
        if (convertView != null) {
            // Remove previous content description
            convertView.setContentDescription(null);
        }

        // type 1: header row, type 2: footer spacer
        if (item.type == 1) {
            LayoutInflater layoutInflater = LayoutInflater.from(themedContext);
            // Headers are inflated fresh each time and never reuse convertView.
            View separator = layoutInflater.inflate(headerLayoutRes, parent, false);

            String headerText = item.title;

            TextView headerTextView = separator.findViewById(ResourceIds2.title);
            if (headerTextView != null) {
                // A null title hides the header text, leaving only the divider if there is one.
                if (headerText == null) {
                    headerTextView.setVisibility(View.GONE);
                } else {
                    headerTextView.setText(headerText);
                    headerTextView.setVisibility(View.VISIBLE);
                }
            }

            View dividerView = separator.findViewById(ResourceIds2.divider);
            if (dividerView != null) {
                // The divider is hidden only for a header at position 0, so a header at the top
                // has no line above it.
                dividerView.setVisibility(position != 0 ? View.VISIBLE : View.GONE);
            }
            return separator;
        } else if (item.type == 2) {
            LinearLayout footerLayout = new LinearLayout(themedContext);
            footerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    ArticleUtils.scaleToDensity(4)));
            return footerLayout;
        }

        // The item's own layoutRes wins over the adapter default when nonzero.
        int layoutRes = item.layoutRes != 0 ? item.layoutRes : itemLayoutRes;

        // Each inflated view gets its layout resource id as its view id, so a recycled view is
        // reused only if it came from the same layout. A spacer passed back in has no id and is
        // always replaced.
        if (convertView == null || convertView.getId() != layoutRes) {
            LayoutInflater layoutInflater = LayoutInflater.from(
                    new ContextThemeWrapper(themedContext, StyleRes.Theme_Pressreader));
            convertView = layoutInflater.inflate(layoutRes, parent, false);
            convertView.setId(layoutRes);
        }


        // Only positive ids are applied. Otherwise, the background stays as the view already has
        // it.
        if (item.backgroundRes > 0) {
            convertView.setBackgroundResource(item.backgroundRes);
        }

        convertView.setActivated(item.checked);

        // Only BookmarkMenuItem rows get a subtitle bound, and an empty subtitle hides its view.
        if (this.items.get(position) instanceof BookmarkMenuItem) {
            BookmarkMenuItem bookmarkMenuItem = (BookmarkMenuItem) this.items.get(position);
            TextView subtitleView = convertView.findViewById(ResourceIds2.subtitle);
            if (subtitleView != null) {
                subtitleView.setVisibility(TextUtils.isEmpty(bookmarkMenuItem.subtitle)
                        ? View.GONE : View.VISIBLE);
                subtitleView.setText(bookmarkMenuItem.subtitle);
            }
        }

        if (item.actionListener != null) {
            // An actionListener takes over content binding for the row, so the icon, title, count
            // and right-icon steps below are skipped. Click handlers, enabled state and the
            // description are still applied.
            item.actionListener.onClick(convertView);
        } else {
            ImageView imageView = convertView.findViewById(ResourceIds2.image);
            TextView titleView = convertView.findViewById(ResourceIds2.title);
            TextView countView = convertView.findViewById(ResourceIds2.count);
            if(countView != null) {
                countView.setVisibility(View.GONE);
            }
            ImageView imageRightView = convertView.findViewById(ResourceIds2.imageRight);
            View imageRightParent = convertView.findViewById(ResourceIds2.imageRightParent);
            if(imageRightParent != null) {
                imageRightParent.setVisibility(View.GONE);
            }


            if (imageView != null) {
                // The resource icon is set first and a bitmap replaces it when present. The color
                // filter set after this block replaces the one cleared here.
                imageView.setImageResource(item.iconRes);

                if (item.iconBitmap != null) {
                    imageView.setImageBitmap(item.iconBitmap);
                    imageView.clearColorFilter();
                }

                if (item.clearTint) {
                    imageView.setImageTintList(null);
                }

                // White for enabled items and grey when disabled. A nonzero tintColor then
                // overrides it, but only for enabled items, so a checked bookmark item shows its
                // green tint while a disabled item stays grey.
                imageView.setColorFilter(androidx.core.content.ContextCompat.getColor(themedContext,
                        item.enabled ? ColorRes.white: ColorRes.grey_1));

                if (item.tintColor != 0 && item.enabled) {
                    imageView.setColorFilter(androidx.core.content.ContextCompat.getColor(themedContext, item.tintColor));
                }

            }

            if (titleView != null) {
                titleView.setText(item.title);
                titleView.setTextColor(androidx.core.content.ContextCompat.getColor(themedContext, item.enabled ? ColorRes.white : ColorRes.grey_1));
            }

            if(countView != null) {
                countView.setText(item.countText);
                countView.setVisibility(TextUtils.isEmpty(item.countText) ? View.GONE : View.VISIBLE);
            }

            // The right icon is cleared and its container hidden on every binding. Layouts with
            // the right image must also contain the container, which is used here without a null
            // check. A click handler is attached only when rightClickListener is set.
            if(imageRightView != null) {
                imageRightView.setImageResource(0);
                imageRightParent.setVisibility(View.GONE);

                if(item.rightClickListener != null) {
                    imageRightParent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            item.rightClickListener.onClick(view, item, position);
                        }
                    });
                }
            }

        }

        // If both rowClickListener and action are set, the action handler is installed second and
        // replaces the row listener.
        if (item.rowClickListener != null) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    item.rowClickListener.onClick(view, item, position);
                }
            });
        }

        if (item.action != null) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    item.action.execute();
                }
            });
        }

        convertView.setEnabled(item.enabled);

        String description = !TextUtils.isEmpty(item.contentDescription) ? item.contentDescription : item.title;

        // Takes the content description, or the title when that is empty, and passes it to
        // StringUtils.newBuilder with a fixed "Popup" prefix. When both are empty, the row gets no
        // description.
        String popupDesc = !TextUtils.isEmpty(description) ?
                StringUtils.newBuilder("Popup", description) :
                null;
        convertView.setContentDescription(popupDesc);
        return convertView;
    }

}
