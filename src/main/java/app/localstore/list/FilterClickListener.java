/*
 * Click handler tied to a search results adapter and an opinion; when clicked with a non-null
 * adapter it asks the app settings to open the opinion hub.
 */
package app.localstore.list;

import android.view.View;

import app.di.providers.PressApp;
import app.opinion.Opinion;

public class FilterClickListener implements View.OnClickListener {
    public final SearchResultsAdapter owner;
    public final Opinion action;

    public FilterClickListener(SearchResultsAdapter searchResultsAdapter, Opinion action) {
        this.owner = searchResultsAdapter;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        if (owner != null) {
            PressApp.instance.appSettings.openOpinionHub();
            throw null;
        }
        throw null;
    }
}
