/*
 * Error handler for a PDF page's tile stream that prints the throwable's stack trace and does
 * nothing else with it.
 */
package app.newspaper.render;

import com.evsanor.pressreader.android.newspaperview.BaseRenderView;

import io.reactivex.functions.Consumer;

public class TileErrorConsumer implements Consumer<Throwable> {
    public TileErrorConsumer(BaseRenderView.PdfPageView renderer) {
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }
}
