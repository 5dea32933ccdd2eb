/*
 * Turns each TileRequest into its own Flowable driven by PageBitmapLoader, all bound to one page
 * view.
 */
package app.newspaper.render;

import com.evsanor.pressreader.android.newspaperview.BaseRenderView;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.functions.Function;

public class PageLoadMapper implements Function {
	public final BaseRenderView.PdfPageView state;

	public PageLoadMapper(BaseRenderView.PdfPageView pdfPageView) {
		state = pdfPageView;
	}

	@Override
	public Object apply(Object o) throws Exception {
		BaseRenderView.TileRequest tileRequest = (BaseRenderView.TileRequest) o;
		// With LATEST backpressure, only the newest undelivered tile is kept for a slow consumer.
		return Flowable
				.create(new PageBitmapLoader(state, tileRequest), BackpressureStrategy.LATEST);
	}
}
