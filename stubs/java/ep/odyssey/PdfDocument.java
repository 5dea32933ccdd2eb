// Stand-in for the PDF renderer (ep.odyssey), a native library that cannot be had: only the
// members the app calls. It reports PDF as unsupported, so the app takes the image-page path; a
// document opened anyway has no pages and renders nothing.
package ep.odyssey;

import android.graphics.Bitmap;

import java.io.File;

public class PdfDocument {
    /** The native document handle; 0 means none is open. */
    public long m_nativePdfDoc;
    private boolean released;
    private int startPageOffset;

    public static boolean isPDFSupported() {
        return false;
    }

    public PdfDocument(Object source, int renderMode, String cacheTag, String sourcePath) {
    }

    public PdfDocument(File file, Object source, int renderMode, String cacheTag, String sourcePath) {
    }

    public void setStartPageOffset(int offset) {
        startPageOffset = offset;
    }

    public int getPageCount() {
        return 0;
    }

    public float getWidth(int page) {
        return 0;
    }

    public float getHeight(int page) {
        return 0;
    }

    public boolean renderPageToBitmap(Bitmap bitmap, int page, float scaleX, float scaleY) {
        return false;
    }

    public boolean renderPageToBitmapWithBackground(Bitmap bitmap, int page, float scaleX, float scaleY, int background) {
        return false;
    }

    public boolean renderPageSliceToBitmap(Bitmap bitmap, int page, int x, int y, int width, int height, float scaleX, float scaleY) {
        return false;
    }

    public boolean renderPageSliceToBitmapWithBackground(Bitmap bitmap, int page, int x, int y, int width, int height, float scaleX, float scaleY, int background) {
        return false;
    }

    public void requestRelease() {
        released = true;
    }

    public boolean isReleased() {
        return released;
    }

    public void stopRenderBitmap() {
    }
}
