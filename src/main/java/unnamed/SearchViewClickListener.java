/*
 * Hides a SearchView on click. Kind 0 only hides it; kind 1 also clears the text of the cached
 * search_view field.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import app.resources2.ViewIds;

import com.evsanor.pressreader.android.publications.view.SearchView;

public final class SearchViewClickListener implements View.OnClickListener {
    /**
     * Any value other than 0 or 1 throws a NullPointerException.
     */
    public final int kind;
    public final Object target;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        if (i != 0) {
            if (i != 1) {
                throw null;
            }
            // The text is cleared after hiding, and the cached view must be an EditText for the
            // cast to succeed.
            SearchView.setSearchViewVisible((SearchView) this.target, false, 1);
            ((EditText) ((SearchView) this.target).findCachedView(ViewIds.search_view)).setText("");
        } else {
            SearchView.setSearchViewVisible((SearchView) this.target, false, 1);
        }
    }

    public SearchViewClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
