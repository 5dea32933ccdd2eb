/*
 * Loads one tile's bitmap by trying the disk copy first and then the archive. It stores the result
 * on the tile and notifies the cache's listener, unless the cache has been released.
 */
package app.pdf.thumbnail;

import android.graphics.Bitmap;

public class TileLoader implements Runnable {

    public final TileCache.Tile tile;

    public TileLoader(TileCache.Tile tile) {
        super();
        this.tile = tile;
    }

    @Override
    public void run() {
        if (tile.tileCache().released) {
            return;
        }

        Bitmap bitmap = null;
        try {
            bitmap = TileCache.Tile.decodeFromFile(tile);
            if (bitmap == null) {
                bitmap = TileCache.Tile.decodeFromZip(tile);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        final TileCache tileCache = tile.tileCache();
        // Read again after decoding because release may have happened meanwhile; in that case the
        // new bitmap is recycled and the tile is left untouched.
        final boolean released = tileCache.released;
        if (released) {
            if (bitmap != null) {
                bitmap.recycle();
            }
        } else {
            tile.loading = false;
            if (bitmap != null) {
                tile.bitmap = bitmap;
                final TileCache.TileListener listener = tileCache.listener;
                if (listener != null && !released) {
                    listener.onBitmapLoaded();
                }
            }
        }
    }
}
