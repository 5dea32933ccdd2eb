/*
 * Error handler that prints the throwable's stack trace and goes no further, so the stream's error
 * ends here.
 */
package app.newspaper.render;

import com.evsanor.pressreader.android.newspaperview.BaseRenderView;

import io.reactivex.functions.Consumer;

public class RendererErrorConsumer implements Consumer<Throwable> {
    public RendererErrorConsumer(BaseRenderView.TiledPageView renderer) {}
    @Override
    public void accept(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }
}
