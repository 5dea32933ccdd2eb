/*
 * Produces one page's thumbnail at pageWidth on a worker, hands it to the inherited callback, then
 * posts onFinished to the main thread handler. An existing cache file is decoded directly;
 * otherwise PageThumbnails.getOrRenderThumbnail runs with caching enabled, rendering from the
 * document when one is set or else from the page archive.
 */
package app.pdf.thumbnail;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import ep.odyssey.PdfDocument;

import app.issue.page.ImageSize;
import app.library.item.LibraryItem;
import app.util2.AppUtils;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

public class ThumbnailTask2 extends LoadPageThumbnailTask {

	// posted on the main thread handler once the thumbnail has been handed over
	public final Runnable onFinished; 
	
	/**
	 * @param pageWidth contains desired width
	 */
	public ThumbnailTask2(PdfDocument doc, ImageView v, LibraryItem page, int pageIndex, int pageWidth, Runnable onFinished)
	{
		super(doc, v, page, pageIndex, pageWidth);
		this.onFinished = onFinished;		
	}
	
	@Override
	public void run() {
		Bitmap bmp = null;

		// Pages without an article list skip all work, but the callback still receives null and
		// onFinished still runs.
		if (page.articleIdList != null) 
		{
            // The boolean picks one of two cache file variants. The second is tried only when
            // there is no document and the first is missing.
            File cacheFile = page.buildImageFile("thumbnail_toc", true, pageNumber, 0, 0);

            if(document == null && !cacheFile.exists()) // no document, fall back to the other thumbnail file
                cacheFile = page.buildImageFile("thumbnail_toc", false, pageNumber, 0, 0);

            // An existing file is decoded as is, with no check of its size against pageWidth.
            if(cacheFile.exists())
                bmp = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
            else
            {
                ImageSize dim = page.articleIdList.getPage(pageNumber).bounds;
                // The height follows the page bounds: 600x800 with pageWidth 150 gives 150*800/600
                // = 200.
                int reqHeight = (int) (pageWidth * dim.height / dim.width);

                PageThumbnails.RenderOptions options = new PageThumbnails.RenderOptions();
                options.cacheEnabled = true; // read and keep the cached file

                ZipFile zip = null;
                try {
                    options.document = document; // how to render thumbnails, from document or from archive
                    if(options.document == null)
                        zip = new ZipFile(page.getPagesDir());
                    // The archive is opened only when there is no document and is closed in
                    // finally. Any failure leaves bmp null.
                    bmp = PageThumbnails.getOrRenderThumbnail(cacheFile, page, pageNumber, zip, pageWidth, reqHeight, options);
                }
                catch (Throwable ex) {
                    ex.printStackTrace();
                }
                finally {
                    try {
                        if(zip != null)
                            zip.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
		}

		// Called even when bmp is null, so the callback must accept a missing thumbnail.
		callback.setBitmap(bmp);

		AppUtils.getMainHandler().post(onFinished);
	}
	
}
