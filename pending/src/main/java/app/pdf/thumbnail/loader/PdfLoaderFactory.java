package app.pdf.thumbnail.loader;

import i.d.a.o.n.n;
import i.d.a.o.n.o;
import i.d.a.o.n.r;

public class PdfLoaderFactory implements o<PdfModel, java.io.InputStream> {
  @Override
  public n<PdfModel, java.io.InputStream> a(r multiFactory) {
    // The multi-factory is not used; each call returns a new loader.
    return new PdfLoader();
  }
}
