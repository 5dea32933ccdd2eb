package app.reader.client.core;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.pageslider.PageSliderView;

/**
 * The page slider's listener in the issue reader: it leads back, through the reader's render
 * listener, to the NewspaperView that a selected page is opened in.
 */
public class PublicationsHubController implements PageSliderView.PageSliderListener {

    public final NewspaperView.RenderViewListener owner;

    public PublicationsHubController(NewspaperView.RenderViewListener owner) {
        this.owner = owner;
    }
}
