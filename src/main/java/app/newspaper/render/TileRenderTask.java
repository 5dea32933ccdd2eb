/*
 * Renders one requested area of a PDF page off the UI thread. It first checks that the request is
 * the latest one and is neither shown nor already rendering. It then draws the area into a
 * view-sized bitmap, crops the visible tiles from it and marks the request current. pendingTile is
 * set while the work runs and cleared at the end, and the view is invalidated whether or not
 * anything was drawn.
 */
package app.newspaper.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.evsanor.pressreader.android.newspaperview.BaseRenderView;

import ep.odyssey.PdfDocument;

import io.reactivex.functions.Consumer;

public class TileRenderTask implements Consumer<BaseRenderView.TileRequest> {

    public final BaseRenderView.PdfPageView owner;

    public TileRenderTask(BaseRenderView.PdfPageView owner) {
        this.owner = owner;
    }

    @Override
    public void accept(BaseRenderView.TileRequest request) throws Exception {
        if(request == null) return;
        final BaseRenderView.PdfPageView renderer = owner;

        // Each guard drops the request without a trace: stale, no controller, page fails to open,
        // already shown or rendering, or replaced by a newer request.
        if(!renderer.isCurrent(request, renderer.tileEmitter)) return;
        if (renderer.view.controller == null) return;
        if (renderer.view.controller.openPage(request.page, true) == null) return;
        if(request.equals(renderer.currentTile) || request.equals(renderer.pendingTile)) return;
        if (!request.equals(renderer.requestedTile)) return;

        // Lowers the priority of the calling worker thread, which keeps it for later work on that
        // thread.
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);

        Bitmap bitmap;
        renderer.pendingTile = request;
        PdfDocument page = renderer.view.controller.openPage(request.page, true);
        final int pdfWidth = (int) (page.getWidth(request.page) * request.zoom);
        final int pdfHeight = (int) (page.getHeight(request.page) * request.zoom);

        //<editor-fold desc="Bitmap Initialization">
        bitmap = null;
        int width = renderer.view.getWidth();
        int height = renderer.view.getHeight();

        if (width > 0 && height > 0) {
            // Each side is rounded up to a multiple of 256 and one more 256 is added: a width of
            // 1080 gives ceil(4.22) = 5, plus 1, times 256 = 1536.
            height = (int) (Math.ceil(height / (float) 256) + 1) * 256;
            width = (int) (Math.ceil(width / (float) 256) + 1) * 256;

            // The cached bitmap is reused only if it exists, is not recycled and has exactly this
            // size; otherwise a fresh white one replaces it. An allocation failure leaves bitmap
            // null, so nothing is drawn.
            if (renderer.pageBitmap == null || renderer.pageBitmap.isRecycled() ||
                    (renderer.pageBitmap.getWidth() != width || renderer.pageBitmap.getHeight() != height)) {
                try {
                    renderer.pageBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(renderer.pageBitmap);
                    canvas.drawColor(Color.WHITE);
                    bitmap = renderer.pageBitmap;
                } catch(OutOfMemoryError oom) {
                    oom.printStackTrace();
                } catch(Exception e) {
                    e.printStackTrace();
                }
            } else {
                bitmap = renderer.pageBitmap;
            }
        }
        //</editor-fold>

        if (bitmap != null) {
            // Checked again because a newer request may have arrived while the bitmap was being
            // prepared.
            if (request.equals(renderer.requestedTile)) {
                if (renderer.renderTileToBitmap(request, bitmap)) {
                    boolean anyTileRendered = false;
                    int requestSize = request.tiles.size();
                    if (requestSize > 0) {
                        for (BaseRenderView.Tile visible : request.tiles) {
                            if (visible.bounds != null && Rect.intersects(request.rect, visible.bounds))
                                anyTileRendered |= (visible.bitmap = renderer.cropTile(visible, bitmap, request.rect, pdfWidth, pdfHeight)) != null;
                        }
                    }

                    // The work bitmap is the cached pageBitmap, so recycling it here makes the
                    // next call allocate a new one.
                    bitmap.recycle();

                    if (anyTileRendered) {
                        if (renderer.renderSubscription != null) {
                            if (renderer.isCurrent(request, renderer.tileEmitter)) {
                                if (!request.hasRecycledTiles()) {
                                    renderer.currentTile = request;
                                }
                            }
                        }
                    }
                }
            } else {
                bitmap.recycle();
            }
        }

        renderer.pendingTile = null;
        renderer.view.postInvalidate();
    }
}
