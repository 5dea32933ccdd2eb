/*
 * Shows search results as typed rows: 0 opinions header, 1 opinion, 2 and 5 "more" rows, 3
 * channels header and 4 channel, with getItemViewType and onCreateViewHolder sharing these codes.
 * loadResults stores a result and calls rebuildRows, which lists channels up to a limit and adds a
 * type-5 more row when there are extras. Tapping a more row rebuilds with a larger limit. A
 * subscription made in the constructor keeps opinion rows current from EventBus search events, and
 * onDetachedFromRecyclerView disposes it.
 */
package app.localstore.list;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.search.SearchHeaderListItem;

import app.core.DimenRes;
import app.LayoutIds;
import app.core.StringResourceIds;
import app.profile.UserProfile;
import app.article.util.ArticleUtils;
import app.events.EventBus;
import app.publications.flow.BaseFlowAdapter;
import app.publications.flow.PageViewHolder;
import app.opinion.ChannelViewHolder;
import app.opinion.MoreViewHolder;
import app.opinion.Opinion;
import app.opinion.OpinionItemBinder;
import app.opinion.OpinionItemHolder;
import app.search.data.SearchAdapter.ResultsData;
import app.search.data.SearchAdapter.ResultsHolder;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public class SearchResultsAdapter extends BaseFlowAdapter
{
    /**
     * Cleared by onError.
     */
    public String         query;
    public final CompositeDisposable        disposables        = new CompositeDisposable();
    /**
     * Holds the EventBus subscription. It is made only in the constructor, so once the adapter is
     * detached it gets no more events.
     */
    public final CompositeDisposable        searchSubscriptions = new CompositeDisposable();
    /**
     * Rows in display order; each row's type chooses its view holder and how its data is cast.
     */
    public final List<ResultRow> rows = new ArrayList<ResultRow>();
    /**
     * The latest result, which rebuildRows reads.
     */
    public ResultsHolder  searchResult;
    /**
     * One binder shared by every opinion holder.
     */
    public OpinionItemBinder listState;
    public final Context  context;

    public SearchResultsAdapter(final Context context) {
        this.listState = new OpinionItemBinder();
        this.context = context;
        // Events are observed on the main thread, so rows are changed on the same thread that
        // binds them.
        this.searchSubscriptions.add(EventBus.instance.listen(OpinionItemBinder.SearchEvent.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(final Object o) throws Exception {
                final OpinionItemBinder.SearchEvent event = (OpinionItemBinder.SearchEvent)o;
                final SearchResultsAdapter adapter = SearchResultsAdapter.this;
                final Opinion opinion = event.opinion;
                int index = -1;
                // A null opinion, or one with no matching row, leads to a full refresh.
                if (opinion != null) {
                    // Replace the matching opinion row so only that row needs redrawing.
                    for (int i = 0; i < adapter.rows.size(); ++i) {
                        // Only opinion rows are matched by id, so their data is known to be an
                        // Opinion.
                        if (adapter.rows.get(i).type == 1 && opinion.id == ((Opinion)adapter.rows.get(i).data).id) {
                            adapter.rows.get(i).data = opinion;
                            index = i;
                            break;
                        }
                    }
                }
                if (index >= 0) {
                    adapter.notifyItemChanged(index);
                }
                else {
                    adapter.notifyDataSetChanged();
                }
            }
        }));
    }

    /**
     * Empty hook called after every rebuild, for subclasses to override.
     */
    public void onLoaded() {
    }
    
    @Override
    public int getItemCount() {
        return this.rows.size();
    }
    
    @Override
    public int getItemViewType(final int position) {
        return this.rows.get(position).type;
    }
    
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ResultRow row = this.rows.get(position);
        switch (row.type) {
            case 0: {
                final HeaderViewHolder headerViewHolder = (HeaderViewHolder)holder;
                headerViewHolder.header.mTitleView.setText(StringResourceIds.opinions);
                break;
            }
            case 1: {
                final OpinionItemHolder opinionItemHolder = (OpinionItemHolder)holder;
                final Opinion opinion = (Opinion)row.data;
                opinionItemHolder.actionsView.setVisibility(View.VISIBLE);
                opinionItemHolder.binder = this.listState;
                opinionItemHolder.bind(opinion);
                // FilterClickListener gets the opinion to handle the tap.
                opinionItemHolder.itemView.setOnClickListener((View.OnClickListener)new FilterClickListener(this, opinion));
                break;
            }
            case 2:
            case 5: {
                final MoreViewHolder moreViewHolder = (MoreViewHolder)holder;
                moreViewHolder.titleView.setText((CharSequence)(this.context.getString(StringResourceIds.navigation_more) + "..."));
                moreViewHolder.itemView.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        // A type-2 row asks for more opinions and a type-5 row asks for more
                        // channels.
                        SearchResultsAdapter.this.rebuildRows(row.type == 2, row.type == 5);
                    }
                });
                break;
            }
            case 3: {
                final HeaderViewHolder headerViewHolder2 = (HeaderViewHolder)holder;
                headerViewHolder2.header.mTitleView.setText(StringResourceIds.channels);
                break;
            }
            case 4: {
                final ChannelViewHolder channelViewHolder = (ChannelViewHolder)holder;
                final UserProfile userProfile = (UserProfile)row.data;
                channelViewHolder.channelView.indicatorView.setVisibility(View.VISIBLE);
                channelViewHolder.channelView.avatarView.setAvatar(userProfile.nickname, userProfile.photoUrl);
                channelViewHolder.channelView.nameView.setText(userProfile.nickname);
                channelViewHolder.channelView.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        channelViewHolder.openChannel(userProfile, view);
                    }
                });
                // Indent is the keyline_1 dimension on larger screens, otherwise 14 dp.
                final int scaleToDensity = ArticleUtils.isNormalOrLarger() ? channelViewHolder.itemView.getResources().getDimensionPixelOffset(DimenRes.keyline_1) : ArticleUtils.scaleToDensity(14);
                ((ViewGroup.MarginLayoutParams)channelViewHolder.channelView.contentView.getLayoutParams()).leftMargin = scaleToDensity;
                break;
            }
        }
    }
    
    @Override
    public void onDetachedFromRecyclerView(final RecyclerView recyclerView) {
        this.disposables.clear();
        this.searchSubscriptions.clear();
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        switch (viewType) {
            default: {
                // Unknown types get no holder, so rows may use only the codes below.
                return null;
            }
            case 0:
            case 3: {
                return new HeaderViewHolder(this.context);
            }
            case 1: {
                return new OpinionItemHolder(LayoutInflater.from(this.context).inflate(LayoutIds.opinion_listview_item, (ViewGroup)null));
            }
            case 2:
            case 5: {
                return new MoreViewHolder(this.context);
            }
            case 4: {
                return new ChannelViewHolder(this.context);
            }
        }
    }
    
    /**
     * Clearing rows first leaves no channel rows to count, so rebuildRows starts from the default
     * limit of 3.
     */
    public void loadResults(final ResultsHolder searchResult) throws Exception {
        this.rows.clear();
        this.searchResult = searchResult;
        this.rebuildRows(false, false);
    }
    
    /**
     * Drops query, rows and result together, so the list shows empty.
     */
    public void onError(final Throwable t) throws Exception {
        this.query = null;
        this.rows.clear();
        this.searchResult = null;
        this.notifyDataSetChanged();
    }
    
    /**
     * Rebuilds rows from searchResult, which must already be set. The channel limit is the number
     * of channel rows already shown, raised by 3 when more channels are asked for or none are
     * shown: a first load gives 3, and tapping the more row with 3 shown gives 6. Channels past
     * the limit become a single type-5 more row carrying the first extra profile. The finally
     * block refreshes the view and calls onLoaded on every path, including early returns.
     */
    public final void rebuildRows(final boolean showMoreOpinions, final boolean showMoreChannels) {
        this.countItemsOfType(1);
        int channelLimit = this.countItemsOfType(4);
        if (showMoreChannels || channelLimit == 0) {
            channelLimit += 3;
        }
        this.rows.clear();
        try {
            // With no value, or no channels, rows stay empty.
            if (this.searchResult.value != null && this.searchResult.value.channels != null && !this.searchResult.value.channels.isEmpty()) {
                this.rows.add(new ResultRow(3, null));
                int channelCount = 0;
                for (final UserProfile userProfile : this.searchResult.value.channels) {
                    // With 10 channels and a limit of 3, channels 1 to 3 become rows, the 4th
                    // becomes the more row, and the loop stops.
                    if (++channelCount > channelLimit) {
                        this.rows.add(new ResultRow(5, userProfile));
                        return;
                    }
                    this.rows.add(new ResultRow(4, userProfile));
                }
                return;
            }
        }
        finally {
            this.notifyDataSetChanged();
            this.onLoaded();
        }
    }
    
    /**
     * A linear count over rows, used to work out the limit for the next rebuild.
     */
    public final int countItemsOfType(final int type) {
        int count = 0;
        for (final ResultRow resultRow : this.rows) {
            if (resultRow.type == type) {
                ++count;
            }
        }
        return count;
    }

    /**
     * Header row built in code around a SearchHeaderListItem; its transparent background lets the
     * list background show through.
     */
    public static class HeaderViewHolder extends PageViewHolder
    {
        public final SearchHeaderListItem header;

        public HeaderViewHolder(final Context context) {
            super(new SearchHeaderListItem(context, null));
            this.header = (SearchHeaderListItem)this.itemView;
            this.itemView.setBackgroundColor(Color.TRANSPARENT);
        }

        @Override
        public void bind() {
        }
    }
    
    /**
     * One result row. type is fixed, but data can be replaced, as the event handler does for
     * updated opinions.
     */
    public static class ResultRow
    {
        public final int type;
        public Object data;
        
        public ResultRow( final int type, final Object data) {
            this.type = type;
            this.data = data;
        }
    }
}
