/*
 * A set of page numbers that starts with the position of the given view and keeps a reference to
 * that view.
 */
package app.publications.flow;

import com.evsanor.pressreader.android.view.CreatePageSetContextView;

import java.util.HashSet;

public class CurrentPageSet extends HashSet<Integer> {
    public final CreatePageSetContextView view;

    public CurrentPageSet(CreatePageSetContextView view) {
        this.view = view;
        add(view.position);
    }
}
