/*
 * Turns page images from a page archive, or a page of an open PDF document, into bitmaps and
 * cached thumbnail files. The archive holds each page as p<n>.jpg, p<n>.png or p<n>_bg.jpg, with
 * an optional p<n>_fg.png overlay, and every lookup tries these names in that order. decodeEntry
 * is the shared decoder; when the archive carries a manifest, it reads the entry into memory
 * through a SizedBufferedInputStream first. getOrRenderThumbnail tries the cache file, then the
 * document renderer, then the archive. It scales the result to the requested size through
 * scaleAndSave or createScaledBitmap, then writes a JPEG cache. Most failures are swallowed and
 * show up as null or partly filled results.
 */
package app.pdf.thumbnail;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import ep.odyssey.PdfDocument;

import app.article.util.ArticleUtils;
import app.io.stream.SizedBufferedInputStream;
import app.issue.page.ArticleIdList;
import app.issue.page.ImageSize;
import app.issue.page.Page;
import app.issue.page.annotation.Annotation;
import app.library.item.LibraryItem;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class PageThumbnails {

    /**
     * RGB_565 uses 2 bytes per pixel and has no alpha. Changing this constant affects PNG
     * backgrounds and foreground overlays in loadPageBitmaps, but not JPEG backgrounds, which use
     * the literal config.
     */
    public static final Bitmap.Config PREFERRED_CONFIG = Bitmap.Config.RGB_565;
    
    /**
     * @return background and optional foreground bitmap of the page, or null if the page has no image
     */
    public static Bitmap[] loadPageBitmaps(File zipFile, int page) {
        ZipFile zip = null;
        // Index 0 holds the background and index 1 the optional foreground overlay.
        Bitmap[] res = new Bitmap[2];

        try
        {
            // A null or missing file returns null before the archive is opened; the finally block
            // then has nothing to close.
            if(zipFile == null || !zipFile.exists())
                return null;

            zip = new ZipFile(zipFile);

            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            // Asks BitmapFactory for mutable bitmaps. The same options object is reused for the
            // foreground decode below, so both share these settings.
            opts.inMutable = true;

            ZipEntry entry = zip.getEntry("p" + page + ".jpg");

            if(entry == null) {
                entry = zip.getEntry("p" + page + ".png");
                if(entry == null) {
                    entry = zip.getEntry("p" + page + "_bg.jpg");
                    if(entry == null) return null;
                }
                else
                    opts.inPreferredConfig = PREFERRED_CONFIG;
            }

            // decodeEntry returns null on any failure, so res[0] can be null even though the array
            // itself is returned.
            res[0] = decodeEntry(zip, entry, opts);

            // see if there's foreground image
            entry = zip.getEntry("p" + page + "_fg.png");
            if(entry != null)
            {
                // Re-set because the background branch may have left the literal RGB_565 in place;
                // both values are currently the same.
                opts.inPreferredConfig = PREFERRED_CONFIG;
                res[1] = decodeEntry(zip, entry, opts);
            }
            else
                res[1] = null;


        } catch (Throwable e) {
        }
        finally {
            // The archive is closed on every path, including the early null returns inside the
            // try.
            try {
                if(zip != null)
                    zip.close();
            } catch (Throwable e) {}
        }

        // Also reached after a swallowed failure, so callers must check each element; a null array
        // means only a missing file or no background entry.
        return res;
    }

    /**
     * Decodes one named entry at RGB_565, without requesting mutability. A missing entry or any
     * failure, including failure to open the archive, yields null, and the archive is closed in
     * every case.
     */
    public static Bitmap loadEntryBitmap(File zipFile, String name) {
        ZipFile zip = null;

        try
        {
            zip = new ZipFile(zipFile);

            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPreferredConfig = Bitmap.Config.RGB_565;

            ZipEntry entry = zip.getEntry(name);
            if(entry == null)
                return null;

            return decodeEntry(zip, entry, opts);

        } catch (Throwable e) {
            return null;
        } finally {
            try {
                if(zip != null)
                    zip.close();
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Entries read through the keyed stream are buffered fully and decoded from memory,
     * plain entries are decoded straight from the stream.
     */
    public static Bitmap decodeEntry(ZipFile zip, ZipEntry entry, BitmapFactory.Options opts) {
        ByteArrayOutputStream bos = null;
        Bitmap bmp = null;

        BufferedInputStream bis = null;

        try
        {
            // A non-null manifest selects the buffered path. The manifest is read again on every
            // call, so decoding several entries reads it once per entry.
            byte[] manifest = ArticleUtils.readManifestBytes(zip);
            if(manifest == null)
            {
                bis = new BufferedInputStream(zip.getInputStream(entry), 65536);
                bmp = BitmapFactory.decodeStream(bis, null, opts);
            }
            else
            {
                // The manifest bytes go to SizedBufferedInputStream. The output is collected in 8
                // KB reads and decoded from the resulting array, so the whole entry sits in memory
                // before decoding.
                bis = new SizedBufferedInputStream(zip.getInputStream(entry), 65536, manifest);

                byte[] b = new byte[8192];
                bos = new ByteArrayOutputStream(8192);

                int n;
                // The > 0 test stops at end of stream (-1) and also on a zero-length read.
                while ((n = bis.read(b)) > 0) {
                    bos.write(b, 0, n);
                }
                byte[] data = bos.toByteArray();
                bmp = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            }
        } catch (Throwable e) {
        } finally {
            // bos is closed before bis. Any decoding failure leaves bmp null, and that null is
            // what callers receive.
            try {
                if(bos != null)
                    bos.close();

                if(bis != null)
                    bis.close();
            } catch (Throwable e) {}
        }

        return bmp;
    }

    // -------------------------------------------------
    // thumbnails
    // -------------------------------------------------

    /**
     * Bounds-only options holding the requested size; a missing dimension is derived
     * from the page's image size when it is known.
     */
    public static BitmapFactory.Options createDecodeOptions(LibraryItem pageItem, int page, int reqWidth, int reqHeight)
    {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // The page lookup runs only when a side is missing; with both sides given, they are copied
        // unchanged below.
        if(reqWidth <= 0 || reqHeight <= 0)
        {
            ArticleIdList articles = pageItem.articleIdList;
            // Without an article list, the raw request is copied below, including a zero or
            // negative side.
            if(articles != null)
            {
                Page articlePage = articles.getPage(page);
                if(articlePage != null)
                {
                   // Both bounds are truncated to int before the integer division. Example: bounds
                   // 600x800, reqWidth 150, reqHeight 0 gives outHeight 150*800/600 = 200 and
                   // outWidth 150.
                   ImageSize dim = articlePage.bounds;
                   opts.outWidth = (int) dim.width;
                   opts.outHeight = (int) dim.height;
                   if(reqHeight <= 0)
                   {
                       opts.outHeight = reqWidth * opts.outHeight / opts.outWidth;
                       opts.outWidth = reqWidth;
                   }
                   else if(reqWidth <= 0)
                   {
                       opts.outWidth = reqHeight * opts.outWidth / opts.outHeight;
                       opts.outHeight = reqHeight;
                   }
                }
                // Returned even when the page isn't found; in that case the out fields are left as
                // the constructor set them.
                return opts;
            }
        }

        opts.outWidth = reqWidth;
        opts.outHeight = reqHeight;

        return opts;
    }

    /**
     * helper class for saving the parameters
     */
    public static class RenderOptions {
        public boolean saveScaled; /// save the scaled bitmap to the cache file while scaling
        public boolean cacheEnabled; /// read from and keep the cache file

        public BitmapFactory.Options decodeOptions; /// used in loading the page image from the archive if no document is set
        public PdfDocument document; /// renders the page if set

        public RenderOptions() {
            // default options
            decodeOptions = new BitmapFactory.Options();
            decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
            // A sample size of 2 halves each side, so a 1200x1600 page image decodes to 600x800, a
            // quarter of the pixels. saveScaled and cacheEnabled start false.
            decodeOptions.inSampleSize = 2;
        }
    }

    /**
     * @param reqWidth set it to 0 to use default, then it's expected reqHeight > 0, don't set both to zero
     * @param reqHeight set it to 0 to use default, then it's expected reqWidth > 0
     * @return could be null
     */
    public static Bitmap getOrRenderThumbnail(File cachedFile, final LibraryItem pageItem, int page, ZipFile zipFile, int reqWidth, int reqHeight, RenderOptions options)
    {
        // With cacheEnabled false, every path ends in null, so such a call only writes the cache
        // file.
        if(reqWidth <= 0 && reqHeight <= 0)
            return null;

        Bitmap res = null;
        // Set when scaleAndSave has already written the file, so that the final JPEG write is
        // skipped.
        boolean cacheCreated = false;

        if(cachedFile.exists() && cachedFile.length() > 0)
        {
            // An existing cache with caching disabled returns null and leaves the file in place.
            if(!options.cacheEnabled)
                return null;

            try {
                // decode cached bitmap
                res = BitmapFactory.decodeFile(cachedFile.getAbsolutePath());
            } catch (Throwable ex) {}

            if(res != null)
                return res;

            // file exists, but something went wrong
            cachedFile.delete();
        }

        // render from document if one is set
        if(options.document != null)
        {
            int backgroundColor = pageItem.backgroundColor;
            // Values above zero are treated as RGB and get full alpha; for example, 0x336699
            // becomes 0xFF336699. Zero and negative values, which include any value with the top
            // bit already set, become opaque white.
            if (backgroundColor > 0) // RGB, made opaque
                backgroundColor += 0xFF000000;
            else
                backgroundColor = 0xFFFFFFFF; // default is white

            float srcHeight = 0;
            float srcWidth = 0;
            int renderWidth = reqWidth;
            int renderHeight = reqHeight;

            if(reqHeight <= 0)
            {
                srcHeight = options.document.getHeight(page);
                srcWidth = options.document.getWidth(page);
                // The missing side follows the page's aspect ratio: a 612x792 page with reqWidth
                // 200 gives 200*792/612 = 258.8, truncated to 258.
                renderHeight = (int) ((reqWidth * srcHeight * 1.0f) / srcWidth);
            }
            else
            {
                srcHeight = options.document.getHeight(page);
                srcWidth = options.document.getWidth(page);
                if(reqWidth <= 0)
                    renderWidth = (int) ((reqHeight * srcWidth * 1.0f) / srcHeight);
            }

            // Truncation can give 0 for a very thin page or a tiny request. That returns null at
            // once, without trying the archive.
            if(renderWidth <= 0 || renderHeight <= 0)
                return null;

            try
            {
                res = Bitmap.createBitmap(renderWidth, renderHeight, Bitmap.Config.ARGB_8888);
                // Output pixels per document unit, e.g. 200/612 ≈ 0.327. dpiX also scales the cell
                // drawing below.
                float dpiX = res.getWidth() / srcWidth;
                float dpiY = res.getHeight() / srcHeight;

                boolean success = options.document.renderPageToBitmapWithBackground(res, page, dpiX, dpiY, backgroundColor);
                if(!success)
                {
                    // A failed render frees the bitmap, so the archive path below runs when an
                    // archive is given.
                    res.recycle();
                    res = null;
                }
                else
                {
                    // draw article cells here
                    if(pageItem.articleIdList != null)
                    {
                        Page articlePage = pageItem.articleIdList.getPage(page);
                        // Cells are drawn on top of the rendered page. createBitmap returns a
                        // mutable bitmap, so a Canvas can wrap it.
                        List<Annotation> cells = articlePage.annotations;
                        if(cells != null && !cells.isEmpty())
                        {
                            Canvas canvas = new Canvas(res);
                            for(Annotation cell : cells)
                            {
                                ArticleUtils.drawCells(cell, canvas, 0, 0, dpiX);
                            }
                        }
                    }
                }
            }
            catch (OutOfMemoryError ex)
            {
                res = null; // likely too big image to render, or low on memory
            }
            catch (Throwable ex)
            {
                // Any other failure, including one during cell drawing, discards the rendered page
                // so the archive path can take over.
                if(res != null)
                    res.recycle();
                res = null;
            }
        }

        // did render from document not succeed?
        if(res == null && zipFile != null)
        {
            // decode from zip
            BitmapFactory.Options opts = options.decodeOptions;

            // first decode original image as is
            cachedFile.delete();

            // The cache file was deleted just above, so a stale file never outlives a fresh
            // decode. zipStream is tracked so the finally block can close it after a failure.
            InputStream zipStream = null;

            try
            {
                // Same lookup order as loadPageBitmaps. If no entry is found, the method returns
                // null at once, skipping the cache write and the cacheEnabled check.
                ZipEntry entry = zipFile.getEntry("p" + page + ".jpg");
                if(entry == null)
                {
                    entry = zipFile.getEntry("p" + page + ".png");
                    if(entry == null)
                    {
                        entry = zipFile.getEntry("p" + page + "_bg.jpg");
                        if(entry == null)
                            return null;
                    }
                }

                zipStream = zipFile.getInputStream(entry);
                // Uses options.decodeOptions, which by default samples at 2, so the image arrives
                // at half size on each side.
                Bitmap bmp = BitmapFactory.decodeStream(zipStream, null, opts);

                zipStream.close();
                zipStream = null;

                if(bmp != null)
                {
                    // a decoded bitmap may be immutable, copy it to make it writable
                    if(bmp.isMutable())
                        res = bmp;
                    else
                    {
                        // A Canvas needs a mutable bitmap to draw the foreground on. The copy is
                        // RGB_565, so any alpha in a PNG background is dropped.
                        res = bmp.copy(Bitmap.Config.RGB_565, true);
                        bmp.recycle();
                    }

                    // now see if there is foreground
                    entry = zipFile.getEntry("p" + page + "_fg.png");
                    if(entry != null)
                    {
                        Canvas c = new Canvas(res);

                        zipStream = zipFile.getInputStream(entry);
                        // Decoded with the same options as the background, so it is sampled the
                        // same way. It is drawn at 0,0 without scaling and lines up only when both
                        // source images share a size.
                        bmp = BitmapFactory.decodeStream(zipStream, null, opts);
                        zipStream.close();
                        zipStream = null;

                        c.drawBitmap(bmp, 0, 0, null);
                        bmp.recycle();
                    }

                    // The missing side follows the decoded image: 400x600 with reqWidth 100 gives
                    // reqHeight 100*600/400 = 150.
                    if(reqHeight <= 0)
                        reqHeight = (reqWidth * res.getHeight()) / res.getWidth();
                    else if(reqWidth <= 0)
                        reqWidth = (reqHeight * res.getWidth()) / res.getHeight();

                    try
                    {
                        if(options.saveScaled)
                        {
                            bmp = scaleAndSave(res, reqWidth, reqHeight, cachedFile);
                            // Stays true even if the scaled copy is dropped below, so the file is
                            // kept but not rewritten.
                            cacheCreated = cachedFile.exists();

                            // failed, or the cached copy is not to be used?
                            if(!cachedFile.exists() || !options.cacheEnabled || bmp == null)
                            {
                                // bmp is res itself when the sizes already matched; that instance
                                // is still the result and must not be recycled.
                                if(bmp != null && !bmp.isRecycled() && bmp != res)
                                    bmp.recycle();

                                bmp = null;
                            }
                        }
                        else
                            bmp = null;
                    }
                    catch (Throwable ex)
                    {
                        // A failure here drops res, so the cache write and the return both see
                        // null.
                        res = null;
                    }

                    if(res != null)
                    {
                        try
                        {
                            if(bmp == null) // fail, or we didn't decide to
                            {
                                bmp = Bitmap.createScaledBitmap(res, reqWidth, reqHeight, true);
                            }

                            // Both scaleAndSave and createScaledBitmap can return res itself when
                            // the size already matches, so res is freed only when a new bitmap
                            // replaced it.
                            if(bmp != res)
                                res.recycle();
                            res = bmp;
                        }
                        catch (Throwable ex)
                        {
                            // On failure, the result falls back to whatever bmp held, possibly
                            // null.
                            res = bmp;
                        }
                    }
                }
                else
                    res = null;
            }
            catch (Throwable ex)
            {
                // keeps whatever has been decoded so far
            }
            finally
            {
                // Closes a stream left open by a failure in either decode.
                if(zipStream != null)
                {
                    try {
                        zipStream.close();
                    }
                    catch (Throwable ex) {}
                }
            }
        }

        // write the cache unless scaling already did
        if(!cacheCreated && res != null)
        {
            // JPEG at quality 100 drops alpha. A failed write is ignored and can leave a partial
            // file; the next call decodes that file, or deletes it if decoding fails.
            OutputStream os = null;
            try {
                os = new FileOutputStream(cachedFile);
                res.compress(Bitmap.CompressFormat.JPEG, 100, os);
            }
            catch (Throwable ex) {
            }
            finally {
                try {
                    if(os != null)
                        os.close();
                }
                catch (Throwable ex) {}
            }
        }

        // if cache is disabled, the bitmap is not handed out
        if(!options.cacheEnabled && res != null)
        {
            res.recycle();
            res = null;
        }

        return res;
    }

    /**
     * @param b source bitmap
     * @param fileName is optional
     * @returns scaled bitmap, either local copy or a source bitmap if dimensions have matched.
     * use this copy as source
     */
    public static Bitmap scaleAndSave(Bitmap b, int w, int h, File fileName)
    {
        // Null, recycled or non-positive sizes return the input unchanged and write nothing.
        if(b == null || b.isRecycled())
            return b;

        if(h <= 0 || w <= 0)
            return b;

        // At equal size, the source itself is saved and returned, which is why callers compare the
        // result with the source before recycling.
        if(b.getWidth() == w && b.getHeight() == h)
            // no scaling just saving
            ;
        else
        {
            try {
                // The scaled copy is always RGB_565 and drawn with filtering. The source is not
                // recycled here; the caller owns both bitmaps.
                Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);

                // draw directly to it
                Paint paint = new Paint();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

                Canvas canvas = new Canvas(bmp);
                canvas.drawBitmap(b, new Rect(0, 0, b.getWidth(), b.getHeight()), new Rect(0, 0, w, h), paint);

                // replace source
                b = bmp;
            }
            catch (Throwable ex) {
                ex.printStackTrace();
                // If scaling fails, the source is returned and no file is written.
                return b;
            }
        }

        // finally write to file
        if(fileName != null)
        {
            OutputStream os = null;
            try {
                // Write failures are swallowed, so callers check whether the file exists to learn
                // if it was saved.
                os = new FileOutputStream(fileName);
                b.compress(Bitmap.CompressFormat.JPEG, 100, os);
            }
            catch (Throwable ex) {}
            finally {
                try {
                    if(os != null)
                        os.close();
                }
                catch (Throwable ex) {}
            }
        }

        return b!=null ? b : null;
    }

}
