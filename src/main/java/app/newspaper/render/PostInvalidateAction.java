/*
 * RxJava Action that asks the target's view to redraw; postInvalidate queues the redraw on the UI
 * thread, so run may be called from any thread.
 */
package app.newspaper.render;

import com.evsanor.pressreader.android.newspaperview.BaseRenderView;

import io.reactivex.functions.Action;

public class PostInvalidateAction implements Action {

    public final BaseRenderView.TiledPageView target;

    public PostInvalidateAction(BaseRenderView.TiledPageView renderer) {
        target = renderer;
    }

    @Override
    public void run() throws Exception {
        target.view.postInvalidate();
    }
}
