/*
 * Renders one PDF page into a bitmap and hands it to Glide as a PNG byte stream. The constructor
 * fixes the output size, falling back to the page bounds. loadData runs on the calling thread: it
 * opens the document through the model's controller, renders the page with separate x and y
 * scales, then gives the callback either the encoded stream or a failure.
 */
package app.pdf.thumbnail.loader;

import android.graphics.Bitmap;

import ep.odyssey.PdfDocument;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/** PDF thumbnail/image data fetcher */
public class PdfFetcher implements DataFetcher<java.io.InputStream> {
  public final int width;
  public final int height;
  public final PdfModel model;

  public PdfFetcher(PdfModel model, int width, int height) {
    this.model = model;

    // Glide may pass non-positive sizes, such as its original-size marker; these fall back to the
    // page bounds, truncated to int.
    if (width > 0)
      this.width = width;
    else
      this.width = (int) model.pageSpec.bounds.width;

    if (height > 0)
      this.height = height;
    else
      this.height = (int) model.pageSpec.bounds.height;
  }

  @Override
  public void loadData(Priority priority, DataFetcher.DataCallback<? super java.io.InputStream> callback) {
    final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

    float scaleX = 1f;
    float scaleY = 1f;

    if (model.pageSpec.issue != null) {
      int imageWidth =  model.pageSpec.issue.width != 0 ? model.pageSpec.issue.width : (int) model.pageSpec.bounds.width;
      int imageHeight = model.pageSpec.issue.height != 0 ? model.pageSpec.issue.height : (int) model.pageSpec.bounds.height;
      // Maps the issue's image size onto the target. For example, a width of 300 over an issue
      // width of 600 gives scaleX 0.5. With no issue, both scales stay 1.
      scaleX = 1f * width / imageWidth;
      scaleY = 1f * height / imageHeight;
    }

    PdfDocument doc = model.documentProvider.openDocument(model.pageSpec.number);

    boolean success = doc != null;
    // The && short-circuit skips rendering when no document was opened.
    success = success && doc.renderPageToBitmap(bitmap, model.pageSpec.number, scaleX, scaleY);

    if (success) {
      ByteArrayOutputStream stream = new ByteArrayOutputStream();
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
      callback.onDataReady(new ByteArrayInputStream(stream.toByteArray()));
    } else {
      callback.onLoadFailed(new RuntimeException("PDF Rendering failed"));
    }
  }

  // Nothing to release.
  @Override
  public void cleanup() {

  }

  @Override
  public void cancel() {

  }

  @Override
  public Class<java.io.InputStream> getDataClass() {
    return java.io.InputStream.class;
  }

  @Override
  public com.bumptech.glide.load.DataSource getDataSource() {
    return com.bumptech.glide.load.DataSource.LOCAL;
  }
}
