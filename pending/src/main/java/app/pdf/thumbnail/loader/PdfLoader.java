package app.pdf.thumbnail.loader;

import i.d.a.o.g;
import i.d.a.o.n.n;

public class PdfLoader implements n<PdfModel, java.io.InputStream> {
    @Override
    public n.a<java.io.InputStream> a(PdfModel model, int width, int height, g options) {
        // Only the page spec forms the key; the requested size goes only to the fetcher.
        return new n.a<>(new i.d.a.t.b(model.pageSpec), new PdfFetcher(model, width, height));
    }

    @Override
    public boolean a(PdfModel model) {
        return true;
    }
}
