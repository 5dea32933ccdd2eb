package app.pdf.thumbnail;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import app.util2.AppUtils;

/**
 * Loads a page preview from the image server into its view and then posts onFinished; a failed
 * load leaves the view empty, and onFinished still runs.
 */
public class PreviewRequest extends ThumbnailTask {

    public final String url;
    public final Runnable onFinished;

    public PreviewRequest(ImageView view, String url, Runnable onFinished) {
        super("PreviewRequest");
        target.bind(view, url, true);
        this.url = url;
        this.onFinished = onFinished;
    }

    @Override
    public void run() {
        Bitmap bmp = null;
        ImageView view = (ImageView) target.view.get();
        if (view != null && isActive()) {
            try {
                bmp = Glide.with(view.getContext().getApplicationContext()).asBitmap().load(url).submit().get();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        callback.setBitmap(bmp);
        AppUtils.getMainHandler().post(onFinished);
    }
}
