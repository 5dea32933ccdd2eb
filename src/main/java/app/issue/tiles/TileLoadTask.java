package app.issue.tiles;

import android.graphics.Bitmap;

import app.pdf.thumbnail.TileCache;

/**
 * Loads one zoom tile off the main thread: from the tile directory when it was cached there,
 * otherwise from the issue's zoom archive, which is then copied to the tile directory. The cache
 * listener is told when a bitmap arrived; a released cache is left alone.
 */
public class TileLoadTask implements Runnable {

    public final TileCache.Tile tile;

    public TileLoadTask(TileCache.Tile tile) {
        this.tile = tile;
    }

    @Override
    public void run() {
        TileCache cache = tile.tileCache();
        if (cache.released) {
            tile.loading = false;
            return;
        }
        Bitmap bitmap = TileCache.Tile.decodeFromFile(tile);
        if (bitmap == null) {
            bitmap = TileCache.Tile.decodeFromZip(tile);
            if (bitmap != null) {
                TileCache.Tile.writeToFile(tile);
            }
        }
        tile.bitmap = bitmap;
        tile.loading = false;
        if (bitmap != null && cache.listener != null) {
            cache.listener.onBitmapLoaded();
        }
    }
}
