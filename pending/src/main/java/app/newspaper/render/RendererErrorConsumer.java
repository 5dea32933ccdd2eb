package app.newspaper.render;

import com.evsanor.pressreader.android.newspaperview.BaseRenderView;

import z0.b.e0.e;

/**
 * Only logs the error. The renderer argument is not kept.
 */
public class RendererErrorConsumer implements e<Throwable> {
    public RendererErrorConsumer(BaseRenderView.TiledPageView renderer) {}
    @Override
    public void accept(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }
}
