/*
 * Loads a page's background JPEG from the document's zoom directory, cuts it into a 3 by 3 grid of
 * sub-bitmaps and stores the grid and tile size on the renderer, as the body of an RxJava
 * Completable. A missing image completes with the renderer left as it was. Disposal is checked
 * before cutting and before each tile.
 */
package app.newspaper.render;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.evsanor.pressreader.android.newspaperview.BaseRenderView;

import app.pdf.thumbnail.PageThumbnails;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

public class BackgroundTileLoader implements CompletableOnSubscribe {
    public final BaseRenderView.TiledPageView renderer;

    public BackgroundTileLoader(BaseRenderView.TiledPageView renderer) {
        this.renderer = renderer;
    }

    @Override
    public void subscribe(CompletableEmitter source) throws Exception {
        Bitmap bitmap = PageThumbnails.loadEntryBitmap(renderer.page.spread.document.getZoomsDir(), "p" + renderer.page.number + "_bg.jpg");

        if (bitmap == null) {
            source.onComplete();
            return;
        }
        io.reactivex.CompletableEmitter emitter = source;
        if (emitter.isDisposed()) return;

        Bitmap[][] result = new Bitmap[3][3];

        Rect bounds = new Rect();
        // Tile size drops the remainder of an integer division: a 1000 by 700 image gives 333 by
        // 233 tiles, so its last pixel column and row go into no tile.
        bounds.set(0, 0, bitmap.getWidth() / 3, bitmap.getHeight() / 3);

        int hWidth = bounds.width();
        int hHeight = bounds.height();
        // The first index follows the downward step and the second the rightward one, so
        // result[1][2] is the rightmost tile of the middle band.
        for (int col = 0; col < 3; col++) {
            for (int row = 0; row < 3; row++) {
                if (emitter.isDisposed()) return;
                try {
                    result[col][row] = Bitmap.createBitmap(bitmap, bounds.left, bounds.top, bounds.width(), bounds.height());
                } catch(OutOfMemoryError oom) {
                    oom.printStackTrace();
                } catch(Exception e) {
                    e.printStackTrace();
                }
                // A tile that fails stays null (drawn from the whole bitmap); the next is still
                // cut from its own place.
                bounds.left += hWidth;
                bounds.right += hWidth;
            }
            bounds.left = 0;
            bounds.right = hWidth;
            bounds.top += hHeight;
            bounds.bottom += hHeight;
        }

        bitmap.recycle();

        // tileBitmaps is assigned only after the loop, so the grid is complete before it is handed
        // to the renderer.
        renderer.tileBitmaps = result;
        renderer.tileHeight = hHeight;
        renderer.tileWidth = hWidth;

        emitter.onComplete();
    }
}
