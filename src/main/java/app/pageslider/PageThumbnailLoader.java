/*
 * Acts as an RxJava Single source that makes sure one page's slider thumbnail exists on disk
 * before the page is emitted. The thumbnail file comes from the page's library item. Only when
 * that file is empty is the page opened through the document cache and rendered. After a
 * successful load the page number goes into the controller's loadingPages set, which is updated
 * under its own lock.
 */
package app.pageslider;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.issue.page.Page;
import app.library.item.LibraryItem;
import app.pdf.PdfDocumentController;
import app.pdf.thumbnail.PageThumbnails;

import ep.odyssey.PdfDocument;

import java.io.File;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

/**
 * Loads one page's thumbnail file at the slider item height, rendering it from the PDF when the
 * file is empty. Any failure is logged and swallowed, and the finally block still calls
 * emitter.onSuccess(page) whenever the emitter is not disposed.
 */
public class PageThumbnailLoader implements SingleOnSubscribe<Page> {

    public final PageSliderController sliderData;
    public final PdfDocumentController documentCache;
    public final Page page;

    public PageThumbnailLoader(PageSliderController sliderData, Page page, PdfDocumentController documentCache) {
        this.sliderData = sliderData;
        this.page = page;
        this.documentCache = documentCache;
    }

    @Override
    public void subscribe(SingleEmitter<Page> emitter) throws Exception {
        File file = null;
        try {
            LibraryItem libraryItem = page.spread.document;
            // This thumbnail is requested with true; once it has content, the file requested with
            // false is deleted below.
            file = libraryItem.getThumbnailFile(true, page.number, 0, sliderData.itemImageHeight);
            // An empty file means the thumbnail has not been written yet; if the emitter is
            // already disposed, no rendering happens at all.
            if (!emitter.isDisposed() && file.length() == 0) {
                LibraryItem li = page.spread.document;
                if (documentCache.hasPage(page.number)) {
                    PdfDocument document = documentCache.openDocument(page.number);
                    if (document != null) {

                        PageThumbnails.RenderOptions options = new PageThumbnails.RenderOptions();
                        options.saveScaled = true;
                        options.document = document;
                        options.decodeOptions = new BitmapFactory.Options();
                        // RGB_565 uses two bytes per pixel rather than the four of ARGB_8888.
                        options.decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;

                        // Disposal is checked again before rendering starts; the return still runs
                        // the finally block, which emits nothing once the emitter is disposed.
                        if (emitter.isDisposed()) {
                            return;
                        }

                        PageThumbnails.getOrRenderThumbnail(file, li, page.number, null, 0, sliderData.itemImageHeight, options);

                        if (file.length() == 0) {
                            //try again;
                            long oneSecond = 3 * 1000;
                            boolean retry = true;
                            try {
                                while (oneSecond > 0) {
                                    if (emitter.isDisposed()) {
                                        retry = false;
                                        break;
                                    }
                                    Thread.sleep(1);
                                    oneSecond -= 1;
                                }
                            } catch (Throwable ex) {
                                retry = false;
                            }
                            if (!retry || emitter.isDisposed()) {
                                return;
                            }

                            PageThumbnails.getOrRenderThumbnail(file, li, page.number, null, 0, sliderData.itemImageHeight, options);
                        }

                        // After the new thumbnail has content, the file requested with false is
                        // removed, so only one copy stays on disk.
                        if (file.length() > 0) {
                            File oldFile = li.getThumbnailFile(false, page.number, 0, sliderData.itemImageHeight);
                            if (oldFile != null && oldFile.exists()) {
                                oldFile.delete();
                            }
                        }
                    }
                }

            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        } finally {
            // Runs on every path, including early returns and caught errors, so a live subscriber
            // gets one onSuccess with the page; only a non-empty file marks the page as loaded.
            if (!emitter.isDisposed()) {
                if (file != null && file.length() > 0) {
                    synchronized (sliderData.loadingPages) {
                        sliderData.loadingPages.add(page.number);
                    }
                }
                emitter.onSuccess(page);
            }
        }
    }
}
