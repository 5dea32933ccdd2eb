/*
 * Cancellable task that works out zoom levels for page 1 of the owner's PDF from the screen size
 * and passes each one to DocumentDownloadManager.cachePage. The first zoom fits the page width to
 * the screen's shorter side. When ArticleUtils reports at least three cached pages, it adds a
 * layout-dependent default zoom. Errors are printed, and the controller is released in every case.
 */
package app.library.item;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import app.article.util.ArticleUtils;
import app.di.providers.PressApp;
import app.notify.TaskExecutor;
import app.pdf.PdfDocumentController;

import ep.odyssey.PdfDocument;

public class PdfPreviewTask extends TaskExecutor.CancellableTask {
	public final DocumentDownloadManager owner;

	public PdfPreviewTask(DocumentDownloadManager owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void run() {
		PdfDocumentController controller = null;

		try {
			// Checked here and again after the first cachePage, so a pending state that appears in
			// between skips the second zoom.
			if (owner.settings.hasPendingState()) {
				return;
			}

			controller = new PdfDocumentController(owner.settings, false);
			PdfDocument pdfDocument = controller.openDocument(1);

			if (pdfDocument == null || pdfDocument.getPageCount() < 1) {
				return;
			}

			Context appContext = PressApp.instance.appContext;
			DisplayMetrics displayMetrics = new DisplayMetrics();
			WindowManager windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();
			display.getMetrics(displayMetrics);

			int pageWidth = (int) pdfDocument.getWidth(1);
			int pageHeight = (int) pdfDocument.getHeight(1);
			if (pageHeight <= 0 || pageHeight <= 0) {
				return;
			}

			int statusBarHeight = ArticleUtils.getStatusBarHeight(appContext);

			// The status bar height is added back before taking the shorter side. For example,
			// 1080x1920 with a 63 px bar gives min(1983, 1080) = 1080.
			int pageFullSize = Math.min(displayMetrics.heightPixels + statusBarHeight, displayMetrics.widthPixels);
			if (pageWidth <= 0) {
				return;
			}

			// With that 1080 and a 540-unit page width, the zoom is 2.0.
			float realZoomWidth = (float) pageFullSize / pageWidth;

			DocumentDownloadManager.cachePage(owner, realZoomWidth, controller);

			if (owner.settings.hasPendingState()) {
				return;
			}

			if (ArticleUtils.cachedPageCount >= 3) {
				float defaultZoom;

				if (PressApp.instance.getReaderSettings().showsCover(owner.settings.getId())) {
					defaultZoom = (float) Math.max(displayMetrics.heightPixels + statusBarHeight, displayMetrics.widthPixels) / pageWidth;
				} else {
					int topCaptionHeight = 0;
					if (!PressApp.instance.getConfiguration().readingSettings.fullscreen) {
						topCaptionHeight = statusBarHeight + ArticleUtils.getTopBarHeight() + ArticleUtils.getCaptionHeight() + ArticleUtils.getHeaderHeight(appContext);
					}

					// The shorter side minus the bars above the page, divided by the page height,
					// fits one page vertically. The longer side divided by two page widths fits a
					// two-page spread. The smaller of the two satisfies both.
					float screenFiftyPercentsHeightZoom = (float) (Math.min(displayMetrics.heightPixels + statusBarHeight, displayMetrics.widthPixels) - topCaptionHeight) / pageHeight;
					float screenDoubleScreenWidthZoom = (float) Math.max(displayMetrics.heightPixels + statusBarHeight, displayMetrics.widthPixels) / (pageWidth * 2);
					defaultZoom = Math.min(screenFiftyPercentsHeightZoom, screenDoubleScreenWidthZoom);
				}

				DocumentDownloadManager.cachePage(owner, defaultZoom, controller);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (controller != null) {
				controller.release();
			}
		}
	}
}
