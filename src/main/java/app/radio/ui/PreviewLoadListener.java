/*
 * Glide listener for an article preview: on a failed load it shows the text tile in place of the
 * image view, which it hides; successful loads change nothing here.
 */
package app.radio.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class PreviewLoadListener implements RequestListener<Drawable> {

    public final ImageView imageView;

    public final TextView tileView;

    public PreviewLoadListener(RadioViewController controller, TextView tile, ImageView image) {

        this.tileView = tile;
        this.imageView = image;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        this.tileView.setVisibility(View.VISIBLE);
        this.imageView.setVisibility(View.GONE);
        // Returning false, here and in onResourceReady, leaves Glide to pass the failure or the
        // resource on to the target as usual.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }
}
