/*
 * Dismiss listener for a comment's image gallery dialog. It keeps the gallery it was built with,
 * and dismissing does nothing further.
 */
package app.collections.adapter;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.reading.simple.ArticleGallery;

public class GalleryDismissListener implements DialogInterface.OnDismissListener {
    public final ArticleGallery gallery;

    public GalleryDismissListener(CommentThreadAdapter.CommentHolder holder, ArticleGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
    }

}
