/*
 * Renders a publication result as a PublicationItemView with its title and, when present, a
 * formatted date. On click, the row dismisses suggestions and logs a title selection with the
 * publication name. It then looks the publication up again in the catalog by id and opens it
 * through the adapter. The date format is supplied at construction.
 */
package app.search.data;

import android.view.View;

import app.core.ScreenNavigator;
import app.catalog.Publication;
import app.di.providers.PressApp;

import java.text.SimpleDateFormat;
import java.util.Date;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class TitleItemView extends SearchAdapter.Item {
    public final SearchAdapter adapter;
    public final SimpleDateFormat dateFormat;

    @Override
    public View bindView(View view) {
        PublicationItemView publicationItemView = (PublicationItemView) view;
        if (publicationItemView == null) {
            publicationItemView = new PublicationItemView(this.adapter.getContext(), null);
        }
        // The data must be a Publication; other types fail the cast.
        Publication publication = (Publication) this.data;
        publicationItemView.title.setText(publication.title);
        publicationItemView.setOnClickListener(clicked -> {
            this.adapter.searchView.dismissSuggestions();
            SearchAdapter searchAdapter = this.adapter;
            if (searchAdapter == null) {
                throw null;
            }
            PressApp.instance.analytics.trackSearchSelection(ScreenNavigator.findActivity(searchAdapter.getContext()), "title", publication.getName());
            // The publication is reloaded by id. openIssue receives the loaded result on the
            // main thread.
            PressApp.instance.getCatalog().findFirstAsync(publication.getId()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
                searchAdapter.openIssue(publication, result);
            });
        });
        Date date = publication.date;
        // Hiding with GONE, rather than only leaving the text, keeps a reused view from showing a
        // date left from an earlier bind, and frees its space.
        if (date != null) {
            publicationItemView.description.setText(this.dateFormat.format(date));
            publicationItemView.description.setVisibility(View.VISIBLE);
        } else {
            publicationItemView.description.setVisibility(View.GONE);
        }
        return publicationItemView;
    }

    /**
     * The given SimpleDateFormat is kept and used for every bind of this item.
     */
    public TitleItemView(SearchAdapter searchAdapter, Object data, SearchAdapter.ItemType itemType, SimpleDateFormat simpleDateFormat) {
        searchAdapter.super(data, itemType);
        this.adapter = searchAdapter;
        this.dateFormat = simpleDateFormat;
    }
}
