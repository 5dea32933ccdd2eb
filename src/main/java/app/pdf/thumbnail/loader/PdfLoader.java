/*
 * Turns any PdfModel into Glide load data. The page spec object becomes the cache key, and a
 * PdfFetcher renders that page at the requested width and height.
 */
package app.pdf.thumbnail.loader;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;

public class PdfLoader implements ModelLoader<PdfModel, java.io.InputStream> {
    @Override
    public ModelLoader.LoadData<java.io.InputStream> buildLoadData(PdfModel model, int width, int height, Options options) {
        return new ModelLoader.LoadData<>(new com.bumptech.glide.signature.ObjectKey(model.pageSpec), new PdfFetcher(model, width, height));
    }

    @Override
    public boolean handles(PdfModel model) {
        return true;
    }
}
