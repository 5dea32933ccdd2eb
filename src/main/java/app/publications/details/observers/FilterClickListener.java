/*
 * Handles a click by wrapping the stored filter, the stored item list and the clicked view into a
 * genre filter event, and setting it on the view model's filter-event LiveData. The view model,
 * filter and list are fixed when the listener is built, so every click reports the same filter and
 * items.
 */
package app.publications.details.observers;

import android.view.View;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.List;

import app.publications.filter.FilterEvent;
import app.publications.filter.GenreFilterEvent;
import app.publications.hub.FilterableVM;

import kotlin.jvm.internal.Intrinsics;

public final class FilterClickListener implements View.OnClickListener {
    public final FilterableVM presenter;
    public final NewspaperFilter filter;
    public final List items;

    public FilterClickListener(FilterableVM filterableVM, NewspaperFilter newspaperFilter, List list) {
        this.presenter = filterableVM;
        this.filter = newspaperFilter;
        this.items = list;
    }

    // Posts the genre event, then clears it so it is not delivered again
    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        androidx.lifecycle.MutableLiveData<FilterEvent> liveData = this.presenter.getFilterEvent();
        NewspaperFilter newspaperFilter = this.filter;
        List list = this.items;
        Intrinsics.checkNotNullExpressionValue(it, "view");
        // The clicked view becomes the event's anchor; LiveData.setValue has to run on the main
        // thread, which is where Android delivers click callbacks.
        liveData.setValue(new GenreFilterEvent(newspaperFilter, list, it));
        this.presenter.getFilterEvent().setValue((FilterEvent) null);
    }
}
