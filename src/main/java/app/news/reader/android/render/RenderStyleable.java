package app.news.reader.android.render;

import com.evsanor.pressreader.android.R;

/** Styleable arrays and attribute indexes of the page viewer, taken from R. */
public final class RenderStyleable {
    public static final int[] NewspaperRenderView = R.styleable.NewspaperRenderView;
    public static final int NewspaperRenderView_replicaType = R.styleable.NewspaperRenderView_replicaType;
}
