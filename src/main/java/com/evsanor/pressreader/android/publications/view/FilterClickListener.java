/*
 * Turns a click on one of four filter buttons into a filter event on a view model's LiveData. The
 * three Object fields are read differently per kind. For kinds 0 to 2 they hold the FilterableVM,
 * the NewspaperFilter and the option list. For kind 3 they hold the RegionsInfo, the FilterableVM
 * and the NewspaperFilter. Every branch posts its event and then sets the LiveData back to null,
 * so the event is not kept as the current value.
 */
package com.evsanor.pressreader.android.publications.view;

import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.publications.model.RegionsInfo;

import app.publications.filter.CategoryFilterEvent;
import app.publications.filter.CountryFilterEvent;
import app.publications.filter.FilterEvent;
import app.publications.filter.LanguageFilterEvent;
import app.publications.filter.RegionFilterEvent;
import app.catalog.Category;
import app.article.util.ArticleUtils;
import app.publications.hub.FilterableVM;

import java.util.ArrayList;
import java.util.List;

public final class FilterClickListener implements View.OnClickListener {

    // 0: categories, 1: countries, 2: languages, 3: regions
    public final int kind;
    /**
     * Cast in onClick according to kind; the constructor takes them untyped, so a wrong order only
     * fails when the button is clicked.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        if (kind != 0) {
            if (kind != 1) {
                if (kind != 2) {
                    if (kind != 3) {
                        // Any kind outside 0 to 3 ends here in a NullPointerException, because
                        // throwing null throws one.
                        throw null;
                    }
                    // A region click with no RegionsInfo posts nothing.
                    if ((RegionsInfo) this.first != null) {
                        MutableLiveData<FilterEvent> events = ((FilterableVM) this.second).getFilterEvent();
                        events.setValue(new RegionFilterEvent((NewspaperFilter) this.third, (RegionsInfo) this.first, view));
                        ((FilterableVM) this.second).getFilterEvent().setValue((FilterEvent) null);
                    }
                    return;
                }
                MutableLiveData<FilterEvent> events = ((FilterableVM) this.first).getFilterEvent();
                events.setValue(new LanguageFilterEvent((NewspaperFilter) this.second, (List) this.third, view));
                ((FilterableVM) this.first).getFilterEvent().setValue((FilterEvent) null);
                return;
            }
            MutableLiveData<FilterEvent> events = ((FilterableVM) this.first).getFilterEvent();
            events.setValue(new CountryFilterEvent((NewspaperFilter) this.second, (List) this.third, view));
            ((FilterableVM) this.first).getFilterEvent().setValue((FilterEvent) null);
            return;
        }
        MutableLiveData<FilterEvent> events = ((FilterableVM) this.first).getFilterEvent();
        NewspaperFilter newspaperFilter = (NewspaperFilter) this.second;
        List<Category> list = (List<Category>) this.third;
        // Only the category branch converts its list, wrapping each Category in a
        // HubItem.Category; the country and language branches pass their lists through as given.
        ArrayList<HubItem.Category> arrayList = new ArrayList<>(ArticleUtils.collectionSizeOrDefault(list, 10));
        for (Category category : list) {
            arrayList.add(new HubItem.Category(category));
        }
        events.setValue(new CategoryFilterEvent(newspaperFilter, arrayList, view));
        ((FilterableVM) this.first).getFilterEvent().setValue((FilterEvent) null);
    }

    public FilterClickListener(int kind, Object first, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
