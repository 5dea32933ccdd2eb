/*
 * Acts as a Flowable source that supplies a tile for one page request, trying three sources in
 * order: a cached file on disk, a lower-quality bitmap from the page view, then a fresh PDF
 * render. Before each costly step it calls state.isCurrent to check that the request is still
 * wanted, and it recycles any bitmap it does not hand on. Each emitted value is whatever
 * state.loadTile returns for a bitmap.
 */
package app.newspaper.render;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evsanor.pressreader.android.newspaperview.BaseRenderView;

import ep.odyssey.PdfDocument;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.io.File;
import java.util.Locale;

public class PageBitmapLoader implements FlowableOnSubscribe<Boolean> {
	public final BaseRenderView.PdfPageView state;
	public final BaseRenderView.TileRequest request;

	public PageBitmapLoader(BaseRenderView.PdfPageView pdfPageView, BaseRenderView.TileRequest tileRequest) {
		state = pdfPageView;
		request = tileRequest;
	}

	@Override
	public void subscribe(final FlowableEmitter<Boolean> emitter) throws Exception {
		// The page view now shows a different page, so nothing is loaded or emitted.
		if (state.page.number != request.page) {
			return;
		}

		File pdfCacheDir = BaseRenderView.getPdfCacheDirFor(state.view);
		File tilePageDir = new File(pdfCacheDir, String.valueOf(request.page));
		// The file name encodes the zoom as a percentage. Zoom 1.5 gives "page-150" in a directory
		// named by the page number.
		File tileFile = new File(tilePageDir,
				String.format(Locale.US, "page-%.0f", request.zoom * 100));

		// Load from the disk cache
        if (tileFile.exists() && tileFile.length() > 0) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // RGB_565 stores no alpha and uses half the memory of ARGB_8888.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                Bitmap tile = BitmapFactory.decodeFile(tileFile.getAbsolutePath(), options);
                if (tile != null) {
                    // A cache hit emits once and completes. If the request went stale during
                    // decoding, the tile is recycled instead.
                    if (state.isCurrent(request, emitter)) {
                        emitter.onNext(state.loadTile(emitter, request, tile));
                        emitter.onComplete();
                        return;
                    }

                    tile.recycle();
                    return;
                }
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }

		if (!state.isCurrent(request, emitter)) {
			return;
		}

		// Fall back to a lower resolution bitmap
		Bitmap lowerQualityTile = state.loadBitmap(request.page);

		if (!state.isCurrent(request, emitter)) {
			if (lowerQualityTile != null) {
				lowerQualityTile.recycle();
			}
			return;
		}

		if (lowerQualityTile != null) {
			BaseRenderView.TileRequest lowerResRequest = new BaseRenderView.TileRequest(request.page, request.rect, request.zoom);
			// Emit the low resolution render first
			emitter.onNext(state.loadTile(emitter, lowerResRequest, lowerQualityTile));
			lowerQualityTile.recycle();
		}

		if (!state.isCurrent(request, emitter)) {
			return;
		}

		PdfDocument pdfDoc = state.view.controller.openPage(request.page, true);

		// If the page cannot be opened, the flow stops here without rendering.
		if (pdfDoc == null) {
			return;
		}

		BaseRenderView.TileRequest tileRequest = new BaseRenderView.TileRequest(request.page, request.rect, request.zoom);
		// Tile size is the page size times zoom. A page 800 wide at zoom 1.5 gives 1200 pixels.
		int width = (int) (pdfDoc.getWidth(tileRequest.page) * tileRequest.zoom);
		int height = (int) (pdfDoc.getHeight(tileRequest.page) * tileRequest.zoom);
		Bitmap tile = null;

		try {
            if (width > 0 && height > 0) {
                tile = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }

            if (!emitter.isCancelled() && tile != null) {
                // tileFile is passed with the request, and a false result discards the tile.
                boolean isSuccess = state.renderPage(emitter, tileRequest, tile, tileFile);
                if (isSuccess) {
                    if (state.isCurrent(tileRequest, emitter)) {
                        emitter.onNext(state.loadTile(emitter, tileRequest, tile));
                    } else {
                        tile.recycle();
                    }
                } else {
                    tile.recycle();
                }
            } else {
                if (tile != null) {
                    tile.recycle();
                }
            }
		} catch (Throwable ex) {
			ex.printStackTrace();
			// The isRecycled check stops a second recycle if the exception came after one of the
			// recycle calls above.
			if (tile != null && !tile.isRecycled()) {
				tile.recycle();
			}
		}

		// onComplete is called only while the subscriber is still active.
		if (!emitter.isCancelled()) {
			// Close the observable.
			emitter.onComplete();
		}
	}
}
