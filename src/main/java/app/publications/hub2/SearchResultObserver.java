package app.publications.hub2;

import androidx.lifecycle.Observer;

/** A new search result is shown in the list. */
public final class SearchResultObserver implements Observer<Object> {
    public final PublicationsSearchViewController controller;

    public SearchResultObserver(PublicationsSearchViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onChanged(Object result) {
        controller.showNewspapers();
    }
}
