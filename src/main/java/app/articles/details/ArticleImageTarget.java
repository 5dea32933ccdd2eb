/*
 * Loads a Glide bitmap into the article details header as the source logo, replacing the source
 * title text. When the image is ready, the bitmap is wrapped in a BitmapDrawable, set as the
 * bottom compound drawable of sourceTitle, and the title text is cleared.
 */
package app.articles.details;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class ArticleImageTarget extends SimpleTarget {
    public final ArticleDetailsView detailsView;

    public ArticleImageTarget(ArticleDetailsView view) {
        this.detailsView = view;
    }

    @Override
    public void onResourceReady(Object resource, Transition transition) {
        // resource must be a Bitmap; any other type fails this cast with a ClassCastException.
        Bitmap bitmap = (Bitmap) resource;
        // Resources are taken from toolbarTitle so the drawable scales with that view's display
        // density.
        Resources resources = this.detailsView.toolbarTitle.getResources();
        this.detailsView.sourceTitle.setCompoundDrawablesWithIntrinsicBounds((Drawable) null, (Drawable) null, (Drawable) null, new BitmapDrawable(resources, bitmap));
        this.detailsView.sourceTitle.setText(null);
        // Resets the source title margin to 0 once the image replaces the text.
        ArticleDetailsView.applySourceTitleMargin(this.detailsView, 0);
    }
}
