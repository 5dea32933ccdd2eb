/*
 * Handles clicks in the top-level filter strip and turns each item into a FilterEvent on the view
 * model's LiveData. Type 6 and type 7 items, the countries and languages entries that
 * PublicationsToolbar.bind prepends, open pickers with the lists captured at bind time. Any other
 * item carries its own filter in a DefaultFilterEvent. As with FilterClickListener, the LiveData
 * is set to null right after the event is posted.
 */
package com.evsanor.pressreader.android.publications.view;

import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.publications.hub.FilterableVM;
import app.publications.filter.CountryFilterEvent;
import app.publications.filter.FilterEvent;
import app.publications.filter.LanguageFilterEvent;
import app.publications.filter.DefaultFilterEvent;
import app.localstore.list.FilterMenuAdapter;

import java.util.List;

public final class TopLevelFilterListener implements FilterButtonsView.OnItemClickListener {
    public final FilterableVM model;
    public final NewspaperFilter filter;
    public final List countries;
    public final List languages;

    public TopLevelFilterListener(FilterableVM filterableVM, NewspaperFilter newspaperFilter, List countries, List languages) {
        this.model = filterableVM;
        this.filter = newspaperFilter;
        this.countries = countries;
        this.languages = languages;
    }

    @Override
    public void onItemClick(FilterMenuAdapter.FilterItem filterItem, View view) {
        MutableLiveData<FilterEvent> events = this.model.getFilterEvent();
        int type = filterItem.type;
        FilterEvent filterEvent;
        if (type == 6) {
            NewspaperFilter newspaperFilter = this.filter;
            filterEvent = new CountryFilterEvent(newspaperFilter, this.countries, view);
        } else if (type == 7) {
            NewspaperFilter newspaperFilter = this.filter;
            filterEvent = new LanguageFilterEvent(newspaperFilter, this.languages, view);
        } else {
            // The shared filter passed to the constructor is ignored here; only the item's own
            // filter is used.
            NewspaperFilter itemFilter = filterItem.filter;
            filterEvent = new DefaultFilterEvent(itemFilter, view);
        }
        events.setValue(filterEvent);
        this.model.getFilterEvent().setValue((FilterEvent) null);
    }
}
