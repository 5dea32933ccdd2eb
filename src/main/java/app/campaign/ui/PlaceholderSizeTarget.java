/*
 * Receives the small probe image that FavoriteCardHolder.loadCover requests while the cover size
 * is unknown; the drawable itself is never displayed.
 */
package app.campaign.ui;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

// Records the cover's intrinsic size so the card layout can be computed.
public class PlaceholderSizeTarget extends SimpleTarget {

    public final FavoriteCardHolder holder;

    public PlaceholderSizeTarget(FavoriteCardHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public void onResourceReady(Object resource, Transition transition) {
        final Drawable source = (Drawable) resource;
        if (source == null) {
            return;
        }

        // Whichever of this target and CardImageTarget arrives first sets the size, and a later
        // arrival leaves the size and layout alone.
        if (holder.imageBounds.width() == 0 || holder.imageBounds.height() == 0) {
            holder.imageBounds.right = source.getIntrinsicWidth();
            holder.imageBounds.bottom = source.getIntrinsicHeight();

            this.holder.updateLayout();
        }
    }
}
