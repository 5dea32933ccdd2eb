/*
 * Feeds the search box drop-down. Asynchronous sources write their lists into one shared
 * ResultsHolder through the filter's setters. deliverResult then rebuilds the flat items list from
 * that holder in a fixed section order, with each section as a header row followed by one row per
 * entry. Each row type is its own adapter view type and binds its own view. The adapter also
 * listens for opinion updates on the event bus, and searchRemote builds the zipped remote and
 * local history query.
 */
package app.search.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;

import app.article.util.ArticleUtils;
import app.catalog.Publication;
import app.core.ScreenNavigator;
import app.core.StringResourceIds;
import app.di.providers.PressApp;
import app.events.EventBus;
import app.feed.net.RestRequest;
import app.feed.net.StringItemListMapper;
import app.feed.net.TextItem;
import app.notify.NullableBox;
import app.notify.ServiceRegistry;
import app.opinion.Opinion;
import app.opinion.OpinionItemBinder;
import app.profile.UserProfile;
import app.util2.AppUtils;

import com.evsanor.pressreader.android.core.hotzone.model.HotSpotInfo;
import com.evsanor.pressreader.android.search.SearchHeaderListItem;
import com.evsanor.pressreader.android.search.SearchView;

import io.reactivex.disposables.CompositeDisposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchAdapter extends FilterableBaseAdapter {

    //region Types

    public enum SectionType {
        /**
         * deliverResult adds sections in this declaration order, so reordering these constants
         * reorders the list.
         */
        Sources,
        Opinions,
        Channels,
        HotSpots,
        History,
        Trends,
        Recommendations,
    }

    public enum ItemType {
        /**
         * Each constant's ordinal is an adapter view type, so getViewTypeCount grows with this
         * enum and recycled views are shared only between rows of the same constant.
         */
        SourcesHeader,
        Sources,
        SourcesNMore,
        OpinionsHeader,
        Opinions,
        ChannelsHeader,
        Channels,
        HotSpotsHeader,
        HotSpots,
        HistoryHeader,
        History,
        TrendsHeader,
        Trends,
        RecommendationsHeader,
        Recommendations,
        AdvancedSearch,
        ClearSearch
    }

    //endregion

    //region Logic

    public final CompositeDisposable requestDisposables;

    /**
     * Taken from the search view, so header rows and string lookups use that view's context.
     */
    public final Context getContext() {
        return searchView.getContext();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return ItemType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type.ordinal();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each Item builds or rebinds its own view; convertView is either null or a recycled view
        // from a row of the same view type.
        convertView = items.get(position).bindView(convertView);
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    //endregion

    //region Members

    public final SuggestionFilter<ResultsHolder> filter = new SearchFilter() {
        @Override
        public void deliverResult(ResultsHolder results) {
            // Rebuilds the list from scratch on every delivery; null results still get the
            // advanced-search row and a refresh.
            items.clear();
            if (results != null) {
                ArrayList<SectionType> sections = new ArrayList<>();
                // Walking SectionType order puts rows in this sequence: sources, channels, hot
                // spots, history, recommendations, then advanced search.
                for (SectionType st : SectionType.values()) {
                    sections.add(st);
                }
                for (SectionType sect : sections) {
                    if (SectionType.Sources.equals(sect)) {
                        List<Publication> items = results.value.sources;
                        if (items != null) {
                            addSources(items);
                        }

                    } else if (SectionType.Opinions.equals(sect)) {
                        // no data is collected for this section

                    } else if (SectionType.Trends.equals(sect)) {
                        // no data is collected for this section

                    } else if (SectionType.HotSpots.equals(sect)) {
                        List<HotSpotInfo> items = results.value.hotSpots;
                        if (items != null) {
                            addHotSpots(items);
                        }

                    } else if (SectionType.History.equals(sect)) {
                        List<QueryHolder> items = results.value.history;
                        if (items != null) {
                            addHistory(items);
                        }

                    } else if (SectionType.Channels.equals(sect)) {
                        List<UserProfile> items = results.value.channels;
                        if (items != null) {
                            addChannels(items);
                        }

                    } else if (SectionType.Recommendations.equals(sect)) {
                        List<TextItem> items = results.value.recommendations;
                        if (items != null) {
                            addRecommendations(items);
                        }
                    }
                }
            }

            addAdvancedSearchIfNeeded();
            hidePopup();
        }

        // Each setter writes one list into the shared tempResults holder and returns that same
        // holder, so lists from different sources accumulate in one object.
        public ResultsHolder setRecommendations(List c) throws Exception {
            ResultsHolder holder = tempResults;
            holder.value.recommendations = c;
            return holder;
        }

        public ResultsHolder setSources(List list) throws Exception {
            ResultsHolder holder = tempResults;
            holder.value.sources = list;
            return holder;
        }

        public ResultsHolder setHotSpots(List list) throws Exception {
            ResultsHolder holder = tempResults;
            holder.value.hotSpots = list;
            return holder;
        }

        public ResultsHolder setHistory(List list) throws Exception {
            ResultsHolder holder = tempResults;
            holder.value.history = list;
            return holder;
        }
    };

    /**
     * The adapter's suggestion filter. Each source's results are stored in tempResults by one of
     * the deliver methods, which return the holder that is finally published through
     * deliverResult(ResultsHolder).
     */
    public abstract class SearchFilter extends SuggestionFilter<ResultsHolder> {
        public final SearchAdapter adapter = SearchAdapter.this;

        public abstract ResultsHolder setRecommendations(List c) throws Exception;

        public abstract ResultsHolder setSources(List list) throws Exception;

        public abstract ResultsHolder setHistory(List list) throws Exception;

        /**
         * Overload that only stores a history list in the holder; unlike
         * deliverResult(ResultsHolder), it does not rebuild or publish the rows.
         */
        public ResultsHolder deliverResult(List history) throws Exception {
            return setHistory(history);
        }

        public ResultsHolder deliverSuggestions(List suggestions) throws Exception {
            return setRecommendations(suggestions);
        }

        public ResultsHolder deliverPublications(List publications) throws Exception {
            return setSources(publications);
        }

        /** Shared results are not shown, so nothing is stored. */
        public ResultsHolder deliverSharedResults(List results) {
            return tempResults;
        }
    }

    /**
     * Flat rows currently shown; an index in this list is the adapter position.
     */
    public List<Item> items = new ArrayList<>();
    public final SearchView searchView;
    /**
     * Holds the event-bus subscription made in the constructor; disposing it ends the opinion
     * updates.
     */
    public CompositeDisposable subscriptions = new CompositeDisposable();
    public ResultsHolder tempResults = new ResultsHolder();

    /**
     * One field per section; deliverResult skips a null field, and a null or empty list adds no
     * rows.
     */
    public static class ResultsData {
        public List<Publication> sources;
        public List<HotSpotInfo> hotSpots;
        public List<QueryHolder> history;
        public List<TextItem> recommendations;
        public List<UserProfile> channels;
    }

    public static class ResultsHolder extends SearchResultHolder<ResultsData> {
        public ResultsHolder() {
            value = new ResultsData();
        }
    }

    /**
     * Row model: type selects the view type, and data is the entry shown, null for headers and
     * action rows.
     */
    public abstract class Item {
        public ItemType type;
        public Object data;

        public Item(Object data, ItemType type) {
            this.data = data;
            this.type = type;
        }

        public abstract View bindView(View v);
    }

    public class HeaderItem extends Item {
        public String title;

        public HeaderItem(Object data, ItemType type, String title) {
            super(data, type);
            this.title = title;
        }

        @Override
        public View bindView(View v) {
            // A recycled view is reused as it is; when there is none, a new header view is built
            // with no attribute set.
            SearchHeaderListItem item = (SearchHeaderListItem) v;
            if (item == null) {
                item = new SearchHeaderListItem(getContext(), null);
            }

            item.mTitleView.setText(title);
            return item;
        }
    }

    public SearchAdapter(SearchView search) {
        this.requestDisposables = new CompositeDisposable();
        this.searchView = search;
        // Opinion events are observed on the main thread because updateOpinion changes items and
        // notifies the list.
        this.subscriptions.add(
                EventBus.EventBus.listen(OpinionItemBinder.SearchEvent.class)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        OpinionItemBinder.SearchEvent event = (OpinionItemBinder.SearchEvent) o;
                        Opinion op = event.opinion;
                        updateOpinion(op);
                    }
                })
        );
    }

    /**
     * Replaces the data of the first opinion row with a matching id and refreshes once; if no row
     * matches, nothing changes.
     */
    private void updateOpinion(Opinion op) {
        for (int j = 0; j < items.size(); j++) {
            Item i = items.get(j);
            if (i.type.equals(ItemType.Opinions) && op.id == ((Opinion) i.data).id) {
                i.data = op;
                notifyDataSetChanged();
                break;
            }
        }
    }

    private void addHotSpots(final List<HotSpotInfo> hotspots) {
        // A null or empty list adds no header, so the section does not appear at all; the other
        // add methods follow the same rule.
        if (hotspots != null && !hotspots.isEmpty()) {
            items.add(new HeaderItem(null, ItemType.HotSpotsHeader, getContext().getString(StringResourceIds.hotspots)));
            for (int i = 0; i < hotspots.size(); i++) {
                items.add(new HotSpotItemView(SearchAdapter.this, hotspots.get(i), ItemType.HotSpots));
            }
        }
    }

    private void addHistory(final List<QueryHolder> history) {
        if (history != null && !history.isEmpty()) {
            items.add(new HeaderItem(null, ItemType.HistoryHeader, getContext().getString(StringResourceIds.history)));
            for (int i = 0; i < history.size(); i++) {
                items.add(new HistoryItemView(SearchAdapter.this, history.get(i), ItemType.History));
            }
            // The clear-history row is offered only while the network is connected.
            if (AppUtils.isNetworkConnected()) {
                items.add(new ClearHistoryItemView(SearchAdapter.this, null, ItemType.ClearSearch));
            }
        }
    }

    private void addSources(final List<Publication> sources) {
        if (sources != null && !sources.isEmpty()) {
            // One formatter in the device locale is shared by every source row.
            SimpleDateFormat dateFormat = new SimpleDateFormat("d MMM yyyy", Locale.getDefault());
            items.add(new HeaderItem(null, ItemType.SourcesHeader, getContext().getString(StringResourceIds.local_store_title)));
            for (int i = 0; i < sources.size(); i++) {
                items.add(new TitleItemView(SearchAdapter.this, sources.get(i), ItemType.Sources, dateFormat));
            }
        }
    }

    private void addRecommendations(final List<TextItem> recommendations) {
        if (recommendations != null && !recommendations.isEmpty()) {
            items.add(new HeaderItem(null, ItemType.RecommendationsHeader, getContext().getString(StringResourceIds.suggestions)));
            for (int i = 0; i < recommendations.size(); i++) {
                items.add(new SuggestionItemView(SearchAdapter.this, recommendations.get(i), ItemType.Recommendations));
            }
        }
    }

    private void addChannels(final List<UserProfile> channels) {
        if (channels != null && !channels.isEmpty()) {
            items.add(new HeaderItem(null, ItemType.ChannelsHeader, getContext().getString(StringResourceIds.channels)));
            for (int i = 0; i < channels.size(); i++) {
                items.add(new ChannelResultView(SearchAdapter.this, channels.get(i), ItemType.Channels));
            }
        }
    }

    private void addAdvancedSearchIfNeeded() {
        // Shown only with a network connection on normal or larger screens.
        if (AppUtils.isNetworkConnected() && ArticleUtils.isNormalOrLarger()) {
            items.add(new AdvancedSearchItemView(SearchAdapter.this, null, ItemType.AdvancedSearch));
        }
    }

    /**
     * Only refreshes the list, and only while the activity exists and is not finishing; a failure
     * during the refresh is printed and reported instead of thrown.
     */
    private void hidePopup() {
        Activity a = this.getActivity();
        if (a == null || a.isFinishing()) {
            return;
        }
        try {
            notifyDataSetChanged();
        } catch (Throwable e) {
            e.printStackTrace();
            PressApp.instance.errorReporter.log(e);
        }
    }

    public final Activity getActivity() {
        return ScreenNavigator.getActivityFromContext(getContext());
    }

    /**
     * Returns a stream that waits for both the remote history request and the local history query,
     * then emits the holder. A remote error becomes an empty list through SearchErrorFallback, so
     * MergeHistoryFunction falls back to the local rows.
     */
    public static io.reactivex.Observable searchRemote(
            final SearchAdapter adapter,
            final ResultsHolder holder,
            final String query) {

        RestRequest r = new RestRequest(ServiceRegistry.getDefaultService(), "fts/GetHistory");
        r.addParam("useContentProxy", true);
        r.addParam("SearchArea", 4);
        r.addParam("pattern", query);
        r.addParam("rowCount", 5);


        FullTextSearchDatabase db = PressApp.instance.getFullTextSearchDatabase();
        // Same value as the remote rowCount parameter, so both queries ask for five entries.
        int rowCount = 5;

        io.reactivex.Single remote = r.get().map(new StringItemListMapper())
                .onErrorReturn(new SearchErrorFallback(adapter));

        io.reactivex.Single cached = io.reactivex.Single.fromCallable(() -> db.searchHistory(query, rowCount)).subscribeOn(io.reactivex.schedulers.Schedulers.io());

        io.reactivex.Observable all = io.reactivex.Single.zip(remote, cached, new MergeHistoryFunction(adapter, holder))
                .toObservable();

        return all;
    }

    /**
     * The boxed publication decides the path, and nothing happens when it is null. If its
     * issueCount is above zero, an intent carrying item's title and name is pushed; otherwise
     * pub's issue is opened for its date in yyyyMMdd form. Both paths pass request code 511.
     */
    public void openIssue(final Publication item, final NullableBox user) throws Exception {
        Publication pub = (Publication) user.v;
        if (pub == null) {
            return;
        }

        if (pub.issueCount > 0) {
            Intent intent = new Intent();
            intent.putExtra("search_text", item.title);
            intent.putExtra("issue_cid", item.name);
            intent.putExtra("requestForResult", 511);
            PressApp.instance.appSettings.pushIntent(ScreenNavigator.getRouterFromContext(getContext()), intent);
        } else {
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.US);
            String issueDate = df.format(pub.date);
            PressApp.instance.appSettings.pushIssue(ScreenNavigator.getCurrentRouter(getContext()), pub.name, null, issueDate, 511);
        }
    }

    //endregion
}
