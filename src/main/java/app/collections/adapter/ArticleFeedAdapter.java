/*
 * Keeps an ordered list of feed items built from flow blocks that an ArticleSource supplies, and
 * fetches further pages when they are needed. loadMore sets the loading flag, appends a loading
 * item and subscribes to provider.load(). Each result then passes through loadItems, toItems and
 * prepareItems before onLoadedMore replaces the loading item, appends the page, notifies the
 * RecyclerView and runs pendingCallback once. bindItem starts the next load when the bound
 * position nears the end, and detaching cancels the request in flight and sets it up to restart on
 * the next attach. The items list, the loading flag and the requests container are shared by all
 * of these paths.
 */
package app.collections.adapter;

import android.util.Pair;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.core.Service;

import app.articlehtml.ArticleHtmlController.ViewMode;
import app.campaign.ui.CardHolderFactory;
import app.campaign.ui.LoadingHolder;
import app.campaign.ui.ParallaxItemViewHolder;
import app.feed.home.ArticleSource;
import app.issue.page.Article;
import i.a.a.a.d.a.pagelayout.EndItem;
import i.a.a.a.d.a.pagelayout.ItemBase;
import i.a.a.a.d.a.pagelayout.PageLayoutItem;
import i.a.a.a.d.a.pagelayout.PlaceholderItem;
import i.a.a.a.d.a.pagelayout.SentinelItem;
import app.reading.view.PageSizeCalculator;
import app.ui.paging.LoadMoreBase;
import seltanix.blocks.ArticleBlock;
import seltanix.blocks.FlowBlock;
import pelridor.settings.FlowBlockListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.Observable;

/**
 * Adapter that loads flow blocks page by page from an ArticleSource
 * and shows a loading item while a page is pending.
 */
public class ArticleFeedAdapter extends LoadMoreBase {

    /**
     * Adapter positions are indices into this list, and the last entry may be a loading or end
     * item rather than content.
     */
    public final List<ItemBase> items = new LinkedList<>();
    public ArticleSource provider;
    public CardHolderFactory itemFactory;
    public final FlowBlockListener listener;
    public app.pdf.PdfDocumentController adapterHost;
    public PageSizeCalculator ingest;
    public ViewMode displayMode;
    public Runnable pendingCallback;
    /**
     * Binding a position fewer than this many items from the end triggers loadMore. A negative
     * value makes finishLoad append an EndItem while more pages remain.
     */
    public int preloadThreshold = 20;

    /**
     * Holds the in-flight load subscription. Clearing it on detach or reset drops any result that
     * has not arrived yet.
     */
    public CompositeDisposable requests = new CompositeDisposable();

    /**
     * Set when a detach interrupted a pending load, so the next attach starts that load again.
     */
    private boolean reloadOnAttach = false;

    /**
     * Optional block that onLoadedMore appends once the source is exhausted; while it is the last
     * item's view type, insertItems does nothing.
     */
    public FlowBlock header = null;

    public ArticleFeedAdapter(ArticleSource provider, FlowBlockListener listener, app.pdf.PdfDocumentController adapterHost, PageSizeCalculator ingest, ViewMode mode) {
        // firstPage is false here, so nothing loads until loadMore is called, and there is no
        // pending callback.
        this(provider, listener, adapterHost, ingest, mode, false, null);
    }

    public ArticleFeedAdapter(ArticleSource provider, FlowBlockListener listener, app.pdf.PdfDocumentController adapterHost, PageSizeCalculator articleSizeProvider, ViewMode mode, boolean firstPage, Runnable pendingCallback) {
        // Uses a fresh CardHolderFactory and no header block.
        this(provider, new CardHolderFactory(), listener, adapterHost, articleSizeProvider, mode, firstPage, pendingCallback, null);
    }

    /**
     * Emits (start index, count) for each page appended by onLoadedMore, the same range passed to
     * notifyItemRangeInserted.
     */
    public PublishSubject<Pair<Integer, Integer>> rangeSubject = PublishSubject.create();

    public ArticleFeedAdapter(
            ArticleSource provider,
            CardHolderFactory factory,
            FlowBlockListener listener,
            app.pdf.PdfDocumentController adapterHost,
            PageSizeCalculator ingest,
            ViewMode mode,
            boolean firstPage,
            Runnable pendingCallback,
            FlowBlock header
    ) {
        super();
        this.provider = provider;
        itemFactory = factory;
        this.listener = listener;
        this.adapterHost = adapterHost;
        this.ingest = ingest;
        displayMode = mode;
        this.pendingCallback = pendingCallback;
        this.header = header;
        // Stable ids come from each item's getItemId, so two items must not share an id.
        setHasStableIds(true);
        // Starting the first load here needs every field above to be assigned already, because the
        // pipeline reads provider, displayMode and ingest.
        if(firstPage) loadMore();
    }

    @Override
    public long getItemId(int position){
        return items.get(position).getItemId();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Once the load is disposed its callbacks never run, so loading would otherwise stay true
        // and block every later loadMore.
        requests.clear();
        if (loading) {
            loading = false;
            reloadOnAttach = true;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (reloadOnAttach) {
            reloadOnAttach = false;
            loadMore();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the value getItemViewType took from the item's getCount().
        return itemFactory.createHolder(parent, viewType);
    }

    public void bindItem(ParallaxItemViewHolder holder, int position) {
        // Binding is skipped when the provider has no service or the item has no source block, but
        // the loading-holder wiring below still runs.
        Service service = provider.service;
        FlowBlock block = items.get(position).source;
        if (service != null && block != null) {
            holder.bind(service, block, listener, adapterHost, ingest, displayMode);
            // Example: with 30 items and a threshold of 20, binding position 11 leaves 19 items,
            // so a load is posted. Posting defers it until after the current bind, because the
            // adapter must not be notified while the RecyclerView is laying out.
            if (items.size() - position < preloadThreshold && !loading) {
                holder.itemView.post(this::loadMore);
            }
        }
        if(holder instanceof LoadingHolder){
            LoadingHolder lh = (LoadingHolder)holder;
            if(lh.showMoreButton != null){
                // Lets the loading row's button start a load by hand.
                lh.showMoreButton.setOnClickListener(view -> loadMore());
            }
        }
    }

    /**
     * Rebuilds items from the whole provider.items list and appends only those from index where =
     * items.size() - newBlocksCount onward. Example: 10 items, newBlocksCount 3, 12 built items,
     * so where is 7, indices 7 to 11 are appended and the list grows to 15. changedCount is then
     * 15 - 7 - 3 = 5, notified from position 10.
     */
    public void insertItems(int newBlocksCount) {
        List<FlowBlock> blocks = provider.items;
        List<ItemBase> blocksItems;

        if (displayMode == ViewMode.PelriDor || displayMode == ViewMode.Profile || displayMode == ViewMode.Bookmarks) {
            blocksItems = new ArrayList<>(blocks.size());
            for (FlowBlock b : blocks)
                blocksItems.add(new ItemBase(b));
        } else {
            blocksItems = new ArrayList<>(blocks.size());
            for (FlowBlock b : blocks) {
                // Article blocks with view type 2 become PageLayoutItems. Their best image is
                // chosen once and cached on the article.
                if (b.getViewType() == 2 && b instanceof ArticleBlock) {
                    Article article = ((ArticleBlock) b).article;
                    if (article.bestImage == null) article.bestImage = ingest.selectBestImage(article);
                    blocksItems.add(new PageLayoutItem((ArticleBlock)b));
                } else {
                    blocksItems.add(new ItemBase(b));
                }
            }

        }

        blocksItems = prepareItems(blocksItems);

        // Do not insert items after header on front page
        if (header != null && items.size() > 0 && items.get(items.size()-1).getCount() == header.getViewType()) return;

        int where = items.size()-newBlocksCount;
        // Nothing is inserted when where is zero or less, or when the rebuilt list has no entries
        // past where.
        if (where<=0||blocksItems.size()<=where) return;
        // loading is raised only so that removeLoadingIfNeeded actually removes a trailing loading
        // item.
        loading = true;
        removeLoadingIfNeeded();
        for (int idx = where; idx < blocksItems.size(); idx++) {
            items.add(blocksItems.get(idx));
        }
        // Drops any loading item still present and may append an EndItem before the range is
        // announced.
        finishLoad();
        int changedCount = items.size() - where - newBlocksCount;
        notifyItemRangeInserted(where+newBlocksCount, changedCount);
        loading = false;
    }

    public void clearItems() {
        items.clear();
    }

    /**
     * PelriDor, Profile and Bookmarks lists pass through. Otherwise modes are set in place on the
     * given list, which is also returned.
     */
    public List<ItemBase> prepareItems(List<ItemBase> blocks) {
        // The first pass pairs up mode-1 items and widens any item left without a partner. The
        // second pass sets the widths in pixels.
        if (displayMode == ViewMode.PelriDor || displayMode == ViewMode.Profile || displayMode == ViewMode.Bookmarks) {
            return blocks;
        } else {
            // True while an earlier mode-1 item is waiting for a partner.
            boolean foundOpportunity = false;
            ItemBase cn;
            ItemBase cnOld = null;
            // decide which items take the full width
            for (int i = 0; i < blocks.size(); i++) {
                if (i > 0) cnOld = blocks.get(i - 1);
                cn = blocks.get(i);
                // A PageLayoutItem right after an item whose view type is 10 or 12 is forced to
                // full width with pageMode 101.
                if (cn instanceof PageLayoutItem && cnOld != null && (cnOld.getCount() == 10 || cnOld.getCount() == 12)) {
                    cn.setMode(2);
                    ((PageLayoutItem) cn).pageMode = 101;
                }

                // Any item that is not mode 1 breaks a pending pair.
                if (cn.getMode() != 1) {

                    foundOpportunity = false;
                    continue;
                }

                // A last mode-1 item with no open partner is widened to mode 2.
                if (i == (blocks.size() - 1)) {
                    if (!foundOpportunity) {
                        cn.setMode(2);
                    }

                } else {
                    if (cn.getMode() == 1) {
                        // Example: modes [1,1,1,2]. Item 0 opens a pair, item 1 closes it, and
                        // item 2 sits before a mode-2 item with nothing open, so it becomes mode
                        // 2, giving [1,1,2,2].
                        if (blocks.get(i + 1).getMode() == 2 && !foundOpportunity)
                            cn.setMode(2);
                        else
                            foundOpportunity = !foundOpportunity;
                    }

                }

            }

            // place two neighbouring mode-1 items side by side at half width
            for (int i = 0; i < blocks.size(); i++) {
                // Each pair of consecutive mode-1 PageLayoutItems is marked left and right. When
                // both articles have a section, each gets half of ingest.width (1080 gives 540)
                // and layout 1. Mode-2 items get the full width.
                cn = blocks.get(i);
                if (cn instanceof PageLayoutItem) {
                    if (cn.getMode() == 1 && i < blocks.size() - 1) {
                        int next = i + 1;
                        if (blocks.get(next).getMode() == 1) {
                            ArticleBlock left = (ArticleBlock) cn.source;
                            ArticleBlock right = (ArticleBlock) blocks.get(next).source;
                            left.isRead = true;
                            right.isRead = false;
                            if (left.article.getSection() != null && right.article.getSection() != null) {
                                String leftName = left.article.getSection().name;
                                String rightName = right.article.getSection().name;
                                right.count = left.count = ingest.width / 2;
                                left.layout = 1;
                                right.layout = 1;
                            }
                            // Setting i to the partner, followed by the loop increment, skips the
                            // partner so it is not paired again.
                            i = next;
                            continue;
                        }
                    }
                    if (cn.getMode() == 2) {
                        ((ArticleBlock)cn.source).count = ingest.width;
                    }

                }

            }


        }

        // The list passed in is changed in place and returned as the same object.
        return blocks;
    }

    public final void addLoadingItem() {
        // At most one trailing SentinelItem is kept.
        if (hasLoadingItem()) removeLoadingItem();
        if (items.isEmpty()) {
            // An empty list gets a PlaceholderItem, otherwise a SentinelItem is appended.
            items.add(new PlaceholderItem());
        } else {
            items.add(new SentinelItem());
        }
        // The runnable calls loadPreviousPage, which announces the item just appended. Any
        // exception from that notification is printed and swallowed.
        LoadMoreRunnable r = new LoadMoreRunnable(this);
        try {
            r.run();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean hasLoadingItem() {
        // Only a trailing SentinelItem counts, so a PlaceholderItem is not treated as a loading
        // item.
        return items.size() > 0 && (items.get(items.size() - 1) instanceof SentinelItem);
    }

    public final void removeLoadingIfNeeded() {
        // The loading item is removed only while a load is marked as in progress.
        if (loading && hasLoadingItem()) removeLoadingItem();
    }

    public void loadPreviousPage() {
        // Announces an insertion at the current last index.
        notifyItemInserted(items.size() - 1);
    }

    public synchronized void loadMore() {
        // Does nothing while a load is running or once the source reports its end.
        if (!(loading || provider.isEndReached())) {
            // Raised before subscribing so that repeated calls from binding return early.
            loading = true;
            addLoadingItem();
            requests.add(provider
                    .load()
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .flatMap((Function<List<FlowBlock>, Observable<List<FlowBlock>>>) this::loadItems)
                    .map(this::toItems)
                    .map(this::prepareItems)
                    .subscribe(this::onLoadedMore, throwable -> {
                        throwable.printStackTrace();
                        // loading is raised briefly so that the loading item is removed. The flag
                        // is then cleared, the callback runs once and no retry is made.
                        loading = true;
                        removeLoadingIfNeeded();
                        loading = false;
                        finishLoad();
                        loading = false;
                        if (pendingCallback != null) {
                            pendingCallback.run();
                            pendingCallback = null;
                        }
                    }));
        }
    }

    private void onLoadedMore(List<ItemBase> loadedItems) {
        // The loading flag is still true here, so the trailing loading item is removed.
        removeLoadingIfNeeded();
        loading = false;

        // Once the source is exhausted and is empty or its first block has view type 6, the header
        // is appended and the loaded page is discarded.
        if (header!=null && provider.isEndReached() && (provider.items.size() == 0 || provider.items.get(0).getViewType() == 6)) {
            items.add(new ItemBase(header));
            notifyItemInserted(items.size() - 1);
        } else {

            // Subclasses see the page before it is added to the list.
            onItemsLoaded(loadedItems);

            items.addAll(loadedItems);

            // Example: 12 items before and a 5-item page gives 17 items, so the inserted range
            // starts at 12.
            int where = Math.max(0, items.size() - loadedItems.size());
            int size = loadedItems.size();
            notifyItemRangeInserted(where, size);
            rangeSubject.onNext(new Pair<Integer, Integer>(Math.max(0, items.size() - loadedItems.size()), loadedItems.size()));
        }
        finishLoad();

        loading = false;

        // The callback runs at most once and is then cleared.
        if (pendingCallback != null) {
            pendingCallback.run();
            pendingCallback = null;
        }
    }

    public void onItemsLoaded(List<ItemBase> loadedItems) {
        //hook to allow changes before displaying
    }

    public final void finishLoad() {
        if (hasLoadingItem()) removeLoadingItem();

        // An EndItem is added only when preloadThreshold is negative and the source still has more
        // pages.
        if (preloadThreshold < 0 && !provider.isEndReached()) {
            items.add(new EndItem());
            notifyItemInserted(items.size() - 1);
        }
    }

    /**
     * Adapter and provider lists are both cleared before loading, so the next page starts from
     * empty. A pending load is cancelled and a fresh one started.
     */
    public void reset() {
        // Cancelling comes first so that a stale page cannot land in the emptied list.
        requests.clear();
        loading = false;
        clearItems();
        provider.items.clear();
        provider.articles.clear();
        // Because the list is empty, this load starts with a PlaceholderItem, and the full refresh
        // follows it.
        loadMore();
        notifyDataSetChanged();
    }

    public Observable<List<FlowBlock>> loadItems(List<FlowBlock> result) {
        // Passes the page through unchanged. It is the flatMap step of loadMore, which subclasses
        // may replace.
        return Observable.just(result);
    }

    public List<ItemBase> toItems(List<FlowBlock> blocks) {
        List<ItemBase> blocksItems;
        // These three modes keep every block as a plain ItemBase, matching prepareItems, which
        // leaves them as they are.
        if (displayMode == ViewMode.PelriDor || displayMode == ViewMode.Profile || displayMode == ViewMode.Bookmarks) {
            blocksItems = new ArrayList<>(blocks.size());
            for (FlowBlock b : blocks)
                blocksItems.add(new ItemBase(b));
            return blocksItems;
        } else {
            blocksItems = new ArrayList<>(blocks.size());

            for (FlowBlock b : blocks) {

                if (b.getViewType() == 2 && b instanceof ArticleBlock) {
                    Article article = ((ArticleBlock) b).article;
                    if (article.bestImage == null) {
                        article.bestImage = ingest.selectBestImage(article);
                    }
                    blocksItems.add(new PageLayoutItem((ArticleBlock) b));
                } else {
                    blocksItems.add(new ItemBase(b));
                }
            }

            return blocksItems;
        }

    }

    public ItemBase getItem(int position) {
        return items.get(position);
    }

    public final void removeLoadingItem() {
        // Removes the last item whatever its type, so callers check hasLoadingItem first.
        int idx = items.size() - 1;
        items.remove(idx);
        RemoveItemRunnable runnable = new RemoveItemRunnable(this, idx);
        try {
            runnable.run();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When a single item remains, the whole list is refreshed in addition to the ranged
        // removal.
        if(items.size() == 1){
            notifyDataSetChanged();
        }
    }

    public void removeItemAt(int position){
        // Only announces the removal; the item must already have been taken out of the list.
        notifyItemRangeRemoved(position, 1);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder){
        // Every holder is assumed to be a ParallaxItemViewHolder. Its parallax height and effect
        // are reset so that a reused view does not keep the previous offset.
        ParallaxItemViewHolder holder = (ParallaxItemViewHolder)viewHolder;
        if(holder.parallaxPlaceholder!=null){
            holder.setParallaxHeight(0);
        }
        holder.setParallaxEffect(-1);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ParallaxItemViewHolder)holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getCount();
    }

    public int indexOfArticle(Article article) {
        // Returns an index into provider.articles, not an adapter position, found by comparing
        // article keys with equals. It returns -1 when there is no match.
        for (int index = 0; index < provider.articles.size(); index++) {
            if (article.getArticleKey().equals(provider.articles.get(index).getArticleKey()))
                return index;
        }
        return -1;
    }
}
