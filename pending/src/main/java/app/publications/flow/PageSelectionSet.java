package app.publications.flow;

import com.evsanor.pressreader.android.view.CreatePageSetContextView;

import java.util.HashSet;

public class PageSelectionSet extends HashSet<Integer> {
    public final CreatePageSetContextView.SelectionHandler view;

    /**
     * Starts with one element, the position held by the handler's this$0 view.
     */
    public PageSelectionSet(CreatePageSetContextView.SelectionHandler view) {
        this.view = view;
        add(view.this$0.position);
    }
}
