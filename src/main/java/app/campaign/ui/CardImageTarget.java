/*
 * Glide target that receives the full cover for a FavoriteCardHolder, records the cover's size if
 * the card has none yet, and shows the image in the holder's image switcher.
 */
package app.campaign.ui;

import android.graphics.drawable.Drawable;

import com.evsanor.pressreader.android.reading.seltanix.views.animatedimage.AnimatedImageSwitcher;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class CardImageTarget extends SimpleTarget {

    public final FavoriteCardHolder holder;

    public final boolean animated;

    public CardImageTarget(FavoriteCardHolder holder, boolean animated) {
        super();
        this.holder = holder;
        this.animated = animated;
    }

    @Override
    public void onResourceReady(Object resource, Transition transition) {
        final Drawable source = (Drawable) resource;
        if (source == null) {
            return;
        }

        // The size is set only while it is still unknown, so if PlaceholderSizeTarget already
        // measured the cover, this larger image does not change the layout.
        if (holder.imageBounds.width() == 0 || holder.imageBounds.height() == 0) {
            holder.imageBounds.right = source.getIntrinsicWidth();
            holder.imageBounds.bottom = source.getIntrinsicHeight();

            this.holder.updateLayout();
        }


        if (animated) {
            holder.imageSwitcher.setDrawableAnimated(source);
        } else {
            // Without animation the drawable is set at once, and startAnimation is posted to the
            // view's message queue so it runs after this callback returns.
            holder.imageSwitcher.setDrawable(source);
            AnimatedImageSwitcher v = holder.imageSwitcher;
            v.post( () ->
                    v.startAnimation()
            );
        }
    }
}
