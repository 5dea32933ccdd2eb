package app.pdf.thumbnail.loader;

import app.issue.page.Page;
import app.pdf.PdfDocumentController;

/**
 * Pairs the controller that opens the document with the page to render. The page spec is
 * dereferenced in equals and hashCode, so it may not be null.
 */
public class PdfModel {
  public final PdfDocumentController documentProvider;
  public final Page pageSpec;

  public PdfModel(PdfDocumentController documentProvider, Page pageSpec) {
    this.documentProvider = documentProvider;
    this.pageSpec = pageSpec;
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof PdfModel))
      return false;

    // Equality is based only on the page spec; the document provider is not compared.
    return pageSpec.equals(((PdfModel) obj).pageSpec);
  }

  @Override
  public int hashCode() {
    return (pageSpec.hashCode() + 527) * 31 + 2;
  }
}
