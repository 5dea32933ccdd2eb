/*
 * Creates a new PdfLoader, which has no fields, for each Glide build request, so teardown has
 * nothing to release.
 */
package app.pdf.thumbnail.loader;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

public class PdfLoaderFactory implements ModelLoaderFactory<PdfModel, java.io.InputStream> {
  @Override
  public ModelLoader<PdfModel, java.io.InputStream> build(MultiModelLoaderFactory multiFactory) {
    return new PdfLoader();
  }

  @Override
  public void teardown() {
  }
}
