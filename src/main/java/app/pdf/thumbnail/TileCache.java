/*
 * Splits a page into a grid of 200 by 200 pixel tiles and loads each tile's image as an RGB_565
 * bitmap. Tile images come from either a per-document tile directory on disk or the document's
 * zoom archive, and writeToFile copies archive entries to disk. Each tile's key, built from the
 * page number and its pixel bounds, names both its disk file and its archive entry. The layer
 * field is shared by all tiles of one cache: whichever lookup first finds a foreground or plain
 * variant fixes the suffix every tile then uses. The constructor builds the whole grid before
 * handing the cache to a PageRenderTask.
 */
package app.pdf.thumbnail;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import app.article.util.ArticleUtils;
import app.io.stream.SizedBufferedInputStream;
import app.issue.page.ImageSize;
import app.issue.page.Page;
import app.library.item.LibraryItem;
import app.notify.TaskExecutor;
import app.util.StringUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class TileCache {

    /**
     * RGB_565 stores each pixel in two bytes without alpha, so a full 200 by 200 tile takes 80,000
     * bytes.
     */
    public static final Bitmap.Config DEFAULT_CONFIG = Bitmap.Config.RGB_565;

    public final int columns;
    public final int rows;
    public final Page page;
    /**
     * Indexed [y][x]: the first dimension counts tiles down the page and the second counts them
     * across it.
     */
    public final Tile[][] tiles;

    public final int tileWidth = 200;
    public final int tileHeight = 200;
    public final File tileDirectory;
    public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public ZipFile zipFile;
    /**
     * Starts UNKNOWN and is set by the first disk or archive lookup that finds a tile, after which
     * every tile uses that layer's suffix.
     */
    public TileLayer layer;
    /**
     * Loaders check this before and after decoding, so a bitmap decoded after release is recycled
     * instead of stored.
     */
    public boolean released;
    public TileListener listener;

    public enum TileLayer {
        UNKNOWN,
        FOREGROUND,
        BACKGROUND
    }

    public interface TileListener {

        void onBitmapLoaded();
    }

    public TileCache(Page page) {
        this.page = page;
        final LibraryItem documentState = page.spread.document;
        this.tileDirectory = documentState.getOrCreateSubDir("/tiles/");

        try {
            // If opening fails, zipFile stays null, and openStream and decodeFromZip then return
            // null instead of reading.
            zipFile = new ZipFile(documentState.getZoomsDir());
        } catch (Exception e) {
            e.printStackTrace();
        }

        layer = TileLayer.UNKNOWN;

        final ImageSize imageSize = page.bounds;
        final int imageWidth = (int) imageSize.width;
        final int imageHeight = (int) imageSize.height;

        // Rounding up keeps a partial strip at the edge; for example, a 450 by 300 page gives
        // ceil(300/200)=2 tiles down and ceil(450/200)=3 across.
        columns = (int) Math.ceil((float)imageHeight / (float)tileHeight);
        rows = (int) Math.ceil((float)imageWidth / (float)tileWidth);
        tiles = new Tile[columns][rows];

        for (int y = 0; y < columns; y++) {
            for (int x = 0; x < rows; x++) {
                final Rect rect = new Rect(x * tileWidth, y * tileHeight, (x + 1) * tileWidth, (y + 1) * tileHeight);
                // Edge tiles are clamped to the page; in that example the third tile across spans
                // 400 to 450 instead of 400 to 600.
                if (rect.right > imageWidth) {
                    rect.right = imageWidth;
                }
                if (rect.bottom > imageHeight) {
                    rect.bottom = imageHeight;
                }
                tiles[y][x] = new Tile(rect);
            }
        }

        // Runs only after every tile exists, since the task receives this cache.
        TaskExecutor.sharedRunner.execute(new PageRenderTask(this, "PageCellManager putBitmapsIntoCache"));
    }

    public class Tile {

        public final Rect bounds;
        /**
         * For example, page 3 with bounds (200,0,400,200) gives "p3_l200_t0_r400_b200"; on disk it
         * is prefixed with the document id, and in the archive it gets a ".png" or "_fg.png"
         * suffix.
         */
        public final String key;
        public Bitmap bitmap;
        /**
         * Cleared by TileLoader once a decode attempt finishes while the cache is still live.
         */
        public boolean loading;

        public Tile(Rect bounds) {
            this.bounds = bounds;
            this.key = StringUtils.newBuilder("p").append(page.number)
                    .append("_l").append(bounds.left)
                    .append("_t").append(bounds.top)
                    .append("_r").append(bounds.right)
                    .append("_b").append(bounds.bottom).toString();
        }

        /**
         * Returns null only while the layer is unknown and neither disk variant exists; once the
         * layer is known, the path is returned whether or not the file exists.
         */
        public final File getFile() {
            File file;
            switch (layer) {
                case UNKNOWN:
                    // First lookup decides which layer the cached tiles use
                    file = new File(tileDirectory, page.spread.document.getMetadata().id + key + "_fg");
                    if (file.exists()) {
                        layer = TileLayer.FOREGROUND;
                    } else {
                        file = new File(tileDirectory, page.spread.document.getMetadata().id + key);
                        if (file.exists()) {
                            layer = TileLayer.BACKGROUND;
                        } else {
                            return null;
                        }
                    }
                    break;
                case FOREGROUND:
                    file = new File(tileDirectory, page.spread.document.getMetadata().id + key + "_fg");
                    break;
                case BACKGROUND:
                    file = new File(tileDirectory, page.spread.document.getMetadata().id + key);
                    break;
                default:
                    return null;
            }
            return file;
        }

        /**
         * Resolves the entry name for the current layer and opens it; returns null when there is
         * no archive, no matching entry, or opening fails.
         */
        public final InputStream openStream(ZipFile zipFile) {
            if (zipFile == null) {
                return null;
            }

            ZipEntry zipEntry;
            switch (layer) {
                case UNKNOWN:
                    // First lookup decides which layer the archive uses
                    zipEntry = zipFile.getEntry(key + "_fg.png");
                    if (zipEntry != null) {
                        layer = TileLayer.FOREGROUND;
                    } else {
                        zipEntry = zipFile.getEntry(key + ".png");
                        if (zipEntry != null) {
                            layer = TileLayer.BACKGROUND;
                        }
                    }
                    break;
                case FOREGROUND:
                    zipEntry = zipFile.getEntry(key + "_fg.png");
                    break;
                case BACKGROUND:
                    zipEntry = zipFile.getEntry(key + ".png");
                    break;
                default:
                    zipEntry = null;
                    break;
            }

            if (zipEntry == null) {
                return null;
            }

            InputStream inputStream = null;
            try {
                inputStream = zipFile.getInputStream(zipEntry);
            } catch (IOException e) {
                e.printStackTrace();
            }

            return inputStream;
        }

        public TileCache tileCache() {
            return TileCache.this;
        }

        /**
         * Returns null when the disk copy is missing or decoding fails, out-of-memory included, so
         * a caller can fall back to the archive.
         */
        public static Bitmap decodeFromFile(Tile tile) {
            final File file = tile.getFile();
            if (file == null || !file.exists()) {
                return null;
            }

            BufferedInputStream stream = null;
            Bitmap bitmap = null;
            try {
                stream = new BufferedInputStream(new FileInputStream(file), 65536);
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = DEFAULT_CONFIG;
                bitmap = BitmapFactory.decodeStream(stream, null, options);
                stream.close();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        // no-op
                    }
                }
            }
            return bitmap;
        }

        /**
         * Skips the copy when the disk file for the current layer already exists.
         */
        public static void writeToFile(Tile tile) {
            final File file = tile.getFile();
            if (file != null && file.exists()) {
                return;
            }

            final ZipFile zipFile = tile.tileCache().zipFile;
            final byte[] manifest = ArticleUtils.readManifestBytes(zipFile);
            OutputStream outputStream = null;
            InputStream inputStream = null;
            File target = null;

            try {
                // openStream may settle the layer here, which is why the target path is looked up
                // again below when the first getFile call returned null.
                final InputStream source = tile.openStream(tile.tileCache().zipFile);
                if (source == null) {
                    return;
                }
                if (manifest == null) {
                    inputStream = new BufferedInputStream(source, 65536);
                } else {
                    // When the archive yields manifest bytes, the entry is read through a
                    // SizedBufferedInputStream built from them instead of a plain buffer.
                    inputStream = new SizedBufferedInputStream(source, 65536, manifest);
                }

                target = file != null ? file : tile.getFile();
                outputStream = new FileOutputStream(target);
                final byte[] buffer = new byte[8192];
                int len;
                while ((len = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, len);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Deletes a partly written file so that a later decodeFromFile does not find a
                // truncated tile.
                if (target != null) {
                    target.delete();
                }
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        // no-op;
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        // no-op;
                    }
                }
            }
        }

        /**
         * Decodes directly from the archive without writing to disk, and returns null on any
         * failure.
         */
        public static Bitmap decodeFromZip(Tile tile) {
            final ZipFile zipFile = tile.tileCache().zipFile;
            if (zipFile == null) {
                return null;
            }

            final byte[] manifest = ArticleUtils.readManifestBytes(zipFile);
            BufferedInputStream stream = null;
            ByteArrayOutputStream outputStream = null;
            Bitmap bitmap = null;
            try {
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = DEFAULT_CONFIG;
                if (manifest == null) {
                    stream = new BufferedInputStream(tile.openStream(tile.tileCache().zipFile), 65536);
                    bitmap = BitmapFactory.decodeStream(stream, null, options);
                } else {
                    stream = new SizedBufferedInputStream(tile.openStream(tile.tileCache().zipFile), 65536, manifest);

                    final byte[] buffer = new byte[8192];
                    outputStream = new ByteArrayOutputStream(8192);
                    int len;
                    while ((len = stream.read(buffer)) > 0) {
                        outputStream.write(buffer, 0, len);
                    }
                    bitmap = BitmapFactory.decodeByteArray(outputStream.toByteArray(), 0, outputStream.size(), options);
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                // Recycles every bitmap held by this cache's tiles to recover memory; the tile
                // being decoded still ends up with a null result.
                final TileCache tileCache = tile.tileCache();
                for (int row = 0; row < tileCache.columns; row++) {
                    for (int col = 0; col < tileCache.rows; col++) {
                        final Tile t = tileCache.tiles[row][col];
                        if (t.bitmap != null) {
                            t.bitmap.recycle();
                            t.bitmap = null;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        // no-op
                    }
                }
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        // no-op;
                    }
                }
            }
            return bitmap;
        }
    }
}
