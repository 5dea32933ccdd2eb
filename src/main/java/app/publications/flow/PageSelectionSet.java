/*
 * Integer set of page positions tied to a CreatePageSetContextView; more positions are added with
 * the usual HashSet methods.
 */
package app.publications.flow;

import com.evsanor.pressreader.android.view.CreatePageSetContextView;

import java.util.HashSet;

public class PageSelectionSet extends HashSet<Integer> {
    public final CreatePageSetContextView view;

    /**
     * Starts with one element, the view's position.
     */
    public PageSelectionSet(CreatePageSetContextView view) {
        this.view = view;
        add(view.position);
    }
}
