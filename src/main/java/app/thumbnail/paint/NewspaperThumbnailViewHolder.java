/*
 * A page holder whose bind only calls clearThumbnail on its NewspaperThumbnailView.
 */
package app.thumbnail.paint;

import android.view.View;

import com.evsanor.pressreader.android.thumbnail.NewspaperThumbnailView;

import app.publications.flow.PageViewHolder;

public class NewspaperThumbnailViewHolder extends PageViewHolder {

    public NewspaperThumbnailViewHolder(View view) {
        super(view);
    }

    @Override
    public void bind() {
        // The held view must be a NewspaperThumbnailView, or this cast throws ClassCastException.
        NewspaperThumbnailView tnView = (NewspaperThumbnailView) view;
        tnView.clearThumbnail();
    }
}
